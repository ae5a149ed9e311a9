// Stand-in for the repackaged Smack 3.x ReconnectionManager: reconnects and logs in again through the shim's XMPPConnection.
package asiainfo.push.org.jivesoftware.smack;

/**
 * 连接出错时重连；setReconnectAtOnce(true) 时下一次重连不等待。
 */
public class ReconnectionManager implements ConnectionListener {

	/** 出错后等待多久再重连（毫秒） */
	private static final int DELAY = 10000;

	private final XMPPConnection connection;
	private volatile boolean reconnectAtOnce;

	public ReconnectionManager(XMPPConnection connection) {
		this.connection = connection;
		connection.addConnectionListener(this);
	}

	public void setReconnectAtOnce(boolean reconnectAtOnce) {
		this.reconnectAtOnce = reconnectAtOnce;
	}

	/** 在新线程里重新连接并登录 */
	public void reconnect() {
		new Thread("Smack Reconnection") {
			@Override
			public void run() {
				try {
					if (!reconnectAtOnce) {
						Thread.sleep(DELAY);
					}
					reconnectAtOnce = false;
					// One attempt only: a failure is printed and not retried, unlike Smack 3.x's
					// ReconnectionManager, which keeps retrying with growing delays.
					connection.relogin();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	@Override
	public void connectionClosedOnError(Exception e) {
		reconnect();
	}

	@Override
	public void connectionClosed() {
	}

	@Override
	public void reconnectingIn(int seconds) {
	}

	@Override
	public void reconnectionSuccessful() {
	}

	@Override
	public void reconnectionFailed(Exception e) {
	}
}
