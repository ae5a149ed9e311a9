// Stand-in for the repackaged Smack 3.x ChatManagerListener: a Smack 3.2.1 ChatManagerListener that hands on the shim's Chat.
package asiainfo.push.org.jivesoftware.smack;

/**
 * 新会话建立。
 */
public interface ChatManagerListener extends org.jivesoftware.smack.ChatManagerListener {

	void chatCreated(Chat chat, boolean createdLocally);

	@Override
	default void chatCreated(org.jivesoftware.smack.Chat chat, boolean createdLocally) {
		chatCreated(new Chat(chat), createdLocally);
	}
}
