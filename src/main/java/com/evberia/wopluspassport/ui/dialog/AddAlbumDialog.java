/*
 * Collects a new album's name and category and hands them to an AddSpecialLogic to create it. The
 * logic and a progress bar come from the static addParamers, which must run before Create is
 * tapped, because the create path calls the static logic without a null check. The category button
 * opens AlbumCategoryDialog, whose callback maps the chosen index into the application's shared
 * sort list. The caller's DialogListener is not called here; it is passed on to the logic.
 */
package com.evberia.wopluspassport.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SortBean;
import com.evberia.wopluspassport.logic.AddSpecialLogic;

public class AddAlbumDialog extends Dialog {
	
	private Context mContext;

	private EditText edtAlbumName;
	private TextView btnCategory, btnCreat;

	/**
	 * 0 means no category chosen yet; the create check relies on this, so a category whose id
	 * parses to 0 counts as unchosen.
	 */
	private int niCategory;
	private DialogListener listener;
	
	//添加专辑必要参数
	private static AddSpecialLogic logic;
	/**
	 * Held weakly so this static field does not keep the progress bar alive; get() may return
	 * null, which is passed to the logic as is.
	 */
	private static WeakReference<ProgressBar> progressBar;
	
	/**
	 * @param temLogic 添加专辑的Logic
	 * @param temProgressBar 要关闭的progressBar
	 */
	public static void addParamers(AddSpecialLogic temLogic, ProgressBar temProgressBar){
		// Static, so every instance shares these values and the latest call wins.
		logic = temLogic;
		progressBar = new WeakReference<ProgressBar>(temProgressBar);
	}

	public AddAlbumDialog(Context context, int theme, DialogListener listener) {
		super(context, theme);
		this.mContext = context;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(mContext, R.layout.add_album_dialog, null);
		setContentView(view);
		initView(view);
		registerListener();
	}

	private void initView(View view) {
		edtAlbumName = (EditText) view.findViewById(R.id.add_album_dialog_name_edt);
		btnCategory = (TextView) view.findViewById(R.id.add_album_dialog_category_txt);
		btnCreat = (TextView) view.findViewById(R.id.add_album_dialog_creat_txt);
	}
	
	private void registerListener(){
		btnCategory.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Dialog dialog = new AlbumCategoryDialog(mContext, new DialogListener() {
					
					@Override
					public void result(int index) {
						// The index is a position in AlbumCategoryDialog's list, which names the
						// sort beans in the same order, so the same index selects the matching
						// bean.
						btnCategory.setText(((SortBean) MyApplication.getInstance().getmSortBeans().get(index)).getSortName());
						// getSortID is parsed with Integer.valueOf, so an id that is not a decimal
						// integer throws NumberFormatException.
						niCategory = Integer.valueOf(((SortBean) MyApplication.getInstance().getmSortBeans().get(index)).getSortID()).intValue();
					}
				});
				dialog.show();
			}
		});
		
		btnCreat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Checks run in order: empty name, then searchHasSheild, then category; when
				// searchHasSheild returns true nothing further happens here.
				if ("".equals(edtAlbumName.getText().toString())) {
					WoPlusUtils.getToast(mContext, "专辑名不能为空", 0).show();
				} else if(WoPlusUtils.searchHasSheild(mContext,edtAlbumName.getText().toString())){
				}else if (niCategory == 0) {
					WoPlusUtils.getToast(mContext, "请选择专辑分类", 0).show();
				} else {
					
					// All four setters run before reSume, so the call sees this dialog's values
					// and not ones left from an earlier use of the shared logic.
					logic.setCatalogId(niCategory+"");
					logic.setSpecial(edtAlbumName.getText().toString());
					logic.setProgressBar(progressBar == null ? null : progressBar.get());
					logic.setListener(listener);
					logic.reSume();
					
					dismiss();
				}
			}
		});
	}
	
}
