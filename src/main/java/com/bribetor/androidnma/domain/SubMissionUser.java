package com.bribetor.androidnma.domain;

import java.io.Serializable;

/**
 * A person on a task (executor, head or copy-to), as the server sends it: {"id": ..., "name": ...}.
 */
public class SubMissionUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

	public SubMissionUser() {
	}

	public SubMissionUser(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
}
