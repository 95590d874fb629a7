package com.bribetor.androidnma.domain;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * 通讯录选择项：人员或单位/部门。
 * <p>
 * 选中结果放在 Cache.conPersonSel / Cache.conUnitSel 这类
 * Map&lt;机构id, LinkedHashMap&lt;key, Contact&gt;&gt; 中。
 * <ul>
 * <li>type = 1：人员。deptId 为人员(用户)id，deptCode 为所在部门编码（或头像等附加信息），
 * deptName 为姓名，phone 为手机号。</li>
 * <li>type = 2：单位/部门。deptId 为单位/部门 id，deptCode 为部门编码，deptName 为名称，
 * phone 为部门人数（没有时为空串）。</li>
 * </ul>
 * 云备份时以 JSON(deptId / deptCode / deptName / phone) 上传和还原；type 与 orgId 只在内存中使用，
 * 不参与 JSON。
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Contact implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 类型：1 人员，2 单位/部门 */
	private int type;
	/** 所属机构 id */
	private String orgId;
	/** 人员 id 或单位/部门 id */
	private String deptId;
	/** 部门编码 */
	private String deptCode;
	/** 姓名或单位/部门名称 */
	private String deptName;
	/** 人员手机号；单位/部门时为人数 */
	private String phone;

	public Contact() {
	}

	/**
	 * @param type 1 人员，2 单位/部门
	 * @param orgId 所属机构 id
	 * @param deptId 人员 id 或单位/部门 id
	 * @param deptCode 部门编码
	 * @param deptName 姓名或单位/部门名称
	 * @param phone 手机号（单位/部门时为人数）
	 */
	public Contact(int type, String orgId, String deptId, String deptCode,
			String deptName, String phone) {
		this.type = type;
		this.orgId = orgId;
		this.deptId = deptId;
		this.deptCode = deptCode;
		this.deptName = deptName;
		this.phone = phone;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeptCode() {
		return deptCode;
	}

	/**
	 * 供 JSON 还原（CloudBackupActivity 用 ObjectMapper 读回备份）使用。
	 */
	public void setDeptCode(String deptCode) {
		this.deptCode = deptCode;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
