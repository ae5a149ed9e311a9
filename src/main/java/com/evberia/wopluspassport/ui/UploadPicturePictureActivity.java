/*
 * Shows a local image rotated by the "rotate" extra and lets the user rotate it further. The image
 * is decoded and rotated on a worker thread, and handler displays the finished bitmap on the main
 * thread. Each tap on the rotate icon turns the current bitmap by another 90 degrees and counts
 * the tap. On finish, the activity returns the added rotation as a string with result code 10 and
 * recycles the bitmap.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.tools.UploadUtil;
import com.evberia.wopluspassport.R;

public class UploadPicturePictureActivity extends BaseAppActivity {
	private ImageView imgPicture;
	private View titleView;
	private ImageView backImg;
	private TextView txtTitle;
	private ImageView imgRotate;
	private String picPath;
	private Bitmap btmPicture;
	private int rotate;
	private Matrix matrix = new Matrix();
	/**
	 * Fixed step per tap; finish reports angle times angleCount, so three taps return "270".
	 */
	private int angle = 90;
	private int angleCount = 0;
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			imgPicture.setImageBitmap(btmPicture);
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.upload_picture);
		if (this.getIntent().getStringExtra("picPath") != null) {
			picPath = getIntent().getStringExtra("picPath");
		}
		// Defaults to 0. This initial rotation is not included in the value finish returns.
		rotate = getIntent().getIntExtra("rotate", 0);
		initView();
		registerListener();
	}

	private void initView() {
		titleView = (View) findViewById(R.id.upload_picture_title);
		backImg = (ImageView) titleView.findViewById(R.id.top_title_white_back);
		txtTitle = (TextView) titleView.findViewById(R.id.top_title_white_text);

		imgRotate = (ImageView) titleView
				.findViewById(R.id.top_title_white_right);
		imgRotate.setImageResource(R.drawable.rotate);
		imgRotate.setVisibility(View.VISIBLE);

		// 半透明黑色标题栏
		titleView.setBackgroundColor(0x50000000);

		backImg.setImageResource(R.drawable.back_white);
		txtTitle.setText("");
		imgPicture = (ImageView) findViewById(R.id.upload_picture_picture);
		if (picPath != null) {
			// The worker sets btmPicture before posting message 0, so the handler always sees the
			// rotated bitmap.
			new Thread() {
				public void run() {

					btmPicture = UploadUtil.getLoacalBitmap(
							UploadPicturePictureActivity.this, picPath, 100000);
					// matrix is shared with the rotate button, and setRotate replaces any earlier
					// rotation rather than adding to it.
					matrix.setRotate(rotate);
					btmPicture = Bitmap.createBitmap(btmPicture, 0, 0,
							btmPicture.getWidth(), btmPicture.getHeight(),
							matrix, true);
					handler.sendEmptyMessage(0);
				};
			}.start();

		}
	}

	@Override
	public void finish() {
		Intent data = new Intent();
		// The total is not reduced modulo 360, so five taps return "450".
		data.putExtra("rotate", angle * angleCount + "");
		setResult(10, data);
		// The bitmap is recycled before super.finish, and the field is set to null so later code
		// sees it as gone.
		if (btmPicture != null) {
			btmPicture.recycle();
			btmPicture = null;
		}
		super.finish();
	}

	private void registerListener() {
		backImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		imgRotate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Before the worker finishes, btmPicture is null, so taps are ignored and not
				// counted.
				if (btmPicture != null) {
					angleCount++;
					// Each tap rotates the already rotated bitmap by 90 degrees, so the rotations
					// build up on the image itself.
					matrix.setRotate(angle);
					btmPicture = Bitmap.createBitmap(btmPicture, 0, 0,
							btmPicture.getWidth(), btmPicture.getHeight(),
							matrix, true);
					imgPicture.setImageBitmap(btmPicture);
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
