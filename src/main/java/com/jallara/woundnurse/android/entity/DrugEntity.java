/*
 * Carries an id and a name. Image-upload replies are parsed into it too, with the returned file
 * name in name.
 */
package com.jallara.woundnurse.android.entity;

/**
 * 药品 / 处理方案，上传图片返回的文件名也用 name 读取
 */
public class DrugEntity extends ServerJson {

	private int id;// id

	private String name;// 名称

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
