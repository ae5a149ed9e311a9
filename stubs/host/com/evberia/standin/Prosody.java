// Stand-in for the push platform's XMPP server: runs Debian's prosody from prosody.cfg.lua on a free loopback port;
// accounts, nodes and pushes go through Smack 3.2.1 logged in as the platform's own account.
package com.evberia.standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 推送平台的 XMPP 服务（prosody）。平台自己的账号 push 用来建节点、发推送。
 */
public final class Prosody {

	/** XMPP 域名，即配置里下发的 whiteDomain */
	public static final String DOMAIN = "localhost";
	private static final String PUBSUB = "http://jabber.org/protocol/pubsub";

	private static Process process;
	private static Path dir;
	private static int port;
	private static XMPPConnection platform;

	private Prosody() {
	}

	/** 在空闲的本机端口上启动 prosody，注册并登录平台账号 */
	static void start() throws IOException {
		if (process != null) {
			return;
		}
		dir = Files.createTempDirectory("prosody");
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		String config;
		try (InputStream in = Prosody.class.getResourceAsStream("prosody.cfg.lua")) {
			config = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Path file = dir.resolve("prosody.cfg.lua");
		Files.writeString(file, config.replace("@PORT@", String.valueOf(port)).replace("@DIR@", dir.toString()));
		process = new ProcessBuilder("prosody", "--config", file.toString(), "-F").redirectErrorStream(true)
				.redirectOutput(dir.resolve("console.log").toFile()).start();
		try {
			for (int i = 0;; i++) {
				try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
					break;
				} catch (IOException e) {
					if (i == 100 || !process.isAlive()) {
						throw new IOException("prosody did not start: " + Files.readString(dir.resolve("console.log")), e);
					}
					Thread.sleep(100);
				}
			}
			String password = UUID.randomUUID().toString();
			register("push", password);
			platform = connect();
			platform.login("push", password, "platform");
		} catch (XMPPException | InterruptedException e) {
			throw new IOException(e);
		}
	}

	/** 停止 prosody，删去它的数据 */
	static void stop() {
		if (process == null) {
			return;
		}
		platform.disconnect();
		process.destroy();
		try {
			process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		process = null;
		deleteAll(dir.toFile());
	}

	private static void deleteAll(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteAll(child);
			}
		}
		file.delete();
	}

	public static int port() {
		return port;
	}

	/** 带内注册一个账号 */
	static void register(String user, String password) throws XMPPException {
		XMPPConnection connection = connect();
		try {
			connection.getAccountManager().createAccount(user, password);
		} finally {
			connection.disconnect();
		}
	}

	/** 建一个节点：开放订阅，通知为 normal 消息（客户端的会话监听收得到） */
	static void createNode(String node) throws XMPPException {
		iq("<pubsub xmlns='" + PUBSUB + "'><create node='" + StringUtils.escapeForXML(node) + "'/><configure>"
				+ "<x xmlns='jabber:x:data' type='submit'><field var='FORM_TYPE' type='hidden'><value>" + PUBSUB
				+ "#node_config</value></field><field var='pubsub#notification_type'><value>normal</value></field>"
				+ "</x></configure></pubsub>");
	}

	/** 推送：以平台账号把报文作为会话消息发给客户机 */
	public static void send(String clientId, String json) {
		Message message = new Message(clientId + "@" + DOMAIN, Message.Type.chat);
		message.setBody(json);
		platform.sendPacket(message);
	}

	/** 向节点发布报文，订阅者收到无正文的事件消息 */
	public static void publish(String node, String json) throws XMPPException {
		iq("<pubsub xmlns='" + PUBSUB + "'><publish node='" + StringUtils.escapeForXML(node) + "'><item>"
				+ "<json xmlns='urn:xmpp:json:0'>" + StringUtils.escapeForXML(json) + "</json></item></publish></pubsub>");
	}

	private static XMPPConnection connect() throws XMPPException {
		ConnectionConfiguration config = new ConnectionConfiguration(DOMAIN, port);
		config.setReconnectionAllowed(false);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		return connection;
	}

	/** 发一个 set 请求给 pubsub 服务，等它的应答 */
	private static void iq(final String child) throws XMPPException {
		IQ iq = new IQ() {
			@Override
			public String getChildElementXML() {
				return child;
			}
		};
		iq.setType(IQ.Type.SET);
		iq.setTo("pubsub." + DOMAIN);
		PacketCollector collector = platform.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
		platform.sendPacket(iq);
		IQ answer = (IQ) collector.nextResult(5000);
		collector.cancel();
		if (answer == null || answer.getType() == IQ.Type.ERROR) {
			throw new XMPPException(answer == null ? "no answer" : answer.getError().toString());
		}
	}
}
