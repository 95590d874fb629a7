/*
 * Serializable holder for one subtask row: ids, title, instruction, executor, subtype and
 * monitoring codes, and several Boolean flags. The three constructors fill the fields differently.
 * The no-arg one sets only the flags and codes and leaves the five strings null. The executor one
 * sets id, title and ins to empty strings. The full one copies every argument.
 */
package com.bribetor.ioop.bcs.agreement.pojo.mission;

import java.io.Serializable;

public class SubMission implements Serializable{
	/**
	 * Fixed so that serialized SubMission objects stay readable. Changing it makes previously
	 * written instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 552000558589250696L;
	//子任务ID 
	private String id;
	//子任务标题
	private String title;
	//子任务指令
	private String ins;
	//执行人名称 
	private String executerName;
	//执行人ID
	private String executerId;
	//是否拆分出去
	private Boolean bIfSplited;
	//无效属性
	private Boolean bIfProperty;
	//是否可以编辑
	private Boolean bIfEdited;
	//子任务类型 00A00B00C ：主 兼 助  无法选择主办、协办  00A00B ：主 兼 助  00B00C ：协 助 00C ：-- 助 00D ：办 理
	private String subType;
	//该字段只在过程监控用
	private String subWay;
	//配置项
	private Boolean bIfChanged;
	
	public Boolean getbIfChanged() {
		return bIfChanged;
	}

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

	public SubMission()
	{
		bIfSplited = true;
		bIfProperty = false;
		bIfEdited = true;
		bIfChanged = false;
		subType = "00A00B00C";
		subWay = "00A00B";
	}
	
	/**
	 * The primitive boolean parameters are boxed into the Boolean fields, so this constructor
	 * never stores a null flag. bIfProperty and bIfEdited are fixed at false and true.
	 */
	public SubMission(String executerName,String executerId,boolean bIfSplited,boolean bIfChanged)
	{
		id = "";
		title = "";
		ins = "";
		subType = "00A00B00C";
		subWay = "00A00B";
		this.executerName = executerName;
		this.executerId = executerId;
		this.bIfSplited = bIfSplited;
		this.bIfProperty = false;
		this.bIfEdited = true;
		this.bIfChanged = bIfChanged;
	}
	
	/**
	 * Argument order differs from field order: subType and subWay come right after ins and before
	 * the executor. With this many adjacent String parameters, swapped arguments still compile.
	 */
	public SubMission(String id,String title,String ins,String subType,String subWay,String executerName,String executerId,boolean bIfSplited,boolean bIfProperty,boolean bIfEdited,boolean bIfChanged)
	{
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
	/**
	 * The getters return the Boolean wrapper, so a flag set to null through a setter throws
	 * NullPointerException wherever a caller unboxes it.
	 */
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
