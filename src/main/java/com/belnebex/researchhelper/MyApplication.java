/*
 * Initializes the networking library once, with the application context, when the app process
 * starts.
 */
package com.belnebex.researchhelper;

import android.app.Application;

import com.androidnetworking.AndroidNetworking;

public class MyApplication extends Application{

	@Override
	public void onCreate() {
		super.onCreate();

		// Initialize the library
		AndroidNetworking.initialize(getApplicationContext());
	}
}
