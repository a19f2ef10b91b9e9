/*
 * Backs a list of topic entries with three row layouts, chosen per item from its type string, and
 * lets users toggle collection or file a report from a row. getView asks getType for each position
 * and reuses a recycled row only when its tag holder fits the needed layout. It then binds the
 * entry's fields and loads images through Glide or an xUtils BitmapUtils cache. Collect and report
 * clicks post form data on a background thread and send Messages to a main-looper Handler. That
 * Handler shows toasts, opens a login dialog, or redraws the list after a collect toggle. The
 * entry list is held by reference and replaced through setRefresh.
 */
package com.jalvania.exam.ui.topic.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.BitmapUtils;
import com.jalvania.exam.model.ArticleListEntity;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MyLoginActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONObject;

public class MainTopicAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<ArticleListEntity> searchResultModels;
    private BitmapUtils bitmapUtils;
    /**
     * Written by getType on every call and returned from it, so it only ever holds the type of the
     * last position asked for.
     */
    private int topic_type = 0;

    /**
     * Each holder field points at the holder of the last row bound with that layout, and getView
     * uses its class to test whether a recycled view fits. Before any row of a kind is built, the
     * field is null and Class.isInstance(null) is false. So the first recycled view offered to
     * that branch is discarded and a fresh row is inflated.
     */
    ArticleHolder topicHolder = null;
    UserTopicHolder headHolder = null;
    ResultArticleHolder resultArticleHolder = null;

    /**
     * Keeps the given list reference without copying it, so the caller's later changes to that
     * list are what the rows show.
     */
    public MainTopicAdapter(Context mContext,
                            List<ArticleListEntity> searchResultModels) {
        this.mContext = mContext;
        this.searchResultModels = searchResultModels;

        // bitmapUtils is always null at this point in the constructor, so each new adapter builds
        // its own cache.
        if (bitmapUtils == null) {
            int maxMemory = (int) Runtime.getRuntime().maxMemory();

            // The memory cache gets one eighth of the VM's maximum heap in bytes; for example, a
            // 268435456-byte (256 MB) limit gives 33554432 bytes, about 32 MB.
            int cacheSize = maxMemory / 8;

            // Disk cache lives in a folder under external storage; RGB_565 uses two bytes per
            // pixel instead of four and drops alpha.
            bitmapUtils = new BitmapUtils(mContext, Environment.getExternalStorageDirectory() + "/zhizihua", cacheSize);
            bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        }
    }

    /**
     * Replaces the list reference and redraws; rows are read from the new list from then on.
     */
    public void setRefresh(List<ArticleListEntity> models) {
        this.searchResultModels = models;
        notifyDataSetChanged();

    }

    /**
     * Maps the entry's type string to a layout kind: "1", "2", "3" and "5" map to themselves, and
     * anything else, including a null type, falls back to 2. Throws if position is outside the
     * list.
     */
    public int getType(int position) {
        String type = searchResultModels.get(position).getType();
        if ("1".equals(type)) {
            topic_type = 1;
        } else if ("2".equals(type)) {
            topic_type = 2;
        } else if ("3".equals(type)) {
            topic_type = 3;
        } else if ("5".equals(type)) {
            topic_type = 5;
        } else {
            topic_type = 2;
        }
        return topic_type;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return searchResultModels != null && !searchResultModels.isEmpty() ? searchResultModels
                .size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and a position below getCount.
        return searchResultModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids refer to slots, not to entries, across setRefresh.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Types 2 and 5 share the picture article layout, 3 uses the user post layout and 1 the
        // search result layout; getType returns nothing else, so exactly one branch runs.
        int type = getType(position);
        mInflater = LayoutInflater.from(mContext);
        if (type == 2 || type == 5) {
            // BaseAdapter's default getItemViewType returns 0 for every row, so a recycled view of
            // any of the three layouts can arrive here; one whose tag is a different holder class
            // is dropped.
            if ((convertView != null)
                    && (!convertView.getTag().getClass().isInstance(topicHolder)))
                convertView = null;
            if (convertView == null) {
                // Inflating with a null parent means the row root's layout params from the XML are
                // not applied.
                convertView = mInflater.inflate(
                        R.layout.adapter_maintopic_two_article, null);
                // 找到控件
                topicHolder = new ArticleHolder();
                topicHolder.iv_bg = (ImageView) convertView
                        .findViewById(R.id.iv_bg);
                topicHolder.tv_title = (TextView) convertView
                        .findViewById(R.id.tv_title);
                topicHolder.tv_uname = (TextView) convertView
                        .findViewById(R.id.tv_uname);
                topicHolder.tv_eye = (TextView) convertView
                        .findViewById(R.id.tv_eye);
                convertView.setTag(topicHolder);
            } else {
                topicHolder = (ArticleHolder) convertView.getTag();
            }

            // Every field is rebound on each call, so a recycled row never keeps the previous
            // entry's text.
            topicHolder.tv_uname.setText(searchResultModels.get(position).getUname());
            topicHolder.tv_eye.setText(searchResultModels.get(position).getLooknum());
            topicHolder.tv_title.setText(searchResultModels.get(position).getTitle());

            // Glide replaces any pending load on this ImageView, so a recycled row does not end up
            // with the previous entry's picture.
            Glide.with(mContext)
                    .load(searchResultModels.get(position).getTitleimg())
                    .centerCrop()
                    .into(topicHolder.iv_bg);
        } else if (type == 3) {
            // Same fit test as above, against the user post holder.
            if ((convertView != null)
                    && (!convertView.getTag().getClass().isInstance(headHolder)))
                convertView = null;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.adapter_maintopic_two_user, null);
                // 找到控件
                headHolder = new UserTopicHolder();
                headHolder.img_round = (CircleImageView) convertView
                        .findViewById(R.id.img_round);
                headHolder.tv_detail = (TextView) convertView
                        .findViewById(R.id.tv_detail);
                headHolder.tv_active = (TextView) convertView
                        .findViewById(R.id.tv_active);
                headHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
                headHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                headHolder.tv_text1 = (TextView) convertView.findViewById(R.id.tv_text1);
                headHolder.tv_text2 = (TextView) convertView.findViewById(R.id.tv_text2);
                headHolder.tv_text3 = (TextView) convertView.findViewById(R.id.tv_text3);
                headHolder.tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
                headHolder.iv_jb = (ImageView) convertView.findViewById(R.id.iv_jb);
                headHolder.ju_bao_textview = (TextView) convertView.findViewById(R.id.ju_bao_textview);
                headHolder.level_text = (TextView) convertView.findViewById(R.id.level_text);
                convertView.setTag(headHolder);
            } else {
                headHolder = (UserTopicHolder) convertView.getTag();
            }
            // A failed avatar load shows the default drawable instead.
            Glide.with(mContext)
                    .load(searchResultModels.get(position).getAvatar())
                    .error(R.drawable.main_moren)
                    .into(headHolder.img_round);

            headHolder.tv_detail.setText(searchResultModels.get(position).getContent());
            headHolder.tv_text.setText(searchResultModels.get(position).getCreate_time());
            headHolder.tv_text1.setText(searchResultModels.get(position).getLooknum());
            headHolder.tv_text2.setText(searchResultModels.get(position).getReplynum());
            headHolder.tv_name.setText(searchResultModels.get(position).getUname());
            headHolder.tv_grade.setText(searchResultModels.get(position).getLevel());
            headHolder.tv_active.setText(searchResultModels.get(position).getClassname());
            // New listeners are attached on every bind, each holding the entry object for this
            // position, so a click acts on the entry that was bound when it happened.
            headHolder.tv_text3.setOnClickListener(new MyCollectOnClickListener(position, searchResultModels.get(position)));
            headHolder.ju_bao_textview.setOnClickListener(new MyJuBaoOnClickListener(position, searchResultModels.get(position)));


            // isCollect 1 shows the selected icon, and any other value shows the unselected one.
            // setBounds is needed because setCompoundDrawables draws nothing for a drawable with
            // empty bounds, unlike the WithIntrinsicBounds variant.
            if (searchResultModels.get(position).getIsCollect() == 1) {
                Drawable nav_up = mContext.getResources().getDrawable(R.drawable.icon_collect_select);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                headHolder.tv_text3.setCompoundDrawables(null, nav_up, null, null);
            } else {
                Drawable nav_up = mContext.getResources().getDrawable(R.drawable.icon_collect_unselect);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                headHolder.tv_text3.setCompoundDrawables(null, nav_up, null, null);
            }

        } else if (type == 1) {
            // Same fit test, against the search result holder.
            if ((convertView != null)
                    && (!convertView.getTag().getClass().isInstance(resultArticleHolder)))
                convertView = null;
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.adapter_search_result_article, null);
                // 找到控件
                resultArticleHolder = new ResultArticleHolder();
                resultArticleHolder.content_text = (TextView) convertView
                        .findViewById(R.id.content_text);
                resultArticleHolder.headImage = (ImageView) convertView
                        .findViewById(R.id.head_image);
                resultArticleHolder.topic_time_text = (TextView) convertView
                        .findViewById(R.id.topic_time_text);
                resultArticleHolder.topic_focus_text = (TextView) convertView
                        .findViewById(R.id.topic_focus_text);
                resultArticleHolder.topic_comment_text = (TextView) convertView
                        .findViewById(R.id.topic_comment_text);
                resultArticleHolder.topic_from_text = (TextView) convertView
                        .findViewById(R.id.topic_from_text);
                resultArticleHolder.topic_collect_text = (TextView) convertView
                        .findViewById(R.id.topic_collect_text);
                convertView.setTag(resultArticleHolder);
            } else {
                resultArticleHolder = (ResultArticleHolder) convertView
                        .getTag();
            }
            resultArticleHolder.content_text.setText(searchResultModels.get(position).getTitle());
            resultArticleHolder.topic_time_text.setText(searchResultModels.get(position).getCreate_time());
            resultArticleHolder.topic_focus_text.setText(searchResultModels.get(position).getLooknum());
            resultArticleHolder.topic_comment_text.setText(searchResultModels.get(position).getReplynum());
            resultArticleHolder.topic_from_text.setText(searchResultModels.get(position).getClassname());
            resultArticleHolder.topic_collect_text.setOnClickListener(new MyCollectOnClickListener(position, searchResultModels.get(position)));
            // The avatar here goes through BitmapUtils with its memory and disk cache rather than
            // Glide.
            bitmapUtils.display(resultArticleHolder.headImage, searchResultModels.get(position).getAvatar());
            if (searchResultModels.get(position).getIsCollect() == 1) {
                Drawable nav_up = mContext.getResources().getDrawable(R.drawable.icon_collect_select);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                resultArticleHolder.topic_collect_text.setCompoundDrawables(null, nav_up, null, null);
            } else {
                Drawable nav_up = mContext.getResources().getDrawable(R.drawable.icon_collect_unselect);
                nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                resultArticleHolder.topic_collect_text.setCompoundDrawables(null, nav_up, null, null);
            }
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {

        // Three row kinds, matching the three layouts getView inflates.
        return 3;
    }


    /**
     * View references for the user post row, stored in the row's tag so findViewById runs only
     * when a row is inflated.
     */
    static class UserTopicHolder {

        CircleImageView img_round;
        TextView tv_detail, tv_active, tv_text, tv_name, tv_text1, tv_text2, tv_text3, ju_bao_textview, tv_grade, level_text;
        ImageView iv_clock, iv_clock1, iv_clock2, iv_clock3, iv_jb;
    }

    /**
     * View references for the picture article row used by types 2 and 5.
     */
    static class ArticleHolder {

        TextView tv_title, tv_uname, tv_eye;
        ImageView iv_bg;

    }

    /**
     * View references for the search result row used by type 1.
     */
    static class ResultArticleHolder {
        TextView content_text;
        ImageView headImage;
        TextView topic_time_text;
        TextView topic_focus_text;
        TextView topic_comment_text;
        TextView topic_from_text;
        TextView topic_collect_text;
    }

    /**
     * Toggles the collected state of one entry. Both directions post the same form to the same
     * endpoint. The entry's isCollect value before the call decides which success text is shown
     * and which value is written back.
     */
    public class MyCollectOnClickListener implements View.OnClickListener {
        private int position;
        private Bundle collectMap;
        private ArticleListEntity model;

        public MyCollectOnClickListener(int position, ArticleListEntity model) {
            this.position = position;
            this.model = model;
            // One Bundle per listener is refilled on each click, so repeated clicks overwrite the
            // same keys.
            collectMap = new Bundle();
        }

        @Override
        public void onClick(View v) {
            // When SharpUtils.isNotUidAndKey returns false, no request is made and the Handler
            // opens the login dialog.
            if (!SharpUtils.isNotUidAndKey(mContext)) {
                Message message = new Message();
                message.what = 21;
                message.obj = "请先登录";
                mMMHandler.sendMessage(message);
            } else {
                // Form fields are read on the main thread before the worker starts, so the request
                // carries the key and uid stored at click time.
                collectMap.putString("utype", String.valueOf(1));
                collectMap.putString("type", model.getTopictypeid());
                collectMap.putString("aid", model.getAid());
                collectMap.putString("key", SharpUtils.getUserKey(mContext));
                collectMap.putString("uid", SharpUtils.getUserId(mContext));
                // Each click starts its own thread for the network call; results reach the UI only
                // through mMMHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Message mess = Message.obtain();
                            // isCollect 1 takes the undo path and 0 the collect path; any other
                            // value sends no request and no message.
                            if (model.getIsCollect() == 1) {
                                JSONObject mJsonObject = HttpUtil.getJSONByPost(
                                        NetConfig.TOPIC_TYPE_COLLECT, collectMap, 0);
                                if (mJsonObject == null) {
                                    mess.obj = "网络或服务器异常";
                                    mess.what = 25;
                                    mMMHandler.sendMessage(mess);
                                } else if (mJsonObject.has("code") && mJsonObject.getInt("code") == 0) {
                                    // Writes to the captured model, not to whatever entry now sits
                                    // at the bound position.
                                    model.setIsCollect(0);
                                    mess.obj = "取消收藏";
                                    mess.what = 23;
                                    mMMHandler.sendMessage(mess);
                                } else {
                                    // getString throws if "msg" is absent; the catch below then
                                    // shows a generic error.
                                    mess.obj = mJsonObject.getString("msg");
                                    mess.what = 20;
                                    mMMHandler.sendMessage(mess);
                                }
                            } else if (model.getIsCollect() == 0) {
                                JSONObject mJsonObject = HttpUtil.getJSONByPost(NetConfig.TOPIC_TYPE_COLLECT, collectMap, 0);
                                if (mJsonObject == null) {
                                    mess.obj = "网络或服务器异常";
                                    mess.what = 25;
                                    mMMHandler.sendMessage(mess);
                                } else if (mJsonObject.has("code")
                                        && mJsonObject.getInt("code") == 0) {
                                    // Written on the worker thread before the message is sent, so
                                    // the main thread sees the new value when case 23 redraws the
                                    // rows.
                                    model.setIsCollect(1);
                                    mess.obj = "收藏成功";
                                    mess.what = 23;
                                    mMMHandler.sendMessage(mess);
                                } else if (mJsonObject.has("code")
                                        && mJsonObject.getInt("code") == 99) {
                                    mess.obj = "您还未登录";
                                    mess.what = 21;
                                    mMMHandler.sendMessage(mess);
                                } else {
                                    mess.obj = mJsonObject.getString("msg");
                                    mess.what = 20;
                                    mMMHandler.sendMessage(mess);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure here, JSON errors included, prints a trace and shows a
                            // generic error to the user.
                            e.printStackTrace();
                            Message errMess = Message.obtain();
                            errMess.obj = "网络或服务器异常";
                            errMess.what = 25;
                            mMMHandler.sendMessage(errMess);
                        }
                    }
                }).start();
            }
        }

    }

    /**
     * Reports one entry. It uses the same login check and form fields as collecting, posts them to
     * the report endpoint and leaves the entry unchanged.
     */
    public class MyJuBaoOnClickListener implements View.OnClickListener {
        private int position;
        private Bundle collectMap;
        private ArticleListEntity model;

        public MyJuBaoOnClickListener(int position, ArticleListEntity model) {
            this.position = position;
            this.model = model;
            collectMap = new Bundle();
        }

        @Override
        public void onClick(View v) {
            if (!SharpUtils.isNotUidAndKey(mContext)) {
                Message message = Message.obtain();
                message.what = 21;
                // Empty text, since case 21 opens the dialog and does not read msg.obj.
                message.obj = "";
                mMMHandler.sendMessage(message);
            } else {
                collectMap.putString("key", SharpUtils.getUserKey(mContext));
                collectMap.putString("uid", SharpUtils.getUserId(mContext));
                collectMap.putString("utype", String.valueOf(1));
                collectMap.putString("type", model.getTopictypeid());
                collectMap.putString("aid", model.getAid());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Message mess = Message.obtain();
                            JSONObject mJsonObject = HttpUtil.getJSONByPost(
                                    NetConfig.JU_BAO_API, collectMap, 0);
                            if (mJsonObject == null) {
                                mess.obj = "网络或服务器异常";
                                mess.what = 25;
                                mMMHandler.sendMessage(mess);
                            } else if (mJsonObject.has("code") && mJsonObject.getInt("code") == 0) {
                                mess.obj = "举报成功";
                                mess.what = 24;
                                mMMHandler.sendMessage(mess);
                            } else if (mJsonObject.has("code") && mJsonObject.getInt("code") == 99) {
                                mess.obj = "您还未登录";
                                mess.what = 21;
                                mMMHandler.sendMessage(mess);
                            } else {
                                mess.obj = mJsonObject.getString("msg");
                                mess.what = 20;
                                mMMHandler.sendMessage(mess);
                            }
                        } catch (Exception e) {
                            // Failures here print a stack trace and send no message, so the user
                            // sees nothing.
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Runs on the main looper, so worker threads can hand it results that touch views.
     * handleMessage casts obj to String, so every sender puts a String there.
     */
    private Handler mMMHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            // Cases 20, 24 and 25 only show the text. Case 21 ignores the text and opens the login
            // dialog. Case 23 also redraws the rows so the collect icon follows the updated
            // isCollect.
            switch (msg.what) {
                case 20:
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    break;
                case 21: // 请先登录
                    createDialogSettingWifi();
                    break;
                case 23:
                    notifyDataSetChanged();
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    break;
                case 24:
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    break;
                case 25:
                    Toast.makeText(mContext, result, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds a two-button dialog: one button dismisses it, the other dismisses it and opens
     * MyLoginActivity. mContext must be able to host a window, such as an Activity, for show() to
     * succeed.
     */
    private void createDialogSettingWifi() {
        final Dialog dialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_common_my, null);
        ((TextView) dialog_view.findViewById(R.id.top_title)).setText("您还没有登录");
        Button fou_button = ((Button) dialog_view.findViewById(R.id.fou_button));
        fou_button.setText("再看看");
        Button go_login = ((Button) dialog_view.findViewById(R.id.go_login));
        go_login.setText("去登录");
        dialog.setContentView(dialog_view);
        fou_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        go_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mContext.startActivity(new Intent(mContext, MyLoginActivity.class));
            }
        });
        dialog.show();
    }

}
