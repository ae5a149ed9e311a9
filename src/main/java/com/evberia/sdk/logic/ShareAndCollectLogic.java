/*
 * Runs a share-or-collect screen on a view passed in by the caller. The share tab sends a comment
 * and URL to up to ten comma-separated recipients through NetWorkLogic. The collect tab uploads a
 * cached PNG by multipart POST and then hands the post details to UpLoadPictureLogic. The setters
 * must run before initView, which reads their values to fill the fields, writes the picture file
 * and requests a session id. The upload thread, the location listener and setSharePhone report
 * back to the UI thread through the handler's message codes, and network replies arrive in
 * callback, keyed by request flag.
 */
package com.evberia.sdk.logic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.evberia.framework.query.IAndroidQuery;
import com.evberia.framework.query.http.AbstractHttpResponse;
import com.evberia.sdk.ui.SharePersonActivity;
import com.evberia.tools.UploadUtil;
import com.evberia.tools.WoPlusConstants;
import com.evberia.tools.WoPlusUtils;
import com.evberia.wopluspassport.MyApplication;
import com.evberia.wopluspassport.R;
import com.evberia.wopluspassport.bean.ConstactsDataBean;
import com.evberia.wopluspassport.bean.ResponseSessidBean;
import com.evberia.wopluspassport.bean.ResultCode;
import com.evberia.wopluspassport.logic.NetWorkLogic;
import com.evberia.wopluspassport.logic.UpLoadPictureLogic;
import com.evberia.wopluspassport.ui.MyAlbumChooseActivity;
import com.evberia.wopluspassport.ui.UploadPictureActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * Serves as click, radio-change and HTTP-response listener at once, so every UI event and every
 * NetWorkLogic reply for this screen passes through its own methods.
 */
public class ShareAndCollectLogic implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, IAndroidQuery {
    private Context mContext;
    private View mView;
    private Dialog dialogMain;
    private RadioGroup mRgTop;
    private RadioButton mRbTopShare, mRbTopCollect;
    private EditText mEditContract, mEditContent;
    private ImageView mImgSelectContact, mImgPic, mImgLocation, mImgOther, mImgLocationClear;
    private TextView mTextContentNum, mTextLocation, mTextTitle;
    private LinearLayout mLinearColect, mLinearShare;
    /**
     * Holds the last split of the recipient text, made when the picker is opened or a share is
     * submitted; setSharePhone reads it to give picked contacts back the labels the user typed.
     */
    private String[] arrPhoneOrName;
    /**
     * Holds the recipient text as it was just before each edit, so onTextChanged can roll back an
     * edit that would add an eleventh entry.
     */
    private String savArg0;

    private LinearLayout lyChooseAlbum;
    private ImageView imgOffOn, imgPic, imgClear;
    private EditText edtContent;
    private TextView txtCount, txtPicTile;

    private boolean isChecked;
    /**
     * Set to 1 when the toggle is on and 0 when off; it is passed to UpLoadPictureLogic.setIsopen
     * after a successful upload.
     */
    private int isOpen;
    private UpLoadPictureLogic logic;
    /**
     * Before initView this is the path of a captured image, or null; initView then replaces it
     * with the path of the PNG it writes, and the upload thread sends that file.
     */
    private String picPath;
    private String userName;

    private LocationClient bdLocation;
    private BDLocationListener mLocationListener;

    /**
     * Comma-joined phone numbers of the recipients, rebuilt on each share submit and on each
     * picker result.
     */
    private String sharePhone;
    private String shareName;
    /**
     * True when the picker result asked to share to self; the user's own name is then the last
     * recipient entry, which onClick leaves out when it reopens the picker.
     */
    private boolean isShare2Self = false;
    /**
     * Contacts returned by the picker, later used to turn typed names into phone numbers when a
     * share is submitted.
     */
    private ArrayList<ConstactsDataBean> mSavDataChangedArrray = new ArrayList<ConstactsDataBean>();

    private String mTitle;
    private String mShareUrl;
    private String mShareCommentMessage;
    private boolean isUploadWebsiteScreem;
    private int uploadType = 1;// 上传类型 0截屏

    /**
     * Bitmap shown in the collect panel and written to the cache file in initView.
     */
    private Bitmap btmPicture;

    /**
     * The context is cast to Activity here and in several methods, so it must be an Activity or
     * construction fails with ClassCastException.
     */
    public ShareAndCollectLogic(Context context, View view) {
        this.mContext = context;
        this.mView = view;
        logic = new UpLoadPictureLogic((Activity) mContext);
    }

    /**
     * Binds every widget, installs listeners, fills default texts, writes the picture to cache and
     * requests a session id; the setters must have been called first because their values are read
     * only here.
     */
    public void initView() {
        logic.setUserName(userName);
        TextView mTextTitleLeft = (TextView) mView.findViewById(R.id.top_title_white_back);
        ImageView mTextTitleBack = (ImageView) mView.findViewById(R.id.top_title_white_img_back);
        TextView mTextTitleRight = (TextView) mView.findViewById(R.id.top_title_white_right_text);
        mRgTop = (RadioGroup) mView.findViewById(R.id.share_sdk_main_rg_collect);
        mRbTopShare = (RadioButton) mView.findViewById(R.id.share_sdk_main_text_share);
        mRbTopCollect = (RadioButton) mView.findViewById(R.id.share_sdk_main_text_collect);
        mEditContract = (EditText) mView.findViewById(R.id.share_sdk_main_edit_shareNum);
        mImgSelectContact = (ImageView) mView.findViewById(R.id.share_sdk_main_img_select_contract);
        mEditContent = (EditText) mView.findViewById(R.id.share_sdk_main_edit_content);
        mTextContentNum = (TextView) mView.findViewById(R.id.share_sdk_main_text_num);
        mImgPic = (ImageView) mView.findViewById(R.id.share_sdk_main_img_pic);
        mImgLocation = (ImageView) mView.findViewById(R.id.share_sdk_main_img_location);
        mImgOther = (ImageView) mView.findViewById(R.id.share_sdk_main_img_other);
        mLinearShare = (LinearLayout) mView.findViewById(R.id.share_sdk_main_linear_share);
        mLinearColect = (LinearLayout) mView.findViewById(R.id.share_sdk_main_linear_collect);
        lyChooseAlbum = (LinearLayout) mView.findViewById(R.id.share_sdk_collect_category_ly);
        imgOffOn = (ImageView) mView.findViewById(R.id.share_sdk_collect_img_on_off);
        imgPic = (ImageView) mView.findViewById(R.id.share_sdk_collect_picture);
        txtPicTile = (TextView) mView.findViewById(R.id.share_sdk_collect_pic_title);
        edtContent = (EditText) mView.findViewById(R.id.share_sdk_collect_describe);
        imgClear = (ImageView) mView.findViewById(R.id.share_sdk_collect_clear);
        txtCount = (TextView) mView.findViewById(R.id.share_sdk_collect_count);
        mTextLocation = (TextView) mView.findViewById(R.id.share_sdk_main_text_location);
        mImgLocationClear = (ImageView) mView.findViewById(R.id.share_sdk_main_text_location_clear);
        mTextTitle = (TextView) mView.findViewById(R.id.share_sdk_main_text_title);
        mTextTitleLeft.setVisibility(View.GONE);
        mTextTitleRight.setVisibility(View.VISIBLE);
        mTextTitleBack.setVisibility(View.VISIBLE);
        mRgTop.setVisibility(View.VISIBLE);

        // 监听
        mRgTop.setOnCheckedChangeListener(this);
        mTextTitleRight.setOnClickListener(this);
        mTextTitleBack.setOnClickListener(this);
        mImgSelectContact.setOnClickListener(this);
        mImgPic.setOnClickListener(this);
        mImgLocation.setOnClickListener(this);
        mImgOther.setOnClickListener(this);
        mImgLocationClear.setOnClickListener(this);
        lyChooseAlbum.setOnClickListener(this);
        imgClear.setOnClickListener(this);
        imgOffOn.setOnClickListener(this);
        // Runs on every change, including the setText calls further down, so the clear button
        // becomes visible and the counter shows length out of 166.
        edtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                imgClear.setVisibility(View.VISIBLE);
                txtCount.setText(edtContent.getText().length() + "/166");

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Keeps the share text counter as length out of 240, updated after each change, including
        // the text set below.
        mEditContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTextContentNum.setText(s.toString().length() + "/240");
            }
        });
        // Blocks an eleventh recipient: beforeTextChanged saves the old text, and onTextChanged
        // resets to it when a comma has just been added at the end of an already full list.
        mEditContract.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (WoPlusUtils.getPhoneOrName(s.toString()) != null) {
                    // All three must hold: getPhoneOrName reports at least 10 entries, the text
                    // grew, and the last comma sits at the old length, meaning it was typed at the
                    // end. With 19 characters holding ten entries, typing a comma makes
                    // lastIndexOf(',') 19, equal to savArg0.length(), so the text is reset.
                    if (WoPlusUtils.getPhoneOrName(s.toString().trim()).length >= 10 && s.length() > savArg0.length()
                            && s.toString().lastIndexOf(',') == savArg0.length()) {
                        mEditContract.setText(savArg0);
                        // Places the cursor one character before the end of the restored text.
                        mEditContract.setSelection(savArg0.length() - 1);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                savArg0 = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The showing state of this dialog gates both requestSubmitShare and callback, so it must
        // exist before any share request.
        dialogMain = WoPlusUtils.getLoadingDialog(mContext);

        // 初始化内容
        if (WoPlusUtils.isNotEmpty(mShareCommentMessage)) {
            mEditContent.setText(mShareCommentMessage);
            edtContent.setText(mShareCommentMessage);
        } else {
            mEditContent.setText("不错的内容，一块分享吧！");
            edtContent.setText("不错的内容，一块分享吧！");
        }
        edtContent.setSelection(edtContent.getText().toString().length());// 光标移动到文末

        // The same title is shown in the share panel and in the collect panel, and onClick passes
        // it on to the album chooser.
        if (WoPlusUtils.isNotEmpty(mTitle)) {
            mTextTitle.setText(mTitle);
            txtPicTile.setText(mTitle);
        } else {
            mTextTitle.setText("WO+通行证分享");
            txtPicTile.setText("WO+通行证分享");
        }

        if (WoPlusUtils.isNotEmpty(mShareUrl)) {
            // Only the share text gets the URL, joined by two spaces; the collect description
            // keeps the bare comment.
            mEditContent.setText(mEditContent.getText().toString() + "  " + mShareUrl);
        }
        
        // uploadType 0 marks a website screenshot and 1 anything else; it is passed to
        // UpLoadPictureLogic.setType after upload.
        if (isUploadWebsiteScreem) {
            uploadType = 0;
        } else {
            uploadType = 1;
        }
        
        // With no captured image, the app icon resource becomes the picture, so btmPicture is set
        // in both branches.
        if(picPath!=null){
            //使用抓取的图片显示
            btmPicture = UploadUtil.getLoacalBitmap(mContext, picPath, 10000);
        }else{
           //使用默认显示
            btmPicture = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
        }
        imgPic.setImageBitmap(btmPicture);
        
      //保存图片到sdcard
        picPath = StorageUtils.getCacheDirectory(mContext).getPath() + "/" + WoPlusUtils.getTimeStamp()+new Random().nextInt(10000) + ".png";
        File myCaptureFile = new File(picPath);
        FileOutputStream bos = null;
        try {
            bos = new FileOutputStream(myCaptureFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 采用压缩转档方法
        btmPicture.compress(Bitmap.CompressFormat.PNG, 80, bos);
        try {
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        
        // Flag 48 is sent without showing dialogMain, which is why callback accepts flag 48 even
        // when the dialog is hidden.
        NetWorkLogic.requestSessionId(48, this);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.share_sdk_main_text_share:
            if (!mLinearShare.isShown()) {
                mRbTopCollect.setTextColor(mContext.getResources().getColor(R.color.gray));
                mRbTopShare.setTextColor(mContext.getResources().getColor(R.color.white));
                mLinearShare.setVisibility(View.VISIBLE);
                mLinearColect.setVisibility(View.GONE);
            }
            break;
        case R.id.share_sdk_main_text_collect:
            if (!mLinearColect.isShown()) {
                mRbTopCollect.setTextColor(mContext.getResources().getColor(R.color.white));
                mRbTopShare.setTextColor(mContext.getResources().getColor(R.color.gray));
                mLinearShare.setVisibility(View.GONE);
                mLinearColect.setVisibility(View.VISIBLE);
                // The keyboard is hidden for both share fields because they are no longer on
                // screen once the collect panel shows.
                WoPlusUtils.hideSoftInput(mContext, mEditContent);
                WoPlusUtils.hideSoftInput(mContext, mEditContract);
            }

            break;
        default:
            break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Opens the contact picker with the currently typed entries passed in as preselected
        // beans; the picker's result comes back through setSharePhone.
        case R.id.share_sdk_main_img_select_contract:
            Intent intent = new Intent(mContext, SharePersonActivity.class);
            mSavDataChangedArrray.clear();
            boolean isCanSelect = true;
            // Empty text opens the picker with an empty list. With more than ten entries, a toast
            // appears and the picker still opens, also with an empty list.
            if (WoPlusUtils.isNotEmpty(mEditContract.getText().toString())) {
                if (WoPlusUtils.getPhoneOrName(mEditContract.getText().toString().trim()) != null) {
                    arrPhoneOrName = WoPlusUtils.getPhoneOrName(mEditContract.getText().toString().trim());
                    if (arrPhoneOrName.length <= 10) {// 最多只能输入10个

                        int arrMax = arrPhoneOrName.length;
                        // When sharing to self, the last entry is the user's own name added by
                        // setSharePhone, so it is not passed as a contact. Example: "A,B,me" gives
                        // arrMax 2 and beans for A and B.
                        if (isShare2Self)
                            arrMax = arrPhoneOrName.length - 1;

                        for (int i = 0; i < arrMax; i++) {
                            if (WoPlusUtils.isNotEmpty(arrPhoneOrName[i])) {
                                ConstactsDataBean bean = new ConstactsDataBean();
                                bean.setShowPhoneOrName(arrPhoneOrName[i]);
                                mSavDataChangedArrray.add(bean);
                            }
                        }
                    } else {
                        WoPlusUtils.showToast(mContext, "请输入最多10个联系人", 0);
                    }

                } else {
                    // A null parse keeps the picker closed and asks for half-width commas as
                    // separators.
                    isCanSelect = false;
                    WoPlusUtils.showToast(mContext, "请以半角,进行分割", 0);
                }
            }

            if (isCanSelect) {
                intent.putExtra("has_select_constact_list", mSavDataChangedArrray);
                intent.putExtra("fav_hot_reconds_bean", isShare2Self);
                ((Activity) mContext).startActivityForResult(intent, 0);
            }

            break;
        case R.id.top_title_white_right_text:
            // Share tab path: both fields must be non-empty, the text must parse, and there must
            // be at most ten entries; then each entry is resolved to a phone number.
            if (mLinearShare.isShown()) {// 分享
                if (WoPlusUtils.isNotEmpty(mEditContent.getText().toString()) && WoPlusUtils.isNotEmpty(mEditContract.getText().toString())) {
                    if (WoPlusUtils.getPhoneOrName(mEditContract.getText().toString().trim()) != null) {
                        arrPhoneOrName = WoPlusUtils.getPhoneOrName(mEditContract.getText().toString().trim());
                        if (arrPhoneOrName.length <= 10) {// 最多只能输入10个
                            String strCanNotSendName = "";
                            for (int i = 0; i < arrPhoneOrName.length; i++) {
                                // Entries that matchesPhoneNumber rates 2 go into sharePhone as
                                // they are. The first entry starts the list afresh, so a value
                                // from an earlier submit is replaced, and later entries are
                                // appended after a comma.
                                if (WoPlusUtils.matchesPhoneNumber(arrPhoneOrName[i]) == 2) {
                                    if (arrPhoneOrName.length == 1) {
                                        sharePhone = arrPhoneOrName[i];
                                    } else if (i == 0) {
                                        sharePhone = arrPhoneOrName[i];
                                    } else {
                                        sharePhone = sharePhone + "," + arrPhoneOrName[i];
                                    }
                                } else {
                                    // Entries that matchesPhoneNumber does not accept as numbers
                                    // are looked up by phone or name in the contacts last returned
                                    // from the picker, and the picked phone number is used. When
                                    // no picked contact matches, the entry is collected as
                                    // unsendable.
                                    if (mSavDataChangedArrray.size() > 0) {
                                        boolean isFound = false;
                                        for (int j = 0; j < mSavDataChangedArrray.size(); j++) {
                                            if (arrPhoneOrName[i].equals(mSavDataChangedArrray.get(j).getPhone()) || arrPhoneOrName[i].equals(mSavDataChangedArrray.get(j).getName())) {
                                                if (arrPhoneOrName.length == 1) {
                                                    sharePhone = mSavDataChangedArrray.get(j).getPhone();
                                                } else if (i == 0) {
                                                    sharePhone = mSavDataChangedArrray.get(j).getPhone();
                                                } else {
                                                    sharePhone = sharePhone + "," + mSavDataChangedArrray.get(j).getPhone();
                                                }
                                                isFound = true;
                                                break;
                                            }
                                        }
                                        if (!isFound) {
                                            strCanNotSendName = strCanNotSendName + "," + arrPhoneOrName[i];
                                        }
                                    } else {
                                        strCanNotSendName = strCanNotSendName + "," + arrPhoneOrName[i];
                                    }
                                }
                            }

                            // The share is sent only when every entry resolved. Example: "A,Bob",
                            // where A is a number and Bob a picked contact with phone p, gives
                            // sharePhone "A,p" and an empty list of unsendable entries.
                            if (WoPlusUtils.isBlank(strCanNotSendName)) {

                                // 检测屏蔽词
                                if (!WoPlusUtils.searchHasSheild(mContext, mEditContent.getText().toString().trim())) {
                                    requestSubmitShare(sharePhone);
                                }

                            } else {
                                // strCanNotSendName always starts with a comma, so substring(1)
                                // drops it: ",Bob,Ann" is shown as "Bob,Ann".
                                WoPlusUtils.showToast(mContext, "请确认 " + strCanNotSendName.substring(1) + " 是否为联通号码", 0);
                            }
                        } else {
                            WoPlusUtils.showToast(mContext, "请输入最多10个联系人", 0);
                        }
                    } else {
                        WoPlusUtils.showToast(mContext, "请以半角,进行分割", 0);
                    }
                } else {
                    WoPlusUtils.showToast(mContext, mContext.getResources().getString(R.string.toast_share_is_null), 0);
                }
                // Returns so the collect checks below run only when the collect panel is showing.
                return;
            }
            // The value -1 means no album is chosen; opening the album chooser resets it to -1, so
            // a choice must be made each time.
            if(MyApplication.getInstance().getNiCategory()==-1){
                WoPlusUtils.showToast(mContext, "请选择专辑", 1);
                return;
            }
            // Only an exactly empty description is refused; text made only of whitespace goes
            // through.
            if("".equals(edtContent.getText().toString())){
                WoPlusUtils.showToast(mContext, "请输入描述内容", 1);
                return;
            }
            // 检测屏蔽词
            if(!WoPlusUtils.searchHasSheild(mContext, edtContent.getText().toString())){
                // The description is read on the UI thread before the worker thread starts, so the
                // thread never touches the EditText.
                final String special = edtContent.getText().toString();
                // Uploads the cache file on a worker thread and then fills UpLoadPictureLogic from
                // that thread. Results go to the handler: 0 for success, 1 for a non-200 status or
                // any exception.
                new Thread(new Runnable() {
                    
                    @Override
                    public void run() {
                        String targetURL = WoPlusConstants.DEFAULT_BASIC_URL_SERVER + "/servlet/uploadServlets";
                        File targetFile = new File(picPath);
                        Log.e("tag", picPath);
                        PostMethod filePost = new PostMethod(targetURL);
                        try {
                            // 通过以下方法可以模拟页面参数提交
                            Part[] parts = { new StringPart("uploadType", "1"), new FilePart(targetFile.getName(), targetFile) };
                            filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
                            Log.e("xxd", targetFile.getName());
                            HttpClient client = new HttpClient();
                            // Sets a 5000 ms limit on opening the connection only; reading the
                            // response has no timeout set here.
                            client.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
                            int status = client.executeMethod(filePost);
                            // Only status 200 counts as success; every other status posts message
                            // 1.
                            if (status == 200) {
                                Log.d("xxd", "上传图片成功");
                                logic.setIsopen(isOpen);
                                // The picture name given to the logic is the last path segment,
                                // that is, the file name generated in initView.
                                String[] str = picPath.split("/");
                                logic.setPicName(str[str.length-1]);
                                logic.setSpecial(special);
                                Log.d("sysout", MyApplication.getInstance().getNiCategory()+"");
                                logic.setSpecialID(MyApplication.getInstance().getNiCategory());
                                String website ="";
                                String title="";
                                // The website and its title go along only for a website
                                // screenshot; otherwise both stay empty strings.
                                if(isUploadWebsiteScreem){
                                    website = mShareUrl;
                                    title = mTitle;
                                }
                                logic.setWebsite(website);
                                logic.setWebsiteTitle(title);
                                logic.setType(uploadType+"");
                                // Posting 0 moves the follow-up step, logic.reSume, onto the UI
                                // thread.
                                handler.sendEmptyMessage(0);
                            }else{
                                handler.sendEmptyMessage(1);
                                Log.d("xxd", "上传图片失败");
                            }
                        } catch (Exception ex) {
                            handler.sendEmptyMessage(1);
                            Log.d("xxd", ex.toString());
                            ex.printStackTrace();
                        } finally {
                            // Runs on success, on failure and on exception, so the HTTP connection
                            // is released in every case.
                            filePost.releaseConnection();
                        }
                    }
                    
                }).start();
                
            } 
            
            break;
        case R.id.top_title_white_img_back:
            // Code 100 tells the calling screen that the user backed out without sharing.
            intentBack2Sdk(100);
            break;
        // The chosen picture comes back through MyApplication's pic path, which handlerOnResume
        // reads and then clears.
        case R.id.share_sdk_main_img_pic:{
            Intent intent2 = new Intent(mContext,UploadPictureActivity.class);
            intent2.putExtra("type", 3);
            mContext.startActivity(intent2);
            break;
        }
        case R.id.share_sdk_main_img_other:
            intent2Explorer();
            break;
        // Starts the shared location client only if it is not already running. Any earlier
        // listener is replaced so that only one stays registered. The first non-null location is
        // posted as message 200 with its address, and the client is then stopped.
        case R.id.share_sdk_main_img_location:
            bdLocation = MyApplication.getInstance().getmLocationClient();
            if (!bdLocation.isStarted()) {
                bdLocation.start();
                if (mLocationListener != null) {
                    bdLocation.unRegisterLocationListener(mLocationListener);
                }
                mLocationListener = new BDLocationListener() {
                    
                    @Override
                    public void onReceivePoi(BDLocation location) {
                        
                    }
                    
                    @Override
                    public void onReceiveLocation(BDLocation location) {
                        if (location != null) {
                            Message message = new Message();
                            message.what = 200;
                            message.obj = location.getAddrStr();
                            handler.sendMessage(message);
                            bdLocation.stop();
                        }
                    }
                };
                bdLocation.registerLocationListener(mLocationListener);
            }
            break;
        case R.id.share_sdk_main_text_location_clear:
            // Resets the location display to its starting state: icon without location, clear
            // button and address hidden, text emptied.
            mImgLocationClear.setVisibility(View.GONE);
            mImgLocation.setImageResource(R.drawable.share_sdk_main_img_location);
            mTextLocation.setVisibility(View.GONE);
            mTextLocation.setText("");
            break;
        case R.id.share_sdk_collect_clear:
            // setText("") fires the watcher, which shows the clear button and sets the counter, so
            // hiding the button must come after this call.
            edtContent.setText("");
            txtCount.setText("0/166");
            imgClear.setVisibility(View.GONE);
            break;
        case R.id.share_sdk_collect_category_ly:
            Intent intentChooseAlbum = new Intent(mContext,MyAlbumChooseActivity.class);
            intentChooseAlbum.putExtra("FavTitle", txtPicTile.getText().toString());
            // Resetting the category makes the check at the collect step fail until the chooser
            // stores a new album.
            MyApplication.getInstance().setNiCategory(-1);
            ((Activity) mContext).startActivity(intentChooseAlbum);
            break;
        case R.id.share_sdk_collect_img_on_off:
            // Flips the switch and keeps isOpen in step with it, 1 for on and 0 for off.
            isChecked = !isChecked;
            if (isChecked) {
                isOpen = 1;
                imgOffOn.setBackgroundResource(R.drawable.fav_detail_share_detail_is2self_on);
            } else {
                isOpen = 0;
                imgOffOn.setBackgroundResource(R.drawable.fav_detail_share_detail_is2self_off);
            }
            break;
        default:
            break;
        }
    }

    /**
     * Opens any file type through ACTION_GET_CONTENT with request code 1; the contact picker uses
     * request code 0.
     */
    private void intent2Explorer() {
        Intent intent = new Intent();
        intent.setType("*/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        ((Activity) mContext).startActivityForResult(intent, 1);
    }

    /**
     * Sends only when the dialog is not showing, so a second tap while a request is pending sends
     * nothing; callback dismisses the dialog on the flag 6 reply. The trimmed share text is passed
     * twice.
     */
    public void requestSubmitShare(String sharePhone) {
        if (!dialogMain.isShowing()) {
            dialogMain.show();
            NetWorkLogic.requestShare(6, userName, this, "", sharePhone, mTitle, mEditContent.getText().toString().trim(), mEditContent.getText().toString().trim(), mShareUrl);
        }
    }

    /**
     * Created on the thread that builds this object and runs its messages there. Codes: 100 writes
     * picked recipients, 200 shows the address, 0 continues after upload, 1 reports upload
     * failure.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 100:
                // shareName is built in setSharePhone just before message 100 is sent, so it is
                // never null here.
                mEditContract.setText(shareName);
                mEditContract.setSelection(shareName.length());
                break;
            case 200:
                mImgLocation.setImageResource(R.drawable.share_sdk_main_img_has_location);
                mImgLocationClear.setVisibility(View.VISIBLE);
                mTextLocation.setVisibility(View.VISIBLE);
                mTextLocation.setText("我当前位置:" + msg.obj);
                break;
            case 0:
                //上传成功
                logic.reSume();
                logic.setShareAndCollectLogic(ShareAndCollectLogic.this);
                break;
            case 1:
                WoPlusUtils.showToast(mContext, "上传失败`", 0);
                break;
            
            
            
            default:
                break;
            }
        };

    };

    // 选择联系人
    public void setSharePhone(Intent data) {
        ArrayList<ConstactsDataBean> mSavDataChangedArrrayTemp = data.getParcelableArrayListExtra("select_constact_list");
        mSavDataChangedArrray.clear();
        // Gives each picked contact the label the user typed for it, when that text equals its
        // phone or name. Example: typed "Bob" for a contact named Bob keeps "Bob" on screen while
        // sharePhone gets his number.
        if (arrPhoneOrName != null) {
            for (int i = 0; i < arrPhoneOrName.length; i++) {
                for (int j = 0; j < mSavDataChangedArrrayTemp.size(); j++) {
                    if (arrPhoneOrName[i].equals(mSavDataChangedArrrayTemp.get(j).getPhone()) || arrPhoneOrName[i].equals(mSavDataChangedArrrayTemp.get(j).getName())) {
                        mSavDataChangedArrrayTemp.get(j).setShowPhoneOrName(arrPhoneOrName[i]);
                    }
                }
            }
        }

        mSavDataChangedArrray.addAll(mSavDataChangedArrrayTemp);
        sharePhone = "";
        shareName = "";
        // Joins phones and labels in picker order. Example: two contacts with phones p1, p2 and
        // labels L1, L2 give "p1,p2" and "L1,L2"; an empty list leaves both empty.
        if (mSavDataChangedArrray != null && mSavDataChangedArrray.size() > 0) {
            if (mSavDataChangedArrray.size() == 1) {
                sharePhone = sharePhone + mSavDataChangedArrray.get(0).getPhone();
                shareName = shareName + mSavDataChangedArrray.get(0).getShowPhoneOrName();
            } else {
                for (int i = 0; i < mSavDataChangedArrray.size(); i++) {
                    if (i == 0) {
                        sharePhone = sharePhone +mSavDataChangedArrray.get(i).getPhone();
                        shareName = shareName + mSavDataChangedArrray.get(i).getShowPhoneOrName();
                    } else {
                        sharePhone = sharePhone +  "," + mSavDataChangedArrray.get(i).getPhone();
                        shareName = shareName + "," + mSavDataChangedArrray.get(i).getShowPhoneOrName();
                    }
                }
            }
        } else {
            sharePhone = sharePhone + "";
            shareName = shareName + "";
        }

        isShare2Self = data.getBooleanExtra("fav_hot_reconds_bean", false);
        // Sharing to self adds userName as the last entry of both lists ("L1,L2,user", or just
        // "user" with no contacts), which is why onClick drops the last entry when reopening the
        // picker.
        if (isShare2Self) {
            if (mSavDataChangedArrray != null && mSavDataChangedArrray.size() > 0) {
                shareName = shareName + "," + userName;
                sharePhone = sharePhone + "," + userName;
            } else {
                shareName = userName;
                sharePhone = userName;
            }
        }
        handler.sendEmptyMessage(100);
    }

    /**
     * Finishes the host activity with result code 2 and an extra "code": 100 for backing out, 200
     * after a successful share.
     */
    public void intentBack2Sdk(int code) {
        Intent intent = new Intent();
        intent.setAction("com.evberia.sdk.ui.AuthActivity");
        intent.putExtra("code", code);
        ((Activity) mContext).setResult(2, intent);
        ((Activity) mContext).finish();
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public void setmShareUrl(String mShareUrl) {
        this.mShareUrl = mShareUrl;
    }

    public void setmShareCommentMessage(String mShareCommentMessage) {
        this.mShareCommentMessage = mShareCommentMessage;
    }

    public void handlerBack() {
        intentBack2Sdk(100);
    }

    @Override
    public void callback(AbstractHttpResponse response) {
        // Responses are processed only while dialogMain is showing, except the session id
        // response for flag 48, which initView requests without showing the dialog.
        if (dialogMain.isShowing() || response != null && response.getRequestFlag() == 48) {
            if (response != null) {
                switch (response.getRequestFlag()) {
                case 48:
                    if (response.getRetObj() instanceof ResponseSessidBean) {
                        MyApplication.getInstance().setSessionID(((ResponseSessidBean) response.getRetObj()).getSessionID());
                    }
                    break;
                case 6:
                    handleShareSubmitRequest(response);
                    break;
                case 4:
                    handleMyAlbumRequest(response);
                    break;
                default:
                    break;
                }
            }
            // Dismisses the dialog whenever the gate passed, even for a null response, which
            // re-enables requestSubmitShare.
            dialogMain.dismiss();
        }
    }

    private void handleMyAlbumRequest(AbstractHttpResponse response) {
        
    }

    /**
     * responseCode 1 means the request went through and its ResultCode is then checked: 0 closes
     * with code 200, 1 reports failure, 2 names the sensitive word found. responseCode 0 means no
     * network; any other value gives a general failure toast.
     */
    private void handleShareSubmitRequest(AbstractHttpResponse response) {
        switch (response.getResponseCode()) {
        case 1: // 请求成功
            if (response.getRetObj() instanceof ResultCode) {
                ResultCode code = (ResultCode) response.getRetObj();
                switch (code.getResultCode()) {
                case 0:
                    intentBack2Sdk(200);
                    break;
                case 1:
                    WoPlusUtils.showToast(mContext, "分享失败", 0);
                    break;
                case 2:
                    WoPlusUtils.showToast(mContext, "分享失败,您输入的信息含有敏感词:" + code.getSensitiveword(), 0);
                    break;
                default:
                    break;
                }
            }
            break;
        case 0: // 无网络
            WoPlusUtils.showToast(mContext, "网络请求失败,请检测网络", 0);
            break;
        default:
            WoPlusUtils.showToast(mContext, "请求失败", 0);
            break;
        }
    }

    /**
     * Shows the picture chosen in UploadPictureActivity on the share panel, then clears the shared
     * path so the next resume does not show it again; picPath for the collect upload is not
     * changed.
     */
    public void handlerOnResume() {
        if (MyApplication.getInstance().getPicPath() != null) {
            mImgPic.setBackgroundResource(R.drawable.share_sdk_main_img_has_pic);
            ImageLoader.getInstance().displayImage(MyApplication.getInstance().getPicPath(), mImgPic);
            MyApplication.getInstance().setPicPath(null);
        }
    }

    /**
     * Must be called before initView, which reads this path to load the bitmap and then overwrites
     * it with the cache file path.
     */
    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    /**
     * Read in initView to set uploadType to 0, and after upload to attach mShareUrl and mTitle to
     * the post.
     */
    public void setIsWeb(boolean isWeb) {
        this.isUploadWebsiteScreem = isWeb;
    }

}
