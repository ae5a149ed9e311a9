/*
 * Shows a menu of rows; one onClick switches on the tapped view's id and either closes the screen
 * or starts the activity for that row.
 */
package com.evberia.wopluspassport.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evberia.wopluspassport.R;

public class MoreActivity extends BaseAppActivity implements OnClickListener {
    // 界面顶部
    private TextView top_title;
    private LinearLayout yonghufk_ly;// 用户服务专区
    private LinearLayout album_ly;// 相册
    private LinearLayout nearby_ly;// 附近
    private LinearLayout order_ly;// 订单管理
    private LinearLayout intergel_ly;// 积分兑换
    private LinearLayout huifu_ly;// 地址备份与恢复
    private LinearLayout growth_ly;// 成长值
    private LinearLayout email_ly;// 邮箱

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.more);

        // top_title is the back text; tapping it closes the screen.
        top_title = (TextView) findViewById(R.id.title_back_tv);
        yonghufk_ly = (LinearLayout) findViewById(R.id.yonghufk_ly);
        album_ly = (LinearLayout) findViewById(R.id.album_ly);
        nearby_ly = (LinearLayout) findViewById(R.id.nearby_ly);
        order_ly = (LinearLayout) findViewById(R.id.order_ly);
        intergel_ly = (LinearLayout) findViewById(R.id.intergel_ly);
        huifu_ly = (LinearLayout) findViewById(R.id.huifu_ly);
        // growth_ly is looked up by intergel_growth, the same id its onClick case uses, so the
        // field name and the case id differ.
        growth_ly = (LinearLayout) findViewById(R.id.intergel_growth);
        email_ly = (LinearLayout) findViewById(R.id.email_ly);

        // All nine listeners go to this activity, and each registered id has its own case in
        // onClick.
        top_title.setOnClickListener(this);
        album_ly.setOnClickListener(this);
        nearby_ly.setOnClickListener(this);
        order_ly.setOnClickListener(this);
        intergel_ly.setOnClickListener(this);
        huifu_ly.setOnClickListener(this);
        yonghufk_ly.setOnClickListener(this);
        growth_ly.setOnClickListener(this);
        email_ly.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids with no case fall to default and do nothing; each row case starts a new activity on
        // top, and this screen stays in the back stack.
        switch (v.getId()) {
        case R.id.title_back_tv:
            finish();
            break;

        case R.id.album_ly:
            // Apart from the email row, rows start their screen with an explicit intent that
            // carries no data or extras.
            Intent intent = new Intent(this, AlbumSetActivity.class);
            startActivity(intent);
            break;
        case R.id.intergel_growth:
            Intent intentGrowth = new Intent(this, UserGrowthActivity.class);
            startActivity(intentGrowth);
            break;

        case R.id.intergel_ly:
            Intent intentIt = new Intent(this, PresentListActivity.class);
            startActivity(intentIt);
            break;
        case R.id.nearby_ly:
            startActivity(new Intent(this, MyNearlyActivity.class));
            break;
        case R.id.email_ly:
            // The email row opens WebviewActivity with a fixed address set as the intent's data
            // URI rather than as an extra.
            Intent intent2 = new Intent(this, WebviewActivity.class);
            intent2.setData(Uri.parse("http://wapmail.wo.cn"));
            startActivity(intent2);
            break;
        case R.id.order_ly:
            startActivity(new Intent(this, PayListActivity.class));
            break;
        case R.id.huifu_ly:
            startActivity(new Intent(this, AddressBackUpActivity.class));
            break;

        case R.id.yonghufk_ly:
            Intent intentfk = new Intent(this, UserReflectActivity.class);
            startActivity(intentfk);
            break;

        default:
            break;
        }
    }

}
