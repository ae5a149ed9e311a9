/*
 * Loads the album grid on a personal homepage, plus the user's credit count and the homepage
 * profile, for either the logged-in user or a friend as chosen by flagIsMy. Each request goes
 * through NetWorkLogic with a request flag (4 albums, QUEST_USER_CREDIT credits, 85 profile) and
 * this object as the listener, and callback routes the response to a handler by that flag. Album
 * pages are appended to data and shown through a fresh adapter over the whole accumulated list.
 * Credit and profile results are pushed to the hosting PersonalHomepageActivity. setProgress and
 * setGridView must be called before albums or credits are requested, since those paths use both
 * views.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.bean.AlbumRecords;
import com.evberia.wopluspassport.bean.PersonalHomepageBean;
import com.evberia.wopluspassport.bean.UserCreditInfoBean;
import com.evberia.wopluspassport.component.MyGridView;
import com.evberia.wopluspassport.ui.PersonalHomepageActivity;
import com.evberia.wopluspassport.ui.adapter.MyAlbumGridviewAdapter;

import java.util.ArrayList;

/**
 * 个人主页专辑 逻辑层
 * */
public class MyAlbumLogic implements IAndroidQuery {
	/**
	 * Request flag for the credit query; callback matches it against the response's request flag.
	 */
	private static final int QUEST_USER_CREDIT = 1;
	private Activity activity;
	// 每页条目数
	private int number = 11;
	//用户id
	private String userId;
	//好友名字
	private String friendName;
	// 新获取的一页数据
	private ArrayList<AlbumRecords> dataNew;
	// 已加载的全部数据
	private ArrayList<AlbumRecords> data;
	// 请求页数
	private int pageAlbum;
	/**
	 * Shown while album page 1 or the credit request is in flight, and hidden at the start of
	 * every callback.
	 */
	private ProgressBar progressBar;
	private Context mContext;
	private MyGridView gridView;
	private MyAlbumGridviewAdapter adapter;
	// 删除专辑
	private DeleteSpecialLogic logicDelete;
	//标志是否是自己的专辑,flag(0:自己  1:朋友)
	private int flagIsMy;
	// 构造

	public MyAlbumLogic(Activity activity, AddSpecialLogic logic,
			DeleteSpecialLogic logi) {
		mContext = activity;
		this.activity=activity;
		this.logicDelete = logi;
		// data starts empty, so the page-1 clear and the later addAll work before any setData
		// call.
		data = new ArrayList<AlbumRecords>();
	}
	/**
	 * 请求专辑列表
	 * @param: @param pageNum 要显示的页码
	 * @param: @param nameUser 好友名字
	 * @return: void 返回类型
	 */
	public void Request(int pageNum,String nameUser) {
		// Page 1 starts a fresh list: earlier pages are dropped and the progress bar is shown (0
		// is View.VISIBLE).
		if (pageNum == 1) {
			data.clear();
			progressBar.setVisibility(0);
		}
		// Any non-zero flagIsMy fetches a friend's albums by the given name; 0 fetches the
		// logged-in user's own albums.
		if(flagIsMy!=0){
			NetWorkLogic.requestMySpecial(4,
					nameUser, number, pageNum, this);
		}else{
			NetWorkLogic.requestMySpecial(4,
					MyApplication.getInstance().getNameLogin(), number, pageNum, this);
		}
		
		// The page and name are kept so Request() can repeat this exact query.
		pageAlbum = pageNum;
		friendName = nameUser;
	}
	/**
	 * 按上次的页码和好友名字重新请求专辑列表
	 * @return: void 返回类型
	 */
	public void Request() {
		// Repeats the last Request(int, String) call with the stored page and friend name,
		// including the same page-1 reset.
		if (pageAlbum == 1) {
			data.clear();
			progressBar.setVisibility(0);
		}
		if(flagIsMy!=0){
			NetWorkLogic.requestMySpecial(4,
					friendName, number, pageAlbum, this);
		}else{
			NetWorkLogic.requestMySpecial(4,
					MyApplication.getInstance().getNameLogin(), number, pageAlbum, this);
		}
	}
	/**
	 * 获取用户积分
	 */
	public void requestUserCtredit(){
		progressBar.setVisibility(View.VISIBLE);
		NetWorkLogic.requestUserCredit(QUEST_USER_CREDIT, this);
	}
	/**
	 * 获取个人或好友信息
	 */
	public void requestPersonalHomepage(){
		// For a friend, the friend's userId is sent along with the viewer's login name; for the
		// own homepage, the logged-in user's numeric id is sent with an empty second argument.
		if(flagIsMy!=0){
			NetWorkLogic.requestPersonalHomepage(85,
					userId, MyApplication.getInstance().getNameLogin(), this);
		}else{
			NetWorkLogic.requestPersonalHomepage(85,
					String.valueOf(MyApplication.getInstance().getUserInfo().getUserId()), "", this);
		}
	}
	@Override
	public void callback(AbstractHttpResponse response) {
		// The bar is hidden for every response, whichever request it belongs to.
		if (progressBar != null && progressBar.getVisibility() == View.VISIBLE) {
			progressBar.setVisibility(View.GONE);
		}
		if (response != null) {
			// A -101 response code gets a timeout toast, but the response is still dispatched
			// below.
			if(response.getResponseCode()== -101){
				WoPlusUtils.getToast(mContext, "网络连接超时", 0).show();
		    }
			switch (response.getRequestFlag()) {
			case 4:
				handleMyAlbumRequest(response);
				break;
			case QUEST_USER_CREDIT:
				handlerUserCredit(response);
				break;
			case 85:
				handlerPersonalHomepage(response);
				break;
			default:
				break;
			}
		}
	}
	/**
	 * 获取个人或好友详细信息
	 * @param response
	 */
	private void handlerPersonalHomepage(AbstractHttpResponse response){
		if(response.getRetObj()!=null && response.getRetObj() instanceof PersonalHomepageBean){
			// A non-zero result code shows a failure toast; on success the bean reaches the
			// activity only if it is a PersonalHomepageActivity.
			if(response.getResultCode()!=0){
				WoPlusUtils.getToast(mContext, "获取信息失败", 0).show();
			}else{
				if(activity instanceof PersonalHomepageActivity){
					((PersonalHomepageActivity)activity).refreshFriendHomepage((PersonalHomepageBean)response.getRetObj());
				}
			}
		}
	}
	/**
	 * 处理用户积分返回值
	 * @param response
	 */
	private void handlerUserCredit(AbstractHttpResponse response){
		if(response.getRetObj()!=null && response.getRetObj() instanceof UserCreditInfoBean
				&& activity instanceof PersonalHomepageActivity){
			// The credit count is stored in the application's user info before the activity
			// displays it.
			MyApplication.getInstance().getUserInfo().setCreditsCount(((UserCreditInfoBean)response.getRetObj()).getCreditsCount());
			((PersonalHomepageActivity)activity).refreshUserCredit((UserCreditInfoBean)response.getRetObj());
		}
	}
	/**
	 * 处理我的专辑的请求
	 * @param response
	 */
	private void handleMyAlbumRequest(AbstractHttpResponse response){
			// Only response code 1 is handled; an empty page is read as the end of the list and
			// only shows a toast.
			if (response.getResponseCode() == 1) {
			if (response.getRetObj() instanceof ArrayList) {
				dataNew = (ArrayList<AlbumRecords>) response.getRetObj();
				if (dataNew.size() == 0) {
					WoPlusUtils.showToast(mContext, "已加载完毕", 0);
					progressBar.setVisibility(View.GONE);
				} else {
					// New records are appended, then a new adapter is built over the whole list,
					// so after two pages of 11 the grid holds 22 items.
					data.addAll(dataNew);
					((PersonalHomepageActivity)activity).refreshAlbumNum(response.getAlbumnum());
					adapter = new MyAlbumGridviewAdapter(mContext, data);
					adapter.setFlagIsMy(flagIsMy);
					gridView.setAdapter(adapter);
					if(gridView.getAdapter()==null){
						gridView.setAdapter(adapter);
					}
					// Only the user's own albums hand the adapter to the delete logic, so
					// deletions act on the list being shown.
					if(flagIsMy==0){
						logicDelete.setAdapter(adapter);
					}
				}
			}
		}	
	}

	// getset方法
	public ArrayList<AlbumRecords> getData() {
		return data;
	}

	public void setData(ArrayList<AlbumRecords> data) {
		this.data = data;
	}

	public void setProgress(ProgressBar progress) {
		this.progressBar = progress;
	}

	public void setGridView(MyGridView gridView) {
		this.gridView = gridView;
		// The grid is emptied when attached, so nothing shows until the first album page arrives.
		this.gridView.setAdapter(null);
	}
	public int getFlagIsMy() {
		return flagIsMy;
	}
	/**
	 * 0 means own albums and any other value means a friend's; every request and the adapter read
	 * it.
	 */
	public void setFlagIsMy(int flagIsMy) {
		this.flagIsMy = flagIsMy;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
