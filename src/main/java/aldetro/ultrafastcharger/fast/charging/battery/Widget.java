/*
 * Home-screen widget whose button sends an actionless broadcast back to this provider. When that
 * broadcast arrives, the main activity opens in a new task and the click binding is applied again.
 * onUpdate installs the same broadcast PendingIntent on the button of every widget id it is given.
 */
package aldetro.ultrafastcharger.fast.charging.battery;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

public class Widget extends AppWidgetProvider
{

	private void updateWidget(Context ctx) throws InterruptedException {

		// Built the same way as in onUpdate, so the click keeps sending the actionless broadcast
		// that onReceive checks for.
		PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, new Intent(ctx, Widget.class), 0);
		RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.widget_button_layout);
		views.setOnClickPendingIntent(R.id.widget_button, pi);
		Intent i = new Intent(ctx, UltraFastCharger.class);
		// Starting an activity from a receiver context requires a new task.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
		// The ComponentName form updates every instance of this provider.
		AppWidgetManager.getInstance(ctx).updateAppWidget(new ComponentName(ctx, getClass()), views);
	}

	@Override

	public void onReceive(Context ctx, Intent intent) {

		// A click on the widget sends a broadcast without an action
		if (intent.getAction() == null) {
			try {
				updateWidget(ctx);

			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The superclass turns the standard widget actions into calls such as onUpdate.
		super.onReceive(ctx, intent);
	}

	@Override
	public void onUpdate(Context ctx, AppWidgetManager mgr, int[] appWidgetId) {

		PendingIntent pi = PendingIntent.getBroadcast(ctx, 0, new Intent(ctx, Widget.class), 0);

		RemoteViews views = new RemoteViews(ctx.getPackageName(), R.layout.widget_button_layout); /* upon user-click, following code snippet sends a custom broadcast that can be *caught by the Widget component itself */

		views.setOnClickPendingIntent(R.id.widget_button, pi);

		mgr.updateAppWidget(appWidgetId, views);

	}
}
