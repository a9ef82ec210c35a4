package aldetro.ultrafastcharger.fast.charging.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: plays the device's part by posting a sticky battery broadcast, launches the activity
 * that the manifest's launcher intent names and prints the main screen's texts.
 * Run with: mvn -B test -Dtest=Start -Dlevel=40 -Dplugged=1 -Dstatus=2
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** A battery state as a device would send it, at 4.10 V, 31.5 °C and good health. */
	static Intent battery(int level, int plugged, int status) {
		// Scale 100 makes the level the percent; voltage is in millivolts and temperature in
		// tenths of a degree.
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
	}

	/** Posts the battery state as the sticky broadcast that the system keeps. */
	static void post(Intent battery) {
		// Sticky, so a receiver registered later, as on launch, still gets the last state; a new
		// post replaces it.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
		// Receivers already registered run now, before the caller goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity of the launcher intent, as the home screen would. */
	static Activity launch() throws ClassNotFoundException {
		Context app = RuntimeEnvironment.getApplication();
		// The class comes from the manifest's launcher entry, so a renamed main activity needs no
		// change here.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> activity =
				Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		// setup takes the activity through create, start and resume to a visible window.
		Activity started = Robolectric.buildActivity(activity, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return started;
	}

	@Test
	public void main() throws Exception {
		Intent battery = battery(55, BatteryManager.BATTERY_PLUGGED_AC, BatteryManager.BATTERY_STATUS_CHARGING);
		// Each extra can be given with -Dname=value (the EXTRA_* names are the plain words).
		for (String extra : new String[] {"level", "scale", "plugged", "status", "voltage", "temperature", "health"}) {
			// Only the properties that are set replace parts of the default reading of 55 percent
			// on AC.
			if (System.getProperty(extra) != null) battery.putExtra(extra, Integer.getInteger(extra));
		}
		post(battery);
		Activity activity = launch();
		print(activity, activity.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	private static void print(Activity activity, View view) {
		// isShown skips texts that are hidden or inside a hidden parent.
		if (view instanceof TextView && view.isShown()) {
			System.out.println(activity.getResources().getResourceEntryName(view.getId()) + ": "
					+ ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(activity, ((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
