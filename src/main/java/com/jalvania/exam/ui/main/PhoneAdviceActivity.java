/*
 * Screen for choosing a purchase quantity with plus and minus buttons, showing a total price and
 * opening a payment dialog. The unit price is read from the text of tvJiage. Each quantity change
 * recomputes the total into zongjia and shows it in tvZongjia. The dialog is built fresh on each
 * tap and shows the current quantity and total, and both its pay and close buttons dismiss it.
 */
package com.jalvania.exam.ui.main;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.privara.wisdom.R;
import com.jalvania.exam.BaseActivity;
import com.jalvania.exam.utils.AnimationLoader;

public class PhoneAdviceActivity extends BaseActivity {
    @Bind(R.id.iv_jian)
    ImageView ivJian;
    @Bind(R.id.iv_jia)
    ImageView ivJia;
    @Bind(R.id.tv_buyconntnum)
    TextView tvBuyconntnum;
    @Bind(R.id.ll_back)
    LinearLayout llBack;
    @Bind(R.id.iv_quzhifu)
    ImageView ivQuzhifu;
    @Bind(R.id.tv_jiage)
    TextView tvJiage;
    @Bind(R.id.tv_zongjia)
    TextView tvZongjia;
    /**
     * Quantity, kept at 1 or more by changeNum.
     */
    private int buynum = 1;
    /**
     * Last dialog built by toPayDialog, kept so its button listeners can dismiss it.
     */
    private Dialog paydialog;
    private int zongjia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phoneadvice);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        ivQuzhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPayDialog(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The pay button only dismisses the dialog.
                        paydialog.dismiss();
                    }
                });
            }
        });
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneAdviceActivity.this.finish();
            }
        });
        ivJia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNum(1);
                tvBuyconntnum.setText(String.valueOf(buynum));
            }
        });
        ivJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNum(0);
                tvBuyconntnum.setText(String.valueOf(buynum));
            }
        });
        // Seeds the total before any button press so the dialog has a value if the quantity is
        // never changed. For example, a price text of "30" gives 1 * 30 = 30. The price text must
        // parse as an integer, or Integer.valueOf throws.
        zongjia = buynum * Integer.valueOf(tvJiage.getText().toString());
    }

    /**
     * A yunsuan of 1 adds one, and any other value subtracts one. The quantity is then floored at
     * 1, so pressing minus at 1 goes to 0 and is reset to 1. With a price of 30, going from 1 to 2
     * shows a total of 60.
     */
    private void changeNum(int yunsuan) {
        if (yunsuan == 1) {
            buynum++;
        } else {
            buynum--;
        }
        if (buynum <= 0) {
            buynum = 1;
        }
        zongjia = buynum * Integer.valueOf(tvJiage.getText().toString());
        tvZongjia.setText(String.valueOf(zongjia));

    }

    /**
     * Each call replaces paydialog with a new Dialog. The given listener is attached to the
     * dialog's pay button.
     */
    private void toPayDialog(View.OnClickListener onClickListener) {
        paydialog = new Dialog(mContext, R.style.CommonMyDialog);
        View dialog_view = LayoutInflater.from(mContext).inflate(R.layout.dialog_zhifu, null);
        dialog_view.startAnimation(AnimationLoader.getInAnimation(this));
        dialog_view.findViewById(R.id.iv_zhifu).setOnClickListener(onClickListener);
        TextView tv_fwsl = (TextView) dialog_view.findViewById(R.id.tv_fuwunum);
        // Quantity and total are copied into the dialog when it opens, so it does not follow later
        // changes.
        tv_fwsl.setText(buynum + "");
        TextView tv_jgz = (TextView) dialog_view.findViewById(R.id.tv_jiages);
        tv_jgz.setText(zongjia+"");
        dialog_view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paydialog.dismiss();
            }
        });
        paydialog.setContentView(dialog_view);
        paydialog.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams p = paydialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080 px wide screen gives 972. The attributes object from getAttributes
        // is changed in place before show.
        p.width = (int) (screenWidth * 0.9); // 设置dialog的宽度为当前手机屏幕宽度的0.9倍
        paydialog.show();

    }
}
