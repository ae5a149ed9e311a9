/*
 * Hosts the main screen: it inflates the layout and hands the view to MainAcitityLogic, which does
 * the rest of the setup and is called again on each resume.
 */
package com.evberia.wopluspassport.ui;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.logic.MainAcitityLogic;

public class MainActivity extends BaseAppActivity {

    private MainAcitityLogic mainAcitityLogic;// 主界面逻辑

    View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        view = View.inflate(this, R.layout.main, null);
        setContentView(view);

        mainAcitityLogic = new MainAcitityLogic(this);
        mainAcitityLogic.initView(view);



    }
    @Override
    protected void onResume() {
        super.onResume();
        mainAcitityLogic.handlerOnResume();
    }


}
