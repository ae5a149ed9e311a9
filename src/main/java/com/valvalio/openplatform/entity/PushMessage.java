/*
 * The base push message, with ten string fields named after the keys of a message's JSON.
 * ParamsUtil.formatStringtoJson sets them by reflection, and subclasses add fields the same way.
 * It travels between components as a Parcelable, for example as an Intent extra for
 * ReFeedBackReceiver. The parcel carries only these ten fields, and CREATOR always builds a plain
 * PushMessage, so a subclass read back from a parcel arrives as a PushMessage without its own
 * fields.
 */
package com.valvalio.openplatform.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送消息。字段名即报文 JSON 的键，由 ParamsUtil 填入，缺的为 ""
 */
public class PushMessage implements Parcelable {

	/**
	 * Each field defaults to "", so a message built without formatStringtoJson still returns ""
	 * from every getter.
	 */
	private String msg_type = "";
	private String app_key = "";
	private String app_package = "";
	private String received_action = "";
	private String msg_title = "";
	private String msg_content = "";
	private String task_id = "";
	private String alert = "";
	private String vibrate = "";
	private String is_wakeup = "";

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
	 * field in only one of the two methods shifts every later value.
	 */
	public static final Parcelable.Creator<PushMessage> CREATOR = new Parcelable.Creator<PushMessage>() {
		@Override
		public PushMessage createFromParcel(Parcel in) {
			PushMessage message = new PushMessage();
			message.msg_type = in.readString();
			message.app_key = in.readString();
			message.app_package = in.readString();
			message.received_action = in.readString();
			message.msg_title = in.readString();
			message.msg_content = in.readString();
			message.task_id = in.readString();
			message.alert = in.readString();
			message.vibrate = in.readString();
			message.is_wakeup = in.readString();
			return message;
		}

		@Override
		public PushMessage[] newArray(int size) {
			return new PushMessage[size];
		}
	};

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are set.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(msg_type);
		out.writeString(app_key);
		out.writeString(app_package);
		out.writeString(received_action);
		out.writeString(msg_title);
		out.writeString(msg_content);
		out.writeString(task_id);
		out.writeString(alert);
		out.writeString(vibrate);
		out.writeString(is_wakeup);
	}

	public String getMsg_type() {
		return msg_type;
	}

	public String getApp_key() {
		return app_key;
	}

	public String getApp_package() {
		return app_package;
	}

	public String getReceived_action() {
		return received_action;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public String getMsg_content() {
		return msg_content;
	}

	public String getTask_id() {
		return task_id;
	}

	public String getAlert() {
		return alert;
	}

	public String getVibrate() {
		return vibrate;
	}

	public String getIs_wakeup() {
		return is_wakeup;
	}
}
