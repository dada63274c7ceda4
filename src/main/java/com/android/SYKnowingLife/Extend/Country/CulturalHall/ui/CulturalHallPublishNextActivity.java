/*
 * Lets a user finish and send a cultural hall activity: title, place, time, type and range arrive
 * as intent extras, while the user adds a description and up to 8 images. Images live in
 * bmpZipList as paths or URLs followed by a "camera_default" placeholder cell. The placeholder
 * opens a camera or album picker, and onActivityResult rebuilds the grid from the result. When the
 * isFromActivityManager preference is set, the activity edits an existing record: it fetches the
 * record by id and later sends a modify request instead of an add request. Both buttons go through
 * mHandler and then a network request, and replies come back through onSuccess and onFailed, keyed
 * by action name.
 */
package com.android.SYKnowingLife.Extend.Country.CulturalHall.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.EvlaTix.cnxw.R;
import com.android.SYKnowingLife.Base.BaseActivity;
import com.android.SYKnowingLife.Base.Net.WebEntity.MciResult;
import com.android.SYKnowingLife.Base.Net.WebService.RequestHelper;
import com.android.SYKnowingLife.Base.Views.AlbumGridImageAdapter;
import com.android.SYKnowingLife.Base.Views.AlbumMultiSelectActivity;
import com.android.SYKnowingLife.Base.Views.AppBaseDialog;
import com.android.SYKnowingLife.Base.Views.MyGrideView;
import com.android.SYKnowingLife.Core.Utils.BitmapUtils;
import com.android.SYKnowingLife.Core.Utils.SharedPreferencesUtil;
import com.android.SYKnowingLife.Core.Utils.ToastUtils;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHalWebParam;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallInfo;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.CulturalHallIntentFilter;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciCcImage;
import com.android.SYKnowingLife.Extend.Country.CulturalHall.WebEntry.MciHvCulturalHallBody;
import com.android.SYKnowingLife.Extend.User.NewApiService.NewApiRequestHelper;
import com.android.SYKnowingLife.Extend.User.view.GetPhotoView;
import com.android.SYKnowingLife.KLApplication;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CulturalHallPublishNextActivity extends BaseActivity{

	private Intent intent;
	private View view;
	private TextView title,address,time,activeType,showType,tis;
	private Button caogao,publish;
	private EditText content;
	
	private String id;
	private AppBaseDialog dialog;
	
	/**
	 * 1 when saving a draft, 2 when publishing; set in onClick and used both in the request body
	 * and to pick the success message.
	 */
	private int FState;
	private String FTitle,FStartTime,FEndTime;
	private   int FShowType,FActiveType;
	private String FAID,FRID,ReRName,addr;
	private String FContent;
	private MciHvCulturalHallBody body;

	/**
	 * Grid data: image paths or URLs, plus one trailing "camera_default" entry while fewer than 8
	 * images are present.
	 */
	private ArrayList<String> bmpZipList;
	private List<Bitmap> bmpList;
	/**
	 * Read once in onCreate; chooses between edit mode (modify request) and create mode (add
	 * request).
	 */
	private  boolean isFromSActivityManager;
	
	private CulturalHallInfo info;
	
    /**
     * Last-fetch time read from preferences and sent with the detail request.
     */
    private String GetCcProjectlastGetTime = "";
    
	private MyGrideView GVImgData;
	private ArrayList<String> pathList=null;
    private AlbumGridImageAdapter GVAdapter;

	private final static int CAMERA_CAPTURE = 1;
	private final static int CAMERA_SELECT = 2;
	/**
	 * Handler message code. It shares the value 2 with CAMERA_SELECT, but the two are used on
	 * separate channels (handler messages and request codes), so they do not collide.
	 */
	private final int PREVIEW_ARTICLE = 2;
	
	private File photoFile;
	/**
	 * Guards against sending a second add or modify request while one is in flight.
	 */
	private boolean isLoading=false;
	/**
	 * Sent as the last parameter of the modify request; nothing in this class adds to it.
	 */
	public static List<Integer> delList=new ArrayList<Integer>();

	// Sends the activity either as a modification or as a new one
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PREVIEW_ARTICLE:
				if (isFromSActivityManager) {
					getPostHvModifyActive(id);
				} else {
					getPostHvActive();
				}
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		view = loadContentView(R.layout.culturalhall_publish_next);
		// Must be read before setdata and the edit-mode block below, which both depend on the
		// mode.
		isFromSActivityManager = SharedPreferencesUtil.getBooleanValueByKey("isFromActivityManager", false);
		
		initTitleBar();
		initView();
		// setdata needs the views bound by initView, so this order must stay.
		setdata();
		if(isFromSActivityManager){
			id = getIntent().getStringExtra("id");
			// The detail reply fills the description and image grid through onSuccess and
			// initFromManagerData.
			getCcProject(id);
			tis.setVisibility(View.GONE);
		}
	}

	private void initTitleBar() {
		setContentLayoutVisible(true);
		showTitleBar(true,true,false);
		setNextVisible();
		setTitleBarText("", "发布活动", "");
		setTitleBarVisible(true);
		setProgressBarVisible(false);
		setLeftBackgroundResource(R.drawable.btn_bar_back);
		setRightBackgroundResource(R.drawable.btn_bar_more);
	}
	
	private void initView() {
		bmpZipList = new ArrayList<String>();
		bmpList = new ArrayList<Bitmap>();
		
		title = (TextView) view.findViewById(R.id.culturalhall_publish_two_FTitle);
		address = (TextView) view.findViewById(R.id.culturalhall_publish_two_FRID);
		time = (TextView) findViewById(R.id.culturalhall_publish_two_time);
		activeType = (TextView) view.findViewById(R.id.culturalhall_publish_two_type);
		showType = (TextView) view.findViewById(R.id.culturalhall_publish_two_fanwei);
		tis = (TextView) view.findViewById(R.id.culturalhall_publish_two_tishi);
		content = (EditText) view.findViewById(R.id.culturalhall_publish_two_jieshao);
		
		GVImgData = (MyGrideView) view.findViewById(R.id.culturalhall_publish_two_GV);
		// The grid starts with only the placeholder, so a new activity shows one "add photo" cell.
		bmpZipList.add("camera_default");
		GVAdapter = new AlbumGridImageAdapter(this, bmpZipList);
		GVImgData.setNumColumns(4);
		GVImgData.setAdapter(GVAdapter);
		GVImgData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long id) {
				// Only the last cell reacts, and it is the placeholder whenever fewer than 8
				// images are shown; tapping an image does nothing.
				if (position == bmpZipList.size() - 1) {
					// getIntentArrayList drops the placeholder, so the count is real images only.
					if (getIntentArrayList(bmpZipList).size() >= 8) {//减去拍照
						showToast("最多只能添加8张图片");
					} else {
						showChoiceWin();
					}
				}
			}
		});

		caogao = (Button)findViewById(R.id.culturalhall_publish_two_save_caogao_Btn);
		caogao.setOnClickListener(this);
		publish = (Button)findViewById(R.id.culturalhall_publish_two_Btn);
		publish.setOnClickListener(this);
	}
	
	private void showChoiceWin() {
		 final GetPhotoView getPhotoView = new GetPhotoView(this,getResources().getString(R.string.select_from_camera),getResources().getString(R.string.select_from_storage));
		 getPhotoView.show();
		 getPhotoView.getPhotoByCamera.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				    	takePhotoFromCamera();
					    getPhotoView.dismiss();
				}
			});	
				getPhotoView.getPhotoByStorage.setOnClickListener(new View.OnClickListener() {	
			    @Override 
				public void onClick(View v) {
			    	takePhotoFromGallery();
		    	    getPhotoView.dismiss();
				}
			});
	}
	
	@Override
	public void HideInputToken(View view) {
		((InputMethodManager) getSystemService(BaseActivity.INPUT_METHOD_SERVICE)).showSoftInput(
				view, InputMethodManager.SHOW_FORCED);
		((InputMethodManager) getSystemService(BaseActivity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
				view.getWindowToken(), 0);
	}

	private void takePhotoFromCamera() {
		// Without mounted external storage there is nowhere to write the capture file, so the
		// camera is not started.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent;

			intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to this file, and onActivityResult reads it back through
			// photoFile.
			photoFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + getPhotoFileName());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			startActivityForResult(intent, CAMERA_CAPTURE);
		} else {
			Toast.makeText(this, "No SDCard", 0).show();
		}
	}

	@SuppressLint("SimpleDateFormat")
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		// Timestamp to the second, so a second capture within the same second reuses the file
		// name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private void takePhotoFromGallery() {
		Intent intent = new Intent(this, AlbumMultiSelectActivity.class);
		Bundle bundle = new Bundle();
		// The picker receives the current real images so it can show them as already selected.
		bundle.putStringArrayList("dataList", getIntentArrayList(bmpZipList));
		intent.putExtras(bundle);
		startActivityForResult(intent, CAMERA_SELECT);
	}

	/**
	 * Returns a new list with every entry containing "default" removed, which strips the
	 * placeholder; the input list is not changed.
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList){
		ArrayList<String> tDataList = new ArrayList<String>();
		for(String s : dataList){
			if(!s.contains("default"))
				tDataList.add(s);
		}
		return tDataList;
	}
	
	public String getRealPathFromURI(Uri contentUri) {
		// The result is the DATA column of the first row. It is null when the query returns no
		// rows, and it is the URI's own path when the resolver returns no cursor.
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(contentUri, proj, null, null, null);   
		if (cursor == null) return contentUri.getPath();
		if (cursor.moveToFirst()) {       
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		try {
			Integer version = Integer.parseInt(Build.VERSION.SDK);
			if (version < 14) {
				cursor.close();
			}
		} catch (Exception e) {
		}
		return res;
	}
	
	private void reSetDefaultBmp(String img_path) {
		// Rebuilds the grid list from the real images plus the new one. With 7 images, adding one
		// gives 8 and no placeholder is appended, which stops further additions.
		ArrayList<String> tBmpZipList = getIntentArrayList(bmpZipList);
		tBmpZipList.add(img_path);
		tis.setVisibility(View.GONE);
		if (tBmpZipList.size() < 8) tBmpZipList.add("camera_default");
		GVAdapter.addList(tBmpZipList);
		android.util.Log.v("reSetDefaultBtmp", img_path + " ===> ");
	}
	
	
	public String getRealPathFromURIByManagedQuery(Uri uri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		// Uses the deprecated managedQuery path, chosen by onActivityResult on SDK below 17.
		Cursor cursor = managedQuery(uri, proj, null, null, null);
		int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		String res = cursor.getString(actual_image_column_index);
		try {
			Integer version = Integer.parseInt(Build.VERSION.SDK);
			if (version < 14) {
				cursor.close();
			}
		} catch (Exception e) {
		}
		return res;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked. For captures, the file existence and length test below
		// decides whether anything is added.
		switch (requestCode) {
			case CAMERA_CAPTURE:
			String img_path;
			// Some camera apps return a content URI in data, while others return nothing and only
			// write to photoFile. Both cases end up as a filesystem path.
			if(data != null) {
				Uri uri = data.getData();
				if (uri == null) {
					uri = Uri.fromFile(photoFile);
				}
				android.util.Log.v("CAMERA_CAPTURE", uri.toString());
				if (Integer.parseInt(Build.VERSION.SDK) < 17) {
					img_path = getRealPathFromURIByManagedQuery(uri);
				} else {
					img_path = getRealPathFromURI(uri);
				}
			} else {
				img_path = photoFile.getPath();
				if (img_path != null)
					android.util.Log.v("CAMERA_CAPTURE 2", img_path);
			}
			// A missing or empty file, for example after a cancelled capture, adds nothing to the
			// grid.
			if (img_path != null && img_path != "" && new File(img_path).exists() && new File(img_path).length() != 0) {
				reSetDefaultBmp(img_path);
			}
				break;
			case CAMERA_SELECT:
				if(data != null) {
					// The picker returns the full selection, which replaces the grid contents
					// rather than being appended.
					ArrayList<String> tDataList=(ArrayList<String>) data.getExtras().getSerializable("dataList");
					if(tDataList!=null){
						if (tDataList.size() < 8) tDataList.add("camera_default");
						GVAdapter.addList(tDataList);
						tis.setVisibility(View.GONE);
					}
				}
				break;
		}
	}

	private void setdata() {
		intent = this.getIntent();
		FTitle = intent.getStringExtra("FTitle");
		title.setText(FTitle);
		ReRName = intent.getStringExtra("ReRName");
		addr = intent.getStringExtra("addr");
		FAID = intent.getStringExtra("FAID");
		FRID = intent.getStringExtra("FRID");
		address.setText(ReRName+"\n"+addr);
		FStartTime = intent.getStringExtra("FStartTime");
		// Drops the last three characters, for example "08:30:00" becomes "08:30". A missing or
		// shorter extra would throw here.
		String sTime = FStartTime.substring(0, FStartTime.length()-3);
		FEndTime = intent.getStringExtra("FEndTime");
		String eTime = FEndTime.substring(0, FEndTime.length()-3);
		time.setText("时间："+sTime+" 至 "+eTime);
		FActiveType = intent.getIntExtra("FActiveType", 0);
		// 1 shows meeting, 2 shows cultural entertainment, and any other value shows other.
		if(FActiveType==1){
			activeType.setText("类型：会议");
		}else if(FActiveType==2){
			activeType.setText("类型：文化娱乐");
		}else{
			activeType.setText("类型：其他");
		}
		FShowType = intent.getIntExtra("FShowType", 0);
		// 0 shows public and 1 shows this village; any other value leaves the label text as it
		// was.
		if(FShowType==0){
			showType.setText("范围：公开");
		}else if(FShowType==1){
			showType.setText("范围：本村");
		}
		
		
		// All extras are copied into fields, so the intent reference is dropped.
		intent=null;
	}
	

    /**
     * Requests the details of the activity being edited.
     */
    private void getCcProject(String id) {
        GetCcProjectlastGetTime = SharedPreferencesUtil.getStringValueByKey("hvCulturalHallLastTime", "");
        String url = RequestHelper.appendNewApiUrl("CulturalHall/GetHvActiveInfo");
        String authorization  = SharedPreferencesUtil.getStringValueByKey("Token", "");
        // Sends the record id and the stored last-fetch time; the reply arrives in onSuccess under
        // this action name.
        String postBody = RequestHelper.getJsonParamByObject(CulturalHalWebParam.paraGetActiveDetails,new Object[]{id,GetCcProjectlastGetTime});
        NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization, MciResult.class, mWebService,mWebService);
        mRequest.setActionName("CulturalHall/GetHvActiveInfo");
        mRequest.doRequest();
    }
    
	@Override
	public void onSuccess(String mTag, MciResult response) {
		if(mTag.equals("CulturalHall/GetHvActiveInfo")){
			if(response.getContent()!=null) {
				Type zipType = new TypeToken<CulturalHallInfo>() {}.getType();
	        	// Parses the response content into a CulturalHallInfo before it is read back from
	        	// getContent.
	        	RequestHelper.pharseZipResult(response, zipType);
	        	info = (CulturalHallInfo)response.getContent();
	        	if(info!=null){
	        		initFromManagerData(info);
	        	}
			}
		}else if(mTag.equals("CulturalHall/PostHvModifyActive")){
			ToastUtils.showMessage("项目修改成功");
			isLoading=false;
			// Sets the flag and broadcasts culturalHall_search[4] before finishing; the same
			// happens for adds.
			SharedPreferencesUtil.setBooleanValueByKey("isShouldFinish", true);
			Intent intent = new Intent(CulturalHallIntentFilter.culturalHall_search[4]);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			finish();
		}else if(mTag.equals("CulturalHall/PostHvAddActive")){
			// The message depends on which button set FState; draft and publish share this action
			// name.
			if (FState==2) {
				ToastUtils.showMessage("活动发布成功");
			}else if (FState==1) {
				ToastUtils.showMessage("活动已存为草稿");
			}
			SharedPreferencesUtil.setBooleanValueByKey("isShouldFinish", true);
			Intent intent = new Intent(CulturalHallIntentFilter.culturalHall_search[4]);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			isLoading=false;
			finish();
		}
		// Runs for every tag, closing the progress dialog opened by the post methods.
		dimissDialog();
	}

	private void initFromManagerData(CulturalHallInfo hvActiveBodyObj) {
		FContent = hvActiveBodyObj.getFContent();
		content.setText(FContent);

        List<MciCcImage> images = hvActiveBodyObj.getFImages();
        // Replaces local images with the server's image URLs. The list of images must not be null.
        bmpZipList.clear();
        for(int i = 0;i<images.size();i++){
        	bmpZipList.add(images.get(i).getUrl());
        }
        if(images.size()<8)bmpZipList.add("camera_default");
        GVImgData.setNumColumns(4);
        
        // The adapter gets the same list object again and is re-attached so the grid redraws.
        GVAdapter.setDataList(bmpZipList);
		GVImgData.setAdapter(GVAdapter);
	}
	
	@Override
	public void onFailed(String mTag, String errorMsg) {
		// Lookup failures only show a message. Post failures also clear isLoading so the user can
		// retry.
		if(mTag.equals("CulturalHall/GetHvActiveInfo")){
			if (!TextUtils.isEmpty(errorMsg)) ToastUtils.showMessage(errorMsg);
		}else if(mTag.equals("CulturalHall/PostHvModifyActive")){
			isLoading=false;
			if (!TextUtils.isEmpty(errorMsg)) ToastUtils.showMessage(errorMsg);	
		}else if(mTag.equals("CulturalHall/PostHvAddActive")){
			if (!TextUtils.isEmpty(errorMsg)) ToastUtils.showMessage(errorMsg);	
			isLoading=false;
		}
		dimissDialog();
	}
	
	private boolean ValidateData() {
		boolean isValid = false;
		FContent = content.getText().toString();
		
		// Publishing needs a description with at least one non-space character.
		if( !TextUtils.isEmpty(FContent)&&!"".equals(FContent.trim())&&FTitle.trim()!=null){
			// A size of one or less means only the placeholder remains, so at least one real image
			// is required.
			if(bmpZipList.size() <=1) ToastUtils.showMessage("请至少上传一张图片作为标题图片");
			else isValid = true;
		}else{
			ToastUtils.showMessage("活动介绍不能为空");
		}
		return isValid;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Saving a draft skips ValidateData, so a draft can be sent with no content and no images;
		// it still sends the typed text.
		case R.id.culturalhall_publish_two_save_caogao_Btn://保存草稿
			FState=1;
			FContent = content.getText().toString();
			// Work is posted to mHandler, so the request starts on a later main-loop pass rather
			// than inside the click callback.
			Message message = mHandler.obtainMessage();
            message.what = PREVIEW_ARTICLE;
            mHandler.sendMessage(message);
			break;
		case R.id.culturalhall_publish_two_Btn://发布
			FState=2;
			if(ValidateData()){
				Message messages = mHandler.obtainMessage();
	            messages.what = PREVIEW_ARTICLE;
	            mHandler.sendMessage(messages);
			}
			break;
		}
	}
	
	private void getPostHvActive() {
		// While an add request is pending, further taps send nothing. isLoading is cleared only in
		// the add and modify success and failure callbacks.
		if(!isLoading){
			isLoading=true;
			showDialogByStr("请稍后...");
			String url = RequestHelper.appendNewApiUrl("CulturalHall/PostHvAddActive");
	        String authorization  = SharedPreferencesUtil.getStringValueByKey("Token", "");
	        // Sends the body plus every image encoded as a string by pathList.
	        String postBody = RequestHelper.getJsonParamByObject(CulturalHalWebParam.paraPostHvAddActive,new Object[]{getBody(),pathList()});
	        NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization, MciResult.class, mWebService,mWebService);
	        mRequest.setActionName("CulturalHall/PostHvAddActive");
	        mRequest.doRequest();
		}
	}
	
	private MciHvCulturalHallBody getBody() {
		String uscode = SharedPreferencesUtil.getStringValueByKey("getCheckUserBind", "");
		// A new body is built on every call from the current fields.
		body = new MciHvCulturalHallBody();
		
		body.setFTitle(FTitle);
		body.setFContent(FContent);
		// FType is always 1 and FActiveState always 0 here; FSCode comes from the
		// "getCheckUserBind" preference.
		body.setFType(1);
		body.setFState(FState);
		body.setFRID(FRID);
		body.setReRName(ReRName);
		body.setFAID(FAID);
		body.setFStartTime(FStartTime);
		body.setFEndTime(FEndTime);
		body.setFShowType(FShowType);
		body.setFActiveState(0);
		body.setFActiveType(FActiveType);
		body.setFSCode(uscode);
		
		return body;
	}
	
	private void getPostHvModifyActive(String id) {
		// Same in-flight guard as the add request, written as an early return.
		if(isLoading) return;
		isLoading=true;
		showDialogByStr("正在保存，请稍后...");
		String url = RequestHelper.appendNewApiUrl("CulturalHall/PostHvModifyActive");
	    String authorization  = SharedPreferencesUtil.getStringValueByKey("Token", "");
	    // Parameter order is id, body, encoded images, delList.
	    String postBody = RequestHelper.getJsonParamByObject(CulturalHalWebParam.paraPostHvModifyActive,new Object[]{ id,getBody(),pathList(),delList});
	    NewApiRequestHelper<MciResult> mRequest = new NewApiRequestHelper<MciResult>(url, postBody, authorization, MciResult.class, mWebService,mWebService);
	    mRequest.setActionName("CulturalHall/PostHvModifyActive");
	    mRequest.doRequest();
	}
	
	private ArrayList<String> pathList() {
		 // Recreated on each call. A path that cannot be opened, or one that encodes to an empty
		 // string, is skipped, so the result can hold fewer entries than the grid.
		 pathList =new ArrayList<String>();
		 bmpList.clear();
         for (String path : bmpZipList) {
             if (!path.contains("default")) {
    				try {
						String picture = BitmapUtils.bitmapToString(BitmapUtils.decodeUri((path)));
						if(!TextUtils.isEmpty(picture))pathList.add(picture);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					}
             }
         }
		return pathList;
	}
	
	@Override
	public void onMiddleClick() {
		
	}

	@Override
	public void onRightClick() {
		
	}
	
	@Override
	public void onLeftClick() {
		// Cleared before the exit prompt, so leaving via back does not report a finished publish.
		SharedPreferencesUtil.setBooleanValueByKey("isShouldFinish", false);
		showDialog();
	}
	
	private void showDialog() {
		// Confirming finishes this activity; cancelling only closes the dialog and keeps the form.
		dialog = new AppBaseDialog(this, "提示", R.style.MyDialog, getString(R.string.cultrualhall_publish_back_string), "确定", "取消", new AppBaseDialog.DialogListener() {
            @Override
            public void onPositive() {
            	finish();
            }
            @Override
            public void onNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
	}
}
