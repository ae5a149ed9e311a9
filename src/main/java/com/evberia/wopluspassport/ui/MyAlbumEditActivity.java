/*
 * Edits one album's name and category, and can delete the album. The album ID, name, category and
 * item count arrive as intent extras. The done button sends the typed name, and a category ID only
 * if one was picked here, through DeleteSpecialLogic.requestEdit. That call runs only when
 * WoPlusUtils.searchHasSheild returns false for the name. Delete is refused while the count is
 * nonzero; otherwise a full-screen popup asks for confirmation and calls reSume on the same logic
 * object.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SortBean;
import com.evberia.wopluspassport.logic.DeleteSpecialLogic;
import com.evberia.wopluspassport.ui.dialog.AlbumCategoryDialog;
import com.evberia.wopluspassport.ui.dialog.DialogListener;

import java.io.UnsupportedEncodingException;

public class MyAlbumEditActivity extends BaseAppActivity {
	private View titleView;
	private String albumID, albumCategory, albumName;
	private TextView editImg;// 完成
	private ImageView backImg;// 返回
	private TextView titleTxt;
	/**
	 * niCategory stays -1 until a category is picked in the dialog. albumNameNum is the item count
	 * used to decide whether delete is allowed.
	 */
	private int niCategory = -1, albumNameNum;
	private EditText edtSpecialName;// 专辑名称
	private TextView txtCategory;// 类别
	private PopupWindow popupWindow;
	private RelativeLayout deleteLy;
	private View view;
	private DeleteSpecialLogic logicDelete;
	private TranslateAnimation mTransAnimTop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		logicDelete = new DeleteSpecialLogic(this);
		albumID = getIntent().getStringExtra("albumID");
		albumCategory = getIntent().getStringExtra("albumCategory");
		albumName = getIntent().getStringExtra("albumName");
		// A missing extra gives 0, which the delete handler treats as an empty album.
		albumNameNum = getIntent().getIntExtra("albumNameNum", 0);
		setContentView(R.layout.my_album_edt);
		initView();
		registerListener();
	}

	private void initView() {
		titleView = findViewById(R.id.my_album_edt_title);
		backImg = (ImageView) titleView.findViewById(R.id.top_title_white_back);
		titleTxt = (TextView) titleView.findViewById(R.id.top_title_white_text);
		editImg = (TextView) titleView.findViewById(R.id.top_title_white_right_text);
		editImg.setVisibility(View.VISIBLE);
		titleTxt.setText("专辑编辑");
		edtSpecialName = (EditText) findViewById(R.id.my_album_edt_name_detail);
		edtSpecialName.setText(albumName);
		Spannable spanText = edtSpecialName.getText();
		// This moves the cursor after the last character. albumName must be non-null here, because
		// length() is called on it.
		Selection.setSelection(spanText, albumName.length());
		txtCategory = (TextView) findViewById(R.id.my_album_edt_sign_detail);
		txtCategory.setText(albumCategory);
		deleteLy = (RelativeLayout) findViewById(R.id.my_album_edt_delete_ly);
		// -1 is what MyAlbumListActivity sends when it never received a count, so the delete row
		// is hidden instead of being shown on an unknown count.
		if (albumNameNum == -1) {
			deleteLy.setVisibility(View.GONE);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The soft keyboard is requested to stay visible every time window focus changes, so the
		// name field is ready for typing.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		super.onWindowFocusChanged(hasFocus);
	}

	private void registerListener() {

		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		editImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!WoPlusUtils.searchHasSheild(MyAlbumEditActivity.this, edtSpecialName.getText().toString())) {
					logicDelete.setSpecialID(albumID);
					logicDelete.setSpecialName(edtSpecialName.getText().toString());
					// Without a new pick, no sort ID is set here. For example, picking an entry
					// whose ID is 5 sends "5".
					if (niCategory != -1) {
						logicDelete.setSortID(niCategory + "");
					}
					// requestEdit declares UnsupportedEncodingException; it is only printed, and
					// no message is shown to the user.
					try {
						logicDelete.requestEdit();
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}

			}
		});

		txtCategory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog dialog = new AlbumCategoryDialog(MyAlbumEditActivity.this, new DialogListener() {

					@Override
					public void result(int position) {
						// The dialog position indexes the application-wide sort list, and both the
						// shown name and the stored ID come from that same entry.
						txtCategory.setText(((SortBean) MyApplication.getInstance().getmSortBeans().get(position)).getSortName());
						// Integer.valueOf throws if the sort ID is not a decimal string.
						niCategory = Integer.valueOf(((SortBean) MyApplication.getInstance().getmSortBeans().get(position)).getSortID());
					}
				});
				dialog.show();

			}
		});
		deleteLy.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Any nonzero count blocks deletion. For example, a count of 3 only shows the
				// toast.
				if (albumNameNum != 0) {
					WoPlusUtils.showToast(MyAlbumEditActivity.this, "此专辑下包含收藏内容，不能删除！", Toast.LENGTH_SHORT);
				} else {
					// The keyboard is hidden first so it does not cover the popup at the bottom of
					// the screen.
					WoPlusUtils.hideSoftInput(MyAlbumEditActivity.this, edtSpecialName);
					showPopupWindow(deleteLy);
				}
			}
		});

	}

	// 显示弹出框
	private void showPopupWindow(View anchor) {
		// A new popup and content view are built on every delete tap, and each replaces the
		// previous field values.
		view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.delete_album_dialog, null);
		popupWindow = new PopupWindow(this);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_wubiankuang_1));

		TextView mTextMan = (TextView) view.findViewById(R.id.change_sex_man);
		popupWindow.setContentView(view);
		mTextMan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming sets the album ID on the logic before calling reSume, then closes the
				// popup.
				logicDelete.setSpecialID(albumID);
				logicDelete.reSume();
				popupWindow.dismiss();
			}
		});
		view.findViewById(R.id.change_sex_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// The root view fills the whole popup, so a tap outside the inner buttons closes the popup
		// as well.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		// Matching the parent in both directions makes the popup cover the screen, which lets the
		// root view's listener act as a tap-outside dismiss.
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setAnimationStyle(R.style.popuStyle);

		// 从view下方平移出现
		mTransAnimTop = new TranslateAnimation(0, 0, view.getTop() + 300, view.getTop());
		// The view has not been laid out yet, so getTop() is 0 and the slide runs from 300 pixels
		// below to 0 over 300 ms.
		mTransAnimTop.setDuration(300);
		mTransAnimTop.setFillBefore(true);
		mTransAnimTop.setRepeatCount(0);
		popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
		view.startAnimation(mTransAnimTop);
		popupWindow.update();
	}

	@Override
	public void finish() {
		super.finish();
		// The keyboard is hidden after the finish request so it does not stay on screen over the
		// previous activity.
		WoPlusUtils.hideSoftInput(this, edtSpecialName);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
