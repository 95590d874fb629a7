package com.bribetor.androidnma.domain;

import java.util.List;
import java.util.Map;

/**
 * One piece of evidence handed in on a task: who handed it in and when, the progress it reports,
 * where it was made, its description and its attached files (one map a file).
 */
public class MissionInEvidence {

	private String name;
	private String time;
	private String percent;
	private String locate;
	private String describe;
	private List<Map<String, String>> list;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getPercent() {
		return percent;
	}
	public void setPercent(String percent) {
		this.percent = percent;
	}
	public String getLocate() {
		return locate;
	}
	public void setLocate(String locate) {
		this.locate = locate;
	}
	public String getDescribe() {
		return describe;
	}
	public void setDescribe(String describe) {
		this.describe = describe;
	}
	public List<Map<String, String>> getList() {
		return list;
	}
	/** The file maps as parsed from the answer; their values are the file's texts. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void setList(List<Map<String, Object>> list) {
		this.list = (List) list;
	}
}
