/*
 * Builds the "me" tab: the nurse's name and avatar, entries that open other screens, password
 * change, version check and logout. The name and avatar are read from stored preferences on every
 * onResume, so edits made on other screens show up on return. Entry clicks go through one switch
 * from view id to activity class. Password change and logout both end by opening LoginActivity and
 * finishing the host activity.
 */
package com.jallara.woundnurse.android.acts.main;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.images.core.ImageLoader;
import com.telvinor.framework.utils.PreferencesUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.MainActivity;
import com.jallara.woundnurse.android.acts.LoginActivity;
import com.jallara.woundnurse.android.acts.UpdatePasswordActivity;
import com.jallara.woundnurse.android.acts.chatgroup.ChatGroupActivity;
import com.jallara.woundnurse.android.acts.home.InvitationActivity;
import com.jallara.woundnurse.android.acts.user.UserInfoActivity;
import com.jallara.woundnurse.android.acts.user.comm.CommentsActivity;
import com.jallara.woundnurse.android.acts.user.feedback.FeedbackActivity;
import com.jallara.woundnurse.android.acts.user.msg.UserMessageActivity;
import com.jallara.woundnurse.android.acts.user.notice.NoticeActivity;
import com.jallara.woundnurse.android.acts.user.service.ServiceSettingActivity;
import com.jallara.woundnurse.android.acts.user.service.ServiceTimeActivity;
import com.jallara.woundnurse.android.biz.LoginBiz;
import com.jallara.woundnurse.android.views.RoundImageView;

/**
 * 主页“我的”标签：护士的姓名与头像，以及个人信息、服务、消息、密码等入口和退出登录
 */
public class UserFragment extends Fragment {

	/** UpdatePasswordActivity 改密码成功后的返回码 */
	public static final int PWD_CHANGED = 80;

	@InjectView(R.id.userName)
	private TextView userName;
	@InjectView(R.id.userImg)
	private RoundImageView userImg;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nursing_userinfo, container, false);
		IOCView.injectView(this, view);
		view.findViewById(R.id.title_back).setVisibility(View.GONE);
		((TextView) view.findViewById(R.id.titleText)).setText(R.string.index_foot_user);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows an empty string when no name is stored.
		userName.setText(PreferencesUtils.getString(getActivity(), "userName", ""));
		// The image address is a fixed prefix joined with the stored image id.
		ImageLoader.getInstance().displayImage("https://media.example:8080/care-media/image/simg/"
				+ PreferencesUtils.getString(getActivity(), "userImg", ""), userImg);
	}

	/** 每个入口打开的页面 */
	@OnClick({ R.id.userImgLayout, R.id.serviceSettingsLayout, R.id.serviceTimeLayout, R.id.noticeLayout,
			R.id.messageLayout, R.id.commentsLayout, R.id.chatLayout, R.id.patientsLayout, R.id.feedbackLayout })
	public void open(View entry) {
		Class<?> screen;
		// Each listed id except feedbackLayout has its own case. feedbackLayout, or any id added
		// to the annotation without a case, falls through to FeedbackActivity.
		switch (entry.getId()) {
		case R.id.userImgLayout:
			screen = UserInfoActivity.class;
			break;
		case R.id.serviceSettingsLayout:
			screen = ServiceSettingActivity.class;
			break;
		case R.id.serviceTimeLayout:
			screen = ServiceTimeActivity.class;
			break;
		case R.id.noticeLayout:
			screen = NoticeActivity.class;
			break;
		case R.id.messageLayout:
			screen = UserMessageActivity.class;
			break;
		case R.id.commentsLayout:
			screen = CommentsActivity.class;
			break;
		case R.id.chatLayout:
			screen = ChatGroupActivity.class;
			break;
		case R.id.patientsLayout:
			screen = InvitationActivity.class;
			break;
		default:
			screen = FeedbackActivity.class;
			break;
		}
		startActivity(new Intent(getActivity(), screen));
	}

	/** 修改密码；改成功后该页面已退出登录并返回 PWD_CHANGED，回到登录页用新密码登录 */
	@OnClick(R.id.updatePWDLayout)
	public void updatePassword(View entry) {
		// Request code 0. onActivityResult checks only the result code.
		startActivityForResult(new Intent(getActivity(), UpdatePasswordActivity.class), 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, including a cancel, leaves this tab as it is.
		if (resultCode == PWD_CHANGED) {
			startActivity(new Intent(getActivity(), LoginActivity.class));
			// Finishing the host activity means the home screen does not stay beneath the login
			// screen.
			getActivity().finish();
		}
	}

	/** 检查新版本，已是最新时提示 */
	@OnClick(R.id.updateLayout)
	public void checkVersion(View entry) {
		((MainActivity) getActivity()).checkVersion(true);
	}

	@OnClick(R.id.logoutLayout)
	public void logout(View btn) {
		// Signs out through LoginBiz before the login screen opens and the host activity finishes.
		LoginBiz.Logout(getActivity());
		startActivity(new Intent(getActivity(), LoginActivity.class));
		getActivity().finish();
	}
}
