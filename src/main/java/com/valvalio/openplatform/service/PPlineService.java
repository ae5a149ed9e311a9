/*
 * Checks whether the push XMPP connection is usable and repairs it. Both restart overloads first
 * require an active, available network. They then load the control parameters, requesting them
 * from the server when none are stored, and fetch or create the XmppService. The connection counts
 * as healthy only when it exists, is connected and is authenticated. A healthy connection is
 * dropped when the server's open/close flag is not "1"; an unhealthy one is torn down and rebuilt,
 * through a ReconnectionManager or a fresh login depending on the overload.
 */
package com.valvalio.openplatform.service;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;

import asiainfo.push.org.jivesoftware.smack.ConnectionListener;
import asiainfo.push.org.jivesoftware.smack.ReconnectionManager;

import com.valvalio.openplatform.entity.ControlParam;
import com.valvalio.openplatform.utils.LogUtil;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 重新检测链接是否可用
 */
public class PPlineService {
	
	/**
	 * In this variant a broken connection is rebuilt only when the flag is "1", and the
	 * connection's own ReconnectionManager is preferred over a direct login; every outcome of the
	 * network and parameter checks is logged rather than thrown.
	 */
	public static void restart(Context context) {
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		//是否正常通信
		boolean IsRegular = true;
		// Stored parameters are read before the network check; a null here makes the code below
		// request them from the server and re-read them once that succeeds.
		ControlParamService cps = new ControlParamService(context);
		ControlParam cp = cps.getControlParam();
		// With no active network, or one that is not available, nothing is checked or reconnected;
		// the two cases only log different messages.
		if (conn.getActiveNetworkInfo() != null) {
			if (conn.getActiveNetworkInfo().isAvailable()) {
				// 是否获取service端参数
				boolean getParamSuccess = true;
				if (cp == null) {
					LogUtil.showLog("PPlineService", "restart(Context,Handler)", "PPlineService service controlParam is not exsit");
					// The boolean from requestParam gates the whole check: false skips every
					// connection step.
					getParamSuccess = cps.requestParam();
				}
				
				if (getParamSuccess) {
					LogUtil.showLog("PPlineService", "restart(Context,Handler)", "PPlineService service controlParam success");
					// Re-read so that parameters just fetched by requestParam are the ones seen
					// below.
					cp = cps.getControlParam();
					XmppService xmppService = ServiceFactory.getXmppService();
					LogUtil.showLog("PPlineService", "restart(Context,Handler)", "XmppService object="+xmppService);
					// getXmppService can yield null, in which case an instance is obtained from
					// the context-based factory method.
					if(xmppService==null){
						xmppService = ServiceFactory.getXmppServiceIntance(context);
					}
					try {
						// 检测连接是否存在
						IsRegular = xmppService.getConnection() != null ? xmppService
								.getConnection().isConnected() : false;
						LogUtil.showLog("PPlineService", "restart(Context,Handler)", "是否连接已存在："+IsRegular);
						// Healthy means all three hold: a connection object exists, it is
						// connected and it is authenticated; for example connected but not
						// authenticated gives false and the link is disconnected first, so the
						// else branch starts from a closed connection.
						if (IsRegular) {							
							// 检测连接是否认证
							IsRegular =xmppService.getConnection().isAuthenticated();
							LogUtil.showLog("PPlineService", "restart(Context,Handler)", "是否认证："+IsRegular);
							if (IsRegular == false) {
								xmppService.getConnection().disconnect();
							}
						}
						if (IsRegular) {
							LogUtil.showLog("PPlineService", "restart(Context,Handler)", " connection is all right ");
							// 检测service端，是否让客户端关闭连接
							if (cp != null&& !"1".equals(cp.getOpenClose())) {
								// Any open/close value other than "1", including null, makes the
								// client drop an otherwise healthy connection.
								LogUtil.showLog("PPlineService", "restart(Context,Handler)", "service tell client should close connection");
								xmppService.getConnection().disconnect();
							}

						} else {
							LogUtil.showLog("PPlineService", "restart(Context,Handler)", " connection is down ");
							// 检测service端，是发送开启长连接标记
							if ("1".equals(cp.getOpenClose())) {
								// Only the flag value "1" allows reconnecting; any other value
								// leaves the broken connection down.
								LogUtil.showLog("PPlineService", "restart(Context,Handler)", "白名单已开启");
								try {
									XmppService xs = ServiceFactory.getXmppServiceIntance(context);
									// With no connection object there is nothing to disconnect or
									// search for listeners, so the else branch attempts a plain
									// login instead.
									if(xs.getConnection() != null) {
										LogUtil.showLog("PPlineService", "restart(Context,Handler)", "Connection对象不为空，调用disconnect()方法");
										try {
											xs.getConnection().disconnect();
											LogUtil.showLog("PPlineService", "restart(Context,Handler)", "断开连接成功");
											LogUtil.showLog("PPlineService", "restart(Context,Handler)", "service test login again");
											// 查找连接上注册的重连管理器
											CopyOnWriteArrayList listeners = (CopyOnWriteArrayList) xs.getConnection().getConnectionListeners();
											// The listener list is scanned in order and the first
											// ReconnectionManager found wins.
											ReconnectionManager manager = null;
											for (int i = 0; i < listeners.size(); i++) {
												ConnectionListener listener = (ConnectionListener) listeners.get(i);
												if (listener instanceof ReconnectionManager) {
													manager = (ReconnectionManager) listener;
													LogUtil.showLog("PPlineService", "restart(Context,Handler)", "找到ReconnectionManager");
													break;
												}
											}
											if (manager != null) {
												Log.e("", "调用ReconnectionManager reconncet");
												// The manager is told to reconnect at once and then
												// triggered, and the method returns so no second
												// login is attempted here.
												manager.setReconnectAtOnce(true);
												manager.reconnect();
												return;
											}
											// When no manager is registered, BackgroundService is
											// stopped instead of logging in, and the method
											// returns.
											Log.e("", "关闭BackgroudnService");
											context.stopService(new Intent(context, BackgroundService.class));
											return;
										} catch(Exception e) {
											// A failure while disconnecting or scanning listeners
											// is only logged; no login follows in that case.
											LogUtil.showLog("PPlineService", "restart(Context,Handler)", "断开连接出现问题");
											e.printStackTrace();
										}
									} else {
										xs.login();
									}
								} catch (Exception e) {
									LogUtil.showLog("PPlineService", "restart(Context,Handler)", "service test login fail");
									e.printStackTrace();
								}
							}
						}
					} catch (Exception e) {
						// Exceptions from any connection call end the check, leaving only the
						// stack trace.
						e.printStackTrace();
					}
				} else {
					// 获取service端参数失败，停止检测
					LogUtil.showLog("ServiceFactory", "getXmppServiceIntance(Context)", "PPlineService service controlParam fail");
				}
			} else {
				LogUtil.showLog("PPlineService", "restart(Context,Handler)", "当前网络连接不可用");
			}
		} else {
			LogUtil.showLog("PPlineService", "restart(Context,Handler)", "当前网络服务不可用");
		}
	}

	/**
	 * 检测链接的状态，如果链接错误，重新登录。
	 * @param context
	 */
	public static void restart(Context context, Handler handler) {
		// Same health check as the other overload, but a broken connection is always rebuilt by
		// disconnect plus login regardless of the open/close flag, and no ReconnectionManager is
		// consulted.
		LogUtil.showLog("PPlineService", "restart(Context,Handler)", "check connection");
		ConnectivityManager conn = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		//是否正常通信
		boolean IsRegular = true;
		ControlParamService cps = new ControlParamService(context);
		ControlParam cp = cps.getControlParam();
		if (conn.getActiveNetworkInfo() != null) {
			if (conn.getActiveNetworkInfo().isAvailable()) {
				// 是否获取service端参数
				boolean getParamSuccess = true;
				if (cp == null) {
					LogUtil.showLog("PPlineService", "restart(Context,Handler)", "PPlineService service controlParam is not exsit");
					getParamSuccess = cps.requestParam();
				}
				
				if (getParamSuccess) {
					LogUtil.showLog("PPlineService", "restart(Context,Handler)", "PPlineService service controlParam success");
					cp = cps.getControlParam();
					XmppService xmppService = ServiceFactory.getXmppService();
					LogUtil.showLog("PPlineService", "restart(Context,Handler)", "XmppService object="+xmppService);
					if(xmppService==null){
						xmppService = ServiceFactory.getXmppServiceIntance(context);
					}
					try {
						// 检测连接是否存在
						IsRegular = xmppService.getConnection() != null ? xmppService
								.getConnection().isConnected() : false;
						LogUtil.showLog("PPlineService", "restart(Context,Handler)", "是否连接已存在："+IsRegular);
						if (IsRegular) {							
							// 检测连接是否认证
							IsRegular =xmppService.getConnection().isAuthenticated();
							LogUtil.showLog("PPlineService", "restart(Context,Handler)", "是否认证："+IsRegular);
							if (IsRegular == false) {
								xmppService.getConnection().disconnect();
							}
						}
						if (IsRegular) {
							LogUtil.showLog("PPlineService", "restart(Context,Handler)", " connection is all right ");
							// 检测service端，是否让客户端关闭连接
							if (cp != null&& !"1".equals(cp.getOpenClose())) {
								LogUtil.showLog("PPlineService", "restart(Context,Handler)", "service tell client should close connection");
								xmppService.getConnection().disconnect();
							}

						} else {
							LogUtil.showLog("PPlineService", "restart(Context,Handler)", " connection is down ");
							LogUtil.showLog("PPlineService", "restart(Context,Handler)", "白名单已开启");
							try {
								// Unlike the other overload, the open/close flag is not checked
								// before reconnecting.
								XmppService xs = ServiceFactory.getXmppServiceIntance(context);
								if(xs.getConnection() != null) {
									LogUtil.showLog("PPlineService", "restart(Context,Handler)", "Connection对象不为空，调用disconnect()方法");
									try {
										xs.getConnection().disconnect();
										LogUtil.showLog("PPlineService", "restart(Context,Handler)", "断开连接成功");
									} catch(Exception e) {
										// A failed disconnect is logged and the login below is
										// still attempted.
										LogUtil.showLog("PPlineService", "restart(Context,Handler)", "断开连接出现问题");
										e.printStackTrace();
									}
								}
								LogUtil.showLog("PPlineService", "restart(Context,Handler)", "service test login again");
								// 重试登录
								if (!xs.login()) {
									// A login that returns false is only logged.
									LogUtil.showLog("PPlineService", "restart(Context,Handler)","retest login fail check server service");
								}

							} catch (Exception e) {
								LogUtil.showLog("PPlineService", "restart(Context,Handler)", "service test login fail");
								e.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					// 获取service端参数失败，停止检测
					LogUtil.showLog("ServiceFactory", "getXmppServiceIntance(Context)", "PPlineService service controlParam fail");
				}
			} else {
				LogUtil.showLog("PPlineService", "restart(Context,Handler)", "当前网络连接不可用");
			}
		} else {
			LogUtil.showLog("PPlineService", "restart(Context,Handler)", "当前网络服务不可用");
		}
	}
}
