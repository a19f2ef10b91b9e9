/*
 * Sends HTTP requests to the app's server and turns the JSON replies into shared application state
 * plus one Handler message. A caller first sets the str_param fields that a request type needs,
 * then calls get or post with one of the int type constants. The switch in each method builds a
 * path under secure0_url, and the async reply goes through getStructItemFromResult, which checks
 * "err" and copies "data" into fields of the MyGlobal application object chosen by req_type. Each
 * outcome reaches the caller through gotoHandler as a Bundle holding the request type, a
 * NET_RESULT code and a text. imgUpload leaves the normal GET and becomes a multipart POST in
 * HttpFileUpload.
 */
package com.privara.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.privara.items.BasicTestItem;
import com.privara.items.BehaviorLogMonthItem;
import com.privara.items.BizReportItem;
import com.privara.items.FindClassItem;
import com.privara.items.FindItem;
import com.privara.items.FindSortClassItem;
import com.privara.items.GradeLevelItem;
import com.privara.items.MsgItem;
import com.privara.items.PracticeClassItem;
import com.privara.items.PracticeItem;
import com.privara.items.ProfessorItem;
import com.privara.items.TodayBehaviourItem;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.security.KeyStore;

import org.apache.http.Header;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * 功能:连接网络
 * <p/>
 * 返回数据的说明: json字符串,首先判断err是否等于0,如果是则表示请求正确,否则msg中有错误说明
 */
public class MyHttpConnection {
    /**
     * Sent under the Bundle key "state" by gotoHandler. Going by getStructItemFromResult,
     * NET_RESULT_ERROR_CONTENT goes out when the server's err is non-zero (it returns "-2", with
     * the server "msg" as content). NET_RESULT_ERROR_RETURN goes out when the body can't be
     * parsed, has no err, lacks a needed data array or has an unhandled type (it returns "-1").
     * NET_RESULT_ERROR_SERVER covers empty bodies and transport failures.
     */
    public static final int NET_RESULT_OK = 0;
    public static final int NET_RESULT_ERROR_SERVER = 1;// 服务器错误
    public static final int NET_RESULT_ERROR_CONTENT = 2;// 返回内容有错误,例如无法解析等
    public static final int NET_RESULT_ERROR_RETURN = 3;// 返回错误代码为-1,例如用户登录中帐号密码不一致等

    public static final int CONNECT_STATE_NONE = 3;// 没有网络
    public static final int CONNECT_STATE_WIFI = 1;// WIFI
    public static final int CONNECT_STATE_MOBILE = 2;// 手机网络

    /**
     * Request types passed as _type and echoed back under the Bundle key "type". Each type is
     * listed in the URL switch of only one of get or post, so a caller must use the method whose
     * switch names it; any other type leaves full_url as "".
     */
    public static final int userLogin = 1, sendCode = 2, userReg = 3, userResetPwd = 4, getToken = 5;
    public static final int getTestList = 10, submitTest = 11, getProfessorList = 12, getMsgList = 13, postMsg = 14,
            getNewMsgList = 15;
    public static final int getPracticeClassList = 20, getPracticeList = 21, getPractice = 22;
    public static final int getFindClassList = 40, getFindClass = 41, getFindList = 42, getFind = 43,
            getFindClassListWithType = 44;

    public static final int getBehaviour = 31, submitBehaviourList = 32, getFeedbackBehaviour = 33, getTodayBehaviourList = 34,
            getHotBehaviourList = 35, getBehaviourList = 30;

    public static final int getBizReportList = 52, getBizReport = 53, getBehaviourLogList = 54;

    public static final int userInfo = 51;
    public static final int userEdit = 50, userEditPwd = 55, submitFeedback = 56, getAbout = 57, getLastBizReport = 58,
            submitBizNotify = 59;
    public static final int imgUpload = 61, getAd = 63, getShare = 62, getGradeLevelList = 60;


    public static final int PasteRefresh = 19;

    public static final String MainTabone = "main_tab_one";
    public static final String MainTabfour = "main_tab_four";

    public static final String GetNewBadgeCount = "get_new_badge_count";
    /**
     * isReal picks the default host for both base URLs, but it is read only while the static
     * finals below are initialised, so changing it later has no effect on them. isDebug is read at
     * every post call; when it is 1, the URL, params, reply and errors are logged under the tag
     * "<HTTP>".
     */
    public static int isReal = 1;
    public static int isDebug = 0;

    //	接口路径
    public static final String secure0_url = System.getProperty("app.server", (isReal == 1) ? "http://www.prod-host.example"
            : "http://www.dev-host.example") + "/ri/";
    /**
     * Uses the same host choice as secure0_url, including the "app.server" system property, which
     * takes precedence when set, but without the "/ri/" suffix. Every request path in this class
     * is built on secure0_url.
     */
    public static final String secure1_url = System.getProperty("app.server", (isReal == 1) ? "http://www.prod-host.example"
            : "http://www.dev-host.example");


    public static String file_cache_path = "";

    /**
     * Static, so all instances share them, and every get or post call overwrites both. A reply
     * handler reads whatever the most recent call stored, even if that call came from another
     * instance.
     */
    static Context mContext = null;
    static MyGlobal myglobal = null;
    long startTime, endTime;
    /**
     * The reply handlers replace this client before a retry. The replacement does not keep the
     * 30000 ms timeout or the SSL factory that post sets until post runs again and sets them.
     */
    private AsyncHttpClient client = new AsyncHttpClient();
    public boolean android_market = true;
    /**
     * req_type is the type of this instance's latest call, and it steers both parsing and the
     * "type" key. retryCount is only ever incremented, never reset. Because get retries only while
     * it is below 1, one instance makes at most one GET retry in its whole life.
     */
    int req_type = 0, retryCount = 0;
    /**
     * Joined into URL paths as they stand, with no escaping; an empty value leaves an empty
     * segment. For getToken with str_param="a" and str_param2="b", the URL is secure0_url +
     * "getToken/a/b".
     */
    public String str_param = ""; // for getXXXXList/param1/
    public String str_param2 = ""; // for getXXXXList/param1/param2/
    public String str_param3 = ""; // for getXXXXList/param1/param2/param3/
    /**
     * For imgUpload this holds the local path of the file to upload, not a path segment.
     */
    public String str_param4 = ""; // for getXXXXList/param1/param2/param3/param4/ or imgUpload
    /**
     * Delivered as the "content" of each handler message. It is assigned only from the server's
     * "msg" when err is non-zero, so an OK message carries "" or the msg left over from an earlier
     * error on this instance.
     */
    private String sValue = "";
    /**
     * mHandler, mParams and mCon keep the arguments of the latest call so a retry can reissue it
     * through mCon, which always points to this instance.
     */
    Handler mHandler = null;
    RequestParams mParams = null;
    Header[] headers = null;
    MyHttpConnection mCon = null;

    /**
     * Stores the call's arguments, builds the GET URL for _type and sends it asynchronously; the
     * reply is handled in the anonymous handler below. Parameters in _params go in the query
     * string, and path parts come from the str_param fields set beforehand.
     */
    public void get(Context ctx, int _type, RequestParams _params, Handler _handler) {
        mContext = ctx.getApplicationContext();
        req_type = _type;
        mHandler = _handler;
        mParams = _params;
        mCon = this;
        // The application object must be a MyGlobal, or this cast throws ClassCastException before
        // any request is sent.
        myglobal = ((MyGlobal) (mContext.getApplicationContext()));
        String full_url = "";

        switch (_type) {
            case sendCode:
                full_url = getAbsoluteUrl(1, "sendCode/" + str_param);
                break;

            case getToken:
                full_url = getAbsoluteUrl(1, "getToken/" + str_param + "/" + str_param2);
                break;

            case getPracticeClassList:
                full_url = getAbsoluteUrl(1, "getPracticeClassList");
                break;
            case getPractice:
                full_url = getAbsoluteUrl(1, "getPractice/" + str_param3);
                break;
            case getTestList:
                full_url = getAbsoluteUrl(1, "getTestList/" + str_param + "/" + str_param2);
                break;
            case getHotBehaviourList:
                full_url = getAbsoluteUrl(1, "getHotBehaviourList");
                break;
            case getFeedbackBehaviour:
                full_url = getAbsoluteUrl(1, "getFeedbackBehaviour/" + str_param);
                break;
            case getTodayBehaviourList:
                full_url = getAbsoluteUrl(1, "getTodayBehaviourList/" + str_param + "/" + str_param2 + "/" + str_param3);
                break;

            case getFindClassList:
                full_url = getAbsoluteUrl(1, "getFindClassList");
                break;
            case getFindClassListWithType:
                full_url = getAbsoluteUrl(1, "getFindClassListWithType");
                break;
            case getFindList:
                full_url = getAbsoluteUrl(1, "getFindList/" + str_param3);
                break;
            case getFindClass:
                full_url = getAbsoluteUrl(1, "getFindClass/" + str_param3);
                break;
            case getProfessorList:
                full_url = getAbsoluteUrl(1, "getProfessorList");
                break;
            case userInfo:
                full_url = getAbsoluteUrl(1, "userInfo/" + str_param + "/" + str_param2 + "/" + str_param3);
                break;
            case getBehaviour:
                full_url = getAbsoluteUrl(1, "getBehaviour/" + str_param + "/" + str_param2 + "/" + str_param3);
                break;
            case getBizReportList:
                full_url = getAbsoluteUrl(1, "getBizReportList/" + str_param + "/" + str_param2 + "/" + str_param3);
                break;
            case getBizReport:
                full_url = getAbsoluteUrl(1,
                        "getBizReport/" + str_param + "/" + str_param2 + "/" + str_param3 + "/" + str_param4);
                break;

            case getBehaviourLogList:
                full_url = getAbsoluteUrl(1, "getBehaviourLogList/" + str_param + "/" + str_param2 + "/" + str_param3);
                break;
            case getAbout:
                full_url = getAbsoluteUrl(1, "getAbout");
                break;
            case getLastBizReport:
                full_url = getAbsoluteUrl(1, "getLastBizReport/" + str_param + "/" + str_param2 + "/" + str_param3);
                break;
            case submitBizNotify:
                full_url = getAbsoluteUrl(1, "submitBizNotify/" + str_param + "/" + str_param2);
                break;
            case getGradeLevelList:
                full_url = getAbsoluteUrl(1, "getGradeLevelList");
                break;
            case getAd:
                full_url = getAbsoluteUrl(1, "getAd");
                break;
            case getShare:
                full_url = getAbsoluteUrl(1, "getShare");
                break;
            case imgUpload:
                // Built directly on secure0_url with three path segments. str_param4 names the
                // file, and the method returns before client.get, so _params are not sent for
                // uploads.
                full_url = secure0_url + "imgUpload" + "/" + str_param + "/" + str_param2 + "/" + str_param3;
                HttpFileUpload(full_url, str_param4);
                return;
        }

        // Unlike post, this path sets no timeout or SSL factory on the client.
        client.get(full_url, _params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                String ret = "";
                // A null or empty body counts as a failure. The first time, the client is replaced
                // and the same call is repeated through mCon.get with the saved arguments. After
                // that, NET_RESULT_ERROR_SERVER is sent with empty content.
                if (result == null || result.length() < 1) {
                    client = new AsyncHttpClient();
                    if (retryCount < 1) {
                        retryCount++;
                        mCon.get(mContext, req_type, mParams, mHandler);
                    } else {
                        gotoHandler(NET_RESULT_ERROR_SERVER, "");
                    }
                } else {
                    // sendCode replies are not parsed at all, so any non-empty body is reported as
                    // NET_RESULT_OK.
                    if (req_type == sendCode) {
                        gotoHandler(NET_RESULT_OK, sValue);
                    } else {
                        // Maps the parse result to a state: "-1" gives ERROR_RETURN, "-2" gives
                        // ERROR_CONTENT with the server's msg, and "1" gives OK. For example,
                        // {"err":0,"data":[...]} for getTestList refills arrayBasicTest and sends
                        // OK, while {"err":3,"msg":"x"} sends ERROR_CONTENT with "x".
                        ret = getStructItemFromResult(result);
                        if (ret == null) {
                            gotoHandler(NET_RESULT_ERROR_SERVER, "");
                        }
                        if (ret.equals("-1")) {
                            gotoHandler(NET_RESULT_ERROR_RETURN, sValue);
                        } else if (ret.equals("-2")) {
                            gotoHandler(NET_RESULT_ERROR_CONTENT, sValue);
                        } else {
                            gotoHandler(NET_RESULT_OK, sValue);
                        }
                    }
                    // Runs after the Handler message has already been queued, so the caller may
                    // see the result before this returns.
                    super.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                client = new AsyncHttpClient();
                if (retryCount < 1) {
                    retryCount++;
                    mCon.get(mContext, req_type, mParams, mHandler);
                } else {
                    gotoHandler(NET_RESULT_ERROR_SERVER, "");
                }
            }
        });
    }

    /**
     * Same flow as get, but the parameters go in a form-encoded POST body. A null _params is
     * replaced by an empty RequestParams, so the debug log and client.post always get an object.
     */
    public void post(Context ctx, int _type, RequestParams _params, Handler _handler) {
        mContext = ctx.getApplicationContext();
        req_type = _type;
        mHandler = _handler;
        mParams = (_params == null) ? new RequestParams() : _params;
        mCon = this;
        myglobal = ((MyGlobal) (mContext.getApplicationContext()));

        String full_url = "";
        switch (_type) {
            case userLogin:
                full_url = getAbsoluteUrl(1, "userLogin");
                break;
            case userReg:
                full_url = getAbsoluteUrl(1, "userReg");
                break;
            case userResetPwd:
                full_url = getAbsoluteUrl(1, "userResetPwd");
                break;
            case userEdit:
                full_url = getAbsoluteUrl(1, "userEdit/" + str_param + "/" + str_param2 + "/" + str_param3);
                break;
            case userEditPwd:
                full_url = getAbsoluteUrl(1, "userEditPwd/" + str_param);
                break;
            case submitBehaviourList:
                full_url = getAbsoluteUrl(1, "submitBehaviourList/" + str_param + "/" + str_param2 + "/" + str_param3);
                break;
            case postMsg:
                full_url = getAbsoluteUrl(1, "postMsg/" + str_param + "/" + str_param2 + "/" + str_param3 + "/"
                        + str_param4);
                break;
            case getMsgList:
                full_url = getAbsoluteUrl(1, "getMsgList/" + str_param + "/" + str_param2);
                break;

            case getNewMsgList:
                full_url = getAbsoluteUrl(1, "getNewMsgList/" + str_param + "/" + str_param2);
                break;

            case getPracticeList:
                full_url = getAbsoluteUrl(1, "getPracticeList");
                break;
            case submitTest:
                full_url = getAbsoluteUrl(1, "submitTest/" + str_param + "/" + str_param2 + "/" + str_param3);
                break;
            case submitFeedback:
                full_url = getAbsoluteUrl(1, "submitFeedback/" + str_param + "/" + str_param2 + "/" + str_param3);
                break;

            case getBehaviourList:
                full_url = getAbsoluteUrl(1, "getBehaviourList/" + str_param + "/" + str_param2);
                break;
        }

        // Timeout in milliseconds, applied on each post call to the current client.
        client.setTimeout(30000);

        // The custom socket factory is installed only when the base URL, for example one given
        // through "app.server", starts with https. If createSSLSocketFactory returns null, the
        // client's existing factory stays in place.
        if (full_url.startsWith("https")) {
            SSLSocketFactory sf = createSSLSocketFactory();
            if (sf != null) {
                client.setSSLSocketFactory(sf);
            }
        }
        if (isDebug == 1) {
            Log.w("<HTTP>", "full_url=>" + full_url);
            Log.w("<HTTP>", "params=>" + mParams.toString());
        }

        client.post(full_url, mParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String result) {
                String ret = "";
                if (isDebug == 1) {
                    Log.w("<HTTP>", "result=>" + result);
                }
                // An empty body here ends with NET_RESULT_ERROR_SERVER and empty content.
                if (result == null || result.length() < 1) {
                    client = new AsyncHttpClient();
                    if (retryCount < 0) {
                        retryCount++;
                        mCon.post(mContext, req_type, mParams, mHandler);
                    } else {
                        gotoHandler(NET_RESULT_ERROR_SERVER, "");
                    }
                } else {
                    // Only the types listed here are parsed and reported. A post type missing from
                    // this list gets no gotoHandler call, so its Handler never hears back. A new
                    // post type has to be added both here and in the URL switch above.
                    switch (req_type) {
                        case userLogin:
                        case userReg:
                        case userResetPwd:
                        case userEdit:
                        case userEditPwd:
                        case getPracticeList:
                        case getMsgList:
                        case postMsg:
                        case getNewMsgList:
                        case submitTest:
                        case submitBehaviourList:
                        case getBehaviourList:
                        case submitFeedback:
                        case getAbout:
                            ret = getStructItemFromResult(result);
                            if (ret == null) {
                                gotoHandler(NET_RESULT_ERROR_SERVER, "");
                            }
                            if (ret.equals("-1")) {
                                gotoHandler(NET_RESULT_ERROR_RETURN, sValue);
                            } else if (ret.equals("-2")) {
                                gotoHandler(NET_RESULT_ERROR_CONTENT, sValue);
                            } else {
                                gotoHandler(NET_RESULT_OK, sValue);
                            }
                            break;

                    }
                    super.onSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                if (isDebug == 1) {
                    Log.w("<HTTP>", "err=>" + error.toString());
                }
                client = new AsyncHttpClient();
                if (retryCount < 0) {
                    retryCount++;
                    mCon.post(mContext, req_type, mParams, mHandler);
                } else {
                    gotoHandler(NET_RESULT_ERROR_SERVER, "");
                }
            }
        });
    }

    /**
     * Parses the reply and returns "-1" (no JSON object, no err, missing list data or unhandled
     * type), "-2" (err not 0, with sValue set to msg) or "1" (success). On success it also writes
     * the reply into the MyGlobal field that matches req_type, so the caller reads its data from
     * myglobal after getting the OK message, not from the message itself.
     */
    private String getStructItemFromResult(String _content) {
        String ret = "-1";

        if (_content == null) {
            return "-1";
        }
        JSONObject jsContentObj = null;

        try {
            jsContentObj = (JSONObject) JSONValue.parse(_content);
            if (jsContentObj == null) {
                return "-1";
            }
        } catch (Exception e) {
            return "-1";
        }
        if (jsContentObj.get("err") == null) {
            return "-1";
        } else {
            // json-simple parses a JSON integer as a Long, so both err 0 and err "0" become the
            // string "0" here. An err of 5 becomes "5", which leads to "-2".
            ret = String.valueOf(jsContentObj.get("err") == null ? "" : jsContentObj.get("err"));
            if (ret == null || ret == "") {
                ret = "-1";
                return "-1";
            }
            if (!ret.equals("0")) {
                ret = "-2";
                // A non-zero err reply must carry "msg", because toString is called on it
                // directly.
                sValue = jsContentObj.get("msg").toString();
                return "-2";
            } else {
                // Success branches are chosen by req_type. Submit-style types read nothing more,
                // and single-record types read an object under "data". List types read an array
                // under "data", while getFeedbackBehaviour, imgUpload and the biz report types
                // read top-level keys.
                ret = "1";
                // 每次连接完成后,需要做相应的处理
                if (req_type == userResetPwd || req_type == userEdit || req_type == userEditPwd
                        || req_type == submitBehaviourList || req_type == postMsg || req_type == submitFeedback
                        || req_type == submitTest || req_type == submitBizNotify) {
                    // 无需处理返回数据
                } else if (req_type == getAd) {
                    // Each of the two ad fields is updated only when its key is present, so a
                    // missing key keeps the value from the previous reply.
                    JSONObject jsMyItemObj = (JSONObject) jsContentObj.get("data");
                    if (jsMyItemObj.get("pic_url") != null) {
                        myglobal.ad_pic_url = (String) jsMyItemObj.get("pic_url");
                    }
                    if (jsMyItemObj.get("url") != null) {
                        myglobal.ad_url = (String) jsMyItemObj.get("url");
                    }
                } else if (req_type == getShare) {
                    // Same rule as getAd: absent share keys leave the earlier title, text or
                    // download URL unchanged.
                    JSONObject jsMyItemObj = (JSONObject) jsContentObj.get("data");
                    if (jsMyItemObj.get("share_title") != null) {
                        myglobal.fenxiangTitle = (String) jsMyItemObj.get("share_title");
                    }
                    if (jsMyItemObj.get("share_txt") != null) {
                        myglobal.fenxiangContent = (String) jsMyItemObj.get("share_txt");
                    }
                    if (jsMyItemObj.get("app_down_url") != null) {
                        myglobal.fenxiangUrl = (String) jsMyItemObj.get("app_down_url");
                    }
                } else if (req_type == getFeedbackBehaviour) {
                    // The feedback counters and the "bhs" array sit at the top level of the reply,
                    // not under "data"; the array is handed over as parsed.
                    myglobal.itemFeedbackBehaviour.setLeftDayNum(MyUtil.getStrFromObj(jsContentObj.get("left_day_num")));
                    myglobal.itemFeedbackBehaviour.setLeftHour(MyUtil.getStrFromObj(jsContentObj.get("left_hour")));
                    myglobal.itemFeedbackBehaviour.setCount(MyUtil.getStrFromObj(jsContentObj.get("count")));
                    JSONArray jsArray = (JSONArray) jsContentObj.get("bhs");
                    myglobal.itemFeedbackBehaviour.setBhs(jsArray);
                } else if (req_type == userLogin || req_type == userReg || req_type == getToken || req_type == getFindClass
                        || req_type == getPractice || req_type == getAbout || req_type == getBehaviour || req_type == imgUpload
                        || req_type == getHotBehaviourList || req_type == getBehaviourList) {
                    // These types expect a JSON object under "data"; imgUpload instead reads
                    // top-level keys further down.
                    JSONObject jsMyItemObj = (JSONObject) jsContentObj.get("data");
                    if (req_type == userLogin || req_type == userReg) {
                        // Login and registration recycle and refill the shared user from data.
                        // Then a push alias is set from the user's getBId and the raw data JSON is
                        // saved through MyUtil.saveUserInfo.
                        myglobal.user.recycle();
                        myglobal.user.setPropertys(jsMyItemObj);
                        MyUtil.addJPushAlias(mContext, myglobal.user.getBId());
                        MyUtil.saveUserInfo(mContext, jsContentObj.get("data").toString());
                    } else if (req_type == getToken) {
                        // getToken merges token fields into the existing user without recycling
                        // it. It saves the token JSON, marks the login and copies phone, password
                        // hash, qq, openId and wx name into preferences.
                        myglobal.user.setTokenPropertys(jsMyItemObj);
                        MyUtil.saveUserTokenInfo(mContext, jsContentObj.get("data").toString());
                        MyUtil.saveAlreadyLogin(mContext);
                        MyUtil.putStringPreferences(mContext, "UserPhone", myglobal.user.getPhone());
                        MyUtil.putStringPreferences(mContext, "UserLoginPwdMd5", myglobal.user.getLoginPwd());
                        MyUtil.putStringPreferences(mContext, "UserQq", myglobal.user.getQq());
                        MyUtil.putStringPreferences(mContext, "UserOpenId", myglobal.user.getOpenId());
                        MyUtil.putStringPreferences(mContext, "UserWxName", myglobal.user.getWxName());

                        // An IsNotify of "0" turns the behaviour push preference off and switches
                        // the push tag to ACTIONCLOSED; any other value turns it on with
                        // ACTIONOPEN. Existing tags are deleted before the new one is added.
                        if (myglobal.user.getIsNotify().equals("0")) {
                            MyUtil.putBooleanPreferences(mContext, "IsBehaviorRecPush", false);
                            MyUtil.deleteJPushTag(mContext);
                            MyUtil.addJPushTag(mContext, "ACTIONCLOSED");
                        } else {
                            MyUtil.putBooleanPreferences(mContext, "IsBehaviorRecPush", true);
                            MyUtil.deleteJPushTag(mContext);
                            MyUtil.addJPushTag(mContext, "ACTIONOPEN");
                        }
                    } else if (req_type == getFindClass) {
                        myglobal.itemFindClass.setPropertys(jsMyItemObj);
                    } else if (req_type == getPractice) {
                        myglobal.itemPractice.setPropertys(jsMyItemObj);
                    } else if (req_type == getAbout) {
                        myglobal.itemAbout.setPropertys(jsMyItemObj);
                    } else if (req_type == getBehaviour) {
                        myglobal.itemBehaviour.setPropertys(jsMyItemObj);
                    } else if (req_type == imgUpload) {
                        // The upload result's "url" and "subPath" are top-level keys; both must be
                        // present, since toString is called on each.
                        myglobal.itemImgUpload.setUrl((jsContentObj.get("url")).toString());
                        myglobal.itemImgUpload.setSubPath((jsContentObj.get("subPath")).toString());
                    } else if (req_type == getHotBehaviourList || req_type == getBehaviourList) {
                        myglobal.itemBehaviourHot.setPropertys(jsMyItemObj);
                    }
                } else if (req_type == getGradeLevelList || req_type == getBizReportList || req_type == getBehaviourLogList
                        || req_type == getTodayBehaviourList || req_type == userInfo
                        || req_type == getProfessorList || req_type == getMsgList || req_type == getNewMsgList
                        || req_type == getPracticeClassList || req_type == getPracticeList || req_type == getFindList
                        || req_type == getFindClassList || req_type == getTestList || req_type == getFindClassListWithType) {
                    // List types need a JSON array under "data"; without one the method returns
                    // "-1", which reaches the caller as NET_RESULT_ERROR_RETURN.
                    JSONArray jsMyItemArray = (JSONArray) jsContentObj.get("data");
                    if (jsMyItemArray == null){
                        return "-1";
                    }
                    // Each branch clears its global list and then appends one item per array
                    // element in server order. The list therefore holds only the latest reply, and
                    // an empty array leaves it empty.
                    if (req_type == getFindClassList) {
                        myglobal.arrayFindClass.clear();
                        for (int i = 0; i < jsMyItemArray.size(); i++) {
                            JSONObject jsMyItemObj = (JSONObject) jsMyItemArray.get(i);
                            FindClassItem item = new FindClassItem();
                            item.setPropertys(jsMyItemObj);
                            myglobal.arrayFindClass.add(item);
                        }
                    } else if (req_type == getFindClassListWithType) {
                        myglobal.arraySortFindClass.clear();
                        for (int i = 0; i < jsMyItemArray.size(); i++) {
                            JSONObject jsMyItemObj = (JSONObject) jsMyItemArray.get(i);
                            FindSortClassItem item = new FindSortClassItem();
                            item.setPropertys(jsMyItemObj);
                            myglobal.arraySortFindClass.add(item);
                        }
                    } else if (req_type == getFindList) {
                        myglobal.arrayFind.clear();
                        for (int i = 0; i < jsMyItemArray.size(); i++) {
                            JSONObject jsMyItemObj = (JSONObject) jsMyItemArray.get(i);
                            FindItem item = new FindItem();
                            item.setPropertys(jsMyItemObj);
                            myglobal.arrayFind.add(item);
                        }
                    } else if (req_type == getPracticeClassList) {
                        myglobal.arrayPracticeClass.clear();
                        for (int i = 0; i < jsMyItemArray.size(); i++) {
                            JSONObject jsMyItemObj = (JSONObject) jsMyItemArray.get(i);
                            PracticeClassItem item = new PracticeClassItem();
                            item.setPropertys(jsMyItemObj);
                            myglobal.arrayPracticeClass.add(item);
                        }
                    } else if (req_type == getPracticeList) {
                        myglobal.arrayPractice.clear();
                        for (int i = 0; i < jsMyItemArray.size(); i++) {
                            JSONObject jsMyItemObj = (JSONObject) jsMyItemArray.get(i);
                            PracticeItem item = new PracticeItem();
                            item.setPropertys(jsMyItemObj);
                            myglobal.arrayPractice.add(item);
                        }
                    } else if (req_type == getTestList) {
                        myglobal.arrayBasicTest.clear();
                        for (int i = 0; i < jsMyItemArray.size(); i++) {
                            JSONObject jsMyItemObj = (JSONObject) jsMyItemArray.get(i);
                            BasicTestItem item = new BasicTestItem();
                            item.setPropertys(jsMyItemObj);
                            myglobal.arrayBasicTest.add(item);
                        }
                    } else if (req_type == getProfessorList) {
                        myglobal.arrayProfessor.clear();
                        for (int i = 0; i < jsMyItemArray.size(); i++) {
                            JSONObject jsMyItemObj = (JSONObject) jsMyItemArray.get(i);
                            ProfessorItem item = new ProfessorItem();
                            item.setPropertys(jsMyItemObj);
                            myglobal.arrayProfessor.add(item);
                        }
                    } else if (req_type == getMsgList) {
                        myglobal.arrayMsg.clear();
                        for (int i = 0; i < jsMyItemArray.size(); i++) {
                            JSONObject jsMyItemObj = (JSONObject) jsMyItemArray.get(i);
                            MsgItem item = new MsgItem();
                            item.setPropertys(jsMyItemObj);
                            myglobal.arrayMsg.add(item);
                        }
                    } else if (req_type == getNewMsgList) {
                        myglobal.arrayNewMsg.clear();
                        for (int i = 0; i < jsMyItemArray.size(); i++) {
                            JSONObject jsMyItemObj = (JSONObject) jsMyItemArray.get(i);
                            MsgItem item = new MsgItem();
                            item.setPropertys(jsMyItemObj);
                            myglobal.arrayNewMsg.add(item);
                        }
                    } else if (req_type == getGradeLevelList) {
                        myglobal.arrayGradeLevel.clear();
                        for (int i = 0; i < jsMyItemArray.size(); i++) {
                            JSONObject jsMyItemObj = (JSONObject) jsMyItemArray.get(i);
                            GradeLevelItem item = new GradeLevelItem();
                            item.setPropertys(jsMyItemObj);
                            myglobal.arrayGradeLevel.add(item);
                        }
                    } else if (req_type == getBizReportList) {
                        myglobal.arrayBizReport.clear();
                        for (int i = 0; i < jsMyItemArray.size(); i++) {
                            JSONObject jsMyItemObj = (JSONObject) jsMyItemArray.get(i);
                            BizReportItem item = new BizReportItem();
                            item.setPropertys(jsMyItemObj);
                            myglobal.arrayBizReport.add(item);
                        }
                    } else if (req_type == getBehaviourLogList) {
                        myglobal.arrayBehaviorLogMonth.clear();
                        for (int i = 0; i < jsMyItemArray.size(); i++) {
                            JSONObject jsMyItemObj = (JSONObject) jsMyItemArray.get(i);
                            BehaviorLogMonthItem item = new BehaviorLogMonthItem();
                            item.setPropertys(jsMyItemObj);
                            myglobal.arrayBehaviorLogMonth.add(item);
                        }
                    } else if (req_type == getTodayBehaviourList) {
                        myglobal.arrayTodayBehavior.clear();
                        for (int i = 0; i < jsMyItemArray.size(); i++) {
                            JSONObject jsMyItemObj = (JSONObject) jsMyItemArray.get(i);
                            TodayBehaviourItem item = new TodayBehaviourItem();
                            item.setPropertys(jsMyItemObj);
                            myglobal.arrayTodayBehavior.add(item);
                        }
                    } else if (req_type == userInfo) {
                        // Only element 0 of the array is used. Like login, it replaces the shared
                        // user and saves that element's JSON, but it sets no push alias.
                        JSONObject jsMyItemObj = (JSONObject) jsMyItemArray.get(0);
                        myglobal.user.recycle();
                        myglobal.user.setPropertys(jsMyItemObj);
                        MyUtil.saveUserInfo(mContext, jsMyItemObj.toString());
                    }

                } else if (req_type == getBizReport || req_type == getLastBizReport) {
                    // getBizReport and getLastBizReport both fill itemBizReport2 from top-level
                    // keys after recycling it. Each setter runs only when its key is present.
                    myglobal.itemBizReport2.recycle();
                    if (jsContentObj.get("id") != null)
                        myglobal.itemBizReport2.setId(jsContentObj.get("id").toString());
                    if (jsContentObj.get("created") != null)
                        myglobal.itemBizReport2.setCreated(jsContentObj.get("created").toString());
                    if (jsContentObj.get("bh_count") != null)
                        myglobal.itemBizReport2.setBhCount(jsContentObj.get("bh_count").toString());
                    if (jsContentObj.get("note") != null)
                        myglobal.itemBizReport2.setNote(jsContentObj.get("note").toString());
                    if (jsContentObj.get("home_note") != null)
                        myglobal.itemBizReport2.setHomeNote(jsContentObj.get("home_note").toString());

                    if (jsContentObj.get("suggest") != null) {
                        myglobal.itemBizReport2.setSuggest(jsContentObj.get("suggest").toString());
                    }
                    if (jsContentObj.get("mcs") != null) {
                        myglobal.itemBizReport2.setMcs((JSONArray) jsContentObj.get("mcs"));
                    }
                } else {
                    // 未知的请求类型
                    return "-1";
                }
                // Reached after any handled success type; a type matching none of the groups has
                // already returned "-1" above.
                return "1";
            }
        }
    }

    /**
     * Uploads the file at param4_file as the multipart field "nlFile" to urlString, using a
     * separate client with no timeout set. An empty path, or a path for which
     * MyUtil.checkAlreadyDowned returns false, sends NET_RESULT_ERROR_CONTENT with empty content
     * and uploads nothing.
     */
    private void HttpFileUpload(String urlString, String param4_file) {
        if (param4_file == null || param4_file.equals("")) {
            gotoHandler(NET_RESULT_ERROR_CONTENT, "");
            return;
        }
        boolean fileExist = MyUtil.checkAlreadyDowned(param4_file);
        if (!fileExist) {
            gotoHandler(NET_RESULT_ERROR_CONTENT, "");
            return;
        }
        File uploadFile = new File(param4_file);
        RequestParams params = new RequestParams();

        try {
            params.put("nlFile", uploadFile);
            AsyncHttpClient upload_client = new AsyncHttpClient();
            upload_client.post(urlString, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    super.onSuccess(response);
                    if (req_type == imgUpload) {
                        // Parsed like other replies; for imgUpload this stores the returned url
                        // and subPath in myglobal.itemImgUpload before the OK message is sent.
                        String ret = getStructItemFromResult(response);
                        if (ret.equals("-1")) {
                            gotoHandler(NET_RESULT_ERROR_RETURN, sValue);
                        } else if (ret.equals("-2")) {
                            gotoHandler(NET_RESULT_ERROR_CONTENT, sValue);
                        } else {
                            gotoHandler(NET_RESULT_OK, sValue);
                        }
                    } else {
                        gotoHandler(NET_RESULT_OK, sValue);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    // The retry goes through get, whose imgUpload case rebuilds the URL from the
                    // same str_param fields and calls this method again. The file is then sent
                    // once more, within get's limit of one retry per instance.
                    client = new AsyncHttpClient();
                    if (retryCount < 1) {
                        retryCount++;
                        mCon.get(mContext, req_type, mParams, mHandler);
                    } else {
                        gotoHandler(NET_RESULT_ERROR_SERVER, "");
                    }
                }
            });
        } catch (FileNotFoundException e) {
            // If RequestParams.put throws FileNotFoundException, the method returns without
            // sending any Handler message.
            return;
        }
    }

    /**
     * Only downloadType 1 produces a URL; any other value returns "". For example,
     * getAbsoluteUrl(1, "getAbout") gives secure0_url + "getAbout". Every call in this class
     * passes 1.
     */
    private String getAbsoluteUrl(int downloadType, String relativeUrl) {
        String full_url = "";
        if (downloadType == 1) {
            full_url = secure0_url + relativeUrl;
        }

        return full_url;
    }

    /**
     * Posts one Message per outcome to the caller's Handler, which runs it on that Handler's
     * thread. With a null handler the result is dropped silently. Receivers read the keys "type",
     * "state" and "content" from the message data.
     */
    private void gotoHandler(int _state, String _content) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("type", req_type);// 请求类型
            b.putInt("state", _state);// 状态
            b.putString("content", _content);// 返回来的内容，自己从中解析
            msg.setData(b);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Builds a KeyStore of the platform default type, loads it from a null stream with a null
     * password, and hands it to MySSLSocketFactory with the browser-compatible hostname verifier.
     * If any step throws, the stack trace is printed and the factory as it stands is returned,
     * which is null when construction fails.
     */
    public static SSLSocketFactory createSSLSocketFactory() {
        MySSLSocketFactory sf = null;
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            sf = new MySSLSocketFactory(trustStore);
            sf.setHostnameVerifier(MySSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sf;
    }

}
