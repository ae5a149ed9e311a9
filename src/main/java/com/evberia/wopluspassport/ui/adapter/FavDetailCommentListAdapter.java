/*
 * Shows comments as rows with an avatar, name, relative time, emoji-converted text and a report
 * icon. The list is read straight from the given list, so it must be non-null. Each row stores its
 * position in the tags of the avatar and the report icon. Avatar taps open a homepage through
 * intent2OtherMsg. Report taps open a full-screen bottom popup, and its report item passes the
 * anchor's tagged position to intent2Report, which starts the report screen with the comment's
 * details and the website string set through setWebsite.
 */
package com.evberia.wopluspassport.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.CommentListBean;
import com.evberia.wopluspassport.bean.ReportContentBean;
import com.evberia.wopluspassport.component.RoundCornerImageView;
import com.evberia.wopluspassport.component.face.FaceConversionUtil;
import com.evberia.wopluspassport.ui.PersonalHomepageActivity;
import com.evberia.wopluspassport.ui.ReportActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class FavDetailCommentListAdapter extends BaseAdapter {

	/**
	 * The adapter keeps this list itself, so changes the caller makes to it show up once the list
	 * view is refreshed.
	 */
	private ArrayList<CommentListBean> arrayList;

	private Context mContext;

	/**
	 * Replaced each time the report icon is tapped; the dismiss listeners refer to the window
	 * created by that same call.
	 */
	private PopupWindow popupWindow;

	private View view;
	
	/**
	 * Sent as the report URL; it stays null unless setWebsite was called before a report is made.
	 */
	private String website;

	// 底部弹出动画
	private TranslateAnimation mTransAnimTop;
	
	/**
	 * Caches the child views of a row in its tag, so findViewById runs only when a row is
	 * inflated.
	 */
	class ViewHodler{
		TextView mTextNickName;
		TextView mTextFavTime;
		TextView mTextContent;
		RoundCornerImageView mImgAvstar;
		ImageView mTextReport;
	}
	

	
	public void setWebsite(String website) {
		this.website = website;
	}



	/**
	 * 
	 * @param mContext 上下文
	 * @param arrayList 点评的列表
	 */
	public FavDetailCommentListAdapter(Context mContext, ArrayList<CommentListBean> arrayList) {
		this.mContext = mContext;
		this.arrayList = arrayList;
	}

	@Override
	public int getCount() {
		 return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		// Any non-null recycled view is assumed to carry a ViewHodler tag, since this adapter only
		// ever hands out its own inflated rows.
		if(convertView == null){
			hodler = new ViewHodler();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fav_detail_comment_list_item, null);
			hodler.mImgAvstar = (RoundCornerImageView) convertView.findViewById(R.id.fav_detail_comment_list_img_avatar);
			hodler.mTextNickName = (TextView) convertView.findViewById(R.id.fav_detail_comment_list_text_nickname);
			hodler.mTextFavTime = (TextView) convertView.findViewById(R.id.fav_detail_comment_list_text_favoriteTime);
			hodler.mTextContent = (TextView) convertView.findViewById(R.id.fav_detail_comment_list_text_cotent);
			hodler.mTextReport = (ImageView ) convertView.findViewById(R.id.fav_detail_comment_list_text_report);
			convertView.setTag(hodler);
		}else{
			hodler = (ViewHodler) convertView.getTag();
		}
		hodler.mImgAvstar.setRatio(2f);
		ImageLoader.getInstance().displayImage(arrayList.get(position).getAvstar(), hodler.mImgAvstar, MyApplication.getInstance().getImageAvaterCircleOptions());
		// Both the name and its color are set in both branches, so a recycled row that showed the
		// user's own comment loses the orange color when it is bound to someone else's comment.
		if(MyApplication.getInstance().isLogin() && arrayList.get(position).getUserId().equals(String.valueOf(MyApplication.getInstance().getUserInfo().getUserId()))){
			hodler.mTextNickName.setText("我的评论");
			hodler.mTextNickName.setTextColor(mContext.getResources().getColor(R.color.orange_color));
		}else{
			hodler.mTextNickName.setText(arrayList.get(position).getNickname());
			hodler.mTextNickName.setTextColor(0xff4f88a6);
		}
		// The comment time is turned into a relative form by WoPlusUtils.measureDateBefore before
		// it is shown.
		hodler.mTextFavTime.setText(WoPlusUtils.measureDateBefore(arrayList.get(position).getCommentTime()));
		// Emoji codes in the comment text become image spans before the text is set.
		SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(
				mContext, arrayList.get(position).getContent());
		hodler.mTextContent.setText(spannableString);
		// The position is kept in the view's tag so the popup's report item can find which comment
		// it belongs to after the popup opens.
		hodler.mTextReport.setTag(Integer.valueOf(position));
		hodler.mTextReport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
		hodler.mImgAvstar.setTag(Integer.valueOf(position));
		hodler.mImgAvstar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent2OtherMsg((Integer)v.getTag());
			}
		});
		return convertView;
	}
	
	private void showPopupWindow(final View anchorView){
    	// The popup layout is inflated again on each call, and its root is cast to RelativeLayout.
    	view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.fav_comment_other, null);
    	popupWindow = new PopupWindow(mContext);
    	popupWindow.setFocusable(true);
    	popupWindow.setTouchable(true);
    	// With focus and outside touch enabled, together with a background drawable, taps outside
    	// the popup or the back key can close it.
    	popupWindow.setOutsideTouchable(true);
    	popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.gray_wubiankuang_1));

    	// The popup's first item starts the report; its cancel item and any tap on the full-screen
    	// root only dismiss the popup.
    	final TextView mTextMan = (TextView)view.findViewById(R.id.change_sex_man);
    	
    	popupWindow.setContentView(view);

		mTextMan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent2Report((Integer)anchorView.getTag());
				popupWindow.dismiss();
			}
		});
		view.findViewById(R.id.change_sex_cancel).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
    	// The popup fills the whole screen, so a tap on the dimmed area reaches the root view's
    	// dismiss listener.
    	popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);    	
    	
    	// 设置动画
		popupWindow.setAnimationStyle(R.style.popuStyle);
		// 初始化动画
		mTransAnimTop = new TranslateAnimation(0,0,view.getTop()+300,view.getTop());
		mTransAnimTop.setDuration(300);
		mTransAnimTop.setFillBefore(true);
		mTransAnimTop.setRepeatCount(0);
		
		// 设置位置
		popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    	
		view.startAnimation(mTransAnimTop);
		
    	popupWindow.update();
    	
    }
	
	public void intent2OtherMsg(int position){
		Intent mIntent = new Intent(mContext,PersonalHomepageActivity.class);
		// Opening the logged-in user's own comment sends flagIsMy 0, and anyone else's sends 1;
		// friendId is sent in both cases.
		if(MyApplication.getInstance().isLogin() && arrayList.get(position).getUserId().equals(String.valueOf(MyApplication.getInstance().getUserInfo().getUserId())))
			mIntent.putExtra("flagIsMy", 0);
		else{
			mIntent.putExtra("flagIsMy", 1);
		}
		mIntent.putExtra("friendId", arrayList.get(position).getUserId());
		mContext.startActivity(mIntent);
	}
	
	public void intent2Report(int position) {
		Intent mIntent = new Intent(mContext, ReportActivity.class);
		ReportContentBean mReportContentBean = new ReportContentBean();
		mReportContentBean.setToUseId(arrayList.get(position).getUserId() + "");
		mReportContentBean.setObjectId(arrayList.get(position).getCommentID());
		mReportContentBean.setReportURL(website);
		// Type 4 is the report type this adapter uses for comments; the commenter's ID, the
		// comment ID and the website all go into the report bean.
		mReportContentBean.setType(4);
		mIntent.putExtra("intent_report_content_key", mReportContentBean);
		mContext.startActivity(mIntent);
	}

}
