package com.bribetor.androidnma.domain;

/**
 * 审批模板（协同模块）：模板类型、名称及图标名
 */
public class CollborateModule {
	public String id;// 模板类型 DOCUMENT_TEM_TYPE
	public String name;// 模板名称
	public String icon;// 图标资源名

	public CollborateModule(String id, String name, String icon) {
		this.id = id;
		this.name = name;
		this.icon = icon;
	}
}
