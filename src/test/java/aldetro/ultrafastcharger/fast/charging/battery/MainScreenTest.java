package aldetro.ultrafastcharger.fast.charging.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Shared with the other tests through a static import.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void mainScreenShowsTheBatteryStateAndDate() throws Exception {
		Start.post(Start.battery(55, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING));
		Activity activity = Start.launch();

		// The figures follow Start.battery: 4100 mV shows as 4.10 V and 315 tenths as 31.5 °C.
		assertEquals("55 %", text(activity, R.id.tvPercentage));
		assertEquals("Charging (USB)", text(activity, R.id.status));
		assertEquals("4.10 V", text(activity, R.id.voltageValue));
		assertEquals("31.5 °C", text(activity, R.id.temperatureValue));
		assertEquals("Good", text(activity, R.id.healthValue));
		// 45 percent to go at the starting figure of 1.5 minutes a percent.
		assertEquals("1h 7m", text(activity, R.id.time_remaining));
		assertEquals("until charged", text(activity, R.id.until_what));
		assertEquals(R.drawable.not_unplugged, shadowOf(
				((ImageView) activity.findViewById(R.id.plugged_icon)).getDrawable()).getCreatedFromResId());

		LocalDate today = LocalDate.now();
		String date = text(activity, R.id.tvDate);
		// Any of the four suffixes is accepted; only the day, month and year are checked against
		// today.
		assertTrue(date, date.matches(today.getDayOfMonth() + "(st|nd|rd|th), "
				+ today.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH) + " " + today.getYear()));
		// Names are compared in English, the locale the test environment runs in.
		assertEquals(today.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH), text(activity, R.id.tvDay));
	}

	@Test
	public void onBatteryTheTimeLeftIsUntilEmptyAndLowVoltageIsNotShown() throws Exception {
		Start.post(Start.battery(41, 0, BatteryManager.BATTERY_STATUS_DISCHARGING));
		Activity activity = Start.launch();
		assertEquals("Discharging", text(activity, R.id.status));
		// 41 percent left at the starting figure of 7.5 minutes a percent.
		assertEquals("5h 7m", text(activity, R.id.time_remaining));
		assertEquals("until empty", text(activity, R.id.until_what));

		// A reading of 500 mV or less leaves the last voltage shown.
		Start.post(Start.battery(41, 0, BatteryManager.BATTERY_STATUS_DISCHARGING)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 500));
		// Still the 4.10 V of the first reading.
		assertEquals("4.10 V", text(activity, R.id.voltageValue));
	}

	@Test
	public void predictorLearnsTheTimePerPercentInTheDirectionOfThePowerSource() {
		Context app = RuntimeEnvironment.getApplication();
		// The last reading, kept by the predictor: 50 percent on the charger two and a half minutes ago.
		app.getSharedPreferences("predictor", Context.MODE_PRIVATE).edit().putInt("level", 50)
				.putBoolean("charging", true).putLong("time", System.currentTimeMillis() - 150000).apply();
		// The predictor reads its state from the shared preferences on each update, so writing
		// them above is enough.
		Predictor predictor = new Predictor(app);

		// One percent more: 49 percent to go at two and a half minutes each.
		assertEquals("2h 2m", predict(predictor, 51, BatteryManager.BATTERY_PLUGGED_AC));
		// A drop while plugged teaches nothing: 51 percent at the learnt rate.
		assertEquals("2h 7m", predict(predictor, 49, BatteryManager.BATTERY_PLUGGED_AC));
		// Unplugged, the time until empty starts from its own figure of 7.5 minutes a percent.
		assertEquals("6h 7m", predict(predictor, 49, 0));
	}

	private static String predict(Predictor predictor, int level, int plugged) {
		MyBatteryInfo info = new MyBatteryInfo();
		// No action is needed: load reads only the extras, and status and health fall back to
		// unknown.
		info.load(new Intent().putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
		predictor.update(info);
		info.prediction.updateRelativeTime();
		// Minutes are truncated. Each expected time sits half a minute past a whole minute, e.g.
		// 49 × 150000 = 7,350,000 ms is 2h 2m 30s, so the milliseconds between update and this
		// line don't change the text.
		return info.prediction.hours + "h " + info.prediction.minutes + "m";
	}
}
