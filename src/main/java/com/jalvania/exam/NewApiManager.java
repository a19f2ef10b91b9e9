/*
 * Declares the Retrofit HTTP endpoints for articles, topic actions, orders, messages, search and
 * videos. Each method returns a Call that the caller must execute or enqueue to get the parsed
 * model. GET parameters become query-string entries, and POST parameters become form-encoded body
 * fields. Paths starting with a slash resolve from the host root, while those without one resolve
 * against the base URL's own path.
 */
package com.jalvania.exam;

import com.jalvania.exam.model.ArticleListModel;
import com.jalvania.exam.model.ArticleSearch;
import com.jalvania.exam.model.MyPostsModel;
import com.jalvania.exam.model.OrderDetails;
import com.jalvania.exam.model.PinglunModel;
import com.jalvania.exam.model.RecommendSubjectModel;
import com.jalvania.exam.model.ReplyWenZhang;
import com.jalvania.exam.model.SystemMessageModel;
import com.jalvania.exam.model.TeachFamilyModel;
import com.jalvania.exam.model.TeacherSearch;
import com.jalvania.exam.model.TotalMenu;
import com.jalvania.exam.model.TypeListModel;
import com.jalvania.exam.model.VideoListModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Retrofit builds the implementation at runtime from these annotations; the interface holds no
 * state of its own.
 */
public interface NewApiManager {

    //首页遴选文章
    @GET("/newapp/newhome/Recommendarticle")
    Call<ArticleListModel> getRecommendArticle(@QueryMap Map<String, Integer> options);

    //文章页角标列表
    @GET("newapp/newhome/Getarticletotaltypelist")
    Call<TotalMenu> getTotalMenu();

    //收藏回复点赞举报
    @GET("/app/topic/docollect")
    Call<ReplyWenZhang> WenZhangShouCang(@Query("uid") int uid, @Query("aid") int aid, @Query("type") int type, @Query("key") String key, @Query("utype") int utype);

    /**
     * Unlike docollect, this sends no utype; query entries appear in parameter order, here uid,
     * key, aid, type.
     */
    @GET("/app/topic/dolike")
    Call<ReplyWenZhang> WenZhangDianZan(@Query("uid") int uid, @Query("key") String key, @Query("aid") int aid, @Query("type") int type);

    @GET("/app/topic/doreport")
    Call<ReplyWenZhang> WenZhangJuBao(@Query("uid") int uid, @Query("key") String key, @Query("aid") int aid, @Query("type") int type, @Query("utype") int utype);

    /**
     * FormUrlEncoded is required for the Field parameters; the name argument is sent under the
     * field name uname.
     */
    @FormUrlEncoded
    @POST("/app/topic/reply")
    Call<ReplyWenZhang> ReplyWenZhang(@Field("uid") int uid, @Field("key") String key, @Field("uname") String name, @Field("aid") int aid, @Field("content") String content, @Field("utype") int utype, @Field("replytype") int replytype);

    /**
     * Posts to the same path with the same fields as ReplyWenZhang, so both calls send identical
     * requests.
     */
    @FormUrlEncoded
    @POST("/app/topic/reply")
    Call<ReplyWenZhang> huifuhuati(@Field("uid") int uid, @Field("key") String key, @Field("uname") String name, @Field("aid") int aid, @Field("content") String content, @Field("utype") int utype, @Field("replytype") int replytype);

    /**
     * uid is a String here while the topic calls take an int; Retrofit sends either as its text
     * form.
     */
    @GET("/my/Order/Orderdetailed")
    Call<OrderDetails> getOrderDetails(@Query("uid") String uid, @Query("key") String key, @Query("order_id") int order_id, @Query("product_type") int product_type);

    @GET("/my/message/reply")
    Call<PinglunModel> getPinglunList(@Query("uid") String uid, @Query("key") String key, @Query("page") int page);

    @GET("/my/order/Hidenmyorder")
    Call<ReplyWenZhang> deleteOrder(@Query("orderid") int orderid);

    /**
     * Both passwords travel in the form body, not in the URL.
     */
    @FormUrlEncoded()
    @POST("/my/Protectfile/Modifypassword")
    Call<ReplyWenZhang> ReSetPwd(@Field("userid") int userid, @Field("password") String password, @Field("newpassword") String newpassword);

    /**
     * Paging uses the query name p here, whereas the reply and system message lists use page.
     */
    @GET("/my/dynamic/Mytopic")
    Call<MyPostsModel> myPosts(@Query("userid") int userid, @Query("p") int page);

    @GET("/newapp/newhome/Recommendvideolist")
    Call<TeachFamilyModel> getTeachFamily();

    @GET("newapp/newhome/Getsearchdatalist")
    Call<TeacherSearch> getTeacherSearch(@Query("keyword") String keyword, @Query("type") int type, @Query("p") int p);

    /**
     * Same path as getTeacherSearch, but the caller chooses every query key, and the converter
     * parses the reply into ArticleSearch instead.
     */
    @GET("newapp/newhome/Getsearchdatalist")
    Call<ArticleSearch> getArticleSearch(@QueryMap Map<String, Object> options);

    @GET("newapp/newhome/Getarticletypelist")
    Call<TypeListModel> getTypeList();

    @GET("/newapp/newhome/Getvideolist")
    Call<VideoListModel> getVideoList(@Query("p") int page);

    /**
     * Each map entry becomes a query pair; Retrofit throws when the call is built if a map key or
     * value is null.
     */
    @GET("/newapp/newhome/Articlelist")
    Call<ArticleListModel> getArticleList(@QueryMap Map<String, Integer> options);

    @GET("/newapp/newhome/Recommendsubject")
    Call<RecommendSubjectModel> getRecommendSubject(@QueryMap Map<String, String> map);

    //获取系统消息
    @GET("/app/user/GetSysMessageList")
    Call<SystemMessageModel> getSystemMessage(@Query("uid") String uid, @Query("key") String key, @Query("page") int page);
}
