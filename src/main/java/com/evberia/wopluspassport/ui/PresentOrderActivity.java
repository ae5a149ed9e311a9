/*
 * Lets the user exchange credits for a number of units of one gift. The gift and a type flag
 * arrive as intent extras, and the balance comes from the application's user info. The count lives
 * in numa, which the plus and minus buttons and the count field's watcher all update before
 * setViewData redraws the totals. Confirming checks the contact fields (type 0 only), the count
 * and the balance, then sends request 81 with this activity as listener. callback routes that flag
 * to handleRequestPresentDesc, which opens the success or failure screen and lowers the stored
 * balance on success.
 */
package com.evberia.wopluspassport.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.evberia.wopluspassport.bean.Gift;
import com.evberia.wopluspassport.bean.ResultCode;
import com.evberia.wopluspassport.logic.NetWorkLogic;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 礼品订单界面
 */
public class PresentOrderActivity extends BaseAppActivity implements
        View.OnClickListener, IAndroidQuery {

    private ImageView img_backImageView;
    private EditText nameEditText, telEditText, addEditText;
    private Button addbutton, subsbutton, detailButton;
    private EditText numEditText;
    private TextView yesButton, toptexTextView;

    private TextView mTextNumSum;
    private TextView mTextCreditsSum;
    private TextView mTextBottomSum;

    private TextView giftname_tv, giftdesc_tv, giftscore_tv;
    private ImageView gifticon_iv;

    /**
     * Units chosen, shared by the buttons, the count field's watcher, setViewData and the order
     * request; the minus button keeps it from going below zero, and the plus button and watcher
     * refuse counts whose cost exceeds the balance.
     */
    private int numa = 0;

    private Gift mGift;
    private int giftType;
    /**
     * Credit balance as a decimal string; it is parsed with Integer.parseInt at each check and
     * replaced by the reduced balance after a successful order.
     */
    private String mCredits;
    /**
     * Count text captured just before each edit, so onTextChanged can put it back when the new
     * text is rejected.
     */
    private String mBeforeCount;
    /**
     * Price of one unit, parsed once from the gift's credits string in initdata.
     */
    private int mGiftPrice;

    private ResultCode gifttag;
    private Dialog mPb;
    /**
     * Scratch value holding the proposed count while the plus button tests it.
     */
    int numTemp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.present_order);
        initview();
        // initview must run first, because initdata writes into the views it binds and calls
        // setViewData on them.
        initdata();
    }

    private void initdata() {
        mGift = getIntent().getParcelableExtra("id_gift_order");
        giftType = getIntent().getIntExtra("score_type_gift_order", 0);
        mCredits = MyApplication.getInstance().getUserInfo().getCreditsCount();
        toptexTextView.setText("快速兑换");

        // Parsed once here; every total below is a product of this price and numa.
        mGiftPrice = Integer.valueOf(mGift.getGiftCredits());
        giftname_tv.setText(mGift.getGiftName());
        giftdesc_tv.setText(mGift.getGiftDesc());
        giftscore_tv.setText(mGiftPrice + "积分");
        // Nonzero types hide name, phone and address, and onClick only requires those fields when
        // giftType is 0.
        if (giftType != 0) {
            nameEditText.setVisibility(View.GONE);
            telEditText.setVisibility(View.GONE);
            addEditText.setVisibility(View.GONE);
        }
        setViewData();

        ImageLoader.getInstance().displayImage(mGift.getGiftIcon(), gifticon_iv, MyApplication.getInstance().getImageOptions());
    }

    private void initview() {
        yesButton = (TextView) findViewById(R.id.product_detail_yes_tv);
        addEditText = (EditText) findViewById(R.id.product_detail_liner_add_et);
        nameEditText = (EditText) findViewById(R.id.product_detail_liner_name_et);
        telEditText = (EditText) findViewById(R.id.product_detail_liner_tel_et);

        img_backImageView = (ImageView) findViewById(R.id.top_title_white_back);
        toptexTextView = (TextView) findViewById(R.id.top_title_white_text);
        detailButton = (Button) findViewById(R.id.present_order_bt);

        addbutton = (Button) findViewById(R.id.product_detail_liner_addnum);
        subsbutton = (Button) findViewById(R.id.product_detail_liner_subsnum);
        numEditText = (EditText) findViewById(R.id.product_detail_liner_num);
        giftname_tv = (TextView) findViewById(R.id.present_order_nickname);
        giftdesc_tv = (TextView) findViewById(R.id.present_order_desc);
        giftscore_tv = (TextView) findViewById(R.id.present_order_score);
        gifticon_iv = (ImageView) findViewById(R.id.present_order_img);

        mTextNumSum = (TextView) findViewById(R.id.product_detail_liner_sum_tv);
        mTextCreditsSum = (TextView) findViewById(R.id.product_detail_liner_sum_tv2);
        mTextBottomSum = (TextView) findViewById(R.id.product_detail_delet);

        // One loading dialog is reused for every request: RequestGiftDesc shows it and callback
        // dismisses it.
        mPb = WoPlusUtils.getLoadingDialog(PresentOrderActivity.this);
        subsbutton.setOnClickListener(this);
        yesButton.setOnClickListener(this);
        img_backImageView.setOnClickListener(this);
        detailButton.setOnClickListener(this);
        addbutton.setOnClickListener(this);

        numEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Checks run only when the text before the edit was non-empty. Empty new text, or
                // a count whose cost exceeds the balance, is reverted to the old text. parseCount
                // turns unparseable text into Integer.MAX_VALUE, and the long cast keeps the
                // product from overflowing, so such input reverts whenever the price is positive.
                // With price 100 and balance 250, typing 3 over 2 gives 300 > 250, and the field
                // returns to 2.
                if (WoPlusUtils.isNotEmpty(mBeforeCount)) {
                    // 数量已经输入，再次改变时检查是否为空或超出积分，否则恢复原值
                    if (!WoPlusUtils.isNotEmpty(arg0.toString())
                            || ((long) parseCount(arg0.toString()) * mGiftPrice) > Integer.parseInt(mCredits)) {
                        numEditText.setText(mBeforeCount);
                        // Moves the cursor to the end of the restored text.
                        numEditText.setSelection(numEditText.getText().toString().length());
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                // Runs before onTextChanged for each edit, so mBeforeCount holds the value to
                // restore.
                mBeforeCount = arg0.toString();
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                if (WoPlusUtils.isNotEmpty(arg0.toString())) {
                    try {
                        // Only parseable, non-empty text updates numa; empty text leaves the
                        // previous count in place.
                        numa = Integer.valueOf(arg0.toString());
                        setViewData();
                    } catch (NumberFormatException e) {
                        // 数量超出整数范围时保持原值
                    }
                }
            }
        });
    }

    /**
     * 礼品兑换请求
     */
    private void RequestGiftDesc() {
        if(!mPb.isShowing()) {
            mPb.show();
        }
        // Flag 81 is the value callback matches to route the reply to handleRequestPresentDesc.
        // Gift ID and count go as strings, and the contact fields are sent even when hidden,
        // carrying whatever text they hold.
        NetWorkLogic.requestPresentOrder(81,
                mGift.getGiftID() + "",
                mGift.getGiftType(), numa + "",
                nameEditText.getText().toString(), telEditText.getText()
                        .toString(), addEditText.getText().toString(), this);
    }

    /**
     * Redraws the three summary texts from numa, mGiftPrice and mCredits. With numa 2, price 100
     * and balance 250, it shows 2 items, 200 credits, and a deduction of 200 leaving 50.
     */
    private void setViewData() {
        mTextNumSum.setText(String.format("共计%d件商品", numa));
        mTextCreditsSum.setText(String.format("%d积分", numa * mGiftPrice));
        mTextBottomSum.setText(String.format("扣除%d积分   你还剩余%d积分", numa * mGiftPrice, Integer.parseInt(mCredits) - numa * mGiftPrice));
    }

    /**
     * Turns text that isn't a valid int, such as a count too long for int, into Integer.MAX_VALUE
     * so the watcher's cost check rejects it.
     */
    private int parseCount(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_title_white_back:
                finish();
                break;
            case R.id.product_detail_liner_addnum:
                // Tests the next count before committing it: with price 100 and balance 250, going
                // from 2 to 3 costs 300 and only shows the shortage toast. On success the field
                // text is set, which fires the watcher to reparse numa and refresh the totals.
                numTemp = numa + 1;
                if ((mGiftPrice * numTemp) > Integer.parseInt(mCredits)) {
                    // 如果扣除分数后的结果还大于用户总积分
                    WoPlusUtils.showToast(this, "对不起您的积分不足", Toast.LENGTH_SHORT);
                } else {
                    numa = numTemp;
                    numEditText.setText(Integer.toString(numa));
                }
                break;
            case R.id.product_detail_liner_subsnum:

                // The count stops at zero.
                if (numa > 0) {
                    numa = numa - 1;
                    numEditText.setText(Integer.toString(numa));
                }

                break;
            case R.id.product_detail_yes_tv:
                // Type 0 needs name, phone and address, checked in that order; break leaves the
                // switch at the first empty field, so no request is sent.
                if (giftType == 0) {
                    if (!WoPlusUtils.isNotEmpty(nameEditText.getText().toString())) {
                        WoPlusUtils.showToast(this, "请输入姓名", Toast.LENGTH_SHORT);
                        break;
                    } else if (!WoPlusUtils.isNotEmpty(telEditText.getText().toString())) {
                        WoPlusUtils.showToast(this, "请输入手机号", Toast.LENGTH_SHORT);
                        break;
                    } else if (!WoPlusUtils.isNotEmpty(addEditText.getText().toString())) {
                        WoPlusUtils.showToast(this, "请输入地址", Toast.LENGTH_SHORT);
                        break;
                    }
                }
                // A count of zero, or a cost above the balance, stops the order with a toast
                // before any request.
                if (numa == 0) {
                    WoPlusUtils.showToast(this, "请输入兑换数", Toast.LENGTH_SHORT);
                } else if ((mGiftPrice * numa) > Integer.parseInt(mCredits)) {
                    WoPlusUtils.showToast(this, "对不起您的积分不足，无法兑换", Toast.LENGTH_SHORT);
                } else {
                    RequestGiftDesc();
                }
                break;
            case R.id.present_order_bt:
                // Opens the detail screen with the same gift and type extras this screen received.
                Intent intent = new Intent(PresentOrderActivity.this,
                        PresentDetailActivity.class);
                intent.putExtra("id_gift_order", mGift);
                intent.putExtra("score_type_gift_order", giftType);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void callback(AbstractHttpResponse response) {
        // Null responses skip routing, but the dialog is still dismissed below.
        if (null != response) {
            switch (response.getRequestFlag()) {
                case 81:
                    handleRequestPresentDesc(response);
                    break;
                default:
                    break;
            }
        }
        // Runs for every reply, including null responses and unknown flags, so the loading dialog
        // does not stay up after a callback.
        if(mPb.isShowing()) {
            mPb.dismiss();
        }
    }

    private void handleRequestPresentDesc(AbstractHttpResponse response) {
        // Response code 0 shows the network-failure toast, 1 carries a ResultCode to inspect, and
        // any other code shows a general failure toast.
        switch (response.getResponseCode()) {
            case 0:
                WoPlusUtils.getToast(this, "网络请求失败", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                // A retObj of any other type ends handling without feedback.
                if (response.getRetObj() instanceof ResultCode) {
                    gifttag = (ResultCode) response.getRetObj();
                    switch (gifttag.getResultCode()) {
                        case 0:
                            // Result 0: when the stored balance is not "0" and covers one unit's
                            // price, this opens the success screen and then deducts numa times the
                            // price. It writes the new balance back to the user info that initdata
                            // reads; for example, balance 250, price 100 and numa 2 leave "50".
                            if (!mCredits.equals("0") && Integer.valueOf(mCredits) >= Integer.valueOf(mGift.getGiftCredits())) {
                                Intent intent = new Intent(PresentOrderActivity.this,
                                        PresentSucActivity.class);
                                intent.putExtra("id_gift_order", mGift);
                                startActivity(intent);
                                mCredits = "" + (Integer.parseInt(mCredits) - numa * mGiftPrice);
                                MyApplication.getInstance().getUserInfo().setCreditsCount(mCredits);
                            }
                            break;
                        case 1:
                            // Result 1 opens the failure screen and leaves the balance unchanged.
                            Intent mFintent = new Intent(PresentOrderActivity.this,
                                    PresentFailActivity.class);
                            startActivity(mFintent);
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                WoPlusUtils.getToast(this, "请求失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
