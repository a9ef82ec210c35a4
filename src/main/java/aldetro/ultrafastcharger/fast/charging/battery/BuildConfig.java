package aldetro.ultrafastcharger.fast.charging.battery;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
