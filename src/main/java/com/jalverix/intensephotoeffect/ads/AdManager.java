/*
 * Shows banner and interstitial ads through a fallback chain, and holds process-wide static state
 * that screens share. Interstitials try AdMob first and fall back to Facebook when the id is
 * missing or the load fails. Every interstitial path ends by calling AdCallback.onAdComplete with
 * the caller's three values, so the caller resumes its own work there. Banners follow the same
 * AdMob-then-Facebook order into a RelativeLayout. The class also builds share intents and
 * messages, shows snackbars and progress dialogs, and checks connectivity.
 */
package com.jalverix.intensephotoeffect.ads;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.material.snackbar.Snackbar;
import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.model.AppList;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class AdManager {
    public static Uri shareUri;
    public static String shareText;
    public static int adIndex;
    /**
     * A null or empty id makes the matching show method skip that network. A missing AdMob id
     * falls through to Facebook, and a missing Facebook id either ends an interstitial at the
     * callback at once or leaves a banner container untouched.
     */
    public static String fbBannerAdId = "";
    public static String fbInterstitialAdId = "";
    public static String admobBannerAdId = "";
    public static String admobInterstitialAdId = "";
    /**
     * These fields are static, so these bitmaps, files and lists live for the whole process and
     * are shared by every AdManager and every caller; nothing in this class reads or clears them.
     */
    public static File outputFile = null;
    public static Bitmap cachedBitmap = null;
    public static Bitmap sharedBitmap = null;
    public static Bitmap effectBitmap = null;
    public static ArrayList<AppList> appList = new ArrayList<>();
    public static String cropMode = "";
    public static ArrayList<String> backgroundFiles = new ArrayList<>();
    public static Bitmap originalBitmap;
    public static Bitmap previewBitmap;
    public static ArrayList<String> fontFiles = new ArrayList<>();
    public static ArrayList<String> stickerFiles = new ArrayList<>();
    /**
     * Only showAdMobInterstitial reads this flag; while it is false, that method's requests carry
     * the npa=1 extra.
     */
    public boolean personalizedAds = false;
    private Activity activity;
    /**
     * This is null when the one-argument constructor is used, and the interstitial methods call it
     * without a check, so they need the two-argument constructor.
     */
    private AdCallback callback;
    /**
     * Only showProgress sets this and only dismissProgress dismisses it; the interstitial methods
     * use their own dialogs instead.
     */
    private ProgressDialog progressDialog;

    @SuppressLint("CommitPrefEdits")
    public AdManager(Activity activity) {
        this.activity = activity;
    }

    @SuppressLint("CommitPrefEdits")
    public AdManager(Activity activity, AdCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Converts the screen width from pixels to dp, truncating at each step, and asks AdMob for an
     * anchored adaptive banner of that width in the current orientation; for example, 1080 px at
     * density 2.625 gives 411 dp.
     */
    private com.google.android.gms.ads.AdSize getBannerSize() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidthPixels = (int) widthPixels;
        int adWidth = (int) (adWidthPixels / density);
        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth);
    }

    /**
     * Builds text such as: Cool application of "photo.jpg" download from the following link,
     * followed by the Play Store listing for this app's package name.
     */
    public String getShareMessage(Context context, String filename) {
        return getRandomAdjective() + " application of " + "\"" + filename + "\"" + " download from the following link: \n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }

    /**
     * Does nothing until showProgress has run; after that it dismisses only the dialog from the
     * latest showProgress call.
     */
    public void dismissProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    /**
     * The progressDialog parameter shadows the field and may be null. With an id, it loads an ad,
     * dismisses the dialog and shows the ad as soon as it loads, then calls the callback when the
     * ad is dismissed or errors. Without an id, it dismisses the dialog and calls the callback at
     * once.
     */
    public void showFacebookInterstitial(int effectType, String effectName, String layers, ProgressDialog progressDialog) {
        if (fbInterstitialAdId != null && !fbInterstitialAdId.equals("")) {

            final InterstitialAd interstitialAd = new InterstitialAd(this.activity, fbInterstitialAdId);

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    callback.onAdComplete(effectType, effectName, layers);
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    callback.onAdComplete(effectType, effectName, layers);
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    interstitialAd.show();
                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
            // The listener is attached before loading, so no load result arrives without a
            // handler.
            interstitialAd.loadAd();
            Log.e("callinterstitial", "start");
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            callback.onAdComplete(effectType, effectName, layers);
        }
    }

    /**
     * Makes its own non-cancelable loading dialog, shown only when showProgress is true, and hands
     * that same dialog to showFacebookInterstitial on every fallback so that path can dismiss it.
     * The callback fires when an AdMob ad closes or, after a fallback, from the Facebook path.
     */
    public void showAdMobInterstitial(final int effectType, final String effectName, final String layers, boolean showProgress) {
        final ProgressDialog progressDialog = new ProgressDialog(activity);

        progressDialog.setMessage(activity.getString(R.string.loading));
        progressDialog.setCancelable(false);

        if (showProgress)
            progressDialog.show();
        if (admobInterstitialAdId != null && !admobInterstitialAdId.equals("")) {
            final com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(activity);
            final AdRequest adRequest;
            if (personalizedAds) {
                adRequest = new AdRequest.Builder()
                        .build();

            } else {
                // Request non-personalized ads
                Bundle extras = new Bundle();
                extras.putString("npa", "1");

                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            }
            interstitial.setAdUnitId(admobInterstitialAdId);
            interstitial.loadAd(adRequest);

            interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d("admob_error", String.valueOf(errorCode));
                    // Any AdMob load failure retries the whole request with Facebook, carrying the
                    // same values and dialog.
                    showFacebookInterstitial(effectType, effectName, layers, progressDialog);
                }

                @Override
                public void onAdClosed() {
                    callback.onAdComplete(effectType, effectName, layers);
                    super.onAdClosed();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    interstitial.show();
                }
            });
        } else {
            showFacebookInterstitial(effectType, effectName, layers, progressDialog);
        }
    }

    /**
     * Shows a long-duration snackbar on root_view with a primary-dark background and 16sp white
     * text; concatenating with an empty string turns a null message into the text null.
     */
    public void showSnackbar(Context context, View root_view, String message) {
        Snackbar snackbar = Snackbar.make(root_view, "" + message, Snackbar.LENGTH_LONG);
        View view = snackbar.getView();
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        TextView textView = (TextView) view.findViewById(R.id.snackbar_text);
        textView.setTextSize(16);
        textView.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * The uri argument is a file path, not a URI string. FileProvider wraps it under the authority
     * package name plus .my.package.name.provider, which must match a provider the app declares.
     * Passing all opens the chooser across every app that accepts images; any other value
     * restricts the intent to that package. Failures such as a path outside the provider's roots
     * or a null packageName are printed and swallowed, so nothing opens.
     */
    public void shareImage(Context context, String uri, String fileName, String packageName) {

        try {
            File file = new File(uri);

            Uri myUri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".my.package.name.provider", file);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_STREAM, myUri);
            i.putExtra(Intent.EXTRA_TEXT, getShareMessage(context, fileName));
            i.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
            i.setType("image/*");
            i.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            if (!packageName.equals("all"))
                i.setPackage(packageName);
            context.startActivity(Intent.createChooser(i, "Share image by..."));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the container's content with a 50dp-high Facebook banner; its listener ignores
     * every event, so a failed load leaves the empty banner view in place.
     */
    public void showFacebookBanner(final RelativeLayout bannerContainer) {
        if (fbBannerAdId != null && !fbBannerAdId.equals("")) {
            final AdView adView = new AdView(activity, fbBannerAdId, AdSize.BANNER_HEIGHT_50);
            bannerContainer.removeAllViews();
            bannerContainer.addView(adView);
            adView.loadAd();
            adView.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {

                }

                @Override
                public void onAdLoaded(Ad ad) {

                }

                @Override
                public void onAdClicked(Ad ad) {

                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected; with no active
     * network it returns false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Picks one of the four phrases uniformly; the catch falls back to the first phrase.
     */
    public String getRandomAdjective() {
        String adjective;
        try {
            String[] adjectives = {"A beautiful", "Cool", "An Awesome", "The best"};
            adjective = adjectives[new Random().nextInt(adjectives.length)];
        } catch (Exception e) {
            adjective = "A beautiful";
            e.printStackTrace();
        }
        return adjective;
    }

    /**
     * Replaces the field with a new non-cancelable spinner dialog and shows it; pair each call
     * with dismissProgress.
     */
    public void showProgress(Context context, String message) {
        progressDialog = new ProgressDialog(context, R.style.AlertDialog);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Sizes the AdMob banner to the screen width. Falls back to the Facebook banner when no id is
     * set or the listener's onAdFailedToLoad is called.
     */
    public void showAdMobBanner(final RelativeLayout layout) {
        if (admobBannerAdId != null && !admobBannerAdId.equals("")) {
            final com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(activity);
            final AdRequest adRequest;

            // Unlike the interstitial, this request ignores personalizedAds and carries no npa
            // extra.
            adRequest = new AdRequest.Builder()
                    .build();

            adView.setAdUnitId(admobBannerAdId);
            adView.setAdSize(getBannerSize());

            // Clearing the layout first keeps repeated calls, including the Facebook fallback,
            // from stacking banners.
            layout.removeAllViews();
            layout.addView(adView);
            adView.loadAd(adRequest);

            adView.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                }

                // Fall back to the Facebook banner when AdMob fails
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    showFacebookBanner(layout);
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClicked() {
                }
            });
        } else {
            showFacebookBanner(layout);
        }
    }
}
