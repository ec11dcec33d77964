/*
 * Entry screen that prepares shared state and leads on to the dashboard. onCreate resets the
 * static lists on AdManager and fills the background, font and sticker lists with the file names
 * in those asset folders. It shows a banner and, when a network is available, posts for a
 * promoted-app list that fills a three-column grid whose taps open the store page. The start
 * button shows an interstitial whose completion callback, tagged StartActivity, opens
 * DashBoardActvity and finishes this screen. Alongside this it checks for a flexible in-app
 * update, starts that flow when one is allowed, and shows a restart snackbar once the download is
 * done.
 */
package com.jalverix.intensephotoeffect.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.adapter.AppListAdapter;
import com.jalverix.intensephotoeffect.ads.AdCallback;
import com.jalverix.intensephotoeffect.ads.AdManager;
import com.jalverix.intensephotoeffect.helper.RecyclerViewHelper;
import com.jalverix.intensephotoeffect.install.InstallState;
import com.jalverix.intensephotoeffect.install.InstallStateListener;
import com.jalverix.intensephotoeffect.model.AppList;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalverix.intensephotoeffect.config.AppConfig;
import com.jalverix.intensephotoeffect.m3.OnCompleteListener;
import com.jalverix.intensephotoeffect.m3.Task;
import com.jalverix.intensephotoeffect.update.UpdateInfo;
import com.jalverix.intensephotoeffect.update.UpdateManager;
import com.jalverix.intensephotoeffect.update.UpdateManagerFactory;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StartActivity
        extends AppCompatActivity
        implements View.OnClickListener {

    public ImageView startButton;
    RecyclerView recyclerView;
    /**
     * Created in onCreate with adListener, so ad completions reach the switch below.
     */
    private AdManager adManager;
    RelativeLayout bannerLayout, bannerLayoutBottom;
    UpdateManager updateManager;
    /**
     * Only the StartActivity purpose is handled and any other purpose does nothing, so the start
     * button's interstitial must use exactly this tag for the dashboard to open.
     */
    AdCallback adListener = new AdCallback() {
        @Override
        public void onAdComplete(int adType, String ad_purpose, String result) {
            switch (ad_purpose) {
                case "StartActivity":
                    Intent displayIntent = new Intent(StartActivity.this, DashBoardActvity.class);
                    StartActivity.this.startActivity(displayIntent);
                    StartActivity.this.finish();
                    break;
            }
        }
    };
    /**
     * Holds the update-info query started in onCreate; its listener decides whether the flexible
     * flow is started.
     */
    Task<UpdateInfo> updateTask;

    /**
     * AssetManager.list returns the entry names of the folder, and Arrays.asList wraps them in a
     * fixed-size list that onCreate copies into AdManager's lists with addAll.
     */
    private List<String> listStickerFiles(Context context) throws IOException {
        return Arrays.asList(context.getAssets().list("sticker"));
    }

    private List<String> listBackgroundFiles(Context context) throws IOException {
        return Arrays.asList(context.getAssets().list("background"));
    }

    private List<String> listFontFiles(Context context) throws IOException {
        return Arrays.asList(context.getAssets().list("font"));
    }

    /**
     * Posts to the promoted-app endpoint and turns the JSON array reply into AppList entries,
     * skipping this app's own package. For example, a reply with three objects whose apppkg values
     * are this package, a and b adds two entries and yields a grid of two cells.
     */
    private void loadAdvertApps() {
        final String apppkg = this.getPackageName();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.advertAppListUrl(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("Response", response);
                        try {
                            JSONArray json = new JSONArray(response);
                            for (int i = 0; i < json.length(); i++) {
                                JSONObject apps = json.getJSONObject(i);
                                AppList appList = new AppList();
                                String pkg = apps.getString("apppkg");
                                // Compared against this app's own package name so the grid never
                                // promotes the app itself.
                                if (!apppkg.equals(pkg)) {
                                    appList.setPackagename(apps.getString("apppkg"));
                                    appList.setName(apps.getString("appname"));
                                    appList.setLogo(apps.getString("applogo"));
                                    // Appends to the static list that onCreate reset; the adapter
                                    // and the item-click handler read the same list, so a grid
                                    // position maps directly to its entry.
                                    AdManager.appList.add(appList);
                                }
                            }
                            // The adapter is set only after the whole array parses; a JSON error
                            // in any element jumps to the catch, and the grid gets no adapter.
                            AppListAdapter mAdapter = new AppListAdapter(getApplicationContext(), AdManager.appList);
                            GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 3, RecyclerView.VERTICAL, false);
                            recyclerView.setLayoutManager(gridLayoutManager);
                            recyclerView.setItemAnimator(new DefaultItemAnimator());
                            recyclerView.setAdapter(mAdapter);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors are only logged, and the grid stays empty.
                Log.d("Error.Response", "" + error);
            }
        });
        // A new request queue is created on each call.
        Volley.newRequestQueue(this).add(stringRequest);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back leads to BackActivity and finishes this screen, so the start screen is not left on
        // the back stack.
        Intent displayIntent = new Intent(this, BackActivity.class);
        this.startActivity(displayIntent);
        this.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start:
                // The StartActivity tag is what adListener matches to open the dashboard once the
                // ad finishes.
                adManager.showAdMobInterstitial(0, "StartActivity", "0", true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        bannerLayout = findViewById(R.id.banner_layout);
        bannerLayoutBottom = findViewById(R.id.banner_layout_bottom);
        // Audience Network is initialized here only when the current process is its ads process.
        if (AudienceNetworkAds.isInAdsProcess(this)) {
            AudienceNetworkAds.initialize(this);
        }
        // The shared lists are replaced with fresh ones on each creation, so returning to this
        // screen does not add duplicates to the earlier contents.
        AdManager.appList = new ArrayList<>();
        adManager = new AdManager(this, adListener);
        adManager.showAdMobBanner(bannerLayout);
        AdManager.backgroundFiles = new ArrayList<>();
        AdManager.fontFiles = new ArrayList<>();
        AdManager.stickerFiles = new ArrayList<>();
        // If one listing throws, the lists after it stay empty.
        try {
            AdManager.backgroundFiles.addAll(listBackgroundFiles(this));
            AdManager.fontFiles.addAll(listFontFiles(this));
            AdManager.stickerFiles.addAll(listStickerFiles(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
        recyclerView = findViewById(R.id.recyel_view);
        RecyclerViewHelper.addTo(recyclerView)
                .setOnItemClickListener(new RecyclerViewHelper.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView parent, int position, View view) {
                        // The tapped position indexes the same list that backs the adapter.
                        final String appPackageName = AdManager.appList.get(position).getPackagename();
                        try {
                            // A market: URI opens the Play Store app; when no app can handle it,
                            // ActivityNotFoundException leads to the web page for the same
                            // package.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                        }
                    }
                });
        // The promoted-app request is sent only when AdManager reports a usable network.
        if (adManager != null && adManager.isNetworkAvailable(getApplicationContext())) {
            loadAdvertApps();
        }
        startButton = this.findViewById(R.id.start);
        startButton.setOnClickListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permission checks apply only from API 23. Both requests use request code 0,
            // and no result handler here branches on it.
            int hasPermission = this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED)
                this.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasPermission = this.checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED)
                this.requestPermissions(new String[]{Manifest.permission.ACCESS_NETWORK_STATE}, 0);
        }
        // The update flow starts only when an update is available and a flexible update is allowed.
        updateManager = UpdateManagerFactory.create(this);
        // The query is asynchronous, and the listener added below runs when it completes.
        updateTask = updateManager.getAppUpdateInfo();

        updateTask.addOnCompleteListener(new OnCompleteListener<UpdateInfo>() {
            @Override
            public void onComplete(UpdateInfo info) {
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    if (info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                        startUpdateFlow(info);
                    }
                }
            }
        });
    }

    /**
     * Update info is queried again each time the screen returns. DOWNLOADED shows the restart
     * snackbar, and DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS re-enters the update flow.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateManager.getAppUpdateInfo().addOnCompleteListener(new OnCompleteListener<UpdateInfo>() {
            @Override
            public void onComplete(UpdateInfo info) {
                if (info.installStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateSnackbar();
                }
                if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                    startUpdateFlow(info);
                }

            }
        });
    }

    /**
     * The install-state listener is registered before the flow starts, so a DOWNLOADED state
     * reported during this flow brings up the restart snackbar. A failure to launch the flow, a
     * SendIntentException, is only logged.
     */
    public void startUpdateFlow(UpdateInfo result) {
        InstallStateListener installStateUpdatedListener = new InstallStateListener() {
            @Override
            public void onStateUpdate(InstallState state) {
                if (state.getInstallStatus() == InstallStatus.DOWNLOADED) {
                    showUpdateSnackbar();
                }
            }
        };
        updateManager.registerListener(installStateUpdatedListener);
        try {
            // 111 is the request code passed with the flexible flow; onActivityResult hands it to
            // the superclass.
            updateManager.startUpdateFlowForResult(result, AppUpdateType.FLEXIBLE, this, 111);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * The snackbar is indefinite and stays until dismissed; its RESTART action calls
     * completeUpdate so the downloaded update is installed.
     */
    private void showUpdateSnackbar() {
        Snackbar snackbar =
                Snackbar.make(findViewById(R.id.ll_start),
                        "An update has just been downloaded.",
                        Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateManager.completeUpdate();
            }
        });
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        // The Material snackbar's own text and action views are looked up by their ids so their
        // size and color can be set to suit the primary-color background.
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        TextView actionTextView = (TextView) snackbarView.findViewById(R.id.snackbar_action);
        textView.setTextSize(16);
        actionTextView.setTextSize(18);
        textView.setTextColor(Color.WHITE);
        actionTextView.setTextColor(Color.WHITE);
        snackbar.show();
    }

}
