package com.elsalio.CrossPromo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

public class Utils {

	public static boolean isAppInstalled(Activity activity, String packageName) {
		try {
			activity.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The file in the cache folder that holds the download of url: the same url always gives the
	 * same file.
	 */
	public static File getCacheFile(Context context, String url) {
		return new File(context.getCacheDir(), "crosspromo-" + Integer.toHexString(url.hashCode()));
	}

	public static void openStore(Activity activity, String packageName) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}
}
