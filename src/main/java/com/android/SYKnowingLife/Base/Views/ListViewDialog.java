package com.android.SYKnowingLife.Base.Views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Net.WebService.WebService;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区选择对话框，地区列表取自服务器(Public/GetHvRegionList)。
 * type 0 筛选：首行“全部”，回调 (地区id, 上级地区id, 地区名)；type 1 选地址：回调 (地区id, 地区名, 地区全称)
 */
public class ListViewDialog extends Dialog implements WebService.NetListener {

	public interface DialogCallBack {
		void getName(String id, String s2, String s3);
	}

	/** 地区 */
	public static class MciHvRegion {
		private String RID;
		private String ParentRID;
		private String REName;
		private String RRName;

		@Override
		public String toString() {
			return REName;
		}
	}

	private int type;
	private DialogCallBack mCallBack;
	private List<MciHvRegion> regions = new ArrayList<MciHvRegion>();
	private ArrayAdapter<MciHvRegion> mAdapter;
	private WebService mWebService;

	public ListViewDialog(Context context, int type, DialogCallBack callBack) {
		super(context);
		this.type = type;
		this.mCallBack = callBack;
		setTitle("选择地区");
		ListView listView = new ListView(context);
		if (type == 0) {
			MciHvRegion all = new MciHvRegion();
			all.RID = "";
			all.ParentRID = "";
			all.REName = "全部";
			regions.add(all);
		}
		mAdapter = new ArrayAdapter<MciHvRegion>(context, android.R.layout.simple_list_item_1, regions);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MciHvRegion region = regions.get(position);
				if (ListViewDialog.this.type == 0) {
					mCallBack.getName(region.RID, region.ParentRID, region.REName);
				} else {
					mCallBack.getName(region.RID, region.REName, region.RRName);
				}
				dismiss();
			}
		});
		setContentView(listView);
		mWebService = new WebService(context, this);
		String url = RequestHelper.appendNewApiUrl("Public/GetHvRegionList");
		String authorization = SharedPreferencesUtil.getStringValueByKey("Token", "");
		String postBody = RequestHelper.getJsonParamByObject(new String[] { "scode" },
				new Object[] { SharedPreferencesUtil.getStringValueByKey("getCheckUserBind", "") });
		NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization,
				MciResult.class, mWebService, mWebService);
		mRequest.setActionName("Public/GetHvRegionList");
		mRequest.doRequest();
	}

	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (response.getContent() != null) {
			RequestHelper.pharseZipResult(response, new TypeToken<List<MciHvRegion>>() {
			}.getType());
			regions.addAll((List<MciHvRegion>) response.getContent());
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		if (errorMsg != null) {
			ToastUtils.showMessage(errorMsg);
		}
	}
}
