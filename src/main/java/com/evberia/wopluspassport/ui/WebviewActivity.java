/*
 * Shows a web page whose URL comes from the launching intent's data, leaving loading, navigation
 * and the report popup to a WebViewLogic built on the inflated root view. The title bar and bottom
 * bar icons are wired to close the screen, open the report popup, step back and step forward.
 * finish is overridden so WebViewLogic loads a null URL before the activity closes.
 */
package com.evberia.wopluspassport.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.WebViewLogic;

public class WebviewActivity extends BaseAppActivity
{

    private WebViewLogic logic;
    
    private ImageView mBtnLeft;
    private ImageView mImgRight;
    private ImageView mImgStepLeft;
    private ImageView mImgStepRight;
    
    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is inflated by hand so the same root view can be passed to WebViewLogic.
        View root = View.inflate(this, R.layout.mobile_life_webview, null);
        setContentView(root);
        
        mBtnLeft     = (ImageView)findViewById(R.id.top_new_white_img_left);
        mImgRight    = (ImageView)findViewById(R.id.top_new_white_right);
        mImgStepLeft  = (ImageView)findViewById(R.id.bottom_layout_left);
        mImgStepRight = (ImageView)findViewById(R.id.bottom_layout_right);
        
        // logic must be created before setTitle, setWebViewUrl and any listener, since all of them
        // go through it.
        logic = new WebViewLogic(this, root);
        logic.setTitle((TextView)findViewById(R.id.top_new_white_center));
        // Without intent data no URL is set at this point.
        if (getIntent().getData() != null)
        {
            logic.setWebViewUrl(getIntent().getData().toString());
            Log.d("xxd", getIntent().getData().toString());
        }
        
        // Only flag value 3 shows the right-hand icon, rotated 90 degrees. Any other value, or a
        // missing extra (default 0), hides it, so the report popup cannot be opened.
        if(getIntent().getIntExtra("intent_webview_flag", 0) == 3)
        {
            mImgRight.setVisibility(View.VISIBLE);
            mImgRight.setImageBitmap(WoPlusUtils.rotateImg(WebviewActivity.this,R.drawable.fav_comment_more,90.0F));
        }
        else
        {
            mImgRight.setVisibility(View.GONE);
        }
        
        mImgStepRight.setImageResource(R.drawable.go);
        mBtnLeft.setImageResource(R.drawable.back);
        
        mBtnLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        mImgRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                logic.showReportPopWindow(mImgRight);
            }
        });

        mImgStepLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                logic.stepLeft();
            }
        });
        
        mImgStepRight.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                logic.stepRight();
            }
        });
    }

    @Override
    public void finish()
    {
        // This runs on every close path, including the back icon. logic is assigned in onCreate,
        // so finish depends on onCreate having run.
        logic.loadUrlNull();
        super.finish();
    }
}
