/*
 * Lets the user create contact tags and assign selected tags to one member, whose id comes from
 * the "userId" extra. Tags are fetched into mList and handed to SelectTagView, and each successful
 * tag creation triggers a re-fetch. A confirmed selection sends either a change request or an add
 * request, chosen by the "isCollect" extra. A success on either member request sends a local
 * "MemberTagChange" broadcast, the action ContactCollectActivity reloads on.
 */
package com.android.SYKnowingLife.Extend.Contact.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Core.Utils.StringUtils;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.MciMailTags;
import com.android.SYKnowingLife.Extend.Contact.WebEntity.ContactWebParam;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ContactCollectAddtagActivity extends BaseActivity{

	private EditText metTag;
	private TextView mtvEnSure;
	private SelectTagView mstv;
	private List<MciMailTags> mList;
	private View mView;
	/**
	 * Read from the "isCollect" extra, default false; true sends PostChangeMemberTags on
	 * selection, false sends PostAddMailMember.
	 */
	private boolean isCollect=false;
	/**
	 * Member id from the "userId" extra, sent with both member requests; it is null when the extra
	 * is absent.
	 */
	private String FSMID;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mView = loadContentView(R.layout.collectc_addtag);
		initView();
		showTitleBar(true,true,false);
		setTitleBarText("","收藏联系人","");
		setTitleBarVisible(true);
		setProgressBarVisible(false);
		setContentLayoutVisible(true);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		getPbMailTags();
	}

	private void initView(){
		mList=new ArrayList<MciMailTags>();
		metTag=(EditText)findViewById(R.id.cma_et);
		metTag.setImeOptions(6);
		metTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Handles both the IME done action and a hardware Enter key; event may be null for
				// IME actions, hence the null check. The event is consumed even when verify
				// rejects the text.
				if (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					handled = true;
					if (verify(metTag.getText().toString ())) {
						PostAddMailTags(metTag.getText().toString());
					}
				}
				return handled;
			}

		});
		mtvEnSure=(TextView)findViewById(R.id.cma_tv);
		mstv=(SelectTagView)findViewById(R.id.stp_stv);
		mstv.setSelectNum(3);
		// The list is handed over empty here and again after every tag fetch in onSuccess.
		mstv.setData(mList);
		mtvEnSure.setOnClickListener(this);
		mstv.setOnClick(new SelectTagView.OnClick() {
			@Override
			public void onclick(List<MciMailTags> list) {
				// Collects the selected tags' ids in selection order; these ids form the first
				// request value.
				List<String> ids=new ArrayList<String>();
				for(MciMailTags tag:list){
					ids.add(tag.getId());
				}
				if(isCollect){
					PostChangeMemberTags(ids);
				}else{
					PostAddMailMember(ids,0);
				}
			}
		});

		// The extras are read after the listener is set, but they are only used when a selection
		// is confirmed.
		isCollect=getIntent().getBooleanExtra("isCollect",false);
		FSMID=getIntent().getStringExtra("userId");
	}
	
	private void getPbMailTags() {
		Object[] values = {};
		KLApplication.getInstance_2().doRequest(mContext, "GetPbMailTags",
				ContactWebParam.paraGetPbMailTags, values, mWebService,
				mWebService);
	}

	private void PostAddMailTags(String tagName) {
		Object[] values = { tagName };
		KLApplication.getInstance_2().doRequest(mContext, "PostAddMailTags",
				ContactWebParam.paraPostAddMailTags, values, mWebService,
				mWebService);
	}

	private void PostAddMailMember(List<String> FMID,int Type){
		// The value order, tag ids then member id then type, must match the order of
		// paraPostAddMailMember.
		Object[] values={FMID,FSMID,Type};
		KLApplication.getInstance_2().doRequest(mContext, "PostAddMailMember",
				ContactWebParam.paraPostAddMailMember,values,
				mWebService,mWebService);
	}
	
	private void PostChangeMemberTags(List<String> FMID){
		Object[] values={FMID,FSMID};
		KLApplication.getInstance_2().doRequest(mContext, "PostChangeMemberTags",
				ContactWebParam.paraPostChangeMemberTags,values,
				mWebService,mWebService);
	}
	
	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (mTag.equals("GetPbMailTags")) {
			dimissDialog();
			Type zipType = new TypeToken<List<MciMailTags>>() {
			}.getType();
			// Null content empties the tag list so SelectTagView shows no stale tags.
			if (response.getContent() != null) {
				RequestHelper.pharseZipResult(response, zipType);
				List<MciMailTags> tags = (List<MciMailTags>) response
						.getContent();
				mList.clear();
				mList.addAll(tags);
			} else {
				mList.clear();
			}
			mstv.setData(mList);
			setContentLayoutVisible(true);
			setProgressBarVisible(false);
		} else if (mTag.equals("PostAddMailTags")) {
			// After a tag is created, the tags are fetched again and the input field is cleared
			// for the next name.
			showToast("添加成功");
			getPbMailTags();
			metTag.setText("");
		} else if(mTag.equals("PostAddMailMember")){
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("MemberTagChange"));
		} else if(mTag.equals("PostChangeMemberTags")){
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("MemberTagChange"));
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		// Only null is filtered out, so an empty message still produces a toast.
		if (errorMsg != null) {
			showToast(errorMsg);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.cma_tv:
				if (verify(metTag.getText().toString())) {
					PostAddMailTags(metTag.getText().toString());
				}
				// The keyboard is hidden whether or not the name passed verify.
				HideInputToken(mView);
				break;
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
	
	/**
	 * Same rules as ContactCollectActivity.verify: empty input is rejected, and text that
	 * isChineseByStr reports true for must be 2 to 4 characters long.
	 */
	private boolean verify(String content) {

		boolean valida = false;

		if (StringUtils.isEmpty(content)) {
			ToastUtils.showMessage("最少输入2个字符");
		} else {
			if (StringUtils.isChineseByStr(content.toString())) {
				if (content.length() < 2) {
					ToastUtils.showMessage("最少输入2个字符");
					return valida;
				} else if (content.length() > 4) {
					ToastUtils.showMessage("最多输入4个字符");
					return valida;
				}
			}
			valida = true;
		}
		return valida;
	}
}
