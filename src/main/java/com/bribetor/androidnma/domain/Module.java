package com.bribetor.androidnma.domain;

public class Module {

	/**
	 * The type argument is ignored and the type field stays null.
	 */
	public Module(String id, String name, Integer icon, String type) {
		this.id = id;
		this.name = name;
		this.icon = icon;
	}

	public String id; // 模块id
	public String name; // 模块名称
	public Integer icon; // 图标
	public Integer type;


}
