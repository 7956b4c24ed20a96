/*
 * Drives UserGoogle sign-in in a launched activity, with or without the GET_ACCOUNTS permission
 * and with or without a Google account on the device. Results are read back from the UserWrapper
 * log as "code message;" strings. Success gives 0 and a token, a failure gives 1, and 2 is
 * reported at launch without an account and after logout. Further tests cover the permission
 * request (code 1302), its rationale dialog, the account picker started for result code 100001,
 * connection errors and activity recreation.
 */
package org.cocos2dx.plugin;

import static com.zaltatia.getmoney.AppActivityTest.log;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.zaltatia.getmoney.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class UserGoogleTest {
	private static final String[] GET_ACCOUNTS = {Manifest.permission.GET_ACCOUNTS};
	private ActivityController<AppActivity> controller;

	/**
	 * The permission and the account are set before setup, because launching already tries to
	 * connect; without an account, launch alone reports 2.
	 */
	private AppActivity launch(boolean granted, String account) {
		if (granted) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(GET_ACCOUNTS);
		}
		if (account != null) {
			addAccount(account);
		}
		controller = Robolectric.buildActivity(AppActivity.class).setup();
		return controller.get();
	}

	private static void addAccount(String name) {
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(name, "com.google"));
	}

	/** Runs the main thread and the token task until both are idle; returns the results reported so far. */
	private static String results() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this latch opens only after any
		// GetTokenTask queued before it has finished; the log call then drains the main looper,
		// which runs onPostExecute.
		CountDownLatch tasksDone = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(tasksDone::countDown);
		assertTrue(tasksDone.await(10, TimeUnit.SECONDS));
		// For example, "UserGoogle result 1 \n" becomes "1 \n" and then "1;", while "UserGoogle
		// result 0 T\n" becomes "0 T;".
		String results = log("UserWrapper").replace("UserGoogle result ", "").replace(" \n", ";").replace('\n', ';');
		// Clearing lets the next call return only results reported after this one.
		ShadowLog.clear();
		return results;
	}

	private static String login(AppActivity activity) throws InterruptedException {
		// Earlier results are drained first, so the returned string holds only what this login
		// reported.
		results();
		activity.userGoogle.login();
		return results();
	}

	@Test
	public void loginReportsTokenOfTheAccountAndUserId() throws InterruptedException {
		AppActivity activity = launch(true, "player@example.com");
		String first = login(activity);
		// This must be exactly one successful result with a non-empty token.
		assertTrue(first, first.matches("0 \\S+;"));
		assertFalse(activity.userGoogle.getUserID().isEmpty());

		activity.userGoogle.logout();
		// The 2 that logout reports is drained by the next login's leading results() call.
		shadowOf(AccountManager.get(activity)).removeAllAccounts();
		addAccount("other@example.com");
		String second = login(activity);
		assertTrue(second, second.matches("0 \\S+;"));
		// The token must change when the account changes.
		assertNotEquals(first, second);
	}

	@Test
	public void loginWithoutPermissionRequestsItAndGrantSignsIn() throws InterruptedException {
		AppActivity activity = launch(false, "player@example.com");
		// Without the permission, login reports nothing yet and asks for GET_ACCOUNTS with request
		// code 1302.
		assertEquals("", login(activity));
		assertEquals(1302, shadowOf(activity).getLastRequestedPermission().requestCode);
		// Calling the activity's callback sends the grant through PluginWrapper to UserGoogle,
		// which then signs in.
		activity.onRequestPermissionsResult(1302, GET_ACCOUNTS, new int[] {PackageManager.PERMISSION_GRANTED});
		assertTrue(results().startsWith("0 "));
	}

	@Test
	public void deniedPermissionOrDeclinedRationaleReportsOne() throws InterruptedException {
		AppActivity activity = launch(false, "player@example.com");
		activity.onRequestPermissionsResult(1302, GET_ACCOUNTS, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("1;", results());

		// With a rationale due, login first shows a dialog instead of asking for the permission.
		shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(GET_ACCOUNTS[0], true);
		assertEquals("", login(activity));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("1;", results());
		// The negative button reports 1 without ever requesting the permission.
		assertNull(shadowOf(activity).getLastRequestedPermission());
		assertEquals("", login(activity));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button requests the permission but reports nothing until the answer
		// arrives.
		assertEquals("", results());
		assertEquals(1302, shadowOf(activity).getLastRequestedPermission().requestCode);
	}

	@Test
	public void noAccountStartsPickerWhoseResultSignsInOrCancels() throws InterruptedException {
		AppActivity activity = launch(true, null);
		// Launching with no account already reports 2.
		assertTrue(results().startsWith("2;"));
		assertEquals("", login(activity));
		IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(100001, picker.requestCode);
		// receiveResult goes through the activity's onActivityResult, which reaches UserGoogle
		// through PluginWrapper; cancelling the picker reports 1.
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
		assertEquals("1;", results());

		assertEquals("", login(activity));
		picker = shadowOf(activity).getNextStartedActivityForResult();
		// The account is added before the OK result, so the reconnect that follows finds it.
		addAccount("player@example.com");
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null);
		assertTrue(results().startsWith("0 "));
	}

	@Test
	public void failureWithoutResolutionOrSuspensionReportsOne() throws InterruptedException {
		AppActivity activity = launch(true, null);
		results();
		activity.userGoogle.login();
		// Play services answers the login's connect with a network error (7), which has no resolution.
		shadowOf(Looper.getMainLooper()).runOneTask();
		// This result has no resolution intent, so UserGoogle shows the error dialog and reports 1
		// instead of starting a picker.
		activity.userGoogle.onConnectionFailed(new ConnectionResult(7, null));
		assertTrue(results().startsWith("1;"));
		// The dialog's message must name the error code.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("7"));

		// A suspension, whatever its cause, reports 1.
		activity.userGoogle.onConnectionSuspended(2);
		assertEquals("1;", results());
	}

	@Test
	public void logoutEndsTheConnection() throws InterruptedException {
		AppActivity activity = launch(true, "player@example.com");
		login(activity);
		assertTrue(activity.userGoogle.isLoggedIn());
		activity.userGoogle.logout();
		// Logout reports 2, and the client is no longer connected afterwards.
		assertEquals("2;", results());
		assertFalse(activity.userGoogle.isLoggedIn());
	}

	@Test
	public void recreationDuringPickerKeepsSignInState() throws InterruptedException {
		AppActivity activity = launch(true, null);
		login(activity);
		assertEquals(100001, shadowOf(activity).getNextStartedActivityForResult().requestCode);

		activity = controller.recreate().get();
		// Recreation reports two results of 2 and must not start the picker again.
		assertEquals("2;2;", results());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		addAccount("player@example.com");
		// The new activity gets the picker's request code 100001 straight away; the state carried
		// through recreation lets its UserGoogle finish the sign-in.
		shadowOf(activity).callOnActivityResult(100001, Activity.RESULT_OK, null);
		assertTrue(results().startsWith("0 "));
	}
}
