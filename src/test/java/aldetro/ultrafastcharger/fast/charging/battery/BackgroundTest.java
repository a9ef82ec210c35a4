/*
 * Robolectric checks of the parts of the app that act without the main screen: the service's
 * low-battery alert, what happens when a charger is connected, the boot receiver and the
 * home-screen widget. Each check sends a broadcast or clicks a view, then idles the main looper so
 * the queued work runs. It then reads what the shadows recorded: notification id 1, the next
 * started activity or the next started service.
 */
package aldetro.ultrafastcharger.fast.charging.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.XmlResourceParser;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sending alone only queues delivery; idling the main looper runs the receivers before the
	 * caller asserts.
	 */
	private void send(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Notification notification() {
		// Returns null when nothing has been posted under id 1, which the low-battery checks rely
		// on.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
	}

	private void assertStartedUltraFastChargerInNewTask() {
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(UltraFastCharger.class.getName(), started.getComponent().getClassName());
		// Masking keeps only the new-task bit, so other flags on the intent don't fail the check;
		// a start from outside an activity needs that bit.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
	}

	@Test
	public void lowBatteryAlertBelowTenOutsideFastMode() {
		// chargingCheck is static and outlives other tests, so it is set before every reading.
		UltraFastCharger.chargingCheck = false;
		Robolectric.buildService(MyService.class).create();

		// Ten percent is not below the threshold, so no alert yet.
		Start.post(Start.battery(10, 0, BatteryManager.BATTERY_STATUS_DISCHARGING));
		assertNull(notification());

		UltraFastCharger.chargingCheck = true;
		// Nine percent with the fast-mode flag on still gives no alert.
		Start.post(Start.battery(9, 0, BatteryManager.BATTERY_STATUS_DISCHARGING));
		assertNull(notification());

		UltraFastCharger.chargingCheck = false;
		Start.post(Start.battery(9, 0, BatteryManager.BATTERY_STATUS_DISCHARGING));
		// Only the third reading, below ten and outside fast mode, posts the battery_alert text.
		assertEquals(app.getString(R.string.battery_alert), notification().extras.getString(Notification.EXTRA_TEXT));
	}

	@Test
	public void chargerConnectedOpensTheApp() {
		Robolectric.buildService(MyService.class).create();

		send(new Intent(Intent.ACTION_POWER_CONNECTED));

		assertStartedUltraFastChargerInNewTask();
	}

	@Test
	public void bootStartsTheServiceAndOtherActionsNothing() {
		// An explicit intent to BootFinish with an unknown action must start no service.
		send(new Intent("android.intent.action.SOME_OTHER").setClass(app, BootFinish.class));
		assertNull(shadowOf(app).getNextStartedService());

		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void widgetButtonOpensTheApp() throws Exception {
		// The manifest names Widget as an app widget provider whose xml gives its layout.
		ActivityInfo widget = app.getPackageManager().queryBroadcastReceivers(
				new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()),
				android.content.pm.PackageManager.GET_META_DATA).get(0).activityInfo;
		assertEquals(Widget.class.getName(), widget.name);
		// The loop skips to the first start tag, the provider's root element, whose
		// android:initialLayout is read; 0 is returned when that attribute is absent.
		XmlResourceParser xml = widget.loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
		while (xml.next() != XmlResourceParser.START_TAG) ;
		assertEquals(R.layout.widget_button_layout,
				xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));

		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(Widget.class, R.layout.widget_button_layout);
		// Creating the widget starts nothing, so the activity seen later can only come from the
		// click.
		assertNull(shadowOf(app).getNextStartedActivity());
		View button = widgets.getViewFor(id).findViewById(R.id.widget_button);
		button.performClick();
		// Idling lets the click's pending intent be delivered before the check.
		shadowOf(Looper.getMainLooper()).idle();

		assertStartedUltraFastChargerInNewTask();
	}
}
