package com.jallara.woundnurse.android.entity;

import java.io.File;

/**
 * 记录详情里的一张图片
 * state：0已删除 1原有图片 2新选的图片（待上传）
 */
public class PhotoEntity extends ServerJson {

	private String path;// 图片名或本地路径

	private int mark;// 第几张 1-3

	private int state;// 状态

	private String uuid;// 本地压缩图的uuid

	private File file;// 待上传的原图

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getMark() {
		return mark;
	}

	public void setMark(int mark) {
		this.mark = mark;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public File getFile() {
		return file;
	}

	public void setFile(File file) {
		this.file = file;
	}

}
