/*
 * Shows a nurse's profile and lets them edit birthday, mail, intro and avatar. On creation the
 * account is fetched by nurse id, and the shared handler takes every server reply and
 * confirm-dialog result, dispatching on the message code. Saving sends the edited fields together
 * with the loaded user's other values, then leaves with a result code. Changing the avatar runs
 * camera or gallery, then a crop, then an upload whose reply id is bound to the nurse and finally
 * shown and stored in preferences.
 */
package com.jallara.woundnurse.android.acts.user;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.telvinor.framework.utils.PreferencesUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.DialogBiz;
import com.jallara.woundnurse.android.biz.HXBiz;
import com.jallara.woundnurse.android.biz.ViewBiz;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.entity.UserEntity;
import com.jallara.woundnurse.android.utils.ImageSave;
import com.jallara.woundnurse.android.utils.http.BaseAsyn;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.utils.http.impl.BaseAsynImpl;
import com.jallara.woundnurse.android.views.AlertDialog;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.android.views.RoundImageView;
import com.jallara.woundnurse.android.wheelview.ScreenInfo;
import com.jallara.woundnurse.android.wheelview.WheelMain;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Calendar;

/**
 * 个人资料完善
 * 
 */
@ContentView(R.layout.nursing_userinfo_update)
public class UserInfoActivity extends BaseActivity {

	/** 调用系统相册标记 */
	private static final int PHOTO_ZOOM = 2;
	/** 调用系统相机标记 */
	private static final int PHOTO_GRAPH = 1;
	/** 保存之后标记 */
	private static final int SAVE = 500;
	/** 修改头像标记 */
	private final static int CHANGE_HEAD = 420;
	/** 照片结果之后标记 */
	private static final int PHOTO_RESOULT = 3;
	/**
	 * Message code for the reply to the cropped avatar's upload to the media service.
	 */
	private final static int UPIMG = 400;
	/** 不带数据作用值 */
	private static final int NONE = 0;
	/** 更新后跳转 */
	private final static int UPDATE = 430;
	/** 上传类型 */
	private static final String IMAGE_UNSPECIFIED = "image/*";
	/** 手机号码 */
	@InjectView(R.id.mobileText)
	private TextView mobile;
	/** 所属医院 */
	@InjectView(R.id.hsptText)
	private TextView hspt;
	/** 所属病房 */
	@InjectView(R.id.areaText)
	private TextView area;
	/** 姓名 */
	@InjectView(R.id.nameText)
	private TextView name;
	/** 性别 */
	@InjectView(R.id.genderText)
	private TextView gender;
	/** 生日 */
	@InjectView(R.id.birthText)
	private TextView birthEt;
	/** email */
	@InjectView(R.id.mailText)
	private EditText mailEt;

	@InjectView(R.id.introText)
	private EditText introEt;
	/**
	 * Filled only inside toSaveUser from the mail field, like birth and intro.
	 */
	private String mail;
	/** 圆形图像 */
	private RoundImageView image;
	/** 弹出栏 */
	private PopupWindow pop;
	/** 生日 */
	private String birth;
	/** 简介 */
	private String intro;
	/** 用户 */
	private UserEntity user;
	/** 灰色背景 */
	private WindowManager.LayoutParams lp;
	/** 图片拍摄返回名字 */
	private String picName;

	/**
	 * Kept as a field so the dialog's save button reads the wheel built by the most recent
	 * showTime call.
	 */
	private WheelMain wheelMain;

	/**
	 * Every request in this class and the save confirmation post here, so the branch taken depends
	 * only on msg.what.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ServerJson serverJson = (ServerJson) msg.obj;
			// Runs for every code, including SAVE, which comes from a dialog rather than a
			// request.
			loading.dismiss();
			switch (msg.what) {
			case UPIMG:
				if (serverJson == null) {
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
				} else {
					UserEntity uploaded = MyJsonBiz.strToBean(
							serverJson.data, UserEntity.class);
					// The uploaded file's name field is kept as the file id sent to the avatar
					// binding call and used in the image URL.
					picName = uploaded.getName();
					toChangeHead();
				}
				break;
			case UPDATE:
				toJump();
				break;
			case CHANGE_HEAD:
				toSetImage();
				break;
			// The account fetch in postData passes no code, and this branch parses its reply into
			// user; until it succeeds, user stays null.
			case NONE:
				if (serverJson == null) {
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
				} else {
					user = MyJsonBiz.strToBean(serverJson.data,
							UserEntity.class);
					setView();
				}
				break;
			// Sent by the confirmation dialog opened in saveUser.
			case SAVE:
				toSaveUser();
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any injected view field is read.
		IOCView.injectView(this);
		setTitle(R.string.user_info_title);
		setRight(R.drawable.rightbtn_okay);
		image = (RoundImageView) findViewById(R.id.userImg);
		// This is the window's own attributes object, so later alpha changes on it followed by
		// setAttributes dim or restore the whole screen.
		lp = getWindow().getAttributes();
		postData();
	}

	@OnClick(R.id.btnLeftTitle)
	public void goBack(View btn) {
		// Plain back exits with result code 36; a successful save uses 29 instead.
		IntentUtils.jumpActivity_Result(this, 36);
	}

	@Override
	public void onBackPressed() {
		IntentUtils.jumpActivity_Result(this, 36);
	}

	@OnClick(R.id.btnRightAdd)
	public void saveUser(View btn) {
		DialogBiz.customDialog(this, false, "确定保存信息？", handler, SAVE);
	}

	@OnClick(R.id.userImg)
	public void goTakePhoto(View btn) {
		initPopWindow();
	}

	@OnClick(R.id.timeArea)
	public void setBirth(View btn) {
		showTime();
	}

	/**
	 * 获取数据
	 */
	private void postData() {
		RequestParams params = new RequestParams();
		BaseAsyn baseAsyn = new BaseAsynImpl(this, params, handler);
		// The nurse id is appended as the last path segment of the account URL.
		baseAsyn.getServer("https://www.nurse-host.example:8080/care-nurse/nurse/account/"
				+ getnurseId());
		loading.show();
	}

	/**
	 * 设置view
	 */
	private void setView() {
		imageLoader.displayImage("https://www.nurse-host.example:8080/care-media/image/simg/"
				+ user.getAvatarFileId(), image);
		ViewBiz.setText(mobile, user.getMobile(), "");
		ViewBiz.setText(hspt, user.getHospitalName(), "");
		ViewBiz.setText(area, user.getWardName(), "");
		ViewBiz.setText(name, user.getName(), "");
		// Any sex value other than "FEMALE" is shown as male.
		ViewBiz.setText(gender, user.getSex().equals("FEMALE") ? "女" : "男", "");
		ViewBiz.setText(birthEt, user.getBirthday(), "");
		ViewBiz.setText(mailEt, user.getMail(), "");
		ViewBiz.setText(introEt, user.getIntro(), "");
	}

	/**
	 * @Description: 选择图像弹出框
	 */
	private void initPopWindow() {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.nursing_takephoto_pop, null);
		pop = new PopupWindow(popupWindow_view, WindowManager.LayoutParams.FILL_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(false);
		// Dims the activity behind the popup; each of the three popup buttons sets alpha back to
		// 1.
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		View ll_popup = popupWindow_view
				.findViewById(R.id.takepic);
		ll_popup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera writes the full image to temp.jpg at the external storage root, the
				// same path onActivityResult reads back.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(
						MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment
								.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, PHOTO_GRAPH);
				pop.dismiss();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		View ll_popup_photo = popupWindow_view
				.findViewById(R.id.frompic);
		ll_popup_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Gallery pick limited to image types on external storage.
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						IMAGE_UNSPECIFIED);
				startActivityForResult(intent, PHOTO_ZOOM);
				pop.dismiss();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

		View ll_cancel = popupWindow_view
				.findViewById(R.id.cancel);
		ll_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pop.dismiss();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		pop.showAtLocation(popupWindow_view, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 照片处理
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent imageReturnIntent) {
		super.onActivityResult(requestCode, resultCode, imageReturnIntent);
		// Android's cancelled result is 0, equal to NONE, so a cancelled camera, gallery or crop
		// leaves everything unchanged.
		if (resultCode != NONE) {
			// Checked before the null test because the camera result carries its image in
			// temp.jpg, not in the returned intent.
			if (requestCode == PHOTO_GRAPH) {
				File picture = new File(Environment.getExternalStorageDirectory()
						+ "/temp.jpg");
				startPhotoZoom(Uri.fromFile(picture));
			}
			if (imageReturnIntent != null) {
				if (requestCode == PHOTO_ZOOM) {
					// The gallery returns a content URI; it is turned into a file path and then a
					// file URI for the crop request.
					String sourceImgPath = getImgPathFromUri(imageReturnIntent
							.getData());
					File sourceFile = new File(sourceImgPath);
					startPhotoZoom(Uri.fromFile(sourceFile));
				}
				if (requestCode == PHOTO_RESOULT) {
					Bundle extras = imageReturnIntent.getExtras();
					if (extras != null) {
						// One name per nurse, for example nurse id 17 gives "woundnurse_user17".
						String fileName = "woundnurse_user"
								+ getnurseId();
						// The crop was asked to return its data, so the bitmap arrives in the
						// "data" extra.
						Bitmap photo = extras.getParcelable("data");
						HXBiz.updateHead(photo);
						File file = ImageSave.saveImgFile(UserInfoActivity.this,
								photo, fileName);
						RequestParams params = new RequestParams();
						try {
							params.put("app", "mobileclinic");
							params.put("file", file);
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						}
						BaseAsyn baseAsyn = new BaseAsynImpl(
								UserInfoActivity.this, params, handler);
						// The reply comes back to the handler as UPIMG, which continues with
						// toChangeHead.
						baseAsyn.postServer("https://www.nurse-host.example:8080/care-media/image",
								UPIMG);
						loading.show();
					}
				}
			}
		}
	}

	/**
	 * 裁剪大小
	 */
	private void startPhotoZoom(Uri uri) {
		// Requests a square 1:1 crop scaled to 200 by 200 pixels, returned inline; its result
		// re-enters onActivityResult as PHOTO_RESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTO_RESOULT);
	}

	/**
	 * 根据uri获取图片路径
	 */
	private String getImgPathFromUri(Uri uri) {
		// Stays null when the query returns no rows.
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		// Only the file path column is requested.
		@SuppressWarnings("deprecation")
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	};

	/**
	 * @Description: 更改头像
	 */
	private void toChangeHead() {
		// Binds the uploaded file id to this nurse; the reply arrives as CHANGE_HEAD, which shows
		// the new image.
		CustomCenterToast.show(UserInfoActivity.this, "上传头像成功，请稍等", 2000);
		RequestParams params = new RequestParams();
		params.put("nurseId", getnurseId());
		params.put("fileId", picName);
		BaseAsyn baseAsyn = new BaseAsynImpl(this, params, handler);
		baseAsyn.postServer("https://www.nurse-host.example:8080/care-nurse/nurse/account/avatar/upload",
				CHANGE_HEAD);
	}

	/**
	 * 设置头像
	 */
	private void toSetImage() {
		// Stores the new file id under "userImg" so other screens can read it, then loads the
		// small image for that id.
		PreferencesUtils.putString(UserInfoActivity.this, "userImg", picName);
		imageLoader.displayImage("https://www.nurse-host.example:8080/care-media/image/simg/" + picName,
				image);
	}

	/**
	 * Opens a date wheel initialised to today and writes the chosen date into the birthday field
	 * only when the save button is pressed; cancel does nothing. Calendar months are zero-based
	 * (January is 0) and are passed to the wheel unchanged.
	 */
	@SuppressWarnings("static-access")
	private void showTime() {
		final View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.nursing_timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(UserInfoActivity.this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.initDateTimePicker(year, month, day);
		AlertDialog dialog = new AlertDialog(this).builder()
				.setTitle("您的生日").setView(timepickerview)
				.setNegativeButton("取消", new OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton("保存", new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only updates the text; the server is not contacted until the user confirms
				// saving.
				ViewBiz.setText(birthEt, wheelMain.getTime(), "");
			}
		});
		dialog.show();
	}

	/**
	 * 保存
	 */
	private void toSaveUser() {
		// Without a loaded account there is no id to update, so saving stops with a network
		// message.
		if (user == null) {
			CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
			return;
		}
		birth = birthEt.getText().toString().trim();
		mail = mailEt.getText().toString().trim();
		intro = introEt.getText().toString().trim();
		RequestParams params = new RequestParams();
		// Numeric ids are sent as strings; name, sex, avatar, hospital and ward come from the
		// loaded user, so only birthday, mail and intro reflect edits.
		params.put("id", user.getId() + "");
		params.put("avatarFileId", user.getAvatarFileId());
		params.put("name", user.getName());
		params.put("sex", user.getSex());
		params.put("mail", mail);
		params.put("birthday", birth);

		params.put("hospitalId", user.getHospitalId() + "");
		params.put("wardId", user.getWardId() + "");
		params.put("wardName", user.getWardName());

		params.put("intro", intro);
		BaseAsyn baseAsyn = new BaseAsynImpl(UserInfoActivity.this, params,
				handler);
		// The reply arrives as UPDATE, which leaves through toJump.
		baseAsyn.postServer("https://www.nurse-host.example:8080/care-nurse/nurse/account/update",
				UPDATE);
	}

	/**
	 * 返回跳转
	 */
	private void toJump() {
		// Result code 29 marks leaving after a save, as opposed to 36 for a plain back.
		IntentUtils.jumpActivity_Result(UserInfoActivity.this, 29);
	}
}
