package com.bribetor.androidnma.activity.doc;

/**
 * 办理部门或群组：随办理环节转成 JSON 提交（id、name、type）
 */
public class Org {

	private String id;
	private String name;
	private String type;

	public Org(String id, String name, String type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}
}
