/*
 * Shows a list of SubRecords as cards in two staggered columns inside a pull-to-refresh scroll
 * view, and loads each card's main image only while the card is on screen. setContext must be
 * called before refreshView or loadMoreImages, because inflating and sizing the cards use
 * mContext. setFavHotRecordsResponses adds cards through loadMoreImages. Each card goes into the
 * shorter column, and its top and bottom offsets are stored as view tags. refreshView empties both
 * columns and resets the counters. When a touch is released, a static handler polls the scroll
 * offset every 5 ms until it stops changing, then checkVisibility loads images that came into view
 * and clears those that left it.
 */
package com.evberia.wopluspassport.component;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.SubRecords;
import com.evberia.wopluspassport.ui.PersonalHomepageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MyScrollView extends PullToRefreshScrollView
{
	public static final int PAGE_SIZE = 10;
	
	private ScrollView scrollView;
	
	/**
	 * Static, so it is shared by every instance. It is set in onLayout, in refreshView and again
	 * at the start of each checkVisibility.
	 */
	private static int scrollViewHeight;
	/**
	 * Starts at -1, which no scroll offset can equal, so the first poll after a release always
	 * schedules another poll.
	 */
	private static int lastScrollY = -1;
	
	// Polls the scroll position until scrolling stops, then checks which images are visible
	private static Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			MyScrollView myScrollView = (MyScrollView) msg.obj;
			int scrollY = myScrollView.scrollView.getScrollY();
			
			// Two equal readings taken 5 ms apart count as the scroll having stopped, which also
			// covers a fling that goes on after the finger lifts.
			if (scrollY == lastScrollY)
			{
				myScrollView.checkVisibility();
			}
			else
			{
				lastScrollY = scrollY;
				// The message carries the scroll view itself, so that the static handler can reach
				// the instance and its inner ScrollView.
				Message message = new Message();
				message.obj = myScrollView;
				handler.sendMessageDelayed(message, 5);
			}
		};
	};
	
	private ArrayList<SubRecords> favHotRecordsResponses = new ArrayList<SubRecords>();
	private Context mContext;
	
	private int columnWidth;
	private int firstColumnHeight;
	private int secondColumnHeight;
	/**
	 * Written by getView and read right afterwards by loadMoreImages when it picks a column, so
	 * the two calls must stay in that order.
	 */
	private int scaledHeight;
	
	/**
	 * Number of cards added by earlier loadMoreImages calls. It is added to each card's index so
	 * that click positions keep counting across pages.
	 */
	private int beforeNum = 0;
	
	private boolean loadOnce;
	
	private LinearLayout firstColumn;
	private LinearLayout secondColumn;
	
	private List<View> viewList = new ArrayList<View>();
	/**
	 * Preset card heights of 1/3, 1/4, 1/5 and 1/6 of the screen height. They are used when a
	 * record has no height, or when its scaled height is too small.
	 */
	private int[] bitmapHeight = new int[] {
			(int) (WoPlusUtils.getScreenHeight() / 3),
			(int) (WoPlusUtils.getScreenHeight() / 4),
			(int) (WoPlusUtils.getScreenHeight() / 5),
			(int) (WoPlusUtils.getScreenHeight() / 6) };
	private Random random = new Random();
	/**
	 * Last index returned by gerRamdomHeight, starting at 0.
	 */
	private int savHeight;
	
	public ArrayList<SubRecords> getFavHotRecordsResponses()
	{
		return favHotRecordsResponses;
	}
	
	/**
	 * Replaces the list and appends a card for each of its records, while the cards already shown
	 * stay. Callers pass only the new page, and call refreshView first to start over.
	 */
	public void setFavHotRecordsResponses(ArrayList<SubRecords> favHotRecordsResponses)
	{
		this.favHotRecordsResponses = favHotRecordsResponses;
		loadMoreImages();
	}
	
	public MyScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		scrollView = (ScrollView) findViewById(R.id.scrollview);
		scrollView.setOnTouchListener(new OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				// Only the release starts polling, because the content can keep moving after the
				// finger lifts.
				case MotionEvent.ACTION_UP:
					Message message = new Message();
					message.obj = MyScrollView.this;
					handler.sendMessageDelayed(message, 5);
					break;
				default:
					break;
				}
				
				// Returning false leaves the event to the ScrollView's own scrolling and to the
				// pull-to-refresh handling.
				return false;
			}
		});
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		
		// Heights and column width are measured only on the first layout that changes size; later
		// layouts keep these values.
		if (changed && !loadOnce)
		{
			scrollViewHeight = getHeight();
			
			firstColumn = (LinearLayout) findViewById(R.id.first_column);
			secondColumn = (LinearLayout) findViewById(R.id.second_column);
			
			columnWidth = firstColumn.getWidth();
			loadOnce = true;
		}
		
	}
	
	public void refreshView()
	{
		// refreshView can run before the first layout, so the sizes are estimated from the screen.
		// For example, a 1080 px width with 20 px padding gives (1080 - 40) / 2 = 520 px per
		// column.
		if (null == firstColumn)
		{
			firstColumn = (LinearLayout) findViewById(R.id.first_column);
			secondColumn = (LinearLayout) findViewById(R.id.second_column);
			
			// Layout has not run yet, so derive sizes from the screen
			columnWidth = (WoPlusUtils.getScreenWidth(mContext) - mContext
					.getResources().getDimensionPixelSize(
							R.dimen.top_title_style_padding) * 2) / 2;
			
			scrollViewHeight = (int) (WoPlusUtils.getScreenHeight() - 2 * mContext
					.getResources().getDimensionPixelSize(
							R.dimen.slidingmenu_left_1_item_height));
			
			loadOnce = true;
		}
		
		// Resetting both heights and beforeNum makes the next cards start at the top, with
		// positions counted from 0 again.
		firstColumn.removeAllViews();
		secondColumn.removeAllViews();
		viewList.clear();
		firstColumnHeight = 0;
		secondColumnHeight = 0;
		beforeNum = 0;
	}
	
	public void loadMoreImages()
	{
		for (int i = 0; i < favHotRecordsResponses.size(); i++)
		{
			View view = getView(i);
			LinearLayout columnToAdd = findColumnToAdd(view, scaledHeight);
			columnToAdd.addView(view);
			
			// Loads the image at once if the card already lies inside the visible scroll window.
			checkFristVisibility(view);
			viewList.add(view);
		}
		
		beforeNum += favHotRecordsResponses.size();
	}
	
	private OnItemClickMyListener onItemClickListener;
	
	public void setOnItemClickMyListener(
			OnItemClickMyListener onItemClickListener)
	{
		this.onItemClickListener = onItemClickListener;
	}
	
	public interface OnItemClickMyListener
	{
		void onItemClick(int position, int bgId);
	}
	
	/**
	 * Inflates a new card on every call; no view is reused.
	 */
	public View getView(int position)
	{
		ViewHodler hodler = new ViewHodler();
		View convertView;
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.main_pull_item, null);
		hodler.mImageAddr = (ImageView) convertView
				.findViewById(R.id.main_pull_item_img);
		
		hodler.mImgeType = (ImageView) convertView
				.findViewById(R.id.main_pull_item_img_type);
		hodler.mTextContent = (TextView) convertView
				.findViewById(R.id.main_pull_item_text);
		hodler.mTextShareNum = (TextView) convertView
				.findViewById(R.id.main_pull_item_sharenum);
		hodler.mTextLikeNum = (TextView) convertView
				.findViewById(R.id.main_pull_item_likenum);
		
		hodler.mImgAveter = (RoundCornerImageView) convertView
				.findViewById(R.id.main_pull_item_img_aveter);
		hodler.mTextName = (TextView) convertView
				.findViewById(R.id.main_pull_item_text_name);
		
		convertView.setTag(hodler);
		
		hodler.mTextContent
				.setText(favHotRecordsResponses.get(position).getTitle());
		hodler.mTextShareNum
				.setText(favHotRecordsResponses.get(position).getCommentNumber()
						+ "");
		hodler.mTextLikeNum
				.setText(favHotRecordsResponses.get(position).getLikeNumber()
						+ "");
		
		hodler.mTextName
				.setText(favHotRecordsResponses.get(position).getNickname()
						+ "");
		
		hodler.mImgAveter.setRatio(2);
		ImageLoader.getInstance().displayImage(
				favHotRecordsResponses.get(position).getAvatar(),
				hodler.mImgAveter,
				MyApplication.getInstance().getImageAvaterCircleOptions());
		// The avatar click handler casts this tag to Integer and compares it, as a string, with
		// the logged-in user's id.
		hodler.mImgAveter.setTag(favHotRecordsResponses.get(position)
				.getUserId());
		hodler.mImgAveter.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(mContext, PersonalHomepageActivity.class);
				
				// Own homepage when the avatar belongs to the logged-in user
				if (MyApplication.getInstance().isLogin()
						&& ("" + (Integer) v.getTag()).equals(String
								.valueOf(MyApplication.getInstance()
										.getUserInfo().getUserId())))
				{
					// flagIsMy 0 opens the user's own homepage; 1 opens another user's page and
					// also passes friendId.
					i.putExtra("flagIsMy", 0);
					
				}
				else
				{
					i.putExtra("flagIsMy", 1);
					i.putExtra("friendId", "" + (Integer) v.getTag());
				}
				mContext.startActivity(i);
			}
		});
		
		// The random placeholder background is saved as the bg_id tag and passed to the item click
		// listener.
		int mBgId = random.nextInt(WoPlusConstants.IMG_BG_ID.length);
		hodler.mImageAddr
				.setBackgroundResource(WoPlusConstants.IMG_BG_ID[mBgId]);
		String imgUrl = WoPlusUtils.get1stUrlFromAddr(favHotRecordsResponses
				.get(position).getPictureAddr());
		
		// Keeps only the part before the first '|', so "a.jpg|b.jpg" becomes "a.jpg".
		if (WoPlusUtils.isNotEmpty(imgUrl)
				&& imgUrl.contains("|"))
		{
			imgUrl = imgUrl.substring(0, imgUrl.indexOf('|'));
		}
		
		hodler.mImageAddr.setScaleType(ImageView.ScaleType.FIT_XY);
		hodler.mImageAddr.setTag(position);
		
		// Scale the image to the column width, keeping its height within screen bounds
		scaledHeight = 0;
		if (convertView.getTag(R.string.image_height) != null)
		{
			scaledHeight = (Integer) convertView
					.getTag(R.string.image_height);
		}
		else
		{
			if (WoPlusUtils.isNotEmpty(favHotRecordsResponses.get(position)
					.getHeight()))
			{
				int tempHeight = Integer.valueOf(favHotRecordsResponses.get(
						position).getHeight());
				// Keeps the record's aspect ratio at the column width: a column of 500 with a
				// 800x400 (height x width) image gives 500 * 800 / 400 = 1000. A width of "0"
				// throws ArithmeticException, and text that is not a number throws
				// NumberFormatException.
				scaledHeight = columnWidth
						* tempHeight
						/ Integer.valueOf(
								favHotRecordsResponses.get(position)
										.getWidth()).intValue();
				
			}
			else
			{
				scaledHeight = bitmapHeight[gerRamdomHeight()];
			}
			
			// Caps the height at half the screen, for example 960 on a 1920 px screen, and crops
			// the image instead of stretching it.
			if (scaledHeight > WoPlusUtils.getScreenHeight(mContext) / 2)
			{
				scaledHeight = WoPlusUtils.getScreenHeight(mContext) / 2;
				hodler.mImageAddr.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			
			// Heights under a sixth of the screen are replaced with a random preset height.
			if (scaledHeight < WoPlusUtils.getScreenHeight(mContext) / 6)
			{
				scaledHeight = bitmapHeight[gerRamdomHeight()];
			}
			
			convertView.setTag(R.string.image_height, scaledHeight);
		}
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT, scaledHeight);
		hodler.mImageAddr.setLayoutParams(lp);
		convertView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// onItemClickListener must be set before the user taps a card, or this call throws
				// NullPointerException.
				onItemClickListener.onItemClick((Integer)
						v.getTag(R.string.position), (Integer) v
						.getTag(R.string.bg_id));
			}
		});
		
		// Global position: the 4th card (index 3) of a second page of 10 gets 10 + 3 = 13.
		convertView.setTag(R.string.position, beforeNum + position);
		convertView.setTag(R.string.image_url, imgUrl);
		convertView.setTag(R.string.bg_id, mBgId);
		
		// Marks the image as not loaded. checkFristVisibility changes this when the card is added,
		// if it is in view.
		convertView.setTag(R.string.isBeforeVisiable, false);
		return convertView;
	}
	
	class ViewHodler
	{
		ImageView mImageAddr;
		ImageView mImgeType;
		TextView mTextContent;
		TextView mTextShareNum;
		TextView mTextLikeNum;
		
		RoundCornerImageView mImgAveter;
		TextView mTextName;
	}
	
	/**
	 * Picks a random index into bitmapHeight, trying to avoid the previous one.
	 * 
	 * @return index into bitmapHeight
	 */
	private int gerRamdomHeight()
	{
		
		// Picks an index from 0 to length - 2. It draws again whenever the pick equals the
		// previous one, so two picks in a row always differ.
		int result = random.nextInt(bitmapHeight.length - 1);
		if (savHeight != result)
		{
			savHeight = result;
		}
		else
		{
			result = gerRamdomHeight();
		}
		return result;
	}
	
	/**
	 * Returns the shorter column and records the view's top and bottom borders in it.
	 * 
	 * @param imageHeight
	 * @return
	 */
	private LinearLayout findColumnToAdd(View view, int imageHeight)
	{
		LinearLayout firstOrSecond;
		// Ties go to the first column. With heights 300 and 300, a 200 px card goes first, gets
		// border_top 300 and border_bottom 500, and the first column becomes 500.
		if (firstColumnHeight <= secondColumnHeight)
		{
			view.setTag(R.string.border_top, firstColumnHeight);
			firstColumnHeight += imageHeight;
			view.setTag(R.string.border_bottom, firstColumnHeight);
			firstOrSecond = firstColumn;
		}
		else
		{
			view.setTag(R.string.border_top, secondColumnHeight);
			secondColumnHeight += imageHeight;
			view.setTag(R.string.border_bottom, secondColumnHeight);
			firstOrSecond = secondColumn;
		}
		return firstOrSecond;
	}
	
	public void setContext(Context mContext)
	{
		this.mContext = mContext;
	}
	
	public void checkFristVisibility(View view)
	{
		int viewTopY = (Integer) view.getTag(R.string.border_top);
		int viewBottomY = (Integer) view.getTag(R.string.border_bottom);
		
		ViewHodler hodler = (ViewHodler) view.getTag();
		
		// Visible when the card's range [top, bottom) overlaps the window from scrollY to scrollY
		// + scrollViewHeight.
		if (viewBottomY > scrollView.getScrollY()
				&& viewTopY < scrollView.getScrollY() + scrollViewHeight)
		{
			String imageURL = (String) view.getTag(R.string.image_url);
			ImageLoader.getInstance().displayImage(imageURL, hodler.mImageAddr,
					MyApplication.getInstance().getImageOptions());
			
			view.setTag(R.string.isBeforeVisiable, true);
		}
		else
		{
			view.setTag(R.string.isBeforeVisiable, false);
		}
	}
	
	// Loads images that scrolled into view and releases those that left it
	public void checkVisibility()
	{
		scrollViewHeight = scrollView.getHeight();
		
		for (int i = 0; i < viewList.size(); i++)
		{
			View imageView = viewList.get(i);
			
			boolean isBeforeVisiable = (Boolean) imageView
					.getTag(R.string.isBeforeVisiable);
			
			ViewHodler hodler = (ViewHodler) imageView.getTag();
			
			int[] location = new int[2];
			hodler.mImageAddr.getLocationOnScreen(location);
			
			// Turns the screen y into a y below the title bar by subtracting the title bar and
			// status bar heights. The card counts as visible when any part of it falls within 0 to
			// scrollViewHeight.
			int top = location[1]
					- mContext.getResources().getDimensionPixelSize(
							R.dimen.top_title_style_bg_height)
					- WoPlusUtils.getStatusBarHeight(mContext);
			
			if (top + hodler.mImageAddr.getHeight() > 0
					&& top < scrollViewHeight)
			{
				// Requests the image only when the card changes from hidden to visible, so repeat
				// checks don't reload it.
				if (!isBeforeVisiable)
				{
					String imageURL = (String) imageView
							.getTag(R.string.image_url);
					ImageLoader.getInstance().displayImage(imageURL,
							hodler.mImageAddr,
							MyApplication.getInstance().getImageOptions());
					
					imageView.setTag(R.string.isBeforeVisiable, true);
				}
				
			}
			else
			{
				if (isBeforeVisiable)
				{
					// Drops the bitmap of a card that has left the view; the card's random
					// background stays.
					hodler.mImageAddr.setImageBitmap(null);
					
					imageView.setTag(R.string.isBeforeVisiable, false);
				}
			}
			
		}
	}
}
