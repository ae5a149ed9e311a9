/*
 * Holds a single instance created on the first getInstance call; the class has no other state or
 * behaviour.
 */
package com.evberia.wopluspassport.ui.dialog;

public class FavDetailShowPicDialog {
	
	private static FavDetailShowPicDialog instance;
	
	private FavDetailShowPicDialog(){
		
	}
	
	public static FavDetailShowPicDialog getInstance(){
		if (instance == null) {
			instance = new FavDetailShowPicDialog();
		}
		return instance;
	}
}
