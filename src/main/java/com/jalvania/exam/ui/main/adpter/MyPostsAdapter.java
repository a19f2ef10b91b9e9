/*
 * Shows a list of the user's own posts, each with avatar, text, counters, up to three reply rows
 * and a like button. The hosting screen hands over the list with setData; getView then binds each
 * row through a cached ViewHolder. Tapping a row's like area calls zan, which sends the like
 * request when login data is present and otherwise opens the login dialog built by createDialog.
 * On a successful like, zan updates the clicked entity in place and calls notifyDataSetChanged, so
 * the row is rebound and shows the new count and icon.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jalvania.exam.model.MyPostsModel;
import com.jalvania.exam.model.ReplyWenZhang;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.expert.utils.ActionItem;
import com.jalvania.exam.ui.expert.utils.TitlePopup;
import com.jalvania.exam.ui.main.MyLoginActivity;
import com.jalvania.exam.ui.main.RetrofitKit;
import com.jalvania.exam.utils.AnimationLoader;
import com.jalvania.exam.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyPostsAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MyPostsModel.DataEntity> datas;
    /**
     * Shared slot for the holder of the row being bound; getView reassigns it on every call, so it
     * only means something inside one getView run.
     */
    ViewHolder holder = null;
    /**
     * Holds the dialog most recently created by createDialog, so the buttons' listeners can
     * dismiss it.
     */
    protected Dialog dialog = null;
    private AnimationSet mAnimIn;
    /**
     * A single popup shared by all rows; getView rebuilds its actions for each row it binds.
     */
    private TitlePopup titlePopup;
    private String zannum;
    private PingLunAdapter plAdapter;
    public MyPostsAdapter(Context context) {


        // Built from the constructor parameter with wrap-content width and height, before
        // this.context is assigned.
        titlePopup = new TitlePopup(context, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, "SheQuXiangQingActivity");

        this.context = context;
    }

    /**
     * Stores the caller's list reference and does not refresh the list; the caller must call
     * notifyDataSetChanged afterwards.
     */
    public void setData(ArrayList<MyPostsModel.DataEntity> datas) {
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView asks for no rows before setData is called.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // No null check here, unlike getCount; it is only safe once setData has supplied a list.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Inflates and looks up the child views only for a new row; recycled rows reuse the holder
        // stored in the view's tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_maintopic_two_user2, null);
            holder = new ViewHolder();


            holder.llPingLun = (LinearLayout) view.findViewById(R.id.ll_pinglun);
            holder.imageView = (CircleImageView) view.findViewById(R.id.img_round);
            holder.name = (TextView) view.findViewById(R.id.tv_name);
            holder.content = (TextView) view.findViewById(R.id.tv_detail);
            holder.time = (TextView) view.findViewById(R.id.tv_text);
            holder.looknum = (TextView) view.findViewById(R.id.tv_text1);
            holder.pinglunnum = (TextView) view.findViewById(R.id.tv_text2);
            holder.zan = (ImageView) view.findViewById(R.id.iv_zan);
            holder.zannum = (TextView) view.findViewById(R.id.tv_zannum);
            holder.llzan = (LinearLayout) view.findViewById(R.id.ll_zan);
            //最多三条回复的行
            holder.l1 = (LinearLayout) view.findViewById(R.id.ll_l1);
            holder.l2 = (LinearLayout) view.findViewById(R.id.ll_l2);
            holder.l3 = (LinearLayout) view.findViewById(R.id.ll_l3);
            holder.pinglunnum1 = (TextView) view.findViewById(R.id.tv_pinglunnum1);
            //回复人
            holder.name1 = (TextView) view.findViewById(R.id.tv_name1);
            holder.name2 = (TextView) view.findViewById(R.id.tv_name2);
            holder.name3 = (TextView) view.findViewById(R.id.tv_name3);
            //发帖人
            holder.name11 = (TextView) view.findViewById(R.id.tv_name11);
            holder.name22 = (TextView) view.findViewById(R.id.tv_name22);
            holder.name33 = (TextView) view.findViewById(R.id.tv_name33);

            holder.content1 = (TextView) view.findViewById(R.id.tv_content1);
            holder.content2 = (TextView) view.findViewById(R.id.tv_content2);
            holder.content3 = (TextView) view.findViewById(R.id.tv_content3);

            holder.iv_1 = (ImageView) view.findViewById(R.id.iv_1);
            holder.iv_2 = (ImageView) view.findViewById(R.id.iv_2);
            holder.iv_3 = (ImageView) view.findViewById(R.id.iv_3);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The placeholder shows while the avatar loads or when it cannot be loaded;
        // DiskCacheStrategy.SOURCE caches the downloaded original image.
        Glide.with(context).load(datas.get(position).getAvatar()).placeholder(R.drawable.main_moren).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imageView);
        holder.name.setText(datas.get(position).getUname());
        holder.content.setText(datas.get(position).getContent());
        holder.time.setText(datas.get(position).getCreate_time());
        holder.looknum.setText(datas.get(position).getLooknum());
        holder.pinglunnum.setText(datas.get(position).getCountreply());
        holder.zannum.setText(datas.get(position).getThumbnum());
        zannum = datas.get(position).getThumbnum();
        // Every reply row and the "view all" label are hidden first, so a recycled view never
        // keeps rows from the post it showed before. A reply count above three matches none of the
        // branches below, so all rows stay hidden.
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
        // With one reply only the first row shows. Its author name goes in name1, the post author
        // in name11, and the reply text in content1.
        if (datas.get(position).getReplyinfo().size() == 1) {
            holder.llPingLun.setVisibility(View.VISIBLE);
            holder.l1.setVisibility(View.VISIBLE);
            holder.l2.setVisibility(View.GONE);
            holder.l3.setVisibility(View.GONE);
            holder.pinglunnum1.setVisibility(View.GONE);
            // iv_1 is hidden when the reply's replyutype ends with "1" and shown otherwise; the
            // same rule drives iv_2 and iv_3 below.
            if (datas.get(position).getReplyinfo().get(0).getReplyutype().endsWith("1")) {
                holder.iv_1.setVisibility(View.GONE);
            } else {
                holder.iv_1.setVisibility(View.VISIBLE);
            }
            holder.name1.setText(datas.get(position).getReplyinfo().get(0).getRuname());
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
        // With three replies all three rows show, plus a label that builds its text from the
        // post's total reply count. For example, a countreply of "15" gives 查看全部15条评论 ("view all
        // 15 comments").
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

        // idcollection 0 gives the actions 收藏 (collect) and 举报 (report); any other value gives
        // 取消收藏 (remove from collection) and 举报. Because the popup is shared, its actions always
        // match the row bound last.
        if (datas.get(position).getIdcollection() == 0) {
            titlePopup.cleanAction();
            titlePopup.addAction(new ActionItem("收藏"));
            titlePopup.addAction(new ActionItem("举报"));


        } else {
            titlePopup.cleanAction();
            titlePopup.addAction(new ActionItem("取消收藏"));
            titlePopup.addAction(new ActionItem("举报"));
        }
        // A non-zero idfavor shows the liked icon with green count text; 0 shows the unliked icon
        // with the standard grey-text colour.
        if (datas.get(position).getIdfavor() != 0) {
            holder.zan.setImageResource(R.drawable.icon_dianzanyes);
            holder.zannum.setTextColor(context.getResources().getColor(R.color.common_green));
        } else {
            holder.zan.setImageResource(R.drawable.icon_dianzanno);
            holder.zannum.setTextColor(context.getResources().getColor(R.color.common_text_color_3));
        }


        // A new listener is set on each bind, so a recycled view always acts on its current
        // position. aid and type are parsed with Integer.valueOf, so non-numeric values throw
        // NumberFormatException when the user taps.
        holder.llzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zan(Integer.valueOf(datas.get(position).getAid()), Integer.valueOf(datas.get(position).getType()), position, datas.get(position).getThumbnum());
            }
        });


        return view;
    }

    static class ViewHolder {
        CircleImageView imageView;
        TextView name;
        TextView content;
        TextView time;
        TextView looknum;
        TextView pinglunnum;
        ImageView zan;
        TextView zannum;
        private LinearLayout llPingLun, l1, l2, l3, llzan;
        ImageView iv_1, iv_2, iv_3;
        private TextView pinglunnum1, name1, name2, name3;
        private TextView name11, name22, name33;
        TextView content1, content2, content3;
    }

    /**
     * Sends the like request for article aid of the given type. num is the like count shown when
     * the tap happened, and it is used to compute the new count.
     */
    private void zan(final int aid, int type, final int position, final String num) {
        // Only when this check returns true are the stored user id and key read and the request
        // sent; otherwise the login prompt is shown.
        if (SharpUtils.isNotUidAndKey(context)) {
            String uid = SharpUtils.getUserId(context);
            String key = SharpUtils.getUserKey(context);
            // The entity is captured before the asynchronous call, so the response updates the
            // post that was tapped even if the list changes meanwhile.
            final MyPostsModel.DataEntity item = datas.get(position);
            Call<ReplyWenZhang> replyWenZhangCall = RetrofitKit.getApiManager().WenZhangDianZan(Integer.valueOf(uid), key, aid, type);
            replyWenZhangCall.enqueue(new Callback<ReplyWenZhang>() {
                @Override
                public void onResponse(Call<ReplyWenZhang> call, Response<ReplyWenZhang> response) {
                    // A response that is not HTTP-successful is ignored without any message; only
                    // a body code of 0 counts as a successful like.
                    if (response.isSuccessful()) {

                        if (response.body().getCode() == 0) {
                            item.setIdfavor(1);
                            // The new count is computed from num, not re-read from the item: "12"
                            // becomes "13". A non-numeric num throws here. notifyDataSetChanged
                            // then rebinds the row with the liked icon and the new count.
                            item.setThumbnum(String.valueOf(Integer.valueOf(num) + 1));
                            notifyDataSetChanged();
                            ToastUtils.shortshow(context, response.body().getMsg());
                        } else {
                            ToastUtils.shortshow(context, response.body().getMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ReplyWenZhang> call, Throwable t) {
                    // Network or conversion failures show a fixed message meaning "like failed".
                    ToastUtils.shortshow(context, "点赞失败");
                }
            });
        } else {
            createDialog("您还没有登录", "再看看", "去登录", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The login button opens MyLoginActivity and dismisses the dialog stored in
                    // the field.
                    context.startActivity(new Intent(context, MyLoginActivity.class));
                    if (dialog != null)
                        dialog.dismiss();

                }
            });
        }

    }
    /**
     * Builds and shows a two-button dialog with CommonMyDialog style. str1 is the title,
     * button_finish labels the button that only closes the dialog, and button_restart labels the
     * button wired to onClickListener.
     */
    protected void createDialog(String str1,String button_finish,String button_restart, View.OnClickListener onClickListener) {
        // Each call replaces the dialog field, so the listeners dismiss only the newest dialog.
        dialog = new Dialog(context, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(context).inflate(
                R.layout.dialog_common_my, null);
        // The enter animation comes from AnimationLoader and runs on the content view, not on the
        // dialog window.
        mAnimIn = AnimationLoader.getInAnimation(context);
        dialog_view.startAnimation(mAnimIn);

        TextView textView = (TextView) dialog_view.findViewById(R.id.top_title);
        textView.setText(str1);

        Button fou_button = (Button) dialog_view.findViewById(R.id.fou_button);
        fou_button.setText(button_finish);
        Button go_login = (Button) dialog_view.findViewById(R.id.go_login);
        go_login.setText(button_restart);

        dialog.setContentView(dialog_view);
        fou_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        // The caller's listener replaces any default action, so it must dismiss the dialog itself,
        // as the login listener in zan does.
        go_login.setOnClickListener(onClickListener);
        dialog.show();
    }


}
