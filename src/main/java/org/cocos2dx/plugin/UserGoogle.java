package org.cocos2dx.plugin;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener;
import com.google.android.gms.common.api.GoogleApiClient.ServerAuthCodeCallbacks;
import com.google.android.gms.common.api.GoogleApiClient.ServerAuthCodeCallbacks.CheckResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.cocos2dx.plugin.util.GetTokenTask;
import org.json.JSONObject;

/**
 * Google sign-in plugin. Results go to UserWrapper.onActionResult with code 0 for success with the
 * token, 1 for a failed or cancelled login and 2 for a failed connection.
 */
public class UserGoogle implements InterfaceUser, PluginListener, ConnectionCallbacks, OnConnectionFailedListener, ServerAuthCodeCallbacks {
	private static final int REQUEST_CODE_SIGN_IN = 100001;
	private static final int REQUEST_CODE_ERROR_DIALOG = 100002;
	private static final String KEY_SIGN_IN_CLICKED = "signInClicked";
	private static final String KEY_INTENT_IN_PROGRESS = "intentInProgress";
	private static final String KEY_NEW_CODE_REQUIRED = "codeRequired";
	private static final String LOG_TAG = "UserGoogle";
	/**
	 * Static, so the most recently built instance replaces the activity and adapter for all
	 * callbacks.
	 */
	private static Activity mContext = null;
	private static InterfaceUser mAdapter = null;
	private static boolean bDebug = true;
	private static boolean isLoggedIn = false;
	private static String userIdStr = "";

	private String SCOPES = Scopes.PROFILE;

	private GoogleApiClient mGoogleApiClient = null;
	private boolean mSignInClicked;
	private boolean mIntentInProgress;

	public String lastAccessToken = null;

	private AtomicBoolean mServerAuthCodeRequired = new AtomicBoolean(false);

	public UserGoogle(Context context) {
		mContext = (Activity) context;
		mAdapter = this;

		GoogleWrapper.setUserGoogle(this);
		PluginWrapper.addListener(this);

		// State is restored after the client is built and before connect(), so a sign-in already
		// in progress keeps its flags.
		mGoogleApiClient = buildGoogleApiClient(true);
		// restore saved state if it exists.
		restoreState(GoogleWrapper.savedInstanceState);

		// With mSignInClicked false, a successful silent connect does not fetch a token.
		mGoogleApiClient.connect();// for silent login
	}

	public static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	public static void LogD(String msg) {
		if (bDebug) {
			Log.d(LOG_TAG, msg);
		}
	}

	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		// Không cần truyền thông tin
	}

	public String getUserID() {
		return userIdStr;
	}

	public Activity getActivity() {
		return mContext;
	}

	/**
	 * Restores the saved state when the activity was recreated. Initializes
	 * mServerAuthCodeRequired to false when previous state does not exist.
	 *
	 * @param savedInstanceState
	 *            the activity's saved instance state.
	 */
	private void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			mServerAuthCodeRequired.set(false);
		} else {
			mServerAuthCodeRequired.set(savedInstanceState.getBoolean(KEY_NEW_CODE_REQUIRED, false));
			mSignInClicked = savedInstanceState.getBoolean(KEY_SIGN_IN_CLICKED, false);
			mIntentInProgress = savedInstanceState.getBoolean(KEY_INTENT_IN_PROGRESS, false);
		}
	}

	/**
	 * @param includePlus
	 *            whether to add the Plus API with the profile scope.
	 * @return a {@code GoogleApiClient} used by the game.
	 */
	private GoogleApiClient buildGoogleApiClient(boolean includePlus) {
		GoogleApiClient.Builder builder = new GoogleApiClient.Builder(mContext).addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this);

		if (includePlus) {
			builder.addApi(Plus.API).addScope(new Scope(SCOPES));
		}

		return builder.build();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void login() {

		// GET_ACCOUNTS is needed to read the account name for the token request; request code 1302
		// must match onRequestPermissionsResult.
		if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
			// Should we show an explanation?
			if (ActivityCompat.shouldShowRequestPermissionRationale(this.getActivity(), Manifest.permission.GET_ACCOUNTS)) {
				// Show an explanation to the user asynchronously; the user can
				// then grant the permission from the dialog.
				PluginWrapper.runOnMainThread(new Runnable() {

					@Override
					public void run() {
						String mess = "Allow application to access your contacts." +
								"This allows it to login Google Acount!";
						String title = "Login Google";
						String yes = "YES";
						String no = "NO";

						if (Locale.getDefault().getLanguage().compareTo("vi") == 0) {
							mess = "C\u00e1\u00ba\u00a5p quy\u00e1\u00bb\ufffdn cho ph\u00c3\u00a9p Bida truy c\u00e1\u00ba\u00adp v\u00c3\u00a0o danh b\u00e1\u00ba\u00a1 c\u00e1\u00bb\u00a7a b\u00e1\u00ba\u00a1n \u00c4\u2018\u00e1\u00bb\u0192 \u00c4\u2018\u00c4\u0192ng nh\u00e1\u00ba\u00adp Google th\u00c3\u00a0nh c\u00c3\u00b4ng!";
							title = "T\u00c3\u00a0i kho\u00e1\u00ba\u00a3n Google";
							yes = "\u00c4\ufffd\u00e1\u00bb\u201cng \u00c3\u00bd";
							no = "B\u00e1\u00bb\ufffd qua";
						}

						AlertDialog.Builder dialog = new AlertDialog.Builder(
								mContext, android.R.style.Theme_Material_Dialog_Alert);
						dialog.setTitle(title);
						dialog.setMessage(mess).setCancelable(false)
								.setNegativeButton(no,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												dialog.cancel();
												// Declining the explanation reports a failed login
												// (code 1).
												UserWrapper.onActionResult(mAdapter, 1, "");
											}
										})
								.setPositiveButton(yes,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int id) {
												ActivityCompat.requestPermissions(getActivity(),
														new String[]{Manifest.permission.GET_ACCOUNTS},
														1302);
											}
										});
						dialog.create().show();
					}
				});

			} else {
				// No explanation needed, we can request the permission.
				ActivityCompat.requestPermissions(this.getActivity(),
						new String[]{Manifest.permission.GET_ACCOUNTS},
						1302);
			}

		} else {
			PluginWrapper.runOnMainThread(new Runnable() {

				@Override
				public void run() {
					LogD("Start login google!");
					mSignInClicked = true;
					// Setting mSignInClicked first makes onConnected fetch a token and lets
					// onConnectionFailed start a resolution; reconnect, as connect does nothing
					// when the silent connect already succeeded.
					mGoogleApiClient.reconnect();
				}
			});
		}
	}

	@Override
	public void logout() {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				if (mGoogleApiClient.isConnected()) {
					LogD("Logout!");
					isLoggedIn = false;
					// isLoggedIn is only cleared while connected; the client reconnects without a
					// default account.
					mGoogleApiClient.clearDefaultAccountAndReconnect();
				}
			}
		});
	}

	public boolean isLogined() {
		return mGoogleApiClient.isConnected();
	}

	public boolean isLoggedIn() {
		return mGoogleApiClient.isConnected();
	}

	@Override
	public String getSessionID() {
		return null;
	}

	@Override
	public void setDebugMode(boolean debug) {
		bDebug = debug;
	}

	@Override
	public String getPluginVersion() {
		return "0.2.0";
	}

	@Override
	public String getSDKVersion() {
		return "";
	}

	public void setSDKVersion(String version) {

	}

	public String getAccessToken() {

		return "";
	}

	public String getPermissionList() {
		return "";
	}

	public void request(JSONObject reqInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {

			}
		});
	}

	public void activateApp() {

	}

	@Override
	public void onResume() {
		// Reconnects on every resume, which can trigger the connection callbacks again.
		mGoogleApiClient.reconnect();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestroy() {
		mGoogleApiClient.disconnect();
	}

	/**
	 * Any failure, such as a missing account name, is swallowed and no login result is reported.
	 */
	private void requestGetToken() {
		try {
			String name = Plus.AccountApi.getAccountName(mGoogleApiClient);

			new GetTokenTask(this, name, "oauth2:https://www.googleapis.com/auth/userinfo.profile").execute();
		} catch (Exception error) {
		}
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 1302: {
				// If request is cancelled, the result arrays are empty.
				try {
					// An empty result array means the request was cancelled and counts as denied.
					boolean isPermissionGranted = grantResults.length > 0
							&& grantResults[0] == PackageManager.PERMISSION_GRANTED;
					if (!isPermissionGranted) {
						UserWrapper.onActionResult(mAdapter, 1, "");
					} else {
						PluginWrapper.runOnMainThread(new Runnable() {

							@Override
							public void run() {
								LogD("Start login google!");
								mSignInClicked = true;
								mGoogleApiClient.reconnect();
							}
						});
					}
				} catch (Exception ex) {
					UserWrapper.onActionResult(mAdapter, 1, "");
				}
				return;
			}
		}
	}

	/**
	 * Saves mServerAuthCodeRequired, mSignInClicked and mIntentInProgress to
	 * the given state bundle.
	 *
	 * @param outState
	 *            a Bundle to save the Activity state to.
	 */
	public void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			outState.putBoolean(KEY_NEW_CODE_REQUIRED, mServerAuthCodeRequired.get());
			outState.putBoolean(KEY_SIGN_IN_CLICKED, mSignInClicked);
			outState.putBoolean(KEY_INTENT_IN_PROGRESS, mIntentInProgress);
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int responseCode, Intent intent) {
		if (requestCode == REQUEST_CODE_SIGN_IN) {
			mIntentInProgress = false;

			if (responseCode == Activity.RESULT_OK) {
				// The error resolution was successful, so try connecting again.
				if (!mGoogleApiClient.isConnected()) {
					LogD("Previous resolution completed successfully, try connecting again");
					mGoogleApiClient.reconnect();
				}
			} else {
				// If the error resolution was not successful, cancel the sign-in process.
				mSignInClicked = false;

				if (responseCode == Activity.RESULT_CANCELED) {
					UserWrapper.onActionResult(mAdapter, 1, "");
				} else {
					UserWrapper.onActionResult(mAdapter, 1, "");
				}
			}
		}
		// Always claims the result, even for request codes this plugin did not start.
		return true;
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		// onConnected indicates that an account was selected on the device,
		// that the selected
		// account has granted any requested permissions to our app and that we
		// were able to
		// establish a service connection to Google Play services.
		mIntentInProgress = false;
		// Tokens are only requested after an explicit login, not after a silent connect or
		// reconnect.
		if (mSignInClicked) {
			requestGetToken();
			mSignInClicked = false;
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// The connection to Google Play services was lost; report a failed login.
		UserWrapper.onActionResult(mAdapter, 1, "");
	}

	@Override
	public void onConnectionFailed(final ConnectionResult connectionResult) {
		// A failure during a silent connect, or while a resolution is already showing, is reported
		// as code 2 with no UI.
		if (mIntentInProgress || !mSignInClicked) {
			UserWrapper.onActionResult(mAdapter, 2, "");
		} else if (connectionResult.hasResolution()) {
			try {
				connectionResult.startResolutionForResult(mContext, REQUEST_CODE_SIGN_IN);
				// Set only after the resolution launched, so a failed launch leaves it false.
				mIntentInProgress = true;
			} catch (IntentSender.SendIntentException e) {
				// The intent was canceled before it was sent. Return to the
				// default
				// state and attempt to connect to get an updated
				// ConnectionResult.
				mIntentInProgress = false;
				Log.w(LOG_TAG, "Error sending the resolution Intent, connect() again.");
				mGoogleApiClient.connect();
			}
		} else {
			// Display the resolution dialog to the user for this error
			UserWrapper.onActionResult(mAdapter, 1, "");
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					GoogleApiAvailability.getInstance().showErrorDialogFragment(mContext,
							connectionResult.getErrorCode(),
							REQUEST_CODE_ERROR_DIALOG);
				}
			});
		}
	}

	@Override
	public CheckResult onCheckServerAuthorization(String idToken, Set<Scope> scopeSet) {
		CheckResult result;
		// Asks for a server auth code with the profile scope only while the restored flag is set.
		if (mServerAuthCodeRequired.get()) {
			Set<Scope> scopes = new HashSet<>();
			scopes.add(new Scope(SCOPES));

			result = CheckResult.newAuthRequiredResult(scopes);
		} else {
			result = CheckResult.newAuthNotRequiredResult();
		}

		return result;
	}

	@Override
	public boolean onUploadServerAuthCode(String idToken, String serverAuthCode) {
		// Clears the flag so the code is not requested again, but returns false, reporting the
		// upload as not done.
		mServerAuthCodeRequired.set(false);
		return false;
	}

	public void onGetToken(String token) {
		LogD("onGetToken: " + (token != null ? "received" : "null"));
		lastAccessToken = token;
		if (token != null) {
			try {
				Person person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
				// Any failure reading the profile, including a null person, sets the ID to the
				// literal string "null".
				userIdStr = person.getId();
			} catch (Exception t) {
				userIdStr = "null";
			}

			UserWrapper.onActionResult(mAdapter, 0, token);
		} else {
			UserWrapper.onActionResult(mAdapter, 1, "");
		}
	}

	private native void nativeRequestCallback(final int callbackId, final String data,
			final int ret);
}
