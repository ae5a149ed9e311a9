/*
 * Shows a user's personal homepage, either the viewer's own (flagIsMy 0) or a friend's (non-zero,
 * with friendId taken from the intent). onCreate builds the logic helpers and calls initView,
 * which wires a two-page header pager, the album grid and a pull-up scroll view. It then asks for
 * the profile and, on the own page, the albums. The public refresh methods write profile, credit,
 * follow and album-count results into these views. flagIsMy steers almost every handler;
 * friendName, filled from the profile, feeds album requests; isFF keeps the first onResume from
 * repeating onCreate's requests.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.AlbumRecords;
import com.evberia.wopluspassport.bean.PersonalHomepageBean;
import com.evberia.wopluspassport.bean.UserCreditInfoBean;
import com.evberia.wopluspassport.component.MyGridView;
import com.evberia.wopluspassport.component.MyViewPager;
import com.evberia.wopluspassport.logic.AddSpecialLogic;
import com.evberia.wopluspassport.logic.DeleteSpecialLogic;
import com.evberia.wopluspassport.logic.MessageCenterLogic;
import com.evberia.wopluspassport.logic.MyAlbumLogic;
import com.evberia.wopluspassport.logic.MySharelLogic;
import com.evberia.wopluspassport.ui.dialog.AddAlbumDialog;
import com.evberia.wopluspassport.ui.dialog.DialogListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;

/**
 * 个人主页
 *
 */
public class PersonalHomepageActivity extends BaseAppActivity {
	/**
	 * Id of the logged-in user as last seen by onResume; 0 until the first logged-in resume. A
	 * later resume that finds a different id treats it as a re-login and reloads the album list
	 * from page 1.
	 */
	private int userId;
	
	// 当前个人主页是谁的标志 默认是自己的 0：自己的 1：好友的
	public int flagIsMy;
	/**
	 * Whose homepage is shown on a friend page. It is read from the intent and passed on to the
	 * album logic, the follow request, private messages and the friend lists. getStringExtra gives
	 * null when the caller did not set it.
	 */
	private String friendId;
	/**
	 * Set in onCreate so the first onResume, which follows onCreate directly, skips the reload
	 * onCreate has just started; every later resume reloads.
	 */
	private boolean isFF = false;
	/**
	 * Username from the profile response. It starts empty, so the own-page album request sent in
	 * onCreate goes out with an empty name, while a friend page waits for the profile before
	 * asking for albums.
	 */
	private String friendName = "";

	private View view;

	private TextView txtDesc;
	private ImageView mImgBackground;
	private ImageView userIconImg;

	// scrollView的底部个人内容的选择器图标
	private TextView selectorTxtAttention;		// 关注数
	private TextView selectorTxtFans;			// 粉丝数
	private TextView selectorTxtAlbum;			// 专辑数
	private LinearLayout selectorLyAlbum;		// 专辑
	private LinearLayout selectorLyShareM;		// 分享
	private LinearLayout selectorLyMessage;		// 消息
	private LinearLayout selectorLyAttention;	// 关注
	private LinearLayout selectorLyFans;		// 粉丝
	private MyGridView gridViewMyAlbum;
	
	// ViewPager滑动图标
	private ImageView imgScoll1;
	private ImageView imgScoll2;
	
	private LinearLayout lyClickShareM;
	private LinearLayout lyClickShareF;
	
	// 个人最上面的标题栏的布局
	private TextView titleTxt;
	private ImageView msgImg;
	private ImageView infoImg;
	
	private TextView creditNumTxt;	// 个人等级
	private TextView scoreTxt;		// 个人积分

	private MyViewPager vpUser;
	private View rlyUser1;
	private View rlyUser2;
	private int TAGlocation;		// 点击的哪一个选择器
	private ArrayList<View> mListViews;
	private LinearLayout lyClickShareRecords;
	 
	// 分享、我的专辑、好友、消息、关注、粉丝 的逻辑处理类
	private MySharelLogic logicShare;
	private MyAlbumLogic logicAlbum;
	private DeleteSpecialLogic logicDelete;
	private AddSpecialLogic logicAdd;
	private MessageCenterLogic logicMsgCenter;
	
	private ProgressBar progressBar;
	
	private PullToRefreshScrollView scrollView;
	
	/**
	 * Only pageAlbum is kept here as the real counter; the other counters are read from and
	 * written back to their logic objects in onRefresh.
	 */
	private int pageM = 1;			// 分享的页
	private int pageAlbum = 1;		// 专辑的页
	private int pageF = 1; 			// 好友的页
	private int pageMsg = 1; 		// 消息的页
	private int pageAtt = 1;		// 关注的页
	private int pageFan = 1;		// 粉丝的页
	
	private View titleView;
	
	private ImageView imgAttention;	// 添加关注
	
	private String avatarUrl = "";		// 用户的头像 -- 或者是好友的头像
	private String nickName = "";		// 用户的昵称 -- 或者是好友的昵称
	private String desc = "";			// 用户的签名 -- 或者是好友的签名

	/**
	 * Reads the page owner from the intent and builds the logic helpers, then calls initView.
	 * initView hands the grid and progress bar to logicAlbum, so logicAlbum must be created first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		isFF = true;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		view = View.inflate(this, R.layout.personal_homepage, null);
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.setFadingEdgeLength(0);
		setContentView(view);
		
		// 获取当前个人主页是谁的标志 默认是自己的
		flagIsMy = getIntent().getIntExtra("flagIsMy", 0);
		// 获取当前的userID
		friendId = getIntent().getStringExtra("friendId");

		if(flagIsMy != 0){
			// Friend branch: no share logic or delete helper is created here. The album list is
			// not requested yet; refreshFriendHomepage asks for it once the friend's username is
			// known.
			logicAdd = new AddSpecialLogic(this, logicDelete);
			logicAlbum = new MyAlbumLogic(this, logicAdd, logicDelete);
			logicAlbum.setFlagIsMy(flagIsMy);
			logicAlbum.setUserId(friendId);
			logicMsgCenter = new MessageCenterLogic(this);
			logicMsgCenter.setIsShow(false);
			
			initView();
			logicMsgCenter.initViewPersonalHomepage(view);
			
			// 获取个人主页信息
			logicAlbum.requestPersonalHomepage();
			registerListener();
		
		}else{	
			logicShare = new MySharelLogic(this);
			logicShare.setView(view);
			
			// 删除特殊专辑或分组
			logicDelete = new DeleteSpecialLogic(this);
			
    		// 添加分组
    		logicAdd = new AddSpecialLogic(this, logicDelete);
    		
    		// 我的专辑
        	logicAlbum = new MyAlbumLogic(this, logicAdd, logicDelete);
        	
        	logicMsgCenter = new MessageCenterLogic(this);
        	logicMsgCenter.setIsShow(false);
			
			initView();
			logicMsgCenter.initViewPersonalHomepage(view);
			
			// Own page: the album grid and the profile are requested together, with friendName
			// still empty.
			logicAlbum.Request(pageAlbum, friendName);
			logicAlbum.requestPersonalHomepage();
			registerListener();
		} 
	}
	
	/**
	 * 控件初始化
	 */
	@SuppressLint("NewApi")
	private void initView(){
		titleView = findViewById(R.id.my_album_title);
		titleView.setBackgroundResource(R.drawable.appdetail_cut_top_bg);
		titleView.setFocusable(true);
		titleView.setFocusableInTouchMode(true);
		
		msgImg = (ImageView)titleView.findViewById(R.id.top_title_with_back_back);
		msgImg.setImageResource(R.drawable.more);
		titleTxt = (TextView)titleView.findViewById(R.id.top_title_with_back_text);
		infoImg = (ImageView)titleView.findViewById(R.id.top_title_with_back_right);
		infoImg.setImageResource(R.drawable.set);
		infoImg.setVisibility(View.VISIBLE);
		
		mImgBackground = (ImageView)findViewById(R.id.my_album_title_picture);

		vpUser = (MyViewPager)findViewById(R.id.personal_homepage_user_viewpager);
		
		// The header pager has two fixed pages: page 1 holds avatar, level, credits and the follow
		// button, page 2 the signature.
		rlyUser1 = View.inflate(this, R.layout.personal_homepage_viewpager_1, null);
		rlyUser2 = View.inflate(this, R.layout.personal_homepage_viewpager_2, null);
		
		mListViews = new ArrayList<View>();
		mListViews.add(rlyUser1);
		mListViews.add(rlyUser2);
		
		// Both page views are built once and reused. instantiateItem adds the stored view itself
		// and returns it as the page key, which is why isViewFromObject can compare by identity.
		PagerAdapter pAdapter = new PagerAdapter(){

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				return arg0 == arg1;
			}

			@Override
			public int getCount() {
				return mListViews.size();
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView(mListViews.get(position));
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(mListViews.get(position), 0);
				return mListViews.get(position);
			}
		};
		
		vpUser.setAdapter(pAdapter);
		
		imgScoll1 = (ImageView)findViewById(R.id.personal_homepage_user_viewpager_page_1_img);
		imgScoll2 = (ImageView)findViewById(R.id.personal_homepage_user_viewpager_page_2_img);
		
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// PULL_FROM_END means only pulling up at the bottom fires onRefresh, which loads the next
		// page of the selected list.
		scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		scrollView.setLoadingDrawable(getResources().getDrawable(R.drawable.progress_spinner));
		progressBar = (ProgressBar)findViewById(R.id.my_album_progress);
		gridViewMyAlbum = (MyGridView)findViewById(R.id.my_album_grid);
		
		txtDesc = (TextView)rlyUser2.findViewById(R.id.my_album_user_sign);
		userIconImg = (ImageView)rlyUser1.findViewById(R.id.my_album_user_icon);
		userIconImg.setImageResource(R.drawable.avater_default);
		
		selectorTxtAttention = (TextView)findViewById(R.id.personal_homepage_selector_icon_attention);
		selectorTxtFans = (TextView)findViewById(R.id.personal_homepage_selector_icon_fans);
		selectorTxtAlbum = (TextView)findViewById(R.id.personal_homepage_selector_album_num);
		
		selectorLyAlbum = (LinearLayout)findViewById(R.id.personal_homepage_selector_ly_selector_album);
		selectorLyShareM = (LinearLayout)findViewById(R.id.personal_homepage_selector_ly_selector_share);
		selectorLyMessage = (LinearLayout)findViewById(R.id.personal_homepage_selector_ly_selector_message);
		selectorLyAttention = (LinearLayout)findViewById(R.id.personal_homepage_selector_ly_selector_attention);
		selectorLyFans = (LinearLayout)findViewById(R.id.personal_homepage_selector_ly_selector_fans);
		
		lyClickShareM = (LinearLayout)findViewById(R.id.personal_homepage_share_m_into);
		lyClickShareF = (LinearLayout)findViewById(R.id.personal_homepage_share_f_into);
		lyClickShareRecords = (LinearLayout)findViewById(R.id.personal_homepage_share_app_into);
		
		creditNumTxt = (TextView)rlyUser1.findViewById(R.id.personal_homepage_lev_txt);
		scoreTxt = (TextView)rlyUser1.findViewById(R.id.personal_homepage_credit);
		
		imgAttention = (ImageView)rlyUser1.findViewById(R.id.personal_homepage_attention);
		
		logicAlbum.setGridView(gridViewMyAlbum);
		logicAlbum.setProgress(progressBar);
		
		// Friend page: settings, my-shares, messages and the level/credit block are hidden, and
		// the avatar no longer opens settings. The follow button is hidden when logged out;
		// refreshFriendHomepage makes it visible again when logged in.
		if(flagIsMy !=0){	//好友个人主页
			infoImg.setVisibility(View.GONE);	// 设置
			selectorLyShareM.setVisibility(View.GONE);
			selectorLyMessage.setVisibility(View.GONE);
			rlyUser1.findViewById(R.id.personal_homepage_credit_ly).setVisibility(View.GONE);// 等级和积分布局
			if(!MyApplication.getInstance().isLogin()){
				imgAttention.setVisibility(View.GONE);
			}
			imgAttention.setEnabled(true);
			userIconImg.setEnabled(false);
			msgImg.setImageResource(R.drawable.msg);
			
		}
		
	}
	
	@SuppressLint("ResourceAsColor")
	private void registerListener(){
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// TAGlocation picks which list pull-up loads next: 0 albums, 1 my shares, 2
				// friends' shares, 3 messages, 4 attention, 5 fans. The shown listeners only ever
				// set 0; shares and messages open their own screens. The page counter lives in
				// each logic object; it is read, incremented and written back before the request.
				// onRefreshComplete runs right after the request is sent, not when data arrives.
				switch(TAGlocation){
					case 0:		// 专辑
						// pageAlbum only grows here; every reload elsewhere resets it to 1 before
						// requesting.
						pageAlbum++;
						logicAlbum.Request(pageAlbum, friendName);
						scrollView.onRefreshComplete();
						break;
					case 1:
						pageM = logicShare.getPageM();
						pageM++;
						logicShare.setPageM(pageM);
						logicShare.reSume();
						scrollView.onRefreshComplete();
						break;
					case 2:
						pageF = logicShare.getPageF();
						pageF++;
						logicShare.setPageF(pageF);
						logicShare.requestFriend();
						scrollView.onRefreshComplete();
						break;
					case 3: 	// 消息
						pageMsg = logicMsgCenter.getPageMsg();
						pageMsg++;
						logicMsgCenter.setPageMsg(pageMsg);
						logicMsgCenter.setIsShow(true);
						logicMsgCenter.request(56);
						scrollView.onRefreshComplete();
						break;
					case 4:		// 关注
						pageAtt = logicMsgCenter.getPageAtt();
						pageAtt++;
						logicMsgCenter.setPageAtt(pageAtt);
						logicMsgCenter.setIsShow(true);
						logicMsgCenter.request(57);
						scrollView.onRefreshComplete();
						break;
					case 5:		// 粉丝
						pageFan = logicMsgCenter.getPageFan();
						pageFan++;
						logicMsgCenter.setPageFan(pageFan);
						logicMsgCenter.setIsShow(true);
						logicMsgCenter.request(64);
						scrollView.onRefreshComplete();
						break;
				}
			}
		});
		
		txtDesc.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
		
		// Opens profile settings. On a friend page initView disables the avatar, so this does not
		// fire there.
		userIconImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonalHomepageActivity.this, SettingActivity.class);
				startActivity(intent);
			}
		});
		
		infoImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonalHomepageActivity.this, SettingSysActivity.class);
				startActivity(intent);
			}
		});
		
		// The title's left button does double duty. On the own page it shows the more icon and
		// opens MoreActivity. On a friend page it shows the message icon and opens a private chat
		// with friendId and the nickname from the last profile response, or only shows a toast
		// when logged out.
		msgImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(flagIsMy != 0){
					if(MyApplication.getInstance().isLogin()){
						Intent intentI2Msg = new Intent(PersonalHomepageActivity.this, MessagePrivateActivity.class);
						intentI2Msg.putExtra("friendId", friendId);
						intentI2Msg.putExtra("friendName", nickName);
						startActivity(intentI2Msg);
					}else{
						WoPlusUtils.showToast(PersonalHomepageActivity.this, "尚未登录", Toast.LENGTH_SHORT);
					}
				}else{
					Intent intent2More = new Intent(PersonalHomepageActivity.this, MoreActivity.class);
					startActivity(intent2More);
				}
			}
		});
		
		// 专辑
		selectorLyAlbum.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TAGlocation!=0){
					TAGlocation = 0;
				}
			}
		});
		
		// 我的分享
		selectorLyShareM.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TAGlocation!=-1){
					Intent intent = new Intent();
					intent.setClass(PersonalHomepageActivity.this, ShareListActivity.class);
					startActivity(intent);	
				}
			}
		});
		
		lyClickShareM.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 我的分享在分享列表界面里显示
				startActivity(new Intent(PersonalHomepageActivity.this, ShareListActivity.class));
			}
		});
		
		lyClickShareF.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PersonalHomepageActivity.this, ShareListActivity.class).putExtra("flag", 1));
			}
		});
		
		// 消息
		selectorLyMessage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 消息在消息标签页里显示；单独打开的主页关掉，露出标签页
				LaunchActivity.mRg.check(R.id.launch_main_msg);
				if(getParent() == null){
					finish();
				}
			}
		});
		
		// 关注
		selectorLyAttention.setOnClickListener(new View.OnClickListener() {
			
			// Attention and fans open the same FriendListActivity, told apart by flagIsFans;
			// flagIsMy and friendId are passed along with it.
			@Override
			public void onClick(View v) {
				if(TAGlocation!=4){
					Intent intent = new Intent();
					intent.setClass(PersonalHomepageActivity.this, FriendListActivity.class);
					intent.putExtra("flagIsMy", flagIsMy);
					intent.putExtra("flagIsFans", 1);// 0:粉丝 1：关注
					intent.putExtra("friendId", friendId);										
					startActivity(intent);	
				}
			}
		});
		
		// 粉丝
		selectorLyFans.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TAGlocation!=5){
					Intent intent = new Intent();
					intent.setClass(PersonalHomepageActivity.this, FriendListActivity.class);
					intent.putExtra("flagIsMy", flagIsMy);
					intent.putExtra("flagIsFans", 0);//  0:粉丝 1：关注
					intent.putExtra("friendId", friendId);										
					startActivity(intent);				
				}
			}
		});
		
		gridViewMyAlbum.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Grid positions and data indexes differ by one. On the own page cell 0 is the
				// add-album cell, so position p maps to getData().get(p-1): tapping position 3
				// opens album index 2. On a friend page arg2 is raised by one first, so position 0
				// becomes 1 and opens index 0, and the add branch is never reached.
				Intent intent = new Intent();
				
				if(flagIsMy != 0){
					arg2++;
					intent.putExtra("nickName", nickName);
					intent.putExtra("desc", desc);
					intent.putExtra("avatarUrl", avatarUrl);
					intent.putExtra("friendId", friendId);
				}
				
				if (arg2 == 0) {// 添加专辑
					if (flagIsMy == 0) {
						// The dialog callback resets paging to 1, reloads the album list and
						// clears the shared delete flag, so the next onResume does not reload
						// again.
						Dialog addDialog = new AddAlbumDialog(PersonalHomepageActivity.this, R.style.MyDialog,
							new DialogListener() {

								@Override
								public void result(int obj) {// 刷新页面		
									pageAlbum = 1;
									logicAlbum.Request(pageAlbum, friendName);
									MyApplication.getInstance().setIsDelete(false);
								}
							});
						// 接受参数
					
						ProgressBar progressBar_addDia = new ProgressBar(PersonalHomepageActivity.this);
						
						AddAlbumDialog.addParamers(logicAdd, progressBar_addDia);
						addDialog.show();
					}
				} else {
					intent.putExtra("flagIsMy", flagIsMy);
					intent.setClass(PersonalHomepageActivity.this, MyAlbumListActivity.class);		
				
					// The intent carries the album id, name and a category that falls back to an
					// empty string when the record has no class name.
					intent.putExtra("albumID", ((AlbumRecords) logicAlbum.getData().get(arg2-1)).getAlbumID() + ""); // 传递id
					intent.putExtra("albumName", ((AlbumRecords) logicAlbum.getData().get(arg2-1)).getAlbumName());
					String category="";
					if(((AlbumRecords) logicAlbum.getData().get(arg2-1)).getClassName()!=null){
						category=((AlbumRecords) logicAlbum.getData().get(arg2-1)).getClassName().toString();
					}
					intent.putExtra("albumCategory",category);//专辑类型--流行，摄影
					startActivity(intent);// 跳转页面
				}
			}
		});
		
		 lyClickShareRecords.setOnClickListener(new View.OnClickListener() {
			 
				@Override
				public void onClick(View v) {
					// 点击进入分享记录
					startActivity(new Intent(PersonalHomepageActivity.this, SharedAppHistoryActivity.class));
				}
			});
		
		 imgAttention.setOnClickListener(new View.OnClickListener() {
			 
				@Override
				public void onClick(View v) {
					// The follow button also does double duty. Logged out, it opens the login
					// screen. On a friend page it sends a follow request for friendId. On the own
					// page it opens the gift list, passing the credit count currently shown.
					if(MyApplication.getInstance().isLogin() == false){
						// 没有登录
				        Intent intent2Login = new Intent(PersonalHomepageActivity.this, LoginActivity.class);
				        intent2Login.putExtra("intent_login_flag", "FavDetailActivity");
				        startActivity(intent2Login);
					}else{
						if(flagIsMy != 0){
							// 请求添加关注
							logicMsgCenter.setFocuseId(friendId);
							logicMsgCenter.request(65);
						}else{
							// 点击进入查看积分详情
							Intent intent = new Intent(PersonalHomepageActivity.this, PresentListActivity.class);
							intent.putExtra("type_gift_order",scoreTxt.getText().toString());
							startActivity(intent);
						}
					}
				}
			});
		 
		// 单击ViewPager上传背景
		vpUser.setOnSingleTapListener(new MyViewPager.OnSingleTapListener() {
			
			@Override
			public void onSingleTapListener() {
				// Only the own page reacts, because intent2UploadPcBg checks flagIsMy.
				intent2UploadPcBg();
			}
			
		});
		
		// 页面切换时更新指示图标
		vpUser.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int arg0) {
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// Indicators are updated on each scroll state change from the pager's current
				// item, not from the callback's argument.
				if(vpUser.getCurrentItem() == 0){
					imgScoll1.setImageResource(R.drawable.shine);
					imgScoll2.setImageResource(R.drawable.shine_no);
				}else if(vpUser.getCurrentItem() == 1){
					imgScoll2.setImageResource(R.drawable.shine);
					imgScoll1.setImageResource(R.drawable.shine_no);
				}
			}
		});
	}
	
	private void intent2UploadPcBg() {
		// 上传个人主页背景
		if(flagIsMy == 0){
			Intent intentUpload = new Intent(PersonalHomepageActivity.this, UploadPictureActivity.class);
			intentUpload.putExtra("type", 5);
			startActivity(intentUpload);
			overridePendingTransition(R.anim.popup_anim_in, 0);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// An own page with no logged-in user redirects to the first-login screen through
		// LaunchActivity and skips everything else. Friend pages load even when logged out.
		if(!(MyApplication.getInstance().isLogin()) && flagIsMy == 0){
			LaunchActivity.launchActivity.launchActivity("launch_main_login_fir", LoginFristActivity.class);
		}else{
			titleView.setFocusable(true);
			titleView.setFocusableInTouchMode(true);
			gridViewMyAlbum.setFocusable(false);
			gridViewMyAlbum.setFocusableInTouchMode(false);
			// The first logged-in resume records the current user id; later resumes compare
			// against it.
			if(MyApplication.getInstance().isLogin() && userId == 0){
				userId = MyApplication.getInstance().getUserInfo().getUserId();
			}
			// The first resume after onCreate only clears isFF, since onCreate already sent the
			// requests.
			if(isFF){
				isFF = false;
			}else{
				logicAlbum.requestPersonalHomepage();
				if(flagIsMy == 0){
					// 接受删除的回调
					if (MyApplication.getInstance().getIsDelete()) {
						MyApplication.getInstance().setIsDelete(false);
						pageAlbum = 1;
						logicAlbum.Request(pageAlbum, friendName);
					}
					// The locally saved icon file is shown first if it exists; the ImageLoader
					// call below then loads the avatar URL into the same view.
					File file = new File(MyApplication.getInstance().getIconPath());
					if (file.exists()) {
						userIconImg.setImageURI(Uri.fromFile(file));
					}
					if (MyApplication.getInstance().getUserInfo() != null) {
						ImageLoader.getInstance().displayImage(MyApplication.getInstance().getUserInfo().getAvatar(), userIconImg,MyApplication.getInstance().getImageAvaterCircleOptions() );
						if(!MyApplication.getInstance().getUserInfo().getDescription().equals("")){
							txtDesc.setText(MyApplication.getInstance().getUserInfo().getDescription());
						}else{
							txtDesc.setText("暂无签名");
						}
						scoreTxt.setText(""+ MyApplication.getInstance().getUserInfo().getCreditsCount());
					}
					// 用户重新登录,重新加载列表
					if (MyApplication.getInstance().isLogin() && (userId != 0) && (userId != MyApplication.getInstance().getUserInfo().getUserId())) {
						pageAlbum = 1;
						logicAlbum.Request(pageAlbum, friendName);
					}
					userId = MyApplication.getInstance().getUserInfo().getUserId();
				}
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean rtn = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			// Back finishes the screen unless the intent's flags equal exactly
			// FLAG_ACTIVITY_SINGLE_TOP; that flag combined with others still finishes. It then
			// dismisses the message logic's progress dialog if it is showing, and returns true so
			// the key is consumed.
			if(getIntent().getFlags() != Intent.FLAG_ACTIVITY_SINGLE_TOP){
				finish();
			}
			if(logicMsgCenter.getProgress() != null && logicMsgCenter.getProgress().isShowing()){
				logicMsgCenter.getProgress().dismiss();
			}
		}
			break;
		default:
			rtn = super.onKeyDown(keyCode, event);
					break;
		}
		return rtn;
	}
	
	public void refreshUserCredit(UserCreditInfoBean retObj) {
		// A null result leaves level and credits unchanged.
		if (retObj!= null) {
			creditNumTxt.setText(retObj.getUserLevel());
			scoreTxt.setText(""
					+ retObj.getCreditsCount());
		}
	}

	public void refreshFriendHomepage(PersonalHomepageBean retObj) {
		// Fills the header from a profile response; it is ignored on the own page when logged out.
		// nickName, desc and avatarUrl are kept for the grid and message intents.
		if(MyApplication.getInstance().isLogin() || flagIsMy != 0){
			mImgBackground.setImageResource(R.drawable.personal_homepage_bg);
			mImgBackground.setBackgroundResource(R.drawable.personal_homepage_bg);
			
			ImageLoader.getInstance().displayImage(retObj.getAvatar(), userIconImg,MyApplication.getInstance().getImageAvaterCircleOptions());
			ImageLoader.getInstance().displayImage(retObj.getBackground(), mImgBackground,  MyApplication.getInstance().getImageOptions());
	
			nickName = retObj.getNickName();
			desc = retObj.getDescription();
			avatarUrl = retObj.getAvatar();
			
			titleTxt.setText(nickName);
			// An empty signature keeps whatever text is already shown.
			if(!"".equals(retObj.getDescription())){
				txtDesc.setText(retObj.getDescription());
			}
			
			creditNumTxt.setText(retObj.getUserLevel());
			scoreTxt.setText(""+ retObj.getCreditsCount());
			if (flagIsMy == 0) {
				// Own page: the fresh credit count is copied into the stored user info, which
				// onResume shows on later resumes.
				MyApplication.getInstance().getUserInfo().setCreditsCount(retObj.getCreditsCount());
			}
			
			// Stored for album requests. A friend page requests its albums only here, at the
			// current pageAlbum.
			friendName = retObj.getUserName();
			
			if(flagIsMy != 0){
				if(MyApplication.getInstance().isLogin()){
					imgAttention.setVisibility(View.VISIBLE);
				}
				// isAttention 2 shows the add icon; 1 shows the followed icon and disables the
				// button; any other value leaves the icon as it is.
				if(retObj.getIsAttention() == 2){
					// 未关注 
					imgAttention.setImageResource(R.drawable.attention_add);
				}else if(retObj.getIsAttention() == 1){
					// 已关注
					imgAttention.setImageResource(R.drawable.attention_has);
					imgAttention.setEnabled(false);
				}
				logicAlbum.Request(pageAlbum, friendName);
			}
			selectorTxtAttention.setText(retObj.getAttentionCount()+"");
			selectorTxtFans.setText(retObj.getFansCount()+"");
		}
	}
	
	/**
	 * Marks the friend as followed by switching to the followed icon and disabling the button; the
	 * string argument is not used.
	 */
	public void setText(String str){
		imgAttention.setImageResource(R.drawable.attention_has);
		imgAttention.setEnabled(false);
	}
	
	/**
	 * 刷新专辑数量
	 * @param num
	 */
	public void refreshAlbumNum(int num){
		selectorTxtAlbum.setText(num+"");
	}
}
