// Stand-in for Baidu's mobstat analytics StatService: keeps the events it is handed in memory and sends nothing.
package com.baidu.mobstat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 统计：事件只记在内存里
 */
public class StatService {
	private static final List<String> EVENTS = new ArrayList<String>();
	private static int sessionTimeOut;

	private StatService() {
	}

	private static synchronized void keep(String event) {
		EVENTS.add(event);
	}

	public static void setSessionTimeOut(int seconds) {
		// Only stored and never read here; Baidu's StatService uses it to decide when a resumed
		// app starts a new session.
		sessionTimeOut = seconds;
	}

	public static void onEvent(Context context, String eventId, String label, int acc) {
		keep("event " + eventId + " " + label + " " + acc);
	}

	public static void onEventDuration(Context context, String eventId, String label, long milliseconds) {
		keep("duration " + eventId + " " + label + " " + milliseconds);
	}

	public static void onEventStart(Context context, String eventId, String label) {
		keep("start " + eventId + " " + label);
	}

	public static void onEventEnd(Context context, String eventId, String label) {
		keep("end " + eventId + " " + label);
	}

	public static void onResume(Context context) {
		keep("resume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		keep("pause " + context.getClass().getName());
	}
}
