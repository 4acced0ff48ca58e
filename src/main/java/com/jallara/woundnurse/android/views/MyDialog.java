/*
 * Shows a dialog whose content is the layout id passed in. It looks up a text view, OK and cancel
 * buttons, and an input box by fixed ids. The buttons and the input box are stored in static
 * fields, so every instance shares them: callers create and show a dialog, then fetch getBtnOk,
 * getBtnCancel or getEditContent, which always refer to the dialog whose onCreate ran last.
 */
package com.jallara.woundnurse.android.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallara.woundnurse.R;

/**
 * 自定义弹出框，内容为传入的布局：dialog_tv 文字，dialog_ok 确定，
 * dialog_cancel 取消（双按钮布局），dialog_msg 输入框（输入类布局）。
 * 按钮和输入框是静态的，指向最后显示的那个弹出框
 */
public class MyDialog extends Dialog {
	/**
	 * These static fields are overwritten by each dialog's onCreate. A field stays null if that
	 * layout has no view with the matching id.
	 */
	private static Button btnOk;
	private static Button btnCancel;
	private static EditText editText;
	private int layout;
	private TextView tv;

	public MyDialog(Context context, int theme, int layout) {
		super(context, theme);
		this.layout = layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		// onCreate runs the first time the dialog is shown, so tv and the static views are null
		// until show() has been called.
		tv = (TextView) findViewById(R.id.dialog_tv);
		btnOk = (Button) findViewById(R.id.dialog_ok);
		btnCancel = (Button) findViewById(R.id.dialog_cancel);
		editText = (EditText) findViewById(R.id.dialog_msg);
	}

	/**
	 * 设置提示文字（show()之后调用）
	 */
	public void setMessage(String content) {
		// Fails with a NullPointerException if called before show(), or if the layout has no
		// dialog_tv.
		tv.setText(content);
	}

	public static Button getBtnOk() {
		return btnOk;
	}

	public static Button getBtnCancel() {
		return btnCancel;
	}

	/**
	 * 输入框的内容（去掉首尾空格）
	 */
	public static String getEditContent() {
		// Requires that the layout of the most recently created dialog contains dialog_msg;
		// otherwise editText is null.
		return editText.getText().toString().trim();
	}
}
