package com.jallara.woundnurse.android.entity;

import java.io.Serializable;

/**
 * 版本信息（升级页面用，需要序列化）
 * 上传图片返回的文件名也用 name 读取
 */
public class VersionInfo extends ServerJson implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;// 版本号

	private String changeLog;// 更新日志

	private String url;// apk下载地址

	private String name;// 文件名（图片上传返回）

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getChangeLog() {
		return changeLog;
	}

	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
