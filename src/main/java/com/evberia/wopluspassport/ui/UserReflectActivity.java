/*
 * Screen where the logged-in user writes feedback and submits it. The user-name field is filled
 * from the application singleton and locked, and the content field drives a live character counter
 * and a clear icon. Submitting rejects empty text and text that searchHasSheild flags, then shows
 * a loading dialog and passes the text to NetWorkLogic with this activity as the listener.
 * callback closes the dialog and then either finishes the screen when the result code is 0 or
 * shows a toast.
 */
package com.evberia.wopluspassport.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ResultCode;
import com.evberia.wopluspassport.logic.NetWorkLogic;

public class UserReflectActivity extends BaseAppActivity implements IAndroidQuery
{
    private View titleView;
    private ImageView backImg;
    private TextView titleTxt;
    private EditText edtUserName;
    private EditText edtContent;
    private Button btnCommit;
    private TextView txtInputCount;
    private ImageView imgClear;
    /**
     * Loading dialog built in onCreate. It is shown when the user submits and dismissed in
     * callback, so it must exist before either runs.
     */
    private Dialog progress;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // requestWindowFeature has to be called before setContentView, because Android rejects
        // window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.progress = WoPlusUtils.getLoadingDialog(this);
        setContentView(R.layout.user_reflect);
        initView();
        registerListener();
    }
    
    private void initView()
    {
        titleView = findViewById(R.id.user_reflect_title);
        backImg = (ImageView)titleView.findViewById(R.id.top_title_white_back);
        titleTxt = (TextView)titleView.findViewById(R.id.top_title_white_text);
        titleTxt.setText("用户反馈");
        edtUserName = (EditText)findViewById(R.id.user_reflect_username_edt);
        edtUserName.setText(MyApplication.getInstance().getNameLogin());
        // The field shows the name stored at login and is disabled so it cannot be edited here.
        edtUserName.setEnabled(false);
        edtContent = (EditText)findViewById(R.id.user_reflect_content_edt);
        btnCommit = (Button)findViewById(R.id.user_reflect_commit);
        txtInputCount = (TextView)findViewById(R.id.user_reflect_content_count);
        imgClear = (ImageView)findViewById(R.id.user_reflect_content_clear);
    }
    
    private void registerListener()
    {
        backImg.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                UserReflectActivity.this.finish();
            }
        });
        edtContent.addTextChangedListener(new TextWatcher()
        {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Any change makes the icon visible, even when the field becomes empty. Only the
                // clear handler hides it.
                imgClear.setVisibility(View.VISIBLE);
                // The counter reads the whole field rather than the change count. For example,
                // typing a third character shows 3/200.
                txtInputCount.setText(edtContent.getText().toString().length() + "/200");
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }
            
            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });
        imgClear.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                edtContent.setText("");
                // This must come after setText(""), because setText fires onTextChanged, which
                // makes the icon visible again.
                imgClear.setVisibility(View.GONE);
            }
        });
        btnCommit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only exactly empty text is rejected here. Text made only of spaces passes on.
                if(edtContent.getText().toString().equals(""))
                {
                    WoPlusUtils.showToast(UserReflectActivity.this, "反馈内容不能为空", Toast.LENGTH_SHORT);
                    return;
                }
                // A true result stops the submit before the dialog is shown and before any request
                // is sent.
                if(WoPlusUtils.searchHasSheild(UserReflectActivity.this,edtContent.getText().toString()))
                {
                    return;
                }
                // The dialog is shown before the request so that callback's dismiss always has
                // something to close.
                progress.show();
                NetWorkLogic.submitFeedback(edtContent.getText().toString(), UserReflectActivity.this);                
            }
        });
    }

    @Override
    public void callback(AbstractHttpResponse response)
    {
        // The dialog is dismissed first so every outcome, including a null response, clears it.
        this.progress.dismiss();
        if (response != null)
        {
            // The result object is read only for response code 1. Any other code falls through to
            // the generic failure toast.
            if (response.getResponseCode() == 1)
            {
                if (response.getRetObj() instanceof ResultCode)
                {
                    ResultCode data = (ResultCode)response.getRetObj();
                    // Result code 0 closes the screen. Any other code shows the description the
                    // server returned.
                    if (data.getResultCode() == 0)
                    {
                        WoPlusUtils.showToast(UserReflectActivity.this, "提交成功", Toast.LENGTH_SHORT);
                        finish();
                    }
                    else
                    {
                        WoPlusUtils.showToast(UserReflectActivity.this, data.getDesc(), Toast.LENGTH_SHORT);
                    }
                }
                else
                {
                    WoPlusUtils.showToast(UserReflectActivity.this, "提交失败", Toast.LENGTH_SHORT);
                }
            }
            else
            {
                WoPlusUtils.showToast(UserReflectActivity.this, "提交失败", Toast.LENGTH_SHORT);
            }
        }
        else
        {
            WoPlusUtils.showToast(UserReflectActivity.this, "提交失败", Toast.LENGTH_SHORT);
        }
    }
}
