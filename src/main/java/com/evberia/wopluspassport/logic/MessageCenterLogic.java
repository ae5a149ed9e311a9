/*
 * Drives the message center, the private conversation and the follow and fan lists. A caller picks
 * a request flag, and request(int) starts the matching NetWorkLogic call with this object as
 * listener. callback(AbstractHttpResponse) then sends each reply to a handle method chosen by the
 * same flag. Handlers merge each page into the kept record lists and rebind adapters on the
 * PullToRefreshListView set up by the initView methods, so the matching initView must run before
 * its requests. Paging lives in the page fields, which callers change through setters and reset
 * with clearData; the attention and fan lists share one record list.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.AttentionRecords;
import com.evberia.wopluspassport.bean.MessageCenterBean;
import com.evberia.wopluspassport.bean.MessageCenterRecords;
import com.evberia.wopluspassport.bean.NoticeRecords;
import com.evberia.wopluspassport.bean.PageNumRecordsBean;
import com.evberia.wopluspassport.bean.ReportContentBean;
import com.evberia.wopluspassport.bean.ResultCode;
import com.evberia.wopluspassport.bean.SMSRecords;
import com.evberia.wopluspassport.bean.SYSBean;
import com.evberia.wopluspassport.bean.SYSRecords;
import com.evberia.wopluspassport.ui.MessageCenterActivity;
import com.evberia.wopluspassport.ui.PersonalHomepageActivity;
import com.evberia.wopluspassport.ui.ReportActivity;
import com.evberia.wopluspassport.ui.adapter.AttentionListviewAdapter;
import com.evberia.wopluspassport.ui.adapter.FansListviewAdapter;
import com.evberia.wopluspassport.ui.adapter.MessageCenterAdapter;
import com.evberia.wopluspassport.ui.adapter.MessageDetailListAdapter;
import com.evberia.wopluspassport.ui.adapter.MessagePrivateListviewAdapter;
import com.evberia.wopluspassport.ui.adapter.MessageSysAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every request passes this object as listener, so all replies return to callback below.
 */
public class MessageCenterLogic implements IAndroidQuery {

	private Context mContext;
	/** 请求类型 */
	private String flag;
	/**
	 * Page size sent with the message, system, notice, fan and attention list requests.
	 */
	private String num = "10"; // list请求条数
	/**
	 * Smaller page size used only when loading a private conversation.
	 */
	private String numPri = "5"; // 私信list请求条数
	/**
	 * Page for the message, system and notice lists, kept as a string; handlers compare it with
	 * "1" to choose between replacing and appending, and callers change it with setPage.
	 */
	private String page = "1"; // 请求页
	private Dialog progress;

	private int pageMsg = 1; // 请求页
	/**
	 * The attention, fan and private pages are compared with 1 in their handlers: page 1 replaces
	 * the kept list, any other page appends to it.
	 */
	private int pageAtt = 1; // 请求页
	private int pageFan = 1; // 请求页
	private int pagePri = 1; // 私信请求页

	private PullToRefreshListView listviewMsgPrivate;// 点击私信时的listview
	private PullToRefreshListView listviewMsgActivity;
	private PullToRefreshListView listviewFans;
	private String flagAttNot = null; // 取消关注后置位，关注列表为空时也刷新
	
	/**
	 * The private-message adapter is given this same list object, so it is cleared and appended in
	 * place rather than replaced.
	 */
	private List<SMSRecords> recordsCurrentPri = new ArrayList<SMSRecords>(); // 私信内容
	/**
	 * Null until a first system page arrives; later pages append to the list stored then.
	 */
	private List<SYSRecords> recordsCurrentSys; // 系统
	private List<NoticeRecords> recordsCurrentNotice; // 公告

	private String friendUserId; // 对话好友ID
	private String message; // 发送消息内容
	private String userId;
	private MessageCenterBean dataCurrentMsg; // 最新消息内容
	/**
	 * Shared by the attention and fan lists: whichever loads a first page replaces it, and
	 * clearData(2) or clearData(3) empties it.
	 */
	private List<AttentionRecords> dataCurrentAtt; //关注及粉丝内容

	private MessagePrivateListviewAdapter adapterMsgPrivate;// 私信
	private MessageCenterAdapter adapterMsgCenter; // 最新
	private MessageSysAdapter adapterMsgSys; // 系统
	private MessageDetailListAdapter adapterMsgActivity; // 公告
	private FansListviewAdapter adapterFans;
	private AttentionListviewAdapter adapterAttention;

	private int flagIsMy; // 是否是我自己，传给关注列表adapter
	private String focuseId; // 关注ID
	private int position; // 列表位置
	/**
	 * When true, request does not show the loading dialog; clearData sets it back to false.
	 */
	private boolean isShow;
	private Activity mActivity;

	public MessageCenterLogic(Activity mActivity) {
		this.mContext = mActivity;
		this.mActivity = mActivity;
		// One dialog serves every request; callback dismisses it whatever the outcome.
		progress = WoPlusUtils.getLoadingDialog(mActivity);
	}

	public void initViewPrivate(View view) {
		listviewMsgPrivate = (PullToRefreshListView) view.findViewById(R.id.message_private_input_list);
	}

	public void initViewMessageCenter(View view) {
		listviewMsgActivity = (PullToRefreshListView) view.findViewById(R.id.message_center_list);
	}

	public void initViewPersonalHomepage(View view) {
		listviewFans = (PullToRefreshListView) view.findViewById(R.id.friend_listview);
	}

	/**
	 * Shows the dialog and hides the message list until the next list reply, or a failure, makes
	 * it visible again.
	 */
	public void setListRefresh() {
		if (!progress.isShowing()) {
			progress.show();
		}
		listviewMsgActivity.setVisibility(View.INVISIBLE);
	}

	/**
	 * 通用请求
	 * 
	 * @param requestFlag
	 */
	public void request(int requestFlag) {
		// The dialog is shown only if it is not already up and the caller has not set isShow.
		if (!progress.isShowing() && !isShow) {
			progress.show();
		}
		switch (requestFlag) {
		// Needs message and friendUserId set first through setMsg and setFriendId.
		case 67: // 发送私信请求
			NetWorkLogic.requestSendSMS(requestFlag, MyApplication.getInstance().getUserInfo().getUserId() + "",
					friendUserId, message, this);
			break;
		case 69: // 请求私信内容
			NetWorkLogic.requestSMSQuery(requestFlag, MyApplication.getInstance().getUserInfo().getUserId() + "",
					friendUserId, numPri, pagePri + "", this);
			break;
		case 56:
			// Type "1" is the only type this class sends for the latest-message list.
			flag = "1";
			NetWorkLogic.requestMessageCenterList(requestFlag, MyApplication.getInstance().getNameLogin(), flag, num,
					page, this);
			break;
		case 68:
			NetWorkLogic.requestSYSQuery(requestFlag, MyApplication.getInstance().getNameLogin(), num, page, this);
			break;
		case 70: // 请求系统公告
			NetWorkLogic.requestNoticeList(requestFlag, num, page, this); // 获取公告内容
			break;
		case 64: // 获取粉丝列表
			// A set userId loads that user's fans; an empty one loads the logged-in user's.
			if(WoPlusUtils.isNotEmpty(userId)){
				NetWorkLogic.requestFansList(requestFlag, userId, num,
						pageFan + "", this);
			}else{
				NetWorkLogic.requestFansList(requestFlag, MyApplication.getInstance().getUserInfo().getUserId() + "", num,
						pageFan + "", this);
			}
			break;
		case 57: // 获取关注列表
			if (WoPlusUtils.isNotEmpty(userId)) {
				NetWorkLogic.requestAttentionList(requestFlag, userId, num,
						pageAtt + "", this);
			} else {
				NetWorkLogic.requestAttentionList(requestFlag, MyApplication
						.getInstance().getUserInfo().getUserId()
						+ "", num, pageAtt + "", this);
			}
			break;
		case 65: // 关注
			// focuseId must be set through setFocuseId before following or unfollowing.
			NetWorkLogic.requestAttention(requestFlag, MyApplication.getInstance().getUserInfo().getUserId() + "",
					focuseId, this);
			break;
		case 66: // 取消关注
			NetWorkLogic.requestAttentionNot(requestFlag, MyApplication.getInstance().getUserInfo().getUserId() + "",
					focuseId, this);
			break;
		}
	}

	@Override
	public void callback(AbstractHttpResponse response) {
		// Dismissed before any check, so a null or failed reply never leaves the dialog showing.
		progress.dismiss();
		if (response != null) {
			// Any response code other than 1 counts as a network failure; for the three
			// message-center lists the refresh is stopped and the list hidden by setListRefresh is
			// shown again.
			if (response.getResponseCode() != 1) {
				WoPlusUtils.showToast(mContext, "网络不给力哦~", Toast.LENGTH_SHORT);
				int failedFlag = response.getRequestFlag();
				if (failedFlag == 56 || failedFlag == 68 || failedFlag == 70) {
					listviewMsgActivity.onRefreshComplete();
					listviewMsgActivity.setVisibility(View.VISIBLE);
				}
				return;
			}
			switch (response.getRequestFlag()) {
			case 67: // 发送私信
				handleSendSMS(response);
				break;
			case 69: // 获取一对一私信内容
				handleSMS(response);
				break;
			case 56: // 最新消息
				handleMessageList(response);
				break;
			case 68: // 系统及公告消息
				handleSYS(response);
				break;
			case 64: // 粉丝
				handleFansList(response);
				break;
			case 57: // 关注
				handleAttentionList(response);
				break;
			case 65: // 添加关注
				handleAttention(response);
				break;
			case 66: // 取消关注
				handleAttentionNot(response);
				break;
			case 70:// 公告通知
				handleNotice(response);
				break;
			}
		}
		// Only replies with response code 1 get past this point.
		if (response == null) {
			return;
		}
		/**
		 * 通知界面当前栏目
		 */
		switch (response.getRequestFlag()) {
		case 67: // 发送私信
			break;
		case 69: // 获取私信内容
			break;
		// Tells the activity which tab is current: 56 gives 2, 68 gives 1, 70 gives 0; the cast
		// needs the context to be a MessageCenterActivity for these flags.
		case 56:
			((MessageCenterActivity) mContext).setFlag(2);
			break;
		case 68:
			((MessageCenterActivity) mContext).setFlag(1);
			break;
		case 70:
			((MessageCenterActivity) mContext).setFlag(0);
			break;
		}
	}

	/**
	 * 处理公告
	 * 
	 * @param response
	 */
	private void handleNotice(AbstractHttpResponse response) {
		if (response.getResponseCode() == 1) {
			if (response.getRetObj() instanceof PageNumRecordsBean) {
				PageNumRecordsBean data = (PageNumRecordsBean) response.getRetObj();
				if (data.getResultCode() == 0) {
					List<NoticeRecords> records = data.getRecords();
					if (records != null && records.size() > 0) {
						// Page "1" replaces the kept list with the reply's list; any other page
						// appends to it, which needs a page-1 reply stored first.
						if (page.equals("1")) {
							recordsCurrentNotice = records;
						} else {
							recordsCurrentNotice.addAll(records);
						}
						// A new adapter is built on every page, so the list rebinds instead of
						// being notified.
						adapterMsgActivity = new MessageDetailListAdapter(mActivity, recordsCurrentNotice);
						listviewMsgActivity.setAdapter(adapterMsgActivity);
					} else {
						// An empty page means there are no more notices.
						WoPlusUtils.showToast(mContext, "加载完毕", Toast.LENGTH_SHORT);
					}
				}
			}
		}
		// Runs on every path, so the pull-to-refresh header resets and the list reappears.
		listviewMsgActivity.onRefreshComplete();
		listviewMsgActivity.setVisibility(View.VISIBLE);
	}

	/**
	 * 一对一私信返回内容
	 * 
	 * @param response
	 */
	private void handleSMS(AbstractHttpResponse response) {
		if (response.getResponseCode() == 1) {
			if (response.getRetObj() instanceof SYSBean) {
				SYSBean data = (SYSBean) response.getRetObj();
				if (data.getResultCode() == 0) {
					List<SMSRecords> records = data.getRecords();
					if (records != null && records.size() > 0) {
						if (pagePri == 1) { // 第一次请求，清空原数据再添加
							recordsCurrentPri.clear();
						}
						// recordsCurrentPri is the adapter's own list, so after the first bind,
						// appending in place and notifying is enough.
						recordsCurrentPri.addAll(records);
						// 刷新界面
						if (adapterMsgPrivate == null) {
							// The adapter is created once, with the whole reply bean passed
							// alongside the records.
							adapterMsgPrivate = new MessagePrivateListviewAdapter(mActivity, recordsCurrentPri, data);
							listviewMsgPrivate.setAdapter(adapterMsgPrivate);
						} else {
							adapterMsgPrivate.notifyDataSetChanged();
						}
						// Only on a first page does the list scroll to the adapter's last
						// position, count − 1.
						if(pagePri == 1){
							listviewMsgPrivate.getRefreshableView().smoothScrollToPosition(adapterMsgPrivate.getCount() - 1);
						}
					}
				} else {
					// A non-zero result code is reported as everything loaded.
					WoPlusUtils.showToast(mContext, "加载完毕", Toast.LENGTH_SHORT);
				}
			}
		}
		listviewMsgPrivate.onRefreshComplete();// 刷新结束，下拉列表回到初始位置
	}

	/**
	 * 处理系统消息
	 * 
	 * @param response
	 */
	private void handleSYS(AbstractHttpResponse response) {
		if (response.getResponseCode() == 1) {
			if (response.getRetObj() instanceof SYSBean) {
				SYSBean data = (SYSBean) response.getRetObj();
				if (data.getResultCode() == 0) {
					List<SYSRecords> records = data.getRecords();
					if (records != null && records.size() > 0) {
						// Same replace-or-append rule as the notice list, keyed on the string
						// page.
						if (page.equals("1")) {
							recordsCurrentSys = records;
						} else {
							recordsCurrentSys.addAll(records);
						}
						// The adapter also receives this logic object.
						adapterMsgSys = new MessageSysAdapter(mActivity, recordsCurrentSys, this);
						listviewMsgActivity.setAdapter(adapterMsgSys);
					} else {
						WoPlusUtils.showToast(mContext, "加载完毕", Toast.LENGTH_SHORT);
					}
				}
			}
		}
		listviewMsgActivity.onRefreshComplete();
		listviewMsgActivity.setVisibility(View.VISIBLE);
	}

	/**
	 * 发私信
	 * 
	 * @param response
	 */
	private void handleSendSMS(AbstractHttpResponse response) {
		if (response.getResponseCode() == 1) {
			// The response's own result code is checked before the parsed ResultCode; 2 means the
			// content held a sensitive word, which the toast names.
			int resultCode = response.getResultCode();
			switch (resultCode) {
			//content敏感词
			case 2:
                WoPlusUtils.showToast(mContext, "发送失败，请删改敏感词:" + response.getSensitiveword(), Toast.LENGTH_SHORT);
                break;
            default:
				if (response.getRetObj() instanceof ResultCode) {
					ResultCode rc = (ResultCode) response.getRetObj();
					if (rc.getResultCode() == 0) { // 成功，在发送一次请求 刷新信息
						// With pagePri at 1, handleSMS clears the kept conversation and reloads it
						// from its first page.
						pagePri = 1; // 请求页置1
						request(69); // 获取私信
					} else {
						// The server's description is shown when present, otherwise a default
						// failure text.
						if (rc.getDesc() == null) {
							WoPlusUtils.showToast(mContext, "消息发送失败", Toast.LENGTH_SHORT);
						} else {
							WoPlusUtils.showToast(mContext, rc.getDesc().toString(), Toast.LENGTH_SHORT);
						}
					}
				}
            }
		}

	}

	/**
	 * 处理取消关注
	 * 
	 * @param response
	 */
	private void handleAttentionNot(AbstractHttpResponse response) {
		if (response.getResponseCode() == 1) {
			if (response.getRetObj() instanceof ResultCode) {
				ResultCode rc = (ResultCode) response.getRetObj();
				if (rc.getResultCode() == 0) {
					WoPlusUtils.showToast(mContext, "取消关注成功", Toast.LENGTH_SHORT);
					// Resets the attention page and empties the shared list before reloading it.
					clearData(2);
					request(57);
					// Lets handleAttentionList rebind even when the reloaded list comes back
					// empty.
					flagAttNot = "xxd";
				} else {
					if (rc.getDesc() == null) {
						WoPlusUtils.showToast(mContext, "取消关注失败", Toast.LENGTH_SHORT);
					} else {
						WoPlusUtils.showToast(mContext, rc.getDesc(), Toast.LENGTH_SHORT);
					}
				}
			}
		}
	}

	/**
	 * 处理关注
	 * 
	 * @param response
	 */
	private void handleAttention(AbstractHttpResponse response) {
		if (response.getResponseCode() == 1) {
			if (response.getRetObj() instanceof ResultCode) {
				ResultCode rc = (ResultCode) response.getRetObj();
				if (rc.getResultCode() == 0) {
					WoPlusUtils.showToast(mContext, "关注成功", Toast.LENGTH_SHORT);
					// Only a PersonalHomepageActivity host gets its text set to the followed
					// state.
					if (mContext instanceof PersonalHomepageActivity) {
						((PersonalHomepageActivity) mContext).setText("已关注");
					}
				} else {
					if (rc.getDesc() == null) {
						WoPlusUtils.showToast(mContext, "关注失败", Toast.LENGTH_SHORT);
					} else {
						WoPlusUtils.showToast(mContext, rc.getDesc(), Toast.LENGTH_SHORT);
						// A failure that carries a description still sets the followed text.
						if (mContext instanceof PersonalHomepageActivity) {
							((PersonalHomepageActivity) mContext).setText("已关注");
						}
					}
				}
			}
		}

	}

	/**
	 * 处理消息请求内容
	 * 
	 * @param response
	 */
	private void handleMessageList(AbstractHttpResponse response) {
		if (response.getResponseCode() == 1) {
			if (response.getRetObj() instanceof MessageCenterBean) {
				MessageCenterBean data = (MessageCenterBean) response.getRetObj();
				if (data.getResultCode() == 0) {
					List<MessageCenterRecords> records = data.getRecords();
					if (records != null && records.size() > 0) {
						// Page "1" keeps the whole bean; later pages append their records into the
						// bean's list.
						if (page.equals("1")) {
							dataCurrentMsg = data;
						} else {
							dataCurrentMsg.getRecords().addAll(records);
						}
						adapterMsgCenter = new MessageCenterAdapter(mActivity, dataCurrentMsg);
						listviewMsgActivity.setAdapter(adapterMsgCenter);
					} else if (records == null || records.size() == 0) {
						if (page.equals("1")) {
							adapterMsgCenter = new MessageCenterAdapter(mActivity, data);
							listviewMsgActivity.setAdapter(adapterMsgCenter);
						} else {
							WoPlusUtils.showToast(mContext, "加载完毕", Toast.LENGTH_SHORT);
						}
					}
				} else {
					WoPlusUtils.showToast(mContext, "加载完毕", Toast.LENGTH_SHORT);
				}
				((MessageCenterActivity) mContext).setFlag(2);
			}
		} else {
			// Reached only when a reply with another response code gets here.
			WoPlusUtils.showToast(mContext, "请求失败", Toast.LENGTH_SHORT);
		}
		listviewMsgActivity.onRefreshComplete();
		listviewMsgActivity.setVisibility(View.VISIBLE);
	}

	/**
	 * 处理关注请求列表
	 * 
	 * @param response
	 */
	private void handleAttentionList(AbstractHttpResponse response) {
		if (response.getResponseCode() == 1) {
			if (response.getRetObj() instanceof PageNumRecordsBean) {
				PageNumRecordsBean data = (PageNumRecordsBean) response.getRetObj();
				if (data.getResultCode() == 0) {
					List<AttentionRecords> records = data.getRecords();
					if (records != null && records.size() > 0) {
						// pageAtt 1 replaces the shared list with this reply's list; later pages
						// append to it.
						if (pageAtt == 1) {
							dataCurrentAtt = records;
						} else {
							dataCurrentAtt.addAll(records);
						}
						adapterAttention = new AttentionListviewAdapter(mActivity, dataCurrentAtt, this);
						adapterAttention.setFlagIsMy(flagIsMy);
						listviewFans.setAdapter(adapterAttention);
					} else if(flagAttNot != null){
						adapterAttention = new AttentionListviewAdapter(mActivity, records, this);
						adapterAttention.setFlagIsMy(flagIsMy);
						listviewFans.setAdapter(adapterAttention);
					}else {
						WoPlusUtils.showToast(mContext, "加载完毕", Toast.LENGTH_SHORT);
					}
				} 
			}
		}
	}

	/**
	 * 处理粉丝列表
	 * 
	 * @param response
	 */
	private void handleFansList(AbstractHttpResponse response) {
		if (response.getResponseCode() == 1) {
			if (response.getRetObj() instanceof PageNumRecordsBean) {
				PageNumRecordsBean data = (PageNumRecordsBean) response.getRetObj();
				if (data.getResultCode() == 0) {
					List<AttentionRecords> records = data.getRecords();
					if (records != null && records.size() > 0) {
						// Writes the same dataCurrentAtt as the attention list; pageFan 1 replaces
						// it.
						if (pageFan == 1) {
							dataCurrentAtt = records;
						} else {
							dataCurrentAtt.addAll(records);
						}
						adapterFans = new FansListviewAdapter(mActivity, dataCurrentAtt, this);
						adapterFans.setFlagIsMy(flagIsMy);
						listviewFans.setAdapter(adapterFans);
					} else {
						WoPlusUtils.showToast(mContext, "加载完毕", Toast.LENGTH_SHORT);
					}
				} 
			}
		}
	}
	
	public void intent2Report() {
		Intent intent = new Intent(mContext, ReportActivity.class);
		ReportContentBean mReportContentBean = new ReportContentBean();
		// The target is the conversation partner, with no object id or URL.
		mReportContentBean.setToUseId(friendUserId + "");
		mReportContentBean.setObjectId("");
		mReportContentBean.setReportURL("");
		// 种类 5用户
		mReportContentBean.setType(5);
		// ReportActivity gets the bean under this extra key, so the key must match what it reads.
		intent.putExtra("intent_report_content_key", mReportContentBean);
		mContext.startActivity(intent);
	}

	/******************************* get、set方法 **************************************/

	public int getPageMsg() {
		return pageMsg;
	}

	public void setPageMsg(int pageMsg) {
		this.pageMsg = pageMsg;
	}

	public int getPageAtt() {
		return pageAtt;
	}

	public void setPageAtt(int pageAtt) {
		this.pageAtt = pageAtt;
	}

	public int getPageFan() {
		return pageFan;
	}

	public void setPageFan(int pageFan) {
		this.pageFan = pageFan;
	}

	public String getFocuseId() {
		return focuseId;
	}

	public void setFocuseId(String focuseId) {
		this.focuseId = focuseId;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setFriendId(String friendId) {
		this.friendUserId = friendId; // 好友ID
	}

	public void setMsg(String msg) {
		this.message = msg; // 要发的消息
	}

	public Dialog getProgress() {
		return progress;
	}

	public void clearData(int flag) {
		// Resets paging before a fresh load: 1 resets only pageMsg; 2 and 3 reset their page and
		// empty the list shared by attention and fans.
		switch (flag) {
		case 1: // 最新
			pageMsg = 1;
			break;

		case 2: // 关注
			pageAtt = 1;
			if (dataCurrentAtt != null) {
				dataCurrentAtt.clear();
			}
			break;

		case 3: // 粉丝
			pageFan = 1;
			if (dataCurrentAtt != null) {
				dataCurrentAtt.clear();
			}
			break;
		}
		// Runs for any flag, so the next request shows the dialog again.
		isShow = false;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public int getPagePri() {
		return pagePri;
	}

	public void setPagePri(int pagePri) {
		this.pagePri = pagePri;
	}

	public Boolean getIsShow() {
		return isShow;
	}

	/**
	 * Must not be given null, because the value is unboxed into a boolean field.
	 */
	public void setIsShow(Boolean isShow) {
		this.isShow = isShow;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setFlagIsMy(int flagIsMy) {
		this.flagIsMy = flagIsMy;
	}

}
