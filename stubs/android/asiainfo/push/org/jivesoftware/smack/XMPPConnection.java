// Stand-in for the repackaged Smack 3.x XMPPConnection: hands on to Smack 3.2.1's XMPPConnection, with its listener list public.
package asiainfo.push.org.jivesoftware.smack;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;

/**
 * 到 XMPP 服务器的连接。Smack 自己的重连关闭，由本包的 ReconnectionManager 负责。
 */
public class XMPPConnection {

	private final ConnectionConfiguration config;
	private org.jivesoftware.smack.XMPPConnection connection;
	private final CopyOnWriteArrayList<ConnectionListener> listeners = new CopyOnWriteArrayList<ConnectionListener>();
	private final CopyOnWriteArrayList<ChatManagerListener> chatListeners = new CopyOnWriteArrayList<ChatManagerListener>();
	private String user;
	private String password;
	private String resource;

	public XMPPConnection(String host, int port) {
		config = new ConnectionConfiguration(host, port);
		config.setReconnectionAllowed(false);
		connection = new org.jivesoftware.smack.XMPPConnection(config);
	}

	/**
	 * 连接。Smack 断开时丢掉会话管理器的包监听，也只在连着时收监听，所以每次用新的连接，连上后登记监听
	 */
	public void connect() throws XMPPException {
		connection = new org.jivesoftware.smack.XMPPConnection(config);
		connection.connect();
		for (ConnectionListener listener : listeners) {
			connection.addConnectionListener(listener);
		}
		for (ChatManagerListener listener : chatListeners) {
			connection.getChatManager().addChatListener(listener);
		}
	}

	public void login(String user, String password, String resource) throws XMPPException {
		this.user = user;
		this.password = password;
		this.resource = resource;
		connection.login(user, password, resource);
	}

	/** 用上次的账号重新连接并登录 */
	void relogin() throws XMPPException {
		if (!connection.isConnected()) {
			connect();
		}
		if (!connection.isAuthenticated()) {
			connection.login(user, password, resource);
		}
	}

	public boolean isConnected() {
		return connection.isConnected();
	}

	public boolean isAuthenticated() {
		return connection.isAuthenticated();
	}

	public void disconnect() {
		connection.disconnect();
	}

	public String getUser() {
		return connection.getUser();
	}

	public String getServiceName() {
		return connection.getServiceName();
	}

	public void sendPacket(Packet packet) {
		connection.sendPacket(packet);
	}

	/** 会话监听，下次连上时登记 */
	public void addChatListener(ChatManagerListener listener) {
		chatListeners.add(listener);
	}

	/** 连接监听，下次连上时登记 */
	public void addConnectionListener(ConnectionListener listener) {
		// Only stored, and handed to the live connection on the next connect(), so one added after
		// connecting hears nothing until then; Smack 3.x's Connection puts it straight into the
		// list it reports to.
		listeners.add(listener);
	}

	/**
	 * Public and returns the stored list itself; in Smack 3.x's Connection this getter is
	 * protected.
	 */
	public Collection<ConnectionListener> getConnectionListeners() {
		return listeners;
	}
}
