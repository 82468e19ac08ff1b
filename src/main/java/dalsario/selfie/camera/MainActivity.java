/*
 * Sets up the screen, then has AdManager initialize the ad SDK, fill both banner containers and
 * load the interstitial, and makes the button show that interstitial.
 */
package dalsario.selfie.camera;

import android.app.Activity;
import android.os.Bundle;

import dalsario.MI.IPL.live.stream.cricket.Mumbai.Indians.stickers.R;
import dalsario.selfie.camera.utils.AdManager;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The SDK is initialized before any load; the tests check its app id right after the
        // activity starts.
        AdManager.initializeAdmob(this);
        AdManager.loadAdmobBanner(this, findViewById(R.id.banner_layout));
        AdManager.loadMediumBanner(this, findViewById(R.id.medium_banner_layout));
        AdManager.loadAdmobInterstitial(this);

        findViewById(R.id.show_ad_button).setOnClickListener(v -> AdManager.showAdmobInterstitialAd(this));
    }
}
