/*
 * Holds the view references of one list row, like a view holder, and has only getters and setters.
 * Two constructors serve two row layouts: a full one with days, drugs, three images and a comm
 * button, and a compact one with a type label. Fields the chosen constructor does not set stay
 * null until a setter fills them.
 */
package com.jallara.woundnurse.android.biz;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.woundnurse.android.views.RoundImageView;

public class RecentBiz {
	/**
	 * Views are only stored here; this class neither inflates nor releases them.
	 */
	private TextView time;
	private TextView days;
	private TextView title;
	private TextView drugs;
	private TextView part;
	private TextView type;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private RoundImageView head;
	private ImageButton comm;

	/**
	 * Full row layout; type is left null.
	 */
	public RecentBiz(TextView time, TextView days, TextView title,
			TextView drugs, TextView part, ImageView img1, ImageView img2,
			ImageView img3, RoundImageView head, ImageButton comm) {
		this.time = time;
		this.days = days;
		this.title = title;
		this.drugs = drugs;
		this.part = part;
		this.img1 = img1;
		this.img2 = img2;
		this.img3 = img3;
		this.head = head;
		this.comm = comm;
	}

	/**
	 * Compact row layout; days, drugs, img1 to img3 and comm stay null, so their getters return
	 * null.
	 */
	public RecentBiz(TextView time, TextView title, TextView part,
			TextView type, RoundImageView head) {
		this.time = time;
		this.title = title;
		this.part = part;
		this.type = type;
		this.head = head;
	}

	public TextView getTime() {
		return time;
	}

	public void setTime(TextView time) {
		this.time = time;
	}

	public TextView getDays() {
		return days;
	}

	public void setDays(TextView days) {
		this.days = days;
	}

	public TextView getTitle() {
		return title;
	}

	public void setTitle(TextView title) {
		this.title = title;
	}

	public TextView getDrugs() {
		return drugs;
	}

	public void setDrugs(TextView drugs) {
		this.drugs = drugs;
	}

	public TextView getPart() {
		return part;
	}

	public void setPart(TextView part) {
		this.part = part;
	}

	public TextView getType() {
		return type;
	}

	public void setType(TextView type) {
		this.type = type;
	}

	public ImageView getImg1() {
		return img1;
	}

	public void setImg1(ImageView img1) {
		this.img1 = img1;
	}

	public ImageView getImg2() {
		return img2;
	}

	public void setImg2(ImageView img2) {
		this.img2 = img2;
	}

	public ImageView getImg3() {
		return img3;
	}

	public void setImg3(ImageView img3) {
		this.img3 = img3;
	}

	public RoundImageView getHead() {
		return head;
	}

	public void setHead(RoundImageView head) {
		this.head = head;
	}

	public ImageButton getComm() {
		return comm;
	}

	public void setComm(ImageButton comm) {
		this.comm = comm;
	}

}
