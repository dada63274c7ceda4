/*
 * Builds a popup that shows an order's description and price, lets the user pick one of the
 * payment rows and forwards confirm, combine and order-info clicks. initView inflates the layout,
 * routes every clickable view to this object's onClick and makes ZFB the starting choice. onClick
 * keeps the chosen PayWay in the payway field and repaints the icons through cleanselect. Payment
 * itself happens elsewhere: the click events go only to the PayListener set with setonPayListener,
 * so they do nothing while no listener is set. The setters work right after construction because
 * both constructors run initView.
 */
package com.android.SYKnowingLife.Extend.Country.buyCommodity.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;

/**
 * 类描述：订单支付方式选择弹出框<br/>
 * 功能详细描述：
 * 支付宝、微信、银联支付选择及支付
 *
 */
public class PayPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Used only by initView to get a LayoutInflater.
     */
    private Context mContext;

    /** 合并支付TextView */
    private TextView mtvCombine;
    /** 标题 */
    private TextView mtvTitle;
    /** 订单信息标题 */
    private TextView mtvOrderInfot;
    /** 订单信息，tv */
    private TextView mtcOrderInfo;
    /** 金额，rmb */
    private TextView mtvPtice;
    /** 查看详情 */
    private LinearLayout mllOrderInfo;
    /** 取消按钮 */
    private ImageView mivCancle;
    //支付方式布局
    private RelativeLayout mllmllzfb;
    //支付方式布局
    private RelativeLayout mllwx;
    //支付方式布局
    private RelativeLayout mllyl;
    //支付方式icon
    private ImageView mivzfb;
    //支付方式icon
    private ImageView mivwx;
    //支付方式icon
    private ImageView mivyl;
    //确认支付
    private Button btn;
    /** 是否合并支付 */
    private boolean misCombinePay = false;
    //判断支付方式
    private PayWay payway;
    //支付
    private PayListener mPayListener;

    /**
     * Order text, price and combine state keep whatever the layout defines until the setters are
     * called.
     */
    public PayPopupWindow(Context context) {
        mContext = context;
        initView();
    }

    /**
     * initView has to run before the setters, because they write into the views it looks up.
     */
    public PayPopupWindow(Context context, String orderInfo, String price, boolean isCombinePay) {
        mContext = context;
        initView();
        // 初始化默认数据
        setOrderInfo(orderInfo);
        setPrice(price);
        // Besides showing or hiding the combine link, this also sets the title above the order
        // info.
        isCombinePay(isCombinePay);
    }

    private void initView() {
        // The layout is inflated with a null parent, so the popup's size comes from setWidth and
        // setHeight below and not from the layout's own parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.paypopupwindow_layout, null);
        mtvCombine = (TextView) view.findViewById(R.id.pp_combine);
        mtvCombine.setOnClickListener(this);
        mtvTitle = (TextView) view.findViewById(R.id.pp_title);
        mtvOrderInfot = (TextView) view.findViewById(R.id.pp_orderinfo_t);
        mtcOrderInfo = (TextView) view.findViewById(R.id.pp_orderinfo_tv);
        mtvPtice = (TextView) view.findViewById(R.id.pp_price);
        mllOrderInfo = (LinearLayout) view.findViewById(R.id.pp_orderinfo_ll);
        mllOrderInfo.setOnClickListener(this);
        mivCancle = (ImageView) view.findViewById(R.id.pp_cancel);
        mivCancle.setOnClickListener(this);

        //支付方式icon
        mivzfb=(ImageView) view.findViewById(R.id.selectpayway_iv_zfb);
        //支付方式icon
        mivwx=(ImageView) view.findViewById(R.id.selectpayway_iv_wx);
        //支付方式icon
        mivyl=(ImageView) view.findViewById(R.id.selectpayway_iv_yl);
        //支付方式布局
        mllmllzfb=(RelativeLayout) view.findViewById(R.id.selectpayway_rl_zfb);
        mllmllzfb.setOnClickListener(this);
        //支付方式布局
        mllwx=(RelativeLayout) view.findViewById(R.id.selectpayway_rl_wx);
        mllwx.setOnClickListener(this);
        //支付方式布局
        mllyl=(RelativeLayout) view.findViewById(R.id.selectpayway_rl_yl);
        mllyl.setOnClickListener(this);
        btn=(Button) view.findViewById(R.id.selectpayway_btn);
        btn.setOnClickListener(this);

        // The two literals never match, so this branch runs on every build: the divider and the
        // WeChat row are hidden each time.
        if(!"D".equals("CNXW"))
        {
            View v = view.findViewById(R.id.selectpayway_line);
            v.setVisibility(View.GONE);
            mllwx.setVisibility(View.GONE);
        }

        setContentView(view);
        setWidth(LayoutParams.MATCH_PARENT);
        setHeight(LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
        // The popup gets an opaque white background drawable.
        setBackgroundDrawable(dw);

        //默认选支付宝支付
        payway=PayWay.ZFB;
    }

    @Override
    public void onClick(View v) {
        // Each payment row first clears all three icons and then marks its own, so after any row
        // click exactly one icon shows as selected.
        switch (v.getId()) {
            case R.id.selectpayway_rl_zfb://支付宝
                cleanselect();
                mivzfb.setBackgroundResource(R.drawable.icon_choice_p44);
                payway=PayWay.ZFB;
                break;
            case R.id.selectpayway_rl_wx://微信
                cleanselect();
                mivwx.setBackgroundResource(R.drawable.icon_choice_p44);
                payway=PayWay.WX;
                break;
            case R.id.selectpayway_rl_yl:
                cleanselect();
                mivyl.setBackgroundResource(R.drawable.icon_choice_p44);
                payway=PayWay.YL;
                break;
            case R.id.selectpayway_btn://确认支付
                if(mPayListener!=null){
                    // The listener receives the current choice, which is ZFB if no row was
                    // clicked.
                    mPayListener.onConfirmClick(payway);
                }
                break;
            case R.id.pp_cancel://取消按钮
                dismiss();
                break;
            case R.id.pp_combine://合并支付
                // The click is forwarded only while misCombinePay is false, which is its starting
                // value; isCombinePay hides this view but does not change the flag.
                if (!misCombinePay) {
                    if(mPayListener!=null){
                        mPayListener.onCombineCilck();
                    }
                }
                break;
            case R.id.pp_orderinfo_ll://查看
                if(mPayListener!=null){
                    mPayListener.onOrderInfoClick();
                }
                break;
        }
    }

    //清空icon选项
    private void cleanselect() {
        // The WeChat icon is reset as well, even while its row is hidden.
        mivzfb.setBackgroundResource(R.drawable.icon_choice_n44);
        mivwx.setBackgroundResource(R.drawable.icon_choice_n44);
        mivyl.setBackgroundResource(R.drawable.icon_choice_n44);
    }

    public void setTitle(String title) {
        mtvTitle.setText(title);
    }

    public void setOrderInfo(String orderInfo) {
        mtcOrderInfo.setText(orderInfo);;
    }

    public void setPrice(String price) {
        if (price != null) {
            // One leading ¥ is removed so the markup below does not show it twice, e.g. "¥12.50"
            // becomes "12.50". A lone "¥" is kept because of the length check.
            if (price.startsWith("¥") && price.length() > 1) {
                price = price.substring(1);
            }
        }

        /** 第一步定义 目标字符串　允许有标签*/
        String source = "<font >"+"<small>" + "¥" + "</small>"+"</font>" + "<font>" +"<big>"+ price + "</big>"+"</font>";
        // The markup draws the currency sign small and the amount big, so "12.50" shows as a small
        // ¥ followed by a large 12.50. The amount is put into the HTML without escaping.
        mtvPtice.setText(Html.fromHtml(source));
    }

    /**
     * 类描述：设置合并订单支付 <p>
     *
     */
    public void isCombinePay(boolean isCombinePay) {
        // Combined mode hides the combine link, because the order is already merged, and relabels
        // the info title. The other mode shows the link again and restores the normal title.
        if (isCombinePay) {
            mtvCombine.setVisibility(View.GONE);
            mtvOrderInfot.setText("合并订单");
        } else {
            mtvCombine.setVisibility(View.VISIBLE);
            mtvOrderInfot.setText("订单信息");
        }
    }

    /**
     * Only visibility changes here; unlike isCombinePay, the title text and misCombinePay are left
     * alone.
     */
    public void setCombinePayVisiable(boolean isVisiable) {
        if (isVisiable) {
            mtvCombine.setVisibility(View.VISIBLE);
        } else {
            mtvCombine.setVisibility(View.GONE);
        }
    }

     //设置支付监听
    public void setonPayListener(PayListener listener) {
        mPayListener = listener;
    }

    // 监听
    public interface PayListener {
        //支付
        void onConfirmClick(PayWay way);
        //点击合并支付
        void onCombineCilck();
        //点击订单信息
        void onOrderInfoClick();

    }

    //枚举，判断支付方式的类型
    public enum PayWay {
        /**
         * Each constant has a fixed number that getValue returns, and it is not the ordinal: YL
         * gives 5, not 3.
         */
        ERROR(-1), ZFB(0), WX(1), YL(5);
        private final int val;

        private PayWay(int value) {
            val = value;
        }

        public int getValue() {
            return val;
        }

        /**
         * The name must match a constant exactly, case included: "WX" gives WX. For "wx", an
         * unknown name or null, valueOf throws, and the catch returns ERROR.
         */
        public static PayWay toCode(String code) {
            PayWay priority;
            try {
                priority = valueOf(code);
            } catch (Exception ex) {
                priority = ERROR;
            }
            return priority;
        }
    }
}
