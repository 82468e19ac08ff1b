/*
 * Loads and shows AdMob ads (a smart banner, a medium rectangle and an interstitial) through
 * static fields shared across the app. initializeAdmob must run first, because it sets the
 * preferences object that every load method reads. Each load method does nothing without a network
 * connection. Each load is throttled by a timestamp in default SharedPreferences: banners need
 * 2000 ms and the interstitial 1000 ms since the last stored load. The interstitial's listener
 * reloads after a close or a failure and marks the ad ready once it loads; showAdmobInterstitialAd
 * shows only a ready ad and then requests the next one.
 */
package dalsario.selfie.camera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import dalsario.MI.IPL.live.stream.cricket.Mumbai.Indians.stickers.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

public class AdManager {

    /**
     * Shared by every caller; each load method destroys or drops the previous instance before
     * creating a new one.
     */
    public static AdView mAdmobBanner;
    public static AdView mMediumBanner;
    public static InterstitialAd mAdmobInterstitial;
    /**
     * Becomes true only in onAdLoaded, and is cleared on close, on failure and when a load is
     * skipped by the throttle.
     */
    private static boolean interstitialAdReady;


    /**
     * Set only by initializeAdmob; the load methods call methods on it, so loading before
     * initialisation throws a NullPointerException.
     */
    private static SharedPreferences prefs;


    /**
     * The preferences are stored even when offline, so later loads can run once the network
     * returns; the SDK itself is initialised only when online.
     */
    public static void initializeAdmob(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (SelfieUtils.isNetworkAvailable(context)) {
            MobileAds.initialize(context, context.getResources().getString(R.string.admob_app_id));
        }
    }


    // Admob Banner
    public static void loadAdmobBanner(final Context context, RelativeLayout bannerLayout) {
        if (SelfieUtils.isNetworkAvailable(context)) {

            long now = System.currentTimeMillis();
            if (!prefs.contains("Banner_TIME")) {
                prefs.edit().putLong("Banner_TIME", now).apply();
            }

            long cached = prefs.getLong("Banner_TIME", now);
            long elapsed = now - cached;

            // The first call stores now as the timestamp, so elapsed is 0 and nothing loads; a banner
            // loads only once at least 2000 ms have passed since the stored time, e.g. stored
            // 10000 and now 11500 gives 1500 and skips.
            if (elapsed >= 2000) {

                // The old banner is destroyed before the field is overwritten, so the replaced
                // view releases its resources.
                destroyAdmobBanner();

                mAdmobBanner = new AdView(context);
                mAdmobBanner.setAdSize(AdSize.SMART_BANNER);
                mAdmobBanner.setAdUnitId(context.getString(R.string.admob_banner));

                try {
                    mAdmobBanner.loadAd(new AdRequest.Builder().build());
                    try {
                        if (mAdmobBanner != null) {
                            // Clearing the layout first keeps a single banner in it across
                            // repeated loads.
                            bannerLayout.removeAllViews();
                            bannerLayout.addView(mAdmobBanner);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The timestamp is saved even if loading threw, so the next attempt waits another
                // 2000 ms.
                prefs.edit().putLong("Banner_TIME", now).apply();

            }

        }
    }

    private static void destroyAdmobBanner() {
        try {
            if (mAdmobBanner != null) {
                mAdmobBanner.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Admob Banner
    public static void loadMediumBanner(final Context context, RelativeLayout bannerLayout) {
        if (SelfieUtils.isNetworkAvailable(context)) {

            long now = System.currentTimeMillis();
            if (!prefs.contains("m_Banner_TIME")) {
                prefs.edit().putLong("m_Banner_TIME", now).apply();
            }

            long cached = prefs.getLong("m_Banner_TIME", now);
            long elapsed = now - cached;

            // Same 2000 ms throttle as the smart banner, but under its own key, so the two sizes
            // are timed separately.
            if (elapsed >= 2000) {

                destroyMediumBanner();

                mMediumBanner = new AdView(context);
                mMediumBanner.setAdSize(AdSize.MEDIUM_RECTANGLE);
                mMediumBanner.setAdUnitId(context.getString(R.string.admob_banner));

                try {
                    mMediumBanner.loadAd(new AdRequest.Builder().build());
                    try {
                        if (mMediumBanner != null) {
                            bannerLayout.removeAllViews();
                            bannerLayout.addView(mMediumBanner);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                prefs.edit().putLong("m_Banner_TIME", now).apply();

            }

        }
    }

    private static void destroyMediumBanner() {
        try {
            if (mMediumBanner != null) {
                mMediumBanner.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // Admob Interstitial
    public static void loadAdmobInterstitial(final Context context) {

        if (SelfieUtils.isNetworkAvailable(context)) {

            long now = System.currentTimeMillis();

            if (!prefs.contains("interstitial_TIME")) {
                prefs.edit().putLong("interstitial_TIME", now).apply();
            }

            long cached = prefs.getLong("interstitial_TIME", now);
            long elapsed = now - cached;

            // Uses a shorter window: stored 5000 and now 5800 gives 800, so no ad is created and
            // the else branch clears the ready flag.
            if (elapsed >= 1000) {

                destroyAdmobInterstitial();

                mAdmobInterstitial = new InterstitialAd(context);
                mAdmobInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
                mAdmobInterstitial.loadAd(new AdRequest.Builder().build());

                // The listener keeps the context so that closing or failing can request the next
                // ad.
                mAdmobInterstitial.setAdListener(new AdListener() {
                    public void onAdClosed() {
                        interstitialAdReady = false;
                        releaseInterstitial();
                        // This reload passes through the same throttle, so if under 1000 ms have
                        // passed since the last load, no replacement is created.
                        loadAdmobInterstitial(context);

                    }

                    public void onAdFailedToLoad(int errorCode) {
                        interstitialAdReady = false;
                        // A failed load retries at once, but the throttle makes the call return
                        // without a request until 1000 ms have passed since the stored time.
                        loadAdmobInterstitial(context);
                        super.onAdFailedToLoad(errorCode);
                    }

                    public void onAdLeftApplication() {
                        // A newer interstitial, loaded after this one was shown, is not released.
                        if (mAdmobInterstitial != null && mAdmobInterstitial.getAdListener() == this) {
                            releaseInterstitial();
                        }
                        super.onAdLeftApplication();
                    }

                    @Override
                    public void onAdLoaded() {
                        interstitialAdReady = true;
                    }
                });
                // Stamped after the request is issued, which restarts the 1000 ms window.
                prefs.edit().putLong("interstitial_TIME", now).apply();

            } else {
                interstitialAdReady = false;
            }

        }


    }

    /**
     * Only clears the field; no method is called on the ad object itself.
     */
    private static void destroyAdmobInterstitial() {
        try {
            if (mAdmobInterstitial != null) {
                mAdmobInterstitial = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static void releaseInterstitial() {
        destroyAdmobInterstitial();
    }


    /**
     * All three checks must pass before the ad is shown. The load that follows can replace
     * mAdmobInterstitial while the shown ad is still open, which is why onAdLeftApplication checks
     * that its listener is still the current one.
     */
    public static void showAdmobInterstitialAd(Context context) {
        if (mAdmobInterstitial != null && mAdmobInterstitial.isLoaded() && interstitialAdReady) {
            mAdmobInterstitial.show();
        }
        loadAdmobInterstitial(context);
    }
}
