/*
 * Keeps the push long connection over XMPP. login reads the stored ControlParam and client id. On
 * first use it builds one connection with a ReconnectionManager and a chat listener for incoming
 * messages, then connects and authenticates as needed and subscribes to the stored node. beat
 * sends presence to stay online. subNodeWithName and delNodeWithName send pubsub requests on their
 * own threads and do nothing until the connection is authenticated.
 */
package com.valvalio.openplatform.service;

import android.content.Context;
import android.content.Intent;

import asiainfo.push.org.jivesoftware.smack.ReconnectionManager;
import asiainfo.push.org.jivesoftware.smack.XMPPConnection;

import com.valvalio.openplatform.entity.ControlParam;
import com.valvalio.openplatform.listener.TigaseClientChatListener;
import com.valvalio.openplatform.utils.LogUtil;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 推送的长连接：连到配置给的 XMPP 服务器，以客户机 id 登录，收消息，订阅节点
 */
public class XmppService {

	private static final String RESOURCE = "push";

	private final Context context;
	/**
	 * Created once by login and reused afterwards, even if the configured server or port later
	 * changes.
	 */
	private XMPPConnection connection;

	XmppService(Context context) {
		this.context = context;
	}

	/** 连接，还没连过时为 null */
	public XMPPConnection getConnection() {
		return connection;
	}

	/**
	 * 连到配置给的服务器，以客户机 id 登录（账号和密码都是它），再订阅本应用的节点。
	 * 登录后 BackgroundService 不再为启动命令登录
	 * @return 还没有配置或客户机 id 时为 false
	 */
	public synchronized boolean login() throws Exception {
		ControlParamService params = new ControlParamService(context);
		ControlParam param = params.getControlParam();
		String clientId = params.getClientId();
		// Nothing connects until both the configuration and a client id are stored.
		if (param == null || clientId == null) {
			return false;
		}
		if (connection == null) {
			// parseInt throws NumberFormatException for a non-numeric port, and login passes it on
			// to its caller.
			connection = new XMPPConnection(param.getServiceUrl(), Integer.parseInt(param.getServicePort()));
			new ReconnectionManager(connection);
			connection.addChatListener(new TigaseClientChatListener(context));
		}
		if (!connection.isConnected()) {
			connection.connect();
		}
		// The client id serves as both username and password; the app info upload broadcast goes
		// out only when this call actually logs in, not when the connection is already
		// authenticated.
		if (!connection.isAuthenticated()) {
			connection.login(clientId, clientId, RESOURCE);
			// 登录之后上传应用信息
			context.sendBroadcast(new Intent(context, ReconnectionReceiver.class).setAction(ReconnectionReceiver.APPINFO_UPLOAD_ACTION));
		}
		BackgroundService.startFlag = true;
		LogUtil.showLog("XmppService", "login()", "login " + connection.getUser());
		String node = params.getNodeAddress();
		// An empty stored node address skips the subscription.
		if (!node.equals("")) {
			subNodeWithName(node);
		}
		return true;
	}

	/** 心跳：告诉服务器仍在线 */
	public void beat() {
		if (connection != null && connection.isAuthenticated()) {
			connection.sendPacket(new Presence(Presence.Type.available));
		}
	}

	/** 订阅节点（在新线程里发送） */
	public void subNodeWithName(String node) {
		pubsub("subscribe", node);
	}

	/** 退订节点（在新线程里发送） */
	public void delNodeWithName(String node) {
		pubsub("unsubscribe", node);
	}

	private void pubsub(final String action, final String node) {
		// Copied into a final local so the thread works on the connection checked here.
		final XMPPConnection connection = this.connection;
		if (connection == null || !connection.isAuthenticated()) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				IQ iq = new IQ() {
					@Override
					public String getChildElementXML() {
						// The node name is XML-escaped, and the jid is the bare address of the
						// logged-in user, e.g. "abc@host/push" becomes "abc@host".
						return "<pubsub xmlns='http://jabber.org/protocol/pubsub'><" + action + " node='"
								+ StringUtils.escapeForXML(node) + "' jid='"
								+ StringUtils.parseBareAddress(connection.getUser()) + "'/></pubsub>";
					}
				};
				iq.setType(IQ.Type.SET);
				// Sent to the pubsub component of the server, e.g. service name "host" gives
				// "pubsub.host".
				iq.setTo("pubsub." + connection.getServiceName());
				connection.sendPacket(iq);
				LogUtil.showLog("XmppService", "pubsub(String,String)", action + " " + node);
			}
		}.start();
	}
}
