/*
 * Stand-in for com.android.volley.toolbox.Volley of the modified Volley the app was built with.
 */
package com.android.volley.toolbox;

import android.content.Context;

import com.android.volley.RequestQueue;

public class Volley {

	public static RequestQueue newRequestQueue(Context context) {
		return new RequestQueue();
	}
}
