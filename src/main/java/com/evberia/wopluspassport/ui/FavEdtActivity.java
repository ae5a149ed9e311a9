/*
 * Shows a title-less menu for one favourite, named by the "FavID" intent extra, to make it public,
 * make it private or delete it. Each button passes the id to PrivateFavLogic or DeleteFavLogic and
 * closes the screen at once, without waiting for any result.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.DeleteFavLogic;
import com.evberia.wopluspassport.logic.PrivateFavLogic;

public class FavEdtActivity extends BaseAppActivity {
	private DeleteFavLogic logic;
	private PrivateFavLogic logicPriv;
	private View view;
	private Button btnPublic;
	private Button btnPrivate;
	private Button btnDelete;
	private String favID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		logic = new DeleteFavLogic(this);
		logicPriv = new PrivateFavLogic(this);
		view = View.inflate(this, R.layout.fav_edt, null);
		favID = this.getIntent().getStringExtra("FavID");
		
		setContentView(view);
		initView();
		registerListener();
	}
	
	private void registerListener() {
		btnPublic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// "0" is sent for public here and "1" for private below.
				logicPriv.reSume("0", favID);
				finish();
			}
		});
		btnPrivate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				logicPriv.reSume("1", favID);
				finish();
			}
		});
		btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				logic.reSume(favID);
				finish();
			}
		});
		// Clicks reach the root only outside children that handle their own clicks, so the area
		// around the buttons dismisses the menu.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initView() {
		btnPublic = (Button) findViewById(R.id.fav_edit_public);
		btnPrivate = (Button) findViewById(R.id.fav_edit_private);
		btnDelete = (Button) findViewById(R.id.fav_edit_delete);
	}
	
}
