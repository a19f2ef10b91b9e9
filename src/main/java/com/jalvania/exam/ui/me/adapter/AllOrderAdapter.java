/*
 * Renders order rows (title, image, charge, amount and order id) from a caller-supplied list and
 * lets the user delete an order after confirming in a dialog. getView fills each row through a
 * recycled ViewHolder and attaches a delete listener. Tapping it calls createDialog, whose confirm
 * button sends the delete request through RetrofitKit. On a success code the adapter does not
 * change its own list; it broadcasts the action "orderlistrefresh" with the row position so that a
 * registered receiver can update the data. The dialog field holds only the most recently created
 * dialog, and the confirm handler dismisses that one.
 */
package com.jalvania.exam.ui.me.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalvania.exam.model.OrderBean;
import com.jalvania.exam.model.ReplyWenZhang;
import com.jalvania.exam.ui.main.RetrofitKit;
import com.jalvania.exam.utils.AnimationLoader;
import com.jalvania.exam.utils.ToastUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AllOrderAdapter extends BaseAdapter{
  private List<OrderBean.DataBean.ListBean> orderBeanList;
  private Context context;
  private String static_domain;
  /**
   * Overwritten by each createDialog call; both dialog buttons dismiss the instance stored here.
   */
  private Dialog dialog;

    public AllOrderAdapter(List<OrderBean.DataBean.ListBean> orderBeanList, Context context) {
        this.orderBeanList = orderBeanList;
        this.context = context;
    }
  public void setStatic_domain(String static_domain) {
    this.static_domain = static_domain;
  }

  @Override
    public int getCount() {
        return orderBeanList.size();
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
        ViewHolder holder;
        // A new row is inflated only when no recycled view is passed in; otherwise the holder kept
        // in the view's tag gives the child views without repeating the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item, null);
            holder = new ViewHolder();
            holder.xian = convertView.findViewById(R.id.xian);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title_tv);
            holder.iv = (RoundedImageView) convertView.findViewById(R.id.iv);
            holder.realTv = (TextView) convertView.findViewById(R.id.realmoney_tv);
            holder.chargeTv = (TextView) convertView.findViewById(R.id.charge_tv);
            holder.orderTv = (TextView) convertView.findViewById(R.id.order_tv);

            holder.deleteIv = (ImageView)convertView.findViewById(R.id.delete_iv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every shown field is rewritten on each call, because a recycled view still holds the
        // previous row's data.
        holder.titleTv.setText(orderBeanList.get(position).getTitle());
        holder.chargeTv.setText(orderBeanList.get(position).getCharge());
        holder.realTv.setText(orderBeanList.get(position).getMoney());
        holder.orderTv.setText(orderBeanList.get(position).getOrderid());
        // Glide shows the paic drawable while loading and on failure, caches the source image on
        // disk, and dontAnimate turns off the transition.
        Glide
                .with(context)
                .load(orderBeanList.get(position).getTitleimg())
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .placeholder(R.drawable.paic).error(R.drawable.paic).dontAnimate()
                .into(holder.iv);

        // The listener is replaced on every bind, so a recycled view deletes the order at its
        // current position and not the one it was first created for.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                createDialog("您确定要删除该订单吗?", "再想想", "删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The id sent to the server comes from getChageid parsed as an integer;
                        // getOrderid is only displayed.
                        Call<ReplyWenZhang> replyWenZhangCall = RetrofitKit.getApiManager().deleteOrder(Integer.valueOf(orderBeanList.get(position).getChageid()));
                        replyWenZhangCall.enqueue(new Callback<ReplyWenZhang>() {
                            @Override
                            public void onResponse(Call<ReplyWenZhang> call, Response<ReplyWenZhang> response) {
                                if (response.isSuccessful()){
                                    // Code 0 is treated as a successful deletion; any other code
                                    // only shows the server's message.
                                    if (response.body().getCode()==0){
                                        // Example: deleting the third row broadcasts orderposition
                                        // = 2, while orderBeanList here stays unchanged.
                                        Intent intent = new Intent("orderlistrefresh");
                                        intent.putExtra("orderposition", position);
                                        context.sendBroadcast(intent);
                                        ToastUtils.shortshow(context,response.body().getMsg());
                                    }else {
                                        ToastUtils.shortshow(context,response.body().getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onFailure(Call<ReplyWenZhang> call, Throwable t) {
                                ToastUtils.shortshow(context,"删除失败");
                            }
                        });
                    }
                });


            }
        });

        // The divider is hidden only under the last row, for example position 4 when getCount() is
        // 5. Other rows must set it visible again, because a recycled row keeps its last
        // visibility.
        if (getCount() - 1 == position) {
            holder.xian.setVisibility(View.GONE);
        } else {
            holder.xian.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
    /**
     * Builds and shows a two-button dialog from dialog_common_my. The message goes into the title
     * view, the left button shows the second argument and only dismisses, and the right button
     * shows the third argument and runs the caller's listener.
     */
    protected void createDialog(String message, String shanchu, String kaitongdengl, View.OnClickListener onClickListener) {
        dialog = new Dialog(context, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(context).inflate(R.layout.dialog_common_my,
                null);
        Animation inAnimation = AnimationLoader.getInAnimation(context);
        dialog_view.startAnimation(inAnimation);
        TextView textView = (TextView) dialog_view.findViewById(R.id.top_title);
        textView.setText(message);
        Button fou_button = (Button) dialog_view.findViewById(R.id.fou_button);
        fou_button.setText(shanchu);
        Button go_login = (Button) dialog_view.findViewById(R.id.go_login);
        go_login.setText(kaitongdengl);

        dialog.setContentView(dialog_view);

        fou_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        go_login.setOnClickListener(onClickListener);
        dialog.show();

    }
    class ViewHolder {
        RoundedImageView iv;
        TextView titleTv;
        TextView realTv;
        TextView chargeTv;
        TextView orderTv;
        ImageView deleteIv;

        View xian;
    }
}
