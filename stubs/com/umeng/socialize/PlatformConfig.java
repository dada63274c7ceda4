/* Stand-in for the Umeng social share SDK (com.umeng.socialize): platform keys are only kept. */
package com.umeng.socialize;

public class PlatformConfig {
	public static String weixinId, weixinSecret, qqZoneId, qqZoneKey;

	public static void setWeixin(String id, String secret) {
		weixinId = id;
		weixinSecret = secret;
	}

	public static void setQQZone(String id, String key) {
		qqZoneId = id;
		qqZoneKey = key;
	}
}
