/*
 * Supplies community posts to a list view, binding each CommunityEntity to a recycled row and
 * giving every row a collect button and a report button. When a button is clicked, the listener
 * checks login state through SharpUtils. It then posts a Bundle of parameters to the server on a
 * worker thread. Each reply becomes a Message numbered 20 to 25, and a Handler on the main looper
 * turns it into a toast, a list refresh or a login prompt dialog. The collect flag is changed on
 * the shared entity on the worker thread, and only then does the Handler refresh the list, so the
 * next getView draws the new icon.
 */
package com.jalvania.exam.ui.main.adpter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvania.exam.model.CommunityEntity;
import com.jalvania.exam.net.HttpUtil;
import com.jalvania.exam.net.NetConfig;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.MyLoginActivity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONObject;

public class CommunityAdapter extends BaseAdapter {
    /**
     * Held by reference and read directly by getCount, getItem and getView, so the caller's list
     * and this adapter always see the same entities.
     */
    private ArrayList<CommunityEntity> datas;
    private Context context;
    /**
     * Bound to the main looper so that toasts, the dialog and notifyDataSetChanged run on the UI
     * thread even though every message is sent from a worker thread. Codes: 20 shows the server's
     * message, 21 opens the login prompt and ignores obj, 23 refreshes and then toasts, 24 reports
     * success, and 25 means no usable reply.
     */
    private Handler mMMHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            String result = (String) msg.obj;
            switch (msg.what) {
                case 20:
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                    break;
                case 21:
                    createDialogSettingWifi();
                    break;
                case 23:
                    // Refreshing first makes getView re-read isCollect, which the worker thread
                    // has already flipped, so the star icon matches the toast.
                    notifyDataSetChanged();
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                    break;
                case 24:
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                    break;
                case 25:
                    Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    public CommunityAdapter(ArrayList<CommunityEntity> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list contents shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // View holder pattern: child views are looked up once per inflated row and kept in the
        // tag, and recycled rows reuse them.
        if (convertView == null) {
            // Inflating with a null root means the layout params on the XML root are not resolved
            // against the parent.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_maintopic_two_user, null);
            holder = new ViewHolder();
            holder.img_round = convertView.findViewById(R.id.img_round);
            holder.tv_detail = convertView.findViewById(R.id.tv_detail);
            holder.tv_active = convertView.findViewById(R.id.tv_active);
            holder.tv_text = convertView.findViewById(R.id.tv_text);
            holder.tv_name = convertView.findViewById(R.id.tv_name);
            holder.tv_text1 = convertView.findViewById(R.id.tv_text1);
            holder.tv_text2 = convertView.findViewById(R.id.tv_text2);
            holder.tv_text3 = convertView.findViewById(R.id.tv_text3);
            holder.tv_grade = convertView.findViewById(R.id.tv_grade);
            holder.iv_jb = convertView.findViewById(R.id.iv_jb);
            holder.ju_bao_textview = convertView.findViewById(R.id.ju_bao_textview);
            holder.level_text = convertView.findViewById(R.id.level_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Glide shows the placeholder until the avatar arrives, caches the source data on disk and
        // skips the transition animation.
        Glide.with(context).load(datas.get(position).getAvatar())
                .placeholder(R.drawable.main_moren)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(holder.img_round);
        holder.tv_detail.setText(datas.get(position).getContent());
        holder.tv_text.setText(datas.get(position).getCreate_time());
        holder.tv_text1.setText(datas.get(position).getLooknum());
        holder.tv_text2.setText(datas.get(position).getReplynum());
        holder.tv_name.setText(datas.get(position).getUname());
        holder.tv_grade.setText(datas.get(position).getLevel());
        holder.tv_active.setText(datas.get(position).getClassname());
        // Fresh listeners are attached on every bind and capture this position's entity, so a
        // recycled row's buttons act on the post it now shows and not the one it showed before.
        holder.tv_text3.setOnClickListener(new MyCollectOnClickListener(position, datas.get(position)));
        holder.ju_bao_textview.setOnClickListener(new MyJuBaoOnClickListener(position, datas.get(position)));
        // A value of 1 means collected; every other value draws the unselected icon.
        if (datas.get(position).getIsCollect() == 1) {
            // 已收藏
            Drawable nav_up = context.getResources().getDrawable(R.drawable.icon_collect_select);
            // setCompoundDrawables does not size the drawable, so its bounds must be set or it
            // would not appear. Here it is sized to its minimum size.
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            holder.tv_text3.setCompoundDrawables(null, nav_up, null, null);
        } else {
            // 未收藏
            Drawable nav_up = context.getResources().getDrawable(R.drawable.icon_collect_unselect);
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            holder.tv_text3.setCompoundDrawables(null, nav_up, null, null);
        }
        return convertView;
    }

    /**
     * Caches one row's child views. Only the fields assigned in getView are filled.
     */
    static class ViewHolder {
        CircleImageView img_round;
        TextView tv_detail;
        TextView tv_active;
        TextView tv_text;
        TextView tv_name;
        TextView tv_text1;
        TextView tv_text2;
        TextView tv_text3;
        TextView tv_grade;
        TextView ju_bao_textview;// 举报按钮
        ImageView iv_jb;
        ImageView iv_clock;
        ImageView iv_clock1;
        ImageView iv_clock2;
        ImageView iv_clock3;
        TextView level_text;
    }

    public class MyCollectOnClickListener implements View.OnClickListener {

        private int position;
        private CommunityEntity model;
        /**
         * Created once per listener and refilled on every click. The same keys are overwritten
         * each time, so repeated clicks do not pile up parameters.
         */
        private Bundle collectMap;

        public MyCollectOnClickListener(int position, CommunityEntity model) {
            this.position = position;
            this.model = model;
            collectMap = new Bundle();
        }

        @Override
        public void onClick(View v) {
            // When isNotUidAndKey returns false, nothing is sent; message 21 opens the login
            // prompt instead.
            if (!SharpUtils.isNotUidAndKey(context)) {
                Message message = new Message();
                message.what = 21;
                message.obj = "请先登录";
                mMMHandler.sendMessage(message);
            } else {
                // A utype of 1 marks the target as a post, and type and aid identify its category
                // and the post itself.
                collectMap.putString("utype", String.valueOf(1));// 帖子
                collectMap.putString("type", model.getTopictypeid());// 分類id
                collectMap.putString("aid", model.getAid());// 帖子id
                collectMap.putString("key", SharpUtils.getUserKey(context));
                collectMap.putString("uid", SharpUtils.getUserId(context));
                // The HTTP call blocks, so it runs off the UI thread. Results come back only
                // through mMMHandler.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Message mess = Message.obtain();
                            // isCollect is read when the thread runs, not when the button was
                            // clicked. If it is neither 1 nor 0, no request is made and no message
                            // is sent.
                            if (model.getIsCollect() == 1) {
                                // 取消收藏
                                JSONObject mJsonObject = HttpUtil.getJSONByPost(NetConfig.TOPIC_TYPE_COLLECT, collectMap, 0);
                                if (mJsonObject == null) {
                                    mess.obj = "网络或服务器异常";
                                    mess.what = 25;
                                    mMMHandler.sendMessage(mess);
                                } else {
                                    // A code of 0 counts as success: the flag is cleared and
                                    // message 23 refreshes the row.
                                    if (mJsonObject.has("code") && mJsonObject.getInt("code") == 0) {
                                        model.setIsCollect(0);
                                        mess.obj = "取消收藏";
                                        mess.what = 23;
                                        mMMHandler.sendMessage(mess);
                                    } else {
                                        // If the reply has no msg field, getString throws, the
                                        // catch below swallows it and the user sees nothing. This
                                        // branch has no code-99 case, so a not-logged-in reply
                                        // ends up here as a plain toast.
                                        mess.obj = mJsonObject.getString("msg");
                                        mess.what = 20;
                                        mMMHandler.sendMessage(mess);
                                    }
                                }
                            } else if (model.getIsCollect() == 0) {
                                //收藏
                                JSONObject mJsonObject = HttpUtil.getJSONByPost(NetConfig.TOPIC_TYPE_COLLECT, collectMap, 0);
                                if (mJsonObject == null) {
                                    mess.obj = "网络或服务器异常";
                                    mess.what = 25;
                                    mMMHandler.sendMessage(mess);
                                } else {
                                    if (mJsonObject.has("code") && mJsonObject.getInt("code") == 0) {
                                        model.setIsCollect(1);
                                        mess.obj = "收藏成功";
                                        mess.what = 23;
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
                                }
                            }
                        } catch (Exception e) {
                            // Failures inside the thread are only logged. No message reaches the
                            // Handler, so the UI stays as it was.
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Reports a post in the same way as the collect listener, but sends to JU_BAO_API and does not
     * change the entity. Success is message 24.
     */
    public class MyJuBaoOnClickListener implements View.OnClickListener {

        private int position;
        private CommunityEntity model;
        private Bundle collectMap;

        public MyJuBaoOnClickListener(int position, CommunityEntity model) {
            this.position = position;
            this.model = model;
            collectMap = new Bundle();
        }

        @Override
        public void onClick(View v) {
            if (!SharpUtils.isNotUidAndKey(context)) {
                Message message = Message.obtain();
                message.what = 21;
                // An empty obj is fine because the Handler ignores obj for code 21.
                message.obj = "";
                mMMHandler.sendMessage(message);
            } else {
                // Same parameter set as the collect request, so the report targets the post by its
                // category and aid.
                collectMap.putString("key", SharpUtils.getUserKey(context));
                collectMap.putString("uid", SharpUtils.getUserId(context));
                collectMap.putString("utype", String.valueOf(1));// 帖子
                collectMap.putString("type", model.getTopictypeid());
                collectMap.putString("aid", model.getAid());
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Message mess = Message.obtain();
                            JSONObject mJsonObject = HttpUtil.getJSONByPost(NetConfig.JU_BAO_API, collectMap, 0);
                            if (mJsonObject == null) {
                                mess.obj = "网络或服务器异常";
                                mess.what = 25;
                                mMMHandler.sendMessage(mess);
                            } else {
                                if (mJsonObject.has("code") && mJsonObject.getInt("code") == 0) {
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
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Builds the login prompt shown for message 21. "再看看" just dismisses it, and "去登录" dismisses
     * it and opens MyLoginActivity.
     */
    private void createDialogSettingWifi() {
        final Dialog dialog = new Dialog(context, R.style.CommonMyDialog);
        // Inflated without a parent because setContentView attaches the view to the dialog below.
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_common_my, null);
        TextView mTextView = dialog_view.findViewById(R.id.top_title);
        mTextView.setText("您还没有登录");
        Button fou_button = dialog_view.findViewById(R.id.fou_button);
        fou_button.setText("再看看");
        Button go_login = dialog_view.findViewById(R.id.go_login);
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
                // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
                // which is not set here, so the adapter must be given an Activity context.
                context.startActivity(new Intent(context, MyLoginActivity.class));
            }
        });
        dialog.show();
    }
}
