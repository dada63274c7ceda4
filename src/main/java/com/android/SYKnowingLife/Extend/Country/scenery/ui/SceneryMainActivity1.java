package com.android.SYKnowingLife.Extend.Country.scenery.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvTag;
import com.android.SYKnowingLife.Extend.Country.scenery.WebEntity.SceneryWebParams;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class SceneryMainActivity1 extends BaseActivity {

	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	private SceneryMyFragment mSceneryMyAcFragment;
	private SceneryMainFragment mSceneryMainFragment;
	private ScenerySpecialFragment mScenerySpecialFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContentView(R.layout.scenerymain_layout);
		setContainerViewVisible(false, false, true);
		initView();
		registerReceiver(actions);
	}

	private String[] actions = { "toSpecial",
			"toUserHomepage", "red","unreadnum" };

	protected void handleReceiver(Context context, Intent intent) {
		if ("toSpecial".equals(intent.getAction())) {
			// 专题后点击的全文
			setChoiceItem(2, intent.getSerializableExtra("tag"));
		} else if ("toUserHomepage".equals(intent
				.getAction())) {
			setChoiceItem(0, null);
		} else if ("red".equals(intent.getAction())) {
			tvRed.setVisibility(View.INVISIBLE);

		}else if ("unreadnum".equals(intent.getAction())) {
			redNum=intent.getIntExtra("unreadnum", 0);
			mHandler.sendEmptyMessage(1);

		}

	};
	private TextView tvRed;
	private TextView mtvback;
	private TextView mtvqk;
	private TextView mtvzz;
	private TextView mtvwd;
	private TextView mtvpublic;

	private int type = -1;
	private int redNum;
	
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if(redNum>0){
					tvRed.setText(redNum + "");
					tvRed.setVisibility(View.VISIBLE);
					}else{
						 tvRed.setVisibility(View.INVISIBLE);
					} 
			
			}
			super.handleMessage(msg);
		}
	};

	private void initView() {
		tvRed = (TextView) findViewById(R.id.red);
		mtvback = (TextView) findViewById(R.id.leftBtn1);
		mtvback.setOnClickListener(this);
		mtvqk = (TextView) findViewById(R.id.middleBtn1);
		mtvqk.setOnClickListener(this);
		mtvwd = (TextView) findViewById(R.id.publish_next1);
		mtvwd.setOnClickListener(this);
		mtvzz = (TextView) findViewById(R.id.rightBtn1);
		mtvzz.setOnClickListener(this);
		mtvpublic = (TextView) findViewById(R.id.PublicBtn);
		mtvpublic.setOnClickListener(this);
		if (UserUtil.getInstance().isLogin()) {
			getNUm();
		}else{
			tvRed.setVisibility(View.GONE);
		}
		fragmentManager = getSupportFragmentManager();
		mSceneryMyAcFragment = (SceneryMyFragment) fragmentManager.findFragmentByTag("mSceneryMyAcFragment");
		mSceneryMainFragment = (SceneryMainFragment) fragmentManager.findFragmentByTag("mSceneryMainFragment");
		mScenerySpecialFragment = (ScenerySpecialFragment) fragmentManager.findFragmentByTag("mScenerySpecialFragment");
	   setChoiceItem(1, null);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn1:
			finish();
			break;
		case R.id.middleBtn1:
			setChoiceItem(1, null);
			break;
		case R.id.PublicBtn:
			if (UserUtil.getInstance().isLogin()) {
				startKLActivity(SceneryPublishActivity.class, new Intent());
			} else {
				KLApplication.getInstance_2().pleaseLogin(this);
			}

			break;
		case R.id.publish_next1:
			if (UserUtil.getInstance().isLogin()) {
				setChoiceItem(0, null);
			} else {
				KLApplication.getInstance_2().pleaseLogin(this);
			}

			break;
		case R.id.rightBtn1:
			setChoiceItem(2, null);
			break;

		default:
			break;
		}
	}

	private void settitleSize() {
		mtvqk.setTextSize(17);
		mtvwd.setTextSize(17);
		mtvzz.setTextSize(17);
	}

	/**
	 * 根据选中itemID设置选中状态
	 * 
	 * @param index
	 */
	private void setChoiceItem(int index, Object object) {

		if (index != type) {
			settitleSize();
			transaction = fragmentManager.beginTransaction();
			hideFragments(transaction);
			switch (index) {

			case 0:
				mtvwd.setTextSize(20);
				if (mSceneryMyAcFragment == null) {
					mSceneryMyAcFragment = new SceneryMyFragment();
					transaction.add(R.id.mm_fl, mSceneryMyAcFragment, "mSceneryMyAcFragment");
				} else
					transaction.show(mSceneryMyAcFragment);
				type = 0;

				break;
			case 1:
				mtvqk.setTextSize(20);

				if (mSceneryMainFragment == null) {
					mSceneryMainFragment = new SceneryMainFragment();
					transaction.add(R.id.mm_fl, mSceneryMainFragment, "mSceneryMainFragment");
				} else
					transaction.show(mSceneryMainFragment);
				type = 1;
				break;
			case 2:
				mtvzz.setTextSize(20);

				if (mScenerySpecialFragment == null) {
					mScenerySpecialFragment = new ScenerySpecialFragment();
					if (object != null) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("tag", (MciHvTag) object);
						mScenerySpecialFragment.setArguments(bundle);
					}
					transaction.add(R.id.mm_fl, mScenerySpecialFragment, "mScenerySpecialFragment");
				} else
					transaction.show(mScenerySpecialFragment);
				type = 2;
				break;

			}
			transaction.commitAllowingStateLoss();
		}

	}

	private void hideFragments(FragmentTransaction transaction) {
		if (mSceneryMyAcFragment != null) {
			this.transaction.hide(mSceneryMyAcFragment);
		}
		if (mSceneryMainFragment != null) {
			this.transaction.hide(mSceneryMainFragment);
		}
		if (mScenerySpecialFragment != null) {
			this.transaction.hide(mScenerySpecialFragment);
		}

	}

	// 获取数量
	private void getNUm() {
		Object[] values = new Object[1];

		String actionURL = RequestHelper
				.appendNewApiUrl("Scenery/GetSceneryDynamicCount");
		String token = SharedPreferencesUtil.getStringValueByKey(
				"Token", "");

		String params = RequestHelper.getJsonParamByObject(
				SceneryWebParams.paraGetSceneryDynamicCount, values);

		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(
				actionURL, params, token, MciResult.class, mWebService,
				mWebService);
		mRequest.setActionName("Scenery/GetSceneryDynamicCount");
		mRequest.doRequest();
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("Scenery/GetSceneryDynamicCount")) {
			Type zipType = new TypeToken<Integer>() {
			}.getType();
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				int num = (Integer) response.getContent();
			     redNum=num;
				if(num>0){
				tvRed.setText(num + "");
				tvRed.setVisibility(View.VISIBLE);
				}else{
					 tvRed.setVisibility(View.INVISIBLE);
				}

			}
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		if (errorMsg != null) {
			ToastUtils.showMessage(errorMsg);
		}
	}

	@Override
	public void onLeftClick() {

	}

	@Override
	public void onMiddleClick() {

	}

	@Override
	public void onRightClick() {

	}

	float x1 = 0;
	float x2 = 0;
	float y1 = 0;
	float y2 = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			x1 = event.getX();
			y1 = event.getY();

		}

		return super.onTouchEvent(event);
	}
}
