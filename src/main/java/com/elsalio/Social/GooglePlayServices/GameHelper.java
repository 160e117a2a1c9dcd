/*
 * Drives Google Play sign-in over one GoogleApiClient that setup builds, that onStart and
 * beginUserInitiatedSignIn connect, and that onStop and signOut disconnect. Connection callbacks
 * arrive on this object. On success it clears any failure and tells the listener. On failure it
 * either starts the service's resolution screen, when the sign-in was user-initiated and a
 * resolution exists, or records a SignInFailureReason and tells the listener. The resolution's
 * result comes back through onActivityResult, which connects again on RESULT_OK and otherwise
 * records the failure.
 */
package com.elsalio.Social.GooglePlayServices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Keeps one GoogleApiClient connected while the activity is started. A user-initiated sign-in
 * that fails with a resolution starts it for result; that result must be handed to
 * onActivityResult, and the outcome reaches the GameHelperListener.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

	public interface GameHelperListener {
		void onSignInSucceeded();
		void onSignInFailed();
	}

	/**
	 * Why the last sign-in failed: the service's error code and the resolution's result code, or
	 * NO_ACTIVITY_RESULT_CODE when no resolution was started.
	 */
	public static class SignInFailureReason {
		public static final int NO_ACTIVITY_RESULT_CODE = -100;
		private final int mServiceErrorCode;
		private final int mActivityResultCode;

		SignInFailureReason(int serviceErrorCode, int activityResultCode) {
			mServiceErrorCode = serviceErrorCode;
			mActivityResultCode = activityResultCode;
		}

		public int getServiceErrorCode() {
			return mServiceErrorCode;
		}

		public int getActivityResultCode() {
			return mActivityResultCode;
		}
	}

	private static final String TAG = "GameHelper";
	// Request code of the sign-in resolution; the Play Games screens use 9001.
	private static final int RC_RESOLVE = 5000;
	private static final String EXTRA_INVITATION_ID = "invitation_id";

	/**
	 * Replaced on each onStart, so resolution screens and dialogs use the activity that is
	 * currently started.
	 */
	private Activity mActivity;
	private final int mRequestedClients;
	private boolean mDebugLog = false;
	private GoogleApiClient mGoogleApiClient = null;
	private GameHelperListener mListener = null;
	/**
	 * Set by beginUserInitiatedSignIn and cleared on success or in giveUp; a failure with a
	 * resolution opens a screen only while this is true.
	 */
	private boolean mUserInitiatedSignIn = false;
	// False after signOut, so that onStart does not sign in again by itself.
	private boolean mConnectOnStart = true;
	/**
	 * The last failed result, kept so that a cancelled resolution can still report the service's
	 * error code.
	 */
	private ConnectionResult mConnectionResult = null;
	private SignInFailureReason mSignInFailureReason = null;
	private String mInvitationId = null;

	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
		mRequestedClients = clientsToUse;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	private void debugLog(String message) {
		if (mDebugLog) Log.d(TAG, message);
	}

	/** Builds the API client; may be called once. */
	public void setup(GameHelperListener listener) {
		if (mGoogleApiClient != null) {
			throw new IllegalStateException("GameHelper: setup() may be called only once");
		}
		debugLog("setup, clients " + mRequestedClients);
		mListener = listener;
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity, this, this).build();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	/**
	 * setup must run before this and the other client calls, because they use mGoogleApiClient
	 * directly.
	 */
	public void onStart(Activity activity) {
		mActivity = activity;
		if (mConnectOnStart) {
			debugLog("onStart: connecting");
			mGoogleApiClient.connect();
		}
	}

	public void onStop() {
		debugLog("onStop: disconnecting");
		mGoogleApiClient.disconnect();
	}

	/**
	 * Turns mConnectOnStart back on, so after a signOut a later onStart connects again.
	 */
	public void beginUserInitiatedSignIn() {
		debugLog("beginUserInitiatedSignIn");
		mUserInitiatedSignIn = true;
		mConnectOnStart = true;
		mSignInFailureReason = null;
		mGoogleApiClient.connect();
	}

	public void signOut() {
		debugLog("signOut");
		mConnectOnStart = false;
		mGoogleApiClient.disconnect();
	}

	public void reconnectClient() {
		mGoogleApiClient.disconnect();
		mGoogleApiClient.connect();
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode != RC_RESOLVE) return;
		debugLog("onActivityResult: sign-in resolution returned " + responseCode);
		// Any result other than RESULT_OK, such as RESULT_CANCELED, ends in giveUp with the stored
		// error code and that result code.
		if (responseCode == Activity.RESULT_OK) {
			mGoogleApiClient.connect();
		} else {
			giveUp(new SignInFailureReason(mConnectionResult.getErrorCode(), responseCode));
		}
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("onConnected");
		// The invitation id is set only when the connection hint carries one; otherwise it is
		// reset to null.
		mInvitationId = connectionHint != null ? connectionHint.getString(EXTRA_INVITATION_ID) : null;
		mSignInFailureReason = null;
		mUserInitiatedSignIn = false;
		if (mListener != null) mListener.onSignInSucceeded();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("onConnectionFailed: " + result.getErrorCode());
		mConnectionResult = result;
		// Automatic connects from onStart never open a resolution screen; they go straight to
		// giveUp with NO_ACTIVITY_RESULT_CODE.
		if (mUserInitiatedSignIn && result.hasResolution()) {
			result.startResolutionForResult(mActivity, RC_RESOLVE);
		} else {
			giveUp(new SignInFailureReason(result.getErrorCode(), SignInFailureReason.NO_ACTIVITY_RESULT_CODE));
		}
	}

	/**
	 * Every failed attempt ends here. It clears the user-initiated flag, so the next automatic
	 * failure stays silent, and records the reason that hasSignInError and getSignInError report.
	 */
	private void giveUp(SignInFailureReason reason) {
		mUserInitiatedSignIn = false;
		mSignInFailureReason = reason;
		if (mListener != null) mListener.onSignInFailed();
	}

	public boolean hasSignInError() {
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public Dialog makeSimpleDialog(String text) {
		return makeSimpleDialog(null, text);
	}

	/**
	 * A null title, as the one-argument form passes, gives a dialog with only the message and an
	 * OK button that just dismisses it.
	 */
	public Dialog makeSimpleDialog(String title, String text) {
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}
}
