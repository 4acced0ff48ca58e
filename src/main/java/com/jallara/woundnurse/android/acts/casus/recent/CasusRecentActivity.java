/*
 * Shows one casus entry passed as the serializable "casus" extra: its day, description and note,
 * the body part only when "isHspt" is set, its treatments and medicines in lists inside a scroll
 * view, and up to three images. onCreate runs initView to find views and build adapters, then
 * setView fills them in and lays out the images through ImageBiz. Tapping a thumbnail opens
 * ImageDragActivity with the matching image id.
 */
package com.jallara.woundnurse.android.acts.casus.recent;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.image.ImageDragActivity;
import com.jallara.woundnurse.android.adapter.CasusRecentAdapter;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.ImageBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.CasusListEntity;
import com.jallara.woundnurse.android.views.CustomScrollView;
import com.jallara.woundnurse.android.views.ListViewForScrollView;

@ContentView(R.layout.nursing_casus_recent)
public class CasusRecentActivity extends BaseActivity {

	@InjectView(R.id.cimg1)
	private ImageView img1;
	@InjectView(R.id.cimg2)
	private ImageView img2;
	@InjectView(R.id.cimg3)
	private ImageView img3;
	@InjectView(R.id.day)
	private TextView day;
	@InjectView(R.id.part)
	private TextView part;
	@InjectView(R.id.descrip)
	private TextView desc;
	@InjectView(R.id.remark)
	private TextView remark;
	@InjectView(R.id.partLayout)
	private RelativeLayout partRL;
	@InjectView(R.id.part_view)
	private View line;

	private CasusRecentAdapter adapter;
	private CasusRecentAdapter uAdapter;
	private ListViewForScrollView lv;
	private ListViewForScrollView uLv;

	private ImageBiz ib;
	private CasusListEntity cle;
	private CustomScrollView csv;

	/**
	 * When true the body part row and its divider are made visible; otherwise they keep their
	 * layout visibility.
	 */
	private boolean isHspt = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(R.string.casus_detail_ititle);
		if (null != getIntent()) {
			cle = (CasusListEntity) getIntent()
					.getSerializableExtra("casus");
			isHspt = getIntent().getBooleanExtra("isHspt", false);
			// initView must run first because setView attaches the adapters and uses the scroll
			// view it finds.
			initView();
			setView();
		}
	}

	private void initView() {
		csv = (CustomScrollView) findViewById(R.id.casus_sv);
		lv = (ListViewForScrollView) findViewById(R.id.casus_list);
		uLv = (ListViewForScrollView) findViewById(R.id.casus_uselist);
		// Adapters are built even when a list is null; setView only attaches those whose list is
		// present.
		adapter = new CasusRecentAdapter(this, cle.getTreatments());
		uAdapter = new CasusRecentAdapter(this, cle.getMedicines());
	}

	@OnClick(R.id.btn_left)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick(R.id.cimg1)
	public void openImg1(View btn) {
		jump(0, 45);
	}

	@OnClick(R.id.cimg2)
	public void openImg2(View btn) {
		jump(1, 46);
	}

	@OnClick(R.id.cimg3)
	public void openImg3(View btn) {
		jump(2, 47);
	}

	/**
	 * index picks an entry of the casus image array, 0 to 2 for the three thumbnails, and code is
	 * the request code, 45 to 47.
	 */
	private void jump(int index, int code) {
		Intent in = new Intent(this, ImageDragActivity.class);
		in.putExtra("imgId", cle.getImages()[index]);
		startActivityForResult(in, code);
	}

	private void setView() {
		if (isHspt) {
			partRL.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			ViewBiz.setText(part, cle.getBodyPartName(), "");
		}
		// The target day is appended to a fixed prefix, so 3 displays as Day3.
		ViewBiz.setText(day, "Day" + cle.getTargetDay(), "");
		ViewBiz.setText(desc, cle.getDescription(), "");
		ViewBiz.setText(remark, cle.getNote(), "");
		if (cle.getTreatments() != null) {
			lv.setAdapter(adapter);
		}
		if (cle.getMedicines() != null) {
			uLv.setAdapter(uAdapter);
		}
		setImages();
		// Scrolls back to the top once the lists and images are filled in.
		csv.fullScroll(View.FOCUS_UP);
	}

	private void setImages() {
		ib = new ImageBiz(imageLoader, cle.getImages(), img1, img2, img3);
		if (!ib.isNull()) {
			// One to three images choose the matching layout; any other count, or an image array
			// that ImageBiz reports as null, hides the thumbnails.
			if (ib.getLeng() == 1) {
				ib.setOneShow();
			} else if (ib.getLeng() == 2) {
				ib.setTwoShow();
			} else if (ib.getLeng() == 3) {
				ib.setThreeShow();
			} else {
				ib.setNoneShow();
			}
		} else {
			ib.setNoneShow();
		}
	}
}
