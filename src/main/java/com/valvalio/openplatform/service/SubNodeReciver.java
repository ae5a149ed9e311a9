/*
 * Handles the push platform's broadcasts by action: subscribing or unsubscribing a node,
 * displaying or delegating a received push message, restarting the push platform after boot,
 * package removal or a destroy signal, and acting on a tapped notification. Received messages of
 * type 1 or 3 become notifications whose tap sends a broadcast back to this receiver with action
 * "com.platform.messagehandle", carrying what to do. That broadcast reports the click, then opens
 * a URL, launches an app or starts the download service. Sound and vibration are added only
 * outside the quiet period stored in the control parameters.
 */
package com.valvalio.openplatform.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.valvalio.openplatform.entity.DownloadMessage;
import com.valvalio.openplatform.entity.PageMessage;
import com.valvalio.openplatform.entity.PushMessage;
import com.valvalio.openplatform.listener.WoPushPlatformManager;
import com.valvalio.openplatform.utils.LogUtil;
import com.valvalio.openplatform.utils.ParamsUtil;

import java.util.Random;

/**
 * 收到push消息之后，通过此广播处理。
 * 如：是订阅/退订节点，还是显示通知，或处理通知的点击
 */
public class SubNodeReciver extends BroadcastReceiver{
	 /**
	  * Shared by every instance in the process; each notification advances it, cycling 1, 2, …,
	  * 100, then back to 1. Distinct request codes stop FLAG_UPDATE_CURRENT from overwriting the
	  * extras of an earlier notification, since PendingIntent matching ignores extras.
	  */
	 private static int requestCode = 0;
	 /**
	 * 点亮屏幕
	 * @param context 上下文
	 */
		private static void acquireWakeLock(Context context) {
	        PowerManager pm = (PowerManager) context
	                .getSystemService(Context.POWER_SERVICE);
	        PowerManager.WakeLock wakeLock = pm
	                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
	                        | PowerManager.ACQUIRE_CAUSES_WAKEUP
	                        | PowerManager.ON_AFTER_RELEASE,"wake");
	        // The timeout releases the lock after 5 seconds without an explicit release call;
	        // ON_AFTER_RELEASE keeps the screen lit a little longer afterwards.
	        wakeLock.acquire(5000);
	    }
	/**
	 * Leaves the builder unchanged during the quiet period or when both flags are false. Sound
	 * comes from the system notification-sound setting; vibration uses type 0 repeated twice,
	 * which getVibration turns into {0, 200, 300, 200}.
	 */
	private void applySoundAndVibration (Context context, NotificationCompat.Builder builder,boolean isPlaySound, boolean isPlayVibrate) {
		String openningSound =null;
		long[] vibrate =null;
		//如果不是免打扰时间的话就可以进行响铃和震动
		Log.e("", "是否夜间模式："+isQuietTime(context));
		if(!isQuietTime(context)){
			 if(isPlaySound)
				 openningSound="content://settings/system/notification_sound";
			 if(isPlayVibrate)
				 vibrate = getVibration(0, 2);
			 //声音或震动开启时设置到通知上
			 if(isPlaySound || isPlayVibrate){
				 if (openningSound != null && !TextUtils.isEmpty(openningSound)){
					builder.setSound(Uri.parse(openningSound));
				 }
				 if (vibrate != null) {
					builder.setVibrate(vibrate);
				 }
			}
		}
	}
	/**
	 * 判断当前系统时间是否在用户设置的免打扰时间段
	 * @param context
	 */
	private static boolean isQuietTime(Context context){
		ControlParamService service = new ControlParamService(context);
		String startTime = service.getQuiteTimeStarts();
		String endTime = service.getQuiteTimeEnds();
		Log.e("", "开始时间："+startTime+" 结束时间："+endTime);
	    // Both times must contain a colon with numbers on each side; otherwise parseInt or the
	    // array index throws, and nothing on this path catches it.
	    Integer starts_Hour = Integer.parseInt(startTime.split(":")[0]);
	    Integer starts_Minute = Integer.parseInt(startTime.split(":")[1]);
	    Integer ends_Hour = Integer.parseInt(endTime.split(":")[0]);
	    Integer ends_Minute = Integer.parseInt(endTime.split(":")[1]);
	    Time t = new Time();
	    t.setToNow();
	    // Times are compared as minutes since midnight, e.g. 22:00 is 1320 and 07:00 is 420; equal
	    // start and end means no quiet period.
	    Integer currentTimes = t.hour*60+t.minute;
	    Integer showStart = starts_Hour*60+starts_Minute;
	    Integer showEnd = ends_Hour*60+ends_Minute;
	    boolean isInTime=false;
	    if(showStart.equals(showEnd)){
	    	
	    }else if(showStart>showEnd){
	    	//跨过零点：当前时间比开始时间大，或者比结束时间小
	    	if(currentTimes>=showStart || currentTimes<=showEnd){
	    		isInTime = true;
	    	}
	    }else if(
	    		   //当前时间比开始时间大，比结束时间小
	    		   (currentTimes>=showStart && currentTimes<=showEnd)
	    		  ){
	    	isInTime = true;
	    }
	    // Worked example: quiet 22:00–07:00 gives start 1320 > end 420, so the wrap branch
	    // applies; 23:30 (1410) and 06:00 (360) are quiet, 12:00 (720) is not. Both bounds are
	    // inclusive.
	    return isInTime;
	}
	/**
	 * 构造震动的时长数组
	 * 
	 * @param type 震动的方式
	 * @param size 震动的次数
	 * @return 震动时长数组，第一个值为0
	 */
		public long[] getVibration(int type,int size){
			long[] vibrate;
			//构造定的一些提醒方式。
			 long[] vibrate1 = { 300, 200};
			 long[] vibrate2 = { 100, 200};
			 long[] vibrate3 = { 100, 500};
			 long[] vibrate4 = { 200, 200};
			 long[] vibrate5 = { 200, 500};
			 long[] vibrate6 = { 500, 500};
			 // Types 1 to 5 pick the second through sixth pairs; any other value, including 0,
			 // falls back to {300, 200}.
			 switch(type)
		    	{
		         case 1: 
		        	 vibrate = vibrate2;
		        	 break;
		         case 2: 
		        	 vibrate = vibrate3;
		        	 break;
		         case 3: 
		        	 vibrate = vibrate4;
		        	 break;
		         case 4: 
		        	 vibrate = vibrate5;
		        	 break;
		         case 5: 
		        	 vibrate = vibrate6;
		        	 break;
		         default:vibrate =vibrate1;
		        }
			 //根据震动的次数修改震动总时长。及总长度
			long[] vibrateA = new long[size*vibrate.length];
			for(int i=0;i<size;i++){
				System.arraycopy(vibrate, 0, vibrateA, i*vibrate.length, vibrate.length);
			}
			//把第一个设为0，即立即开始震动
			vibrateA[0]=0;
			return vibrateA;
		}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		   String action = intent.getAction();        
		   // Supplies the notification ids, so a new notification normally does not replace an
		   // earlier one.
		   Random rand= new Random();
		   // nodeType "1" subscribes to nodeName; "0" unsubscribes and also notifies the server
		   // for app_key; other types, or no XMPP instance, do nothing.
		   if(action.equals("push.mail.com.cn.sub")){
			   String nodeName = intent.getStringExtra("nodeName");
			   try {
				    XmppService xmpp = ServiceFactory.getXmppService();
				    if(xmpp != null){
				    	String type = intent.getStringExtra("nodeType");
				    	if("1".equals(type)){
				   			xmpp.subNodeWithName(nodeName);
				   		}else if("0".equals(type)){
				   			xmpp.delNodeWithName(nodeName);
				   			ServerService server =  ServiceFactory.getServerService(context);
				   			server.setNotificationToServer(intent.getStringExtra("app_key"));
				   		}
				    }
				    
				} catch (Exception e) {
					LogUtil.showLog("SubNodeReciver", "onReceive()", "sub node fail");
					e.printStackTrace();
				}
			   LogUtil.showLog("SubNodeReciver", "onReceive()", "sub node success");
		   }else if(action.equals("push.mail.com.cn.recv")){
			   //取得报文信息
			  String message1 =  intent.getStringExtra("message");
			  /*
			   * 根据msg_type进行判断：
			   * 1-非透传消息，在通知栏显示
			   * 3-特殊通知消息，在通知栏显示
			   * 其他-交给配置的执行类处理，不显示
			   */
			  PushMessage pushMessage = ParamsUtil.formatStringtoJson(message1);
			  String app_key = pushMessage.getApp_key();
			  // Messages whose app_key fails judgeApplicationInfo are ignored entirely.
			  if(ParamsUtil.judgeApplicationInfo(app_key, context)){
				// Types other than 1 and 3 end up with the configured payload class; types 1 and 3
				// take the notification branch below.
				if(!pushMessage.getMsg_type().equals("1") && !pushMessage.getMsg_type().equals("3")){
					if(pushMessage.getMsg_type().equals("3")){
						Log.e("", "特殊消息");
					    NotificationManager notificationManager = (NotificationManager) 
							  context.getSystemService(Context.NOTIFICATION_SERVICE);
					  ControlParamService service = new ControlParamService(context);
					  NotificationCompat.Builder builder = new NotificationCompat.Builder(context); 
					  builder.setSmallIcon(service.getSpecialIcon());
			          builder.setWhen(System.currentTimeMillis());  
			          //点击通知条时交给本接收器处理
						Intent intent2 = new Intent();
						intent2.setClass(context, SubNodeReciver.class);
						intent2.setAction("com.platform.messagehandle");
						//判断要进行什么类型的内容 。是url或者是package_name
						if(pushMessage.getReceived_action().equals("1")){
							intent2.putExtra("url", ((PageMessage)pushMessage).getWeb_url());
							intent2.putExtra("action", "1");
						}else if(pushMessage.getReceived_action().equals("2")){
							Log.e("", "content = "+pushMessage.getMsg_content());
							String package_name = pushMessage.getApp_package();
							intent2.putExtra("action", "2");
							intent2.putExtra("package_name", package_name);
						}else if(pushMessage.getReceived_action().equals("3") ){
							DownloadMessage dm = (DownloadMessage)pushMessage;
							String app_url = dm.getApp_url();
							intent2.putExtra("app_name", dm.getApp_name());
							intent2.putExtra("app_url", app_url);
							intent2.putExtra("confirm_content", dm.getConfirm_content());
							intent2.putExtra("confirm_title", dm.getConfrim_title());
							intent2.putExtra("left_button_name", dm.getLeft_button_name());
							intent2.putExtra("right_button_name", dm.getRight_button_name());
							intent2.putExtra("action", "3");
						}
						intent2.putExtra("task_id", pushMessage.getTask_id());
						intent2.putExtra("msg_appkey", app_key);
						//每个通知使用不同的requestCode，在1到100之间循环
						if(requestCode==100){
							requestCode =1;
						}else{
							requestCode++;
						}
							
						LogUtil.showLog("","","start FilterService  "+requestCode); 
						PendingIntent pintent = PendingIntent.getBroadcast(context, requestCode, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
						
						//当声音震动都是开启状态时
						if(pushMessage.getAlert().equals("1")&&pushMessage.getVibrate().equals("1")){
							applySoundAndVibration(context,builder,true,true);
							
						}else if(pushMessage.getAlert().equals("1")){
							applySoundAndVibration(context, builder, true, false);
							
						}else if (pushMessage.getVibrate().equals("1")) {
							applySoundAndVibration(context, builder, false, true);
						}
						builder.setContentTitle(pushMessage.getMsg_title());
			          builder.setContentText(pushMessage.getMsg_content());                
			          builder.setContentIntent(pintent); 
			          if(pushMessage.getIs_wakeup() != null && !pushMessage.getIs_wakeup().trim().equals("")){
				          acquireWakeLock(context);
				      }
			          Notification notification=builder.getNotification();
			          //设置通知栏中对应的消息为点击后自动消失
			          notification.flags=Notification.FLAG_AUTO_CANCEL;
					  notificationManager.notify(rand.nextInt(), notification);
					}else{
						// The class comes from the application's "payload_message" setting and
						// needs an accessible no-argument constructor and PushMessageExecute; it
						// receives the raw message string. A missing class, failed construction or
						// wrong type is printed and the message dropped.
						String classPath = ParamsUtil.getParamFromApplication("payload_message", context);
			    		if(classPath != null){
			    			try {
			    				//如果在主配置文件里面有正确的配置，并且配置的class存在
						        Class<?> classInfo = Class.forName(classPath);
						      //并且对应的类里面有实现方法
					            PushMessageExecute payload = (PushMessageExecute) classInfo.newInstance();
					            payload.execute(context, message1);
			    			}catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						LogUtil.showLog("SubNodeReciver", "onReceive()", "can not find execute class,check config please");
					}
					}
				}else{
						// Type 3 uses the special icon; type 1 uses the icon registered for this
						// app_key.
						Log.e("SubNodeReciver", "非透传消息进行处理");
					  NotificationManager notificationManager = (NotificationManager) 
							  context.getSystemService(Context.NOTIFICATION_SERVICE);
					//根据appkey取到对应的icon
					  ControlParamService service = new ControlParamService(context);
					  NotificationCompat.Builder builder = new NotificationCompat.Builder(context); 
					  if(pushMessage.getMsg_type().equals("3"))
						  builder.setSmallIcon(service.getSpecialIcon());
					  else
						  builder.setSmallIcon(service.getIcon(app_key));
			          builder.setWhen(System.currentTimeMillis());  
			          Log.e("",app_key+" ICON="+service.getIcon(app_key));
			          //点击通知条时交给本接收器处理
						Intent intent1 = new Intent(context,SubNodeReciver.class);
						intent1.setAction("com.platform.messagehandle");
						//判断要进行什么类型的内容 。是url或者是package_name
						if(pushMessage.getReceived_action().equals("1")){
							intent1.putExtra("url", ((PageMessage)pushMessage).getWeb_url());
							intent1.putExtra("action", "1");
						}else if(pushMessage.getReceived_action().equals("2")){
							Log.e("", "content = "+pushMessage.getMsg_content());
							String package_name = pushMessage.getApp_package();
							intent1.putExtra("action", "2");
							intent1.putExtra("package_name", package_name);
						}else if(pushMessage.getReceived_action().equals("3") ){
							DownloadMessage dm = (DownloadMessage)pushMessage;
							String app_url = dm.getApp_url();
							intent1.putExtra("app_name", dm.getApp_name());
							intent1.putExtra("app_url", app_url);
							intent1.putExtra("confirm_content", dm.getConfirm_content());
							intent1.putExtra("confirm_title", dm.getConfrim_title());
							intent1.putExtra("left_button_name", dm.getLeft_button_name());
							intent1.putExtra("right_button_name", dm.getRight_button_name());
							intent1.putExtra("action", "3");
						}
						intent1.putExtra("task_id", pushMessage.getTask_id());
						intent1.putExtra("msg_appkey", app_key);
						//每个通知使用不同的requestCode，在1到100之间循环
						if(requestCode==100){
							requestCode =1;
						}else{
							requestCode++;
						}
							
						LogUtil.showLog("","","start FilterService");
						PendingIntent pintent = PendingIntent.getBroadcast(context, requestCode, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
						
						//当声音震动都是开启状态时
						if(pushMessage.getAlert().equals("1")&&pushMessage.getVibrate().equals("1")){
							applySoundAndVibration(context,builder,true,true);
							
						}else if(pushMessage.getAlert().equals("1")){
							applySoundAndVibration(context, builder, true, false);
							
						}else if (pushMessage.getVibrate().equals("1")) {
							applySoundAndVibration(context, builder, false, true);
						}
						builder.setContentTitle(pushMessage.getMsg_title());
			          builder.setContentText(pushMessage.getMsg_content());                
			          builder.setContentIntent(pintent); 
			          // Any non-blank is_wakeup value lights the screen.
			          if(pushMessage.getIs_wakeup() != null && !pushMessage.getIs_wakeup().trim().equals("")){
				          acquireWakeLock(context);
				      }
			          Notification notification=builder.getNotification();
			          //设置通知栏中对应的消息为点击后自动消失
			          notification.flags=Notification.FLAG_AUTO_CANCEL;
					  notificationManager.notify(rand.nextInt(), notification);
				}
			  }
		   }else if(action.equals(Intent.ACTION_PACKAGE_REMOVED) || action.equals("push.mail.com.cn.destory")||action.equals(Intent.ACTION_BOOT_COMPLETED)){
			   //重新启动推送服务
			   LogUtil.showLog("SubNodeReciver", "onReceive()", "["+action+"]");
			   // The manager is rebuilt from the stored phone number and the icon registered for
			   // this app's own key, then started.
			   ControlParamService cps = new ControlParamService(context);
			   WoPushPlatformManager wpsm = WoPushPlatformManager.getInstance(context, cps.getPhoneNumber(), cps.getIcon(ParamsUtil.getAppKey(context)));
			   wpsm.start();
			   
			    
		   }else if(action.equals("com.platform.messagehandle")){
			   // The click is reported on a new thread because onReceive runs on the main thread,
			   // where network calls are not allowed; the action extra then selects what opens.
			   String status = intent.getStringExtra("action");
			   String task_id = intent.getStringExtra("task_id");
			   String appKey = intent.getStringExtra("msg_appkey");
			   Log.e("FilterService", "上传点击事件taskId="+task_id+" type=2 appKey="+appKey);
			   new Thread(new MessageClickReportTask(this, context,task_id,appKey)).start();
				if("1".equals(status)){
					String url = intent.getStringExtra("url");
					Log.e("", "Filter url="+url);
					Uri uri = Uri.parse(url);
					Intent intent1 = new Intent(Intent.ACTION_VIEW,uri);
					intent1.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
							|Intent.FLAG_ACTIVITY_SINGLE_TOP
							|Intent.FLAG_FROM_BACKGROUND
							);
					//从广播中启动Activity需要新的task
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent1);
				}else if("2".equals(status)){
					PackageManager packageManager = context.getPackageManager();
					String package_name = intent.getStringExtra("package_name");
					//没有包名或没有安装相对应的应用时，直接不进行处理
					if(package_name == null || package_name.trim().equals("")){
						return;
					}
					Intent intent1 = packageManager.getLaunchIntentForPackage(package_name);
					// A package that is not installed or has no launcher activity yields null, so
					// the tap only reports the click.
					if(intent1 == null){
						return;
					}
					intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
								     Intent.FLAG_ACTIVITY_CLEAR_TOP
							        );
					context.startActivity(intent1);
				}else if("3".equals(status)){
					//启动DownloadService 因为可以在后台进行下载不会被强制关闭
					Intent intent1 = new Intent(context,DownloadService.class);
					// Every extra of the tap broadcast, including app_url and the confirm texts,
					// is forwarded to the download service.
					intent1.putExtras(intent.getExtras());
					context.startService(intent1);
				}
		   }
	}
}
