/*
 * Starts MyService once the device finishes booting, so its battery receivers run without the app
 * being opened; any exception is printed and swallowed.
 */
package aldetro.ultrafastcharger.fast.charging.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootFinish extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
                context.startService(new Intent(context,MyService.class));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
