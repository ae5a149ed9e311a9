/*
 * Confirms a completed gift exchange: it sets the title, closes on the back icon, and the query
 * text opens PresentIntegralRecordActivity on top of this screen.
 */
package com.evberia.wopluspassport.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evberia.wopluspassport.R;

/**
 * 兑换成功界面.
 */
public class PresentSucActivity extends BaseAppActivity {

    private ImageView mBack_iv;
    private TextView query_tv;
    private TextView top_title_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.present_suc);
        mBack_iv = (ImageView) findViewById(R.id.top_title_white_back);
        query_tv = (TextView) findViewById(R.id.query_tv);
        top_title_tv = (TextView) findViewById(R.id.top_title_white_text);
        top_title_tv.setText("快速兑换");

        mBack_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        // This screen is not finished here, so it stays in the back stack and returning from the
        // record list lands here again.
        query_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PresentSucActivity.this, PresentIntegralRecordActivity.class);
                startActivity(intent);

            }
        });

    }

}
