// Stand-in for the RongCloud IM Discussion (the IM SDK is not served by any registry here): a discussion group's id, name and members.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Discussion {
	private String id;
	private String name;
	private List<String> memberIdList;

	public Discussion(String id, String name, List<String> memberIdList) {
		this.id = id;
		this.name = name;
		this.memberIdList = new ArrayList<String>(memberIdList);
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<String> getMemberIdList() {
		return memberIdList;
	}
}
