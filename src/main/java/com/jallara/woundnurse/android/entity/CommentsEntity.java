/*
 * Models both a page of service ratings and each rating in it. The outer object fills pageData,
 * and the nested instances fill mobile, ratingGeneral, content and commentTime.
 */
package com.jallara.woundnurse.android.entity;

import java.util.List;

/**
 * 服务评价：pageData 为一页评价
 */
public class CommentsEntity extends ServerJson {

	/**
	 * Null when the response carries no page, so check before iterating.
	 */
	private List<CommentsEntity> pageData;// 当前页评价

	private String mobile;// 评价人手机号

	/**
	 * A float so that fractional scores such as 4.5 survive parsing; unset it is 0.
	 */
	private float ratingGeneral;// 总评打分

	private String content;// 评语

	/**
	 * Kept as the server's text, not milliseconds.
	 */
	private String commentTime;// 评价时间

	public List<CommentsEntity> getPageData() {
		return pageData;
	}

	public void setPageData(List<CommentsEntity> pageData) {
		this.pageData = pageData;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public float getRatingGeneral() {
		return ratingGeneral;
	}

	public void setRatingGeneral(float ratingGeneral) {
		this.ratingGeneral = ratingGeneral;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

}
