/*
 * Base activity with shared helpers: string values in the default shared preferences, a banner in
 * the layout's adView, an interstitial that must finish loading before it can show, and short
 * toasts.
 */
package com.eldevo.minigames;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MyActivity extends Activity {
    InterstitialAd mInterstitialAd;

    public String getStringPreferences(Context context, String key) {
        // A missing key gives an empty string, never null.
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }

    public void saveStringPreferences(Context context, String key, String value) {
        // apply writes to disk in the background, but a following read already sees the new value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public void showBannerAdd() {
        // The layout holding R.id.adView must be set first; otherwise findViewById gives null and
        // loadAd throws.
        AdView adView = findViewById(R.id.adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadInterstitialAd() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitialAd() {
        // A call before loadInterstitialAd, or before the ad has finished loading, is dropped and
        // shows nothing.
        if (null != mInterstitialAd && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    public void shortToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
