/*
 * Sends GET and POST requests and handles the session key. The constructor loads the stored
 * sessionKey and its login time. Each request method checks the network, adds sessionKey to the
 * shared params, and either sends the request or first logs in again when the key is too old. A
 * server error that carries an error code either forces a logout to the login screen (code 9003)
 * or starts the same re-login and one retry. The Message, params and isPostMethod are held per
 * instance and shared by every call made on it.
 */
package com.jallara.woundnurse.android.utils.http.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telvinor.framework.http.util.AsyncHttpClient;
import com.telvinor.framework.http.util.RequestParams;
import com.telvinor.framework.utils.PreferencesUtils;
import com.jallara.woundnurse.android.acts.LoginActivity;
import com.jallara.woundnurse.android.base.BaseActivity;
import com.jallara.woundnurse.android.biz.LoginBiz;
import com.jallara.woundnurse.android.entity.ServerJson;
import com.jallara.woundnurse.android.entity.UserEntity;
import com.jallara.woundnurse.android.utils.http.BaseAsyn;
import com.jallara.woundnurse.android.utils.http.MyJsonBiz;
import com.jallara.woundnurse.android.views.CustomCenterToast;
import com.jallara.woundnurse.android.views.CustomToast;

/**
 * 封装http请求（一次封装）
 *
 */
public class BaseAsynImpl implements BaseAsyn {

    private AsyncHttpClient asyn = new AsyncHttpClient();

    private Context context;

    private Handler handler;

    private Message message;

    private RequestParams params;

    private String sessionKey;

    private long currentTimeMillis;

    /**
     * Time of the last login, read from preferences; 0 when none is stored, which makes any key
     * count as expired.
     */
    private long lastTimeMillis;

    /**
     * Fixed once in the constructor; later calls on the same instance do not check the age again.
     */
    private boolean isOverTimeSessionKey = false;

    /**
     * Set by the last getServer or postServer call and read after re-login to pick the verb for
     * the retry.
     */
    private boolean isPostMethod = false;

    public BaseAsynImpl() {

    }

    /**
     * handler must be non-null, since a Message is taken from it here; checkNet or the first
     * request sends that Message back.
     */
    public BaseAsynImpl(Context context, RequestParams params, Handler handler) {
        this.context = context;
        this.params = params;
        this.handler = handler;
        this.message = handler.obtainMessage();
        this.sessionKey = PreferencesUtils.getString(context, "sessionKey", "");
        currentTimeMillis = System.currentTimeMillis();
        lastTimeMillis = PreferencesUtils.getLong(context, "lastLoginSessionKey", 0);
        // 距上次登录超过约28分钟时视为sessionKey已过期，需重新登录
        if ((currentTimeMillis - lastTimeMillis) > 1700000) {
            // For example, a login stored at 1,000,000 ms with the time now 2,800,000 ms gives
            // 1,800,000, which is above 1,700,000, so the key is renewed before the next request.
            isOverTimeSessionKey = true;
        }
    }

    @Override
    public void getServer(String url) {
        if (checkNet()) {
            isPostMethod = false;
            params.put("sessionKey", sessionKey);
            // An empty key or the value care_patient skips the age check, so such requests never
            // start a re-login from here.
            if (sessionKey.equals("") || sessionKey.equals("care_patient")) {
                toGetHttp(url, 0);
            } else {
                if (isOverTimeSessionKey) {
                    sessionKeyOverTime(url, 0);
                } else {
                    toGetHttp(url, 0);
                }
            }
        }
    }

    /**
     * Same as getServer(url), but the caller's handNum becomes what on success.
     */
    @Override
    public void getServer(String url, int handNum) {
        if (checkNet()) {
            isPostMethod = false;
            params.put("sessionKey", sessionKey);
            if (sessionKey.equals("") || sessionKey.equals("care_patient")) {
                toGetHttp(url, handNum);
            } else {
                if (isOverTimeSessionKey) {
                    sessionKeyOverTime(url, handNum);
                } else {
                    toGetHttp(url, handNum);
                }
            }
        }
    }

    /**
     * POST versions of the getServer methods; isPostMethod is set so that a retry after re-login
     * also uses POST.
     */
    @Override
    public void postServer(String url) {
        if (checkNet()) {
            isPostMethod = true;
            params.put("sessionKey", sessionKey);
            if (sessionKey.equals("") || sessionKey.equals("care_patient")) {
                toPostHttp(url, 0);
            } else {
                if (isOverTimeSessionKey) {
                    sessionKeyOverTime(url, 0);
                } else {
                    toPostHttp(url, 0);
                }
            }
        }
    }

    @Override
    public void postServer(String url, int handNum) {
        if (checkNet()) {
            isPostMethod = true;
            params.put("sessionKey", sessionKey);
            if (sessionKey.equals("") || sessionKey.equals("care_patient")) {
                toPostHttp(url, handNum);
            } else {
                if (isOverTimeSessionKey) {
                    sessionKeyOverTime(url, handNum);
                } else {
                    toPostHttp(url, handNum);
                }
            }
        }
    }

    /**
     * When BaseActivity reports no network, the instance's Message is sent at once with what 2 and
     * a toast is shown; the caller then makes no request.
     */
    private boolean checkNet() {
        boolean isnet = true;
        if (!BaseActivity.getInstance().getNetWork()) {
            message.what = 2;
            message.sendToTarget();
            CustomToast.show(context, "网络异常，请检查网络", 3000);
            isnet = false;
        }
        return isnet;
    }

    private void toGetHttp(final String url, final int handNum) {
        asyn.get(url, params, new BaseAsynComm(context, message, handNum) {

            @Override
            public void onErrorMessage(ServerJson baseObj) {
                // Without an error object or code, only the server's message is shown. Code 9003
                // leads to logout; any other code logs in again and retries the same url with the
                // same handNum.
                if (baseObj.getErrObj() != null && baseObj.getErrObj().getErrorCode() != null) {
                    if (baseObj.getErrObj().getErrorCode() == 9003) {
                        checkCode2Login(baseObj.getErrObj().getErrorCode());
                    } else {
                        sessionKeyOverTime(url, handNum);
                    }
                } else {
                    CustomToast.show(context, baseObj.getErrMsg(), 3000);
                }
            }

            @Override
            public void onFailureResult() {
                super.onFailureResult();
                // what is already 2 at this point; this only adds a centered timeout toast.
                CustomCenterToast.show(context, "连接超时", 3000);
            }
        });
    }

    private void toPostHttp(final String url, final int handNum) {
        // Same error and failure handling as toGetHttp, but for POST.
        asyn.post(url, params, new BaseAsynComm(context, message, handNum) {

            @Override
            public void onErrorMessage(ServerJson baseObj) {
                if (baseObj.getErrObj() != null && baseObj.getErrObj().getErrorCode() != null) {
                    if (baseObj.getErrObj().getErrorCode() == 9003) {
                        checkCode2Login(baseObj.getErrObj().getErrorCode());
                    } else {
                        sessionKeyOverTime(url, handNum);
                    }
                } else {
                    CustomToast.show(context, baseObj.getErrMsg(), 3000);
                }
            }

            @Override
            public void onFailureResult() {
                super.onFailureResult();
                CustomCenterToast.show(context, "连接超时", 3000);
            }
        });
    }

    /**
     * Logs in again with the account name and password from preferences, stores the new key and
     * its time, then repeats the request with the saved verb.
     */
    private void sessionKeyOverTime(final String url, final int handNum) {
        // Drops the stale key so that the retry carries only the new one.
        params.remove("sessionKey");
        RequestParams rp = new RequestParams();
        rp.put("mobileNo", PreferencesUtils.getString(context, "accountName"));
        rp.put("password", PreferencesUtils.getString(context, "accountPwd"));
        // Each BaseAsynComm sends its own Message in onFinish, and a Message can be sent only
        // once, so the login call and the retry each get a new one.
        message = handler.obtainMessage();
        asyn.post("https://nurse.example:8080/care-nurse/nurse/account/login1", rp,
                new BaseAsynComm(context, message, 789) {

                    // The reply data is parsed into a UserEntity, and its key goes into params and
                    // preferences. The retry's callback has no overrides, so another error only
                    // shows the default toast and is not retried.
                    @Override
                    public void onSuccessResult(ServerJson baseObj) {
                        UserEntity ue = MyJsonBiz.strToBean(baseObj.data, UserEntity.class);
                        params.put("sessionKey", ue.getSessionKey());
                        PreferencesUtils.putString(context, "sessionKey", ue.getSessionKey());
                        PreferencesUtils.putLong(context, "lastLoginSessionKey", System.currentTimeMillis());
                        message = handler.obtainMessage();
                        if (isPostMethod) {
                            asyn.post(url, params, new BaseAsynComm(context, message, handNum) {
                            });
                        } else {
                            asyn.get(url, params, new BaseAsynComm(context, message, handNum) {
                            });
                        }
                    }

                    // A failed login shows a centered toast and does not send the original request
                    // again.
                    @Override
                    public void onErrorMessage(ServerJson baseObj) {
                        CustomCenterToast.show(context, "请求异常，请重新操作", 3000);
                    }
                });
    }

    /**
     * Only 9003 acts: it logs out, opens LoginActivity with isAreaLogined set to true and finishes
     * the current screen, so context must be an Activity here.
     */
    private void checkCode2Login(Integer errorCode) {
        switch (errorCode) {
            case 9003:
                LoginBiz.Logout(context);
                Intent in = new Intent(context, LoginActivity.class);
                in.putExtra("isAreaLogined", true);
                context.startActivity(in);
                ((Activity) context).finish();
                break;

            default:
                break;
        }
    }
}
