package aldetro.ultrafastcharger.fast.charging.battery;

import android.content.Intent;
import android.os.BatteryManager;

/**
 * One reading of the battery, taken from an ACTION_BATTERY_CHANGED intent, with the moment that
 * Predictor expects the battery to be full or empty.
 */
public class MyBatteryInfo {
	int percent;
	int plugged;
	int last_plugged;
	int last_status;
	int voltage;
	double temperature;
	int health;
	Prediction prediction = new Prediction();

	public void load(Intent intent) {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		// Level is scaled to whole percent with truncation, e.g. 199 of 200 gives 99; a scale of
		// zero or less takes the level as the percent.
		percent = scale > 0 ? level * 100 / scale : level;
		plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		last_plugged = plugged;
		last_status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);
		// The extra is in tenths of a degree Celsius.
		temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10.0;
		health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN);
	}

	/** When the battery will be charged (or empty), and how long that is from now. */
	static class Prediction {
		long when;
		boolean charging;
		int hours;
		int minutes;

		void updateRelativeTime() {
			// A time already past counts as zero, never negative. Example: 4,050,000 ms left gives
			// 1 h and 7 min, the seconds dropped.
			long left = Math.max(0, when - System.currentTimeMillis());
			hours = (int) (left / 3600000);
			minutes = (int) (left / 60000 % 60);
		}
	}
}
