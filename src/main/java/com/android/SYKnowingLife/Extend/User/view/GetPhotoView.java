package com.android.SYKnowingLife.Extend.User.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A two-choice dialog (for example camera or storage). The caller sets the click listeners of
 * getPhotoByCamera and getPhotoByStorage; the third button only closes the dialog.
 */
public class GetPhotoView extends Dialog {
	public Button getPhotoByCamera;
	public Button getPhotoByStorage;

	public GetPhotoView(Activity context, String first, String second) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		getPhotoByCamera = new Button(context);
		getPhotoByCamera.setText(first);
		getPhotoByStorage = new Button(context);
		getPhotoByStorage.setText(second);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		root.addView(getPhotoByCamera);
		root.addView(getPhotoByStorage);
		root.addView(cancel);
		setContentView(root);
	}
}
