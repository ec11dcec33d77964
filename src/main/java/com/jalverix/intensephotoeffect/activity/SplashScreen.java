/*
 * Runs the splash screen. When a network is available it posts this app's package name to a
 * server, copies the four returned ad unit ids into static fields of AdManager, and two seconds
 * later asks for the splash interstitial. Success, a parse error and a network error all end in
 * that same delayed call. When AdManager reports the "splash" purpose through resultListener,
 * StartActivity opens and finishAffinity closes the splash.
 */
package com.jalverix.intensephotoeffect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.ads.AdCallback;
import com.jalverix.intensephotoeffect.ads.AdManager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.jalverix.intensephotoeffect.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity {
    private AdManager helper;
    AdCallback resultListener = new AdCallback() {
        @Override
        public void onAdComplete(int adType, String ad_purpose, String result) {
            switch (ad_purpose) {
                case "splash":
                    startActivity(new Intent(SplashScreen.this, StartActivity.class));
                    // finishAffinity also closes the activities below this one that share its
                    // affinity, so back from StartActivity does not return to the splash.
                    finishAffinity();
                    break;

            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
         helper=new AdManager(SplashScreen.this,resultListener);
        // The fetch runs only when the network is available. Its callbacks are what lead to
        // StartActivity; without a network the splash interstitial call leads there at once.
        if (helper!=null && helper.isNetworkAvailable(getApplicationContext())){
            fetchAppList();
        } else {
            helper.showAdMobInterstitial(0,"splash","0",true);
        }
    }
    private void fetchAppList(){
        // POST request for the ad unit ids
        StringRequest postRequest=new StringRequest(Request.Method.POST, AppConfig.appListUrl(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray=new JSONArray(response);
                    // Each element overwrites all four ids, so with several elements the last one
                    // wins and an empty array leaves them unchanged. A missing key throws
                    // JSONException; any ids already assigned keep their new values and the catch
                    // still shows the ad.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        AdManager.fbBannerAdId = jsonObject.getString("fbBanner");
                        AdManager.fbInterstitialAdId = jsonObject.getString("fbPopUp");
                        AdManager.admobBannerAdId = jsonObject.getString("banner");
                        AdManager.admobInterstitialAdId = jsonObject.getString("popUp");

                    }
                    // The two second delay is the same in all three outcomes, so the splash stays
                    // on screen for at least that long after the reply.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            helper.showAdMobInterstitial(0,"splash","0",true);

                        }
                    },2000);
                } catch (JSONException e) {
                    e.printStackTrace();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            helper.showAdMobInterstitial(0,"splash","0",true);

                        }
                    },2000);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed request still leads to the interstitial, and through it to
                // StartActivity, with the ad ids unchanged.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        helper.showAdMobInterstitial(0,"splash","0",true);

                    }
                },2000);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map=new HashMap<>();
                // The server receives this app's package name as the PkgName form parameter.
                map.put("PkgName",SplashScreen.this.getPackageName());
                return map;
            }
        };
        // Each call creates a new Volley queue, and the request is sent through it.
        Volley.newRequestQueue(this).add(postRequest);
    }


    @Override
    public void onResume() {
        super.onResume();
    }


}
