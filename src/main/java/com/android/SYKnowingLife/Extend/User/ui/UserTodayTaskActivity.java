/*
 * Lists the user's daily tasks fetched by the GetSysTodayTask request and sends a tap on a task to
 * the screen its name points to. The screen starts with content hidden and a progress bar shown,
 * and onSuccess or onFailed swaps them back. userinfo is the same list the adapter holds, so
 * fetched tasks are appended to it and the adapter is notified. Tapping the share task first asks
 * the new API whether the phone number is a site member. isLoading lets only one such request run
 * at a time, and the reply opens an invitation page in a web view.
 */
package com.android.SYKnowingLife.Extend.User.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Constant;
import com.android.SYKnowingLife.Core.Utils.JsonUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.Country.H5.H5UrlManager;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryMainActivity1;
import com.android.SYKnowingLife.Extend.Country.scenery.ui.SceneryPublishActivity;
import com.android.SYKnowingLife.Extend.Country.ui.CommonWebViewActivity;
import com.android.SYKnowingLife.Extend.Country.ui.MenuSQLManager;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerAreaList;
import com.android.SYKnowingLife.Extend.Country.webBean.MciCustomerModuleList;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.Extend.User.WebEntity.MciUserTaskInfo;
import com.android.SYKnowingLife.Extend.User.WebEntity.UserWebParam;
import com.android.SYKnowingLife.Extend.User.adapter.UserTodayTaskAdapter;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserTodayTaskActivity extends BaseActivity {
    private ListView lvTodayTask;
    private UserTodayTaskAdapter mAdapter;
    /**
     * Shared with mAdapter and only ever appended to in onSuccess, never cleared.
     */
    private  List<MciUserTaskInfo> userinfo;
    /**
     * Set while an IsSiteMember request is in flight, and cleared by that request's success branch
     * or by onFailed.
     */
    private boolean isLoading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadContentView(R.layout.user_today_task_activity);
        initView();
    }


    private void initTitle(){
        setContentLayoutVisible(false);
        setProgressBarVisible(true);
        showTitleBar(true, true, false);
        setLeftBackgroundResource(R.drawable.btn_bar_back);
        setTitleBarText("", getResources().getString(R.string.user_center_today_task), "");
    }


    private void initView() {
        userinfo = new ArrayList<MciUserTaskInfo>();
        // The adapter wraps the still-empty list so the later response only needs to append and
        // notify.
        mAdapter = new UserTodayTaskAdapter(this, userinfo);
        initTitle();
        lvTodayTask = (ListView) findViewById(R.id.lv_app_today_task);
        lvTodayTask.setAdapter(mAdapter);
        // The activity itself receives taps, handled in onItemClick.
        lvTodayTask.setOnItemClickListener(this);
        getTodayTas();
    }

    //获取今日任务
    private void getTodayTas() {
        // The tag "GetSysTodayTask" is what onSuccess matches on, and mWebService receives both
        // outcomes.
        KLApplication.getInstance_2().doRequest(mContext, "GetSysTodayTask", UserWebParam.paraGetSysTodayTask, null, mWebService, mWebService);
    }

    @Override
    public void onSuccess(String mTag, MciResult response) {
        //成功
        if(mTag.equals("GetSysTodayTask")){
            Type zipType = new TypeToken<List<MciUserTaskInfo>>() {}.getType();
            if (response.getContent() != null) {
                // Unpacks the content into the given type, after which getContent returns the list
                // that is cast below.
                RequestHelper.pharseZipResult(response,zipType);
                List<MciUserTaskInfo> listinfo = (List<MciUserTaskInfo>) response.getContent();
                // Appends to the adapter's own list, so each successful response adds rows without
                // replacing earlier ones.
                userinfo.addAll(listinfo);
                mAdapter.notifyDataSetChanged();
            }
            // Views are restored even when the content is null, leaving an empty list on screen.
            setContentLayoutVisible(true);
            setProgressBarVisible(false);
        }else if(mTag.equals("public/IsSiteMember")){
            Type zipType = new TypeToken<String>() {}.getType();
            if (response.getContent() !=null){
                RequestHelper.pharseZipResult(response,zipType);
                int type=2;
                try{
                    // The message text picks FIType, and it stays 2 if parsing fails: a message of
                    // "1" gives FIType=1, while "abc" keeps 2.
                    type=Integer.parseInt(response.getMsg());
                }catch (Exception e){

                }
                String id=UserUtil.getFUID();
                Intent intent1 = new Intent();
                // Yields the H5 base URL plus
                // /Platform/Invitation/InvitationShare?FIType=2&FIERID=<FUID> when the type stays
                // at its default.
                intent1.putExtra(
                        "PageUrl",
                        Constant.getH5Url()
                                + "/Platform/Invitation/InvitationShare?FIType="+type+"&FIERID="+id);
                intent1.putExtra("from", 2);
                intent1.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startKLActivity(CommonWebViewActivity.class, intent1);
            }
            // Cleared even when the content was null, so another tap can send the request again.
            isLoading=false;
        }

    }

    @Override
    public void onFailed(String mTag, String errorMsg) {
        //错误
        if(errorMsg!=null) {
        	showToast(errorMsg);
        }
        setContentLayoutVisible(true);
        setProgressBarVisible(false);
        isLoading=false;
    }

    private void IsSiteMember() {
        if(!isLoading) {
            isLoading = true;
            Object[] params = new Object[1];
            // The single parameter is the user's mobile number, sent with the token stored under
            // "Token", which defaults to an empty string.
            params[0] = UserUtil.getInstance().getFMobiPhone();
            String finalUrl= RequestHelper.appendNewApiUrl("public/IsSiteMember");
            String token= SharedPreferencesUtil.getStringValueByKey("Token","");
            String newParam=RequestHelper.getJsonParamByObject(UserWebParam.paraIsSiteMember
                    , params);
            NewApiRequestHelper<MciResult> mRequest=new NewApiRequestHelper<MciResult>(finalUrl,newParam, token,MciResult.class,mWebService,mWebService);
            // The action name is the tag that onSuccess checks to open the invitation page.
            mRequest.setActionName("public/IsSiteMember");
            mRequest.doRequest();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	// Tasks with status code 1 ignore taps, and any other status goes on to routing by name.
    	if(userinfo.get(position).getFStatusCode()!=1){
    		String AN=getString(com.EvlaTix.Core.R.string.app_name);
        	String strName=userinfo.get(position).getFName();
        	if(strName.contains("{AN}")){
        		// Drops the last four characters and appends the app name, e.g. "分享{AN}" (length
        		// 6) becomes "分享" plus the app name.
        		String str=strName.substring(0,strName.length()-4);
        		str=str.toString();
        		strName=str+AN;
        	}

            // Names containing "开启" match no branch, so the tap does nothing.
            if (!strName.contains("开启")) {
                // Compares with the rebuilt name, so a share task written with {AN} matches here.
                if (("分享" + AN).equals(strName)) {
                    IsSiteMember();
                } else if ("乡间足迹发布".endsWith(strName)) {
                    startKLActivity(SceneryPublishActivity.class, new Intent());
                } else if ("充值话费".endsWith(strName)) {
                    Intent intent = new Intent();
                    intent.putExtra("from", 2);
                    intent.putExtra(
                            "PageUrl",
                            H5UrlManager.getCommonH5Url("SJCZ", false, "", ""));
                    startKLActivity(CommonWebViewActivity.class, intent);
                } else if (strName.contains("需采纳")) {
                    // Sends the local "todaytask" broadcast, which reaches only receivers in this
                    // app, and then closes this screen.
                    Intent intent = new Intent("todaytask");
                    LocalBroadcastManager.getInstance(UserTodayTaskActivity.this).sendBroadcast(intent);
                    finish();
                } else if (strName.contains("打赏")) {
                    startKLActivity(SceneryMainActivity1.class, new Intent());
                } else if (strName.contains("登录新信")) {
                    Intent mintent = new Intent();
                    // Reads the saved area selection as JSON, and the area's id is used to look up
                    // the menu with code "XX".
                    String strAreaInfo = (String) SharedPreferencesUtil
                            .getStringValueByKey("keyCurrentAreaSelected","");
                    Type type = new TypeToken<MciCustomerAreaList>() {
                    }.getType();
                    MciCustomerAreaList areaList = (MciCustomerAreaList) JsonUtil
                            .json2Any(strAreaInfo, type);
                    MciCustomerModuleList menulist = MenuSQLManager.getInstance()
                            .searchMenuByCode(
                                    "XX",
                                    areaList.getId());
                    mintent.putExtra(
                            "PageUrl",
                            H5UrlManager
                                    .getCommonH5Url(
                                            "XX",
                                            false,
                                            "",
                                            menulist == null ? "" : menulist
                                                    .getUrl()));
                    startKLActivity(CommonWebViewActivity.class,
                            mintent);
                } else {
                    // Any other name opens the scenery main screen.
                    startKLActivity(SceneryMainActivity1.class, new Intent());
                }

        	}
    	}
            
        
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRightClick() {

    }



}
