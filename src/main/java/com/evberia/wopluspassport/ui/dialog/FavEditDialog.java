/*
 * Offers three actions on one favourite: make it public, make it private, or delete it. Each
 * button passes the current favID to a logic object and then closes the dialog, so setFavID must
 * be called before the dialog is used. The two logic objects are built once in the constructor and
 * reused for every tap. albumID is only stored and returned; the actions here do not read it.
 */
package com.evberia.wopluspassport.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.DeleteFavLogic;
import com.evberia.wopluspassport.logic.PrivateFavLogic;

public class FavEditDialog extends Dialog {
	
	private Button btnPublic, btnPrivate, btnDelete;
	
	private DeleteFavLogic logic;
	private PrivateFavLogic logicPriv;
	private String favID, albumID;
	
	public FavEditDialog(Context context, int theme) {
		super(context, theme);
		
		// Created once per dialog and reused on every tap.
		logic = new DeleteFavLogic(context);
		logicPriv = new PrivateFavLogic(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_edt_dialog);
		initView();
		registerListener();
	}

	private void initView(){
		btnPublic = (Button) findViewById(R.id.fav_edt_public);
		btnPrivate = (Button) findViewById(R.id.fav_edt_private);
		btnDelete = (Button) findViewById(R.id.fav_edt_delete);
	}
	
	private void registerListener(){
		btnPublic.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The public button sends "0" and the private button sends "1" as the first
				// argument to the same PrivateFavLogic call.
				logicPriv.reSume("0", favID);
				dismiss();
			}
		});
		
		btnPrivate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				logicPriv.reSume("1", favID);
				dismiss();
			}
		});
		
		btnDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// favID is read at tap time, so a setFavID call made after show still takes
				// effect.
				logic.reSume(favID);
				dismiss();
			}
		});
	}

	public String getFavID() {
		return favID;
	}

	public void setFavID(String favID) {
		this.favID = favID;
	}

	public String getAlbumID() {
		return albumID;
	}

	public void setAlbumID(String albumID) {
		this.albumID = albumID;
	}

}
