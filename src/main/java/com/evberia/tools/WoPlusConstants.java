/*
 * Collects app-wide constants in one static holder: server and proxy settings, integer flags that
 * label network requests, response and user-state codes, intent-extra and preference keys, share,
 * report and content type codes, file names, backup paths, and arrays of tag names and album
 * background drawables. Several request flags share a number with another flag, so a flag value
 * does not always identify a single request. Some strings are not final and can be reassigned
 * while the app runs. The backup paths are computed from external storage once, when the class is
 * initialised.
 */
package com.evberia.tools;

import android.os.Environment;

import com.evberia.wopluspassport.R;

/**
 * Final with a private constructor, so only its static members are used.
 */
public final class WoPlusConstants {
    /**
     * Not final, so it is not inlined as a compile-time constant, and code can replace the base at
     * runtime with later reads seeing the new value.
     */
    public static String DEFAULT_BASIC_URL = "http://portal.example/api";
    
    /**
     * Also reassignable; it is DEFAULT_BASIC_URL without the trailing api segment, and changing
     * one does not update the other.
     */
    public static String DEFAULT_BASIC_URL_SERVER = "http://portal.example";
    
    public static final String DEFAULT_PROXY = "http://10.0.0.172";

    /**
     * The proxy port is kept as a string, apart from the host, so it must be parsed before it can
     * be used as a number.
     */
    public static final String DEFAULT_PROXYPORT = "80";

    /**
     * Named boolean values for a request-in-progress state: FLAG_REQUESTING is true and
     * FLAG_NOT_REQUESTING is false.
     */
    public static final boolean FLAG_NOT_REQUESTING = false;

    public static final boolean FLAG_REQUESTING = true;
    
    /**
     * Same value, 56, as REQUEST_FLAG_HOT_SPECIAL; Java forbids two equal case labels in one
     * switch, so a switch on this number can name only one of them.
     */
    public static final int REQUEST_FLAG_MESSAGE_LIST = 56;

    /**
     * Negative, so it cannot collide with any request flag here, since all of those are positive.
     */
    public static final int QUERY_TIME_OUT = -101;
        
    public static final int REQUEST_FLAG_SESSIONID = 1;

    public static final int REQUEST_FLAG_FAV_HOT = 2;

    public static final int REQUEST_FLAG_FAV_NEW = 3;

    public static final int REQUEST_FLAG_ALBUM_LIST = 4;

    public static final int REQUEST_FLAG_ADD_FAV_AGEIN = 5;

    public static final int REQUEST_FLAG_SHARE = 6;

    /**
     * Equals REQUEST_FLAG_SHARE (6); from the number alone, a handler cannot tell which of the two
     * was sent.
     */
    public static final int REQUEST_FLAG_ENTERTAINMENT_CHOICENESS = 6;

    // 进入我的专辑界面请求专辑列表
    public static final int REQUEST_FLAG_MY_SHARE = 7;

    public static final int REQUEST_FLAG_ADD_ALBUM = 8;

    public static final int REQUEST_FLAG_SESSION = 9;
    
    public static final int REQUEST_FLAG_SEARCH = 97;

    public static final int REQUEST_MESSAGE_AUTH_CODE = 20;

    public static final int REQUEST_FLG_COMMENT_LIST = 21;

    public static final int REQUEST_FLG_SUBMIT_COMMENT = 22;

    public static final int REQUEST_FLG_SUBMIT_LIKE = 23;

    public static final int REQUEST_FLAG_CHANGE_PWD = 24;

    public static final int REQUEST_FLAG_MY_ALBUM_FAV = 25;
    
    public static final int REQUEST_FLAG_COUPONS_LIST = 103;

    /**
     * Shares 20 with REQUEST_MESSAGE_AUTH_CODE.
     */
    public static final int REQUEST_FLAG_FORGET_PWD = 20;
    
    public static final int REQUEST_FLAG_COUPONS = 102;
    
    public static final int REQUEST_FLAG_MEIPAI = 104;
    
    /**
     * Same 80 as REQUEST_FLAG_OTHER_APP_SHARE_HISTORY.
     */
    public static final int REQUEST_FLAG_PRESENT_RECORD = 80;
    
    /**
     * The value 81 is used three times: here, in REQUEST_FLAG_PRESENT_LIST_XL and in
     * REQUEST_FLAG_NEARLY_USER.
     */
    public static final int REQUEST_FLAG_PRESENT_ORDER = 81;
    /**
     * Same 73 as REQUEST_FLAG_MY_APP_SHARE_HISTORY, and the 72 of REQUEST_FLAG_SHARK_FAV matches
     * REQUEST_FLAG_PRESENT_LIST_SW.
     */
    public static final int REQUEST_FLAG_PRESENT_DESC = 73;
    public static final int REQUEST_FLAG_SHARK_FAV = 72;

    /**
     * Shares 21 with REQUEST_FLG_COMMENT_LIST.
     */
    public static final int REQUEST_FLAG_REGISTER = 21;
    
    /**
     * The scan-login flags are 98 for scan in, 99 for confirm and 100 for cancel;
     * REQUEST_FLAG_BOOK_IN follows at 101.
     */
    public static final int REQUEST_FLAG_LOGIN_SCAN_IN = 98;
    
    

    public static final int REQUEST_FLAG_LOGIN = 19;
    public static final int REQUEST_FLAG_LOGIN_SCAN_CANCEL = 100;

    public static final int REQUEST_FLAG_DELET_ALBUM = 18;

    public static final int REQUEST_FLAG_MODIFY_USERINFO = 17;

    public static final int REQUEST_FLAG_UPLOAD_PICTURE = 16;
    
    public static final int REQUEST_FLAG_PRESENT_LIST_XL = 81;

    public static final int REQUEST_FLAG_CHANGE_USER_ICON = 32;
    
    public static final int REQUEST_FLAG_AUTH_EMAIL_NUM = 41; 
    
    public static final int REQUEST_FLAG_LOGIN_SCAN_CONFIRM = 99;

    /**
     * 33 is also REQUEST_FLAG_FRIEND_SHARE.
     */
    public static final int REQUEST_FLAG_CHANGE_PC_BACKDOUND = 33;

    public static final int REQUEST_FLAG_DELETE_FAV = 34;

    public static final int REQUEST_FLAG_GET_VERSSION = 35;

    public static final int REQUEST_FLAG_IS_PRIV = 36;

    public static final int REQUEST_FLAG_FAST_GROW = 37;
    
    public static final int REQUEST_FLAG_PAY_LIST = 71;

    public static final int REQUEST_FLAG_EDIT_ALBUM = 38;

    public static final int REQUEST_FLAG_FAV_DETAIL = 39;

    public static final int REQUEST_FLAG_AUTH_PHONE_NUM = 40;

    public static final int REQUEST_FLAG_BOOK_IN = 101;

    /**
     * 70 is also REQUEST_FLAG_NOTICE.
     */
    public static final int REQUEST_FLAG_REPORT = 70;
    
    /**
     * Pairs of equal values follow: 67 here and in REQUEST_FLAG_SEND_SMS, 68 in
     * REQUEST_FLAG_UID_BIND_EXIT_ACCOUNT and REQUEST_FLAG_SYS_QUERY, and 69 in
     * REQUEST_FLAG_SMS_QUERY and REQUEST_FLAG_ANDROID_APP_SHARE.
     */
    public static final int REQUEST_FLAG_UID_BIND = 67;
    public static final int REQUEST_FLAG_NOTICE = 70;
    public static final int REQUEST_FLAG_UID_BIND_EXIT_ACCOUNT = 68;
    public static final int REQUEST_FLAG_SYS_QUERY = 68;

    /* 发送短信 */
    public static final int REQUEST_FLAG_SEND_SMS = 67;
    /* 查询短信 */
    public static final int REQUEST_FLAG_SMS_QUERY = 69;
    public static final int REQUEST_FLAG_FRIEND_SHARE = 33;

    public static final int REQUEST_FLAG_SEND_SMS_QUERY = 55;
    /*安卓用户分享到微信*/
    public static final int REQUEST_FLAG_ANDROID_APP_SHARE = 69;

    public static final int REQUEST_FLAG_SESSION_2_LOGIN = 48;
    /**
     * 71 is also REQUEST_FLAG_PAY_LIST.
     */
    public static final int REQUEST_FLAG_PHONE_BIND = 71;

    public static final int REQUEST_FLAG_FAV_AND_LIKE = 49;
    
    public static final int REQUEST_FLAG_NET_LOGIN = 50;
    
    public static final int REQUEST_FLAG_NEARLY_USER = 81;
    
    public static final int REQUEST_FLAG_NEARLY_FAV = 82;
    
    /**
     * The address-book flags run 51 to 54 with no gaps and no reuse: backup, restore, log query,
     * query.
     */
    public static final int REQUEST_FLAG_ADDRESS_BACKUP = 51;
    public static final int REQUEST_FLAG_ADDRESS_RESTORE = 52;
    public static final int REQUEST_FLAG_ADDRESS_LOG_QUERY = 53;
    public static final int REQUEST_FLAG_ADDRESS_QUERY = 54;
    /**
     * 获取分享形式列表
     */
    public static final int REQUEST_FLAG_APP_SHARE_LIST = 84;
    
    /**
     * 获取其他软件分享历史
     */
    public static final int REQUEST_FLAG_OTHER_APP_SHARE_HISTORY = 80;
    
    /**
     * 根据UID获取静香用户分享历史
     */
    public static final int REQUEST_FLAG_MY_APP_SHARE_HISTORY = 73;
    public static final int REQUEST_FLAG_PRESENT_LIST_SW = 72;
    /**
     * 添加关注
     */
    public static final int REQUEST_FLAG_ATTENTION = 65;
    /**
     * 取消关注
     */
    public static final int REQUEST_FLAG_ATTENTION_NOT = 66;
    /**
     * 粉丝列表
     */
    public static final int REQUEST_FLAG_FANS_LIST = 64;
    /**
     * 得到专家user ID
     */
    public static final int REQUEST_FLAG_HOT_SPECIAL = 56;
    /**
     * 得到关注id的所有数据
     */
    public static final int REQUEST_FLAG_ATTENTION_LIST = 57;     
    /**
     * 上传位置
     */
    public static final int REQUEST_FLAG_UPLOAD_LOCATION = 83;
    /**
     * 根据手机号和邀请码获取短信服务器上验证邀请码的uid
     */
    public static final int REQUEST_FLAG_PHONUM_GET = 88;
    /**
     * The value 96 is not adjacent to REQUEST_FLAG_PHONUM_GET (88) despite the shared name.
     */
    public static final int REQUEST_FLAG_PHONUM_GET_1 = 96;

    public static final int REQUEST_FLAG_GET_SORT = 89;
    
    public static final int REQUEST_FLAG_TOKEN_GET = 86;
    public static final int REQUEST_FLAG_IF_CELLFULAR_NETWORK = 87;
    
    public static final int REQUEST_FLAG_PERSONAL_HOMEPAGE = 85;
    
    /**
     * The gift flags are strings, a separate space from the int REQUEST_FLAG values, so they never
     * clash with those numbers.
     */
    public static final String COUNT_ORDER_REQUEST_FLAG = "count_gift_order";
    
    public static final String RECORD_REQUEST_FLAG = "gift_record";
    public static final String DESC_REQUEST_FLAG = "gift_desc";
    public static final String NAME_ORDER_REQUEST_FLAG = "name_gift_order";
    public static final String SCORE_ORDER_REQUEST_FLAG = "score_type_gift_order";
    public static final String ID_ORDER_REQUEST_FLAG = "id_gift_order";
    public static final String Type_ORDER_REQUEST_FLAG = "type_gift_order";
    public static final String DESC_ORDER_REQUEST_FLAG = "desc_gift_order";

    /**
     * RESPONSE_SUCCESS is 0 and RESPONSE_DEFEAT is 1, the reverse of RESPONSE_STATUS_CONNECT_FAIL
     * (0) and RESPONSE_STATUS_SUCCESS (1). A code of 1 therefore means failure in one family and
     * success in the other, so compare a code only with its own family.
     */
    public static final int RESPONSE_SUCCESS = 0;

    public static final int RESPONSE_DEFEAT = 1;

    // 请求失败（没连上网）
    public static final int RESPONSE_STATUS_REQUEST_FAIL = -1;

    // 返回连接失败
    public static final int RESPONSE_STATUS_CONNECT_FAIL = 0;

    // 返回连接成功
    public static final int RESPONSE_STATUS_SUCCESS = 1;

    // 返回连接失败（没用户）
    public static final int RESPONSE_STATUS_NONE_USER = 2;

    // 返回获取验证码失败
    public static final int RESPONSE_STATUS_REQUEST_FAIL_GETCODE = 4;

    // 返回获取验证码成功
    public static final int RESPONSE_STATUS_SUCCESS_GETCODE = 5;

    public static final String CODE = "code";

    // 激活状态：0未激活
    public static final int USER_STATE_NOT_ACTIVITY = 0;

    // 激活状态：1正常
    public static final int USER_STATE_NORMAL = 1;

    // 激活状态：2挂机
    public static final int USER_STATE_HANG_UP = 2;

    // 激活状态：3注销
    public static final int USER_STATE_LOG_OFF = 3;

    /**
     * Not final, like QZONE_APP_ID, so code can replace these identifiers at runtime.
     */
    public static String WX_APP_ID = "YOUR_WX_APP_ID";

    public static final String ALBUM_RECONDS_BEAN_KEY = "album_reconds_bean";

    public static final String FAV_HOT_RECONDS_BEAN_KEY = "fav_hot_reconds_bean";

    public static final String UESRINFO = "userInfo";

    public static final String APP_NAME = "app_name";

    public static final String PASSWORD = "password";

    public static final String USERNAME = "userName";

    public static final String SHAREURL = "shareUrl";

    public static final String TITLE = "title";

    public static final String PIC_PATH = "picPath";

    public static final String IS_WEB = "isWeb";

    public static final String COMMENDMESSAGE = "commendMessage";

    /**
     * Not one of the file names used by the named getters in ShareProferencesUtil, so values kept
     * here are not read by those getters.
     */
    public static final String SHAREDPREFERENCES_NAME = "woplus";

    public static final String SHAREDPREFERENCES_ISFRISTLOGIN_KEY = "isFirstLogin";

    /**
     * The four share targets run 0 to 3 with no gaps.
     */
    public static final int SHARE_MEDIA_RENREN_FLAG = 0;

    public static final int SHARE_MEDIA_TECENT_FLAG = 1;

    public static final int SHARE_MEDIA_SINA_FLAG = 2;

    public static final int SHARE_MEDIA_QQ_FLAG = 3;

    public static final String APP_SHARE_SELECT_APP_RESONE = "androidShareAppResone";

    public static final String APP_SHARE_SELECT_APP_LIST = "androidShareAppInfo";

    public static final int SLIDINGMENU_LEFT_TAG = 0;

    public static final int SLIDINGMENU_RHGIT_TAG = 1;

    public static final String HAS_SELECT_CONSTACT_LIST = "has_select_constact_list";

    public static final String SELECT_CONSTACT_LIST = "select_constact_list";

    public static final String SELECT_CONSTACT_TYPE = "shareFlag";
    
    public static final String SDK_AUTHACTIVITY = "com.evberia.sdk.ui.AuthActivity";

    /**
     * These start at 1, so an int read with a default of 0 matches neither type.
     */
    public static final int SELECT_CONSTACT_TYPE_WO_SHARE = 1;

    public static final int SELECT_CONSTACT_TYPE_APP_SHARE = 2;

    /**
     * A long literal, so products such as 3 * EACH_M_BYTES are computed in 64 bits and give 3072L
     * without int overflow.
     */
    public static final long EACH_M_BYTES = 1024l;
    
    public static final String INTENT_WEBVIEW_IS_QR_KEY = "intent_webview_flag";

    public static final String I_WO_CN = "scan.example/Qrlogin/";

    public static final String INTENT_LOGIN_KEY = "intent_login_flag";

    public static final String INTENT_LOGIN_SCAN_KEY = "intent_login_scan_key";
    
    public static final String INTENT_LOGIN_SCAN_ID_KEY = "intent_login_scan_id_key";
    
    public static final int CAPTURE_REQUEST_CODE = 3;

    public static final String INTENT_MYALBUMLIST_IS_MAIN_KEY = "intent_myAlbumList_flag";

    public static final int INTENT_MYALBUMLIST_IS_MAIN_FLAG = 1;

    public static final String INTENT_REPORT_CONTENT_KEY = "intent_report_content_key";

    public static final String INTENT_PAY_LIST_DETAIL_CONTENT_KEY = "intent_pay_list_detail_content_key";

    public static final String THRID_PARTY_INTENT_USERINFO = "thrid_party_intent_userinfo";

    /**
     * Equals the package of the imported R class.
     */
    public static final String WO_PLUS_PACKAGE_NAME = "com.evberia.wopluspassport";

    public static final String WOWO_SAVENAME = "wowo.apk";
    
    public static final String UPDATE_SAVENAME = "wopluspassport.apk";

    /**
     * Report types run 0 to 5 with no gaps.
     */
    public static final int REPORT_CONTENT_TYPE_SMS = 0;

    public static final int REPORT_CONTENT_TYPE_SHARE = 1;

    public static final int REPORT_CONTENT_TYPE_COLLCET = 2;
    
    public static final int REPORT_CONTENT_TYPE_CAIXING = 3;
    
    public static final int REPORT_CONTENT_TYPE_COMMENT = 4;
    
    public static final int REPORT_CONTENT_TYPE_SECRET = 5;
    
    /*网站*/
    public static final int CONTENT_TYPE_WEBSITE = 0;
    /*图片*/   
    public static final int CONTENT_TYPE_PICTURE = 1;
    /*分享*/
    public static final int CONTENT_TYPE_SHARE = 2;
    /*视频*/
    public static final int CONTENT_TYPE_VIDEO = 3;
    /*所有*/
    public static final int CONTENT_TYPE_All = -1;
    /*注册*/
    public static final int CONTENT_TYPE_EGISTER = 0;
    /*登录*/
    public static final int CONTENT_TYPE_LOGIN = 3;
    /*收藏*/
    public static final int CONTENT_TYPE_COLLECT = 1;
    /*加入*/
    public static final int CONTENT_TYPE_BOOKMARK = 2;
    /**
     * The content types form two groups that both reuse 0 to 3: website to video, and register to
     * login, with this value 4 after login. A number has meaning only within its group, and -1 for
     * all lies outside both groups.
     */
    public static final int CONTENT_TYPE_LOACL = 4;
    /*百度统计内容标签标签末尾*/
    public static final String CONTENT_BD_PASS_LABEL = "pass";
    /*百度统计登录ID*/
    public static final String CONTENT_BD_LOGIN_ID = "bd-login";
    /*百度统计注册ID*/
    public static final String CONTENT_BD_EGISTER_ID = "bd-egister";
    /*百度统计收藏ID*/
    public static final String CONTENT_BD_COLLECT_ID = "bd-collect";
    /*百度统计分享ID*/
    public static final String CONTENT_BD_SHARE_ID = "bd-share";
    
    /*手机通讯录备份更新密钥*/
    public static final String ADDRESS_BACKUP_APPKEY="YOUR_ADDRESS_BACKUP_APPKEY";
    /*手机通讯录备份更新私钥*/
    public static final String ADDRESS_BACKUP_APPSECRECT="YOUR_ADDRESS_BACKUP_APPSECRET";
    /**
     * Not final, and on a host and port separate from DEFAULT_BASIC_URL, so backup traffic does
     * not follow a change to the main server.
     */
    public static String ADDRESS_BACKUP_AND_RESTORE_URL = "http://203.0.113.10:8888/api";
    /**
     * Built once, when the class is first initialised, by appending /wopluspassport/backup to the
     * external storage root; the file path below then adds /contacts.vcf, giving
     * root/wopluspassport/backup/contacts.vcf.
     */
    public static final String ADDRESS_BACKUP_PATH=Environment.getExternalStorageDirectory()+"/wopluspassport/backup";
    /*手机通讯录备份文件路径*/
    public static final String ADDRESS_BACKUP_FILEPATH=ADDRESS_BACKUP_PATH+"/contacts.vcf";
    
    public static String QZONE_APP_ID = "YOUR_QZONE_APP_ID";
    
    public static String SETTING_ATTACK_WEIBO = "http://weibo.com/example_account";
    
    /*wowo下载链接*/
    public static String WOWO_DOWNLOAD_URL = "http://203.0.113.20/wowo/wowo.apk";
    
    /**
     * 24 tag names, indexes 0 to 23; the array reference is final, but its elements can still be
     * reassigned.
     */
    public static final String[] TAG_NAME = {
    "摄影","娱乐","电影","时尚","美食","家居","旅游","婚纱婚礼","搞笑","汽车","体育",
        "军事","游戏" ,"动漫" ,"科技" ,"风景","服饰搭配","人物","生活","童趣","美容","艺术","动物","其他"};

    /**
     * Eight drawable ids, so valid indexes are 0 to 7.
     */
    public static final int[] IMG_BG_ID = {
        R.drawable.special_album_one, R.drawable.special_album_two, R.drawable.special_album_three,
        R.drawable.special_album_four, R.drawable.special_album_five, R.drawable.special_album_six,
        R.drawable.special_album_seven, R.drawable.special_album_eight };

    public static final String DEFAULT_BASIC_SERVER = "appstore_agent";
    
    /**
     * Fixed page size of 20.
     */
    public static final int EACH_PAGE_COUNT = 20;
    
    /**
     * Not final, like the coupon key and secret below, so the coupon service settings can be
     * replaced at runtime.
     */
    public static String COUPONS_RESTORE_URL = "http://coupons.example/";
    
    public static String COUPONS_KEY = "YOUR_COUPONS_KEY";
    
    public static String COUPONS_SECRET = "YOUR_COUPONS_SECRET";

    private WoPlusConstants() {
    }
}
