/*
 * Shows a failure page under the title 快速兑换 with two ways out and no requests or stored state.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.R;

public class PresentFailActivity extends BaseAppActivity
{

    ImageView mBack_iv;
    TextView mRe_tv;
    TextView mTopTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fail);
        mTopTitle = (TextView)findViewById(R.id.top_title_white_text);
        mBack_iv = (ImageView) findViewById(R.id.top_title_white_back);
        mRe_tv = (TextView) findViewById(R.id.query_tv);
        mTopTitle.setText("快速兑换");
        // Both listeners only call finish, so tapping the back arrow or the query text returns to
        // whatever activity is beneath this one.
        mBack_iv.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        mRe_tv.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

    }
}
