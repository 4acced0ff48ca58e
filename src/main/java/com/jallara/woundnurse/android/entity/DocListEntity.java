/*
 * Carries one doctor entry: avatar file id, name, id and a check mark. The class also keeps three
 * process-wide static slots: a primary entry and two shared lists. These belong to the class, not
 * to any instance, so each setter call replaces the value every other caller reads. The setters
 * store the given references as they are and do not copy the lists.
 */
package com.jallara.woundnurse.android.entity;

import java.util.List;

public class DocListEntity extends ServerJson {

	public DocListEntity() {
		super();
	}

	/**
	 * Leaves isCheck at its false default.
	 */
	public DocListEntity(String avatarFileId,String name,int id){
		super();
		this.avatarFileId = avatarFileId;
		this.name = name;
		this.id = id;
	}
	
	public DocListEntity(String avatarFileId,String name,int id,boolean isCheck){
		super();
		this.avatarFileId = avatarFileId;
		this.name = name;
		this.id = id;
		this.isCheck = isCheck;
	}
	
	private String avatarFileId;
	private String name;
	private int id;
	/**
	 * Stays false unless set by the four-argument constructor or by setCheck.
	 */
	private boolean isCheck = false;
	
	public String getAvatarFileId() {
		return avatarFileId;
	}

	public void setAvatarFileId(String avatarFileId) {
		this.avatarFileId = avatarFileId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	/**
	 * Public as well as static, so callers can write it directly without going through
	 * setPrimaryObj. It stays null until some caller assigns it.
	 */
	public static DocListEntity primaryObj;
	//存放公共表信息
	public static List<DocListEntity> publicDocList;
	//全部表
	public static List<DocListEntity> totalDocList;

	public static DocListEntity getPrimaryObj() {
		return primaryObj;
	}

	public static void setPrimaryObj(DocListEntity primaryObj) {
		DocListEntity.primaryObj = primaryObj;
	}

	public static List<DocListEntity> getPublicDocList() {
		return publicDocList;
	}

	public static void setPublicDocList(List<DocListEntity> publicDocList) {
		DocListEntity.publicDocList = publicDocList;
	}

	public static List<DocListEntity> getTotalDocList() {
		return totalDocList;
	}

	public static void setTotalDocList(List<DocListEntity> totalDocList) {
		DocListEntity.totalDocList = totalDocList;
	}
	
}
