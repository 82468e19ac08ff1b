/*
 * Runs MainActivity under Robolectric and checks the ad behaviour it gets from AdManager: SDK
 * initialization, when the banners and the interstitial load, that the button shows only a ready
 * interstitial, and that nothing happens offline. Each ad type is timed by a millisecond value
 * stored in the default shared preferences, and tests move that value back to land past or inside
 * the gap between loads. InterstitialAd posts its load and close callbacks to the main looper, so
 * one test idles that looper.
 */
package dalsario.selfie.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import dalsario.MI.IPL.live.stream.cricket.Mumbai.Indians.stickers.R;
import dalsario.selfie.camera.utils.AdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The tests read and write AdManager's timestamps directly through these default preferences.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    @Before
    public void resetStaticState() {
        // A null app id wipes the one left by an earlier test, so each test sees only its own
        // initialization.
        MobileAds.initialize(context, null);
        // The interstitial field is static and outlives each activity, so it is cleared to keep
        // one test's ad out of the next.
        AdManager.mAdmobInterstitial = null;
    }

    private MainActivity start() {
        // setup() drives the activity through create, start and resume, so all of onCreate's ad
        // calls have run when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    // Robolectric does not fake the clock in app classes, so the stored time is moved back instead.
    private void storedTimeAgo(String key, long millis) {
        // For example, millis 2000 stores now minus 2000, so about 2000 ms appear to have passed;
        // commit() writes at once, so the next activity reads it.
        prefs.edit().putLong(key, System.currentTimeMillis() - millis).commit();
    }

    private RelativeLayout layout(MainActivity activity, int id) {
        return (RelativeLayout) activity.findViewById(id);
    }

    @Test
    public void startOpensTheScreenAndInitializesTheSdk() {
        assertNotNull(start().findViewById(R.id.show_ad_button));
        assertEquals(context.getString(R.string.admob_app_id), MobileAds.getAppId());
    }

    private void assertBannerOnlyAfterGap(String key, int layoutId, AdSize size) {
        // With no stored time the first start must leave the layout empty yet still record the
        // key.
        assertEquals(0, layout(start(), layoutId).getChildCount());
        assertTrue(prefs.contains(key));
        // Moving the stored time back 2000 ms makes the second start add an AdView as the first
        // child.
        storedTimeAgo(key, 2000);
        AdView banner = (AdView) layout(start(), layoutId).getChildAt(0);
        assertSame(size, banner.getAdSize());
        assertEquals(context.getString(R.string.admob_banner), banner.getAdUnitId());
    }

    @Test
    public void smartBannerShowsOnlyOnAScreenAfterTheGap() {
        assertBannerOnlyAfterGap("Banner_TIME", R.id.banner_layout, AdSize.SMART_BANNER);
    }

    @Test
    public void mediumRectangleShowsOnlyOnAScreenAfterTheGap() {
        assertBannerOnlyAfterGap("m_Banner_TIME", R.id.medium_banner_layout, AdSize.MEDIUM_RECTANGLE);
    }

    @Test
    public void interstitialLoadsAfterTheGap() {
        storedTimeAgo("interstitial_TIME", 1000);
        start();
        assertEquals(context.getString(R.string.admob_interstitial), AdManager.mAdmobInterstitial.getAdUnitId());
        // The assertion requires the posted load to have run by the time start returns.
        assertTrue(AdManager.mAdmobInterstitial.isLoaded());
    }

    @Test
    public void buttonShowsOnlyTheReadyAdAndItsCloseStartsTheNextLoad() {
        storedTimeAgo("interstitial_TIME", 1000);
        MainActivity activity = start();
        InterstitialAd shown = AdManager.mAdmobInterstitial;
        activity.findViewById(R.id.show_ad_button).performClick();
        // The click's own reload was skipped inside the gap and cleared the ready flag, so a second
        // click must not show again: a second close would release the ad that the first close loads.
        activity.findViewById(R.id.show_ad_button).performClick();
        // The close posted by show() is still pending, so moving the time back first lets the
        // reload that close starts pass the gap.
        storedTimeAgo("interstitial_TIME", 1000);
        // Running the pending close must leave a new interstitial in the field, not the one that
        // was shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AdManager.mAdmobInterstitial);
        assertNotSame(shown, AdManager.mAdmobInterstitial);
    }

    private void assertNothingLoaded(MainActivity activity) {
        assertEquals(0, layout(activity, R.id.banner_layout).getChildCount());
        assertEquals(0, layout(activity, R.id.medium_banner_layout).getChildCount());
        assertNull(AdManager.mAdmobInterstitial);
    }

    @Test
    public void offlineNothingInitializesOrLoads() {
        // A null active network makes the connectivity check report no network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // All three times are set past their gaps, so only the offline check can stop the loads.
        storedTimeAgo("Banner_TIME", 2000);
        storedTimeAgo("m_Banner_TIME", 2000);
        storedTimeAgo("interstitial_TIME", 1000);
        MainActivity activity = start();
        activity.findViewById(R.id.show_ad_button).performClick();
        // A null app id shows initialize was never called after the reset.
        assertNull(MobileAds.getAppId());
        assertNothingLoaded(activity);
    }

    @Test
    public void callsInsideTheGapAreSkipped() {
        // Each value sits inside its gap: 1500 ms is less than the 2000 that lets banners load,
        // and 500 is less than the interstitial's 1000.
        storedTimeAgo("Banner_TIME", 1500);
        storedTimeAgo("m_Banner_TIME", 1500);
        storedTimeAgo("interstitial_TIME", 500);
        assertNothingLoaded(start());
    }

    @Test
    public void failedLoadReloadsAfterTheGapAndLeavingReleasesTheAd() {
        storedTimeAgo("interstitial_TIME", 1000);
        start();
        InterstitialAd failed = AdManager.mAdmobInterstitial;
        // Moving the time back again lets the reload started by the failure pass the gap.
        storedTimeAgo("interstitial_TIME", 1000);
        // The failure is reported straight through the listener, and a new ad must replace the
        // failed one.
        failed.getAdListener().onAdFailedToLoad(0);
        assertNotSame(failed, AdManager.mAdmobInterstitial);
        AdManager.mAdmobInterstitial.getAdListener().onAdLeftApplication();
        // Leaving the app must release the ad by clearing the static field.
        assertNull(AdManager.mAdmobInterstitial);
    }
}
