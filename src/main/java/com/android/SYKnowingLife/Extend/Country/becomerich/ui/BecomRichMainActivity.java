/*
 * Hosts four tab fragments in one container behind a bottom bar: the main list, search, collection
 * and the user's comments. Each bar tap goes to setChoiceItem. It hides every fragment created so
 * far in one transaction, then either creates the chosen one and adds it or shows it again, and
 * recolors the bar so that only the chosen item is highlighted. Fragments are kept in fields and
 * reused, not removed, so each tab keeps the same instance across switches. The collection and
 * comment tabs need a login when tapped; the "from" intent extra picks the starting tab.
 */
package com.android.SYKnowingLife.Extend.Country.becomerich.ui;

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
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.KLApplication;

public class BecomRichMainActivity extends BaseActivity {
    
	private ImageView mivSpecial;
	private ImageView mivCollect;
	private ImageView mivOrder;
	private ImageView mivdd;
	private LinearLayout mllSpecial;
	private LinearLayout mllCollect;
	private LinearLayout mllOrder;
	
	private LinearLayout mlldd;
	private TextView mtvSpecial;
	private TextView mtvCollect;
	private TextView mtvOrder;
	private TextView mtvdd;
    
    
	/**
	 * Replaced on every setChoiceItem call; it is meant only for that one call, which commits it.
	 */
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private BecomeRich_Main_Fragment mBecomeRichFragment;
	private MyBecomeRichFragment mCommentFragment;
	private MyBecomeRichFragment mAttentionFragment;
	private BecomeRichFindFragment findFragment;
	
  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be loaded before initView, since initView looks up its views by id.
		loadContentView(R.layout.becomerich_bottom);
		initView();
		setContentLayoutVisible(true);// 设置视图是否显示
		setProgressBarVisible(false);// loading
		showTitleBar(true, true, false);
		setTitleBarText("","致富经","");
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		
		// A "from" of 1 opens the collection tab and 2 the comment tab; any other value, or no
		// extra, opens the main tab. This path does not make the login check that onClick makes.
		if(getIntent()!=null){
			if(getIntent().getIntExtra("from", 0)==1){
			    setChoiceItem(2);
			}else if(getIntent().getIntExtra("from", 0)==2){
				setChoiceItem(3);
			}else{
				setChoiceItem(0);
			}
			
		}else{
			setChoiceItem(0);
		}
	}
	
	private void initView() {
		mllSpecial= (LinearLayout)findViewById(R.id.cz);
		mllSpecial.setOnClickListener(this);
		mllCollect= (LinearLayout)findViewById(R.id.ss);
		mllCollect.setOnClickListener(this);
		mllOrder = (LinearLayout)findViewById(R.id.sc);
		mllOrder.setOnClickListener(this);
		mlldd = (LinearLayout)findViewById(R.id.dd);
		mlldd.setOnClickListener(this);
		mivSpecial= (ImageView)findViewById(R.id.ci_zc_icon);
		mivCollect = (ImageView)findViewById(R.id.ci_sc_icon);
		mivOrder = (ImageView)findViewById(R.id.ci_dd_icon);
		mivdd = (ImageView)findViewById(R.id.img_dd);
		mtvSpecial = (TextView)findViewById(R.id.ci_zc_tv);
		mtvCollect = (TextView)findViewById(R.id.ci_sc_tv);
		mtvOrder = (TextView)findViewById(R.id.ci_dd_tv);
		mtvdd = (TextView)findViewById(R.id.tv_dd);
		// Must be set before onCreate calls setChoiceItem, which begins its transaction on this
		// manager.
		fragmentManager = getSupportFragmentManager();
	}
	
	
	@Override
	public void onSuccess(String mTag, final MciResult response) {
		
	}
	
	
	@Override
	public void onFailed(String mTag, String errorMsg) {

	}
	
	
	@Override
	public void onClick(View v) {
		// Passes the click to BaseActivity first, then handles the four bar items by view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cz://专题
			setChoiceItem(0);
			setTitleBarText("","致富经","");
			break;
		case R.id.ss://搜索
			setTitleBarText("","搜索","");
			// The action string "findBecomeRich" must match the filter of whatever receiver
			// listens for it; it is sent before the search tab is shown.
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("findBecomeRich"));
			setChoiceItem(1);
			break;
		case R.id.sc://收藏
			// When not logged in, only the login prompt runs; the current tab and title stay as
			// they were.
			if(UserUtil.getInstance().isLogin()){
				setChoiceItem(2);
			    setTitleBarText("","收藏","");
			}else{
				KLApplication.getInstance_2().pleaseLogin(BecomRichMainActivity.this);
			}
			break;
		case R.id.dd://评论
			if(UserUtil.getInstance().isLogin()){
				setChoiceItem(3);
				setTitleBarText("","评论","");
	        }else{
				KLApplication.getInstance_2().pleaseLogin(BecomRichMainActivity.this);
			}
			break;
		default:
			break;
		}
	}
	
	public void setChoiceItem(int index) {
		transaction = fragmentManager.beginTransaction();
		// Hiding every existing fragment before showing one leaves exactly one visible. An index
		// outside 0–3 hides them all and commits an empty view.
		hideFragments(transaction);
		switch (index) {
		case 0:
			if (mBecomeRichFragment == null) {
				mBecomeRichFragment =  new BecomeRich_Main_Fragment();
				transaction.add(R.id.ci_fl, mBecomeRichFragment);
				
			} else{
				transaction.show(mBecomeRichFragment);
			}
			
			// clearSelect resets all four icons and labels to their normal state, then only the
			// chosen item is turned green.
			clearSelect();
			mivSpecial.setBackgroundResource(R.drawable.ico_zfj_p);
			mtvSpecial.setTextColor(getResources().getColor(R.color.green));
			break;
		case 1:
			if (findFragment == null) {
				findFragment =  new BecomeRichFindFragment();
				transaction.add(R.id.ci_fl, findFragment);
				
			} else{
				transaction.show(findFragment);
			}
			
			clearSelect();
			mivCollect.setBackgroundResource(R.drawable.ico_current_p);
			mtvCollect.setTextColor(getResources().getColor(R.color.green));
			break;
		case 2:
			if (mAttentionFragment == null) {
				mAttentionFragment =  new MyBecomeRichFragment();
				// The collection and comment tabs use the same fragment class, set to column 0 for
				// collection and 1 for comments before it is added.
				mAttentionFragment.setColumnId(0);
				transaction.add(R.id.ci_fl, mAttentionFragment);
				
			}else{
				transaction.show(mAttentionFragment);
			}
			clearSelect();
			mivOrder.setBackgroundResource(R.drawable.ico_collection_p);
			mtvOrder.setTextColor(getResources().getColor(R.color.green));
			break;
		case 3:
			if (mCommentFragment == null) {
				mCommentFragment =  new MyBecomeRichFragment();
				mCommentFragment.setColumnId(1);
				transaction.add(R.id.ci_fl, mCommentFragment);
				
			}else{
				transaction.show(mCommentFragment);
			}
			clearSelect();
			mivdd.setBackgroundResource(R.drawable.ico_comments_p);
			mtvdd.setTextColor(getResources().getColor(R.color.green));
			break;
	    default:
		    break;
	    }
		// commit schedules the hide, add and show changes together; the fragment manager applies
		// them afterwards, not inside this call.
		transaction.commit();
	}
	
	private void hideFragments(FragmentTransaction transaction) {
        if (mBecomeRichFragment != null) {
            transaction.hide(mBecomeRichFragment);
        }
        if (mCommentFragment != null) {
            transaction.hide(mCommentFragment);
        }
        if (mAttentionFragment != null) {
            transaction.hide(mAttentionFragment);
        }
        if (findFragment != null) {
	    	transaction.hide(findFragment); 
		}
	}

     /**
      * Resets all four bar items to their unselected icon and color, so setChoiceItem can then
      * highlight just one.
      */
     private void clearSelect(){
	    mivSpecial.setBackgroundResource(R.drawable.ico_zfj);
	    mivCollect.setBackgroundResource(R.drawable.ico_current);
	    mivOrder.setBackgroundResource(R.drawable.ico_collection);
	    mivdd.setBackgroundResource(R.drawable.ico_comments);
	    mtvSpecial.setTextColor(getResources().getColor(R.color.media_special_title_color_pressed));
	    mtvCollect.setTextColor(getResources().getColor(R.color.media_special_title_color_pressed));
	    mtvOrder.setTextColor(getResources().getColor(R.color.media_special_title_color_pressed));
	    mtvdd.setTextColor(getResources().getColor(R.color.media_special_title_color_pressed));
    }
	
	
	@Override
	public void onLeftClick() {
		// Passes a view from this window to HideInputToken before finishing the activity.
		HideInputToken(mtvdd);
		finish();
	}
	
	
	@Override
	public void onMiddleClick() {

	}
    
	
	@Override
	public void onRightClick() {

	}



}
