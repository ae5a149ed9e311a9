// Stand-in for the repackaged Smack 3.x ConnectionListener: Smack 3.2.1's ConnectionListener under the shim's name.
package asiainfo.push.org.jivesoftware.smack;

/**
 * 连接状态的监听。
 */
public interface ConnectionListener extends org.jivesoftware.smack.ConnectionListener {
}
