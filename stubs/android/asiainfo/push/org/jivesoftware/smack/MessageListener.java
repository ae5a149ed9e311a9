// Stand-in for the repackaged Smack 3.x MessageListener: a Smack 3.2.1 MessageListener that hands on the shim's types.
package asiainfo.push.org.jivesoftware.smack;

import asiainfo.push.org.jivesoftware.smack.packet.Message;

/**
 * 收到会话消息。
 */
public interface MessageListener extends org.jivesoftware.smack.MessageListener {

	void processMessage(Chat chat, Message message);

	@Override
	default void processMessage(org.jivesoftware.smack.Chat chat, org.jivesoftware.smack.packet.Message message) {
		processMessage(new Chat(chat), new Message(message));
	}
}
