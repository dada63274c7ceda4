/*
 * A server reply holding a success flag, a message, a content payload and a flag saying whether
 * the content is compressed.
 */
package com.android.SYKnowingLife.Base.Net.WebEntity;

/**
 * 服务器返回的信封：{"Success": bool, "Msg": string, "Content": ..., "Zip": bool}
 */
public class MciResult {

	private boolean Success;
	private String Msg;
	/**
	 * Holds the raw parsed value until RequestHelper.pharseZipResult replaces it with the typed
	 * object.
	 */
	private Object Content;
	/**
	 * When true, Content is gzip-compressed text that pharseZipResult unpacks.
	 */
	private boolean Zip;

	public boolean getSuccess() {
		return Success;
	}

	public void setSuccess(boolean success) {
		Success = success;
	}

	public String getMsg() {
		return Msg;
	}

	public void setMsg(String msg) {
		Msg = msg;
	}

	public Object getContent() {
		return Content;
	}

	public void setContent(Object content) {
		Content = content;
	}

	public boolean getZip() {
		return Zip;
	}

	public void setZip(boolean zip) {
		Zip = zip;
	}
}
