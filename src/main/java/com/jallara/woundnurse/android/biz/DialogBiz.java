/*
 * Attaches OK and Cancel listeners to MyDialog popups and builds the app's dialog variants. Each
 * customDialog overload, and the template and feedback variants, inflates a layout, shows the
 * dialog, and then calls a callDialog or editDialog overload to set the message and attach
 * listeners. Buttons and the edit text are reached through static MyDialog getters, right after
 * the dialog they configure is shown. Confirm actions report back by sending the given code to the
 * handler. The edit dialogs first copy the typed text into the static Constants.Price.
 */
package com.jallara.woundnurse.android.biz;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.jallara.woundnurse.R;
import com.jallara.woundnurse.android.utils.Constants;
import com.jallara.woundnurse.android.views.MyDialog;

public class DialogBiz {

    /**
     * Single-button form: OK only closes the dialog, and no handler is involved.
     */
    public static void callDialog(final MyDialog dialog, String content) {
        dialog.setMessage(content);
        MyDialog.getBtnOk().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Stores the edit text in Constants.Price before sending num, so the handler sees the new
     * value when it processes the message. This overload leaves the message text unchanged.
     */
    public static void callDialog(final MyDialog dialog, final Handler handler, final int num) {
        MyDialog.getBtnOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Constants.Price = MyDialog.getEditContent();
                handler.sendEmptyMessage(num);
                dialog.dismiss();
            }
        });
    }

    /**
     * Same as the three-argument callDialog, but it also sets the message text first.
     */
    public static void editDialog(final MyDialog dialog, String content, final Handler handler, final int num) {
        dialog.setMessage(content);
        MyDialog.getBtnOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The price, template-name and feedback dialogs all route through here, so all
                // three store their text in the same Constants.Price field.
                Constants.Price = MyDialog.getEditContent();
                handler.sendEmptyMessage(num);
                dialog.dismiss();
            }
        });
    }

    /**
     * Two-button confirm: OK sends num and then dismisses, while Cancel only dismisses, so the
     * handler gets no message on cancel.
     */
    public static void callDialog(final MyDialog dialog, String content, final Handler handler, final int num) {
        dialog.setMessage(content);
        MyDialog.getBtnOk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.sendEmptyMessage(num);
                dialog.dismiss();
            }
        });
        MyDialog.getBtnCancel().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * When isSingle is true, handler and num go unused. Only the double dialog turns off closing
     * by an outside touch, so there the user must press OK or Cancel.
     */
    public static void customDialog(Activity act, boolean isSingle, String content, Handler handler, int num) {
        if (isSingle) {
            // 提示界面
            MyDialog dialog = new MyDialog(act, R.style.add_dialog, R.layout.nursing_dialog_single);
            dialog.show();

            callDialog(dialog, content);// 自定义弹出框功能
        } else {
            // 选择界面
            MyDialog dialog = new MyDialog(act, R.style.add_dialog, R.layout.nursing_dialog_double);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            callDialog(dialog, content, handler, num);// 自定义弹出框功能
        }
    }

    /**
     * Price-entry dialog; the entered text reaches the handler side through Constants.Price, not
     * through the message.
     */
    public static void customDialog(Activity act, String content, Handler handler, int num) {
        // 报价界面
        MyDialog dialog = new MyDialog(act, R.style.add_dialog, R.layout.nursing_dialog_price);
        dialog.show();

        editDialog(dialog, content, handler, num);// 自定义弹出框功能
    }

    public static void customTemplateDialog(Activity act, String content, Handler handler, int num) {
        // 模板界面
        MyDialog dialog = new MyDialog(act, R.style.add_dialog, R.layout.nursing_dialog_template_name);
        dialog.show();

        editDialog(dialog, content, handler, num);// 自定义弹出框功能
    }

    public static void customFeedbackDialog(Activity act, String content, Handler handler, int num) {
        // 反馈界面
        MyDialog dialog = new MyDialog(act, R.style.add_dialog, R.layout.nursing_feedback_dialog);
        dialog.show();

        editDialog(dialog, content, handler, num);// 自定义弹出框功能
    }

}
