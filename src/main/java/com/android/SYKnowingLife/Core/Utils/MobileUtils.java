/*
 * Reads screen width and height in pixels from a context's display metrics. Also looks for the
 * first non-loopback IPv4 address across the device's network interfaces.
 */
package com.android.SYKnowingLife.Core.Utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class MobileUtils {

	/** 屏幕宽度（像素） */
	public static int getWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** 屏幕高度（像素） */
	public static int getHight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 本机的 IPv4 地址（非回环），没有时为空串 */
	public static String GetHostIp() {
		try {
			// Interfaces and their addresses are scanned in enumeration order, and the first match
			// wins. When several networks are up, that order decides which address is returned.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			// Any exception is logged, and the method then falls through to the empty string.
			LogUtil.e(e.toString());
		}
		return "";
	}
}
