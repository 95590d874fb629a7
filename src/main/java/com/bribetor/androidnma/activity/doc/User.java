package com.bribetor.androidnma.activity.doc;

/**
 * 办理人：随办理环节转成 JSON 提交（id、name、order）
 */
public class User {

	private String id;
	private String name;
	private String order;

	public User(String id, String name, String order) {
		this.id = id;
		this.name = name;
		this.order = order;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOrder() {
		return order;
	}
}
