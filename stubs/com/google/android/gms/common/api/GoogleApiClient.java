// Stand-in for Google Play services' GoogleApiClient (sign-in service, not served by any registry):
// connecting takes the device's first Google account; with none, sign-in is required and its
// resolution is the account picker; connect() on a connected client does nothing. Callbacks arrive
// on the main thread, as the real ones do.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.Set;

public class GoogleApiClient {
	private static final String ACCOUNT_TYPE = "com.google";

	private final Context mContext;
	private final ConnectionCallbacks mCallbacks;
	private final OnConnectionFailedListener mFailedListener;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private String mAccountName = null;

	private GoogleApiClient(Builder builder) {
		mContext = builder.mContext;
		mCallbacks = builder.mCallbacks;
		mFailedListener = builder.mFailedListener;
	}

	public void connect() {
		if (isConnected()) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Account[] accounts = AccountManager.get(mContext).getAccountsByType(ACCOUNT_TYPE);
				if (accounts.length == 0) {
					failSignInRequired();
				} else {
					mAccountName = accounts[0].name;
					mCallbacks.onConnected(null);
				}
			}
		});
	}

	public void reconnect() {
		disconnect();
		connect();
	}

	/**
	 * This stub only forgets the account and calls no callback, whereas the real client closes its
	 * connection to Google Play services.
	 */
	public void disconnect() {
		mAccountName = null;
	}

	public boolean isConnected() {
		return mAccountName != null;
	}

	public void clearDefaultAccountAndReconnect() {
		disconnect();
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				failSignInRequired();
			}
		});
	}

	public String getAccountName() {
		return mAccountName;
	}

	private void failSignInRequired() {
		mFailedListener.onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED,
				AccountManager.newChooseAccountIntent(null, null, new String[] {ACCOUNT_TYPE}, null, null, null, null)));
	}

	public static class Builder {
		private final Context mContext;
		private ConnectionCallbacks mCallbacks;
		private OnConnectionFailedListener mFailedListener;

		public Builder(Context context) {
			mContext = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mCallbacks = callbacks;
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			mFailedListener = listener;
			return this;
		}

		/**
		 * The API argument is ignored here, whereas the real builder registers each API it is
		 * given with the client.
		 */
		public Builder addApi(Object api) {
			return this;
		}

		/**
		 * The scope is ignored here, whereas the real builder adds it to the scopes requested at
		 * sign-in.
		 */
		public Builder addScope(Scope scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	public interface ConnectionCallbacks {
		public void onConnected(Bundle connectionHint);

		public void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		public void onConnectionFailed(ConnectionResult result);
	}

	public interface ServerAuthCodeCallbacks {
		public CheckResult onCheckServerAuthorization(String idToken, Set<Scope> scopeSet);

		public boolean onUploadServerAuthCode(String idToken, String serverAuthCode);

		public static class CheckResult {
			public static CheckResult newAuthRequiredResult(Set<Scope> requiredScopes) {
				return new CheckResult();
			}

			public static CheckResult newAuthNotRequiredResult() {
				return new CheckResult();
			}
		}
	}
}
