/*
 * Collects, as static strings, several things: the keys of a server reply, the numeric outcomes a
 * request can end in, request parameter names, and the full URL of each server endpoint. Every
 * endpoint URL is built by appending a fixed path to BASE_API_URL while the class initialises, in
 * declaration order. The base must therefore be declared above every URL, and it is read only
 * once. Because these statics are not final, code that later reassigns BASE_API_URL leaves every
 * URL built from it unchanged, so each URL would have to be reassigned on its own.
 */
package com.jalvania.exam.net;

public class NetConfig {
    /**
     * RESPONSE_CODE holds the same text, "code", as the MAIN_CODE request parameter further down,
     * so one string names a field both going out and coming back.
     */
    public static final String RESPONSE_DATA = "data";
    public static final String RESPONSE_CODE = "code";
    public static final String RESPONSE_msg = "msg";

    /**
     * The five outcomes run from 1 to 5 with no zero, so an int left at its default of 0 matches
     * none of them and can never be taken for SUCCESS.
     */
    public static final int SUCCESS = 1;
    public static final int ERROR_DATA = 2;
    public static final int ERROR_NET = 3;
    public static final int ERROR_EXECPTION = 4;
    public static final int ERROR_LOGIN = 5;

    /**
     * The JVM system property app.server wins when it is set, otherwise the fixed default is used.
     * The property must be set before any NetConfig field is first touched, because later changes
     * reach no URL below.
     */
    public static String BASE_API_URL = System.getProperty("app.server", "https://api.exam-app.example");
    public static String MAIN_REGISTER_USER = BASE_API_URL + "/app/user/register";//新用户注册
    public static String MAIN_LOGIN_USER = BASE_API_URL + "/app/user/login"; //登录
    /**
     * Login has two separate endpoints, one under /app/user and one under /newapp/newuser, so a
     * caller picks one and editing either leaves the other as it was.
     */
    public static String MAIN_LOGIN_USER_NEW = BASE_API_URL + "/newapp/newuser/Userlogin"; //登录
    /**
     * Password reset also exists twice: this /newapp path here, and MAIN_RESET_PASSEORD further
     * down under /app/user.
     */
    public static String MAIN_RESET_PASSEORD_NEW = BASE_API_URL + "/newapp/newuser/Forgetpassword";//忘记密码
    public static String MAIN_USER_ISEXITS = BASE_API_URL + "/app/user/Isuserexist";//判断用户是否已经注册

	public static String MAIN_UPLOAD_PHOTO = BASE_API_URL + "/app/user/headupload";//上传图片   用户头像

	public static String ZHIFU_DINGDAN = BASE_API_URL + "/app/user/userconsumelist";//支付订单

	public static String PRODUCTDETAIL = BASE_API_URL + "/app/product/productdetail";//商品详情

	public static String ZHUANSHU_CODE = BASE_API_URL + "/app/product/AddProduct";//兑换专属code码

	/**
	 * Purchase-related paths are split between /app/product here and /app/payment at the end of
	 * the class, so a change to one flow should be checked against both groups.
	 */
	public static String PAY_SIGN = BASE_API_URL + "/app/payment/AlipayQuerySign";//支付

	public static String YVEPAY = BASE_API_URL + "/app/product/ChargeProduct";//余额支付，购买商品

	public static String PAYDONECHECK = BASE_API_URL + "/app/product/PayProductDone";//支付之后的查询

	public static String CHECKUSEROPERATE = BASE_API_URL + "/app/product/CheckBusiness";//检查用户是否可以操作
	public static String SHOP_PRODUCE = BASE_API_URL + "/app/product/UserProductList";//商城列表

    /**
     * Every path in this group sits under /app/topic2 except MAIN_RollShowList, which is written
     * as /app/Topic2/GetRollShowList with different letter case; each string is sent exactly as
     * written.
     */
    public static String MAIN_RCOMMEND = BASE_API_URL + "/app/topic2/getrecommend";//推荐
   	public static String MAIN_TOPICTYPE = BASE_API_URL + "/app/topic2/gettype";//课程审查 获取类型
    public static String MAIN_ARTICLELIST = BASE_API_URL + "/app/topic2/getarticle";//文章列表
    public static String MAIN_SHIPINLIST = BASE_API_URL + "/app/topic2/getlesson";// 视频列表
    public static String MAIN_COMMUNITYLIST = BASE_API_URL + "/app/topic2/gettopic";//社区列表
    public static String MAIN_ACTIVITYLIST = BASE_API_URL + "/app/topic2/getActivitylist";//活动列表
	public static String MAIN_RollShowList = BASE_API_URL + "/app/Topic2/GetRollShowList";//轮播图广告

    public static String MAIN_ACTIVITYS = BASE_API_URL + "/app/topic2/getActivitys";//参加活动

    /**
     * The older verification-code path under /app/user; the one marked new, MAIN_SEND_CODE, is
     * declared below under /newapp/newuser, and both remain defined.
     */
    public static String MAIN_SEND_CODE_OLD = BASE_API_URL + "/app/user/sendcode";
    public static String MAIN_VERIFY    = BASE_API_URL + "/app/user/verify";
    public static String MAIN_MODEFY_PASSWORD = BASE_API_URL + "/app/user/modifypass";
    public static String MAIN_EDIT_USERINFO = BASE_API_URL + "/app/user/editinfo";

    public static String MAIN_RESET_PASSEORD = BASE_API_URL + "/app/user/resetpass";
    public static String MAIN_NIANJIE_LIST = BASE_API_URL + "/app/user/levellist";
    public static String MAIN_REGISTER2 = BASE_API_URL + "/app/user/register2";

	// 发送验证码  新的
	public static String MAIN_SEND_CODE = BASE_API_URL + "/newapp/newuser/Sendcode";

	/**
	 * Set-password and code verification here use the /newapp/newuser prefix, matching
	 * MAIN_SEND_CODE, while MAIN_VERIFY above keeps the /app/user path.
	 */
	public static String MAIN_SETPWD = BASE_API_URL + "/newapp/newuser/Userregister";//新用户设置密码
	public static String MAIN_VERIFY_NEW =BASE_API_URL + "/newapp/newuser/Verify";//验证码校验
	
	/**
	 * SERVICE and ABOUTOUR share the getconfig path, but ABOUTOUR ends in '?'. Query pairs can
	 * follow ABOUTOUR directly, so ABOUTOUR + "a=1" gives ".../getconfig?a=1", whereas SERVICE
	 * needs its own '?' added first.
	 */
	public static String SERVICE = BASE_API_URL + "/app/sundry/getconfig";//客服接口
	public static String GENERAL = BASE_API_URL + "/app/user/getcommonsenselist";//常识list
	public static String PAGE    = BASE_API_URL + "/app/user/flash?";  //启动页
	public static String ABOUTOUR= BASE_API_URL + "/app/sundry/getconfig?";
	
	/**
	 * SUBMIT, SYS and PAGE end in '?', and Myreply further down ends in '/', so callers append the
	 * rest directly; for example, Myreply + "7" gives ".../Myreply/7". SYS and
	 * GET_SYSTEM_MESSAGE_LIST name the same path and differ only by that trailing '?'.
	 */
	public static String SUBMIT = BASE_API_URL + "/app/user/opinion?";
	public static String SYS = BASE_API_URL + "/app/user/getsysmessagelist?";
	
	public static String INQUIREBALANCE = BASE_API_URL + "/app/user/GetActionInfo";
	/**
	 * The find group lives under /app/find, except GET_REPORT_LIST, which points at /app/user even
	 * though it sits among the report entries.
	 */
	public static String FIND_GET_LEIMU = BASE_API_URL + "/app/find/getfindclasslist"; //发现频道的栏目列表
	public static String FIND_PRACTICE  = BASE_API_URL + "/app/find/getpractice";         //获取 当前版本练习  和历史练习
	public static String FIND_PRACTICE_LIST = BASE_API_URL + "/app/find/getpracticelist"; //练习列表
	public static String SEARCH_BEHAVIOR = BASE_API_URL + "/app/find/searchbehavior";//行为列表
	
	public static String ADD_BEHAVIOR = BASE_API_URL + "/app/find/addbehaviorlog";  //添加行为
	public static String WEEK_REPORT_LIST = BASE_API_URL + "/app/find/getthisweekreportlist";//周报
	public static String GET_BEHAVIOR_INFO = BASE_API_URL + "/app/find/getbehaviorinfo";  //分析
	public static String GET_USER_REPORT = BASE_API_URL +"/app/find/getuserreport";  //上周报告
	public static String GET_REPORT_LIST = BASE_API_URL + "/app/user/getreportlist";   //上周报告
	public static String GET_SYSTEM_MESSAGE_LIST = BASE_API_URL + "/app/user/getsysmessagelist";  //消息
	
	public static String SHARE_APP_INFO = BASE_API_URL + "/app/user/shareapp";    //分享app 内容
	public static String MY_APPOINLIST  = BASE_API_URL + "/app/experts/myappoinlist";     //我的预约
	public static String DELTIME_APPOINT= BASE_API_URL + "/app/experts/delappointment";
	/**
	 * UPDATE_APK_URL has no '?' or trailing slash, so any query string must start with its own
	 * '?'.
	 */
	public static String UPDATE_APK_URL = BASE_API_URL + "/app/user/versionandroid";
    public static String REQUESTEXPERT  = BASE_API_URL + "/app/user/requestExpert";//申请成为专家
      

    //话题专用===========================================================================================================================
    public static String TOPIC_TYPE_DATA_GET        = BASE_API_URL + "/app/topic/topictypelist";//社区话题分类
    /**
     * Unlike most endpoints here, the hot-search entry is marked for a GET request, so callers
     * should not assume one HTTP method for the whole group.
     */
    public static String TOPIC_SEARCHER_HOT         = BASE_API_URL + "/app/topic/gethotsearch";  //get方式，热门搜索
    public static String TOPIC_SEARCHBEHAVIOR       = BASE_API_URL + "/app/topic/searchbehavior"; //键词搜索记录
    public static String TOPIC_SEARCH_RESULT        = BASE_API_URL + "/app/topic/searcharticle";  //搜索结果列表
    public static String TOPIC_SEARCH_LIST_ARTICLE  = BASE_API_URL + "/app/topic/getarticlelist"; //文章列表

    public static String TOPIC_ADD_API           = BASE_API_URL + "/app/topic/addtopic";//话题添加
    public static String TOPIC_REPLAY_CONTENT_API= BASE_API_URL + "/app/topic/reply";//回复内容

    /**
     * TOPIC_TYPE_DATA_GET, TOPIC_TYPE_GET_DATA and MAIN_EXPERT_TOP_LIST2 all hold the same
     * /app/topic/topictypelist URL as separate strings, so editing one leaves the others at the
     * old path.
     */
    public static String TOPIC_TYPE_GET_DATA = BASE_API_URL + "/app/topic/topictypelist";//获取话题classid
    public static String TOPIC_TYPE_COLLECT  = BASE_API_URL + "/app/topic/docollect";//话题收藏
    public static String TOPIC_TYPE_ZAN      = BASE_API_URL + "/app/topic/dolike";//话题点赞

    public static String JU_BAO_API          = BASE_API_URL + "/app/topic/doreport";//举报
    public static String FEN_YE_SHU          = BASE_API_URL + "/app/topic/getpagenum"; //分页数

    public static String MY_TOPIC_API        = BASE_API_URL + "/app/user/gettopicbyuid";//我的话题列表
    public static String EXPERTS_TOPIC      = BASE_API_URL + "/app/experts/articlelist";

    //预约
    public static String EXPORT_APPOINTMENT    = BASE_API_URL + "/app/teacher/appointmentsetlist";//专家可预约时间
    /**
     * The available-times list is under /app/teacher, while adding a booking is under
     * /app/experts, so the two paths differ in prefix as well as action.
     */
    public static String EXPORT_ADD_APPOINTMENT= BASE_API_URL + "/app/experts/addappointment";//专家添加预约


    //专家列表首页
    public static String MAIN_EXPERT_LIST           = BASE_API_URL + "/app/experts/expertslist";
	/**
	 * The new expert list and detail live under /newapp/Newexperts with capitalised segments,
	 * alongside the older /app/experts pair MAIN_EXPERT_LIST and MAIN_EXPERT_HOME_MAIN, which
	 * remain defined.
	 */
	public static String MAIN_EXPERT_LIST_NEW            = BASE_API_URL + "/newapp/Newexperts/Newexpertslist";
	public static String MAIN_EXPERT_HOME_MAIN_NEW       = BASE_API_URL + "/newapp/Newexperts/Newexpertsinfo";
    public static String MAIN_EXPERT_TOP_LIST1      = BASE_API_URL + "/app/experts/jobtitlelist";
    public static String MAIN_EXPERT_TOP_LIST2      = BASE_API_URL + "/app/topic/topictypelist";
    public static String MAIN_EXPERT_HOME_MAIN      = BASE_API_URL + "/app/experts/expertsInfo";
    public static String MAIN_EXPERT_MAIN_HEARTLIST = BASE_API_URL + "/app/experts/heartlist";//送心List
    /**
     * Despite the MAIN_EXPERT prefix, GETINFOBYVOIP and IOSGETCONFIG point at /app/user and
     * /app/sundry, so the name prefix does not tell which server path group an entry uses.
     */
    public static String MAIN_ME_MONEY              = BASE_API_URL + "/app/user/getmoney";//获取问心币
    public static String MAIN_EXPERT_GETINFOBYVOIP  = BASE_API_URL + "/app/user/getinfobyvoip";//咨询用户
    public static String MAIN_EXPERT_USERCONSULT    = BASE_API_URL + "/app/experts/userconsultlist";//用户咨询列表
    public static String MAIN_EXPERT_EDITONLINE     = BASE_API_URL + "/app/experts/editonline";//修改上线
    public static String MAIN_EXPERT_ADDCONSULTHEART= BASE_API_URL + "/app/experts/addconsultheart";//送心
    public static String MAIN_EXPERT_ADDCONSULT     = BASE_API_URL + "/app/experts/addconsult";//咨询开始
    public static String MAIN_EXPERT_IOSGETCONFIG   = BASE_API_URL + "/app/sundry/iosgetconfig";//获取totast
    public static String MAIN_EXPERT_PUSHMSG        = BASE_API_URL + "/app/sundry/pushmsg";//推送状态

    //test与评估
    public  static String REVIEW_REPORT  = BASE_API_URL + "/app/evaluation/gettestscore";
    /**
     * Evaluation entries sit under /app/evaluation and test entries under /app/test. COMMIT_ANSWER
     * and TEAC_COMMIT carry the same comment but target different paths.
     */
    public  static String COMPARE_LIST   = BASE_API_URL + "/app/evaluation/getcomparelist";
    public  static String COMPARE_DATA   = BASE_API_URL + "/app/evaluation/getcomparedata";
    public  static String HISTORY_DATA   = BASE_API_URL + "/app/evaluation/getdatalist";//昨天与今日的分析数据
    public  static String TEAC_RESULT    = BASE_API_URL + "/app/test/getAllTestResult";//获取所有的结果
    public  static String SCHOOL_INFO = BASE_API_URL + "/app/user/getAuthorizeInfo";//判断是否有学校授权
    public  static String CATEGORY_LIST  = BASE_API_URL + "/app/evaluation/getcategorylist";//评估分类列表
	public  static String TEST_LIST  = BASE_API_URL + "/app/test/gettestlist";
	public  static String CATEGORY_INFO  = BASE_API_URL + "/app/evaluation/getcategoryinfo";//评估介绍界面
    public  static String CITY_LIST      = BASE_API_URL + "/app/evaluation/getcity";//获取城市列表
    public  static String SCHOOL_LIST    = BASE_API_URL + "/app/evaluation/getschoollist";//学校列表
    public  static String REVIEW_EDITINFO= BASE_API_URL + "/app/evaluation/editextinfo";//评估补充信息
    public  static String REVIEW_USERINFO = BASE_API_URL + "/app/evaluation/getuserinfo";//补充信息
    public  static String REVIEW_QUESTION = BASE_API_URL + "/app/evaluation/getpicquestions";//评估问题
    public  static String COMMIT_ANSWER = BASE_API_URL + "/app/evaluation/subtest";//提交答案
	public  static String TEAC_COMMIT = BASE_API_URL + "/app/test/doSubmit";//提交答案
    public  static String COOPERATE_SCHOOL = BASE_API_URL + "/app/evaluation/getcooperateschool";//是否合作学校
    /**
     * This path is written with a capital E in /app/Evaluation, unlike its neighbours, and is sent
     * exactly as written.
     */
    public  static String REVIEW_RESULT    = BASE_API_URL + "/app/Evaluation/GetAreaContent";
	public  static String VALIDATE_SCHOOL    = BASE_API_URL + "/app/user/ValidateSchool";
    public  static String UPDATE_SCHOOL    = BASE_API_URL + "/app/user/addschoolinfo";
    
    public static String AD_INFO = BASE_API_URL + "/app/AppRes/getimage";
    
    /**
     * Unlike the URLs around it, this value is not built from BASE_API_URL, so changing the base
     * does not affect it.
     */
    public  static String url_prefix = "";

	/**
	 * These are request parameter names rather than URLs. MAIN_SOURCE and MAIN_CHANNEL stand for
	 * the keys regsource and regchannel, so the constant name and the key sent differ.
	 */
	public static String MAIN_MOBILE = "mobile";
	public static String MAIN_TYPE = "type";
	public static String MAIN_CODE = "code";
	public static String MAIN_SOURCE = "regsource";
	public static String MAIN_CHANNEL = "regchannel";
	public static String MAIN_USER_NAME = "username";
	public static String MAIN_USER_PASSWORD = "password";
	public static String MAIN_KEY = "key";
	public static String MAIN_ID = "id";

	//订阅
	public static String DINGYUE_TUIJIAN_GET = BASE_API_URL + "/app/subject/index";//推荐的订阅文章
	/**
	 * The subscription group sits under /app/subject, and the two article entries below share that
	 * same prefix.
	 */
	public static String DINGYUE_YIGOU_GET = BASE_API_URL + "/app/subject/mysubscribe";//我订阅的列表
	public static String DINGYUE_H5 = BASE_API_URL + "/app/subject/detail";//h5
	public static String DINGYUE_SHIDU_GET = BASE_API_URL + "/app/subject/articles";//时读文章列表

	//文章详情
	public static String ARTICLE_DETAIL = BASE_API_URL + "/app/subject/articledetail";//文章详情
	public static String ARTICLE_VOTE = BASE_API_URL + "/app/subject/articlevote";//是否有效知识

	//检测对象
	public static String TESTOBJECT_LIST = BASE_API_URL + "/my/testtarget/index";//获取检测对象列表
	/**
	 * Test-target records use four paths under /my/testtarget for listing, adding, updating and
	 * deleting; adding uses store and updating uses save, which are distinct paths.
	 */
	public static String ADD_TESTOBJECT = BASE_API_URL + "/my/testtarget/store";//添加检测对象
	public static String UPDATE_TESTOBJECT = BASE_API_URL + "/my/testtarget/save";//修改检测对象
	public static String DELETE_TESTOBJECT = BASE_API_URL + "/my/testtarget/delete";//删除检测对象

	//社区
	public static String SHEQU_SHOUYE = BASE_API_URL + "/newapp/newtopic/Topicgrouplist";//社区首页
	/**
	 * The newer community list and detail use /newapp/newtopic, separate from the /app/topic
	 * entries higher up.
	 */
	public static String SHEQU_TOPIC_LIST = BASE_API_URL + "/newapp/newtopic/Topiclist";//话题列表
	public static String SHEQU_TOPIC_DETAIL = BASE_API_URL + "/newapp/newtopic/Topicdetailed";

	//订单
	public static String ORDER = BASE_API_URL + "/my/Order/Orderlist";//订单
	/**
	 * Tested and untested lists are two paths under /my/test, so each needs its own request.
	 */
	public static String ISTEST = BASE_API_URL + "/my/test/tested";//已测试
	public static String UNTEST = BASE_API_URL + "/my/test/untested";//未测试

	//收藏
	public static String Collectionarticle = BASE_API_URL + "/my/dynamic/Collectionarticle";//文章
	/**
	 * Collection lists split by content type under /my/dynamic, one path per type.
	 */
	public static String Collectionvide = BASE_API_URL + "/my/dynamic/Collectionvideo";//视频
	public static String Collectiontopic = BASE_API_URL + "/my/dynamic/Collectiontopic";//社区

	//我的动态
	public static String Myreply = BASE_API_URL + "/my/dynamic/Myreply/";//我的回复

	//消息中心
	public static String praise = BASE_API_URL + "/my/message/praise";//赞和收藏

	/**
	 * This payment group lives under /app/payment. PaymentByBalance and YVEPAY above both describe
	 * paying from balance but use different paths.
	 */
	public static String ALIPAY = BASE_API_URL + "/app/payment/CallbackAlipay";//支付
	public static String WECHAT = BASE_API_URL + "/app/payment/CallbackWechat";//微信支付
	public static String ValidateCoupon = BASE_API_URL + "/app/payment/ValidateCoupon";//验证优惠码
	public static String GetOrderId = BASE_API_URL + "/app/payment/GetOrderId";//添加订单
	public static String PaymentByBalance = BASE_API_URL + "/app/payment/PaymentByBalance";//余额支付
}
