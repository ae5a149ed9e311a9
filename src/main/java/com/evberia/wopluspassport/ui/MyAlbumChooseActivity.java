/*
 * Lets the user pick an album to file an item under, or create a new album first. onCreate builds
 * the screen, connects an UpLoadPictureLogic to an AddSpecialLogic, the list view and the root
 * view, and only then calls requestAlbum. Tapping a row writes that album's name and numeric ID to
 * the MyApplication singleton and closes the screen. The create row opens an AddAlbumDialog whose
 * callback calls requestAlbum again, so the new album appears in the list.
 */
package com.evberia.wopluspassport.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.AlbumRecords;
import com.evberia.wopluspassport.logic.AddSpecialLogic;
import com.evberia.wopluspassport.logic.DeleteSpecialLogic;
import com.evberia.wopluspassport.logic.UpLoadPictureLogic;
import com.evberia.wopluspassport.ui.dialog.AddAlbumDialog;
import com.evberia.wopluspassport.ui.dialog.DialogListener;

public class MyAlbumChooseActivity extends BaseAppActivity {
	private View view, titleView;
	private TextView titleTxt, txtFavTitle;
	private ImageView backImg;
	private LinearLayout lyCreatAlbum;
	private ProgressBar progress;
	private ListView listView;

	private UpLoadPictureLogic logic;
	private AddSpecialLogic logicAdd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The inflated root is kept in a field because initView searches inside it and the upload
		// logic is handed the same view.
		view = View.inflate(this, R.layout.album, null);
		setContentView(view);
		initView();
		registerListener();
		logic = new UpLoadPictureLogic(this);
		// The add logic is built around its own DeleteSpecialLogic instance and is then given the
		// list view it fills.
		logicAdd = new AddSpecialLogic(this, new DeleteSpecialLogic(this));
		logicAdd.setListView(listView);
		logic.setLogicAdd(logicAdd);
		logic.setView(view);
		logic.requestAlbum();
	}

	private void initView() {
		titleView = findViewById(R.id.album_title);
		backImg = (ImageView) titleView.findViewById(R.id.top_title_white_back);
		titleTxt = (TextView) titleView.findViewById(R.id.top_title_white_text);
		titleTxt.setText("选择专辑");
		txtFavTitle = (TextView) view.findViewById(R.id.album_fav_title);
		lyCreatAlbum = (LinearLayout) view.findViewById(R.id.album_creat_ly);
		progress = (ProgressBar) view.findViewById(R.id.album_progress);
		listView = (ListView) view.findViewById(R.id.album_listview);
		// If the intent carries no "FavTitle" extra, string concatenation turns the null into the
		// literal text "null" after the label.
		txtFavTitle.setText("标题：" + (getIntent().getStringExtra("FavTitle")));
	}

	private void registerListener() {

		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The clicked row position is used as an index into logic.getData(), so the list
				// must show that data in the same order, with row 0 being element 0.
				MyApplication.getInstance().setStrCategory(((AlbumRecords) logic.getData().get(arg2)).getAlbumName().toString());
				// parseInt throws NumberFormatException unless the album ID is a plain decimal
				// string; for example "12" becomes 12.
				MyApplication.getInstance().setNiCategory(Integer.parseInt(((AlbumRecords) logic.getData().get(arg2)).getAlbumID()));
				finish();

			}
		});
		lyCreatAlbum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Dialog dialog = new AddAlbumDialog(MyAlbumChooseActivity.this, R.style.MyDialog, new DialogListener() {

					@Override
					public void result(int position) {
						logic.requestAlbum();

					}
				});
				// The add logic and the progress bar are passed through a static method on the
				// dialog class before the dialog is shown.
				AddAlbumDialog.addParamers(logicAdd, progress);
				dialog.show();
			}
		});

	}

}
