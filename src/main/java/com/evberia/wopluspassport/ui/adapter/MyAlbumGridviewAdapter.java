/*
 * Fills a grid with albums and, when flagIsMy is 0, puts an extra add cell at position 0 with the
 * albums shifted one cell later. getView maps each position to an index where 0 is the add cell
 * and n is data[n-1]. Thumbnails load through ImageLoader and are then fitted to the cell width
 * with WoPlusUtils.getZoomBitmapByWidth. If the cell has no width yet, a one-shot pre-draw
 * listener reloads the image after layout. The flag is read on every count and bind, so
 * setFlagIsMy takes effect the next time the grid refreshes.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.AlbumRecords;
import com.evberia.wopluspassport.logic.DeleteSpecialLogic;
import com.evberia.wopluspassport.ui.MyAlbumEditActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

/**
 * @Title:我的专辑的ListViewAdapter
 * @Package com.evberia.wopluspassport.ui.adapter
 */
public class MyAlbumGridviewAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AlbumRecords> data;

	/**
	 * 0:显示添加按钮 非0:不显示
	 */
	private int flagIsMy;

	/**
	 * One loader shared by every bind and by the pre-draw reload.
	 */
	private ImageLoader imgLoader = ImageLoader.getInstance();

	public MyAlbumGridviewAdapter(Context context,
			ArrayList<AlbumRecords> arrayList) {
		super();
		this.context = context;
		this.data = arrayList;
	}

	public MyAlbumGridviewAdapter(Context context,
			ArrayList<AlbumRecords> arrayList, DeleteSpecialLogic logic) {
		super();
		this.context = context;
		this.data = arrayList;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getCount()
	 */
	public int getCount() {

		// With 3 albums, a flag of 0 gives 4 cells (add cell plus albums), and any other value
		// gives 3.
		return flagIsMy != 0 ? data.size() : data.size() + 1;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItem(int)
	 */
	public Object getItem(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getItemId(int)
	 */
	public long getItemId(int position) {
		return position;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null || !(convertView.getTag() instanceof Holder)) {
			convertView = View.inflate(context,
					R.layout.album_list_listview_item, null);
			holder = new Holder();
			holder.img = (ImageView) convertView.findViewById(R.id.album_img);
			
			// 随机默认背景图
			int bgId = WoPlusConstants.IMG_BG_ID[WoPlusUtils.getRandomNi(0, 8)];
			// The placeholder is set only when a row is inflated. A recycled cell keeps its last
			// image until the load below replaces it.
			holder.img.setImageResource(bgId);
			holder.img.setBackgroundResource(bgId);
			
			holder.imgWhole = (ImageView) convertView
					.findViewById(R.id.album_add);
			holder.txtCategory = (TextView) convertView
					.findViewById(R.id.album_collect);
			holder.txtName = (TextView) convertView
					.findViewById(R.id.album_name);
			holder.ly = (RelativeLayout) convertView
					.findViewById(R.id.album_ly_whole);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Position-to-index example: with a nonzero flag, position 0 becomes index 1 and shows
		// data[0], so the add cell never appears. With flag 0, position 0 is the add cell and
		// position 2 shows data[1].
		int index = position;

		// 不是我自己时，专辑不增加。
		if (flagIsMy != 0) {
			index++;

			// The category text is set only in this mode. With flag 0 the label keeps its layout
			// text and serves as the edit button wired below.
			holder.txtCategory.setText(data.get(index - 1).getClassName());
		}

		// set Data
		if (index == 0) {

			// The add cell hides the album content layout and shows only the add image.
			holder.ly.setVisibility(View.GONE);
			holder.imgWhole.setVisibility(View.VISIBLE);

		} else {

			holder.ly.setVisibility(View.VISIBLE);
			holder.imgWhole.setVisibility(View.GONE);

			// 图片处理。
			holder.txtName.setText(data.get(index - 1).getAlbumName());
			holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// An empty thumb skips loading, and the cell shows a placeholder image.
			if (!"".equals(data.get(index - 1).getThumb())) {

				// The URL is kept on the view so that addViewTreeObserver can reload the same
				// image once the cell has a size.
				final String strUrl = WoPlusUtils.getFirstString(data
						.get(index - 1).getThumb());

				holder.img.setTag(strUrl);
				holder.img.setScaleType(ImageView.ScaleType.MATRIX);

				imgLoader.displayImage(strUrl, holder.img,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								if (loadedImage != null) {

									ImageView img = (ImageView) view;

									// The width is 0 before the cell is first laid out, so fitting
									// by width is put off until the pre-draw pass.
									if (img.getWidth() != 0) {
										img.setScaleType(ImageView.ScaleType.MATRIX);
										WoPlusUtils.getZoomBitmapByWidth(
												loadedImage, (ImageView) view);
									} else {
										addViewTreeObserver(img);
									}
								}
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}

						});

			} else {
				int bgId = WoPlusConstants.IMG_BG_ID[WoPlusUtils.getRandomNi(0, 8)];
				holder.img.setImageResource(bgId);
				holder.img.setBackgroundResource(bgId);
			}

			holder.txtCategory.setVisibility(View.VISIBLE);
			holder.txtCategory.setEnabled(true);

		}

		// Acts only when flagIsMy is 0. In that mode position-1 is the album index, so position 1
		// edits data[0].
		holder.txtCategory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (flagIsMy == 0) {

					Intent intent = new Intent(context,
							MyAlbumEditActivity.class);
					intent.putExtra("albumID",
							data.get(position - 1).getAlbumID());

					intent.putExtra("albumName",
							data.get(position - 1).getAlbumName());
					intent.putExtra("albumCategory",
							data.get(position - 1).getClassName());
					intent.putExtra("albumNameNum", -1);
					context.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/** 等待的GridView完全显示之后添加缩放代码 */
	private void addViewTreeObserver(final ImageView img) {
		// 获取ViewTreeObserver
		ViewTreeObserver vto = img.getViewTreeObserver();
		// 添加视图树绘制监听
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			// 当整个视图树完全显示时回调的代码在此函数中
			public boolean onPreDraw() {
				// The listener removes itself first so the reload runs once per registration.
				// Returning true lets the current draw go ahead.
				img.getViewTreeObserver().removeOnPreDrawListener(this);
				// 加载图片
				imgLoader.displayImage(img.getTag() + "", img,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri,
									View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri,
									View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri,
									View view, Bitmap loadedImage) {
								((ImageView) view)
										.setScaleType(ImageView.ScaleType.MATRIX);
								WoPlusUtils.getZoomBitmapByWidth(loadedImage,
										(ImageView) view);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}

						});
				return true;
			}
		});
	}

	private class Holder {

		ImageView img;
		ImageView imgWhole;

		TextView txtCategory;
		TextView txtName;
		RelativeLayout ly;

	}

	/**
	 * @Title getFlagIsMy
	 * @Description 获取标志
	 * @return 0:显示添加按钮 非0:不显示
	 */
	public int getFlagIsMy() {
		return flagIsMy;
	}

	/**
	 * @Title setFlagIsMy
	 * @Description 设置标志
	 * @param flagIsMy
	 *            0:显示添加按钮 非0:不显示
	 */
	public void setFlagIsMy(int flagIsMy) {
		// No refresh is triggered here. getCount and getView see the new value the next time the
		// grid asks for cells.
		this.flagIsMy = flagIsMy;
	}

}
