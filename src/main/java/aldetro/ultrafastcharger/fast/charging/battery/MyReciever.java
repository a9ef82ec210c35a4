/*
 * Launches the UltraFastCharger activity whenever its broadcast arrives; MyService registers it
 * for power-connected events.
 */
package aldetro.ultrafastcharger.fast.charging.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyReciever extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent1)
    {
        try
        {
            Intent intent = new Intent(context, UltraFastCharger.class);
            // Needed because the start comes from a receiver context rather than an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        catch (Exception ex){}

    }
}
