/*
 * Runs a single portrait screen that shows battery details and a "fast mode" toggle, with ads
 * around the user actions. onCreate keeps view references in static fields, builds a looping
 * charge animation, and reads the starting battery level from the sticky battery broadcast.
 * Starting fast mode while charging first takes a snapshot of the radios and sync through
 * checkNetworkStatus. It then turns off Bluetooth and automatic sync, dims the screen, shortens
 * the timeout and kills background processes of non-system apps. Stopping fast mode, or leaving
 * the screen while it is on, restores only what the snapshot recorded as on, plus the saved
 * brightness and timeout.
 */
package aldetro.ultrafastcharger.fast.charging.battery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

@SuppressLint("NewApi")
public class UltraFastCharger extends Activity {

	/**
	 * Registered for ACTION_BATTERY_CHANGED in onCreate and unregistered in onDestroy, so the two
	 * must stay paired.
	 */
	public BroadcastReceiver batteryInfoReceiver;
	TextView tvFastCharger;
	/**
	 * Set to this activity in onCreate; every static method here reaches resources, system
	 * services and dialogs through it, so none may run before onCreate.
	 */
	static Activity act;
	static ImageView pluggedIcon;
	static BluetoothAdapter bluetoothAdapter;
	static TextView tvTimeRemaining;
	static TextView tvHealth;
	static TextView tvBatteryLevel;
	static TextView tvBatteryvoltage;
	static TextView tvBatterytemp;
	static TextView tvFastMode;
	static TextView tvUntilWhat;
	public static ImageView ivBattery;
	static TextView tvStatus;
	static TextView tvDate;
	static TextView tvDay;
	static Button onBtn;
	static Button offBtn;
	private ImageView battery_use;
	/**
	 * Opens the system battery usage screen; built once because it carries no per-call data.
	 */
	private static final Intent batteryUseIntent = new Intent(
			Intent.ACTION_POWER_USAGE_SUMMARY);
	/**
	 * A 12-frame loop at 100 ms per frame, so one cycle takes 1.2 s; it is started only when fast
	 * mode begins while charging.
	 */
	static AnimationDrawable Anim;
	/**
	 * btCheck, gpsCheck, wifiCheck, mobDataCheck and isMasterSyncEnabled are snapshots written by
	 * checkNetworkStatus; the stop button reads all of them except gpsCheck to decide what to
	 * switch back on.
	 */
	static boolean btCheck = false;
	/**
	 * Brightness and screen timeout as they were at startup, read only below API 23; on newer
	 * levels they stay 0 and are never written back.
	 */
	static int curBrightnessValue = 0;
	static int curScreenTimeout = 0;
	static boolean chargingCheck = false;
	static boolean gpsCheck;
	public static boolean wifiCheck;
	public static boolean mobDataCheck;
	static boolean isMasterSyncEnabled;
	/**
	 * Read once from the sticky battery broadcast in onCreate; it is -1 if that intent has no
	 * level extra.
	 */
	static int mBatteryLevel;
	static AlertDialog alertDialog;
	static AlertDialog.Builder builder;
	public static PublisherInterstitialAd interstitialAd;
	private static StartAppAd startAppAd;
	ImageButton imgMore;
	ImageButton imgShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
		setContentView(R.layout.fast_charger);
		// Must come before any static helper runs, because batteryFull, checkNetworkStatus and
		// Notify all dereference act.
		act = this;
		imgMore = (ImageButton) findViewById(R.id.more);
		imgShare = (ImageButton) findViewById(R.id.share);
		startAppAd = new StartAppAd(UltraFastCharger.this);
		pluggedIcon = (ImageView) findViewById(R.id.plugged_icon);
		tvBatteryLevel = (TextView) findViewById(R.id.tvPercentage);
		tvFastCharger = (TextView) findViewById(R.id.tvFastCharger);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvDay = (TextView) findViewById(R.id.tvDay);
		battery_use = (ImageView) findViewById(R.id.ivBatteryinfo);
		tvFastMode = (TextView) findViewById(R.id.tvFastMode);
		  // Shows the current StartApp ad and then requests the next one, the same pair used after
		  // several dialog buttons below.
		  startAppAd.showAd();
		  startAppAd.loadAd();
		battery_use.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Failure to open the usage screen, such as no activity handling the action,
					// is caught and shown as a short toast.
					InitAdmobInterstitial();
					startActivity(batteryUseIntent);
				} catch (Exception e) {
					Toast.makeText(getApplicationContext(), "Sorry! Try Later",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		SetDateAndDaySetter dateAndDay = new SetDateAndDaySetter(this, tvDate,
				tvDay);
		dateAndDay.setDateAndDay();
		tvTimeRemaining = (TextView) findViewById(R.id.time_remaining);
		tvUntilWhat = (TextView) findViewById(R.id.until_what);
		tvStatus = (TextView) findViewById(R.id.status);
		onBtn = (Button) findViewById(R.id.btnStart);
		offBtn = (Button) findViewById(R.id.btnStop);
		ivBattery = (ImageView) findViewById(R.id.batteryanimation);
		// Each frame is cast to BitmapDrawable, so these resources must be plain bitmaps or the
		// cast throws and onCreate fails.
		BitmapDrawable frame1 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.a1);
		BitmapDrawable frame2 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.a2);
		BitmapDrawable frame3 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.a3);
		BitmapDrawable frame4 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.a4);
		BitmapDrawable frame5 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.a5);
		BitmapDrawable frame6 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.a6);
		BitmapDrawable frame7 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.a7);
		BitmapDrawable frame8 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.a8);
		BitmapDrawable frame9 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.a9);
		BitmapDrawable frame10 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.a10);
		BitmapDrawable frame11 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.a11);
		BitmapDrawable frame12 = (BitmapDrawable) getResources().getDrawable(
				R.drawable.a12);
		Anim = new AnimationDrawable();
		Anim.addFrame(frame1, 100);
		Anim.addFrame(frame2, 100);
		Anim.addFrame(frame3, 100);
		Anim.addFrame(frame4, 100);
		Anim.addFrame(frame5, 100);
		Anim.addFrame(frame6, 100);
		Anim.addFrame(frame7, 100);
		Anim.addFrame(frame8, 100);
		Anim.addFrame(frame9, 100);
		Anim.addFrame(frame10, 100);
		Anim.addFrame(frame11, 100);
		Anim.addFrame(frame12, 100);
		Anim.setOneShot(false);
		tvHealth = (TextView) findViewById(R.id.healthValue);
		tvBatterytemp = (TextView) findViewById(R.id.temperatureValue);
		tvBatteryvoltage = (TextView) findViewById(R.id.voltageValue);
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		// Settings.System is read only below API 23; any failure leaves the saved values at 0.
		try {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				curBrightnessValue = android.provider.Settings.System.getInt(
						getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
				curScreenTimeout = android.provider.Settings.System.getInt(
						getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		Typeface digitTypeFace = Typeface.createFromAsset(getAssets(),
				"DS-DIGIB.TTF");
		tvFastMode.setTextColor(Color.WHITE);
		tvFastMode.setTypeface(digitTypeFace);
		tvBatteryLevel.setTypeface(digitTypeFace);
		// The banner loads at once, while the interstitial below is only loaded here and shown
		// later, when a listener from InitAdmobInterstitial fires.
		InitAdmobBanner();
		interstitialAd = new PublisherInterstitialAd(UltraFastCharger.this);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
		interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
		imgShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InitAdmobInterstitial();
				showShareOption(act.getResources().getString(R.string.share_title),
						getApplicationContext().getPackageName());
			}
		});
		imgMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionView("market://search?q=pub:ExamplePublisher");
			}
		});
		try {
			checkNetworkStatus();
			// Registering a null receiver returns the last sticky battery intent without
			// subscribing; if that intent is null, the resulting exception is caught and skips the
			// receiver and service start as well.
			Intent batteryIntent = registerReceiver(null, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
			mBatteryLevel = batteryIntent.getIntExtra(
					BatteryManager.EXTRA_LEVEL, -1);
			batteryInfoReceiver = new UltraChargerReciever();
			registerReceiver(batteryInfoReceiver, new IntentFilter(
					Intent.ACTION_BATTERY_CHANGED));
			startService(new Intent(this, MyService.class));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Opening the screen at 100 percent shows the full-battery dialog and notification
		// straight away.
		if (mBatteryLevel == 100)
			batteryFull();
		onBtn.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				InitAdmobInterstitial();
				if (mBatteryLevel == 100) {
					batteryFull();
				} else {
					onBtn.setVisibility(View.GONE);
					offBtn.setVisibility(View.VISIBLE);
					IntentFilter ifilter = new IntentFilter(
							Intent.ACTION_BATTERY_CHANGED);
					// Charging status is read fresh from the sticky broadcast on each press rather
					// than from the stored level.
					Intent batteryStatus = act.registerReceiver(null, ifilter);
					int status = batteryStatus.getIntExtra(
							BatteryManager.EXTRA_STATUS, -1);
					boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
					if (isCharging) {
						ivBattery.setBackgroundDrawable(Anim);
						Anim.start();
						chargingCheck = true;
						// The snapshot has to be taken before Bluetooth and sync are switched off
						// below; taken afterwards, it would record them as off and the stop button
						// would never restore them.
						checkNetworkStatus();
						tvFastMode.setText(getResources().getString(
								R.string.fast_mode_on));
						Toast.makeText(
								act.getApplicationContext(),
								getResources()
										.getString(R.string.fast_mode_on),
								Toast.LENGTH_SHORT).show();
						// With mobile data connected or connecting, a non-cancelable dialog asks
						// whether to turn it off.
						if (mobDataCheck) {
							AlertDialog alertDialog = new AlertDialog.Builder(
									act).create();
							alertDialog.setIcon(act.getResources()
									.getDrawable(R.drawable.icon));
							alertDialog.setCancelable(false);
							alertDialog.setTitle(getResources().getString(
									R.string.mobile_data_title));
							// BUTTON1 is labelled "no" and only cycles the ad, while BUTTON2 is
							// labelled "yes" and does the work.
							alertDialog.setButton(DialogInterface.BUTTON1,
									getResources().getString(R.string.no),
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											startAppAd.showAd();
											startAppAd.loadAd();
											dialog.cancel();
										}
									});
							alertDialog.setButton(DialogInterface.BUTTON2,
									getResources().getString(R.string.yes),
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											// Passing false switches mobile data off; the stop
											// button later passes true when mobDataCheck was set.
											turnOnDataConnection(false, act);
											dialog.cancel();
										}
									});
							alertDialog.show();
						}
						try {
							// Bluetooth errors are caught so that the remaining steps still run.
							if (bluetoothAdapter.isEnabled()) {
								bluetoothAdapter.disable();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							// Writes brightness 0 below API 23 only; newer levels skip it,
							// matching the read in onCreate.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
								android.provider.Settings.System.putInt(
										getContentResolver(),
										Settings.System.SCREEN_BRIGHTNESS, 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
								// SCREEN_OFF_TIMEOUT is in milliseconds, so 1000 turns the screen
								// off after about one second of inactivity.
								android.provider.Settings.System.putInt(
										getContentResolver(),
										Settings.System.SCREEN_OFF_TIMEOUT, 1000);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						// Automatic sync is switched off here. The stop button turns it back on
						// when checkNetworkStatus found it on.
						ContentResolver.setMasterSyncAutomatically(false);
						// Every installed app that passes the two checks below gets its background
						// processes killed, one call per package.
						PackageManager pm = getPackageManager();
						ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
						List<ApplicationInfo> packages = pm.getInstalledApplications(0);
						for (ApplicationInfo packageInfo : packages) {
							// FLAG_SYSTEM is bit value 1, so this skips system apps.
							if ((packageInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1)
								continue;

							// Skips this one package name by exact match.
							if (packageInfo.packageName
									.equals("mypackage"))
								continue;
							mActivityManager
									.killBackgroundProcesses(packageInfo.packageName);
						}
					} else {
						// Not charging: the mode is reset, the start button comes back, and a
						// dialog asks for the charger to be connected; nothing is switched off.
						chargingCheck = false;
						Anim.stop();
						onBtn.setVisibility(View.VISIBLE);
						offBtn.setVisibility(View.GONE);
						tvFastMode.setText(getResources().getString(
								R.string.fast_mode_off));
						builder = new AlertDialog.Builder(act);
						builder.setTitle(getResources().getString(
								R.string.connectcharger_title));
						builder.setIcon(R.drawable.icon);
						builder.setMessage(getResources().getString(
								R.string.connectcharger_subtitle));
						builder.setCancelable(false);
						builder.setPositiveButton(getResources().getString(
								R.string.ok), null);
						alertDialog = builder.create();
						alertDialog.show();
					}
				}
			}
		});
		// Runs even when fast mode never switched anything off, and onDestroy triggers it through
		// performClick.
		offBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InitAdmobInterstitial();
				Anim.stop();
				chargingCheck = false;
				onBtn.setVisibility(View.VISIBLE);
				offBtn.setVisibility(View.GONE);
				tvFastMode.setText(getResources().getString(
						R.string.fast_mode_off));
				Toast.makeText(act.getApplicationContext(),
						getResources().getString(R.string.fast_mode_off),
						Toast.LENGTH_SHORT).show();
				// Only the radios and sync recorded as on by checkNetworkStatus are switched back
				// on, along with the saved brightness and timeout.
				if (wifiCheck) {
					// Wi-Fi is turned back on when the snapshot saw it connected; it is not turned
					// off anywhere in fast mode.
					WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
					wifiManager.setWifiEnabled(true);
				}
				if (btCheck) {
					bluetoothAdapter.enable();
				}
				if (mobDataCheck) {
					turnOnDataConnection(true, act);
				}
				if (isMasterSyncEnabled) {
					ContentResolver.setMasterSyncAutomatically(true);
				}
				// Both saved values are written back below API 23 only, so on those levels this
				// stop undoes the brightness 0 and 1000 ms timeout set at start.
				try {
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
						android.provider.Settings.System.putInt(
								getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT,
								curScreenTimeout);
						android.provider.Settings.System.putInt(
								getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
								curBrightnessValue);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Posts the full-battery notification, then a non-cancelable dialog whose button resets fast
	 * mode state and the button visibility; the animation is not stopped here.
	 */
	public static void batteryFull() {
		Notify(act, act.getResources().getString(R.string.battery_full));
		AlertDialog alertDialog = new AlertDialog.Builder(act).create();

		alertDialog.setIcon(act.getResources().getDrawable(R.drawable.icon));
		alertDialog.setCancelable(false);
		alertDialog.setTitle(act.getResources().getString(
				R.string.battery_full));
		alertDialog.setButton(DialogInterface.BUTTON1, act.getResources()
				.getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startAppAd.showAd();
				startAppAd.loadAd();
				chargingCheck = false;
				onBtn.setVisibility(View.VISIBLE);
				offBtn.setVisibility(View.GONE);
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	/**
	 * Opens the url only when isConnectedToInternet reports a connection; both a failed start and
	 * no connection show the same connection toast.
	 */
	private void actionView(String url) {
		if (isConnectedToInternet()) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			} catch (Exception e) {
				Toast.makeText(
						this,
						act.getResources().getString(
								R.string.internet_connection_title),
						Toast.LENGTH_SHORT).show();

			}
		} else {
			Toast.makeText(
					this,
					act.getResources().getString(
							R.string.internet_connection_title),
					Toast.LENGTH_SHORT).show();

		}
	}

	/**
	 * True when any network reports CONNECTED; the loop does not stop early, and any exception, or
	 * a missing manager or list, yields false.
	 */
	private boolean isConnectedToInternet() {
		boolean connected = false;
		try {
			ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMgr != null) {
				NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();
				if (netInfo != null) {
					for (int i = 0; i < netInfo.length; i++) {
						if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
							connected = true;
						}
					}
				}
			}
		} catch (Exception e) {
			connected = false;
		}
		return connected;
	}

	/*
	 * Toggle mobile data by modifying the private mService Object in
	 * ConnectivityManager
	 */

	@SuppressWarnings("rawtypes")
	static boolean turnOnDataConnection(boolean value, Activity context) {
		// On API 8 only, the telephony service's enableDataConnectivity is called first through
		// reflection. On every level it then reads ConnectivityManager's private mService and
		// calls setMobileDataEnabled with value.
		try {
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.FROYO)

			{
				TelephonyManager telephonyService = (TelephonyManager) act
						.getSystemService(Context.TELEPHONY_SERVICE);
				Method getITelephonyMethod = Class
						.forName(telephonyService.getClass().getName())
						.getDeclaredMethod("getITelephony");
				getITelephonyMethod.setAccessible(true);
				Object ITelephonyStub = getITelephonyMethod
						.invoke(telephonyService);
				Class ITelephonyClass = Class.forName(ITelephonyStub.getClass()
						.getName());
				Method enableDataConnectivityMethod = ITelephonyClass
						.getDeclaredMethod("enableDataConnectivity");
				enableDataConnectivityMethod.setAccessible(true);
				enableDataConnectivityMethod.invoke(ITelephonyStub);

			}
			// Uses the static act, not the context argument, so act must already be set.
			final ConnectivityManager conman = (ConnectivityManager) act
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			Class connectivityManagerClass = Class.forName(conman.getClass()
					.getName());
			Field iConnectivityManagerField = connectivityManagerClass
					.getDeclaredField("mService");
			iConnectivityManagerField.setAccessible(true);
			Object iConnectivityManager = iConnectivityManagerField.get(conman);
			Class iConnectivityManagerClass = Class
					.forName(iConnectivityManager.getClass().getName());
			Method setMobileDataEnabledMethod = iConnectivityManagerClass
					.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(iConnectivityManager, value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returns true even when the reflection above threw, so callers cannot tell success from
		// failure.
		return true;
	}

	/**
	 * Builds the greeting, a newline, the subject and then the store link with the body appended
	 * as the id. For example, body "x.y" ends the text with "id=x.y&feature=search_result". The
	 * subject runs straight into the link, so any space must be in the subject string itself.
	 */
	private String showShareOption(String subject, String body) {
		String message = "";
		message = message + act.getResources().getString(R.string.hey) + "\n";
		message = message + subject;
		message = message
				+ "https://play.google.com/store/apps/details?id=";
		message = message + body;
		message = message + "&feature=search_result";
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_TEXT, message);
		startActivity(Intent.createChooser(sendIntent, act.getResources()
				.getString(R.string.share_using)));
		return message;
	}

	/**
	 * Requires the layout to contain an AdView with this id, or loadAd throws on null.
	 */
	private void InitAdmobBanner() {
		AdView adView = (AdView) findViewById(R.id.adViewBottom);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Each flag depends only on the current state, so a later call overwrites the earlier
	 * snapshot. An exception part way stops the rest, leaving the later flags at their previous
	 * values.
	 */
	public static void checkNetworkStatus() {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) act
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
					.isConnected()) {
				wifiCheck = true;

			} else
				wifiCheck = false;
			// Blocks the calling thread for one second before checking mobile data; both callers
			// run on the UI thread.
			Thread.sleep(1000);
			if (connectivity
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
					.isConnectedOrConnecting()) {

				mobDataCheck = true;
			} else
				mobDataCheck = false;
			// Reads the default adapter again rather than the stored bluetoothAdapter field.
			if (BluetoothAdapter.getDefaultAdapter().isEnabled())
				btCheck = true;
			else
				btCheck = false;
			String allowedLocationProviders = Settings.Secure.getString(
					act.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			// GPS counts as on when "gps" appears anywhere in the comma-separated allowed
			// providers setting.
			if (allowedLocationProviders.contains("gps"))
				gpsCheck = true;
			else
				gpsCheck = false;
			isMasterSyncEnabled = ContentResolver.getMasterSyncAutomatically();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the screen while fast mode is on puts the settings back as the stop button does,
		// then clears the fast mode flag before unregistering the receiver registered in onCreate.
		if (offBtn.getVisibility() == View.VISIBLE) offBtn.performClick();
		chargingCheck = false;
		unregisterReceiver(batteryInfoReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Reads the battery capacity from the platform's power profile through reflection; any failure
	 * gives 0.
	 */
	public static double getBatteryCapacity() {
		Object powerProfile = null;

		final String POWER_PROFILE_CLASS = "com.android.internal.os.PowerProfile";
		double batteryCapacity = 0;
		try {
			// If this fails, powerProfile stays null and the invoke below throws. That is
			// caught, and the 0 default is returned.
			powerProfile = Class.forName(POWER_PROFILE_CLASS)
					.getConstructor(Context.class).newInstance(act);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// The unboxing cast to Double assumes getAveragePower returns a Double; a different
			// return type throws and is caught like any other failure.
			batteryCapacity = (Double) Class
					.forName(POWER_PROFILE_CLASS)
					.getMethod("getAveragePower", String.class)
					.invoke(powerProfile, "battery.capacity");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return batteryCapacity;
	}

	/**
	 * Only sets a listener and does not load or show anything. The ad is shown on a later
	 * load-complete event; if it is not ready then, another load is requested.
	 */
	public static void InitAdmobInterstitial() {
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				} else {
					interstitialAd.loadAd(new PublisherAdRequest.Builder()
							.build());
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	/**
	 * Notification id 1 is fixed, so a newer call replaces the earlier notification instead of
	 * adding one. Tapping it opens this activity with its declared parent stack. The sound is the
	 * raw full_sound resource, addressed by package name and resource id.
	 */
	public static void Notify(Context context, String message) {
		try {
			Uri uri = Uri.parse("android.resource://"
					+ context.getPackageName() + "/" + R.raw.full_sound);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);
			builder.setSmallIcon(R.drawable.icon).setSound(uri)
					.setContentTitle(context.getResources()
							.getString(R.string.app_name))
					.setContentText(message);
			Intent resultIntent = new Intent(context, UltraFastCharger.class);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			stackBuilder.addParentStack(UltraFastCharger.class);
			stackBuilder.addNextIntent(resultIntent);
			PendingIntent resultPendingIntent = stackBuilder
					.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
			builder.setContentIntent(resultPendingIntent);
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// Any failure while building or posting the notification is caught, so batteryFull
			// goes on to show its dialog.
			notificationManager.notify(1, builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The back key never finishes directly; this three-button dialog decides. "yes" lets the ad
	 * library handle back and then finishes, "no" cycles the ad, and the third button opens the
	 * store page.
	 */
	public void exit() {
		AlertDialog alertDialog = new AlertDialog.Builder(UltraFastCharger.this)
				.create();

		alertDialog.setIcon(getResources().getDrawable(R.drawable.icon));
		alertDialog.setCancelable(false);
		alertDialog.setTitle(getResources().getString(R.string.quit_message));
		alertDialog.setButton(DialogInterface.BUTTON1, getResources()
				.getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startAppAd.onBackPressed();
				dialog.cancel();
				finish();
			}
		});
		alertDialog.setButton(DialogInterface.BUTTON2, getResources()
				.getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				startAppAd.showAd();
				startAppAd.loadAd();
				dialog.cancel();
			}
		});
		alertDialog.setButton(DialogInterface.BUTTON3, getResources()
				.getString(R.string.rate_us),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						try {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ getApplication()
													.getPackageName())));
						} catch (android.content.ActivityNotFoundException anfe) {
							// When no app handles the market scheme, the same store page is opened
							// as a web URL instead.
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id="
											+ getApplication()
													.getPackageName())));
						}
					}
				});
		alertDialog.show();
	}

}
