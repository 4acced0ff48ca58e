/*
 * Shows one record (title, text, a visibility choice and up to three photos) taken from the
 * launching intent's "entity" extra, and lets the user edit and save it only when the "canUpdate"
 * extra is true. Photos are picked through a bottom popup offering the camera or the gallery; each
 * result is shrunk into a new JPEG and placed in the slot named by chooseImg. On save, slots
 * holding a new local file are uploaded one at a time in slot order 1, 2, 3, each reply arriving
 * in the handler, which swaps the slot's path for the server-returned name and starts the next
 * upload. After the last upload, or at once if nothing is pending, postData sends the record with
 * the three paths. The photo slots, chooseImg, visibility and the loading dialog are the state
 * shared across these callbacks.
 */
package com.jallara.woundnurse.android.acts.home;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.telvinor.framework.utils.StringUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.HandBiz;
import com.jallara.woundnurse.android.entity.ArchivesDetailEntity;
import com.jallara.woundnurse.android.entity.PhotoEntity;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.entity.VersionInfo;
import com.jallara.woundnurse.android.utils.ImageSave;
import com.jallara.woundnurse.android.utils.TakePhotoUtils;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.CustomCenterToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.UUID;

@ContentView(R.layout.nursing_user_record_detail)
public class RecordDetailActivity extends BaseActivity{
	@InjectView(R.id.record_img1) private ImageView publicImg;
	@InjectView(R.id.record_img2) private ImageView selfImg;
	@InjectView(R.id.record_img3) private ImageView privateImg;
	@InjectView(R.id.title) private EditText titleEv;
	@InjectView(R.id.intro) private EditText introEt;
	@InjectView(R.id.record_img_1) private ImageView img1;
	@InjectView(R.id.record_img_2) private ImageView img2;
	@InjectView(R.id.record_img_3) private ImageView img3;
	@InjectView(R.id.del_img_1) private TextView del1;
	@InjectView(R.id.del_img_2) private TextView del2;
	@InjectView(R.id.del_img_3) private TextView del3;
	
	/**
	 * Read once from the intent. It gates every click handler and save, and when false the text
	 * fields are disabled and no save button is set.
	 */
	private boolean canUpdate=false;
	private ArchivesDetailEntity entity;
	// visibility: 1 public, 2 self, 3 private
	private int visibility = 1;
	/**
	 * Each slot's path holds either a server image name, "" for none, or the absolute path of a
	 * locally compressed file. The file is non-null only for a picked image not yet uploaded.
	 * State is set to 1 on load, 2 on a new pick and 0 on delete, and mark is the slot number.
	 */
	private PhotoEntity photo1;
	private PhotoEntity photo2;
	private PhotoEntity photo3;
	private String title;
	private String content;
	private PopupWindow pManage;
	/**
	 * Holds "img1", "img2" or "img3" and is set by the slot click just before the popup opens.
	 * addWoundImgShowAndCompress treats any other value as slot 3.
	 */
	private String chooseImg;
	private VersionInfo vi;
	/**
	 * These are the window's own attributes. Alpha is dimmed to 0.5 while the popup is shown and
	 * set back to 1 by each popup button.
	 */
	private LayoutParams lp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle("记录详情");
		// This placeholder popup is replaced every time initPopWindow runs.
		pManage = new PopupWindow(this);
		lp = getWindow().getAttributes();
		canUpdate=getIntent().getBooleanExtra("canUpdate",false);
		entity=(ArchivesDetailEntity) getIntent().getSerializableExtra("entity");
		photo1=new PhotoEntity();
		photo2=new PhotoEntity();
		photo3=new PhotoEntity();
		// setView runs before the fields are disabled, so read-only records still show their text.
		setView();
		if(canUpdate){
			setRight("保存");
		}
		else{
			titleEv.setEnabled(false);
			introEt.setEnabled(false);
		}
	}
	private void setView() {
		if(entity!=null){
			titleEv.setText(entity.getTitle());
			introEt.setText(entity.getContent());
			// A followupRight of 0 leaves visibility at its default of 1 and the check images as
			// they are.
			if(entity.getFollowupRight()!=0)
				changePublic(entity.getFollowupRight());
			setImagesValues();
		}
	}
	/**
	 * Every slot gets its mark and state 1 whether or not an image exists. A missing image leaves
	 * the path as "", which postData later sends as an empty name, and the slot keeps its layout
	 * image.
	 */
	private void setImagesValues() {
		if(!StringUtils.isEmpty(entity.getFollowupImage1())){
			photo1.setPath(entity.getFollowupImage1());
			photo1.setMark(1);
			photo1.setState(1);
			imageLoader.displayImage("https://www.nurse-app.example:8080/care-media/image/simg/"+entity.getFollowupImage1(), img1);
		}
		else{
			photo1.setMark(1);
			photo1.setState(1);
			photo1.setPath("");
		}
		if(!StringUtils.isEmpty(entity.getFollowupImage2())){
			photo2.setPath(entity.getFollowupImage2());
			imageLoader.displayImage("https://www.nurse-app.example:8080/care-media/image/simg/"+entity.getFollowupImage2(), img2);
			photo2.setMark(2);
			photo2.setState(1);
		}
		else{
			photo2.setMark(2);
			photo2.setState(1);
			photo2.setPath("");
		}
		if(!StringUtils.isEmpty(entity.getFollowupImage3())){
			photo3.setPath(entity.getFollowupImage3());
			imageLoader.displayImage("https://www.nurse-app.example:8080/care-media/image/simg/"+entity.getFollowupImage3(), img3);
			photo3.setMark(3);
			photo3.setState(1);
		}
		else{
			photo3.setMark(3);
			photo3.setState(1);
			photo3.setPath("");
		}
	}
	/**
	 * Returns with code 24, while a successful save returns with 35.
	 */
	@OnClick(R.id.goback) public void goBack(View btn){
		IntentUtils.jumpActivity_Result(RecordDetailActivity.this,24);
	}
	@OnClick(R.id.right_btn) public void save(View btn){
		title=titleEv.getText().toString().trim();
		content=introEt.getText().toString().trim();
		if(canUpdate){
			// Any pending local file starts the upload chain, which ends in postData from the
			// handler. With nothing pending, the record is posted at once.
			if(photo1.getFile()!=null||photo2.getFile()!=null||photo3.getFile()!=null){
				loading.show();
				uploadImg();
			}
			else{
				postData(true);
			}	
			}
	}
	@OnClick(R.id.record_img_1) public void recordImg1(View btn){
		if(canUpdate){
			this.chooseImg="img1";
		initPopWindow();}
	}
	@OnClick(R.id.record_img_2) public void recordImg2(View btn){
		if(canUpdate){
			this.chooseImg="img2";
		initPopWindow();}
	}
	@OnClick(R.id.record_img_3) public void recordImg3(View btn){
		if(canUpdate){
			this.chooseImg="img3";
		initPopWindow();}
	}
	/**
	 * A non-empty uuid marks a locally compressed pick, whose file is deleted; path, uuid and file
	 * are cleared only if that delete succeeds. A server image just has its path set to "", so the
	 * save sends it as removed.
	 */
	@OnClick(R.id.del_img_1) public void deletePic1(View btn){
		if(canUpdate){
		photo1.setState(0);
		img1.setImageResource(R.drawable.default_order_img);
		if(!StringUtils.isEmpty(photo1.getUuid())){
			File file=new File(photo1.getPath());
			if(file.delete()){
			photo1.setPath("");
			photo1.setUuid(null);
			photo1.setFile(null);
			}
		}
		else photo1.setPath("");}
	}
	/**
	 * Same steps as deletePic1, for slot 2.
	 */
	@OnClick(R.id.del_img_2) public void deletePic2(View btn){
		if(canUpdate){
		photo2.setState(0);
		img2.setImageResource(R.drawable.default_order_img);
		if(!StringUtils.isEmpty(photo2.getUuid())){
			File file=new File(photo2.getPath());
			if(file.delete()){
			photo2.setPath("");
			photo2.setUuid(null);
			photo2.setFile(null);
			}
		}
		else photo2.setPath("");}
	}
	/**
	 * Same steps as deletePic1, for slot 3.
	 */
	@OnClick(R.id.del_img_3) public void deletePic3(View btn){
		if(canUpdate){
		photo3.setState(0);
		img3.setImageResource(R.drawable.default_order_img);
		if(!StringUtils.isEmpty(photo3.getUuid())){
			File file=new File(photo3.getPath());
			if(file.delete()){
			photo3.setPath("");
			photo3.setUuid(null);
			photo3.setFile(null);
			}
		}
		else photo3.setPath("");}
	}
	@OnClick(R.id.layout1) public void publicLayout(View btn){
		if(canUpdate)
		changePublic(1);
	}
	@OnClick(R.id.layout2) public void selfLayout(View btn){
		if(canUpdate)
		changePublic(2);
	}
	@OnClick(R.id.layout3) public void privateLayout(View btn){
		if(canUpdate)
		changePublic(3);
	}
	/**
	 * Any index other than 1 or 2 selects 3. For example, a stored followupRight of 5 shows the
	 * third option checked and sets visibility to 3.
	 */
	private void changePublic(int index){
		if(index==1){
			publicImg.setImageResource(R.drawable.round_check);
			selfImg.setImageResource(R.drawable.round_uncheck);
			privateImg.setImageResource(R.drawable.round_uncheck);
			visibility=1;
		}
		else if(index==2){
			publicImg.setImageResource(R.drawable.round_uncheck);
			selfImg.setImageResource(R.drawable.round_check);
			privateImg.setImageResource(R.drawable.round_uncheck);
			visibility=2;
			}
		else{
			publicImg.setImageResource(R.drawable.round_uncheck);
			selfImg.setImageResource(R.drawable.round_uncheck);
			privateImg.setImageResource(R.drawable.round_check);
			visibility=3;
		}
	}
	/**
	 * num is passed to postServer, and the handler switches on the same values (UPIMG1/2/3) to
	 * learn which slot the reply belongs to. A FileNotFoundException is only printed, and the
	 * request is still sent.
	 */
	private void upImagePost(File file,int num) {
		RequestParams params = new RequestParams();
		try {
			params.put("app", "mobileclinic");
			params.put("file",file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		new BaseAsynImpl(this, params,handler).postServer(
				"https://www.nurse-app.example:8080/care-media/image",num);
	}
	/**
	 * isShow is false when called from the handler, because the loading dialog is already showing
	 * from the uploads.
	 */
	private void postData(boolean isShow) {
		RequestParams params = new RequestParams();
		params.put("id", entity.getId()+"");
		params.put("title", title);
		params.put("content", content);
		params.put("followupRight", visibility+"");
		params.put("followupImage1", photo1.getPath());
		params.put("followupImage2",photo2.getPath());
		params.put("followupImage3",photo3.getPath());
		new BaseAsynImpl(this, params, handler).postServer(
			"https://www.nurse-app.example:8080/care-nurse/fi/updateAndSaveUpdateRecord");
		if(isShow)
			loading.show();
	}
	/**
	 * A new popup and view are built on every call. The camera option writes to a fixed temp.jpg
	 * at the external storage root, which onActivityResult reads back, so each capture overwrites
	 * the previous one.
	 */
	private void initPopWindow() {
		View popupView = getLayoutInflater().inflate(
				R.layout.nursing_takephoto_pop, null);
		pManage = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		pManage.setFocusable(true);
		pManage.setOutsideTouchable(false);
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		popupView.findViewById(R.id.takepic).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, HandBiz.PHOTO_GRAPH);
				pManage.dismiss();
	    		lp.alpha=1f;
	    		getWindow().setAttributes(lp);
			}
		});
		popupView.findViewById(R.id.frompic).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The gallery returns a content Uri in the result intent, which getImgPathFromUri
				// turns into a file path.
				Intent intent = new Intent(Intent.ACTION_PICK,null);  
	            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");  
	            startActivityForResult(intent, HandBiz.PHOTO_ZOOM);  
				pManage.dismiss();
	    		lp.alpha=1f;
	    		getWindow().setAttributes(lp);
			}
		});
		popupView.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pManage.dismiss();
	    		lp.alpha=1f;
	    		getWindow().setAttributes(lp);
			}
		});
		pManage.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
	}
	/**
	 * Only the first pending slot is sent here; the handler sends the rest. For example, with
	 * slots 1 and 3 pending, this sends slot 1, UPIMG1 sends slot 3, and UPIMG3 posts the record.
	 */
	private void uploadImg(){
		if (photo1.getFile() != null) {
			loading.show();
			upImagePost(photo1.getFile(), HandBiz.UPIMG1);
		}
		else if (photo2.getFile() != null) {
			loading.show();
			upImagePost(photo2.getFile(), HandBiz.UPIMG2);
		}
		else if (photo3.getFile() != null) {
			loading.show();
			upImagePost(photo3.getFile(), HandBiz.UPIMG3);
		}
	}
	// 0: record saved; 1: refused by the server; 113/114/115: upload result for photo1/photo2/photo3
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A null obj is treated as no usable reply: loading is dismissed and a toast is shown,
			// whatever msg.what is.
			ServerJson json=(ServerJson)msg.obj;
			if(json==null){
				loading.dismiss();
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000L);
			}
			else{
			switch (msg.what) {
			case 0:
				loading.dismiss();
				// On failure, loading is only dismissed and the screen stays open for another try.
				if (json.isSuccess()) 
					 IntentUtils.jumpActivity_Result(RecordDetailActivity.this,35);
				break;
			case 1:
				loading.dismiss();
				break;
			case HandBiz.UPIMG1:
				// The reply data is parsed as VersionInfo, whose name becomes the slot's server
				// path. The uploaded local file is then deleted, and uuid and file are cleared
				// only if that delete succeeds.
				vi = MyJsonBiz.strToBean(json.data,VersionInfo.class);
				File oldFile=new File(photo1.getPath());
				if(oldFile.delete()){
				photo1.setUuid(null);
				photo1.setFile(null);
				}
				photo1.setPath(vi.getName());
				// Slots 2 and 3 are checked in order, so the chain keeps slot order until postData
				// is reached.
				if (photo2.getFile() == null&&photo3.getFile() == null) {
					postData(false);
				}
				else {
					if(photo2.getFile() != null)
						upImagePost(photo2.getFile(), HandBiz.UPIMG2);
					else
						upImagePost(photo3.getFile(), HandBiz.UPIMG3);
				}
				break;
			case HandBiz.UPIMG2:
				vi = MyJsonBiz.strToBean(json.data,VersionInfo.class);
				File oldFile2=new File(photo2.getPath());
				if(oldFile2.delete()){
				photo2.setUuid(null);
				photo2.setFile(null);
				}
				photo2.setPath(vi.getName());
				// Slot 1 was handled before this reply, so only slot 3 can still be pending.
				if (photo3.getFile() == null) {
					postData(false);
				}
				else {
					 upImagePost(photo3.getFile(), HandBiz.UPIMG3);
				}
				break;
			case HandBiz.UPIMG3:
				// Slot 3 is the last in the chain, so the record is always posted next.
				vi = MyJsonBiz.strToBean(json.data,VersionInfo.class);
				File oldFile3=new File(photo3.getPath());
				if(oldFile3.delete()){
				photo3.setUuid(null);
				photo3.setFile(null);
				}
				photo3.setPath(vi.getName());
				postData(false);
				break;
			}
		}
		}
	};
	/**
	 * Reads the DATA column of the first row. It returns null when the query yields no cursor or
	 * no rows, and the caller then ignores the pick.
	 */
	private String getImgPathFromUri(Uri uri)
	{
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		if (cursor == null)
			return null;
		if (cursor.moveToFirst())
		{
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}
	/**
	 * Writes a shrunk copy under a new random uuid name, so each pick gets its own file. An
	 * IOException is only printed, and the slot's fields stay unchanged, though the preview may
	 * already show the new bitmap.
	 */
	private void addWoundImgShowAndCompress(File file) {
		Bitmap bm = ImageSave.getSmallBitmap(file.getAbsolutePath(), 30);
		String uuid=UUID.randomUUID().toString();
		try {
			File dir = TakePhotoUtils.makeFile("wound_nurse360/takePhoto_compress");
			File targetFile=new File(dir,uuid+".jpg");
			ImageSave.saveBitmapFile(bm, targetFile.getAbsolutePath());
			if(chooseImg.equals("img1")){
				img1.setImageBitmap(bm);
				// State 2 means the slot already held an earlier local pick, so its file is
				// deleted to avoid leaving it behind. A server image path is simply replaced.
				if(!StringUtils.isEmpty(photo1.getPath())&&photo1.getState()==2){
					File fileDel=new File(photo1.getPath());
					fileDel.delete();
				}
				photo1.setState(2);
				photo1.setUuid(uuid);
				photo1.setMark(1);
				photo1.setPath(targetFile.getAbsolutePath());
				photo1.setFile(targetFile);
			}
			else if(chooseImg.equals("img2")){
				img2.setImageBitmap(bm);
				if(!StringUtils.isEmpty(photo2.getPath())&&photo2.getState()==2){
					File fileDel=new File(photo2.getPath());
					fileDel.delete();
						}
				photo2.setState(2);	
				photo2.setUuid(uuid);
				photo2.setMark(2);
				photo2.setPath(targetFile.getAbsolutePath());
				photo2.setFile(targetFile);
			}
			else{
				img3.setImageBitmap(bm);
				if(!StringUtils.isEmpty(photo3.getPath())&&photo3.getState()==2){
					File fileDel=new File(photo3.getPath());
					fileDel.delete();
						}
				photo3.setState(2);
				photo3.setUuid(uuid);
				photo3.setMark(3);
				photo3.setPath(targetFile.getAbsolutePath());
				photo3.setFile(targetFile);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The camera branch needs RESULT_OK because it reads the fixed temp file instead of the
		// returned intent. The gallery branch instead needs a non-null result intent.
		if (requestCode == HandBiz.PHOTO_GRAPH && resultCode == RESULT_OK) {
			File sourceFile=new File(Environment.getExternalStorageDirectory()+"/temp.jpg");
			addWoundImgShowAndCompress(sourceFile);
			}
		if (data != null && requestCode == HandBiz.PHOTO_ZOOM) {
			String sourceImgPath = getImgPathFromUri(data.getData());
			if (sourceImgPath == null)
				return;
			File sourceFile = new File(sourceImgPath);
			addWoundImgShowAndCompress(sourceFile);
		}
	}
}
