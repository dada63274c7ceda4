/*
 * Runs a screen whose bottom bar has three tabs, each backed by a fragment placed in the same
 * container, R.id.ci_fl. Clicking a tab calls setChoiceItem, which hides every fragment already
 * created and then adds or shows the chosen one. It then resets all tab icons and labels and
 * highlights the chosen tab, while the click handler sets the matching title. The third tab and
 * the title bar's right button both need a logged-in user. The right button also checks the stored
 * binding flag before it opens the add screen.
 */
package com.android.SYKnowingLife.Extend.Country.BusySeason.ui;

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
import com.android.SYKnowingLife.Base.Views.AppBaseDialog;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Extend.Main.ui.AppMainActivity;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.KLApplication;

/**
 * 农忙信息
 *
 */
public class BusySeasonMainActivity extends BaseActivity {
	private LinearLayout mllSpecial, mllCollect, mllOrder;// 邻里帮，互助，评论
	private ImageView mivSpecial, mivCollect, mivOrder;
	private TextView mtvSpecial, mtvCollect, mtvOrder;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	/**
	 * Read once in onCreate from the "checkUserisBind" preference and defaulting to true if
	 * absent, so onRightClick does not see later changes to that preference while this activity is
	 * open.
	 */
	public boolean isBind;

	/**
	 * 邻里帮
	 */
	private BusySeasonMainFragent mBusySeasonFragment;
	/**
	 * 互助
	 */
	private MyBusySeasonFragment1 mMyHelpFragment;
	/**
	 * 评论
	 */
	private MyBusySeasonFragment1 mMyRemarkFragment;
	private AppBaseDialog dialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContentView(R.layout.busyseason_bottom);
		initView();
		isBind = SharedPreferencesUtil.getBooleanValueByKey("checkUserisBind",true);
		setContentLayoutVisible(true);
		setProgressBarVisible(false);
		showTitleBar(true, true, true);
		setTitleBarText("", "邻里帮", "");
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		setRightBackgroundResource(R.drawable.btn_bar_release);
		if (getIntent() != null && getIntent().getIntExtra("from", 0) == 1 && UserUtil.getInstance().isLogin()) {
			// A caller passing "from" = 1 opens tab 2 directly when a user is logged in, as a
			// click on that tab does.
			setChoiceItem(2);
			setTitleBarText("", "评论", "");
			showTitleBar(true, true, false);
		} else {
			// With no "from" = 1 extra, or with no logged-in user, the screen opens on tab 0,
			// whose title was already set above.
			setChoiceItem(0);
		}

	}

	private void initView() {
		mllSpecial = (LinearLayout) findViewById(R.id.cz);
		mllSpecial.setOnClickListener(this);
		mllCollect = (LinearLayout) findViewById(R.id.ss);
		mllCollect.setOnClickListener(this);
		mllOrder = (LinearLayout) findViewById(R.id.sc);
		mllOrder.setOnClickListener(this);
		mivSpecial = (ImageView) findViewById(R.id.ci_zc_icon);
		mivCollect = (ImageView) findViewById(R.id.ci_sc_icon);
		mivOrder = (ImageView) findViewById(R.id.ci_dd_icon);
		mtvSpecial = (TextView) findViewById(R.id.ci_zc_tv);
		mtvCollect = (TextView) findViewById(R.id.ci_sc_tv);
		mtvOrder = (TextView) findViewById(R.id.ci_dd_tv);

		// setChoiceItem relies on this manager, so onCreate must call initView before it selects
		// any tab.
		fragmentManager = getSupportFragmentManager();
	}


	@Override
	public void onSuccess(String mTag, MciResult response) {

	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.cz:
				setChoiceItem(0);
				setTitleBarText("", "邻里帮", "");
				showTitleBar(true, true, true);
				break;
			case R.id.ss:
				setChoiceItem(1);
				setTitleBarText("", "互助", "");
				showTitleBar(true, true, true);
				break;
			case R.id.sc:
				// Without a login the tab does not switch: the current fragment and highlight
				// stay, and only the login prompt appears.
				if (UserUtil.getInstance().isLogin()) {
					setChoiceItem(2);
					setTitleBarText("", "评论", "");
					showTitleBar(true, true, false);
				} else {
					KLApplication.getInstance_2().pleaseLogin(this);
				}

				break;
			default:
				break;
		}
	}

	/**
	 * 切换底部标签页
	 */
	public void setChoiceItem(int potion) {
		// Each switch uses its own transaction, committed at the end of this method.
		transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);// 设置所有的Fragment为隐藏状态。
		// An index other than 0, 1 or 2 matches no case, so every fragment stays hidden, no
		// highlight changes, and the empty transaction is still committed.
		switch (potion) {
			case 0:// 邻里帮


					// Fragments are created on first selection and then kept, so they are shown
					// again rather than rebuilt. For example, tabs 0 → 1 → 0 add the first
					// fragment, add the second and hide the first, then hide the second and show
					// the first.
					if (mBusySeasonFragment == null) {
						mBusySeasonFragment = new BusySeasonMainFragent();
						transaction.add(R.id.ci_fl, mBusySeasonFragment);
					} else {
						transaction.show(mBusySeasonFragment);
					}
					// All tabs are reset before the chosen one is highlighted; without this, the
					// previously selected tab would stay green as well.
					clearSelect();
					mivSpecial.setBackgroundResource(R.drawable.ico_llb_p);
					mtvSpecial.setTextColor(getResources().getColor(R.color.green));
				break;
			case 1:// 互助

					if (mMyHelpFragment == null) {
						mMyHelpFragment = new MyBusySeasonFragment1();
						// The help and comment tabs use the same fragment class and differ only by
						// column id, 0 here and 1 for the comment tab.
						mMyHelpFragment.setColumnId(0);
						transaction.add(R.id.ci_fl, mMyHelpFragment);
					} else {
						transaction.show(mMyHelpFragment);
					}
					clearSelect();
					mivCollect.setBackgroundResource(R.drawable.ico_llb_help_p);
					mtvCollect.setTextColor(getResources().getColor(R.color.green));
				break;
			case 2:// 评论
				if (mMyRemarkFragment == null) {
					mMyRemarkFragment = new MyBusySeasonFragment1();
					mMyRemarkFragment.setColumnId(1);
					transaction.add(R.id.ci_fl, mMyRemarkFragment);
				} else {
					transaction.show(mMyRemarkFragment);
				}
				clearSelect();
				mivOrder.setBackgroundResource(R.drawable.ico_comments_p);
				mtvOrder.setTextColor(getResources().getColor(R.color.green));
				break;
		}
		transaction.commit();
	}


	/**
	 * 将所有的Fragment设置为隐藏
	 *
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Each null check is needed because a fragment exists only after its tab was first chosen,
		// and hide on a null fragment would fail.
		if (mBusySeasonFragment != null) {
			transaction.hide(mBusySeasonFragment);
		}
		if (mMyHelpFragment != null) {
			transaction.hide(mMyHelpFragment);
		}
		if (mMyRemarkFragment != null) {
			transaction.hide(mMyRemarkFragment);
		}
	}

	private void clearSelect() {
		mivSpecial.setBackgroundResource(R.drawable.ico_llb);
		mivCollect.setBackgroundResource(R.drawable.ico_llb_help);
		mivOrder.setBackgroundResource(R.drawable.ico_comments);
		mtvSpecial.setTextColor(getResources().getColor(R.color.media_special_title_color_pressed));
		mtvCollect.setTextColor(getResources().getColor(R.color.media_special_title_color_pressed));
		mtvOrder.setTextColor(getResources().getColor(R.color.media_special_title_color_pressed));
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
		// Not logged in leads to the login prompt; logged in but unbound leads to the binding
		// dialog; otherwise BusySeasonAddActivity opens.
		if (!UserUtil.getInstance().isLogin()) {
			KLApplication.getInstance_2().pleaseLogin(mContext);
		} else {
			if (!isBind) {
				showIsBindDialog();
			} else {
				startKLActivity(BusySeasonAddActivity.class, new Intent());
			}
		}
	}
	private void showIsBindDialog() {
		dialog = new AppBaseDialog(mContext, "温馨提示", R.style.MyDialog, getString(R.string.unbind_toast), "立即设置", "稍后设置", new AppBaseDialog.DialogListener() {

			@Override
			public void onPositive() {
				// Opens the main activity, then sends the local "setSite" broadcast so listeners
				// there can react; the dialog is closed through the application object.
				startKLActivity(AppMainActivity.class,new Intent());
				Intent i = new Intent();
				i.setAction("setSite");
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(i);
				KLApplication.getInstance_2().dismissDialog();
			}

			@Override
			public void onNegative() {
				// The field is assigned before show is called, so it already refers to this dialog
				// when the button is pressed.
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
