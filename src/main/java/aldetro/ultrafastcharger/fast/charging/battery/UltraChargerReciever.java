/*
 * Reads the latest battery state each time a broadcast arrives, runs it through the prediction,
 * and writes level, time remaining, target, status, voltage, temperature and health into static
 * views held by UltraFastCharger. An AC, USB or wireless plug marks charging and may trigger the
 * full-battery handling. Any other plug value ends fast mode: the on/off buttons and animation are
 * reset, sync, Wi-Fi, Bluetooth and mobile data are switched back on according to
 * UltraFastCharger's flags, and below API 23 the saved screen timeout and brightness are written
 * back. The activity's static fields must already be set before a broadcast arrives.
 */
package aldetro.ultrafastcharger.fast.charging.battery;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

public class UltraChargerReciever extends BroadcastReceiver {
	private Predictor predictor;
	private MyBatteryInfo info;
	Resources res;
	Str str;

	@Override
	public void onReceive(Context context, Intent intent) {

	// Passing a null receiver registers nothing and only returns the last sticky battery intent.
	Intent batteryStatus=context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		predictor = new Predictor(context);
		info = new MyBatteryInfo();
		// The info has to be loaded before the predictor updates from it, and the relative time is
		// refreshed only after that, so the remaining-time text reflects this reading.
		info.load(batteryStatus);
		res = context.getResources();
		str = new Str(res);

		predictor.update(info);
		info.prediction.updateRelativeTime();

		UltraFastCharger.tvBatteryLevel.setText(info.percent + " " + str.percent_symbol);
		UltraFastCharger.tvTimeRemaining.setText(str.timeRemainingMainScreen(info));
		UltraFastCharger.tvUntilWhat.setText(str.untilWhat(info));

		// The status code is used directly as an index into the statuses array, and the plug name
		// is appended only while the status is charging.
		String s = str.statuses[info.last_status];

		if (info.last_status == BatteryManager.BATTERY_STATUS_CHARGING) {
			s = s + " " + str.pluggeds[info.last_plugged];
		}

		UltraFastCharger.tvStatus.setText(s);

		// AC, USB and wireless count as plugged here; any other plug type takes the unplugged
		// branch and restores settings.
		if (info.plugged == BatteryManager.BATTERY_PLUGGED_AC ||
				info.plugged == BatteryManager.BATTERY_PLUGGED_USB ||
				info.plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {

			UltraFastCharger.chargingCheck = true;
				UltraFastCharger.pluggedIcon.setImageResource(R.drawable.not_unplugged);
				// A voltage of 500 or less leaves the previous voltage text on screen.
				if (info.voltage > 500) UltraFastCharger.tvBatteryvoltage.setText(str.formatVoltage(info.voltage));
				if (info.percent == 100) {
					UltraFastCharger.batteryFull();
				}
				// 0x00B0 is the degree sign, so a temperature of 30 shows as "30 °C".
				UltraFastCharger.tvBatterytemp.setText(info.temperature + " " + (char) 0x00B0 + "C");
				UltraFastCharger.tvHealth.setText(str.healths[info.health]);
		}
		else
		{
			// Sync is put back only when fast mode, which turned it off, was still on.
			if (UltraFastCharger.isMasterSyncEnabled && UltraFastCharger.offBtn.getVisibility() == View.VISIBLE) {
				ContentResolver.setMasterSyncAutomatically(true);
			}
			UltraFastCharger.onBtn.setVisibility(View.VISIBLE);
			UltraFastCharger.offBtn.setVisibility(View.GONE);
			UltraFastCharger.Anim.stop();
			UltraFastCharger.pluggedIcon.setImageResource(R.drawable.unplugged);
			UltraFastCharger.tvFastMode.setText(context.getResources().getString(R.string.fast_mode_off));

			// Each radio is switched back on only when its check flag is set.
			if (UltraFastCharger.wifiCheck) {
				WifiManager manager = (WifiManager) UltraFastCharger.act.getSystemService(Context.WIFI_SERVICE);
				manager.setWifiEnabled(true);
			}

			if (UltraFastCharger.btCheck) {
				UltraFastCharger.bluetoothAdapter.enable();
			}

			if (UltraFastCharger.mobDataCheck) {
				UltraFastCharger.turnOnDataConnection(true,UltraFastCharger.act);
			}

			try {
				// These settings are written only below API 23, and any exception is printed and
				// ignored, so the unplug handling still reaches the final readouts.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					Settings.System.putInt(UltraFastCharger.act.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
							UltraFastCharger.curScreenTimeout);
					Settings.System.putInt(UltraFastCharger.act.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
							UltraFastCharger.curBrightnessValue);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (info.voltage > 500)
				UltraFastCharger.tvBatteryvoltage.setText(str.formatVoltage(info.voltage));
			UltraFastCharger.tvBatterytemp.setText(info.temperature + " " + (char) 0x00B0 + "C");
			UltraFastCharger.tvHealth.setText(str.healths[info.health]);
		}
	}

}
