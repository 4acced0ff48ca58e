/*
 * Carries one evaluation: a text comment and four float scores for attitude, expertise, overall
 * impression and punctuality. The scores are stored as given, with no range check or rounding, so
 * whatever scale the page or the server uses passes through unchanged. An unset score reads 0.0.
 */
package com.jallara.woundnurse.android.entity;

/**
 * 评价页面用
 */
public class ScoreEntity extends ServerJson {

	private String comment; // 评语
	
	private float ratingAttitude;// 态度打分
	
	private float ratingExpertise;// 专业性打分
	
	/**
	 * Stored on its own and never computed from the other three ratings.
	 */
	private float ratingGeneral;// 总评打分
	
	private float ratingPunctuality;// 守时性打分
	
	
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public float getRatingAttitude() {
		return ratingAttitude;
	}
	public void setRatingAttitude(float ratingAttitude) {
		this.ratingAttitude = ratingAttitude;
	}
	public float getRatingExpertise() {
		return ratingExpertise;
	}
	public void setRatingExpertise(float ratingExpertise) {
		this.ratingExpertise = ratingExpertise;
	}
	public float getRatingGeneral() {
		return ratingGeneral;
	}
	public void setRatingGeneral(float ratingGeneral) {
		this.ratingGeneral = ratingGeneral;
	}
	public float getRatingPunctuality() {
		return ratingPunctuality;
	}
	public void setRatingPunctuality(float ratingPunctuality) {
		this.ratingPunctuality = ratingPunctuality;
	}
	
	
	
}
