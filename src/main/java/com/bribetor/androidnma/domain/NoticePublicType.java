package com.bribetor.androidnma.domain;

/**
 * 公告类型信息类
 *
 */
public class NoticePublicType {
	
	
	/**
	 * Fields are read-only after construction except relation.
	 */
	private String typeId;
	private String typeName;
	private String relation;
	private String typePowerUpload;
	
	public NoticePublicType(String typeId, String typeName, String relation,
			String typePowerUpload) {
		this.typeId = typeId;
		this.typeName = typeName;
		this.relation = relation;
		this.typePowerUpload = typePowerUpload;
	}

	public String getId() {
		return this.typeId;
	}
	public String getPowerUpload() {
		return this.typePowerUpload;
	}
	
	public String getTypeName() {
		return this.typeName;
	}
	/**
	 * The type name is returned so spinner-style adapters show it directly.
	 */
	@Override
	public String toString() {
		return this.typeName;
	}
	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

}
