/*
 * Shows one order's details. onCreate reads the order id, product type and title image from the
 * launching intent and loads the image with a placeholder; initView then asks the API for the
 * order and fills the text views when the reply arrives, and initEvent makes the back area close
 * the screen. The order data is kept in the data field after a successful reply with code 0. The
 * views are injected by ButterKnife before any of this runs, so setContentView and bind must come
 * first.
 */
package com.jalvania.exam.ui.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.makeramen.roundedimageview.RoundedImageView;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.model.OrderDetails;
import com.jalvania.exam.sharep.SharpUtils;
import com.jalvania.exam.ui.main.RetrofitKit;
import com.jalvania.exam.utils.ToastUtils;

import java.math.BigDecimal;

import retrofit2.Call;
import retrofit2.Response;

public class OrderDetailActivity extends BaseActivity {

    @Bind(R.id.back_image_re)
    RelativeLayout backImageRe;
    @Bind(R.id.tv_dingdannum)
    TextView tvDingdannum;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.tv_charge)
    TextView tvCharge;
    @Bind(R.id.tv_createtime)
    TextView tvCreatetime;
    @Bind(R.id.tv_type)
    TextView tvType;
    @Bind(R.id.tv_charge2)
    TextView tvCharge2;
    @Bind(R.id.tv_money)
    TextView tvMoney;
    @Bind(R.id.iv_topimage)
    RoundedImageView ivTopimage;
    @Bind(R.id.tv_youhuicharge)
    TextView tvYouhuicharge;
    private String oriderid,product_type;
    private OrderDetails.DataEntity data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail);
        ButterKnife.bind(this);
        // Both extras arrive as strings and are parsed as integers when the request is built in
        // initView.
        oriderid = getIntent().getStringExtra("oriderid");
        product_type = getIntent().getStringExtra("product_type");
        String img = getIntent().getStringExtra("titleimg");
        /**
         * 跳转添加默认的背景图片
         */
        Glide.with(this).load(img).placeholder(R.drawable.paic).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(ivTopimage);
        initView();
        initEvent();
    }

    private void initView() {
        showProgress(getString(R.string.loading));
        // The request carries the stored user id and key plus the two parsed extras, and the
        // progress dialog stays up until either callback hides it.
        Call<OrderDetails> orderDetails = RetrofitKit.getApiManager().getOrderDetails(SharpUtils.getUserId(mContext), SharpUtils.getUserKey(mContext), Integer.valueOf(oriderid),Integer.valueOf(product_type));
        orderDetails.enqueue(new retrofit2.Callback<OrderDetails>() {
            @Override
            public void onResponse(Call<OrderDetails> call, Response<OrderDetails> response) {
                hideProgress();
                if (response.isSuccessful()) {
                    // A successful HTTP reply can still carry a nonzero code, in which case the
                    // server message is shown as a toast instead.
                    if (response.body().getCode() == 0) {
                        data = response.body().getData();
                        if (data != null) {
                            tvTotal.setText(data.getTitle());
                            tvDingdannum.setText(data.getOrderid());
                            tvCharge.setText(data.getCharge());
                            tvCharge2.setText(data.getCharge());
                            tvCreatetime.setText(data.getCreatetime());
                            // The discount line is filled only when both charge and money are
                            // present; for example, charge 10.5 and money 8.2 give sub(10.5, 8.2),
                            // which is "2.3".
                            if (!TextUtils.isEmpty(data.getCharge())&&!TextUtils.isEmpty(data.getMoney())) {
                                tvYouhuicharge.setText(sub(Double.valueOf(data.getCharge()),Double.valueOf(data.getMoney())));
                            }
                            tvMoney.setText(data.getMoney());
                            // The payment type code picks a fixed label, and codes outside 0 to 3
                            // leave tvType with its layout text.
                            switch (Integer.valueOf(data.getType())) {
                                case 0:
                                    tvType.setText("支付宝");
                                    break;
                                case 1:
                                    tvType.setText("微信");
                                    break;
                                case 2:
                                    tvType.setText("余额");
                                    break;
                                case 3:
                                    tvType.setText("测评码");
                                    break;
                            }
                        }
                    } else {
                        ToastUtils.shortshow(OrderDetailActivity.this, response.body().getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Call<OrderDetails> call, Throwable t) {
                hideProgress();
            }
        });
    }

    /**
     * Subtracts through BigDecimal values built from each double's decimal string, so 0.3 minus
     * 0.1 comes out as "0.2" instead of the 0.19999999999999998 that plain double subtraction
     * gives.
     */
    public static String sub(double value1, double value2) {
        BigDecimal b1 = new BigDecimal(Double.toString(value1));
        BigDecimal b2 = new BigDecimal(Double.toString(value2));
        return String.valueOf(b1.subtract(b2).doubleValue());
    }

    private void initEvent() {
        backImageRe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.this.finish();
            }
        });
    }
}
