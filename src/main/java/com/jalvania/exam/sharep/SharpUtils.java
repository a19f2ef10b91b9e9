/*
 * Stores user, login and app details as strings in three private SharedPreferences files named
 * user_info, user_login_info and app_info. Each method opens a file by name from the given Context
 * and either reads one key with an empty-string default or writes through an Editor and commit, so
 * writes finish before the method returns and getters give "" for any absent key. The two bulk
 * savers clear user_info before writing and so drop every key they do not write, while the
 * single-field setters keep other keys. Some constants share a key string, so different getters
 * and setters can touch the same stored value.
 */
package com.jalvania.exam.sharep;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jalvania.exam.model.UserInfo;
import com.jalvania.exam.model.UserModel;

public class SharpUtils {
    
    public static final String USER_NAME = "username";
    public static final String USER_KEY = "key";
    public static final String USER_ID = "id";
    public static final String USER_AGE = "user_age";
    public static final String USER_BIRTHDAY = "birthday";
    /**
     * A key apart from USER_BIRTHDAY; only saveEditUserInfo writes it, while the bulk savers write
     * USER_BIRTHDAY.
     */
    public static final String USER_BIRTHDAY1 = "birthday_1";
    public static final String USER_AVATAR = "avatar";
    public static final String USER_SEX = "sex";
    /**
     * Read by both getUserNiName and getName.
     */
    public static final String USER_NAMEOLD = "name";
    public static final String CHILD_NAME = "childname";
    public static final String LEVELNAME = "levelname";
    public static final String ULEVEL = "uLevel";
    /**
     * Same string as USER_AVATAR, so both name one stored entry.
     */
    public static final String AVATAR = "avatar";
    public static final String USER_EVENT = "event";
    
    public static final String USER_JUMP = "jump";
    public static final String USER_TISHI = "tishi";
    
    public static final String USER_JIFEN = "jifen";
    public static final String USER_XINGWEI = "xingwei";
    
    /**
     * CLASS_NAME, USER_BIRTHDAY1 and the product keys are written only by the single-purpose
     * savers, so a later saveUserInfo or saveUserModel removes them.
     */
    public static final String CLASS_NAME = "classes"; //班级名字
    public static final String SCHOOL_NAME = "school"; //学校名字
    
    public static final String PRODUCT_ID = "productId"; //产品ID
    public static final String PRODUCT_TITLE = "productTitle";
    public static final String PRODUCT_CHARGE = "charge";

    public static final String USER_ONELOGIN = "onelogin";
    
    
    /**
     * Replaces the whole user_info file with the fields of userInfo. Editor.clear is applied first
     * at commit, so keys not written here, such as the product keys, CLASS_NAME and
     * USER_BIRTHDAY1, are removed. A getter that returns null removes its key, as putString with
     * null does.
     */
    public static void saveUserInfo(Context mContext, UserInfo userInfo) {
        SharedPreferences spf= mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= spf.edit();
        editor.clear();
        editor.putString("level", userInfo.getLevel());
        editor.putString(USER_KEY, userInfo.getKey());
        editor.putString(USER_ID, userInfo.getId());
        editor.putString(USER_NAME, userInfo.getUsername());
        editor.putString(USER_AGE, userInfo.getAge());
        editor.putString(USER_BIRTHDAY, userInfo.getBirthday());
        editor.putString(USER_AVATAR, userInfo.getAvatar());
        editor.putString(LEVELNAME, userInfo.getLevelname());
        editor.putString(CHILD_NAME, userInfo.getChildname());
        editor.putString(ULEVEL, userInfo.getuLevel());
        editor.putString(USER_NAMEOLD, userInfo.getName());
        editor.putString(USER_SEX, userInfo.getSex());
        editor.putString(USER_EVENT, userInfo.getEvent());
        editor.putString(USER_ONELOGIN, userInfo.getOnelogin()); //onelogin
        
        editor.putString(USER_JUMP, userInfo.getJump());
        editor.putString(USER_TISHI, userInfo.getTishi());
        
        editor.putString(USER_JIFEN, userInfo.getJifen());
        editor.putString(USER_XINGWEI, userInfo.getXingwei());
        // commit blocks the calling thread until the file is written and returns whether that
        // succeeded.
        editor.commit();
    }
    
    
    /**
     * Same clear-and-rewrite as saveUserInfo but from userInfo.getData(), which must be non-null.
     * It writes fewer keys, so "level", LEVELNAME, ULEVEL, USER_EVENT, USER_ONELOGIN, USER_TISHI
     * and USER_XINGWEI end up absent and their getters return "".
     */
    public static void saveUserModel(Context mContext, UserModel userInfo) {
        SharedPreferences spf= mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= spf.edit();
        editor.clear();
        editor.putString(USER_KEY, userInfo.getData().getKey());
        editor.putString(USER_ID, userInfo.getData().getId());
        editor.putString(USER_NAME, userInfo.getData().getUsername());
        editor.putString(USER_AGE, userInfo.getData().getAge());
        editor.putString(USER_BIRTHDAY, userInfo.getData().getBirthday());
        editor.putString(USER_AVATAR, userInfo.getData().getAvatar());
        editor.putString(USER_NAMEOLD, userInfo.getData().getName());
        editor.putString(USER_SEX, userInfo.getData().getSex());
        editor.putString(CHILD_NAME, userInfo.getData().getChildname());
        
        editor.putString(USER_JUMP, userInfo.getData().getJump());
        
        // The getSore value is stored under USER_JIFEN, the key getUserJifeng reads.
        editor.putString(USER_JIFEN, userInfo.getData().getSore());
        editor.commit();
    }
    
    /**
     * Returns "" when the key was never saved or a bulk save or clearUserInfo removed it, as every
     * getter here does.
     */
    public static String getUserJifeng(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(USER_JIFEN, "");
    }
    
    /**
     * Only saveUserInfo writes this key; after saveUserModel it reads "".
     */
    public static String getUserXingwei(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(USER_XINGWEI, "");
    }
    
    /**
     * Written by saveUserInfo and setUserOnelogin; saveUserModel and clearUserInfo remove it.
     */
    public static String getUserOnelogin(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(USER_ONELOGIN, "");
    } 
    
    /**
     * Changes one key and keeps the rest, unlike the bulk savers.
     */
    public static void setUserOnelogin(Context mContext,String value) {
        SharedPreferences spf = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor meEditor = spf.edit();
        meEditor.putString(USER_ONELOGIN, value);
        meEditor.commit();
    }

    
    /**
     * Changes only the jump key, which both bulk savers also write.
     */
    public static void setUserJump(Context mContext,String value) {
        SharedPreferences spf = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor meEditor = spf.edit();
        meEditor.putString(USER_JUMP, value);
        meEditor.commit();
    }
    
    public static String getUserJump(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(USER_JUMP, "");
    }
    
    /**
     * Only saveUserInfo writes this key.
     */
    public static String getUserTiShi(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(USER_TISHI, "");
    }
    
    /**
     * Holds the value from saveUserInfo until setUserEvent replaces it with "0".
     */
    public static String getUserEvent(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(USER_EVENT, "");
    }
    
    /**
     * Always stores the fixed value "0"; the caller cannot choose another.
     */
    public static void setUserEvent(Context mContext) {
        SharedPreferences spf = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = spf.edit();
        mEditor.putString(USER_EVENT, "0");
        mEditor.commit();  
    }
    
    /**
     * True only when both the stored id and key are non-empty, i.e. after a save that supplied
     * both and before clearUserInfo blanks them.
     */
    public static boolean isNotUidAndKey(Context mContext) {
        return !TextUtils.isEmpty(getUserId(mContext)) && !TextUtils.isEmpty(getUserKey(mContext));
    }
    
    // 编辑个人信息 
    public static void saveEditUserInfo(Context mContext,String niName,String childName,String birthday,String levelName,String sex,String classes) {
        // Merges rather than replaces: only these six keys change. The birthday goes to
        // USER_BIRTHDAY1, so getUserBirthday keeps the value from the last bulk save while
        // getUserBirthday1 returns this one.
        SharedPreferences spf= mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= spf.edit();
        editor.putString(LEVELNAME, levelName);
        editor.putString(CHILD_NAME, childName);
        editor.putString(USER_NAMEOLD, niName);
        editor.putString(USER_BIRTHDAY1, birthday);
        editor.putString(USER_SEX, sex);
        editor.putString(CLASS_NAME, classes);
        editor.commit();
    }
    
    /**
     * Survives until the next bulk save or clearUserInfo removes it.
     */
    public static String getProductId(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(PRODUCT_ID, "");
    }
    
    /**
     * Writes the three product keys together; the one-argument overload below changes only the id
     * and keeps the stored title and charge.
     */
    public static void saveProductId(Context mContext,String productId,String productTitle,String charge) {
        SharedPreferences spf = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = spf.edit();
        mEditor.putString(PRODUCT_ID, productId);
        mEditor.putString(PRODUCT_TITLE, productTitle);
        mEditor.putString(PRODUCT_CHARGE, charge);
        mEditor.commit();
    }
    
    public static void saveProductId(Context mContext,String productId) {
        SharedPreferences spf = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = spf.edit();
        mEditor.putString(PRODUCT_ID, productId);
        mEditor.commit();
    }
    
    public static String getUserSex(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(USER_SEX, "");
    }
    
    public static String getUserNiName(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(USER_NAMEOLD, "");
    }
    
    /**
     * Only saveUserInfo writes ULEVEL.
     */
    public static String getUserULevel(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(ULEVEL, "");
    }
    
    public static String getUserChildname(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(CHILD_NAME, "");
    }
    /**
     * Written by saveUserInfo and saveEditUserInfo.
     */
    public static String getUserlevelname(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(LEVELNAME, "");
    }
    
    /**
     * Empty after clearUserInfo, which stores "" here rather than removing the key.
     */
    public static String getUserKey(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(USER_KEY, "");
    }

    public static String getUserId(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(USER_ID, "");
    }
    
    public static String getUserName(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(USER_NAME, "");
    }
    
    
    public static String getUserAge(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(USER_AGE, "");
    }
    
    public static String getUserBirthday(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(USER_BIRTHDAY, "");
    }
    
    /**
     * Only saveEditUserInfo writes this key.
     */
    public static String getUserBirthday1(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(USER_BIRTHDAY1, "");
    }
    
    public static String getUserAvatar(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(USER_AVATAR, "");
    }
    
    public static String getClassName(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(CLASS_NAME, "");
    }
    
    public static String getSchoolName(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(SCHOOL_NAME, "");
    }
    
    /**
     * 设置头像
     */
    public static void setUserAvatar(Context mContext, String avatar){
        // Changes only the avatar entry, which getAvatar reads too.
        SharedPreferences spf = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        editor.putString(USER_AVATAR, avatar);
        editor.commit();
    }
    
    /**
     * 清除用户信息
     */
    public static void clearUserInfo(Context mContext) {
        // Ends with an empty id, an empty key and the previous user name; every other user_info
        // key is removed. If no name was stored, the null put removes that key instead.
        SharedPreferences spf = mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = spf.edit();
        mEditor.putString(USER_ID, "");
        mEditor.putString(USER_KEY, "");
        mEditor.putString(USER_NAME, spf.getString(USER_NAME, null));
        // Editor.clear is applied before the puts at commit whatever the call order, so the three
        // puts above still take effect.
        mEditor.clear();
        mEditor.commit();
    }
    /**
     *保存登录时的用户名和密码
     */
    public static void saveUserLoginInfo(Context mContext,String loginName,String loginPassword) {
        // Kept in its own file, so clearUserInfo and the bulk savers leave it alone; clear leaves
        // only these two keys.
        SharedPreferences spf = mContext.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor meEditor = spf.edit();
        meEditor.clear();
        meEditor.putString("user_login_name", loginName);
        meEditor.putString("user_login_password", loginPassword);
        meEditor.commit();
    } 
    
    /**
     * Returns "" when no login has been saved.
     */
    public static String getUserLoginName(Context mContext) {
        String name = "";
        SharedPreferences spf = mContext.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
        return spf.getString("user_login_name", name);
    }
    
    /**
     * Returns the password exactly as saveUserLoginInfo stored it.
     */
    public static String getUserLoginPassword(Context mContext) {
        String password = "";
        SharedPreferences spf = mContext.getSharedPreferences("user_login_info", Context.MODE_PRIVATE);
        return spf.getString("user_login_password", password);
    }
    
    public static void saveAppInfo(Context mContext,String title,String content,String shareUrl) {
        // app_info is not cleared first, so each call overwrites only these three keys.
        SharedPreferences spf= mContext.getSharedPreferences("app_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = spf.edit();
        mEditor.putString("app_info_title", title);
        mEditor.putString("app_info_content", content);
        mEditor.putString("app_info_shareUrl", shareUrl);
        mEditor.commit();
    }
    
    public static String getAppInfoTitle(Context mContext) {
        return mContext.getSharedPreferences("app_info", Context.MODE_PRIVATE).getString("app_info_title", "");
    }
    
    public static String getAppInfoContent(Context mContext) {
        return mContext.getSharedPreferences("app_info", Context.MODE_PRIVATE).getString("app_info_content", "");
    }
    
    public static String getAppInfoShareurl(Context mContext) {
        return mContext.getSharedPreferences("app_info", Context.MODE_PRIVATE).getString("app_info_shareUrl", "");
    }
    
    /**
     * Same key as getUserNiName, so both return the same value.
     */
    public static String getName(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(USER_NAMEOLD, "");
    }
    
    /**
     * Same key as getUserAvatar because AVATAR equals USER_AVATAR; setUserAvatar changes what both
     * return.
     */
    public static String getAvatar(Context mContext) {
        return mContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString(USER_AVATAR, "");
    }
    
    
}
