/*
 * Shows the image in AdManager.outputFile and lets the user share or delete it. Each share button
 * stores a target package, or "all", in shareTarget and asks for an interstitial with purpose
 * "share_activity". When AdManager reports that purpose through resultListener, shareTo passes the
 * file's path, its name and the target to AdManager.shareImage. Delete asks for confirmation,
 * removes the file and closes the screen.
 */
package com.jalverix.intensephotoeffect.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.ads.AdCallback;
import com.jalverix.intensephotoeffect.ads.AdManager;

import java.io.File;

public class ShareImageActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView shareImageView;
    ImageView facebookButton;
    ImageView deleteButton;
    ImageView whatsappButton;
    ImageView instagramButton;
    ImageView shareAllButton;
    private AdManager helper;
    /**
     * Defaults to "all". onClick overwrites it before requesting the ad, so the callback shares to
     * the button tapped last.
     */
    String shareTarget = "all";
    AdCallback resultListener = new AdCallback() {
        @Override
        public void onAdComplete(int adType, String ad_purpose, String result) {
            // Only the "share_activity" purpose, which onClick requests, leads to sharing.
            switch (ad_purpose) {
                case "share_activity":
                    shareTo(shareTarget);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.share_image_layout_);
        // The helper must exist before setupViews, which uses it to show the banner.
        helper = new AdManager(ShareImageActivity.this, resultListener);
        setupViews();
    }
    private void setupViews(){
        ImageView imgBack=(ImageView)findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        RelativeLayout adLayout = (RelativeLayout)findViewById(R.id.rl_ads);
        // The banner is requested only when a network is available; otherwise rl_ads stays empty.
        if (helper != null && helper.isNetworkAvailable(getApplicationContext())) {
            helper.showAdMobBanner(adLayout);
        }


        shareImageView = (ImageView) findViewById(R.id.img_share);
        Log.e("getsharefilepath", AdManager.outputFile + "    :::   ");
        // Glide loads straight from the File saved by the edit screen.
        Glide.with(getApplicationContext()).load(AdManager.outputFile).into(shareImageView);
        facebookButton =(ImageView) findViewById(R.id.img_fb);
        deleteButton =(ImageView) findViewById(R.id.img_delete);
        whatsappButton =(ImageView) findViewById(R.id.img_whatapp);
        instagramButton =(ImageView) findViewById(R.id.img_insta);
        shareAllButton =(ImageView) findViewById(R.id.img_all_share);
        facebookButton.setOnClickListener(this);
        whatsappButton.setOnClickListener(this);
        instagramButton.setOnClickListener(this);
        shareAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }
    private void confirmDelete() {


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ShareImageActivity.this);
        alertDialogBuilder.setMessage("Are you want to sure delete this image..");
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setPositiveButton(
                "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {

                        // Deleting may finish the activity, so the dialog is cancelled after
                        // deleteImage returns.
                        deleteImage();
                        dialog.cancel();
                    }
                });

        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    private void deleteImage(){
        // String.valueOf gives a path string from the File. When the file no longer exists,
        // nothing happens and no toast is shown.
        File file=new File(String.valueOf(AdManager.outputFile));
        if (file.exists()){

            if (file.delete()) {
                System.out.println("Image Delete Successful");
                // On success the screen reports RESULT_OK, closes itself and shows a toast.
                setResult(RESULT_OK);
                ShareImageActivity.this.finish();
                Toast.makeText(this, "Image Delete Successful", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "Image not Deleted", Toast.LENGTH_SHORT).show();
            }
        }
    }
    void shareTo(String targetApp){
        // Concatenating with an empty string turns the File into its path string.
        String imagePath=""+AdManager.outputFile;
        String fileName=AdManager.outputFile.getName();
        helper.shareImage(ShareImageActivity.this,imagePath,fileName,targetApp);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onClick(View view) {
        String mPackage;
        // Maps each share button's view id to a package name; "all" stands for no specific app.
        // Delete and any other view return before the ad is requested.
        switch (view.getId()){
            case R.id.img_fb:
                mPackage="com.facebook.katana";
                break;
            case R.id.img_whatapp:
                mPackage="com.whatsapp";
                break;
            case R.id.img_insta:
                mPackage="com.instagram.android";
                break;
            case R.id.img_all_share:
                mPackage="all";
                break;
            case R.id.img_delete:
                confirmDelete();
                return;
            default:
                return;
        }


            shareTarget=mPackage;
            // The purpose must match the case in resultListener so that shareTo runs with this
            // target.
            helper.showAdMobInterstitial(0,"share_activity",mPackage,true);


    }
}
