/*
 * An input bar with an emoji panel. After inflation it finds its five views by the ids given to
 * the constructor and builds one grid page per 20 codes, each with a page dot. The face button
 * hides the soft keyboard and shows the panel, or hides the panel if it is already open. A tap in
 * the edit box hides the panel. A face tap inserts its image span at the cursor, and the delete
 * cell removes either a whole code or one character before the cursor.
 */
package com.evberia.wopluspassport.component.face;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evberia.wopluspassport.R;

/**
 * 带表情面板的输入区：表情按钮显示或隐藏分页的表情，点表情把代码插入输入框，删除键删去最后一个表情或字
 */
public class FaceRelativeLayout extends RelativeLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
	/** 每页表情数，每页最后另有一个删除键 */
	private static final int PAGE_SIZE = 20;
	private static final int COLUMNS = 7;
	/** 表情按钮、表情面板、分页、页码点、输入框的 id */
	private final int[] ids;
	private View mFaceView;
	private LinearLayout mDots;
	private EditText mEdit;

	public FaceRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, R.id.btn_face, R.id.ll_facechoose, R.id.vp_contains, R.id.iv_image, R.id.et_sendmessage);
	}

	/**
	 * Package-private so a subclass can pass its own layout's ids, in the same order as the ids
	 * field.
	 */
	FaceRelativeLayout(Context context, AttributeSet attrs, int... ids) {
		super(context, attrs);
		this.ids = ids;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(ids[0]).setOnClickListener(this);
		mFaceView = findViewById(ids[1]);
		ViewPager pager = (ViewPager) findViewById(ids[2]);
		mDots = (LinearLayout) findViewById(ids[3]);
		mEdit = (EditText) findViewById(ids[4]);
		mEdit.setOnClickListener(this);

		List<String> codes = FaceConversionUtil.getInstace().getCodes(getContext());
		List<View> pages = new ArrayList<View>();
		// One page per PAGE_SIZE codes: 45 codes give pages of 20, 20 and 5, each with a delete
		// cell added by FaceAdapter, and three dots.
		for (int i = 0; i < codes.size(); i += PAGE_SIZE) {
			GridView grid = new GridView(getContext());
			grid.setNumColumns(COLUMNS);
			grid.setAdapter(new FaceAdapter(codes.subList(i, Math.min(i + PAGE_SIZE, codes.size()))));
			grid.setOnItemClickListener(this);
			pages.add(grid);
			ImageView dot = new ImageView(getContext());
			dot.setPadding(5, 5, 5, 5);
			mDots.addView(dot);
		}
		pager.setAdapter(new ViewPagerAdapter(pages));
		pager.setOnPageChangeListener(this);
		// Marks the first dot, since the listener only reports later page changes.
		onPageSelected(0);
	}

	/**
	 * 表情面板打开时关闭它
	 * 
	 * @return 是否关闭了面板
	 */
	public boolean hideFaceView() {
		if (mFaceView.getVisibility() == View.VISIBLE) {
			mFaceView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v == mEdit) {
			hideFaceView();
		} else if (!hideFaceView()) {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
			mFaceView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String code = (String) parent.getItemAtPosition(position);
		// getSelectionStart is -1 when there is no selection, so it is raised to 0.
		int cursor = Math.max(mEdit.getSelectionStart(), 0);
		if (code != null) {
			// A null item is the delete cell.
			mEdit.getText().insert(cursor, FaceConversionUtil.getInstace().getExpressionString(getContext(), code));
		} else if (cursor > 0) {
			// 删除键：光标前是表情代码时整个删去，否则删一个字
			String before = mEdit.getText().toString().substring(0, cursor);
			// Example: "hi[e1]" with the cursor at 6 ends with "]", its last '[' is at 2 and
			// "[e1]" is in the table, so 2..6 is deleted. An unknown "[x]" would lose only "]".
			int start = before.lastIndexOf('[');
			if (!before.endsWith("]") || start < 0
					|| FaceConversionUtil.getInstace().getFaceId(getContext(), before.substring(start)) == 0) {
				start = cursor - 1;
			}
			mEdit.getText().delete(start, cursor);
		}
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < mDots.getChildCount(); i++) {
			((ImageView) mDots.getChildAt(i)).setImageResource(i == position ? R.drawable.d2 : R.drawable.d1);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/** 一页表情，最后一格为删除键 */
	private class FaceAdapter extends BaseAdapter {
		private final List<String> codes;

		FaceAdapter(List<String> codes) {
			this.codes = codes;
		}

		@Override
		public int getCount() {
			return codes.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position < codes.size() ? codes.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(getContext(), R.layout.item_face, null);
			}
			ImageView face = (ImageView) convertView.findViewById(R.id.item_iv_face);
			face.setImageResource(position < codes.size()
					? FaceConversionUtil.getInstace().getFaceId(getContext(), codes.get(position)) : R.drawable.face_del_icon);
			return convertView;
		}
	}
}
