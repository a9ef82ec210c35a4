/*
 * On each battery-changed broadcast, reads the current battery level and posts a low-battery
 * notification when it is under 10, unless UltraFastCharger.chargingCheck is set.
 */
package aldetro.ultrafastcharger.fast.charging.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

class MyReciever2 extends BroadcastReceiver {
    static int batteryLevel;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (!UltraFastCharger.chargingCheck) {
                // Registering a null receiver only returns the last sticky battery-changed intent,
                // which gives the current level without a new registration.
                Intent batteryStatus = context.registerReceiver(null,
                        new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                // A missing level extra yields -1, which also passes this test.
                if (batteryLevel < 10) {
                    UltraFastCharger.Notify(context,context.getResources().getString(R.string.battery_alert));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
