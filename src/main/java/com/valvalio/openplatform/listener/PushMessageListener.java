/*
 * Turns each incoming chat message into a PushMessage, rebroadcasts it and raises a notification.
 * The payload is the message body when that is non-blank; otherwise it is a JSON conversion of the
 * whole stanza's XML. After parsing, the target app's installation is checked, a broadcast
 * carrying the raw payload is sent, and a NotificationTask thread is started. The context for all
 * of this comes from the owning TigaseClientChatListener.
 */
package com.valvalio.openplatform.listener;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import asiainfo.push.org.jivesoftware.smack.Chat;
import asiainfo.push.org.jivesoftware.smack.MessageListener;
import asiainfo.push.org.jivesoftware.smack.packet.Message;

import com.valvalio.openplatform.entity.PushMessage;
import com.valvalio.openplatform.utils.LogUtil;
import com.valvalio.openplatform.utils.ParamsUtil;

final class PushMessageListener implements MessageListener {
    final TigaseClientChatListener listener;
    PushMessageListener(TigaseClientChatListener listener) {
        this.listener = listener;
    }
    @Override
    public final void processMessage(Chat chat, Message message) {
        String sMessage = "";
        if ((message.getBody() != null)
                && (!(message.getBody().trim().equals("")))) {
            LogUtil.showLog("TigaseClientListener",
                    "chatCreated(Chat,boolean)", message.getBody());
            sMessage = message.getBody();
        } else {
            // If the conversion fails, the exception is printed and sMessage stays empty, so the
            // blank check below drops the message.
            try {
                sMessage = ParamsUtil.getJsonFromXml(message.toXML());
                LogUtil.showLog("TigaseClientListener",
                        "chatCreated(Chat,boolean)",
                        ParamsUtil.getJsonFromXml(message. toXML()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if ((sMessage != null) && (!(sMessage.trim().equals("")))) {
            PushMessage msg = ParamsUtil.formatStringtoJson(sMessage);

            if (msg != null) {
                // Messages of type "3" skip the installation check and are broadcast even when
                // their target package is absent.
                if (!(msg.getMsg_type().equals("3"))) {
                    PackageManager pm = listener.context.getPackageManager();
                    PackageInfo pi = null;
                    try {
                        pi = pm.getPackageInfo(msg.getApp_package(),
                                0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // A missing package makes getPackageInfo throw and leaves pi null, so neither
                    // the broadcast nor the notification happens.
                    if (pi == null) {
                        LogUtil.showLog("BackgroundService",
                                "handleMessage(message)",
                                msg.getApp_package() + "未安装");
                        return;
                    }
                }

                Intent intent = new Intent("push.mail.com.cn.recv");
                String appPackage = msg.getApp_package();
                // When a package is set, only that app receives the broadcast; when it is blank or
                // null, any receiver registered for the action gets it.
                if (appPackage != null && !appPackage.trim().equals("")) {
                    intent.setPackage(appPackage);
                }
                intent.putExtra("message", sMessage);
                listener.context.sendBroadcast(intent);


                // The notification is posted on a separate thread, so processMessage returns right
                // after the broadcast.
                try {
                    (new Thread(new NotificationTask(this, msg)))
                            .start();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }
}
