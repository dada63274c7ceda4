/*
 * Hosts three tab fragments (activity list, search, collection) in the ci_fl container and
 * switches between them. A tab click goes through onClick to setChoiceItem, which hides every
 * created fragment, then adds or shows the chosen one, and restyles the tab icons, tab text and
 * title bar. onCreate also sends a GetHvCheckRole request; onSuccess stores the reply in the
 * static isManager flag, which decides whether the collection tab gets a settings button that
 * opens the manager screen. On the activity tab the right title button opens a list dialog, and
 * the pick is sent out as a local broadcast; a "setSite" broadcast closes the page.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Views.ListViewDialog;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHalWebParam;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallIntentFilter;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.KLApplication;

public class CulturalHallMainActivity1 extends BaseActivity{
     /**
      * Static, so it is shared by every instance and keeps its last value for the life of the
      * process. onFailed leaves it unchanged, so a failed check keeps the previous answer, or
      * false if none came.
      */
     public static boolean isManager =false;
     private FragmentManager fragmentManager;
    private FragmentTransaction transaction;

    private LinearLayout mllSpecial;//活动
    private LinearLayout mllCollect;//搜索
    private LinearLayout mllOrder;//收藏

    private ImageView mivSpecial;
    private ImageView mivCollect;
    private ImageView mivOrder;

    private TextView mtvSpecial;
    private TextView mtvCollect;
    private TextView mtvOrder;
    /**
     * Records the tab last chosen through onClick (0 activity, 1 search, 2 collection) so
     * onRightClick knows what the right title button should do. setChoiceItem does not change it,
     * so the initial 0 matches the tab that onCreate selects.
     */
    private int type=0;

    private CulturalHallMainAcFragment mCulturalHallMainAcFragment;
    private CulturalHallMyFragment mCulturalHallMyFragment;
    private CulturallHallSearchFragment mSearchFragment;
    private ListViewDialog mDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadContentView(R.layout.cindustry_layout);// 显示布局页面
        initView();
        setContentLayoutVisible(true);
        setProgressBarVisible(false);
        setLeftBackgroundResource(R.drawable.btn_bar_back);
        // Shows the activity tab before the role check returns; isManager only matters once the
        // collection tab is chosen.
        setChoiceItem(0);
        checkRole();
        registerReceiver(new String[]{"setSite"});//注册广播（收到时关闭页面）
    }
    @Override
    protected void handleReceiver(final Context context, Intent intent) {
        super.handleReceiver(context, intent);
        if ("setSite".equals(intent.getAction())) {
          finish();
        }
    }
    private void initView() {
        mllSpecial = (LinearLayout) findViewById(R.id.ci_zc);
        mllSpecial.setOnClickListener(this);
        mllCollect = (LinearLayout) findViewById(R.id.ci_sc);
        mllCollect.setOnClickListener(this);
        mllOrder = (LinearLayout) findViewById(R.id.ci_dd);
        mllOrder.setOnClickListener(this);

        mivSpecial = (ImageView) findViewById(R.id.ci_zc_icon);
        mivCollect = (ImageView) findViewById(R.id.ci_sc_icon);
        mivOrder = (ImageView) findViewById(R.id.ci_dd_icon);

        mtvSpecial = (TextView) findViewById(R.id.ci_zc_tv);
        mtvCollect = (TextView) findViewById(R.id.ci_sc_tv);
        mtvOrder = (TextView) findViewById(R.id.ci_dd_tv);

        fragmentManager=getSupportFragmentManager();
        // Looking the fragments up by tag picks up any the fragment manager already holds, so
        // setChoiceItem shows them instead of adding duplicates. These tags must match the ones
        // used in setChoiceItem.
        mCulturalHallMainAcFragment = (CulturalHallMainAcFragment) fragmentManager.findFragmentByTag("mCulturalHallMainAcFragment");
        mSearchFragment = (CulturallHallSearchFragment) fragmentManager.findFragmentByTag("mSearchFragment");
        mCulturalHallMyFragment = (CulturalHallMyFragment) fragmentManager.findFragmentByTag("mCulturalHallMyFragment");
        setinitialText();
    }
    /********
     * 判断是否有管理权限
     ******************/
    private void checkRole() {
        // Falls back to an empty string when nothing is stored under this key, and the request is
        // sent either way.
        String scode = SharedPreferencesUtil.getStringValueByKey("getCheckUserBind", "");
        KLApplication.getInstance_2().doRequest(this, "GetHvCheckRole", CulturalHalWebParam.paraGetHvCheckRole,
                new Object[]{scode, Integer.valueOf(1)}, mWebService, mWebService);
    }

    @Override
    public void onSuccess(String mTag, MciResult response) {
        // Matched by suffix, so any tag ending in GetHvCheckRole is treated as the role reply.
        if (mTag.endsWith("GetHvCheckRole")) {
            // The message must be a decimal integer string: "1" makes isManager true, and any
            // other number, such as "0" or "2", makes it false.
            int res = Integer.parseInt(response.getMsg());
            if(res ==1){
                isManager = true;
            }else {
                isManager = false;
            }
        }
    }

    @Override
    public void onFailed(String mTag, String errorMsg) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            //活动
            case R.id.ci_zc:
                setChoiceItem(0);
                type = 0;
                break;
            //搜索
            case R.id.ci_sc:
                setChoiceItem(1);
                // commit() only schedules the transaction; running it now attaches the search
                // fragment at once, even on its first add.
                fragmentManager.executePendingTransactions();
                // Sent after the search fragment has been added, so a receiver it
                // registers can pick up the request.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("StartSearch"));
                type = 1;
                break;
            //收藏
            case R.id.ci_dd:
                // Without a login the tab is not switched and type is left as it was, so the right
                // title button keeps acting for the current tab.
                if (UserUtil.getInstance().isLogin()) {
                    setChoiceItem(2);
                    type=2;
                } else {
                    KLApplication.getInstance_2().pleaseLogin(CulturalHallMainActivity1.this);
                }
                break;
        }
    }
    public void setChoiceItem(int index) {
        // Each call builds a fresh transaction: hide everything, add or show one fragment, then
        // commit. For example, the first tap on search hides the activity fragment and adds the
        // search fragment; later taps only show it.
        transaction =  fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:
                // The first visit creates the fragment under its tag; later visits reuse the same
                // instance, so its state survives tab switches.
                if (mCulturalHallMainAcFragment == null) {
                    mCulturalHallMainAcFragment=new CulturalHallMainAcFragment();
                    this.transaction.add(R.id.ci_fl, mCulturalHallMainAcFragment, "mCulturalHallMainAcFragment");
                } else {
                    this.transaction.show(mCulturalHallMainAcFragment);
                }
                clearSelect();
                mivSpecial
                        .setBackgroundResource(R.drawable.ico_activity_p);
                mtvSpecial.setTextColor(getResources().getColor(
                        R.color.green));
                showTitleBar(true, true, true);
                setTitleBarText("", "文化礼堂", "全部");
                setRightBackgroundResource(R.drawable.btn_bar_filter);
                break;
            case 1:
                if (mSearchFragment == null) {
                    mSearchFragment=new CulturallHallSearchFragment();
                    this.transaction.add(R.id.ci_fl, mSearchFragment, "mSearchFragment");
                } else {
                    this.transaction.show(mSearchFragment);
                }
                clearSelect();
                mivCollect
                        .setBackgroundResource(R.drawable.ico_current_p);
                mtvCollect.setTextColor(getResources().getColor(
                        R.color.green));
                showTitleBar(true, true, false);
                setTitleBarText("", "搜索", "");
                break;
            case 2:
                if (mCulturalHallMyFragment == null) {
                    mCulturalHallMyFragment=new CulturalHallMyFragment();
                    this.transaction.add(R.id.ci_fl, mCulturalHallMyFragment, "mCulturalHallMyFragment");
                } else {
                    this.transaction.show(mCulturalHallMyFragment);
                }
                clearSelect();
                mivOrder
                        .setBackgroundResource(R.drawable.ico_collection_p);
                mtvOrder.setTextColor(getResources()
                        .getColor(R.color.green));
                // isManager is read when the tab is chosen; if the role reply arrives later, the
                // title bar only changes on the next visit to this tab.
                if (isManager){
                    showTitleBar(true, true, true);
                    setTitleBarText("", "收藏", "");
                    setRightBackgroundResource(R.drawable.btn_bar_setting);
                }else {
                    showTitleBar(true, true, false);
                    setTitleBarText("", "收藏", "");
                }
                break;
        }
        this.transaction.commit();
    }
    /**
     * Works on the transaction field, so it must run after setChoiceItem has assigned a new one.
     * Fragments not yet created are skipped.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (mCulturalHallMainAcFragment != null) {
            this.transaction.hide(mCulturalHallMainAcFragment);
        }
        if (mSearchFragment != null) {
            this.transaction.hide(mSearchFragment);
        }
        if (mCulturalHallMyFragment != null) {
            this.transaction.hide(mCulturalHallMyFragment);
        }
    }
    /**
     * Resets all three tabs to the unselected icon and colour, so the caller only has to highlight
     * the chosen one.
     */
    private void clearSelect() {
        mivSpecial.setBackgroundResource(R.drawable.ico_activity);
        mivCollect.setBackgroundResource(R.drawable.ico_current);
        mivOrder.setBackgroundResource(R.drawable.ico_collection);
        mtvSpecial.setTextColor(getResources().getColor(
                R.color.media_special_title_color_pressed));
        mtvCollect.setTextColor(getResources().getColor(
                R.color.media_special_title_color_pressed));
        mtvOrder.setTextColor(getResources().getColor(
                R.color.media_special_title_color_pressed));
    }
    // 设置默认图标及文字
    private void setinitialText() {
        mtvSpecial .setText("活动");
        mtvCollect.setText("搜索");
        mtvOrder.setText("收藏");

        mivSpecial.setBackgroundResource(R.drawable.ico_activity);
        mivCollect.setBackgroundResource(R.drawable.ico_current);
        mivOrder.setBackgroundResource(R.drawable.ico_collection);
    }

    @Override
    public void onLeftClick() {
        HideInputToken(mtvOrder);
        finish();
    }

    @Override
    public void onMiddleClick() {

    }

    @Override
    public void onRightClick() {
        // The activity tab opens the list dialog. The collection tab opens the manager screen only
        // for managers. The search tab, type 1, does nothing.
        if (type==0){
            mDialog = new ListViewDialog(mContext, 0, new ListViewDialog.DialogCallBack() {
            @Override
            public void getName(String rID,String parentID, String rName) {
                // Sends an empty keyword with the chosen rID, then shows the chosen name as the
                // title bar's right-hand text in place of "全部".
                refreshData("",rID);
                setTitleBarText("", mContext.getResources().getString(R.string.culturalhall), rName);
                }
            });
            mDialog.show();
        }else if (type==2 && isManager){
            startKLActivity(CulturalHallMnagerActivity.class,new Intent());
        }

    }
    /**
     * Sends the keyword and rID as extras on the first action of culturalHall_search. Only
     * receivers registered for that action with LocalBroadcastManager get it.
     */
    private void refreshData(String keyWordss,String rid){
        Intent intent = new Intent(CulturalHallIntentFilter.culturalHall_search[0]);
        intent.putExtra("keyword", keyWordss);
        intent.putExtra("rID", rid);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

    }

}
