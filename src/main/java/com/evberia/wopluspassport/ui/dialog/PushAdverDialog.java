/*
 * Shows a push advert image decoded from a local file. Tapping the image opens toUrl in
 * CakeWebviewActivity and closes the dialog; tapping the close image only closes it. The content
 * view is built in the constructor, not in onCreate. The decoded bitmap is recycled in onStop.
 */
package com.evberia.wopluspassport.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.evberia.cake.ui.CakeWebviewActivity;
import com.evberia.wopluspassport.R;

public class PushAdverDialog extends Dialog {
	private Bitmap bitmap;
	private Context context;
	
	public PushAdverDialog(Context context, int theme,final String toUrl,String picPath) {
		super(context, theme);
		this.context = context;
		initView(picPath,toUrl);
	}

	private void initView(String picPath, final String toUrl){
		setContentView(R.layout.pushad_dialog);
		
		// One listener serves both images and branches on the clicked view's id.
		View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.pushad_content_img:
					Intent intent = new Intent();
					intent.setClass(context, CakeWebviewActivity.class);
					intent.setData(Uri.parse(toUrl));
					context.startActivity(intent);
					// 关闭详情
					dismiss();
					break;
				case R.id.pushad_colse_img:
					dismiss();
					break;
				default:
					break;
				}
			}
		};
		
		
		ImageView closeImg = (ImageView) findViewById(R.id.pushad_colse_img);
		closeImg.setOnClickListener(clickListener);
		
		// decodeFile returns null for a missing or unreadable file; the image then stays empty and
		// onStop skips the recycle.
		bitmap = BitmapFactory.decodeFile(picPath);
		ImageView contentImg = (ImageView) findViewById(R.id.pushad_content_img);
		contentImg.setOnClickListener(clickListener);
		contentImg.setImageBitmap(bitmap);
		
	}
	
	@Override
	protected void onStop() {
		// Recycling frees the pixel memory at once, but the image view still holds the bitmap, so
		// this instance should not be shown again.
		if (bitmap != null) {
			bitmap.recycle();
		}
		super.onStop();
	}
}
