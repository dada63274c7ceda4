/*
 * Downloads the contact directory in a started service. onStartCommand first loads the dialer
 * contacts already in the database into the static listContact, then requests
 * GetSiteMemberDirectory. On success, the response content is decoded into table-name-to-rows maps
 * and saved through ContactSQLManager. listContact is then reloaded and a contact_initialized
 * broadcast goes out. Success and failure both end by stopping the service. register ties the
 * service to userLogin broadcasts and also starts it immediately for a user who is already logged
 * in.
 */
package com.android.SYKnowingLife.Extend.Contact.DownLoadTask;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Net.WebService.WebService;
import com.android.SYKnowingLife.Extend.Contact.DataBase.ContactSQLManager;
import com.android.SYKnowingLife.Extend.Contact.LocalBean.ContactBean;
import com.android.SYKnowingLife.Extend.Contact.WebEntity.ContactWebParam;
import com.android.SYKnowingLife.Extend.User.LocalBean.UserUtil;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通讯录下载：用户登录后从服务器下载站点、成员和号码存入 ContactSQLManager，并准备拨号盘的联系人 listContact；
 * 完成后发出 "contact_initialized" 广播。
 */
public class T9Service extends Service implements WebService.NetListener {

	/**
	 * Shared with other screens. Each load assigns a new list instead of changing the old one in
	 * place, so holders of an earlier reference keep the earlier contents.
	 */
	public static List<ContactBean> listContact = new ArrayList<ContactBean>();

	private WebService mWebService;

	/** 应用启动时调用：已登录时马上下载，之后每次登录（"userLogin" 广播）再下载 */
	public static void register(final Context context) {
		// Listens on LocalBroadcastManager, so only userLogin intents sent through the same local
		// manager restart the download. Each call to register adds another receiver, and each
		// receiver starts the service.
		LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context ctx, Intent intent) {
				context.startService(new Intent(context, T9Service.class));
			}
		}, new IntentFilter("userLogin"));
		if (UserUtil.getInstance().isLogin()) {
			// startService on an already running service calls onStartCommand again, which sends
			// another request.
			context.startService(new Intent(context, T9Service.class));
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Created once per service instance and reused by every start command while the service
		// lives.
		mWebService = new WebService(this, this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Loads the saved contacts first, so the dialer has data before the download returns.
		listContact = ContactSQLManager.getInstance().getContactList();
		KLApplication.getInstance_2().doRequest(this, "GetSiteMemberDirectory",
				ContactWebParam.paraGetSiteMemberDirectory, new Object[] {}, mWebService, mWebService);
		// If the process is killed, the system does not restart the service; the next login or
		// register call starts a new download.
		return START_NOT_STICKY;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String mTag, MciResult response) {
		if (response.getContent() != null) {
			// The next line casts getContent to this map type, so after this call the content must
			// hold that map.
			RequestHelper.pharseZipResult(response, new TypeToken<Map<String, List<Map<String, Object>>>>() {
			}.getType());
			ContactSQLManager.getInstance().saveDirectory((Map<String, List<Map<String, Object>>>) response.getContent());
			listContact = ContactSQLManager.getInstance().getContactList();
			// Sent with the Context's sendBroadcast, not LocalBroadcastManager, so receivers must
			// be registered through a Context to hear it.
			sendBroadcast(new Intent("contact_initialized"));
		}
		// Also reached with null content, in which case the database and listContact keep their
		// earlier values.
		stopSelf();
	}

	@Override
	public void onFailed(String mTag, String errorMsg) {
		stopSelf();
	}

	@Override
	public void onDestroy() {
		mWebService.setmNetListener(null);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not offered; the service runs only through startService.
		return null;
	}
}
