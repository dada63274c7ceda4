/*
 * Handles one payment at a time. A request method asks the server for a charge, onSuccess stores
 * the charge and opens the payment screen, onResult reads the outcome, and on success confirmPay
 * sends the charge id back. The isLoading flag blocks new requests from the start of a request
 * until a failure, a non-success result or the confirm reply clears it. Type and resultData carry
 * over from the charge request to confirmPay. The owning Activity has to pass its activity results
 * to onResult; otherwise a launched payment never clears isLoading.
 */
package com.android.SYKnowingLife.Extend.Country.buyCommodity.ui;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.ErrorHelper;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Net.WebService.WebService;
import com.android.SYKnowingLife.Core.Utils.LogUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CountryIndustry.ui.IndustryMainActivity;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.WebEntity.BuyCommodityWebParam;
import com.android.SYKnowingLife.Extend.Country.buyCommodity.bean.MciHvPaymentRecord;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：支付工具类 <p>
 * 功能详细描述：
 * 支付宝、微信、银联支付选择及支付
 *
 */
public class PayUtils implements WebService.NetListener {
    /**
     * The payment screen is started with this request code, and onResult ignores any other code.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * The context this instance was created with. It must be an Activity, because onSuccess
     * casts it to start the payment screen.
     */
    private Context mContext;

    //接口方法回调
    private ChargeWebService chargeWebService;
    //接口方法回调
    private WebService mWebService;
    //判断支付是否正在进行中
    private boolean isLoading = false;
    /** charge */
    private String resultData;
    /**
     * 请求类型：1 为 Html5xxApply 接口，0 为 Order 接口
     */
    private int Type = 0;

    /** 支付监听 */
    private PayCompleteListener mPayComplete;

    /**
     * 构造方法
     */
    public PayUtils(Context context,PayCompleteListener listener) {
        mContext = context;
        resultData = null;
        // ChargeWebService passes its parsed replies to this object's onSuccess and onFailed.
        chargeWebService = new ChargeWebService(mContext, this);
        // The confirm request uses this helper, which is also built with this object as its
        // listener.
        mWebService = new WebService(mContext, this);
        mPayComplete = listener;
    }

    /**
     * @param orderId    订单号
     * @param payType    支付方式
     * @param FIpAddress IP地址
     */
    public void GetCharge(String orderId, int payType, String FIpAddress, String PCode, String CCode) {
        // A call made while another payment is in progress is dropped without any callback or
        // message.
        if (!isLoading) {
            isLoading = true;
            // Type 1 makes confirmPay use the Html5xxApply confirm endpoint later.
            Type=1;
            resultData = null;
            Object[] parameters = {orderId, payType, FIpAddress, PCode, CCode};
            //拼接url
            String url = RequestHelper.appendNewApiUrlXX("Html5xxApply/GetCharge");

            //token
            String Token = SharedPreferencesUtil.getStringValueByKey("Token", "");

            //参数转换成json字符串
            String jsonString = RequestHelper.getJsonParamByObject(BuyCommodityWebParam.paraPostGetCharge, parameters);
            // The response class is null and chargeWebService is passed as both the reply and
            // error handler, so the raw string reply is parsed there.
            NewApiRequestHelper<String> mRequest = new NewApiRequestHelper<>(url, jsonString, Token, null, chargeWebService, chargeWebService);
            // This action name is one of the tags that onSuccess checks before it starts the
            // payment screen.
            mRequest.setActionName("Html5xxApply/GetCharge");
            mRequest.doRequest();

        }
    }

    /**
     * 生成购物品订单
     *
     * @param model 支付记录
     */
    public void getHvBrandsOrderList(MciHvPaymentRecord model) {
        if (!isLoading) {
            isLoading = true;
            // Type 0 sends the later confirmation to Order/PostHvPaymentResultcConfirmed.
            Type=0;
            resultData = null;

            // The whole payment record is sent as the single parameter value.
            Object[] parameters = {model};

            //拼接url
            String url = RequestHelper.appendNewApiUrl("Order/PostHvPayment");

            //token
            String Token = SharedPreferencesUtil.getStringValueByKey("Token", "");

            //参数转换成json字符串
            String jsonString = RequestHelper.getJsonParamByObject(BuyCommodityWebParam.paraPostHvPayment, parameters);

            NewApiRequestHelper<String> mRequest = new NewApiRequestHelper<>(url, jsonString, Token, null, chargeWebService, chargeWebService);
            mRequest.setActionName("Order/PostHvPayment");
            mRequest.doRequest();

        }
    }
    /**
     * 生成合并订单,去支付
     *
     * @param model 支付记录
     */
    public void PostHvMergePayment(List<MciHvPaymentRecord> model) {
        if (!isLoading) {
            isLoading = true;
            // The merged order uses the same parameter names as the single order, with the list as
            // the only value. Once its charge arrives it takes the same path through onSuccess and
            // confirmPay.
            Type=0;
            resultData = null;

            Object[] parameters = {model};

            //拼接url
            String url = RequestHelper.appendNewApiUrl("Order/PostHvMergePayment");

            //token
            String Token = SharedPreferencesUtil.getStringValueByKey("Token", "");

            //参数转换成json字符串
            String jsonString = RequestHelper.getJsonParamByObject(BuyCommodityWebParam.paraPostHvPayment, parameters);

            NewApiRequestHelper<String> mRequest = new NewApiRequestHelper<>(url, jsonString, Token, null, chargeWebService, chargeWebService);
            mRequest.setActionName("Order/PostHvMergePayment");
            mRequest.doRequest();
        }
    }

    /**
     * 确认支付
     */
    public void confirmPay() {
        // Reads "id" from the charge JSON stored by onSuccess and sends it as {"result": {id}}. If
        // the id is missing, a toast is shown and isLoading is reset.
        try {
            String id = new JSONObject(resultData).getString("id");
            String[] params = {"result"};
            Charge charge = new Charge();
            charge.setId(id);

            Object[] values = {charge};//填写参数
            //拼接url
            String url;
            // Type was set by whichever request method produced the charge. For example, after
            // GetCharge it is 1 and the Html5xxApply endpoint is used; after either Order call it
            // is 0.
            if (Type == 1) {
                url = RequestHelper.appendNewApiUrlXX("Html5xxApply/PaymentOrderNews");
            } else {
                url = RequestHelper.appendNewApiUrl("Order/PostHvPaymentResultcConfirmed");
            }

            //token
            String Token = SharedPreferencesUtil.getStringValueByKey("Token", "");

            String jsonString = RequestHelper.getJsonParamByObject(params, values);
            // Unlike the charge requests, this one goes through mWebService and asks for an
            // MciResult.
            NewApiRequestHelper<MciResult> request = new NewApiRequestHelper<MciResult>(url, jsonString, Token, MciResult.class, mWebService, mWebService);
            // The action name follows the same Type choice as the URL, so onSuccess and onFailed
            // can tell which confirm reply arrived.
            if (Type == 1) {
                request.setActionName("Html5xxApply/PaymentOrderNews");
            } else {
                request.setActionName("Order/PostHvPaymentResultcConfirmed");
            }
            request.doRequest();
        } catch (JSONException e) {
            e.printStackTrace();
            ToastUtils.showMessage("订单确认异常,请联系客服人员查询订单状态.");
            isLoading = false;
        }

    }

    @Override
    public void onSuccess(String mTag, MciResult response) {
        // These three tags are the requests that produce a charge, and each reply must carry the
        // charge JSON in its content.
        if (mTag.equals("Order/PostHvPayment") || mTag.equals("Order/PostHvMergePayment") || mTag.equals("Html5xxApply/GetCharge")) {
            // 启动支付
            if (response.getContent() != null) {
                String mcharge_json_str = response.getContent().toString();
                // The charge is saved before the payment screen opens so that confirmPay can read
                // its id after the screen returns.
                resultData = mcharge_json_str;
                Intent intent = new Intent();
                String packageName = mContext.getPackageName();
                // The payment screen is found by class name inside this app's own package name,
                // and the charge JSON goes to it under the extra key set below.
                ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
                intent.setComponent(componentName);
                intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", mcharge_json_str);
                ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                // The static flag on IndustryMainActivity is set only when its istag is set.
                // isLoading stays true here until onResult or the confirm reply clears it.
                if (IndustryMainActivity.istag)
                {
                    IndustryMainActivity.isToPay=true;
                }
            } else {
                // A reply with no content cannot be paid, so the lock is released.
                ToastUtils.showMessage("处理支付凭证出错");
                isLoading = false;
            }
        } else if (mTag.equals("Order/PostHvPaymentResultcConfirmed") || mTag.equals("Html5xxApply/PaymentOrderNews")) {
            // This is the confirm reply: the listener is told the payment finished, and the lock
            // is released.
            if (mPayComplete != null) {
                mPayComplete.onPayComplete();
            }
            isLoading = false;
        }
    }

    @Override
    public void onFailed(String mTag, String errorMsg) {
        // A failed order request gets no message beyond errorMsg. A failed confirmation first
        // shows the generic confirm-failure toast and then errorMsg.
        if (mTag.equals("Order/PostHvPayment"))
        {

        } else if (mTag.equals("Order/PostHvPaymentResultcConfirmed")) {
            if (errorMsg != null) {
                ToastUtils.showMessage("支付确认失败");
            }

        }
        // errorMsg is null when ChargeWebService has already shown a network error toast, so no
        // second toast appears.
        if (errorMsg != null) {
            ToastUtils.showMessage(errorMsg);
        }
        // The lock is released for every failed tag, so a new payment can start.
        isLoading = false;
    }

    /**
     * Holds only the id that confirmPay sends back in its request.
     */
    class Charge {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public void onResult(int requestCode, int resultCode, Intent data) {
        // Request codes other than REQUEST_CODE_PAYMENT are ignored and leave isLoading as it is.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK, data has to carry extras that include pay_result.
                String result = data.getExtras().getString("pay_result");
                /**
                 * 处理返回值
                 */
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                String extraMsg = data.getExtras().getString("extra_msg"); // 额外信息
                LogUtil.e("Payment", errorMsg + "  " + extraMsg);
                // On success the method returns before the reset below, because confirmPay keeps
                // the lock until its own reply arrives.
                if (result.equals("success")) {
                    // 支付成功，确认支付
                    confirmPay();
                    return;
                } else if (result.equals("fail")) {
                    // 支付失败
                    result = "支付失败，请重试";
                } else if (result.equals("cancel")) {
                    // 支付取消
                    result = "本次交易支付被取消";
                } else if (result.equals("invalid")) {
                    result = "未安装支付插件";
                }
                // Known outcomes are shown as the fixed messages above, e.g. "cancel" shows the
                // cancelled-transaction text; any other value is shown as received.
                ToastUtils.showMessage(result);
                isLoading = false;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ToastUtils.showMessage("本次交易被取消");
                isLoading = false;
            } else if (resultCode == 2) {
                ToastUtils.showMessage("支付凭证不可用");
                isLoading = false;
            } else {
                // Any other result code ends the payment without a message.
                isLoading = false;
            }
        }
    }

    /**
     * Turns Volley's raw string reply into the onSuccess and onFailed calls that PayUtils expects.
     */
    public class ChargeWebService implements Response.Listener<String>, Response.ErrorListener {
        private WebService.NetListener mNetListener;
        private Context cContext;

        public ChargeWebService(Context context, WebService.NetListener listener) {
            mNetListener = listener;
            cContext = context;
        }

        @Override
        public void onResponse(Object mTag, String response) {

            try {
                JSONObject jsonObject = new JSONObject(response);
                // A missing Success key throws. When Success is true, Content, Msg and Zip must
                // all be present; any missing key throws JSONException, and the catch reports it
                // as a data error through onFailed.
                boolean Success = jsonObject.getBoolean("Success");
                if (Success) {
                    MciResult mResult = new MciResult();
                    mResult.setSuccess(true);
                    mResult.setContent(jsonObject.getString("Content"));
                    mResult.setMsg(jsonObject.getString("Msg"));
                    mResult.setZip(jsonObject.getBoolean("Zip"));
                    if (mNetListener != null) {
                        // mTag.toString() gives the tag that onSuccess compares against the action
                        // names.
                        mNetListener.onSuccess(mTag.toString(), mResult);
                    }
                } else {
                    if (mNetListener != null) {
                        mNetListener.onFailed(mTag.toString(), jsonObject.getString("Msg"));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                if (mNetListener != null) {
                    mNetListener.onFailed(mTag.toString(), "数据异常");
                }
            }

        }

        @Override
        public void onErrorResponse(Object mTag, VolleyError error) {
            // The error text is shown here, and then onFailed receives null, so it adds no message
            // of its own but still releases the lock.
            ToastUtils.showMessage(cContext, ErrorHelper.getMessage(error, cContext), 500);
            if (mNetListener != null) {
                mNetListener.onFailed(mTag.toString(), null);
            }
        }
    }

    // 支付监听
    public interface PayCompleteListener {
        // 支付完成事件
        void onPayComplete();
    }

}
