/* Stand-in for the Umeng social share SDK (com.umeng.socialize), which no public registry serves: the share platforms the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SMS, WEIXIN, QQ, WEIXIN_CIRCLE, QZONE
}
