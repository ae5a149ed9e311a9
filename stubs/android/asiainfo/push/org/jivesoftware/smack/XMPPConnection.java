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

	private final org.jivesoftware.smack.XMPPConnection connection;
	private final CopyOnWriteArrayList<ConnectionListener> listeners = new CopyOnWriteArrayList<ConnectionListener>();
	private final CopyOnWriteArrayList<ChatManagerListener> chatListeners = new CopyOnWriteArrayList<ChatManagerListener>();
	private String user;
	private String password;
	private String resource;

	public XMPPConnection(String host, int port) {
		ConnectionConfiguration config = new ConnectionConfiguration(host, port);
		config.setReconnectionAllowed(false);
		connection = new org.jivesoftware.smack.XMPPConnection(config);
	}

	/** 连接；断开后 Smack 会丢掉会话监听，这里重新登记 */
	public void connect() throws XMPPException {
		connection.connect();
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

	public void addChatListener(ChatManagerListener listener) {
		chatListeners.add(listener);
		connection.getChatManager().addChatListener(listener);
	}

	public void addConnectionListener(ConnectionListener listener) {
		listeners.add(listener);
		connection.addConnectionListener(listener);
	}

	public Collection<ConnectionListener> getConnectionListeners() {
		return listeners;
	}
}
