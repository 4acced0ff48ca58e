/*
 * Shows up to three wound thumbnails in three fixed ImageViews. The constructor stores the image
 * names and derives leng from the array size. The caller then picks setOneShow, setTwoShow or
 * setThreeShow; each loads only when leng matches and otherwise hides all three views. Each load
 * URL is a fixed server prefix plus the array entry.
 */
package com.jallara.woundnurse.android.biz;

import android.view.View;
import android.widget.ImageView;

import com.telvinor.framework.images.core.ImageLoader;

/**
 * wound image view
 * */
public class ImageBiz {
	/**
	 * Ends up 1, 2 or 3. It stays 1 for null, empty or longer arrays because the switch has no
	 * default; for example, 4 names give leng 1, so only setOneShow loads anything.
	 */
	private int leng= 1;
	private ImageLoader imageLoader;
	private String[] images;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;

	public ImageBiz(ImageLoader imageLoader, String[] images, ImageView img1,
			ImageView img2, ImageView img3) {
		this.imageLoader = imageLoader;
		this.images = images;
		this.img1 = img1;
		this.img2 = img2;
		this.img3 = img3;
		checkLeng();
	}

	public boolean isNull() {
		if (null == images || images.length == 0) {
			return true;
		} else {
			return false;
		}
	}
	public void checkLeng(){
		if (!isNull()) {
			switch (images.length) {
			case 1:
				leng = 1;
				break;
			case 2:
				leng = 2;
				break;
			case 3:
				leng = 3;
				break;
			}
		}
	}
	public int getLeng(){
		return leng;
	}

	/**
	 * Only hides the views; it does not cancel loads already started on them.
	 */
	public void setNoneShow() {
		img1.setVisibility(View.GONE);
		img2.setVisibility(View.GONE);
		img3.setVisibility(View.GONE);
	}

	public void setOneShow() {
		if (!isNull() && leng == 1) {
			img1.setVisibility(View.VISIBLE);
			imageLoader.displayImage("https://media.example:8080/care-media/image/simg/"+images[0],img1);
			img2.setVisibility(View.GONE);
			img3.setVisibility(View.GONE);
		} else {
			setNoneShow();
		}
	}

	public void setTwoShow() {
		if (!isNull() && leng == 2) {
			img1.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			imageLoader.displayImage("https://media.example:8080/care-media/image/simg/"+images[0],img1);
			imageLoader.displayImage("https://media.example:8080/care-media/image/simg/"+images[1],img2);
			img3.setVisibility(View.GONE);
		} else {
			setNoneShow();
		}
	}

	public void setThreeShow() {
		if (!isNull() && leng == 3) {
			img3.setVisibility(View.VISIBLE);
			imageLoader.displayImage("https://media.example:8080/care-media/image/simg/"+images[0],img1);
			imageLoader.displayImage("https://media.example:8080/care-media/image/simg/"+images[1],img2);
			imageLoader.displayImage("https://media.example:8080/care-media/image/simg/"+images[2],img3);
		} else {
			setNoneShow();
		}
	}
}
