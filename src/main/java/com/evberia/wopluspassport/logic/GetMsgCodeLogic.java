/*
 * Drives the account-name checks used by the sign-up, phone-binding and password-reset screens.
 * The owning activity fills the fields through the setters and then calls reSume, requestUserName
 * or registerRequest. Each of these shows the shared loading dialog and sends a request through
 * NetWorkLogic, tagged with an integer flag. Replies arrive in callback, which routes them by that
 * flag to one handler per request kind. The handlers close the dialog, record results such as the
 * verification code or isUsed, and then show a toast, notify the listener or open the next screen.
 * A third-party sign-up by email chains a name check straight into registerRequest, so userInfo
 * must be set before that path runs.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.bean.MessageAuthenticationCodeBean;
import com.evberia.wopluspassport.bean.RegisterBean;
import com.evberia.wopluspassport.bean.ThridPartyInfo;
import com.evberia.wopluspassport.ui.ForgetPwdFirActivity;
import com.evberia.wopluspassport.ui.PhoneBindActivity;
import com.evberia.wopluspassport.ui.RegisterSecActivity;
import com.evberia.wopluspassport.ui.RegisterThirActivity;
import com.evberia.wopluspassport.ui.ThridPartyEmailSuccessActivity;
import com.evberia.wopluspassport.ui.ThridPartyRegisterSecActivity;

public class GetMsgCodeLogic implements IAndroidQuery {
    /**
     * 手机
     */
    private boolean userType;
    /**
     * 密码
     */
    private String oldPassword;
    /**
     * 新密码
     */
    private String newPassword;
    /**
     * 验证码
     */
    private String verifyPassword;
    /**
     * 用户名
     */
    private String userName;
    /**
     * mContext and mActivity hold the same activity: mContext is used for toasts, intents and the
     * instanceof checks that pick the behaviour, and mActivity only to finish the screen after a
     * successful registration.
     */
    private Context mContext;
    private Dialog progress;
    /**
     * When true, a name that passes the check leads to the next screen; when false, the listener
     * is told instead and no screen is opened.
     */
    private boolean isIntent = true;
    private boolean isUsed = false;
    private Activity mActivity;
    /**
     * 昵称
     */
    private String nickName;

    /**
     * 是否是第三方注册
     */
    private boolean isThirdParty = false;

    public interface NotifyPwdAcitivyFinish {
        public void notifyPwdAcitivyFinish();
    }

    /**
     * 第三方登陆用户信息
     */
    private ThridPartyInfo userInfo;


    /**
     * One loading dialog is created per instance and reused for every request this object sends.
     */
    public GetMsgCodeLogic(Activity context) {
        mContext = context;
        mActivity = context;
        progress = WoPlusUtils.getLoadingDialog(context);
    }

    /**
     * The reply comes back under flag 20 and is handled by handleMsgCodeRequest, which stores the
     * received code in verifyPassword; userName must be set first.
     */
    public void reSume() {
        progress.show();
        NetWorkLogic.requestIMSILogin(20,
                userName, this);
    }

    /**
     * userType picks the check: true sends the phone check under flag 40, false the email check
     * under flag 41, and both replies go to handleUserNameRequest.
     */
    public void requestUserName() {
        progress.show();
        if (userType) {// 手机
            NetWorkLogic.requestAuthPhoneNumber(
                    40, userName, this);
        } else {// 邮箱
            NetWorkLogic.requestAuthEmail(41,
                    userName, this);
        }

    }

    public void registerRequest() {
        // A second registration is skipped while the dialog is up. When this is called from
        // handleUserNameRequest the dialog has already been dismissed, so the chained request
        // still goes out.
        if (!progress.isShowing()) {
            progress.show();
            NetWorkLogic.requestRegister(21, userName, "", "",
                    userInfo.getUid(), userInfo.getFlag(), this);
        }

    }

    @Override
    public void callback(AbstractHttpResponse response) {
        // A null response is ignored, and flags not listed here are dropped without closing the
        // dialog.
        if (response != null) {
            switch (response.getRequestFlag()) {
                case 20:
                    handleMsgCodeRequest(response);
                    break;
                case 41:
                    handleUserNameRequest(response);
                    break;
                case 40:
                    handleUserNameRequest(response);
                    break;
                case 21:
                    handleRegisterRequest(response);
                    break;
            }
        }
    }

    private void handleRegisterRequest(AbstractHttpResponse response) {
        switch (response.getResponseCode()) {
            case 1:
                // 获取数据对象
                if (!(response.getRetObj() instanceof MessageAuthenticationCodeBean)) {
                    break;
                }
                MessageAuthenticationCodeBean data = (MessageAuthenticationCodeBean) (response
                        .getRetObj());
                // Result 0 copies nickName and userName into userInfo, passes it to the success
                // screen and finishes the current activity; result 1 shows a failure toast, and
                // other result codes show nothing.
                if (data.getResultCode() == 0) {// 注册成功
                    Intent intent = null;
                    intent = new Intent(mContext, ThridPartyEmailSuccessActivity.class);
                    userInfo.setScreen_name(nickName);
                    userInfo.setNameLogin(userName);
                    intent.putExtra("thrid_party_intent_userinfo", userInfo);
                    mContext.startActivity(intent);
                    mActivity.finish();
                } else if (data.getResultCode() == 1) {
                    WoPlusUtils.showToast(mContext, "注册失败", Toast.LENGTH_LONG);
                }

                break;
            default:
                WoPlusUtils.showToast(mContext, "注册失败", Toast.LENGTH_LONG);
                break;
        }
        // Dismissed after the switch, so every response code closes the dialog.
        progress.dismiss();
    }

    private void handleUserNameRequest(AbstractHttpResponse response) {
        // Dismissed before any handling, which is why registerRequest's isShowing guard lets the
        // chained email registration through.
        progress.dismiss();
        switch (response.getResponseCode()) {
            case 1:
                // 获取数据对象
                if (!(response.getRetObj() instanceof RegisterBean)) {
                    break;
                }
                RegisterBean data = (RegisterBean) (response.getRetObj());
                // On the password-reset screen the meaning is reversed: result 0 gives isUsed
                // false, and any other result gives true. The listener is called with that value.
                if (mContext instanceof ForgetPwdFirActivity) {
                    if (data.getResultCode() == 0) {
                        isUsed = false;
                    } else {
                        isUsed = true;
                    }
                    listener.doIsUsed(isUsed);

                } else {
                    // On other screens result 0 sets isUsed true and moves on. Result 1 shows a
                    // toast, and any other result code does nothing.
                    if (data.getResultCode() == 0) {
                        isUsed = true;
                        Intent intent = new Intent();
                        if (!isIntent) {
                            if (listener != null) {
                                listener.doIsUsed(isUsed);
                            }
                        } else {
                            if (!isThirdParty) {
                                intent.putExtra("userName", userName);
                                intent.putExtra("userType", userType);
                                // For a normal sign-up, userName and userType travel as extras:
                                // phone goes to RegisterSecActivity and email to
                                // RegisterThirActivity.
                                if (userType) {
                                    intent.setClass(mContext, RegisterSecActivity.class);
                                } else {
                                    intent.setClass(mContext, RegisterThirActivity.class);
                                }
                                mContext.startActivity(intent);
                            } else {
                                userInfo.setScreen_name(nickName);
                                userInfo.setNameLogin(userName);
                                intent.putExtra("thrid_party_intent_userinfo", userInfo);
                                // For a third-party sign-up, phone opens
                                // ThridPartyRegisterSecActivity with userInfo, while email
                                // registers at once and its reply returns under flag 21.
                                if (userType) {
                                    intent.setClass(mContext,
                                            ThridPartyRegisterSecActivity.class);
                                    mContext.startActivity(intent);
                                } else {
                                    registerRequest();
                                }
                            }
                        }
                    } else if (data.getResultCode() == 1) {
                        if (mContext instanceof PhoneBindActivity) {
                            // Both messages leave isUsed false and differ only in wording, chosen
                            // by whether the screen is the phone-binding one.
                            WoPlusUtils.showToast(mContext, "该手机号已被注册,无法绑定", Toast.LENGTH_SHORT);
                            isUsed = false;
                        } else {
                            WoPlusUtils.showToast(mContext, "该用户名已被注册", Toast.LENGTH_SHORT);
                            isUsed = false;
                        }
                    }
                }
                break;
            default:
                // Any response code other than 1 is treated as a failed check.
                WoPlusUtils.showToast(mContext, "用户名验证失败", Toast.LENGTH_LONG);
                break;
        }
    }

    private void handleMsgCodeRequest(AbstractHttpResponse response) {
        progress.dismiss();
        switch (response.getResponseCode()) {
            case 1:
                // 获取数据对象
                if (!(response.getRetObj() instanceof MessageAuthenticationCodeBean)) {
                    break;
                }
                MessageAuthenticationCodeBean data = (MessageAuthenticationCodeBean) (response
                        .getRetObj());
                if (data.getResultCode() == 0) {
                    // The code is kept only on result 0; result 1 shows a failure toast and leaves
                    // the previous value unchanged.
                    verifyPassword = data.getVerifyCode();
                    WoPlusUtils.showToast(mContext, "验证码发送成功", Toast.LENGTH_SHORT);
                } else if (data.getResultCode() == 1) {
                    WoPlusUtils.showToast(mContext, "验证码发送失败", Toast.LENGTH_SHORT);
                }
                break;
            default:
                // Any response code other than 1 gives this toast, and the stored code is kept.
                WoPlusUtils.showToast(mContext, "获取验证码失败", Toast.LENGTH_LONG);
                break;
        }
    }

    public boolean getUserType() {
        return userType;
    }

    public void setUserType(boolean userType) {
        this.userType = userType;
    }

    public String getOldPassword() {
        return oldPassword;
    }

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }

    public String getVerifyPassword() {
        return verifyPassword;
    }

    public void setVerifyPassword(String verifyPassword) {
        this.verifyPassword = verifyPassword;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isUsed() {
        return isUsed;
    }

    public void setUsed(boolean isUsed) {
        this.isUsed = isUsed;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public boolean isThirdParty() {
        return isThirdParty;
    }

    public void setThirdParty(boolean isThirdParty) {
        this.isThirdParty = isThirdParty;
    }

    public ThridPartyInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ThridPartyInfo userInfo) {
        this.userInfo = userInfo;
    }

    public boolean isIntent() {
        return isIntent;
    }

    public void setIntent(boolean isIntent) {
        this.isIntent = isIntent;
    }

    /**
     * Receives isUsed on the password-reset screen, and on other screens when isIntent is false
     * and the name passed.
     */
    public interface UserNameListener {
        public void doIsUsed(boolean isUsed);
    }

    private UserNameListener listener;

    public void setListener(UserNameListener listener) {
        this.listener = listener;
    }
}
