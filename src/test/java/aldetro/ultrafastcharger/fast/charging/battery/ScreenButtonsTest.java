/*
 * Robolectric checks of the main screen's secondary buttons and the back key. Each check launches
 * on battery at fifty percent, clicks or presses, then reads the next started activity or the
 * latest toast or dialog. started() takes intents off the shadow's queue one at a time, so starts
 * are checked in order, and it returns null when none is left.
 */
package aldetro.ultrafastcharger.fast.charging.battery;

import static aldetro.ultrafastcharger.fast.charging.battery.FastModeTest.click;
import static aldetro.ultrafastcharger.fast.charging.battery.FastModeTest.clickDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreenButtonsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private Activity activity;

	@Before
	public void launch() throws Exception {
		// The reading is posted before launch so the screen has a battery state from its first
		// frame.
		Start.post(Start.battery(50, 0, BatteryManager.BATTERY_STATUS_DISCHARGING));
		activity = Start.launch();
	}

	private Intent started() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void batteryUsageOpensThePowerUsageSummaryOrSaysSorry() {
		click(activity, R.id.ivBatteryinfo);
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, started().getAction());

		// With checking on, a start that no activity resolves throws; that is the case where the
		// screen shows its apology toast.
		shadowOf(app).checkActivities(true);
		click(activity, R.id.ivBatteryinfo);
		assertEquals("Sorry! Try Later", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareOffersTheStoreLinkOfThisApp() {
		click(activity, R.id.share);

		// The shared text is wrapped in a chooser titled share_using rather than sent straight to
		// one app.
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(app.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		// The expected text is the greeting, a line break, then the share title followed by this
		// package's store details address.
		assertEquals(app.getString(R.string.hey) + "\n" + app.getString(R.string.share_title)
				+ "https://play.google.com/store/apps/details?id=" + app.getPackageName() + "&feature=search_result",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void moreAppsOpensTheMarketOnlyWhenConnected() {
		click(activity, R.id.more);
		// Before any network is changed, the click opens the store search.
		assertEquals("market://search?q=pub:ExamplePublisher", started().getDataString());

		ShadowConnectivityManager networks = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
		// Both mobile and Wi-Fi are marked disconnected, so no network is left up.
		for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
			networks.setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		click(activity, R.id.more);
		// Offline, nothing starts and a toast names the missing connection.
		assertNull(started());
		assertEquals(app.getString(R.string.internet_connection_title), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backAsksBeforeQuitting() {
		// A full press, down then up, is dispatched so the back key reaches the activity as a
		// device would send it.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.quit_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertFalse(activity.isFinishing());

		// The neutral button opens this package's store page.
		clickDialog(DialogInterface.BUTTON_NEUTRAL);
		assertEquals("market://details?id=" + app.getPackageName(), started().getDataString());
		// Negative closes the dialog and keeps the activity running.
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		// Only the positive button finishes the activity.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void batteryCapacityComesFromThePowerProfile() {
		// The power profile of Robolectric's framework gives 1000 mAh.
		assertEquals(1000, UltraFastCharger.getBatteryCapacity(), 0);
	}
}
