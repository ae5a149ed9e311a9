/*
 * Shows category items in a gallery, each as an image over the category name. The constructor
 * builds a fixed list of default tag images from WoPlusConstants.TAG_NAME and matching asset
 * files. For each row, getView looks for a default tag with the same name to use as a placeholder,
 * falling back to random backgrounds. It then asks ImageLoader to load the item's icon into the
 * same view and sizes that view to a third of the screen width.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SortBean;
import com.evberia.wopluspassport.bean.TagNameBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Random;

/**
 * 标签Gallery的适配器
 */
public class TagSortGalleryAdapter extends BaseAdapter {
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 数据
	 */
	private ArrayList<SortBean> mSortBeans;

	/**
	 * Built once in the constructor with one entry per TAG_NAME element, so it is never null
	 * during getView.
	 */
	private ArrayList<TagNameBean> mTagNameBeans;

	Random random = new Random();

	/**
	 * 构造方法
	 * 
	 * @param context
	 * @param arrayList
	 */
	public TagSortGalleryAdapter(Context context, ArrayList<SortBean> arrayList) {
		mContext = context;
		mSortBeans = arrayList;
		initData();
	}

	private void initData() {
		mTagNameBeans = new ArrayList<TagNameBean>();
		// Asset names are 1-based: TAG_NAME[0] is paired with tag_name_bg/1.png, TAG_NAME[1] with
		// tag_name_bg/2.png.
		for (int i = 0; i < WoPlusConstants.TAG_NAME.length; i++) {
			TagNameBean tagNameBean = new TagNameBean();
			tagNameBean.setTagName(WoPlusConstants.TAG_NAME[i]);
			tagNameBean.setBitmap(WoPlusUtils.getImageFromAssetsFile(mContext,
					"tag_name_bg/" + (i + 1) + ".png"));
			mTagNameBeans.add(tagNameBean);
		}
	}

	@Override
	public int getCount() {
		return mSortBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return mSortBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler;
		if (convertView == null) {
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tag_sort_gallery_item_adapter, null);
			hodler.mImg = (ImageView) convertView
					.findViewById(R.id.tag_sort_gallery_item_img);
			hodler.mText = (TextView) convertView
					.findViewById(R.id.tag_sort_gallery_item_text);
			convertView.setTag(hodler);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}
		// Checks the default tags in order: a name match shows that tag's bitmap and stops. Each
		// non-matching tag checked before it sets an IMG_BG_ID image picked by getRandomNi(0, 8),
		// so the last one set stays. With no default tags, no placeholder is set.
		boolean isHasDefault = false;
		for (int i = 0; i < mTagNameBeans.size(); i++) {
			if (mSortBeans.get(position).getSortName()
					.equals(mTagNameBeans.get(i).getTagName())) {
				isHasDefault = true;
				hodler.mImg.setImageBitmap(mTagNameBeans.get(i).getBitmap());
				break;
			}
			if (!isHasDefault) {
				hodler.mImg.setImageResource(WoPlusConstants.IMG_BG_ID[WoPlusUtils
						.getRandomNi(0, 8)]);
			}
		}
		// The icon from the item replaces the placeholder once ImageLoader has loaded it.
		ImageLoader.getInstance().displayImage(
				mSortBeans.get(position).getIcon(), hodler.mImg);

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) hodler.mImg
				.getLayoutParams();
		// Width is (screen width - 3 * padding) / 3 with integer division; e.g. 1080 px and 30 px
		// padding give (1080 - 90) / 3 = 330 px.
		lp.width = (WoPlusUtils.getScreenWidth() - mContext.getResources()
				.getDimensionPixelSize(R.dimen.top_title_style_padding) * 3) / 3;
		hodler.mImg.setLayoutParams(lp);
		hodler.mText.setText(mSortBeans.get(position).getSortName());

		return convertView;
	}

	class ViewHodler {
		public ImageView mImg;
		public TextView mText;
	}
}
