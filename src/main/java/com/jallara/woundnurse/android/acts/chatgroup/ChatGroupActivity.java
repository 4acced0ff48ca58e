/*
 * Hosts two tabs, chats on the left and groups on the right, swapped into R.id.content by fragment
 * transactions. isLeft records the selected tab: the tab click handlers use it to ignore a tap on
 * the current tab, and changeBack reads it to colour the labels and underlines. The add button
 * opens NewGroupActivity for request 55, and any result returning here switches to the groups tab.
 * Both the title back button and the back key pass 36 to IntentUtils.jumpActivity_Result.
 */
package com.jallara.woundnurse.android.acts.chatgroup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.telvinor.framework.ioc.IOCView;
import com.telvinor.framework.ioc.view.annotation.ContentView;
import com.telvinor.framework.ioc.view.annotation.InjectView;
import com.telvinor.framework.ioc.view.annotation.event.OnClick;
import com.telvinor.framework.utils.IntentUtils;
import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.acts.chatgroup.frags.ChatFragment;
import com.jallara.woundnurse.android.acts.chatgroup.frags.GroupFragment;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.ease.ui.NewGroupActivity;

/**
 * chat and group main activity
 */

@ContentView(R.layout.nursing_group)
public class ChatGroupActivity extends FragmentActivity {
	@InjectView(R.id.group_leftTv)
	private TextView leftTv;

	@InjectView(R.id.group_rightTv)
	private TextView rightTv;

	@InjectView(R.id.img_right)
	private ImageButton rightImg;

	@InjectView(R.id.titleText)
	private TextView titleTv;

	@InjectView(R.id.group_rightLine)
	private View rightLine;

	@InjectView(R.id.group_leftLine)
	private View leftLine;

	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private ChatFragment chat;
	private GroupFragment group;
	/**
	 * Starts true to match the chat tab that onCreate selects; callers must update it before
	 * setTabSelection, since changeBack reads it.
	 */
	private boolean isLeft = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		titleTv.setText(R.string.group_title);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setImageResource(R.drawable.em_add);
		fragmentManager = getSupportFragmentManager();
		setTabSelection(0);
	}

	@OnClick(R.id.btn_left)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 36);
	}

	@Override
	public void onBackPressed() {
		IntentUtils.jumpActivity_Result(this, 36);
	}

	@OnClick(R.id.img_right)
	public void newGroup(View btn) {
		IntentUtils.jumpActivity_ForResult(this, NewGroupActivity.class,
				55, false);
	}

	@OnClick(R.id.goup_leftView)
	public void leftButton(View btn) {
		if (!isLeft) {
			isLeft = true;
			setTabSelection(0);
		}
	}

	@OnClick(R.id.goup_rightView)
	public void rightButton(View btn) {
		if (isLeft) {
			isLeft = false;
			setTabSelection(1);
		}
	}

	private void changeBack() {
		if (isLeft) {
			leftTv.setTextColor(getResources().getColor(R.color.group));
			leftLine.setBackgroundResource(R.color.group);
			rightTv.setTextColor(getResources().getColor(R.color.black));
			rightLine.setBackgroundResource(R.color.line);
		} else {
			leftTv.setTextColor(getResources().getColor(R.color.black));
			leftLine.setBackgroundResource(R.color.line);
			rightTv.setTextColor(getResources().getColor(R.color.group));
			rightLine.setBackgroundResource(R.color.group);
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示消息，1表示群组。
	 */
	private void setTabSelection(int index) {
		// 开启一个Fragment事务
		transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Recolours labels and underlines from isLeft, which the caller has already updated.
		changeBack();
		switch (index) {
		case 0:
			// Each selection removes any previous instance and adds a fresh one, so the chosen
			// tab's fragment is rebuilt every time; only the other tab's fragment stays hidden.
			if (chat == null) {
				chat = new ChatFragment();
				transaction.add(R.id.content, chat);
			} else {
				transaction.remove(chat);
				chat = new ChatFragment();
				transaction.add(R.id.content, chat);
			}
			break;
		case 1:
			if (group == null) {
				group = new GroupFragment();
				transaction.add(R.id.content, group);
			} else {
				transaction.remove(group);
				group = new GroupFragment();
				transaction.add(R.id.content, group);
			}
			break;
		// Any other index only hides the fragments and recolours before committing.
		default:
			break;
		}
		transaction.commit();
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (chat != null) {
			transaction.hide(chat);
		}
		if (group != null) {
			transaction.hide(group);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 56 shows the success toast.
		if (resultCode == 56) {
			CustomCenterToast.show(this, "新建群组成功", 3000L);
		}
		// Whatever the request or result code, the activity switches to the groups tab, which
		// recreates its fragment.
		isLeft = false;
		setTabSelection(1);
	}
}
