/*
 * Restarts PPlineService from the thread that WoPushPlatformManager.reconnect starts, using the
 * manager's static context; if that context is null, it only logs.
 */
package com.valvalio.openplatform.listener;

import android.util.Log;

import com.valvalio.openplatform.service.PPlineService;

final class ReconnectThread extends Thread {
    @Override
    public final void run() {
        Log.e("", "reconnectThreadName=" + WoPushPlatformManager.reconnectThread.getName());
        if (WoPushPlatformManager.context != null) {
            PPlineService.restart(WoPushPlatformManager.context);
        }
    }

}
