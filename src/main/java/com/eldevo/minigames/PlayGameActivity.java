/*
 * Plays one game, taken from the Game in the launching intent, inside a full-screen WebView. It
 * enables JavaScript and storage, locks orientation from the game's setting, logs a Play event,
 * loads the url and then calls loadInterstitialAd. Leaving always goes through a yes/no dialog. On
 * yes, showInterstitialAd is called, and if the game came from a notification the menu activity is
 * started again, because MainActivity finished itself in that case.
 */
package com.eldevo.minigames;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PlayGameActivity extends MyActivity {
    static private final String TAG = PlayGameActivity.class.getName();

    /**
     * Read from the intent in onCreate and used by goBack to decide whether the menu must be
     * relaunched.
     */
    private boolean fromNotification = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_play_game);
        MyApplication.setScreen(this, "GameScreen");
        Game game = (Game) getIntent().getSerializableExtra("game");
        fromNotification = getIntent().getBooleanExtra("fromNotification", false);
        // If the game extra is missing, the activity shows a toast and closes without loading
        // anything.
        if (null != game) {
            WebView mWebView = findViewById(R.id.mWebView);
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.getSettings().setDomStorageEnabled(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                mWebView.getSettings().setMixedContentMode (WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            mWebView.setFitsSystemWindows(true);
            mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            mWebView.getSettings().setUseWideViewPort(true);
            // Any download the page starts is handed to an external app through ACTION_VIEW
            // instead of being saved by the WebView.
            mWebView.setDownloadListener(new DownloadListener() {
                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    super.onReceivedError(view, request, error);
                }

                // Returning true stops the WebView from loading the requested page, and nothing
                // else loads it, so link navigations inside the game are dropped. The first page
                // still loads because loadUrl does not pass through this hook.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return true;
                }

                // Older WebView versions call this String overload instead, so it gives the same
                // answer.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }
            });
            WebSettings webSettings = mWebView.getSettings();
            webSettings.setAllowFileAccess(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setSupportMultipleWindows(true);
            // All six settings are applied by reflection in one try block. If one method is absent
            // on the running Android version, the ones after it are skipped and only a log entry
            // records it.
            try {
                Log.d(TAG, "Enabling HTML5-Features");
                Method m1 = WebSettings.class.getMethod("setDomStorageEnabled", Boolean.TYPE);
                m1.invoke(webSettings, Boolean.TRUE);

                Method m2 = WebSettings.class.getMethod("setDatabaseEnabled", Boolean.TYPE);
                m2.invoke(webSettings, Boolean.TRUE);

                Method m3 = WebSettings.class.getMethod("setDatabasePath", String.class);
                m3.invoke(webSettings, getCacheDir().getPath() + "/databases/");

                Method m4 = WebSettings.class.getMethod("setAppCacheMaxSize", Long.TYPE);
                // The limit is 1024 * 1024 * 8 = 8,388,608 bytes, passed as an int and widened by
                // reflection to the long parameter.
                m4.invoke(webSettings, 1024 * 1024 * 8);

                Method m5 = WebSettings.class.getMethod("setAppCachePath", String.class);
                m5.invoke(webSettings, getCacheDir().getPath());

                Method m6 = WebSettings.class.getMethod("setAppCacheEnabled", Boolean.TYPE);
                m6.invoke(webSettings, Boolean.TRUE);

                Log.d(TAG, "Enabled HTML5-Features");
            } catch (NoSuchMethodException e) {
                Log.e(TAG, "Reflection fail", e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "Reflection fail", e);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "Reflection fail", e);
            }

            // Only landscape, in any case, picks landscape; null, empty or any other value locks
            // portrait.
            if ("landscape".equalsIgnoreCase(game.getOrientation())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            MyApplication.logEvent(this, "Play", game.getName());
            mWebView.loadUrl(game.getUrl());
            loadInterstitialAd();
        } else {
            shortToast("Something went wrong!");
            finish();
        }
    }

    /**
     * Back never leaves directly and never steps through WebView history; it always asks for
     * confirmation first.
     */
    @Override
    public void onBackPressed() {
        showExitConfirmationDialog();
    }

    /**
     * When the game was opened from a notification, the menu had already finished, so it is
     * started here to give the user a screen to return to.
     */
    private void goBack() {
        showInterstitialAd();
        if (fromNotification) {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    private void showExitConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.exit_confirmation_message);
        // The empty listener still closes the dialog, because AlertDialog buttons dismiss it on
        // click, and the game keeps running.
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                goBack();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
