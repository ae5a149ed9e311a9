/*
 * Uploads the manager's phone number and client id on the thread that updatePhoneAndClientId
 * starts when the number changed or was never uploaded. It first stores the number locally, then
 * makes sure control parameters exist, asking the server for them when they are missing. It then
 * calls updateClientIdAndPhoneNumber. Only a reply that ParamsUtil.isSuccess accepts marks the
 * upload as done and starts the service. Any other outcome is logged and leaves the flag as it
 * was, so the next call tries again.
 */
package com.valvalio.openplatform.listener;

import android.content.Intent;

import com.valvalio.openplatform.entity.ControlParam;
import com.valvalio.openplatform.service.ControlParamService;
import com.valvalio.openplatform.service.ServiceFactory;
import com.valvalio.openplatform.utils.LogUtil;
import com.valvalio.openplatform.utils.ParamsUtil;

import org.json.JSONObject;

final class UpdateClientTask implements Runnable {
    final WoPushPlatformManager manager;
    private final ControlParamService service;
    private final Intent intent;
    UpdateClientTask(WoPushPlatformManager manager,ControlParamService service,Intent intent) {
        this.manager = manager;
        this.service = service;
        this.intent = intent;
    }
    @Override
    public final void run() {
        boolean isSuccess = true;
        // 1.正常情况下走这里,先将电话号码信息放入数据库
        service.savePhoneNumber(manager.phoneNumber,
                false);
        // isSuccess becomes false only when missing parameters cannot be fetched; parameters that
        // already exist skip the request.
        ControlParam controlParam = service.getControlParam();
        if (controlParam == null) {
            LogUtil.showLog(
                    "WoPushPlatformManager",
                    "updatePhoneAndClientID(ControlParamService，boolean,Intent)",
                    "push manager controlParam is not exsit");
            isSuccess = service.requestParam();
            controlParam = service.getControlParam();
        } else {
            LogUtil.showLog(
                    "WoPushPlatformManager",
                    "updatePhoneAndClientID(ControlParamService，boolean,Intent)",
                    "push manager controlParam is exsit");
        }

        // A failed request, or parameters still absent after it, ends the task without sending
        // anything.
        if (isSuccess) {
            if (controlParam != null) {
                // 2.正常情况下走这里,放入数据库后,进行客户机id的更新
                try {
                    //当有新的电话号码的情况下更新一下了
                    String result = ServiceFactory.getServerService(
                            WoPushPlatformManager.context).updateClientIdAndPhoneNumber(
                                    false);
                    try {
                        // A null result and a reply that is not a success are only logged, and the
                        // upload flag stays unchanged in both cases.
                        if (result != null) {
                            JSONObject jsonObject = new JSONObject(result);
                            if (ParamsUtil.isSuccess(jsonObject)) {
                                LogUtil.showLog(
                                        "WoPushPlatformManager",
                                        "updatePhoneAndClientID(ControlParamService，boolean,Intent)",
                                        "updateClientIdAndPhoneNumber success");
                                // Setting the flag makes later updatePhoneAndClientId calls with
                                // an unchanged number return early. Example: stored "100", manager
                                // "100" and the flag true means no new upload.
                                service.changeUpdateClientPhoneFlag(true);
                                // intent is whatever updatePhoneAndClientId received: the
                                // BackgroundService start intent from WoPushPlatformManager.start,
                                // or null from ServiceStartTask.
                                WoPushPlatformManager.context.startService(intent);

                            } else {
                                LogUtil.showLog(
                                        "WoPushPlatformManager",
                                        "updatePhoneAndClientID(ControlParamService，boolean,Intent)",
                                        "updateClientIdAndPhoneNumber fail " + result);
                            }
                        } else {
                            LogUtil.showLog(
                                    "WoPushPlatformManager",
                                    "updatePhoneAndClientID(ControlParamService，boolean,Intent)",
                                    "updateClientIdAndPhoneNumber result is null");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
