package aldetro.ultrafastcharger.fast.charging.battery;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Predicts when the battery will be full (while plugged) or empty (on battery) from the time that
 * one percent takes, learnt between level changes and kept in the app's SharedPreferences.
 */
public class Predictor {
	// Starting figures, until a rate is learnt: 1.5 minutes a percent charging, 7.5 discharging.
	static final long CHARGE_MS_PER_PERCENT = 90000;
	static final long DISCHARGE_MS_PER_PERCENT = 450000;
	private final SharedPreferences prefs;

	public Predictor(Context context) {
		prefs = context.getSharedPreferences("predictor", Context.MODE_PRIVATE);
	}

	public void update(MyBatteryInfo info) {
		// Any plug type, USB and wireless included, counts as charging.
		boolean charging = info.plugged != 0;
		String key = charging ? "charge_ms" : "discharge_ms";
		long msPerPercent = prefs.getLong(key, charging ? CHARGE_MS_PER_PERCENT : DISCHARGE_MS_PER_PERCENT);
		long now = System.currentTimeMillis();
		int lastLevel = prefs.getInt("level", -1);
		// Using the current source as the default keeps a missing value from counting as a switch.
		boolean lastCharging = prefs.getBoolean("charging", charging);
		// The stored time changes only on a level step or a source switch, so it spans the whole
		// step.
		if (info.percent != lastLevel || charging != lastCharging) {
			SharedPreferences.Editor editor = prefs.edit();
			// A level step in the direction of the current power source teaches the rate.
			int steps = charging ? info.percent - lastLevel : lastLevel - info.percent;
			// The first reading (level -1) and steps against the source teach nothing; steps > 0
			// also rules out dividing by zero. Example: 150000 ms for one step gives 150000 ms a
			// percent.
			if (lastLevel >= 0 && charging == lastCharging && steps > 0) {
				msPerPercent = (now - prefs.getLong("time", now)) / steps;
				editor.putLong(key, msPerPercent);
			}
			editor.putInt("level", info.percent).putBoolean("charging", charging).putLong("time", now).apply();
		}
		int percentLeft = charging ? 100 - info.percent : info.percent;
		info.prediction.charging = charging;
		// Charging at 55 percent with 90000 ms a percent gives 45 × 90000 = 4,050,000 ms from now.
		info.prediction.when = now + percentLeft * msPerPercent;
	}
}
