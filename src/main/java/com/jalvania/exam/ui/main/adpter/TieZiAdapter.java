/*
 * Binds a list of topic posts to ListView rows. Each row shows the author's avatar and text, view,
 * reply and like counts, a like button, up to three reply previews and an overflow menu for
 * collecting or reporting. setData supplies the list; getView inflates a row or reuses one through
 * its tag-held ViewHolder, fills it and wires click handlers that call zan, ShouCang or juBao.
 * Each of those checks the stored credentials through SharpUtils: if present it sends a Retrofit
 * request, otherwise it shows a login prompt built by createDialog. Successful like and collect
 * responses change the model object in place and call notifyDataSetChanged, so getView redraws
 * every visible row from the changed data.
 */
package com.jalvania.exam.ui.main.adpter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvania.exam.model.ReplyWenZhang;
import com.jalvania.exam.model.TopicDetailModel;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.QuestDetailActivity;
import com.jalvania.exam.ui.expert.utils.ActionItem;
import com.jalvania.exam.ui.expert.utils.TitlePopup;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.main.RetrofitKit;
import com.jalvania.exam.widget.ScrollListview;
import com.jalvania.exam.utils.AnimationLoader;
import com.jalvania.exam.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TieZiAdapter extends BaseAdapter {
    /**
     * Shared by every getView call, so after a bind it points at the holder of the row bound most
     * recently; the click lambdas read from datas, not from this field.
     */
    ViewHolder holder = null;
    private ArrayList<TopicDetailModel.DataBean> datas;
    private Context context;
    /**
     * Holds the most recent prompt built by createDialog; the login-button listeners dismiss
     * through this field, so they close whichever prompt was created last.
     */
    protected Dialog dialog = null;
    private AnimationSet mAnimIn;
    private PingLunAdapter plAdapter;
    private String zannum;

    public TieZiAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference itself, so the in-place edits made by zan and ShouCang
     * change the caller's objects too.
     */
    public void setData(ArrayList<TopicDetailModel.DataBean> listM) {
        this.datas = listM;
        this.plAdapter = plAdapter;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the adapter can be attached to a list before setData
        // is called.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated only when the ListView has no recycled view to offer; the holder
        // is then stored as the view's tag so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_maintopic_two_user1, null);

            holder = new ViewHolder();
            holder.llPingLun = (LinearLayout) convertView.findViewById(R.id.ll_pinglun);
            holder.llDown = (LinearLayout) convertView.findViewById(R.id.ll_down);
            holder.imageView = (CircleImageView) convertView.findViewById(R.id.img_round);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.content = (TextView) convertView.findViewById(R.id.tv_detail);
            holder.time = (TextView) convertView.findViewById(R.id.tv_text);
            holder.looknum = (TextView) convertView.findViewById(R.id.tv_text1);
            holder.pinglunnum = (TextView) convertView.findViewById(R.id.tv_text2);
            holder.zan = (ImageView) convertView.findViewById(R.id.iv_zan);
            holder.zannum = (TextView) convertView.findViewById(R.id.tv_zannum);
            holder.llzan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
            holder.l1 = (LinearLayout) convertView.findViewById(R.id.ll_l1);
            holder.l2 = (LinearLayout) convertView.findViewById(R.id.ll_l2);
            holder.l3 = (LinearLayout) convertView.findViewById(R.id.ll_l3);

            holder.pinglunnum1 = (TextView) convertView.findViewById(R.id.tv_pinglunnum1);

            holder.name1 = (TextView) convertView.findViewById(R.id.tv_name1);
            holder.name2 = (TextView) convertView.findViewById(R.id.tv_name2);
            holder.name3 = (TextView) convertView.findViewById(R.id.tv_name3);

            holder.name11 = (TextView) convertView.findViewById(R.id.tv_name11);
            holder.name22 = (TextView) convertView.findViewById(R.id.tv_name22);
            holder.name33 = (TextView) convertView.findViewById(R.id.tv_name33);

            holder.content1 = (TextView) convertView.findViewById(R.id.tv_content1);
            holder.content2 = (TextView) convertView.findViewById(R.id.tv_content2);
            holder.content3 = (TextView) convertView.findViewById(R.id.tv_content3);

            holder.iv_1 = (ImageView) convertView.findViewById(R.id.iv_1);
            holder.iv_2 = (ImageView) convertView.findViewById(R.id.iv_2);
            holder.iv_3 = (ImageView) convertView.findViewById(R.id.iv_3);



            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The placeholder shows while the avatar loads, and SOURCE caches the downloaded original
        // on disk, not the resized result.
        Glide.with(context).load(datas.get(position).getAvatar())
                .placeholder(R.drawable.main_moren)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(holder.imageView);

        holder.name.setText(datas.get(position).getUname());
        holder.content.setText(datas.get(position).getContent());
        holder.time.setText(datas.get(position).getCreate_time());
        holder.looknum.setText(datas.get(position).getLooknum());
        holder.pinglunnum.setText(datas.get(position).getCountreply());
        holder.zannum.setText(datas.get(position).getThumbnum());

        zannum = datas.get(position).getThumbnum();

        // Recycled rows keep the visibility left by their previous post, so every reply view is
        // hidden first. A reply list longer than three matches none of the size branches below and
        // so keeps the whole reply section hidden.
        holder.llPingLun.setVisibility(View.GONE);
        holder.l1.setVisibility(View.GONE);
        holder.l2.setVisibility(View.GONE);
        holder.l3.setVisibility(View.GONE);
        holder.pinglunnum1.setVisibility(View.GONE);

        if (datas.get(position).getReplyinfo().size() == 0) {
            holder.llPingLun.setVisibility(View.GONE);
            holder.l1.setVisibility(View.GONE);
            holder.l2.setVisibility(View.GONE);
            holder.l3.setVisibility(View.GONE);
            holder.pinglunnum1.setVisibility(View.GONE);
        }
        // With one reply only the first slot and the outer section are shown; for example a post
        // with one reply shows l1 and hides l2, l3 and the view-all line.
        if (datas.get(position).getReplyinfo().size() == 1) {
            holder.llPingLun.setVisibility(View.VISIBLE);
            holder.l1.setVisibility(View.VISIBLE);
            holder.l2.setVisibility(View.GONE);
            holder.l3.setVisibility(View.GONE);
            holder.pinglunnum1.setVisibility(View.GONE);

            // A reply type ending in "1" (such as "1" or "21") hides that reply's icon; any other
            // ending shows it. The same test is repeated for each slot below.
            if (datas.get(position).getReplyinfo().get(0).getReplyutype().endsWith("1")) {
                holder.iv_1.setVisibility(View.GONE);
            } else {
                holder.iv_1.setVisibility(View.VISIBLE);
            }


            holder.name1.setText(datas.get(position).getReplyinfo().get(0).getRuname());
            // The second name in each slot is the post author's name, not a field of the reply, so
            // each preview pairs the replier with the author.
            holder.name11.setText(datas.get(position).getUname());
            holder.content1.setText(datas.get(position).getReplyinfo().get(0).getContent());

        }
        if (datas.get(position).getReplyinfo().size() == 2) {
            holder.llPingLun.setVisibility(View.VISIBLE);
            holder.l3.setVisibility(View.GONE);
            holder.l1.setVisibility(View.VISIBLE);
            holder.l2.setVisibility(View.VISIBLE);
            holder.pinglunnum1.setVisibility(View.GONE);

            if (datas.get(position).getReplyinfo().get(0).getReplyutype().endsWith("1")) {
                holder.iv_1.setVisibility(View.GONE);
            } else {
                holder.iv_1.setVisibility(View.VISIBLE);
            }
            if (datas.get(position).getReplyinfo().get(1).getReplyutype().endsWith("1")) {
                holder.iv_2.setVisibility(View.GONE);
            } else {
                holder.iv_2.setVisibility(View.VISIBLE);
            }

            holder.name1.setText(datas.get(position).getReplyinfo().get(0).getRuname());
            holder.name2.setText(datas.get(position).getReplyinfo().get(1).getRuname());

            holder.name11.setText(datas.get(position).getUname());
            holder.name22.setText(datas.get(position).getUname());

            holder.content1.setText(datas.get(position).getReplyinfo().get(0).getContent());
            holder.content2.setText(datas.get(position).getReplyinfo().get(1).getContent());

        }
        // Only the three-reply case shows the view-all line. Its total comes from the post's reply
        // count, not from the list size, so a count of "25" shows the text for viewing all 25
        // comments.
        if (datas.get(position).getReplyinfo().size() == 3) {
            holder.llPingLun.setVisibility(View.VISIBLE);
            holder.l1.setVisibility(View.VISIBLE);
            holder.l2.setVisibility(View.VISIBLE);
            holder.l3.setVisibility(View.VISIBLE);
            holder.pinglunnum1.setVisibility(View.VISIBLE);

            if (datas.get(position).getReplyinfo().get(0).getReplyutype().endsWith("1")) {
                holder.iv_1.setVisibility(View.GONE);
            } else {
                holder.iv_1.setVisibility(View.VISIBLE);
            }
            if (datas.get(position).getReplyinfo().get(1).getReplyutype().endsWith("1")) {
                holder.iv_2.setVisibility(View.GONE);
            } else {
                holder.iv_2.setVisibility(View.VISIBLE);
            }
            if (datas.get(position).getReplyinfo().get(2).getReplyutype().endsWith("1")) {
                holder.iv_3.setVisibility(View.GONE);
            } else {
                holder.iv_3.setVisibility(View.VISIBLE);
            }


            holder.name1.setText(datas.get(position).getReplyinfo().get(0).getRuname());
            holder.name2.setText(datas.get(position).getReplyinfo().get(1).getRuname());
            holder.name3.setText(datas.get(position).getReplyinfo().get(2).getRuname());

            holder.name11.setText(datas.get(position).getUname());
            holder.name22.setText(datas.get(position).getUname());
            holder.name33.setText(datas.get(position).getUname());

            holder.content1.setText(datas.get(position).getReplyinfo().get(0).getContent());
            holder.content2.setText(datas.get(position).getReplyinfo().get(1).getContent());
            holder.content3.setText(datas.get(position).getReplyinfo().get(2).getContent());

            holder.pinglunnum1.setText("查看全部" + datas.get(position).getCountreply() + "条评论");
        }


        // A new popup is built on every bind. Its first item depends on idcollection: "0" gives
        // collect then report, anything else gives uncollect then report. Index 0 therefore always
        // means toggle, and ShouCang lets the server's reply decide which way it went.
        final TitlePopup titlePopup = new TitlePopup(context, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, "SheQuXiangQingActivity");
        if ("0".equals(datas.get(position).getIdcollection())) {
            titlePopup.cleanAction();
            titlePopup.addAction(new ActionItem("收藏"));
            titlePopup.addAction(new ActionItem("举报"));
        } else {
            titlePopup.cleanAction();
            titlePopup.addAction(new ActionItem("取消收藏"));
            titlePopup.addAction(new ActionItem("举报"));
        }
        titlePopup.setItemOnClickListener((item, index) -> {
            switch (index) {
                case 0://收藏
                    // aid, type and usertype are kept as strings and parsed here, so a non-numeric
                    // value throws NumberFormatException when the item is tapped.
                    ShouCang(titlePopup,
                            Integer.valueOf(datas.get(position).getAid()),
                            Integer.valueOf(datas.get(position).getType()),
                            Integer.valueOf(datas.get(position).getUsertype()),
                            position
                    );
                    break;
                case 1://举报
                    juBao(
                            Integer.valueOf(datas.get(position).getAid()),
                            Integer.valueOf(datas.get(position).getType()),
                            Integer.valueOf(datas.get(position).getUsertype())
                    );
                    break;
                default:
                    break;
            }
        });

        // Any idfavor other than "0" counts as already liked and shows the green icon and count
        // colour.
        if (!"0".equals(datas.get(position).getIdfavor())) {
            holder.zan.setImageResource(R.drawable.icon_dianzanyes);
            holder.zannum.setTextColor(context.getResources().getColor(R.color.common_green));
        } else {
            holder.zan.setImageResource(R.drawable.icon_dianzanno);
            holder.zannum.setTextColor(context.getResources().getColor(R.color.common_text_color_3));
        }

        // Passes the like count read at tap time; zan adds one to this value on success instead of
        // re-reading the model.
        holder.llzan.setOnClickListener(v -> zan(Integer.valueOf(datas.get(position).getAid()),
                Integer.valueOf(datas.get(position).getType()), position,datas.get(position).getThumbnum()));

        // Only the down arrow opens the popup built for this bind, whose menu text matches the
        // collect state at bind time.
        holder.llDown.setOnClickListener(v -> {
            titlePopup.show(v);
        });


        // Tapping the reply previews opens QuestDetailActivity with the post's aid passed unparsed
        // as the "id" extra.
        holder.llPingLun.setOnClickListener(v -> {
            Intent intent = new Intent(context,QuestDetailActivity.class);
            intent.putExtra("id", datas.get(position).getAid());
            context.startActivity(intent);
        });

        return convertView;
    }


    /**
     * Sends a report for the post when credentials are stored; the stored user id must be numeric
     * because it is parsed before the request.
     */
    public void juBao(int aid, int type, int usetype) {
        if (SharpUtils.isNotUidAndKey(context)) {
            String uid = SharpUtils.getUserId(context);
            String key = SharpUtils.getUserKey(context);
            Call<ReplyWenZhang> replyWenZhangCall = RetrofitKit.getApiManager().WenZhangJuBao(Integer.valueOf(uid), key, aid, type, usetype);
            replyWenZhangCall.enqueue(new Callback<ReplyWenZhang>() {
                @Override
                public void onResponse(Call<ReplyWenZhang> call, Response<ReplyWenZhang> response) {
                    if (response.isSuccessful()) {
                        // A body code of 0 shows the success toast and any other code is treated
                        // as a repeat report. A non-2xx response shows nothing at all, and only a
                        // transport failure reaches onFailure.
                        if (response.body().getCode() == 0) {
                            ToastUtils.shortshow(context, "举报成功");
                        } else {
                            ToastUtils.shortshow(context, "已经举报过了");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReplyWenZhang> call, Throwable t) {
                    ToastUtils.shortshow(context, "举报失败");
                }
            });

        } else {
            // Without credentials the prompt's right button opens MyLoginActivity and then closes
            // the prompt; the left button only closes it.
            createDialog("您还没有登录", "再看看", "去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MyLoginActivity.class));
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }


    /**
     * Likes a post and updates its row locally without reloading the list. postion selects the
     * model object and num is the like count it had when tapped.
     */
    private void zan(int aid, int type,int postion,String num) {
        if (SharpUtils.isNotUidAndKey(context)) {
            String uid = SharpUtils.getUserId(context);
            String key = SharpUtils.getUserKey(context);
            // The model object is taken before the request is sent, so the callback updates that
            // same object even if the row's position is later bound to another post.
            final TopicDetailModel.DataBean item = datas.get(postion);
            Call<ReplyWenZhang> replyWenZhangCall = RetrofitKit.getApiManager().WenZhangDianZan(Integer.valueOf(uid), key, Integer.valueOf(aid), Integer.valueOf(type));
            replyWenZhangCall.enqueue(new Callback<ReplyWenZhang>() {
                @Override
                public void onResponse(Call<ReplyWenZhang> call, Response<ReplyWenZhang> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getCode() == 0) {
                            item.setIdfavor("1");
                            // The count is rebuilt from the value passed in, so "12" becomes "13".
                            // num must parse as an integer, or the success path throws inside the
                            // callback.
                            item.setThumbnum((String.valueOf(Integer.valueOf(num) + 1)));
                            notifyDataSetChanged();
                            ToastUtils.shortshow(context, "点赞成功");
                        } else {
                            // Any nonzero code is shown as already liked, and the model is left
                            // unchanged.
                            ToastUtils.shortshow(context,"您已经赞过");
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReplyWenZhang> call, Throwable t) {
                    ToastUtils.shortshow(context, "点赞失败");
                }
            });

        } else {
            createDialog("您还没有登录", "再看看", "去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MyLoginActivity.class));
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Toggles collection of a post and keeps the model and the given popup's menu in step with the
     * server's answer. positon is an index into datas and is read again inside the callback.
     */
    public void ShouCang(TitlePopup mTitlePopup, int aid, int type, int usertype, int positon) {
        if (SharpUtils.isNotUidAndKey(context)) {
            String uid = SharpUtils.getUserId(context);
            String key = SharpUtils.getUserKey(context);
            Call<ReplyWenZhang> wenZhangCall = RetrofitKit.getApiManager().WenZhangShouCang(Integer.valueOf(uid), Integer.valueOf(aid),
                    Integer.valueOf(type), key, Integer.valueOf(usertype));

            wenZhangCall.enqueue(new Callback<ReplyWenZhang>() {
                @Override
                public void onResponse(Call<ReplyWenZhang> call, Response<ReplyWenZhang> response) {
                    if (response.isSuccessful()) {
                        if (response.body().getCode() == 0) {
                            //收藏
                            String msg = response.body().getMsg();
                            // The direction is read from the message text: only the exact
                            // collect-success message marks the post collected and switches the
                            // menu to uncollect. Any other message with code 0 is taken as an
                            // uncollect, so the post is reset to "0" and the menu to collect.
                            if (msg.equals("收藏成功")) {

                                datas.get(positon).setIdcollection("1");

                                mTitlePopup.cleanAction();
                                mTitlePopup.addAction(new ActionItem("取消收藏"));
                                mTitlePopup.addAction(new ActionItem("举报"));
                                // The redraw rebuilds each visible row's popup from the updated
                                // idcollection, so the menu edits above matter only for this popup
                                // if it is still shown.
                                notifyDataSetChanged();
                            } else {
                                datas.get(positon).setIdcollection("0");

                                mTitlePopup.cleanAction();
                                mTitlePopup.addAction(new ActionItem("收藏"));
                                mTitlePopup.addAction(new ActionItem("举报"));
                                notifyDataSetChanged();
                            }
                            // The server's own message is shown as the toast in both directions,
                            // as it is for a nonzero code below.
                            ToastUtils.shortshow(context, msg);
                        } else {
                            ToastUtils.shortshow(context, response.body().getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReplyWenZhang> call, Throwable t) {
                    ToastUtils.shortshow(context, "收藏失败");
                }
            });
        } else {
            createDialog("您还没有登录", "再看看", "去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, MyLoginActivity.class));
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Builds and shows a two-button prompt and replaces the dialog field with it. The left button
     * always just dismisses; the right button runs the given listener, which must close the prompt
     * itself if it should disappear.
     */
    protected void createDialog(String message, String left, String right,
                                View.OnClickListener onClickListener) {
        dialog = new Dialog(context, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_common_my, null);

        // The entrance animation is started on the content view before it is attached, so it runs
        // once the dialog is shown.
        mAnimIn = AnimationLoader.getInAnimation(context);
        dialog_view.startAnimation(mAnimIn);

        TextView textView = (TextView) dialog_view.findViewById(R.id.top_title);
        textView.setText(message);

        Button fou_button = (Button) dialog_view.findViewById(R.id.fou_button);
        fou_button.setText(left);
        Button go_login = (Button) dialog_view.findViewById(R.id.go_login);
        go_login.setText(right);

        dialog.setContentView(dialog_view);

        fou_button.setOnClickListener(v -> dialog.dismiss());
        go_login.setOnClickListener(onClickListener);
        dialog.show();
    }

    /**
     * Caches the row's child views so a recycled row is filled without searching its layout again.
     * The numbered fields form three reply slots: a container, the replier's name, the author's
     * name, the reply text and an icon for each.
     */
    static class ViewHolder {
        ImageView zan;
        TextView zannum;
        CircleImageView imageView;
        TextView name;
        CheckBox shoucang;
        ScrollListview listView;
        TextView content;
        TextView time;
        TextView looknum;
        TextView pinglunnum;

        private LinearLayout llDown;

        private LinearLayout llzan;
        private LinearLayout llPingLun;
        //下面的条目

        private LinearLayout l1; //第一条评论
        private LinearLayout l2; // 第二条评论
        private LinearLayout l3; // 第三条评论

        private TextView pinglunnum1; //查看全部评论
        /**
         * name1 to name3 take the replier of each slot, and name11 to name33 take the post author.
         */
        private TextView name1;
        private TextView name2;
        private TextView name3;
        private TextView name11;
        private TextView name22;
        private TextView name33;
        private TextView content1;
        private TextView content2;
        private TextView content3;
        /**
         * Each icon is shown or hidden per reply according to whether the reply type ends in "1".
         */
        private ImageView iv_1,iv_2,iv_3;
    }
}
