/*
 * Serializable bean for one work plan line: an id, detail text, target text, and a flag stored as
 * a primitive boolean. The flag is read and written through Boolean methods.
 */
package com.bribetor.androidnma.domain;

import java.io.Serializable;

public class SubWorkplan implements Serializable {

    /**
     * Fixes the stream identity of this class. Changing it stops earlier serialized forms from
     * loading.
     */
    private static final long serialVersionUID = 552000558589250696L;

    private String id;
    private String workplanDetail;
    private String workplanTarget;

    private boolean bIfProperty = false; // 是否转为任务

    /**
     * Leaves the three strings null and the flag false.
     */
    public SubWorkplan() {

    }

    /**
     * Stores the strings as given. The Boolean is unboxed into the primitive field, so a null
     * bIfProperty throws NullPointerException, and so does a null passed to setbIfProperty.
     */
    public SubWorkplan(String id, String workplanDetail, String workplanTarget, Boolean bIfProperty) {
        super();
        this.id = id;
        this.workplanDetail = workplanDetail;
        this.workplanTarget = workplanTarget;
        this.bIfProperty = bIfProperty;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWorkplanDetail() {
        return workplanDetail;
    }

    public void setWorkplanDetail(String workplanDetail) {
        this.workplanDetail = workplanDetail;
    }

    public String getWorkplanTarget() {
        return workplanTarget;
    }

    public void setWorkplanTarget(String workplanTarget) {
        this.workplanTarget = workplanTarget;
    }

    public Boolean getbIfProperty() {
        return bIfProperty;
    }

    public void setbIfProperty(Boolean bIfProperty) {
        this.bIfProperty = bIfProperty;
    }
}
