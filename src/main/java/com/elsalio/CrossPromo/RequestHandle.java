/*
 * Fetches a JSON array of promoted apps, chooses one to show and downloads its banner image, all
 * on one background thread. sendRequest parses each entry into AppInformation, then
 * checkAppInSharedPreferences picks an app using per-app records in the private preference file
 * and reports it through onRequestCompleted. The caller must then call requestImage, which writes
 * the image to a cache file and reports the file's path. Failures arrive as onRequestFailed(1)
 * when no array was obtained, onRequestFailed(2) for a bad entry, or onRequestImageFailed; if no
 * app qualifies, nothing is reported.
 */
package com.elsalio.CrossPromo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestHandle {
	String mServerURL;
	SharedPreferences sharedRef;
	Activity mActivity;
	/**
	 * Filled in server order, which is also the order in which apps are tried for selection;
	 * nothing clears it, so calling sendRequest again on the same handle appends to it.
	 */
	Vector<AppInformation> arrayOfAppInformations;
	private static final String TAG = "RequestHandle";
	RequestListener listener = null;
	ExecutorService executorService;
	/**
	 * The app chosen by checkAppInSharedPreferences; requestImage reads it, so it must be set
	 * before that call.
	 */
	AppInformation mApp;
	WeakReference<Activity> activity;
	
	public RequestHandle(Activity activity, String url) {
		mActivity = activity;
		sharedRef = activity.getSharedPreferences(activity.getPackageName()+".CrossPromotion", Context.MODE_PRIVATE);
		this.activity = new WeakReference<Activity>(activity);
		mServerURL = url;
		// A single thread keeps the JSON task and the later image task strictly sequential. mApp
		// is written and read on that same thread, which ends once it has been idle for a minute.
		executorService = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		arrayOfAppInformations = new Vector<AppInformation>();
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void sendRequest() {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				// Null for any network failure or a body that does not parse as a JSON array.
				JSONArray arrayOfApps = getJSONResponse(mServerURL);
				if (arrayOfApps != null) {
					try {
						int appCounts = arrayOfApps.length();
						Log.v(TAG, "number of app = " + appCounts);
						for (int i = 0; i < appCounts; i++) {
							// getJSONObject throws for an element that is not an object, which
							// ends the loop with error 2; apps added before that element stay in
							// the list.
							JSONObject jsonAppInfor = arrayOfApps
									.getJSONObject(i);
							String appID = jsonAppInfor.optString("appID");
							String bundleID = jsonAppInfor.optString("bundleID");
							String imageURL = jsonAppInfor.optString("imageURL");
							String appName = jsonAppInfor.optString("appName");
							// The opt getters turn a missing string key into an empty string and a
							// missing showMaxCount into 0.
							int showMaxCount = jsonAppInfor
									.optInt("showMaxCount");

							AppInformation app = new AppInformation(appID,
									appName, bundleID, imageURL, showMaxCount);
							arrayOfAppInformations.add(app);
						}
						// Only a successful pick reports back; otherwise the task ends without a
						// callback.
						if (checkAppInSharedPreferences()) {
							if (listener != null) {
								listener.onRequestCompleted(mApp);
							}
						}
						
					} catch (JSONException e) {
						if (listener != null) {
							listener.onRequestFailed(2);
						}
						e.printStackTrace();
					}

				} else {
					if (listener != null) {
						listener.onRequestFailed(1);
					}
				}
			}
		});
	}

	/**
	 * Walks the apps in list order and stops at the first that qualifies. An app with no stored
	 * record that is not installed gets a new record with showedCount 1 and is chosen; installed
	 * apps without a record are skipped and get no record. An app with a record is chosen if its
	 * stored package is not installed and its stored count is below showMaxCount, and that count
	 * is raised by one. Example with showMaxCount 3: successive requests store 1, 2, 3, and then
	 * the app is passed over. If nothing qualifies, each stored count is reset to 0 and false is
	 * returned, so the next request starts the cycle again.
	 */
	private boolean checkAppInSharedPreferences() {
		Log.v(TAG, "checkAppInSharedPreferences");
		SharedPreferences.Editor editor = sharedRef.edit();
		boolean resetShowedCount = true;
		for (AppInformation app : this.arrayOfAppInformations) {
			Log.v(TAG, "find app: " + app.getAppID() + "-appID");
			String appID = sharedRef.getString(app.getAppID() + "-appID", null);
			if (appID == null) {
				// KHONG TON TAI TREN SharedPrefs
				if(Utils.isAppInstalled(mActivity, app.getBundleID())){
					continue;
				}
				// KHONG TON TAI TREN SharedPrefs
				appID = app.getAppID();
				Log.v(TAG, "put new app: " + appID);
				// create record in shared pref
				resetShowedCount = false;
				editor.putString(appID + "-appID", appID);
				editor.putString(appID + "-bundleID", app.getBundleID());
				editor.putString(appID + "-imageURL", app.getImageURL());
				editor.putString(appID + "-appName", app.getAppName());
				editor.putInt(appID + "-showMaxCount", app.getShowMaxCount());
				// put Show count
				editor.putInt(appID + "-showedCount", 1);
				mApp = app;
				break;
			} else {
				Log.v(TAG, "found app in sharedPreference");
				// Da ton TAI TREN SAHRED PRFS
				String appID1 = app.getAppID();
				String bundleID = sharedRef.getString(appID1 + "-bundleID", null);
				boolean isAppInstalled = false;
				if (bundleID != null) {
					isAppInstalled = Utils.isAppInstalled(mActivity, bundleID);
				}
				// These values come from the record written at the app's first sighting, so later
				// JSON changes to showMaxCount or bundleID are not seen here.
				int showMaxCount = sharedRef.getInt(appID1 + "-showMaxCount", 0);
				int showedCount = sharedRef.getInt(appID1 + "-showedCount", 0);
				if (showedCount < showMaxCount && !isAppInstalled) {
					Log.v(TAG, "not installed and showedCount < showMaxCount");
					resetShowedCount = false;
					showedCount++;
					editor.putInt(appID1 + "-showedCount", showedCount);
					mApp = app;
					break;
				}
			}

			
		}
		if(resetShowedCount){
			// reset all appShowedCount = 0
			for (AppInformation app : arrayOfAppInformations) {
				// -1 means no count is stored, so apps that were never recorded stay without one.
				if(-1 != sharedRef.getInt(app.getAppID()+"-showedCount", -1)){
					Log.v(TAG, "reset app: " + app.getAppID() + " before reset: max=" + sharedRef.getInt(app.getAppID() + "-showMaxCount", 0) + " showed=" + sharedRef.getInt(app.getAppID() + "-showedCount", 0));
					editor.putInt(app.getAppID()+"-showedCount", 0); 				
				}	
			}			
		}
		Log.v(TAG, "commit");
		// A single commit covers the new record, the increment or the resets, and it writes
		// synchronously on this worker thread.
		editor.commit();
		return !resetShowedCount;
	}

	/**
	 * Any exception, including a body that is not an array, is logged and gives null, which
	 * sendRequest reports as error 1.
	 */
	private JSONArray getJSONResponse(String strURL) {
		JSONArray result = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpResponse httpResponse = httpclient.execute(new HttpGet(strURL));
			// receive response as inputStream
			InputStream inputStream = httpResponse.getEntity().getContent();
			// convert inputStream to string
			if (inputStream != null) {
				String strJSON = convertInputStreamToString(inputStream);
				result = new JSONArray(strJSON);
			}
			else
			{
				result = null;
			}
		} catch (Exception e) {
			Log.d("InputStream", String.valueOf(e.getLocalizedMessage()));
		}
		return result;
	}

	private static String convertInputStreamToString(InputStream inputStream)
			throws IOException {
		BufferedReader bufferedReader = new BufferedReader(
				new InputStreamReader(inputStream));
		String line = "";
		String result = "";
		// readLine drops the line breaks; the lines are joined with nothing between them before
		// JSON parsing.
		while ((line = bufferedReader.readLine()) != null)
			result += line;

		inputStream.close();
		return result;

	}
	/**
	 * Must be called after onRequestCompleted has set mApp; the task is queued on the single
	 * thread behind any task already running.
	 */
	public void requestImage(){
		Log.v(TAG, "requestImage");
		executorService.submit(new Runnable()
		{
			public void run()
			{
				boolean isOk = downloadImage(mApp.getImageURL());
				if(isOk){
					// Utils.getCacheFile gets the same URL that downloadImage used, so the
					// reported path names the file that was just written.
					File f = Utils.getCacheFile(activity.get(), mApp.getImageURL());
					if (listener != null)
						listener.onRequestImageCompleted(f.getAbsolutePath());
				}
				else
				{
					if (listener != null)
						listener.onRequestImageFailed();
				}
			}
		});
	}
	/**
	 * Copies the response body into the cache file in 1 KB chunks. Any exception, including the
	 * 30-second connect or read timeout, makes it return false.
	 */
	private boolean downloadImage(String strURL)
	  {
	    Log.v(TAG, "downloadImage");
	    boolean result = false;
	    try
	    {
	      File f = Utils.getCacheFile(this.activity.get(), strURL);
	      URL imageUrl = new URL(strURL);
	      HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
	      conn.setConnectTimeout(30000);
	      conn.setReadTimeout(30000);
	      conn.setInstanceFollowRedirects(true);
	      InputStream inStream = conn.getInputStream();
	      OutputStream outStream = new FileOutputStream(f);
	      byte[] buffer = new byte[1024];
	      int len;
	      while ((len = inStream.read(buffer)) != -1)
	        outStream.write(buffer, 0, len);
	      outStream.close();
	      result = true;
	    }
	    catch (Exception ex)
	    {
	      ex.printStackTrace();
	    }
	    return result;
	  }
	public interface RequestListener
	  {
	    public void onRequestCompleted(AppInformation app);

	    /**
	     * errorCase is 1 when no JSON array was obtained and 2 when an entry was not a JSON
	     * object.
	     */
	    public void onRequestFailed(int errorCase);
	    
	    public void onRequestImageFailed();
	    
	    public void onRequestImageCompleted(String strImageFilePath);
	  }
}
