// Stand-in for the repackaged Smack 3.x Message packet: hands on to Smack 3.2.1's Message.
package asiainfo.push.org.jivesoftware.smack.packet;

/**
 * 一条消息。
 */
public class Message {

	private final org.jivesoftware.smack.packet.Message message;

	public Message(org.jivesoftware.smack.packet.Message message) {
		this.message = message;
	}

	public String getBody() {
		return message.getBody();
	}

	public String toXML() {
		return message.toXML();
	}
}
