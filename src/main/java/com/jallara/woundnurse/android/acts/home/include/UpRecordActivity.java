/*
 * Lets a nurse write a follow-up record with a title, a description, one of three visibility
 * states and up to three photos, then sends it to the server. Each photo, whether taken with the
 * camera or picked from the gallery, is compressed into a cache file named by a random UUID, and
 * the UUID-to-path map holds those files. On save, a record with no photos is posted at once.
 * Otherwise the photos upload one at a time, each handler response starting the next upload, and
 * the record post carries the returned image names. Cached files are deleted when the activity is
 * destroyed.
 */
package com.jallara.woundnurse.android.acts.home.include;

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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.DateUtils;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.HandBiz;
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
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

@ContentView(R.layout.nursing_user_archives_uprecord)
public class UpRecordActivity extends BaseActivity {

	@InjectView(R.id.record_title)
	private EditText titleEv;

	@InjectView(R.id.record_date)
	private TextView dateTv;

	@InjectView(R.id.record_desc)
	private EditText descEv;

	@InjectView(R.id.record_img_1)
	private ImageView img1;

	@InjectView(R.id.record_img_2)
	private ImageView img2;

	@InjectView(R.id.record_img_3)
	private ImageView img3;

	@InjectView(R.id.record_img1)
	private ImageView publicImg;

	@InjectView(R.id.record_img2)
	private ImageView selfImg;

	@InjectView(R.id.record_img3)
	private ImageView privateImg;

	/**
	 * Rebuilt each time a photo slot is tapped; the one made in onCreate is replaced before it is
	 * ever shown.
	 */
	private PopupWindow pManage;
	/**
	 * The window's own attributes; its alpha is set to 0.5 while the photo popup is open and back
	 * to 1 when any popup button closes it.
	 */
	private WindowManager.LayoutParams lp;
	// 是否公开状态
	private int visibility = 1; // 1 为公开 ，2为晒单，3为隐私
	private String title, content;
	private String recordId;
	/**
	 * The last parsed image-upload response; only its name is used, copied into the matching
	 * followupImage field.
	 */
	private VersionInfo vi;

	// 要操作的图片的标识
	private String chooseImg;

	/**
	 * Keys into imgPathMap for the photo now shown in each slot; null means the slot shows the
	 * default image and has no cached file.
	 */
	private String uuid1, uuid2, uuid3;

	// 按顺序 存放 三张图片回传url
	private String followupImage1, followupImage2, followupImage3;

	// 用来存储 需要上传的图片 路径list
	private List<String> imgPathArray = new ArrayList<String>();
	// 缓存图片的uuid和path的绝对路径
	private LinkedHashMap<String, String> imgPathMap = new LinkedHashMap<String, String>();

	// 上传图片数组
	private File[] files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setTitle(getResources().getString(R.string.upFile));
		setRight("保存");
		dateTv.setText(DateUtils.getDateEN());
		// Sent as recordId with the record post, so the new follow-up is attached to the record
		// chosen on the calling screen.
		recordId = getIntent().getStringExtra("recordId");
		pManage = new PopupWindow(this);
		lp = getWindow().getAttributes();
	}

	@OnClick(R.id.left_btn)
	public void goBack(View btn) {
		// Leaves with result code 24, which differs from the code 32 used after a successful save,
		// so the caller can tell the two apart.
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick(R.id.right_btn)
	public void rightBtn(View btn) {
		title = titleEv.getText().toString().trim();
		content = descEv.getText().toString().trim();
		if (!title.equals("") && !content.equals("")) {
			// Clears names left from an earlier save attempt, so a failed or partial upload cannot
			// leak stale image names into this post.
			followupImage1 = followupImage2 = followupImage3 = null;
			// 上传图片
			if (imgPathMap.size() == 0) {
				postData(true);
			} else {
				// Shown here and again in uploadImg; the map is non-empty, so uploadImg always
				// reaches its upload branch from this path.
				loading.show();
				uploadImg();
			}

		} else {
			CustomCenterToast.show(this, "标题或描述未填写", 3000L);
		}
	}

	// 添加图片1
	@OnClick(R.id.record_img_1)
	public void chooseImg1(View btn) {
		// Records which slot the chosen or captured photo should fill once onActivityResult runs.
		chooseImg = "img1";
		initPopWindow();
	}

	// 添加图片2
	@OnClick(R.id.record_img_2)
	public void chooseImg2(View btn) {
		chooseImg = "img2";
		initPopWindow();
	}

	// 添加图片3
	@OnClick(R.id.record_img_3)
	public void chooseImg3(View btn) {
		chooseImg = "img3";
		initPopWindow();
	}

	// 删除图片1
	@OnClick(R.id.record_del_img_1)
	public void delImg1(View btn) {
		img1.setImageResource(R.drawable.default_order_img);
		if (uuid1 != null) {
			File file = new File(imgPathMap.get(uuid1));
			// The map entry is dropped only if the file is actually deleted, but the slot's UUID
			// is cleared either way.
			if (file.delete()) {
				imgPathMap.remove(uuid1);
			}
			uuid1 = null;
		}
	}

	// 删除图片2
	@OnClick(R.id.record_del_img_2)
	public void delImg2(View btn) {
		img2.setImageResource(R.drawable.default_order_img);
		if (uuid2 != null) {
			File file = new File(imgPathMap.get(uuid2));
			if (file.delete()) {
				imgPathMap.remove(uuid2);
			}
			uuid2 = null;
		}
	}

	// 删除图片3
	@OnClick(R.id.record_del_img_3)
	public void delImg3(View btn) {
		img3.setImageResource(R.drawable.default_order_img);
		if (uuid3 != null) {
			File file = new File(imgPathMap.get(uuid3));
			if (file.delete()) {
				imgPathMap.remove(uuid3);
			}
			uuid3 = null;
		}
	}

	// 选择 公开
	@OnClick(R.id.state_public)
	public void publicLayout(View btn) {
		// This value is sent as followupRight; changeBg repaints the three circles so only the
		// chosen one shows as checked.
		visibility = 1;
		changeBg();
	}

	// 选择 晒单
	@OnClick(R.id.state_self)
	public void selfLayout(View btn) {
		visibility = 2;
		changeBg();
	}

	// 选择 隐私
	@OnClick(R.id.state_private)
	public void privateLayout(View btn) {
		visibility = 3;
		changeBg();
	}

	// 圆圈选择
	private void changeBg() {
		if (visibility == 1) {
			publicImg.setImageResource(R.drawable.round_check);
			selfImg.setImageResource(R.drawable.round_uncheck);
			privateImg.setImageResource(R.drawable.round_uncheck);
		} else if (visibility == 2) {
			publicImg.setImageResource(R.drawable.round_uncheck);
			selfImg.setImageResource(R.drawable.round_check);
			privateImg.setImageResource(R.drawable.round_uncheck);
		} else {
			publicImg.setImageResource(R.drawable.round_uncheck);
			selfImg.setImageResource(R.drawable.round_uncheck);
			privateImg.setImageResource(R.drawable.round_check);
		}
	}

	/**
	 * postnum becomes the message what value the handler switches on, which tells it which photo
	 * in the chain has just finished.
	 */
	private void upImagePost(File file, int postnum) {
		RequestParams params = new RequestParams();
		try {
			params.put("app", "mobileclinic");
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BaseAsynImpl impl = new BaseAsynImpl(UpRecordActivity.this, params,
				handler);
		impl.postServer("https://www.nursing-service.example:8080/care-media/image", postnum);
	}

	/**
	 * Drives the upload chain on the main thread. A null result at any step dismisses the loading
	 * dialog and stops the chain. Each image step stores the returned name and then either uploads
	 * the next file or posts the record once the count in imgPathArray is reached. For example,
	 * with two photos the chain runs UPIMG1, then UPIMG2, then the record post.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson result = (ServerJson) msg.obj;
			if (result == null) {
				loading.dismiss();
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
						3000L);
			} else {
				switch (msg.what) {
				case HandBiz.UPIMG1:
					vi = MyJsonBiz.strToBean(result.data, VersionInfo.class);
					followupImage1 = vi.getName();
					// With one photo, the record is posted now and followupImage2 and
					// followupImage3 stay null.
					if (imgPathArray.size() == 1) {
						postData(false);
					} else {
						// 上传第二个
						upImagePost(files[1], HandBiz.UPIMG2);
					}
					break;
				case HandBiz.UPIMG2:
					vi = MyJsonBiz.strToBean(result.data, VersionInfo.class);
					followupImage2 = vi.getName();
					if (imgPathArray.size() == 2) {
						postData(false);
					} else {
						// 上传第三个
						upImagePost(files[2], HandBiz.UPIMG3);
					}
					break;
				case HandBiz.UPIMG3:
					vi = MyJsonBiz.strToBean(result.data, VersionInfo.class);
					followupImage3 = vi.getName();
					// 三个url 回传
					postData(false);
					break;
				// Treated as the reply to the record post; on success the screen closes with code
				// 32, and on failure it stays open with the entered data.
				case 0:
					loading.dismiss();
					if (result.isSuccess()) {
						// 成功 返回上一级
						IntentUtils.jumpActivity_Result(UpRecordActivity.this,
								32);
					}
					break;
				default:
					break;
				}
			}

		}

	};

	/**
	 * Empty image fields are sent as null. isShow is false on the upload path, where the loading
	 * dialog is already showing.
	 */
	private void postData(boolean isShow) {
		RequestParams params = new RequestParams();
		params.put("recordId", recordId);
		params.put("title", title);
		params.put("content", content);
		params.put("nurseId", getnurseId());
		params.put("followupType", "1");
		params.put("followupRight", visibility + "");
		params.put("followupImage1", followupImage1);
		params.put("followupImage2", followupImage2);
		params.put("followupImage3", followupImage3);
		BaseAsynImpl impl = new BaseAsynImpl(UpRecordActivity.this, params,
				handler);
		impl.postServer("https://www.nursing-service.example:8080/care-nurse/fi/nurseAddFollowupInfo");
		// The dialog is shown after the request is started, which only matters on the no-photo
		// path.
		if (isShow) {
			loading.show();
		}

	}

	/**
	 * Opens a bottom sheet with camera, gallery and cancel buttons. Each button dismisses it and
	 * restores the window alpha; the camera and gallery buttons also start the request that
	 * onActivityResult later handles.
	 */
	private void initPopWindow() {
		View popupView = getLayoutInflater().inflate(
				R.layout.nursing_takephoto_pop, null);
		pManage = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		pManage.setFocusable(true);
		pManage.setOutsideTouchable(false);
		lp.alpha = 0.5f;
		this.getWindow().setAttributes(lp);
		// 照相
		popupView.findViewById(R.id.takepic).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes to a fixed temp.jpg in external storage, which
						// onActivityResult reads back, so only one capture can be pending at a
						// time.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
						startActivityForResult(intent, HandBiz.PHOTO_GRAPH);
						pManage.dismiss();
						lp.alpha = 1f;
						getWindow().setAttributes(lp);
					}
				});
		// 本地选择
		popupView.findViewById(R.id.frompic).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						startActivityForResult(intent, HandBiz.PHOTO_ZOOM);
						pManage.dismiss();
						lp.alpha = 1f;
						getWindow().setAttributes(lp);
					}
				});
		// 取消
		popupView.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						pManage.dismiss();
						lp.alpha = 1f;
						getWindow().setAttributes(lp);
					}
				});
		pManage.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
	}

	private void uploadImg() {
		imgPathArray.clear();
		// The LinkedHashMap keeps insertion order, so files go up in the order photos were added,
		// not in slot order. For example, a photo put in slot 3 and then one in slot 1 send the
		// slot-3 photo as followupImage1.
		Iterator<String> iter = imgPathMap.keySet().iterator();
		while (iter.hasNext()) {
			imgPathArray.add(imgPathMap.get(iter.next()));
		}
		// 初始化 文件类型
		files = new File[imgPathArray.size()];
		for (int i = 0; i < files.length; i++) {
			files[i] = new File(imgPathArray.get(i));
		}
		// 三个依次上传
		if (imgPathArray.size() != 0) {
			loading.show();
			// 上传第一个
			upImagePost(files[0], HandBiz.UPIMG1);
		}
	}

	/**
	 * Resolves a gallery content Uri to a file path through the MediaStore DATA column. Returns
	 * null if the query gives no cursor or no rows.
	 */
	private String getImgPathFromUri(Uri uri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		if (cursor == null) {
			return null;
		}
		if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}

	private void addWoundImgShowAndCompress(File file) {
		// The decoded, reduced bitmap is both shown in the slot and saved as the cached copy, so
		// the upload sends the reduced image rather than the source file.
		Bitmap bitmap = ImageSave.getSmallBitmap(file.getAbsolutePath(), 30);
		String uuid;
		// 显示图片
		if (chooseImg.equals("img1")) {
			img1.setImageBitmap(bitmap);
			// A replaced photo has its old cached file deleted first, so each slot keeps at most
			// one file in the map.
			if (uuid1 != null) {
				delCurrImg(uuid1);
			}
			uuid1 = UUID.randomUUID().toString();
			uuid = uuid1;
		} else if (chooseImg.equals("img2")) {
			img2.setImageBitmap(bitmap);
			if (uuid2 != null) {
				delCurrImg(uuid2);
			}
			uuid2 = UUID.randomUUID().toString();
			uuid = uuid2;
		} else {
			img3.setImageBitmap(bitmap);
			if (uuid3 != null) {
				delCurrImg(uuid3);
			}
			uuid3 = UUID.randomUUID().toString();
			uuid = uuid3;
		}

		try {
			File dir = TakePhotoUtils
					.makeFile("wound_nurse360/takePhoto_compress");
			File targetFile = new File(dir, uuid + ".jpg");
			ImageSave.saveBitmapFile(bitmap, targetFile.getAbsolutePath());
			// If saving throws, the slot still shows the bitmap and holds the new UUID, but the
			// map has no entry for it, so that photo is not uploaded.
			imgPathMap.put(uuid, targetFile.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the cached path by UUID and deletes the file; the map entry is removed only if the
	 * delete succeeds.
	 */
	public void delCurrImg(String uuid) {
		File file = new File(imgPathMap.get(uuid));
		if (file.delete()) {
			imgPathMap.remove(uuid);
		}
	}

	/**
	 * Deletes the cached file of every filled slot so compressed copies do not pile up in the
	 * cache directory.
	 */
	private void clearAllCache() {
		if (uuid1 != null) {
			delCurrImg(uuid1);
		}
		if (uuid2 != null) {
			delCurrImg(uuid2);
		}
		if (uuid3 != null) {
			delCurrImg(uuid3);
		}
	}

	@Override
	protected void onDestroy() {
		clearAllCache();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 拍照
		if (requestCode == HandBiz.PHOTO_GRAPH && resultCode == RESULT_OK) {
			File sourceFile = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			addWoundImgShowAndCompress(sourceFile);
		}
		// 选择
		if (data != null) {
			if (requestCode == HandBiz.PHOTO_ZOOM) {
				String sourceImgPath = getImgPathFromUri(data.getData());
				// A Uri that resolves to no file path is dropped, and the slot keeps its current
				// photo.
				if (sourceImgPath == null) {
					return;
				}
				File sourceFile = new File(sourceImgPath);
				addWoundImgShowAndCompress(sourceFile);
			}
		}
	};
}
