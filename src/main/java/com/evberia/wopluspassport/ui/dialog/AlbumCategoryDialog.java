/*
 * Lists album category names from the application-wide sort list and reports the tapped position
 * through a DialogListener before closing. If that list is null at construction, the constructor
 * starts a GetSortlLogic. The list view is filled only in onCreate, and only if the list is
 * non-null by then, so a dialog shown before loading finishes has an empty list.
 */
package com.evberia.wopluspassport.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SortBean;
import com.evberia.wopluspassport.logic.GetSortlLogic;

/**
 * 专辑分类选择的dialog
 */
public class AlbumCategoryDialog extends Dialog {

	private ListView listView;

	private Context mContext;
	
	private DialogListener listener;
	
	private GetSortlLogic sortlLogic;

	public AlbumCategoryDialog(Context context,DialogListener listener) {
		super(context, R.style.MyDialog);
		this.mContext = context;
		this.listener = listener;
		// Loading is started only when the shared list is null; once the list is set, later
		// dialogs reuse it with no new request.
		if (MyApplication.getInstance().getmSortBeans() == null) {
			sortlLogic = new GetSortlLogic(mContext);
			sortlLogic.reSume();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(mContext, R.layout.album_category_dialog, null);
		setContentView(view);
		initView(view);
		registerListener();
	}

	private void initView(View view) {
		listView = (ListView) view.findViewById(R.id.album_category_dialog_listview);
		if (MyApplication.getInstance().getmSortBeans() != null) {
			
			// Names are copied in list order, so a clicked position is also an index into
			// getmSortBeans; AddAlbumDialog depends on this.
			String[] sTemp = new String[MyApplication.getInstance().getmSortBeans().size()];
			for (int i = 0; i < MyApplication.getInstance().getmSortBeans().size(); i++) {
				sTemp[i] = ((SortBean) MyApplication.getInstance().getmSortBeans().get(i)).getSortName();
			}
			listView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.category_item, R.id.category_item_txt, sTemp));
		}
	}

	private void registerListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The listener is called without a null check, so the constructor must be given a
				// non-null one.
				listener.result(position);
				dismiss();
			}
		});
	}

}
