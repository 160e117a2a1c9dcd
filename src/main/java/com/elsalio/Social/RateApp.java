package com.elsalio.Social;

import android.app.Activity;

import com.elsalio.CrossPromo.Utils;

public class RateApp {

	/** Opens this app's store page. */
	public static void rate(Activity activity) {
		Utils.openStore(activity, activity.getPackageName());
	}
}
