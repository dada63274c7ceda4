/*
 * A Parcelable image entry with a url and a name, so images can travel in Intents and Bundles.
 */
package com.android.SYKnowingLife.Base.LocalBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片浏览用的图片：地址和名称
 */
public class NoticeImage implements Parcelable {
	private String url;
	private String name;

	public NoticeImage() {
	}

	/**
	 * Reads in the order writeToParcel writes, url then name, so the two methods must stay in
	 * step.
	 */
	protected NoticeImage(Parcel in) {
		url = in.readString();
		name = in.readString();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(url);
		dest.writeString(name);
	}

	/**
	 * Android looks up this CREATOR field to rebuild instances from a Parcel; newArray serves
	 * reads of typed arrays.
	 */
	public static final Creator<NoticeImage> CREATOR = new Creator<NoticeImage>() {
		@Override
		public NoticeImage createFromParcel(Parcel in) {
			return new NoticeImage(in);
		}

		@Override
		public NoticeImage[] newArray(int size) {
			return new NoticeImage[size];
		}
	};
}
