/*
 * Dial-pad screen that builds a phone number from key presses, shows matching contacts as the
 * number changes, and places a call with the current number. onCreate sets up the layout and title
 * bar, then initData must run before initView because initNumberKeyboard reads keyID to attach
 * this activity to each digit key. Each digit press appends to the inputPhoneNumber buffer and
 * copies it into the input view, and that text change drives onTextChanged, which toggles the
 * hint, image and list and filters a T9Adapter built lazily from the static T9Service.listContact.
 * A broadcast receiver is registered in onStart and unregistered in onStop.
 */
package com.android.SYKnowingLife.Extend.Contact.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Extend.Contact.Adapter.T9Adapter;
import com.android.SYKnowingLife.Extend.Contact.DownLoadTask.T9Service;

public class ContactCallFragmentActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

	
	/**
	 * Ten ids, keys 1 to 9 and then 0, in that order.
	 */
	private int[] keyID;// 数字按钮ID
	/**
	 * The buffer is the source of truth for the number, and the visible text is replaced wholesale
	 * from it on every edit.
	 */
	private StringBuilder inputPhoneNumber;
	private ImageView ivNumber, ivKbDisCtrl, ivMakeCall, ivCallNumDel, key;
	private TextView phoneNumberInput;// 输入手机号
	private LinearLayout tlKeyNumber;
	private ListView lvContact;
	private Button myCollect;
	/**
	 * Null until the first text change after contacts exist.
	 */
	private T9Adapter adapter;
	private TextView tvPhoneHide;
	private RelativeLayout call_rl;
	private RelativeLayout rl;
	private ImageView myCallBtn;

	private BroadcastReceiver receiver = new BroadcastReceiver(){
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("contact_initialized")){
				
			}
			
		}
	};

	private IntentFilter filter_system;
	
	@Override
	public void onStart() {
		super.onStart();
		//注册广播	
		if(filter_system == null){
			filter_system = new IntentFilter();
		}
		filter_system.addAction("contact_initialized");//注册联系人初始化完成广播
		// Must pair with the unregister in onStop; unregistering a receiver that is not registered
		// throws IllegalArgumentException.
		registerReceiver(receiver, filter_system);
	}
	@Override
	public void onStop() {
		super.onStop();
		//注销广播
		 unregisterReceiver(receiver);
	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		loadContentView(R.layout.main_call_fragment);		
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
		setTitleBarVisible(true);
		
		setTitleBarText("", "拨号", "");
		showTitleBar(true, true, false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		// initData must come first, since initNumberKeyboard reads keyID.length and would throw
		// NullPointerException on a null array.
		initData();
		initView();
	}

	private void initData() {		
		inputPhoneNumber = new StringBuilder();
		keyID = new int[] { 
				R.id.number_keyboard_iv_key_1, R.id.number_keyboard_iv_key_2, R.id.number_keyboard_iv_key_3, 
				R.id.number_keyboard_iv_key_4, R.id.number_keyboard_iv_key_5, R.id.number_keyboard_iv_key_6, 
				R.id.number_keyboard_iv_key_7, R.id.number_keyboard_iv_key_8, R.id.number_keyboard_iv_key_9, 
				R.id.number_keyboard_iv_key_0, };
	}
	private void initView() {
		/**
		 * 整个拨号的软件盘
		 */
		rl=(RelativeLayout) findViewById(R.id.rl);
		// A tap on rl shows call_rl again, and the key_pressed button hides it.
		rl.setOnClickListener(this);
		call_rl=(RelativeLayout) findViewById(R.id.call_rl);
		/**
		 * 触屏拨号的操作器
		 */
		ivNumber = (ImageView) findViewById(R.id.number_keybroad_iv);
		/**
		 * 拨号的时候的输入文本框
		 */
		phoneNumberInput = (TextView) findViewById(R.id.main_call_fragment_phone_number_input);
		phoneNumberInput.addTextChangedListener(this);
		/**
		 * 拨号的几个操作按钮
		 */
		ivKbDisCtrl = (ImageView) findViewById(R.id.number_keyboard_iv_key_pressed);
		ivKbDisCtrl.setOnClickListener(this);
		ivMakeCall = (ImageView) findViewById(R.id.number_keyboard_iv_key_call);
		ivMakeCall.setOnClickListener(this);
		ivCallNumDel = (ImageView) findViewById(R.id.number_keyboard_iv_key_delete);
		ivCallNumDel.setOnClickListener(this);
		tlKeyNumber = (LinearLayout) findViewById(R.id.number_keyboard_tl_key_grid);
		initNumberKeyboard();
		/**
		 * 输入手机号码的联系人
		 */
		lvContact = (ListView) findViewById(R.id.main_call_fragment_lv_contact);
		/**
		 * 输入号码前的提示
		 */
		tvPhoneHide = (TextView) findViewById(R.id.main_call_fragment_phone_number_input_hind);

	}
	/**
	 * 为数字键盘按钮设置点击监听
	 */
	private void initNumberKeyboard() {
		for (int i = 0; i < keyID.length; i++) {
			// The key field is reused on each pass, so after the loop it holds the 0 key.
			key = (ImageView) findViewById(keyID[i]);
			key.setOnClickListener(this);
		}
	}

	/**
	 * 切换拨号键盘的样式，isVisible 为 true 时隐藏数字键并禁用拨号和退格按钮
	 */
	private void keyboardStyle(boolean isVisible) {
		if (isVisible) {
			ivKbDisCtrl.setImageResource(R.drawable.btn_dial_pad_p);
			ivMakeCall.setEnabled(false);
			ivMakeCall.setImageResource(R.drawable.btn_dial_cll_p);
			ivCallNumDel.setEnabled(false);
			ivCallNumDel.setImageResource(R.drawable.btn_dial_del_p);
			tlKeyNumber.setVisibility(View.GONE);
		} else {
			ivMakeCall.setEnabled(true);
			ivCallNumDel.setEnabled(true);
			ivKbDisCtrl.setImageResource(R.drawable.btn_dial_pad_n);
			ivMakeCall.setImageResource(R.drawable.btn_dial_cll_n);
			ivCallNumDel.setImageResource(R.drawable.btn_dial_del_n);
			tlKeyNumber.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 这个方法当点击软件盘上面的数字按钮以后，
	 * 显示在输入框以后会实时的关联出上面的联系人。
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl:
			call_rl.setVisibility(View.VISIBLE);
			break;
		/**
		 * 拨打电话
		 */
		case R.id.number_keyboard_iv_key_call: {
			String phoneNum = phoneNumberInput.getText().toString();
			// The text goes unchanged into a tel: URI, so an empty input gives just "tel:";
			// ACTION_CALL dials without the dialer's confirmation and needs the CALL_PHONE
			// permission.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phoneNum));
			startActivity(intent);
			break;
		}
		/**
		 * 拨号的数字
		 */
		case R.id.number_keyboard_iv_key_1:
			setTextView("1");
			break;
		case R.id.number_keyboard_iv_key_2:
			setTextView("2");
			break;
		case R.id.number_keyboard_iv_key_3:
			setTextView("3");
			break;
		case R.id.number_keyboard_iv_key_4:
			setTextView("4");
			break;
		case R.id.number_keyboard_iv_key_5:
			setTextView("5");
			break;
		case R.id.number_keyboard_iv_key_6:
			setTextView("6");
			break;
		case R.id.number_keyboard_iv_key_7:
			setTextView("7");
			break;
		case R.id.number_keyboard_iv_key_8:
			setTextView("8");
			break;
		case R.id.number_keyboard_iv_key_9:
			setTextView("9");
			break;
		case R.id.number_keyboard_iv_key_pressed:
			call_rl.setVisibility(View.GONE);
			break;
		case R.id.number_keyboard_iv_key_0:
			setTextView("0");
			break;
		/**
		 * 这个是退格按钮，点击以后退格
		 */
		case R.id.number_keyboard_iv_key_delete: {
			// Example: for the buffer "138", i is 2 and the '8' is removed, leaving "13"; an empty
			// buffer gives -1 and nothing changes.
			int i = (inputPhoneNumber.length()) - 1;
			if (i >= 0) {
				inputPhoneNumber.deleteCharAt(i);
				phoneNumberInput.setText(inputPhoneNumber.toString());
			}
			break;
		}

		default:
			break;
		}
	}
	/**
	 * 点击数字以后next显示在文本框中
	 */
	private void setTextView(String str) {
		inputPhoneNumber.append(str);
		// setText fires onTextChanged with the whole new string, which refreshes the contact list.
		phoneNumberInput.setText(inputPhoneNumber.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
/**
 * 这个方法是 假如文本框中输入的字符传cs 发生改变
 * 的操作记录
 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Typing "5" hides the hint and image and shows the list, and deleting back to empty
		// reverses this.
		if (s.length() > 0) {
			tvPhoneHide.setVisibility(View.GONE);
			ivNumber.setVisibility(View.GONE);
			lvContact.setVisibility(View.VISIBLE);
		} else {
			tvPhoneHide.setVisibility(View.VISIBLE);
			ivNumber.setVisibility(View.VISIBLE);
			lvContact.setVisibility(View.GONE);
		}

		// With no contacts loaded, the image is shown again even while the list is visible.
		if (T9Service.listContact == null || T9Service.listContact.size() < 1) {
			ivNumber.setVisibility(View.VISIBLE);
		} else {
			// The adapter is built only on the first change after contacts exist, and later
			// changes just refilter it.
			if(adapter==null){
				ivNumber.setVisibility(View.GONE);
				adapter = new T9Adapter(this);
				adapter.assignment(T9Service.listContact);
				lvContact.setAdapter(adapter);
				lvContact.setTextFilterEnabled(true);
			}
			// The filter runs on the full current text, for example "23", not only on the last key
			// pressed.
			adapter.getFilter().filter(s);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
	@Override
	public void onSuccess(String mTag, MciResult response) {
		
	}
	@Override
	public void onFailed(String mTag, String errorMsg) {
		
	}
	@Override
	public void onLeftClick() {
		// The left title-bar button closes this screen.
		finish();
	}

	@Override
	public void onMiddleClick() {
		
	}

	@Override
	public void onRightClick() {
		
	}

}
