/*
 * A Gallery that advances its selection every three seconds through a self-rescheduling Handler
 * loop. autoSendMes queues a message carrying the next position, and handleMessage selects that
 * position unless isExit is set, then calls autoSendMes again. onScroll sets isExit and records
 * the view's screen Y and height in static fields shared by every instance. The next tick skips
 * its advance but clears isExit, so auto-play resumes. Flings are turned into single D-pad steps.
 */
package com.evberia.framework.component;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.Gallery;

/**
 * 扩展Gallery控件，添加自动播放轮询图片功能
 * 
 */
public class GuideGallery<T extends BaseAdapter> extends Gallery {

	/** 消息类型，显示下一个图片 */
	private static final int GALLERY_NEXT_DISPLAY = 1;
	/** 轮询图片显示间隔 */
	private static final int DISPLAY_INTERVAL = 3 * 1000;
	/** 是否退出 */
	private boolean isExit;
	/** 处理显示图片消息队列 */
	private Handler handler;
	/**
	 * Static, so every GuideGallery instance shares these values; only onScroll writes them.
	 */
	private static int bannerY;
	private static int bannerheight;

	public static int getBannerY() {
		return bannerY;
	}

	public static int getBannerheight() {
		return bannerheight;
	}

	public static void setBannerY(int bannerY) {
		GuideGallery.bannerY = bannerY;
	}

	public static void setBannerheight(int bannerheight) {
		GuideGallery.bannerheight = bannerheight;
	}

	public GuideGallery(Context context) {
		super(context);
		init(context);
	}

	// 必须重写该构造方法
	public GuideGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	// 必须重写该构造方法
	public GuideGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	public int getYInScreen() { 
		   int[] location = new int[2]; 
		   this.getLocationOnScreen(location); 
		  return location[1]; 
		 }

	private void init(Context context) {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (!isExit) {
					switch (msg.what) {
					case GALLERY_NEXT_DISPLAY:
						// msg.obj is the String built in autoSendMes, parsed back to a position.
						setSelection(Integer.parseInt((msg.obj).toString()));
						break;
					default:
						break;
					}
				}
				// Runs even when isExit is true, so a scroll costs one skipped advance and
				// autoSendMes(false) then clears the flag and queues the next tick.
				autoSendMes(false);
			}
		};
		autoSendMes(false);
	}

	/**
	 * 重新发送消息
	 * 
	 * @param quit
	 */
	private void autoSendMes(boolean quit) {
		isExit = quit;
		// Clearing pending messages first keeps at most one tick queued at a time.
		handler.removeMessages(GALLERY_NEXT_DISPLAY);
		// 发送消息
		int selectIndex = getSelectedItemPosition() + 1;
		Message msg = new Message();
		// The target is computed when the message is queued, not when it fires; e.g. with item 4
		// selected the message carries "5".
		msg.obj = String.valueOf(selectIndex);
		msg.what = GALLERY_NEXT_DISPLAY;
		handler.sendMessageDelayed(msg, DISPLAY_INTERVAL);

	}

	public void stopAutoLoadImage() {
		// Removing the queued tick ends the loop, because only handleMessage queues the next one.
		handler.removeMessages(GALLERY_NEXT_DISPLAY);
	}

	private void stopAuto() {
		isExit = true;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A finger moving right (e2 x greater than e1 x) maps to DPAD_LEFT. The gallery then moves
		// exactly one item rather than a velocity-based distance, and onKeyDown receives a null
		// event.
		int kEvent;    
		if(e2.getX()>e1.getX()){
			//Fling left    
			kEvent = KeyEvent.KEYCODE_DPAD_LEFT;  
			}else{    
			//Fling right    
			kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;  
			}  
		onKeyDown(kEvent, null);  
		// If the step lands on position 0, the selection jumps to the adapter's last position,
		// count minus 1.
		if(this.getSelectedItemPosition()==0){
			this.setSelection(((BaseAdapter) this.getAdapter()).getCount() - 1);
		}
		// Returning true reports the fling as handled without calling super.onFling.
		return true;
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		setBannerY(getYInScreen());
		setBannerheight(getHeight());
		
		stopAuto();
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
