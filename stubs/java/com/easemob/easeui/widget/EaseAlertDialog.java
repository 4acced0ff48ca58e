/*
 * Stand-in for the Easemob EaseUI library (com.easemob.easeui): a simple alert dialog showing
 * one message (R.id.alert_message) and an OK button (R.id.btn_ok) that closes it.
 */
package com.easemob.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallara.woundnurse.R;

public class EaseAlertDialog extends Dialog {

	public EaseAlertDialog(Context context, int msgId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);

		TextView message = new TextView(context);
		message.setId(R.id.alert_message);
		message.setText(msgId);
		root.addView(message);

		Button ok = new Button(context);
		ok.setId(R.id.btn_ok);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(ok);
		setContentView(root);
	}
}
