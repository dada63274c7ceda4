/*
 * Base activity for the app's screens, which wraps each one in a BaseMainContainerView holding a
 * title bar, a progress bar and a content layout. onCreate builds that container, a WebService
 * bound to this activity as its NetListener, and the status-bar tint, in that order. Subclasses
 * inflate their layout through loadContentView after super.onCreate, and clickable views are wired
 * back to this class by reflection on an ids array. The class also manages one local broadcast
 * receiver, one progress dialog, and Umeng page tracking tied to onResume and onPause. onDestroy
 * releases the receiver, the web service and the context.
 */
package com.android.SYKnowingLife.Base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.EvlaTix.Core.Widget.PullToRefresh.library.PullToRefreshListView;
import com.android.SYKnowingLife.Base.Net.WebService.WebService;
import com.android.SYKnowingLife.Base.Views.BaseMainContainerView;
import com.android.SYKnowingLife.Core.Utils.LogUtil;
import com.android.SYKnowingLife.Core.Utils.OnTitleBarListener;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.SystemBarTintManager;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.KLApplication;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

/**
 * Implements every click, item and selection listener with empty defaults, so setListener can pass
 * this for any view type and subclasses override only the callbacks they need.
 */
public abstract class BaseActivity extends FragmentActivity implements  View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnLongClickListener,
		AdapterView.OnItemSelectedListener, WebService.NetListener, OnTitleBarListener {

	protected Context mContext;
	protected BaseMainContainerView containerView;// 容器view
	protected WebService mWebService;
    /**
     * Holds at most one progress dialog; showDialogByStr dismisses any showing one before
     * replacing it.
     */
    private ProgressDialog mpDialog;
	/**
	 * Read once in onCreate, so a subclass must change it before super.onCreate runs; false skips
	 * the whole translucent status-bar setup.
	 */
	protected boolean isinitWindow = true;
	/**
	 * Created lazily by the first initWindow call on KitKat or later, then reused.
	 */
	private SystemBarTintManager tintManager;




    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field because other methods use it, but it is set to null in onDestroy, so
		// getRunningActivityName and the loaders must not run after that.
		mContext = this;
		KLApplication.addActivity(this);
		containerView = new BaseMainContainerView(mContext, this);
		mWebService = new WebService(mContext, this);
		// The container must be the content view before initWindow, because initWindow pads the
		// container's getRl() view by the system bar insets.
		setContentView(containerView);// 实例化载体容器
		initWindow(isinitWindow);
	}

	/**
	 * 得到 容器
	 * 
	 * @return
	 */
	protected BaseMainContainerView getContainerView() {
		if (containerView == null) {
			new Throwable(new Exception("containerView init failed."));
		}
		return containerView;
	}

	/**
	 * 设置listener
	 * 
	 */
	protected void setListener(View layoutview) {
		// The subclass must declare a public int[] field named "ids"; getField only finds public
		// fields. Ids not found in layoutview are skipped. Any other failure, including a missing
		// field, lands in the catch and stops wiring the remaining ids.
		try {
			Field field = getClass().getField("ids");
			int[] ids = (int[]) field.get(this);
			if (ids != null && ids.length > 0) {
				for (int id : ids) {
					View view = layoutview.findViewById(id);
					if (view == null) {
						continue;
					}
					// AdapterView rejects setOnClickListener with an exception, so adapter views
					// get item listeners instead. A Spinner gets only the selection listener.
					if (view instanceof AdapterView<?>) {
						if (view instanceof Spinner) {
							((Spinner) view).setOnItemSelectedListener(this);
						} else {
							((AdapterView<?>) view).setOnItemClickListener(this);
							((AdapterView<?>) view).setOnItemLongClickListener(this);
						}
					} else {
						view.setOnClickListener(this);
						view.setOnLongClickListener(this);
					}
				}
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 添加 将要显示的view
	 * 
	 * @param view
	 */
	protected void addContainer(View view) {
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		containerView.getContentLayout().addView(view);
	}

	/**
	 * 加载 view
	 * 
	 */
	public View loadContentView(int layoutId) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflating against the content layout with attachToRoot false lets the parent's layout
		// attributes resolve without adding the view. addContainer then adds it once, and
		// setListener wires its ids.
		View view = inflater.inflate(layoutId,
				containerView.getContentLayout(), false);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		addContainer(view);
		setListener(view);
		return view;
	}

   

	/**
	 * 加载内容
	 * 
	 * @param layoutId
	 * @param root
	 * @return
	 */
	public View loadContentView(int layoutId, ViewGroup root) {
		// Unlike the single-argument overload, this adds the view to the caller's root and does
		// not wire listeners from ids.
		View view = LayoutInflater.from(mContext).inflate(layoutId, root, false);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		root.addView(view);
		return view;
	}

	/**
	 * 加载 view
	 * 
	 */
	public void loadContentView(View view) {
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		addContainer(view);
	}
	
	 
	/**
	 * 设置右边的text size
	 * 
	 * @param size
	 */
	public void setRightTextSize(float size) {
		// A size of 0 is treated as "leave the current size", not as a request for zero-size text.
		if (size==0) {
			return;
		}
		containerView.setRightTextSize(size);
	}

	/**
	 * 控制三部分是否显示
	 * 
	 * @param isLeftNeedShow
	 * @param isMiddleNeedShow
	 * @param isRightNeedShow
	 */
	public void showTitleBar(boolean isLeftNeedShow, boolean isMiddleNeedShow,
			boolean isRightNeedShow) {
		containerView.showTitleBar(isLeftNeedShow, isMiddleNeedShow,
				isRightNeedShow);
	}

	/**
	 * 设置Title Bar对应文字的内容
	 * 
	 * @param leftText
	 * @param middleText
	 * @param rightText
	 */
	public void setTitleBarText(String leftText, String middleText,
			String rightText) {
		containerView.getLeftTitleBar().setText(leftText);
		containerView.getMiddleTitleBar().setText(middleText);
		containerView.getRightTitleBar().setText(rightText);
	}

	/**
	 * 设置Title Bar的右边按钮为下一步
	 * 
	 */
	public void setNextVisible() {
		containerView.setNextVisible();
	}

	/**
	 * 设置左边Button的背景图片
	 * 
	 * @param resid
	 */
	public void setLeftBackgroundResource(int resid) {
		// Android resource ids are never 0, so 0 means "no background change"; the right and
		// middle setters follow the same rule.
		if (resid==0) {
			return;
		}
		containerView.setLeftBackgroundResource(resid);
	}

	/**
	 * 得到左面文字
	 */
	public TextView getLeftText() {
		return containerView.getLeftTitleBar();
	}

	/**
	 * 得到右面文字
	 */
	public TextView getRightText() {
		return containerView.getRightTitleBar();
	}

	/**
	 * 设置右边Button的背景图片
	 * 
	 * @param resid
	 */
	public void setRightBackgroundResource(int resid) {
		if (resid==0) {
			return;
		}
		containerView.setRightBackgroundResource(resid);
	}

	/**
	 * 设置中间Button的背景图片
	 * 
	 * @param resid
	 */
	public void setMiddleBackgroundResource(int resid) {
		if (resid==0) {
			return;
		}
		containerView.setMiddleBackgroundResource(resid);
	}

	/**
	 * 设置右边的内边距
	 * 
	 */
	public void setRightPadding(int left, int top, int right,
			int bottom) {
		containerView.setRightPadding(left, top, right,
				bottom);
	}

	/**
	 * 控制实现部分现实
	 * 
	 * @param TitleBarVisible
	 * @param ProgressBarVisible
	 * @param ContentLayoutVisible
	 */
	public void setContainerViewVisible(boolean TitleBarVisible,
			boolean ProgressBarVisible, boolean ContentLayoutVisible) {
		setTitleBarVisible(TitleBarVisible);
		setProgressBarVisible(ProgressBarVisible);
		setContentLayoutVisible(ContentLayoutVisible);

	}

	/**
	 * 控制标题栏栏显示
	 * 
	 * @param isVisible
	 */
	public void setTitleBarVisible(boolean isVisible) {
		containerView.setTitleBarVisible(isVisible);
	}

	/**
	 * 控制进度条显示
	 * 
	 * @param isVisible
	 */
	public void setProgressBarVisible(boolean isVisible) {
		containerView.setProgressBarVisible(isVisible);
	}

	/**
	 * 控制内容显示
	 * 
	 * @param isVisible
	 */
	public void setContentLayoutVisible(boolean isVisible) {
		containerView.setContentLayoutVisible(isVisible);
	}

	/**
	 * 隐藏软键盘
	 */
	public void hideSoftInputView() {
		InputMethodManager manager = ((InputMethodManager) this
				.getSystemService("input_method"));
		// Only acts when the window is not already in the state-hidden soft input mode and some
		// view has focus, since the hide call needs a window token.
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 显示软键盘
	 * 
	 * @param view
	 */
	protected void showInput(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}

	/**
	 * 关闭软键盘
	 * 
	 * @param view
	 */
	public void HideInputToken(View view) {
		// Hides the keyboard using the token of the given view's window; onDestroy passes the
		// container so the keyboard closes with the screen.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 广播接收器，收到广播后调用 handleReceiver 方法进行处理
	 */
	private class InternalReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without an action are dropped before reaching handleReceiver.
			if (null != intent && null != intent.getAction()) {
				handleReceiver(context, intent);
			}
		}

	}

	private InternalReceiver internalReceiver;

	/**
	 * 注册广播接收器
	 * 
	 * @param intentActionList
	 *            要监听的广播的Action列表
	 */
	protected final void registerReceiver(String[] intentActionList) {
		// A null list registers nothing. Every call registers the same lazily created receiver
		// with a new filter built from the given actions.
		if (null != intentActionList) {
			IntentFilter intentfilter = new IntentFilter();
			for (String s : intentActionList) {
				intentfilter.addAction(s);
			}
			if (null == internalReceiver) {
				internalReceiver = new InternalReceiver();
			}
			LocalBroadcastManager.getInstance(mContext).registerReceiver(
					internalReceiver, intentfilter);
		}
	}

	/**
	 * 广播接收器
	 * 
	 * @param context
	 * @param intent
	 */
	protected void handleReceiver(Context context, Intent intent) {

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public boolean onLongClick(View v) {

		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		return false;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	/**
	 * 清除内存
	 */
	@Override
	protected void onDestroy() {
		KLApplication.removeActivity(getClass().getName());
		try {
			// Wrapped so a failed unregister only logs, and the rest of the teardown still runs.
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
					internalReceiver);
		} catch (Exception e) {
			LogUtil.e("unregisterReceiver exception");
		}
		// The listener is cleared on the web service before this activity drops its own reference
		// to it.
		mWebService.setmNetListener(null);
		mWebService = null;// 清除内存
		mContext = null;
		// containerView is never nulled, so it still has a window token to hide the keyboard from
		// here.
		HideInputToken(containerView);
		super.onDestroy();
	}

	/**
	 * 启动页面
	 * 
	 * @param clazz
	 * @param intent
	 */
	protected void startKLActivity(Class<? extends Activity> clazz, Intent intent) {
		intent.setClass(this, clazz);
		startActivity(intent);
	}

	


	/**
	 * low Memory
	 * 
	 */
	@Override
	public void onLowMemory() {
		showToast("当前应用已经内存不足，请注意。。。");
		super.onLowMemory();
	}

	private String getPageName() {
		// Falls back to the class's simple name when the middle title is empty; a non-empty title
		// becomes the analytics page name.
		String pageName = getRunningActivityName();
		if (!TextUtils.isEmpty(containerView.getMiddleTitleBar().getText()
				.toString())) {
			pageName = containerView.getMiddleTitleBar().getText().toString();
		}
		return pageName;
	}



	@Override
	protected void onPause() {
		super.onPause();
		// AppMainActivity is excluded from page tracking, and onResume uses the same check so each
		// onPageStart is paired with an onPageEnd.
		if (!getRunningActivityName().equals("AppMainActivity")) {
			MobclickAgent.onPageEnd(getPageName());
            MobclickAgent.onPause(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the application-wide context on every resume, so it points at the activity
		// most recently brought to the front.
		KLApplication.setContext(mContext);
		if (!getRunningActivityName().equals("AppMainActivity")) {
			MobclickAgent.onPageStart(getPageName());
            MobclickAgent.onResume(this);
		}

	}

	private String getRunningActivityName() {
		// Relies on the default Object.toString form "package.ClassName@hash". For
		// "com.example.LoginActivity@1a2b", the substring from after the last dot up to the "@"
		// gives "LoginActivity".
		String contextString = mContext.toString();
		return contextString.substring(contextString.lastIndexOf(".") + 1,
				contextString.indexOf("@"));
	}

	@Override
	protected void onResumeFragments() {

		super.onResumeFragments();
	}

	@Override
	protected void onStart() {

		super.onStart();
	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	 protected void showToast(String msg){
		 ToastUtils.showMessage(msg);
	 }

    /**
     * 显示dialog
     */
    public void showDialogByStr(String content) {
        // Each call replaces mpDialog after dismissing a dialog still showing from an earlier call.
        dimissDialog();
        mpDialog = new ProgressDialog(this);
        mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mpDialog.setMessage(content);
        mpDialog.setIndeterminate(true);
        mpDialog.setCancelable(false);// 返回键 不能关闭 dialog
        mpDialog.setCanceledOnTouchOutside(true);// 外面点击 可以关闭dialog
        mpDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for the back key consumes it, so back neither cancels the dialog
                // nor reaches the activity while the dialog shows; touching outside still closes
                // it.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // The dialog is created but not shown when the activity is already finishing, since
        // showing a window for a finishing activity can fail.
        if (!isFinishing())
            mpDialog.show();
    }

    /**
     * 显示dialog
     */
    public void showDialogByRes(int id) {
        showDialogByStr(getString(id));
    }

    /**
     * 隐藏dialog
     */
    public void dimissDialog() {
        try {
            // The reference is cleared only when the dialog was showing; a dialog that was never
            // shown stays in mpDialog until the next replacement.
            if (mpDialog != null && mpDialog.isShowing()) {
                mpDialog.dismiss();
                mpDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public void setStringValueByKey(String key) {
		// Clears a value stored per user by writing an empty string under the key with the user's
		// FUID appended. For key "news" and FUID "42", the stored key is "news42".
		SharedPreferencesUtil.setStringValueByKey(key+UserUtil.getFUID() , "");
	}

	/**
	 * 设置下拉刷新/上拉加载的提示文字
	 * 
	 * @param listView
	 * @param flag
	 * @param isheader
	 * @param time
	 */
	public static void setTextLabel(PullToRefreshListView listView, boolean flag, boolean isheader, String time) {
		// With flag true the labels use refresh wording and show the last-refresh time. With flag
		// false they use load wording and the last-updated label is empty. Time "10:30" gives
		// "上次刷新时间10:30"; an empty time gives an empty label.
		String label = "";
		if (!TextUtils.isEmpty(time)) {
			label = "上次刷新时间" + time;
		}
		listView.getLoadingLayoutProxy(flag, isheader).setLastUpdatedLabel(flag ? label : "");
		listView.getLoadingLayoutProxy(flag, isheader).setPullLabel(flag ? "放开即可刷新" : "放开即可加载");
		listView.getLoadingLayoutProxy(flag, isheader).setRefreshingLabel(flag ? "正在刷新..." : "正在加载");
		listView.getLoadingLayoutProxy(flag, isheader).setReleaseLabel(flag ? "放开即可刷新" : "放开即可加载");
	}

	/**
	 * 获取当前时间作为更新时间并保存
	 * 
	 * @param updateTime
	 * @return
	 */
	public String getTimeText(String updateTime) {
		// Formats the current moment as abbreviated date and time, saves it under the updateTime
		// preference key, and returns it so the caller can show it as the last refresh time.
		String rightStr = DateUtils.formatDateTime(this.getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
				| DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
		SharedPreferencesUtil.setStringValueByKey(updateTime, rightStr);
		return rightStr;
	}
	
	protected void sendEmptyMessage (Handler mHandler,int what){
		mHandler.sendEmptyMessage(what);
	}

	
	
	 
    @TargetApi(Build.VERSION_CODES.KITKAT)
	/**
     * 透明化标题栏
     */
	public void initWindow(boolean istop){
		// false does nothing here, so translucency and tint apply only when istop is true, with
		// the fixed default color.
		if (istop) {
			initWindow(true, Color.parseColor("#09b992"));
		}
	}

    
    /**
     * 透明化处理
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void initWindow(boolean istop, int color) {
        // Below KitKat the window is left unchanged; translucent status bars need API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (tintManager == null) {
                tintManager = new SystemBarTintManager(this);

            }
            tintManager.setStatusBarTintEnabled(true);
            // Navigation-bar tint is enabled even when istop is false, but the status-bar color
            // and padding are applied only for istop.
            tintManager.setNavigationBarTintEnabled(true);
            if (istop) {
                tintManager.setStatusBarTintColor(color);
                SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
                // Pads the container's getRl() view by the system bar insets, so its content is
                // not drawn under the translucent bars. A 72 px top inset gives a 72 px top
                // padding.
                containerView.getRl().setPadding(0, config.getPixelInsetTop(false), config.getPixelInsetRight(), config.getPixelInsetBottom());
            }

        }
    }
}
