/*
 * Posts a local notification for one push message on its own thread, which PushMessageListener
 * starts after its broadcast. The context comes through the listener chain. Any exception is
 * printed, so a failure ends the thread without reaching the caller.
 */
package com.valvalio.openplatform.listener;

import com.valvalio.openplatform.entity.PushMessage;
import com.valvalio.openplatform.utils.Util;

final class NotificationTask implements Runnable {
    final PushMessageListener messageListener;
    private final PushMessage message;
    NotificationTask(PushMessageListener messageListener,
            PushMessage message) {
        this.messageListener = messageListener;
        this.message = message;
    }
    @Override
    public final void run() {
                    try
                    {
                        Util objUtil = new Util();
                        objUtil.notification(messageListener.listener.context, message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
    }
}
