package com.android.SYKnowingLife.Base.Views;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.EvlaTix.cnxw.R;

/**
 * 底部弹出的两项选择（如 拍照 / 从相册选择），另有取消。调用者给两项设置点击事件。
 */
public class PhotoChooseWindow extends Dialog {

	public View getPhotoByCamera;
	public View getPhotoByStorage;

	public PhotoChooseWindow(Activity activity, String cameraText, String storageText) {
		super(activity);
		setContentView(R.layout.photo_choose_window);
		getPhotoByCamera = findViewById(R.id.photo_choose_camera);
		getPhotoByStorage = findViewById(R.id.photo_choose_storage);
		((TextView) getPhotoByCamera).setText(cameraText);
		((TextView) getPhotoByStorage).setText(storageText);
		findViewById(R.id.photo_choose_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		getWindow().setGravity(Gravity.BOTTOM);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
