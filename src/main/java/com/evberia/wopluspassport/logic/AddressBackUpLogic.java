/*
 * Drives a contact backup and restore screen. Click handlers switch the view into a progress state
 * and start worker threads. Those threads report back through the ProgressBarCallBack and Notify*
 * interfaces, and each report becomes a numbered Message for the Handler, which updates the bar,
 * the percent text and the toasts. A backup has two stages: ContactHandler reads contacts into a
 * vCard string, then message 100 uploads it with BackupThread, whose answer arrives as 600 or 400.
 * A restore first downloads with RestoreThread, then writes contacts back through ContactHandler,
 * ending in 200, 300 or 700. setView and initView must run before any click or callback, because
 * every widget field is bound there.
 */
package com.evberia.wopluspassport.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.tools.ContactHandler;
import com.evberia.tools.ContactHandler.ProgressBarCallBack;
import com.evberia.tools.ShareProferencesUtil;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.AddressBackupResultBean;
import com.evberia.wopluspassport.bean.AddressRestoreResultBean;
import com.evberia.wopluspassport.thread.BackupThread;
import com.evberia.wopluspassport.thread.BackupThread.NotifyBackUpResult;
import com.evberia.wopluspassport.thread.RestoreThread;
import com.evberia.wopluspassport.thread.RestoreThread.NotifyRestoreResult;
import com.evberia.wopluspassport.ui.AddressBackupLogQueryActivity;

@SuppressLint("ResourceAsColor")
public class AddressBackUpLogic implements OnClickListener, NotifyRestoreResult, NotifyBackUpResult
{
	private LinearLayout mLinearMain;
	private RelativeLayout mRelateBackup;
	private RelativeLayout mRelateRestore;
	private RelativeLayout mRelateLogQuery;
	private RelativeLayout mRelatePb;
	private ProgressBar mPb;
	private TextView mTextPercent;
	private TextView mTextContent;
	private TextView mTextTopLeft;
	private TextView mTextTopCenter;
	private TextView mTextLastTime;
	private ImageView mImgIcon;

	private ContactHandler contactHandler;

	private Context mContext;
	private View mView;
	private MyProgressBarCallBack barCallBack;

	/**
	 * Cleared by startPb and set again by resetPb. While it is false, neither the top-left button
	 * nor handleBackAction finishes the Activity, so the screen stays open during a running job.
	 */
	private boolean isCanBack=true;

	public AddressBackUpLogic(Context context)
	{
		this.mContext = context;

	}

	/**
	 * Must be called before initView, which looks up every widget in this view.
	 */
	public void setView(View view)
	{
		mView = view;
	}

	public void initView()
	{
		mTextTopLeft = (TextView) mView.findViewById(R.id.top_new_white_left);
		mTextTopCenter = (TextView) mView
				.findViewById(R.id.top_new_white_center);
		TextView mTextTopRight = (TextView) mView
				.findViewById(R.id.top_new_white_right);

		mRelateBackup = (RelativeLayout) mView
				.findViewById(R.id.address_backup_main_backup);
		mRelateRestore = (RelativeLayout) mView
				.findViewById(R.id.address_backup_main_restore);
		mRelateLogQuery = (RelativeLayout) mView
				.findViewById(R.id.address_backup_main_log_query);

		
		mLinearMain = (LinearLayout) mView
				.findViewById(R.id.address_backup_main_linear_main);	
		mRelatePb = (RelativeLayout) mView
				.findViewById(R.id.address_backup_main_linear_progress);
		mPb = (ProgressBar) mView
				.findViewById(R.id.address_backup_main_pb);
		mTextPercent = (TextView) mView
				.findViewById(R.id.address_backup_main_text_percent);
		mTextLastTime = (TextView) mView
				.findViewById(R.id.address_backup_main_last_time);
		mTextContent = (TextView) mView
				.findViewById(R.id.address_backup_main_text_content);
		mImgIcon = (ImageView) mView
				.findViewById(R.id.address_backup_main_img_bottom);
		

		mTextTopLeft.setText("云端备份和恢复");
		mTextTopRight.setVisibility(View.GONE);

		mTextTopLeft.setOnClickListener(this);
		mRelateBackup.setOnClickListener(this);
		mRelateRestore.setOnClickListener(this);
		mRelateLogQuery.setOnClickListener(this);

		// The backup and restore paths share both objects, and a later initView call replaces
		// them.
		barCallBack = new MyProgressBarCallBack();
		contactHandler = new ContactHandler();

		// The last-time line is filled only when a time has been stored; otherwise the layout's
		// own text stays.
		if (WoPlusUtils.isNotEmpty(ShareProferencesUtil.getBackupLastTime()))
		{			
			mTextLastTime.setText("最后一次"+ShareProferencesUtil.getBackupLastType()+"时间:"+ShareProferencesUtil.getBackupLastTime());
		}
	}
	
	/**
	 * Second stage of a backup, reached from message 100. It uploads the vCard text ContactHandler
	 * built under the logged-in user's phone, and BackupThread answers through notifyBackUpResult.
	 * Without a network it shows a toast and returns the screen to its idle state.
	 */
	public void requestAddressBackup()
	{
		if (WoPlusUtils.isNetworkAvailable(mContext))
		{
			new BackupThread(MyApplication.getInstance().getUserInfo().getPhone(),
					contactHandler.getVcardString(), this).start();
		}
		else
		{
			WoPlusUtils.showToast(mContext, "网络未连接，请检查网络...",
					Toast.LENGTH_SHORT);
			resetPb();
		}

	}

	/**
	 * First stage of a restore: RestoreThread fetches the cloud copy and answers through
	 * notifyRestoreResult.
	 */
	public void requestAddressRestore()
	{
		if (WoPlusUtils.isNetworkAvailable(mContext))
		{
			new RestoreThread(MyApplication.getInstance().getUserInfo().getPhone(),
					this).start();
		}
		else
		{
			WoPlusUtils.showToast(mContext, "网络未连接，请检查网络...",
					Toast.LENGTH_SHORT);
			resetPb();
		}
	}

	
	/**
	 * Each terminal message (200, 300, 400, 600, 700, 800) ends here, restoring the option layout
	 * and allowing the user to leave again.
	 */
	private void resetPb()
	{		
		mLinearMain.setVisibility(View.VISIBLE);
		mRelatePb.setVisibility(View.GONE);
		mPb.setProgress(0);
		isCanBack =true;
	}
	
	private void startPb()
	{
		mLinearMain.setVisibility(View.GONE);
		mRelatePb.setVisibility(View.VISIBLE);
		mPb.setProgress(0);
		isCanBack =false;
	}
	
	// Colours the text after the 7-character prefix: flag 0 for backup, 1 for restore
	private SpannableStringBuilder setColor(int flag,String ss)
	{
		// Index 7 is where the number starts in the fixed texts used here. In "正在备份...95%" the
		// four characters and three dots come first, so only "95%" is coloured. Any flag other
		// than 0 or 1 returns the text uncoloured.
		final SpannableStringBuilder style=new SpannableStringBuilder(ss); 
		switch (flag)
		{
		case 0:
			style.setSpan(new ForegroundColorSpan(0xfff3cc0f), 7,ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;
		case 1:
			style.setSpan(new ForegroundColorSpan(0xff6bb50a), 7,ss.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			break;

		default:
			break;
			
		}
		
		return style;
	}

	@Override
	public void onClick(View arg0)
	{
		switch (arg0.getId())
		{	
		case R.id.address_backup_main_backup:
			
			mTextContent.setText("上传的通讯录会被严格加密，不做其他用途");
			mTextPercent.setText(setColor(0, "正在备份...1%"));
			mTextTopCenter.setText("备份");
			mTextTopLeft.setText("");
			mImgIcon.setImageResource(R.drawable.address_backup_main_backup_icon_b);
			
			startPb();
			// Starts each backup from an empty vCard string, because message 100 later uploads
			// whatever getVcardString holds.
			contactHandler.setVcardString("");
			
			// Contacts are read off the calling thread, and progress comes back only through
			// barCallBack.
			new Thread()
			{
				public void run()
				{
					contactHandler.backupContacts(
							(Activity) mContext, barCallBack);
				}

			}.start();
			break;
		case R.id.address_backup_main_restore:
			
			mTextContent.setText("正在将通讯录从云端恢复到本地");
			mTextPercent.setText(setColor(1, "正在恢复...1%"));
			mTextTopCenter.setText("恢复");
			mTextTopLeft.setText("");
			mImgIcon.setImageResource(R.drawable.address_backup_main_restore_icon_b);
			
			// The bar is shown before the network check, so an offline failure's resetPb brings
			// the idle layout back.
			startPb();
			
			requestAddressRestore();
			break;
		case R.id.address_backup_main_log_query:
			mContext.startActivity(new Intent(mContext, AddressBackupLogQueryActivity.class));
			break;
		case R.id.top_new_white_left:
			// Ignored while a job is running.
			if (isCanBack)
				((Activity) mContext).finish();
			break;
		}
	}

	/**
	 * Turns ContactHandler reports into Handler messages, so widget changes happen in
	 * handleMessage instead of in the reporting code.
	 */
	class MyProgressBarCallBack implements ProgressBarCallBack
	{

		@Override
		public void notifyProgressMax(int max)
		{
			// A zero max ends the job with message 800 and leaves the bar's max unchanged.
			if (max != 0)
				mPb.setMax(max);
			else
				handler.sendEmptyMessage(800);
		}

		@Override
		public void notifyProgessUp(int flag)
		{

			// Each call adds one step. The boxed flag tells handleMessage which percent text to
			// show.
			Message message = new Message();
			message.obj = flag;
			message.what = 500;
			handler.sendMessage(message);

		}

		// flag 0 = backup, 1 = restore; code 0 = success, 1 = failure
		@Override
		public void notifyProgressReset(int code, int flag)
		{
			// Backup success (flag 0, code 0) becomes 100, which starts the upload rather than
			// finishing the job. Backup failure becomes 400, restore success 200 and restore
			// failure 300. Any other pair is dropped.
			switch (flag)
			{
			case 0:
				switch (code)
				{
				case 0:
					handler.sendEmptyMessage(100);
					break;
				case 1:
					handler.sendEmptyMessage(400);
					break;

				default:
					break;
				}
				break;

			case 1:
				switch (code)
				{
				case 0:
					handler.sendEmptyMessage(200);
					break;
				case 1:
					handler.sendEmptyMessage(300);
					break;

				default:
					break;
				}
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Built without a Looper argument, so it posts to the Looper of the thread that creates this
	 * object. Codes: 100 contacts read, 200 or 300 restore succeeded or failed, 400 backup failed,
	 * 500 one step, 600 upload succeeded, 700 no cloud copy, 800 no contacts.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 100:
				requestAddressBackup();
				// Jumps the bar to 95% while the upload runs; message 600 later sets it to 100%.
				mPb.setProgress((int) (mPb.getMax()*0.95));
				mTextPercent.setText(setColor(0, "正在备份...95%"));
				break;
			case 200:
				mTextTopCenter.setText("");
				mTextTopLeft.setText("云端备份和恢复");
				// getAddNum is the count ContactHandler kept from the restore that just finished.
				if (contactHandler.getAddNum() == 0)
					WoPlusUtils.showToast(mContext, "恢复成功\n本次恢复没有新增记录",
							Toast.LENGTH_SHORT);
				else
					WoPlusUtils.showToast(mContext, "恢复成功\n本次恢复新增"
							+ contactHandler.getAddNum() + "个联系人",
							Toast.LENGTH_SHORT);
				ShareProferencesUtil.setBackupLastTime(WoPlusUtils
						.getCurrentTimeExceptS());
				ShareProferencesUtil.setBackupLastType("恢复");
				mTextLastTime.setText("最后一次"+ShareProferencesUtil.getBackupLastType()+"时间:"+ShareProferencesUtil.getBackupLastTime());
				
				resetPb();
				break;
			case 300:
				mTextTopCenter.setText("");
				mTextTopLeft.setText("云端备份和恢复");
				WoPlusUtils.showToast(mContext, "导入联系人信息失败!",
						Toast.LENGTH_SHORT);
				resetPb();
				break;
			case 400:
				mTextTopCenter.setText("");
				mTextTopLeft.setText("云端备份和恢复");
				WoPlusUtils.showToast(mContext, "备份联系人信息失败!",
						Toast.LENGTH_SHORT);
				resetPb();
				break;
			case 500:
				// Example with max 200: progress 50 shows 50*100/200 = 25%. The backup text stops
				// changing before progress reaches 190 (95% of 200), so 189 gives the last shown
				// value, 94%, until message 100 writes 95%. The restore text starts only at
				// progress 2 (1%), so the initial "1%" stays until then.
				int progress = mPb.getProgress() + 1;
				mPb.setProgress(progress);
				switch ((Integer) msg.obj)
				{
				case 0:
					if (progress < 0.95*mPb.getMax())
						mTextPercent.setText(setColor(0, "正在备份..."
								+ progress * 100 / mPb.getMax() + "%"));
					break;
				case 1:
					if (progress >= 0.01*mPb.getMax())
						mTextPercent.setText(setColor(1, "正在恢复..."
								+ progress * 100 / mPb.getMax() + "%"));
					break;

				default:
					break;
				}
				break;
			case 600:
				mTextTopCenter.setText("");
				mTextTopLeft.setText("云端备份和恢复");
				mPb.setProgress((int) (mPb.getMax()));
				mTextPercent.setText(setColor(0, "正在备份...100%"));
				// msg.obj is the bean attached by notifyBackUpResult.
				AddressBackupResultBean backupResultBean=(AddressBackupResultBean) msg.obj;
				if (backupResultBean.getAdd() == 0)
					WoPlusUtils.showToast(mContext, "备份成功\n本次备份没有新增记录",
							Toast.LENGTH_SHORT);
				else
					WoPlusUtils.showToast(mContext, "备份成功\n本次备份新增"
							+ backupResultBean.getAdd() + "个联系人",
							Toast.LENGTH_SHORT);
				// Uses a different time formatter from the restore branch at message 200.
				ShareProferencesUtil.setBackupLastTime(WoPlusUtils
						.getCurrentTime());
				ShareProferencesUtil.setBackupLastType("备份");
				mTextLastTime.setText("最后一次"+ShareProferencesUtil.getBackupLastType()+"时间:"+ShareProferencesUtil.getBackupLastTime());
				
				resetPb();
				break;
			case 700:
				mTextTopCenter.setText("");
				mTextTopLeft.setText("云端备份和恢复");
				WoPlusUtils.showToast(mContext, "云端无备份数据",
						Toast.LENGTH_SHORT);
				resetPb();
				break;
			case 800:
				mTextTopCenter.setText("");
				mTextTopLeft.setText("云端备份和恢复");
				WoPlusUtils.showToast(mContext, "通讯录无联系人",
						Toast.LENGTH_SHORT);
				resetPb();
				break;
			}
		}
	};
	/**
	 * Only result code 200 counts as a successful upload and carries the bean on as message 600.
	 * Any other code becomes failure 400.
	 */
	@Override
	public void notifyBackUpResult(final AddressBackupResultBean backupResultBean)
	{
		if (backupResultBean.getResultCode() == 200)
		{
			Message message = new Message();
			message.obj = backupResultBean;
			message.what = 600;
			handler.sendMessage(message);
		} else
		{
			handler.sendEmptyMessage(400);
		}
	}

	@Override
	public void notifyRestoreResult(final AddressRestoreResultBean restoreResultBean)
	{
		// A vCard body holding the literal text "null" means the cloud has no copy (message 700).
		// Otherwise contacts are written on a new thread, which reports back through barCallBack
		// as 500 steps and then 200 or 300. A result code other than 200 goes straight to 300.
		if (restoreResultBean.getResultCode() == 200)
		{
			if (!"null".equals(restoreResultBean.getVcardString()))
			{
				new Thread()
				{
					public void run()
					{
						contactHandler.restoreConstacts(
								(Activity) mContext, restoreResultBean.getVcardString(),
								barCallBack);

					}
				}.start();
			} else
			{
				handler.sendEmptyMessage(700);
			}
		} else
		{
			handler.sendEmptyMessage(300);
		}
	}
	
	/**
	 * Always returns false, and finishes the Activity only when no job is running.
	 */
	public boolean handleBackAction()
	{
		if (isCanBack)
		{
			((Activity) mContext).finish();
		}
		return false;	
	}
}
