package org.cocos2dx.plugin.util;

import android.os.AsyncTask;

import com.google.android.gms.auth.GoogleAuthUtil;

import org.cocos2dx.plugin.UserGoogle;

/**
 * Fetches the OAuth token of an account off the main thread and hands it to UserGoogle; a failure
 * is logged and gives a null token.
 */
public class GetTokenTask extends AsyncTask<Void, Void, String> {
	private UserGoogle mUserGoogle;
	private String mAccountName;
	private String mScope;

	public GetTokenTask(UserGoogle userGoogle, String accountName, String scope) {
		this.mUserGoogle = userGoogle;
		this.mAccountName = accountName;
		this.mScope = scope;
	}

	/**
	 * Runs on a worker thread, because getToken blocks on the network. Any failure gives null
	 * instead of an exception.
	 */
	@Override
	protected String doInBackground(Void... params) {
		try {
			return GoogleAuthUtil.getToken(mUserGoogle.getActivity(), mAccountName, mScope);
		} catch (Exception e) {
			UserGoogle.LogE("GetTokenTask failed", e);
			return null;
		}
	}

	/**
	 * Runs on the main thread; the token is null when the fetch failed.
	 */
	@Override
	protected void onPostExecute(String token) {
		mUserGoogle.onGetToken(token);
	}
}
