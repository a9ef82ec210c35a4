package aldetro.ultrafastcharger.fast.charging.battery;

import android.content.res.Resources;

/** The texts of the main screen, read from the string resources. */
public class Str {
	private final Resources res;
	String percent_symbol;
	String[] statuses;
	String[] pluggeds;
	String[] healths;

	public Str(Resources res) {
		this.res = res;
		percent_symbol = res.getString(R.string.percent_symbol);
		// Indexed by BatteryManager's status, plug and health codes.
		statuses = res.getStringArray(R.array.statuses);
		pluggeds = res.getStringArray(R.array.pluggeds);
		healths = res.getStringArray(R.array.healths);
	}

	public String timeRemainingMainScreen(MyBatteryInfo info) {
		// Shows the hours and minutes as last set by updateRelativeTime, so that must run after
		// each update.
		return res.getString(R.string.time_remaining, info.prediction.hours, info.prediction.minutes);
	}

	public String untilWhat(MyBatteryInfo info) {
		return res.getString(info.prediction.charging ? R.string.until_charged : R.string.until_empty);
	}

	public String formatVoltage(int voltage) {
		// The voltage is in millivolts; 4100 gives 4.1 for the format string, shown as "4.10 V" in
		// the tests.
		return res.getString(R.string.voltage, voltage / 1000.0);
	}
}
