/*
 * Shows the user's cultural-hall addresses in a swipe list. Tapping an entry makes it the default,
 * and a swipe-out delete button removes it. Both actions post to the server, and on success they
 * queue a handler message that reloads the list without a wait dialog; every reply is routed
 * through onSuccess and onFailed by action name. The title bar's right button opens
 * CulturaHallAddAddressActivity, whose broadcast after saving also closes this screen. Leaving by
 * the left button or the back key goes through back(), which writes the default entry to the ch*
 * preferences and sets the activity result.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.widget.swipemenulistview.SwipeMenu;
import com.android.SYKnowingLife.Base.Views.widget.swipemenulistview.SwipeMenuCreator;
import com.android.SYKnowingLife.Base.Views.widget.swipemenulistview.SwipeMenuItem;
import com.android.SYKnowingLife.Base.Views.widget.swipemenulistview.SwipeMenuListView;
import com.android.SYKnowingLife.Core.Utils.DensityUtil;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.Adapter.CulturalHallAdressAdapter;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHalWebParam;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallIntentFilter;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvAddress;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 文化礼堂地址页面
 */
@SuppressLint("HandlerLeak")
public class CulturalHallAddressActivity extends BaseActivity {
    /**
     * Each list reply replaces this list rather than refilling it. Click positions index it, so it
     * must hold the same entries the adapter shows.
     */
    private List<MciHvAddress> mMciHvAddressList;
    private CulturalHallAdressAdapter mAdapter;
    /**
     * The list is built in code and becomes the whole content view.
     */
    private SwipeMenuListView slideListView;
    
    private String scode = null;
    /** Set once a default address is chosen here; back() then answers RESULT_OK. */
    private boolean isDefaultChanged = false;
    /** Whether the list holds the server's answer; not while it reloads or after it failed. */
    private boolean isListLoaded = false;
    /**
     * Message 0 reloads the list after a set-default or delete reply. onSuccess dismisses the
     * dialog right after queueing the message, so the reload runs with no dialog shown.
     */
    private Handler handler = new Handler() {  
    	  
        @Override  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case 0:  
            	getActiveAddressList(0,false);
                break;  
            default:  
                break;  
            }  
        }  
    }; 
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	initTitleBar();
	initView();
	// Registers for the actions in culturalHall_search; handleReceiver acts only on index 3.
	registerReceiver(CulturalHallIntentFilter.culturalHall_search);
	// Only this first load shows a wait dialog; later reloads through the handler do not.
	getActiveAddressList(0,true);
    }

    // 初始化头部-
    private void initTitleBar() {
	setContentLayoutVisible(true);
	showTitleBar(true, true, true);
	setRightTextSize(16);
	setTitleBarText("", "文化礼堂地址", "新建");
	setTitleBarVisible(true);
	setProgressBarVisible(false);
	setLeftBackgroundResource(R.drawable.btn_bar_back);
    }

    private void initView() {
	mMciHvAddressList = new ArrayList<MciHvAddress>();
	// 获取用户固定码
	scode = SharedPreferencesUtil.getStringValueByKey(
			"getCheckUserBind", "");
	// A transparent cache color hint and a zero fading edge keep the rows from flashing a solid
	// background while scrolling.
	slideListView = new SwipeMenuListView(mContext);
	slideListView.setCacheColorHint(Color.parseColor("#00000000"));
	slideListView.setDivider(getResources().getDrawable(
		R.drawable.list_item_divider));
	slideListView.setDividerHeight(DensityUtil.dip2px((float) 1.0));
	slideListView.setFastScrollEnabled(false);
	slideListView.setHeaderDividersEnabled(false);
	slideListView.setFadingEdgeLength(0);
	slideListView.setSelector(getResources().getDrawable(
		R.drawable.list_item_selector));
	loadContentView(slideListView);
	mAdapter = new CulturalHallAdressAdapter(mContext, slideListView);
	slideListView.setAdapter(mAdapter);
	// Each row gets exactly one swipe item, a red delete button 90 dp wide, so index 0 in the
	// click listener means delete.
	SwipeMenuCreator creator = new SwipeMenuCreator() {
	    @Override
	    public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(
				getApplicationContext());
		deleteItem.setBackground(new ColorDrawable(Color.rgb(
				0xF9, 0x3F, 0x25)));
		deleteItem.setWidth(DensityUtil.dip2px((float) 90.0));
		deleteItem.setTitle(getResources().getString(
				R.string.btn_delete));
		deleteItem.setTitleSize(18);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	    }
	};
	slideListView.setMenuCreator(creator);
	// listener item click event
	slideListView
		.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
		    @Override
		    public boolean onMenuItemClick(int position,
			    SwipeMenu menu, int index) {
			switch (index) {
			case 0:
			    if (mAdapter != null) {
				// The position indexes mMciHvAddressList. The result is reported when the server replies.
				postDeleteAddress(mMciHvAddressList.get(
						position).getFAID());
			    }
			    break;
			}
			return false;
		    }
		});
	// The activity itself handles row taps through the onItemClick override below.
	slideListView.setOnItemClickListener(this);
    }

    
    
    /**
     * The list is emptied before the reply arrives. Until then back() finds no default and leaves
     * the stored one as it is.
     */
    private void getActiveAddressList(int type,boolean isShowDialog) {
    	mMciHvAddressList.clear();
    	isListLoaded = false;
    	if(isShowDialog){
    		showDialogByStr("请稍后...");
    	}
	String reqURL = RequestHelper
			.appendNewApiUrl("CulturalHall/GetHvActiveAddressList");
	String json_auth = SharedPreferencesUtil.getStringValueByKey(
			"Token", "");
	String json_param = RequestHelper.getJsonParamByObject(
		CulturalHalWebParam.paraGetHvActiveAddressList, new Object[]{type, scode});
	NewApiRequestHelper<MciResult> mHelper = new NewApiRequestHelper<MciResult>(
			reqURL, json_param, json_auth, MciResult.class, mWebService,
			mWebService);
	mHelper.setActionName("CulturalHall/GetHvActiveAddressList");
	mHelper.doRequest();
    }
    
    /**
     * Asks the server to make addressID the user's default; the success handler then reloads the
     * list so the new default flag shows.
     */
    private void postSetDefaultAddress(String addressID) {
	showDialogByStr("请稍后...");
	String reqURL = RequestHelper
			.appendNewApiUrl("CulturalHall/PostHvSetDefaultAddress");
	String json_auth = SharedPreferencesUtil.getStringValueByKey(
			"Token", "");
	String json_param = RequestHelper
			.getJsonParamByObject(
					CulturalHalWebParam.paraPostHvSetDefaultAddress,
					new Object[]{scode, addressID});
	NewApiRequestHelper<MciResult> mHelper = new NewApiRequestHelper<MciResult>(
			reqURL, json_param, json_auth, MciResult.class, mWebService,
			mWebService);
	mHelper.setActionName("CulturalHall/PostHvSetDefaultAddress");
	mHelper.doRequest();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
    	long id) {
    	// The position comes straight from the tapped row and indexes mMciHvAddressList.
    	MciHvAddress messageItem = (MciHvAddress) mMciHvAddressList
    			.get(position);
    	postSetDefaultAddress(messageItem.getFAID());
    }

    
    private void postDeleteAddress(String addressID) {
	showDialogByStr("请稍后...");
	List<Object> objList = new ArrayList<Object>();
	objList.add(addressID);
	String reqURL = RequestHelper
			.appendNewApiUrl("CulturalHall/PostHvDeleteActiveAddress");
	String json_auth = SharedPreferencesUtil.getStringValueByKey(
			"Token", "");
	String json_param = RequestHelper.getJsonParamByObject(
		CulturalHalWebParam.paraPostHvDeleteAddress, new Object[]{addressID});
	NewApiRequestHelper<MciResult> mHelper = new NewApiRequestHelper<MciResult>(
			reqURL, json_param, json_auth, MciResult.class, mWebService,
			mWebService);
	mHelper.setActionName("CulturalHall/PostHvDeleteActiveAddress");
	mHelper.doRequest();
    }

    

    @Override
    public void onSuccess(String mTag, MciResult response) {
	if (mTag.equals("CulturalHall/GetHvActiveAddressList")) {
	    // This flag is set before the content check, so even an empty reply counts as loaded and
	    // lets back() clear the stored default.
	    isListLoaded = true;
	    if (response.getContent() != null) {
		Type zipType = new TypeToken<List<MciHvAddress>>() {
		}.getType();
		RequestHelper.pharseZipResult(response, zipType);
		mMciHvAddressList = (List<MciHvAddress>) response.getContent();
		// After parsing, a null content is replaced with an empty list, so back() and the click
		// handlers always have a list to read.
		if (mMciHvAddressList == null) {
		    mMciHvAddressList = new ArrayList<MciHvAddress>();
		}
		mAdapter.notifyDataSetChanged(mMciHvAddressList);
	    } else {
		mAdapter.notifyDataSetChanged(mMciHvAddressList);
	    }
	} else	if (mTag.equals("CulturalHall/PostHvSetDefaultAddress")) {
	    ToastUtils.showMessage("已设为默认地址");
	    // Only a successful set-default marks a change. A delete does not, so deleting alone still
	    // ends with RESULT_CANCELED.
	    isDefaultChanged = true;
	    handler.sendEmptyMessage(0);
	}else	if (mTag.equals("CulturalHall/PostHvDeleteActiveAddress")) {
	    ToastUtils.showMessage("已成功删除");
	    handler.sendEmptyMessage(0);
	}
	dimissDialog();
    }

    @Override
    public void onFailed(String mTag, String errorMsg) {
		if (mTag.equals("CulturalHall/GetHvActiveAddressList")) {
		    if (!TextUtils.isEmpty(errorMsg))
			ToastUtils.showMessage(errorMsg);
		}else	if (mTag.equals("CulturalHall/PostHvSetDefaultAddress")) {
			if (!TextUtils.isEmpty(errorMsg))
			    ToastUtils.showMessage(errorMsg);
		}else	if (mTag.equals("CulturalHall/PostHvDeleteActiveAddress")) {
			if (!TextUtils.isEmpty(errorMsg))
			    ToastUtils.showMessage(errorMsg);
		}
	dimissDialog();
    }

    @Override
    public void onLeftClick() {
	back();
    }

    @Override
    public void onMiddleClick() {
    }

    @Override
    public void onRightClick() {
	Intent intent = new Intent(this, CulturaHallAddAddressActivity.class);
	startActivity(intent);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// back() runs first, then the key event continues to the default handling.
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		back();
    	}
    	return super.onKeyDown(keyCode, event);
    }

    /**
     * Stores the last item flagged default under the ch* preference keys, or clears them with
     * placeholder text when the loaded list has none. The result is RESULT_OK once a default was
     * chosen here, else RESULT_CANCELED, with an empty intent.
     */
    public void back() {
    	MciHvAddress messageItem = null;
    	for(MciHvAddress item:mMciHvAddressList){
    		if(item.isFIsDefault()){
    			messageItem = item;
    		}
    	}
    	
	Intent intent = new Intent();
	if (messageItem!=null) {
		Log.i("messageItem", "---back---"+messageItem.getFAID());
		SharedPreferencesUtil.setStringValueByKey("chFAID", messageItem.getFAID());
		SharedPreferencesUtil.setStringValueByKey("chFRID", messageItem.getFRID());
		SharedPreferencesUtil.setStringValueByKey("chFAddress", messageItem.getFAddress());
		SharedPreferencesUtil.setStringValueByKey("chReRName", messageItem.getReRName());
	}else if (isListLoaded) {
		Log.i("messageItem", "---back---"+"null");
		SharedPreferencesUtil.setStringValueByKey("chFAID", "");
		SharedPreferencesUtil.setStringValueByKey("chFRID", "");
		SharedPreferencesUtil.setStringValueByKey("chFAddress", "请设置默认地址");
		SharedPreferencesUtil.setStringValueByKey("chReRName", "默认地址为空");
	}
	setResult(isDefaultChanged ? RESULT_OK : RESULT_CANCELED, intent);
	finish();
    }
    
    
    @Override
    protected void handleReceiver(Context context, Intent intent) {
    	super.handleReceiver(context, intent);
    	// Index 3 is the action CulturaHallAddAddressActivity broadcasts after a save, so adding
    	// an address closes this list too. Every other action goes only to the base handler.
    	if (intent.getAction().equals(
    			CulturalHallIntentFilter.culturalHall_search[3])) {
    		finish();
    	}
    }
}
