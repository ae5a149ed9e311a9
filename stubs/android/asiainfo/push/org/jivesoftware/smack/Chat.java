// Stand-in for the repackaged Smack 3.x Chat the push client imports: hands on to Smack 3.2.1's Chat.
package asiainfo.push.org.jivesoftware.smack;

/**
 * 一次会话，交给 Smack 3.2.1 的 Chat。
 */
public class Chat {

	private final org.jivesoftware.smack.Chat chat;

	Chat(org.jivesoftware.smack.Chat chat) {
		this.chat = chat;
	}

	public void addMessageListener(MessageListener listener) {
		chat.addMessageListener(listener);
	}
}
