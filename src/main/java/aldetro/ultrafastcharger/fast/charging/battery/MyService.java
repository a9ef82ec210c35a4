/*
 * Background service that owns the two battery receivers: it registers MyReciever for
 * power-connected and MyReciever2 for battery-changed broadcasts in onCreate and unregisters both
 * in onDestroy, so they live as long as the service does.
 */
package aldetro.ultrafastcharger.fast.charging.battery;

import android.app.AlertDialog;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class MyService extends Service {
    //Broadcast Reciever for notification
    public BroadcastReceiver batteryInfoReceiver = new MyReciever();
    public BroadcastReceiver batteryInfoReceiver2 = new MyReciever2();
    AlertDialog.Builder builder;

    public MyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service runs only when started, for
        // example by BootFinish after boot.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(batteryInfoReceiver, new IntentFilter(Intent.ACTION_POWER_CONNECTED));
        registerReceiver(batteryInfoReceiver2, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(batteryInfoReceiver);
        unregisterReceiver(batteryInfoReceiver2);
        super.onDestroy();
    }

}
