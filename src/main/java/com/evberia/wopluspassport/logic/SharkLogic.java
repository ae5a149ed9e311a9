/*
 * Runs a shake-to-discover screen: a ShakeListener detects a shake, which stops further detection,
 * plays an animation and a sound, and sends a numbered request for a favourite. The network reply
 * and the end of the animation can arrive in either order, so requsetStatus records the outcome,
 * and whichever of callback or onAnimationEnd comes second acts on it. It either opens
 * FavDetailActivity with the first record or plays the failure sound and starts listening again.
 * initView must run before the first shake, since it loads the icon and the animation;
 * handlerOnResume creates the listener and starts it.
 */
package com.evberia.wopluspassport.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.component.ShakeListener;
import com.evberia.wopluspassport.ui.FavDetailActivity;

import java.util.ArrayList;

public class SharkLogic implements View.OnClickListener,IAndroidQuery {
	private Context mContext;
	private View mView;
	/** 摇头服务定义区![start] **/
	private ShakeListener mListenerShake = null;
	private ShakeListener.OnShakeListener mOnShakeListener = null;
	private Animation mAnimMain;
	/** 摇头服务定义区![end] **/
	private ImageView mImgIcon;
	/**
	 * 0 means idle or waiting for a reply; onShake ignores shakes only while the value is 1.
	 */
	private int requsetStatus = 0;// 1:摇出了结果,结束等待 2:摇出异常 3:已经摇出结果但是动画还没结束
	private ArrayList<SubRecords> records;
	/**
	 * Counts shakes, and each request carries the new value. handlerSharkFav drops replies whose
	 * request type differs, so after shakes 1 and 2 a late reply for shake 1 is ignored.
	 */
	private int curShark;
	
	public SharkLogic(Context mContext,View view){
		super();
		this.mContext = mContext;
		this.mView = view;
	}
	public void initView(){
		initCurView();
	}

	private void initCurView() {
		/** 顶部区域显示区![start] **/
		TextView mTextTopLeft = (TextView) mView
				.findViewById(R.id.top_new_white_left);
		TextView mTextTopRight = (TextView) mView.findViewById(R.id.top_new_white_right);
		/** 顶部区域显示区![end] **/

		// 拿到摇动的动画视图
		mImgIcon = (ImageView) mView.findViewById(R.id.shark_main_icon);
		// 设置标题
		mTextTopLeft.setText("摇一摇");
		mTextTopRight.setVisibility(View.GONE);
		mTextTopLeft.setOnClickListener(this);
		mAnimMain = AnimationUtils.loadAnimation(mContext, R.anim.shark_anim);
	}

	/**
	 * @description 数据绑定定义区
	 */
	private void initData() {
		// 初始化摇一摇监听服务
		mListenerShake = new ShakeListener(mContext);
		// 摇一摇触发后执行的逻辑
		mOnShakeListener = new ShakeListener.OnShakeListener() {
			public void onShake() {
				if (requsetStatus != 1) {// 成功摇出后不再响应
					// Stopping here keeps a second shake from sending another request while this
					// one is in flight; failure paths start the listener again.
					mListenerShake.stop();// 停止监听
					startAnimationAndView();// 动起来
					startShaking();// 音效
					requestSharkFav();
				}
			}
		};
		mListenerShake.setOnShakeListener(mOnShakeListener);
	}

	/**
	 * @description 注册事件监听区
	 */
	public void handlerOnResume() {
		// The listener is created on the first resume and reused after that; the status is reset
		// to 0 so that a screen which already opened a result can be shaken again.
		if (mListenerShake == null) {
			initData();
		}
		requsetStatus = 0;
		mListenerShake.start();
	}

	/**
	 * @description 用户事件处理区
	 */

	private void requestSharkFav() {
		curShark++;
		NetWorkLogic.requestSharkFav( 72,curShark,this);
	}

	private void startAnimationAndView() {
		startView();
		mImgIcon.startAnimation(mAnimMain);
		// The listener is attached after the animation starts but still receives its end; it is
		// one side of the race with callback.
		Animation.AnimationListener animationListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// 动画结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// 成功摇到
				if (requsetStatus == 1) {
					// Status 1 only starts listening again. Status 0 has no branch: the reply is
					// still pending, and callback will act once it sees that the animation has
					// ended.
					mListenerShake.start();
				} else if (requsetStatus == 2) {
					sharkingFailed();
					resetView();
					mListenerShake.start();
				} else if (requsetStatus == 3) {// 动画晚了,结果早到了
					// The reply arrived first and stored records; navigation waits until now so
					// that the animation plays to its end.
					intent2FavDetail(records.get(0));
					requsetStatus=1;
					notifySharkListnerStop();
				}
			}
		};
		mAnimMain.setAnimationListener(animationListener);
	}

	public void startShaking() {
		// Each playback creates its own player, which is released when it finishes playing.
		MediaPlayer player = MediaPlayer.create(mContext, R.raw.shaking);
		player.setLooping(false);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}

	public void sharkingSuccess() {
		MediaPlayer player = MediaPlayer.create(mContext, R.raw.shakesucess);
		player.setLooping(false);
		player.start();
	}

	public void sharkingFailed() {
		MediaPlayer player = MediaPlayer.create(mContext,
				R.raw.shakefailed);
		player.setLooping(false);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_new_white_left:
			((Activity)mContext).finish();
			break;
		}
	}

	private void startView() {
		requsetStatus = 0;
	}

	private void resetView() {
		
	}

	public void notifySharkListnerStop() {
		if (mListenerShake != null)
			mListenerShake.stop();
	}
	/**
	 * @description 请求回调区
	 */
	@Override
	public void callback(AbstractHttpResponse response) {
		if (response != null) {
			switch (response.getRequestFlag()) {
			case 72:
				handlerSharkFav(response);
				break;
			default:
				break;
			}
		}else{
			// A null response counts as a failure. It is handled now if the animation is over;
			// otherwise status 2 hands it to onAnimationEnd.
			if (mAnimMain.hasEnded()) {
				sharkingFailed();
				resetView();
				mListenerShake.start();
			}else{
				requsetStatus= 2;
			}
		}
	}

	private void handlerSharkFav(AbstractHttpResponse response) {
		// Replies for earlier shakes are skipped entirely and leave the status unchanged.
		if (response.getRequestType() == curShark) {
			switch (response.getResponseCode()) {
			case 1:
				if (response.getRetObj() instanceof ArrayList) {
					records = (ArrayList<SubRecords>) response.getRetObj();
					
					if (records!=null&&records.size()>0) {
						if (mAnimMain.hasEnded()) {
							//直接跳收藏详情
							intent2FavDetail(records.get(0));
							requsetStatus=1;
							notifySharkListnerStop();
						}else{
							//等动画结束后再跳转详情
							requsetStatus=3;
						}
					}
				}
				break;
			case 0:
				
				break;
			default:
				break;
			}
			// Reached for code 0, unknown codes, a result that is not a list, or an empty list,
			// because none of these set status 1 or 3.
			if (requsetStatus!=1&&requsetStatus!=3) {
				//没有摇出结果: 动画已结束则直接提示失败,否则等动画结束后处理
				if (mAnimMain.hasEnded()) {
					sharkingFailed();
					resetView();
					mListenerShake.start();
				}else{
					requsetStatus= 2;
				}
			}
		}
	}
	//跳转去收藏详情
		private void intent2FavDetail(SubRecords records) {
			Intent intent = new Intent(mContext, FavDetailActivity.class);
			intent.putExtra("fav_hot_reconds_bean", records);
			mContext.startActivity(intent);
		}
}
