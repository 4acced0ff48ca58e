/*
 * A minimal id and name item shared by case templates, medicines and treatment options. It is
 * Serializable, so lists of these items can travel inside an Intent.
 */
package com.jallara.woundnurse.android.entity;

import java.io.Serializable;

/**
 * 病例模板 / 药品 / 处理方案项（需要序列化）
 */
public class CasusEntity extends ServerJson implements Serializable {

	/**
	 * Kept at 1; changing it breaks reading instances written with the old value.
	 */
	private static final long serialVersionUID = 1L;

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
