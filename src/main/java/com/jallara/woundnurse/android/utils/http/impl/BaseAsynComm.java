/*
 * Turns the HTTP library's response callbacks into one Android Message per request. The body is
 * parsed into a ServerJson, the message's what and obj are set by the outcome, a subclass hook
 * runs, and onFinish sends the message to its handler. Subclasses override onSuccessResult,
 * onErrorMessage or onFailureResult to react. The message passed in must not have been sent yet,
 * because it is sent here.
 */
package com.jallara.woundnurse.android.utils.http.impl;

import android.content.Context;
import android.os.Message;

import com.telvinor.framework.http.util.AsyncHttpResponseHandler;
import com.telvinor.framework.utils.StringUtils;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.views.CustomToast;

/**
 * 封装http返回数据（两次封装后）
 *
 */
public abstract class BaseAsynComm extends AsyncHttpResponseHandler {

    private Context context;//上下文

    /**
     * Filled in by the callbacks below and sent in onFinish.
     */
    private Message msg;//从界面传递过来的message

    /**
     * Becomes what only when the server reports success.
     */
    private int handlerNum;//自定义的message.what

    public BaseAsynComm(Context context, Message message, int handNum) {
        this.context = context;
        this.msg = message;
        this.handlerNum = handNum;
    }

    /**
     * 成功返回消息回调函数
     *
     * @param baseObj
     */
    public void onSuccessResult(ServerJson baseObj) {

    }

    /**
     * 服务端返回消息中含有错误信息时回调函数
     *
     * @param baseObj
     */
    public void onErrorMessage(ServerJson baseObj) {
        CustomToast.show(this.context, baseObj.getErrMsg(), 3000);
    }

    /**
     * 服务端无返回消息
     */
    public void onFailureResult() {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onProgress(long totalSize, long currSize, long speed) {
        super.onProgress(totalSize, currSize, speed);
    }

    @Override
    public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        // 2 marks a transport failure; BaseAsynImpl.checkNet uses the same value when there is no
        // network.
        msg.what = 2;
        onFailureResult();
    }

    @Override
    public void onSuccess(String content) {
        super.onSuccess(content);
        // On an empty body, what and obj keep the values they had when the message was obtained,
        // and onFinish still sends the message.
        if (!StringUtils.isEmpty(content)) {
            ServerJson baseObj = MyJsonBiz.strToBean(content, ServerJson.class);
            if (baseObj.isSuccess()) {
                if (baseObj != null) {
                    msg.what = handlerNum;
                    onSuccessResult(baseObj);
                }
            } else {
                msg.what = 1;
                onErrorMessage(baseObj);
            }
            // obj holds the parsed object on both branches, so the handler can read its error or
            // data.
            msg.obj = baseObj;
        } else {
            CustomToast.show(context, "服务端无响应，请稍后尝试", 2000);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        msg.sendToTarget();
    }

}
