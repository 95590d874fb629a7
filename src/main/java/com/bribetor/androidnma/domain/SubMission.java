/*
 * Models one split-off mission item as a serializable bean, with strings for identity, text and
 * executer, four boolean flags, and two code strings for how it is reported. Three constructors
 * set up the state. The empty one keeps the field defaults, the four-argument one starts a blank
 * item for a given executer, and the eleven-argument one restores every field. The flags are
 * stored as primitives but read and written through Boolean methods, so values are boxed on read
 * and unboxed on write.
 */
package com.bribetor.androidnma.domain;

import java.io.Serializable;

public class SubMission implements Serializable {

    /**
     * Fixes the stream identity of this class. Changing it makes earlier serialized forms fail to
     * load with InvalidClassException.
     */
    private static final long serialVersionUID = 552000558589250696L;

    private String id;
    private String title;
    private String ins;
    private String executerName;
    private String executerId;

    private boolean bIfSplited = true; // 是否已拆解
    private boolean bIfProperty = false; // 是否转为任务
    /**
     * Defaults to true both here and in the four-argument constructor. Only the full constructor
     * or setbIfEdited can make it false.
     */
    private boolean bIfEdited = true;
    private boolean bIfChanged = false; // 内容是否已修改
    /**
     * These default codes are written again as literals in the four-argument constructor, so a
     * changed default must be changed in both places to stay the same.
     */
    private String subType = "00A00B00C"; // 上报类型
    private String subWay = "00A00B"; // 上报方式

    /**
     * Leaves id, title, ins, executerName and executerId null, and keeps the flags and codes at
     * their field defaults.
     */
    public SubMission() {

    }

    /**
     * Starts a fresh item for one executer. id, title and ins become empty strings rather than
     * null, bIfProperty becomes false, bIfEdited true, and the codes take their defaults. Only the
     * executer fields and the split and changed flags come from the caller.
     */
    public SubMission(String executerName, String executerId, boolean bIfSplited, boolean bIfChanged) {
        super();

        this.id = "";
        this.title = "";
        this.ins = "";
        this.executerName = executerName;
        this.executerId = executerId;
        this.bIfSplited = bIfSplited;
        this.bIfProperty = false;
        this.bIfEdited = true;
        this.bIfChanged = bIfChanged;
        this.subType = "00A00B00C";
        this.subWay = "00A00B";
    }

    /**
     * Copies every argument into its field with no checks, so null ids or codes pass straight
     * through. The argument order differs from the field order, with subType and subWay coming
     * before the executer fields.
     */
    public SubMission(String id, String title, String ins, String subType, String subWay, String executerName,
            String executerId, boolean bIfSplited, boolean bIfProperty, boolean bIfEdited, boolean bIfChanged) {
        super();
        this.id = id;
        this.title = title;
        this.ins = ins;
        this.subType = subType;
        this.subWay = subWay;
        this.executerName = executerName;
        this.executerId = executerId;
        this.bIfSplited = bIfSplited;
        this.bIfProperty = bIfProperty;
        this.bIfEdited = bIfEdited;
        this.bIfChanged = bIfChanged;
    }

    public Boolean getbIfChanged() {
        return bIfChanged;
    }

    /**
     * Unboxes the Boolean into the primitive field, so passing null throws NullPointerException.
     * The same holds for every flag setter in this class.
     */
    public void setbIfChanged(Boolean bIfChanged) {
        this.bIfChanged = bIfChanged;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getSubWay() {
        return subWay;
    }

    public void setSubWay(String subWay) {
        this.subWay = subWay;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIns() {
        return ins;
    }

    public void setIns(String ins) {
        this.ins = ins;
    }

    public String getExecuterName() {
        return executerName;
    }

    public void setExecuterName(String executerName) {
        this.executerName = executerName;
    }

    public String getExecuterId() {
        return executerId;
    }

    public void setExecuterId(String executerId) {
        this.executerId = executerId;
    }

    public Boolean getbIfSplited() {
        return bIfSplited;
    }

    public void setbIfSplited(Boolean bIfSplited) {
        this.bIfSplited = bIfSplited;
    }

    public Boolean getbIfProperty() {
        return bIfProperty;
    }

    public void setbIfProperty(Boolean bIfProperty) {
        this.bIfProperty = bIfProperty;
    }

    public Boolean getbIfEdited() {
        return bIfEdited;
    }

    public void setbIfEdited(Boolean bIfEdited) {
        this.bIfEdited = bIfEdited;
    }
}
