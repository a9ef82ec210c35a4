/*
 * Robolectric checks of fast mode on the main screen. Each one posts a sticky battery reading,
 * launches the activity and clicks Start, Stop or dialog buttons. It then checks the buttons'
 * visibility, the static Anim drawable and the toast, along with what the shadows record for
 * Bluetooth, Wi-Fi, master sync, background processes, dialogs and notifications. Radios begin on
 * so that turning them off or back on shows, and each check that expects sync restored sets it on
 * first. click and clickDialog are shared with the other screen checks.
 */
package aldetro.ultrafastcharger.fast.charging.battery;

import static aldetro.ultrafastcharger.fast.charging.battery.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FastModeTest {
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Comes from Robolectric's shadow; radiosOn enables it before each check.
	 */
	private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
	private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);

	@Before
	public void radiosOn() {
		// The activity keeps what it found in static flags, which outlive an earlier test's activity.
		UltraFastCharger.wifiCheck = UltraFastCharger.mobDataCheck = UltraFastCharger.btCheck = false;
		shadowOf(bluetooth).setEnabled(true);
		// Reports a connected Wi-Fi network, the state every fast-mode check starts from.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(
				ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
						ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	private static Activity launch(int level, int plugged, int status) throws Exception {
		// The reading is posted as sticky before launch, so a receiver registered during the
		// activity's setup gets it straight away.
		Start.post(Start.battery(level, plugged, status));
		return Start.launch();
	}

	private static Activity launchCharging() throws Exception {
		// Fifty percent on an AC charger, the usual starting state for fast mode.
		return launch(50, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling runs the work the click posted to the main looper, such as dialogs and toasts,
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void clickDialog(int button) {
		// Acts on the most recently created dialog, so callers must click in the order the dialogs
		// appear.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int pluggedIcon(Activity activity) {
		// Icons are compared by the resource their drawable was created from, since a Drawable has
		// no resource id of its own.
		return shadowOf(((ImageView) activity.findViewById(R.id.plugged_icon)).getDrawable()).getCreatedFromResId();
	}

	private static void assertFastModeOff(Activity activity) {
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnStart).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.btnStop).getVisibility());
		// Anim is static, so this also catches an animation left running by an earlier activity.
		assertFalse(UltraFastCharger.Anim.isRunning());
		assertEquals("FAST MODE OFF", text(activity, R.id.tvFastMode));
	}

	@Test
	public void startWhileChargingTurnsFastModeOn() throws Exception {
		// Sync starts on, so turning it off on Start shows in the later check.
		ContentResolver.setMasterSyncAutomatically(true);
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		// A second installed package gives the activity a background package to kill; the shadow
		// records the last package passed to killBackgroundProcesses.
		shadowOf(app.getPackageManager()).installPackage(other);
		Activity activity = launchCharging();

		click(activity, R.id.btnStart);

		assertEquals(View.GONE, activity.findViewById(R.id.btnStart).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnStop).getVisibility());
		// The view's background must be the same static drawable instance whose running state is
		// checked next.
		assertSame(UltraFastCharger.Anim, activity.findViewById(R.id.batteryanimation).getBackground());
		assertTrue(UltraFastCharger.Anim.isRunning());
		assertEquals("FAST MODE ON", text(activity, R.id.tvFastMode));
		// The toast repeats the label's text.
		assertEquals("FAST MODE ON", ShadowToast.getTextOfLatestToast());
		assertFalse(bluetooth.isEnabled());
		assertFalse(ContentResolver.getMasterSyncAutomatically());
		assertEquals("com.example.other",
				shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).getBackgroundPackage());

		// Mobile data is on, so the dialog asks; Yes tries the hidden switch and closes it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.mobile_data_title), shadowOf(dialog).getTitle());
		clickDialog(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void wirelessChargingKeepsFastModeOn() throws Exception {
		// Wireless counts as plugged, so Start enters fast mode here.
		Activity activity = launch(50, BatteryManager.BATTERY_PLUGGED_WIRELESS, BatteryManager.BATTERY_STATUS_CHARGING);
		click(activity, R.id.btnStart);

		// A later wireless reading at 51 percent must leave fast mode on and the plugged icon
		// unchanged.
		Start.post(Start.battery(51, BatteryManager.BATTERY_PLUGGED_WIRELESS, BatteryManager.BATTERY_STATUS_CHARGING));

		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnStop).getVisibility());
		assertTrue(UltraFastCharger.Anim.isRunning());
		assertEquals(R.drawable.not_unplugged, pluggedIcon(activity));
	}

	@Test
	public void startWithoutChargerAsksForIt() throws Exception {
		Activity activity = launch(50, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);

		click(activity, R.id.btnStart);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.connectcharger_title), shadowOf(dialog).getTitle());
		assertEquals(app.getString(R.string.connectcharger_subtitle), shadowOf(dialog).getMessage());
		assertFastModeOff(activity);
		// The refused start leaves the static flag off.
		assertFalse(UltraFastCharger.chargingCheck);
	}

	@Test
	public void fullBatteryNotifiesAndItsOkLeavesFastMode() throws Exception {
		// A full status at 100 percent with no charger is enough to post the full notification and
		// dialog at launch.
		Activity activity = launch(100, 0, BatteryManager.BATTERY_STATUS_FULL);

		Notification notification = shadowOf((NotificationManager) app.getSystemService(
				Context.NOTIFICATION_SERVICE)).getNotification(1);
		assertEquals("Ultra Fast Charger", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(app.getString(R.string.battery_full), notification.extras.getString(Notification.EXTRA_TEXT));
		// The sound is the app's raw resource, addressed by an android.resource URI built from the
		// package name and the resource id.
		assertEquals("android.resource://" + app.getPackageName() + "/" + R.raw.full_sound,
				notification.sound.toString());
		// The saved intents are those the pending intent will start; the last one is the activity
		// that ends up on top.
		android.content.Intent[] opens = shadowOf(notification.contentIntent).getSavedIntents();
		assertEquals(UltraFastCharger.class.getName(), opens[opens.length - 1].getComponent().getClassName());
		assertEquals(app.getString(R.string.battery_full),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		// The positive button acknowledges the dialog, which closes it and clears chargingCheck.
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(UltraFastCharger.chargingCheck);

		// Start at a full battery shows the dialog again instead of fast mode.
		click(activity, R.id.btnStart);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnStart).getVisibility());
	}

	@Test
	public void pluggedReadingOfHundredShowsBatteryFull() throws Exception {
		launch(99, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
		// No full dialog appears at 99 percent, even while charging; dialog shadows are reset
		// between checks, so null means none was shown in this one.
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		Start.post(Start.battery(100, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_FULL));

		assertEquals(app.getString(R.string.battery_full),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// Reaching 100 posts exactly one notification, not one per reading.
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
	}

	@Test
	public void stopTurnsFastModeOffAndRadiosBackOn() throws Exception {
		ContentResolver.setMasterSyncAutomatically(true);
		Activity activity = launchCharging();
		click(activity, R.id.btnStart);
		clickDialog(DialogInterface.BUTTON_POSITIVE); // No: mobile data stays
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Wi-Fi is turned off after Start, so Stop turning it back on shows.
		wifi.setWifiEnabled(false);

		click(activity, R.id.btnStop);

		assertFastModeOff(activity);
		assertEquals("FAST MODE OFF", ShadowToast.getTextOfLatestToast());
		assertTrue(bluetooth.isEnabled());
		assertTrue(wifi.isWifiEnabled());
		assertTrue(ContentResolver.getMasterSyncAutomatically());
	}

	@Test
	public void quittingInFastModePutsRadiosAndSyncBack() throws Exception {
		ContentResolver.setMasterSyncAutomatically(true);
		Start.post(Start.battery(50, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING));
		// The activity is built directly rather than through Start.launch so the controller is
		// kept to drive the lifecycle after the quit.
		ActivityController<UltraFastCharger> screen = Robolectric.buildActivity(UltraFastCharger.class).setup();
		click(screen.get(), R.id.btnStart);
		clickDialog(DialogInterface.BUTTON_POSITIVE); // No: mobile data stays

		screen.get().onBackPressed();
		clickDialog(DialogInterface.BUTTON_POSITIVE); // Yes: quit
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy(); // what the system does with a finished activity

		// Bluetooth and sync are expected back once the activity is destroyed.
		assertTrue(bluetooth.isEnabled());
		assertTrue(ContentResolver.getMasterSyncAutomatically());
	}

	@Test
	public void unpluggingTurnsFastModeOffAndRadiosBackOn() throws Exception {
		ContentResolver.setMasterSyncAutomatically(true);
		Activity activity = launchCharging();
		click(activity, R.id.btnStart);
		// Wi-Fi is turned off here so the unplug's effect on it can be seen.
		wifi.setWifiEnabled(false);

		// A reading with no plug at the same level ends fast mode on its own, without Stop being
		// pressed.
		Start.post(Start.battery(50, 0, BatteryManager.BATTERY_STATUS_DISCHARGING));

		assertFastModeOff(activity);
		assertEquals(R.drawable.unplugged, pluggedIcon(activity));
		assertTrue(bluetooth.isEnabled());
		assertTrue(wifi.isWifiEnabled());
		assertTrue(ContentResolver.getMasterSyncAutomatically());
	}
}
