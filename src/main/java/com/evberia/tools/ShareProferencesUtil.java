/*
 * Stores and reads small app settings and login values in Android SharedPreferences files. Each
 * value is named by one of the file-name constants and addressed by a key constant. Every typed
 * getter and setter passes its file name and key to one of six generic helpers at the end, which
 * open the file in private mode through the context from MyApplication.getInstance(). Writes use
 * Editor.commit, so they block the calling thread until the value is on disk. A missing key reads
 * as an empty string, as 0, or as a boolean default chosen by the method or its caller.
 */
package com.evberia.tools;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.evberia.wopluspassport.MyApplication;

/**
 * Declared final with a private constructor, so it holds only static helpers and is never
 * instantiated.
 */
public final class ShareProferencesUtil {

    /**
     * Each file name is a separate preference file, so the same key in two files stores two
     * independent values.
     */
    public static final String FILE_NAME_CONFIG = "config";

    public static final String FILE_NAME_SEARCH = "search";

    public static final String FILE_NAME_TAG_NAME = "tag";

    public static final String FILE_NAME_SETTING = "setting";

    public static final String FILE_NAME_BACKUP_TIME = "address_backup";

    public static final String KEY_WLANDOWN = "wlandown";

    public static final String KEY_IMEI = "DBIMEI";

    public static final String VALUE_FIRST_OPEN = "true";

    public static final String KEY_TAG_NAME = "tag_name";

    public static final String KEY_AUTODOWN = "auto_down";

    public static final String KEY_ISWIFI = "iswifi";

    public static final String KEY_INFOPUSH = "info_push";

    public static final String KEY_NO_DISTURB = "no_disturb";

    public static final String KEY_AFTER_INSTALL_DEL = "after_install_del";

    public static final String KEY_INSTALL_SD = "install_sd";

    public static final String KEY_SLIENCE_INSTALL = "slience_install";

    public static final String KEY_BACKUP_LAST_TIME = "last_backup_time";

    public static final String KEY_BACKUP_LAST_TYPE = "last_backup_type";

    public static final String KEY_FIRST_START = "first_start";

    public static final String KEY_NAME_SEARCH_KEY = "search_key";

    public static final String KEY_NAME_LOGIN = "NAMELOGIN";

    public static final String KEY_IS_NEED_UPDATA = "IS_UPDATA";

    public static final String KEY_IS_DIALOG_UPDATA = "IS_UPDATA_DIALOG";

    public static final String KEY_IS_GPS = "IS_GPS";

    /**
     * User file name; the setters below for user name, network user name, password, type, IMSI,
     * IMEI and phone number all write to this file.
     */
    public static final String FILE_NAME_USERINFO = "for_login";

    public static final String KEY_PHONE_NUM = "PHONE_NUM";

    public static final String KEY_USER_NAME = "USERNAME";

    /**
     * Private, so this key is reachable only through getUserNameNet and setUserNameNet.
     */
    private static final String KEY_USER_NAME_NET = "USERNAME_NET";

    public static final String KEY_USER_TYPE = "TYPE";

    public static final String KEY_USER_PWD = "PASSWORD";

    public static final String KEY_EMAIL = "EMAIL";

    public static final String KEY_AVATER = "AVATER";

    public static final String KEY_USERID = "USERID";

    public static final String KEY_ADDRESS = "ADDRESS";

    public static final String KEY_DESCRIPTION = "DESCRIPTION";

    public static final String KEY_SEX = "SEX";

    public static final String KEY_IMSI = "DBIMSI";

    public static final String KEY_FRIST_POINT_CLICK = "frist_point_click";

    public static final String KEY_FRIST_WOWO_POINT_CLICK = "frist_wowo_point_click";

    public static boolean isFirstWoWoPointClick() {
        // Defaults to true, so it reports a first click until setFirstWoWoPointClick(false) is
        // saved; isFirstPointClick works the same way with its own key.
        return getShareBooleanData(FILE_NAME_CONFIG, KEY_FRIST_WOWO_POINT_CLICK, true);
    }

    public static void setFirstWoWoPointClick(boolean isFirst) {
        saveShareBooleanData(FILE_NAME_CONFIG, KEY_FRIST_WOWO_POINT_CLICK, isFirst);
    }

    public static boolean isFirstPointClick() {
        return getShareBooleanData(FILE_NAME_CONFIG, KEY_FRIST_POINT_CLICK, true);
    }

    public static void setFirstPointClick(boolean isFirst) {
        saveShareBooleanData(FILE_NAME_CONFIG, KEY_FRIST_POINT_CLICK, isFirst);
    }

    public static void setSearchHistorydata(String data) {
        // Stores the whole history as one string; each call replaces the previous value rather
        // than appending to it.
        saveShareStringData(FILE_NAME_SEARCH, KEY_NAME_SEARCH_KEY, data);
    }

    public static String getSearchHistorydata() {
        // Returns an empty string when nothing has been saved yet.
        return getShareStringData(FILE_NAME_SEARCH, KEY_NAME_SEARCH_KEY);
    }

    public static void setTagdata(String data) {
        saveShareStringData(FILE_NAME_TAG_NAME, KEY_TAG_NAME, data);
    }

    public static String getTagdata() {
        return getShareStringData(FILE_NAME_TAG_NAME, KEY_TAG_NAME);
    }

    public static boolean isFirstStart(boolean returnValue) {
        // Unlike the click flags, the default comes from the caller, so on a fresh install
        // isFirstStart(true) returns true and isFirstStart(false) returns false.
        return getShareBooleanData(FILE_NAME_CONFIG, KEY_FIRST_START, returnValue);
    }

    public static void setFirstStart(boolean isFirst) {
        saveShareBooleanData(FILE_NAME_CONFIG, KEY_FIRST_START, isFirst);
    }

    /**
     * 保存最新的版本号
     * 
     * @param verNum 判断不需要更新使用，每次用该版本号与服务器版本号对比
     */
    public static void setIsNeedUpdata(String verNum) {
        // The value is a version string kept in the config file; getNeedUpdata returns an empty
        // string until this has been called once.
        saveShareStringData(FILE_NAME_CONFIG, KEY_IS_NEED_UPDATA, verNum);
    }

    public static String getNeedUpdata() {
        return getShareStringData(FILE_NAME_CONFIG, KEY_IS_NEED_UPDATA);
    }

    /**
     * 保存是否更新默认值
     * 
     * @param isNeed false 表示不需要更新
     */
    public static void setIsDialogUpdata(boolean isNeed) {
        saveShareBooleanData(FILE_NAME_CONFIG, KEY_IS_DIALOG_UPDATA, isNeed);
    }

    /***
     * 默认为 true
     */
    public static boolean getDialogUpdata() {
        return getShareBooleanData(FILE_NAME_CONFIG, KEY_IS_DIALOG_UPDATA, true);
    }

    public static void setIsGPS(boolean isNeed) {
        saveShareBooleanData(FILE_NAME_CONFIG, KEY_IS_GPS, isNeed);
    }

    /***
     * 默认为 true
     */
    public static boolean getGPS() {
        return getShareBooleanData(FILE_NAME_CONFIG, KEY_IS_GPS, true);
    }

    public static String getBackupLastTime() {
        // Both backup values live in their own file, apart from config, and each reads as an empty
        // string before the first save.
        return getShareStringData(FILE_NAME_BACKUP_TIME, KEY_BACKUP_LAST_TIME);
    }

    public static void setBackupLastTime(String time) {
        saveShareStringData(FILE_NAME_BACKUP_TIME, KEY_BACKUP_LAST_TIME, time);
    }

    public static String getBackupLastType() {
        return getShareStringData(FILE_NAME_BACKUP_TIME, KEY_BACKUP_LAST_TYPE);
    }

    public static void setBackupLastType(String time) {
        saveShareStringData(FILE_NAME_BACKUP_TIME, KEY_BACKUP_LAST_TYPE, time);
    }

    public static boolean getSettingData(String key, boolean returnValue) {
        // Reads any boolean key of the setting file with the caller's default; saveSettingData
        // writes to the same file, so the two pair up by key.
        return getShareBooleanData(FILE_NAME_SETTING, key, returnValue);
    }

    public static void saveSettingData(String key, boolean value) {
        saveShareBooleanData(FILE_NAME_SETTING, key, value);
    }

    public static String getUserName() {
        return getShareStringData(FILE_NAME_USERINFO, KEY_USER_NAME);
    }

    public static String getUserNameNet() {
        return getShareStringData(FILE_NAME_USERINFO, KEY_USER_NAME_NET);
    }

    public static String getUserPwd() {
        return getShareStringData(FILE_NAME_USERINFO, KEY_USER_PWD);
    }

    public static int getUserType() {
        // Returns 0 when no type was saved, because getShareIntData defaults to 0, so a stored 0
        // and a missing value look the same.
        return getShareIntData(FILE_NAME_USERINFO, KEY_USER_TYPE);
    }

    public static void setUserName(String data) {
        saveShareStringData(FILE_NAME_USERINFO, KEY_USER_NAME, data);
    }

    public static void setUserNameNet(String data) {
        saveShareStringData(FILE_NAME_USERINFO, KEY_USER_NAME_NET, data);
    }

    public static void setUserPwd(String data) {
        // Both tests hold only for null, so a null password is turned into an empty string before
        // saving, while an empty string passes through unchanged.
        if (TextUtils.isEmpty(data) && null == data) {
            data = "";
        }
        saveShareStringData(FILE_NAME_USERINFO, KEY_USER_PWD, data);
    }

    public static void setUserType(int data) {
        saveShareIntData(FILE_NAME_USERINFO, KEY_USER_TYPE, data);
    }

    public static void setIMSI(String data) {
        saveShareStringData(FILE_NAME_USERINFO, KEY_IMSI, data);
    }

    public static void setIMEI(String data) {
        saveShareStringData(FILE_NAME_USERINFO, KEY_IMEI, data);
    }

    public static void setPhoneNumber(String data) {
        saveShareStringData(FILE_NAME_USERINFO, KEY_PHONE_NUM, data);
    }

    public static String getIMSI() {
        return getShareStringData(FILE_NAME_USERINFO, KEY_IMSI);
    }

    public static String getIMEI() {
        return getShareStringData(FILE_NAME_USERINFO, KEY_IMEI);
    }

    // -------------------------复用部分-------------------------------

    private ShareProferencesUtil() {
    }

    public static void saveShareStringData(String preferencesName, String key, String value) {
        // Opens the named file in MODE_PRIVATE through the application context, so no Activity is
        // needed and the context outlives any single screen.
        SharedPreferences sharedPreference = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences(preferencesName, Activity.MODE_PRIVATE);
        Editor editor = sharedPreference.edit();

        editor.putString(key, value);
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is dropped here, so a failed write is not reported to the caller.
        editor.commit();
    }

    public static void saveShareBooleanData(String preferencesName, String key, boolean value) {
        SharedPreferences sharedPreference = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences(preferencesName, Activity.MODE_PRIVATE);
        Editor editor = sharedPreference.edit();

        editor.putBoolean(key, value);
        // Same synchronous commit as the string helper, with the same unchecked result.
        editor.commit();
    }

    public static void saveShareIntData(String preferencesName, String key, int value) {
        SharedPreferences sharedPreference = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences(preferencesName, Activity.MODE_PRIVATE);
        Editor editor = sharedPreference.edit();

        editor.putInt(key, value);
        editor.commit();
    }

    public static int getShareIntData(String preferencesName, String key) {
        SharedPreferences sharedPreference = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences(preferencesName, Activity.MODE_PRIVATE);

        // A missing key yields 0; a key saved with another type makes getInt throw
        // ClassCastException.
        return sharedPreference.getInt(key, 0);
    }

    public static String getShareStringData(String preferencesName, String key) {
        // A missing key yields an empty string, and putString with null removes the key, so this
        // never returns null.
        String string = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences(preferencesName, Activity.MODE_PRIVATE).getString(key, "");
        return string;
    }

    public static boolean getShareBooleanData(String preferencesName, String key, boolean returnValue) {
        SharedPreferences sharedPreference = MyApplication.getInstance().getApplicationContext()
                .getSharedPreferences(preferencesName, Activity.MODE_PRIVATE);
        // Returns the caller's returnValue when the key is absent; for example, getGPS passes
        // true, so an unset GPS flag reads as true.
        return sharedPreference.getBoolean(key, returnValue);
    }
}
