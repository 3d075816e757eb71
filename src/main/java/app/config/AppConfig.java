/*
 * Holds process-wide settings as public static fields that any code can read or overwrite. They
 * cover the backend and images addresses, switches for showing each kind of ad, the ad network
 * names, link strings, grid column and page sizes, a default settings object and the current
 * selection. The class has no logic, so each value is whatever was last assigned.
 */
package app.config;

import android.net.Uri;

import model.AppSettings;

public class AppConfig {
    public static Uri shareUri;
    // The backend's address; the system property app.backend points it at another host.
    static String baseUrl = System.getProperty("app.backend", "https://backend.example/");
    /**
     * Computed once when the class is initialized, so later changes to baseUrl do not reach this
     * address.
     */
    public static final String imagesUrl = baseUrl + "images/";

    public static Boolean showAds = false;
    public static Boolean showBanner = false;
    public static Boolean showInterstitial = false;
    public static Boolean showNative = true;
    public static Boolean showRewarded = true;
    public static Boolean showExit = true;
    public static String appName = "";
    public static String privacyUrl = "";
    public static String moreAppsUrl = "";
    public static String rateUrl = "";

    public static String bannerNetwork = "admob";
    public static String interstitialNetwork = "admob";
    public static String nativeNetwork = "admob";

    public static int gridColumns = 8;
    public static int pageSize = 5;

    public static AppSettings settings = new AppSettings("","","","","","","normal");

    public static String currentId = "0";
    public static String title;
    public static String language = "";
    public static String country = "";
    public static int selectedIndex = 0;
}
