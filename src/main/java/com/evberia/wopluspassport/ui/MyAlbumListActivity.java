/*
 * Shows one album with a header for either the signed-in user's own album or another user's album.
 * When flagIsMy is 0, the header comes from the signed-in user's info, and the edit link opens
 * MyAlbumEditActivity with the album extras and the count stored by refreshAlbumNum. For other
 * users, the header comes from intent extras, and the message and follow buttons send signed-out
 * users to LoginActivity. The album data is requested on every onResume. The page closes itself on
 * resume once the application-wide isDelete flag has been set, and onCreate clears that flag.
 */
package com.evberia.wopluspassport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.GetSortlLogic;
import com.evberia.wopluspassport.logic.MessageCenterLogic;
import com.evberia.wopluspassport.logic.MyAlbumListLogic;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyAlbumListActivity extends BaseAppActivity {
	private String albumID, albumCategory, albumName;
	/**
	 * Turned off when the "intent_myAlbumList_flag" extra is 1, and then passed on to the list
	 * logic.
	 */
	private boolean isNeedEdit = true;
	private View titleView;
	private ImageView backImg;// 返回
	private TextView titleTxt, txtUserName, txtDesc, txtCategory, txtEdit;
	private MyAlbumListLogic myAlbumListAcitityLogic;
	/**
	 * niAlbumNum stays -1 until refreshAlbumNum runs, and the edit screen hides its delete row for
	 * -1.
	 */
	private int flagIsMy, niAlbumNum = -1;// 是否是我的专辑 0 我的 1 其他人
	private LinearLayout linlyOther;
	private ImageView imgAvatar;
	private ImageView imgMsg, imgAtt;
	private GetSortlLogic sortlLogic;
	// 消息中心Logic
	private MessageCenterLogic messageCenterLogic;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 只有本页打开之后的修改或删除才关闭本页
		MyApplication.getInstance().setIsDelete(false);
		// The category list is fetched only when the application does not yet hold one;
		// MyAlbumEditActivity reads that list when a category is picked.
		if (MyApplication.getInstance().getmSortBeans() == null) {
			sortlLogic = new GetSortlLogic(this);
			sortlLogic.reSume();
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = View.inflate(this, R.layout.my_album_list, null);
		// A missing extra gives 0, so the page is treated as the user's own album.
		flagIsMy = getIntent().getIntExtra("flagIsMy", 0);
		setContentView(view);
		albumID = getIntent().getStringExtra("albumID");
		albumCategory = getIntent().getStringExtra("albumCategory");
		albumName = getIntent().getStringExtra("albumName");
		if (getIntent().getIntExtra("intent_myAlbumList_flag", 0) == 1) {
			isNeedEdit = false;
		}
		messageCenterLogic = new MessageCenterLogic(this);
		myAlbumListAcitityLogic = new MyAlbumListLogic(this);
		myAlbumListAcitityLogic.initView(view, 1);
		initView();
		registerListener();
		// These flags are set after onCreate has set up the logic but before onResume asks it for
		// album data.
		myAlbumListAcitityLogic.setFlagIsMy(flagIsMy);
		myAlbumListAcitityLogic.setIsNeedEdit(isNeedEdit);
	}

	private void initView() {
		titleView = findViewById(R.id.my_album_list_title);
		backImg = (ImageView) titleView.findViewById(R.id.top_title_white_back);
		titleTxt = (TextView) titleView.findViewById(R.id.top_title_white_text);
		titleTxt.setText(albumName);

		imgAvatar = (ImageView) findViewById(R.id.my_album_list_title_view_avater);
		txtUserName = (TextView) findViewById(R.id.my_album_list_title_view_username);
		txtDesc = (TextView) findViewById(R.id.my_album_list_title_view_desc);
		txtEdit = (TextView) findViewById(R.id.my_album_list_title_view_edit_txt);
		txtCategory = (TextView) findViewById(R.id.my_album_list_title_view_category);
		linlyOther = (LinearLayout) findViewById(R.id.my_album_list_title_view_other_ly);
		imgMsg = (ImageView) findViewById(R.id.my_album_list_title_view_message);
		imgAtt = (ImageView) findViewById(R.id.my_album_list_title_view_attention);

		// The category is shown wrapped in double quotes.
		txtCategory.setText("\"" + albumCategory + "\"");
		// For another user's album, the edit link is hidden and the avatar, name and description
		// come from extras supplied by the caller.
		if (flagIsMy != 0) {
			txtEdit.setVisibility(View.GONE);
			linlyOther.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(getIntent().getStringExtra("avatarUrl"), imgAvatar,
					MyApplication.getInstance().getImageAvaterCircleOptions());
			txtUserName.setText(getIntent().getStringExtra("nickName"));
			txtDesc.setText(getIntent().getStringExtra("desc"));
		} else {
			ImageLoader.getInstance().displayImage(MyApplication.getInstance().getUserInfo().getAvatar(), imgAvatar,
					MyApplication.getInstance().getImageAvaterCircleOptions());
			txtUserName.setText(MyApplication.getInstance().getUserInfo().getUsername());
			txtDesc.setText(MyApplication.getInstance().getUserInfo().getDescription());
		}
	}

	private void registerListener() {
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		txtEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyAlbumListActivity.this, MyAlbumEditActivity.class);
				intent.putExtra("albumID", albumID);
				intent.putExtra("albumName", albumName);
				intent.putExtra("albumCategory", albumCategory);
				intent.putExtra("albumNameNum", niAlbumNum);
				startActivity(intent);

			}
		});
		// Tapping the avatar just closes this page.
		imgAvatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		imgMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!MyApplication.getInstance().isLogin()) {
					startActivity(new Intent(MyAlbumListActivity.this, LoginActivity.class));
				} else {
					Intent intent = new Intent(MyAlbumListActivity.this, MessagePrivateActivity.class);
					// The friend ID is forwarded from this page's own intent, and the name is
					// taken from the header text.
					intent.putExtra("friendId", getIntent().getStringExtra("friendId"));
					intent.putExtra("friendName", txtUserName.getText().toString());
					startActivity(intent);
				}
			}
		});

		imgAtt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!MyApplication.getInstance().isLogin()) {
					startActivity(new Intent(MyAlbumListActivity.this, LoginActivity.class));
				} else {
					// The follow target is the "friendId" extra this page was opened with.
					messageCenterLogic.setFocuseId(getIntent().getStringExtra("friendId"));
					messageCenterLogic.request(65);
				}
			}
		});

	}

	/**
	 * Stores the album's item count so the edit screen can decide whether deletion is allowed.
	 */
	public void refreshAlbumNum(int albumNum) {
		niAlbumNum = albumNum;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// finish() does not end this method, so the data request below is still made when the page
		// closes.
		if (MyApplication.getInstance().getIsDelete()) {
			finish();
		}
		myAlbumListAcitityLogic.requstMyAlbumData(albumID);

	}

}
