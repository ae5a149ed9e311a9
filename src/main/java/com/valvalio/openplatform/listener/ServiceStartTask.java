/*
 * Runs on a background thread that WoPushPlatformManager.start creates when a BackgroundService is
 * already running. It compares the ServiceExistPackageName preference, which start has just
 * written, with this app's package name. Both branches refresh the phone number and client id, and
 * call getClientID("2", true) when no node address is stored for this app's key. Only when another
 * app hosts the service does it also fetch a missing client id. Only when this app hosts it does
 * it restart PPlineService.
 */
package com.valvalio.openplatform.listener;

import android.content.SharedPreferences;

import com.valvalio.openplatform.service.ControlParamService;
import com.valvalio.openplatform.service.PPlineService;
import com.valvalio.openplatform.utils.LogUtil;
import com.valvalio.openplatform.utils.ParamsUtil;

final class ServiceStartTask implements Runnable {
    final WoPushPlatformManager manager;
    private final SharedPreferences preferences;
    ServiceStartTask(WoPushPlatformManager manager ,
            final SharedPreferences preferences) {
        this.manager = manager;
        this.preferences = preferences;
    }
    @Override
    public final void run() {

        LogUtil.showLog("WoPushPlatformManager", "start()", preferences.getString("ServiceExistPackageName","")
                + " " + WoPushPlatformManager.context.getPackageName());
        final ControlParamService controlParamService = new ControlParamService(
                WoPushPlatformManager.context);
        // A different package means the running service belongs to another app, so this app only
        // syncs its own identifiers and does not restart that service.
        if (!(preferences.getString(
                "ServiceExistPackageName", "").equals(WoPushPlatformManager.context.getPackageName()))) {
            // Passing false and null means updatePhoneAndClientId never starts a service from this
            // task.
            manager.updatePhoneAndClientId(controlParamService,
                    false, null);
            if (controlParamService.getClientId() == null) {
                try {
                    manager.serverService.getClientID(null, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The node address is stored per app key, so each app sharing the service checks its
            // own entry.
            if (preferences
                    .getString(
                            "node_adress_"
                                    + ParamsUtil.getAppKey(WoPushPlatformManager.context),
                            "").equals("")) {
                try {
                    manager.serverService.getClientID("2", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        /*
         * 发现服务已经存在了，而且还是进行手机号和clientid的交换机
         */
        else {
            LogUtil.showLog("WoPushPlatformManager", "start()", "服务已存在");
            manager.updatePhoneAndClientId(controlParamService,
                    false, null);
            // 服务存在的情况下，需要设置节点连接
            if (preferences
                    .getString(
                            "node_adress_"
                                    + ParamsUtil.getAppKey(WoPushPlatformManager.context),
                            "").equals("")) {
                try {
                    manager.serverService.getClientID("2", true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            PPlineService.restart(WoPushPlatformManager.context);
        }

    }
}
