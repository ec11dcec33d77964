/*
 * Home screen that sends the user into four flows and passes images to later screens through
 * static fields on AdManager. The start and blur buttons set AdManager.cropMode, request write
 * permission (code 786) and open the third-party cropper. Its result is decoded into
 * originalBitmap and effectBitmap and opens ShapeBlurActivity or Crop2Activity. Background change
 * requests read and write permission (877) and picks an image (code 2), which is copied to
 * tempImageFile. That file goes through the in-app CropImage screen (code 3) and then the
 * EraserTools cutout screen, whose result opens SetEditBackActivity. Album shows an interstitial
 * first when online.
 */
package com.jalverix.intensephotoeffect.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.common.util.IOUtils;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.jalverix.intensephotoeffect.Cropimage.CropImage;
import com.jalverix.intensephotoeffect.Eraser_Tools.EraserTools;
import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.ads.AdCallback;
import com.jalverix.intensephotoeffect.ads.AdManager;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DashBoardActvity extends AppCompatActivity implements View.OnClickListener{
    /**
     * Created in onCreate before setupViews runs, with adListener as the callback for interstitial
     * completion.
     */
    private AdManager adManager;
    LinearLayout btnRateUs, btnAlbum,btnStart,btnBlurBack,btnBackgroundChange,btnShare;
    RelativeLayout adLayout;

    /**
     * Shown while the album interstitial is pending and dismissed by adListener; it is not
     * cancellable, so it stays up until then.
     */
    KProgressHUD progressHud;

    /**
     * Assigned by pickImage just before the picker opens; saveSelectedImage, startCropActivity and
     * openEraser all read it, so they depend on pickImage having run earlier in this activity
     * instance.
     */
    File tempImageFile;

    int pickRequestCode = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.dash_board_layout_);
        this.adManager = new AdManager(this, this.adListener);
        // Configures an indeterminate spinner over a half-dimmed background.
        KProgressHUD progressHud = KProgressHUD.create(this);
        this.progressHud = progressHud;
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        this.progressHud.setCancellable(false);
        this.progressHud.setWindowColor(getResources().getColor(R.color.background));
        this.progressHud.setAnimationSpeed(2);
        this.progressHud.setDimAmount(0.5f);
        setupViews();
    }

    /**
     * AdManager calls this when an interstitial ends. Only the "dashboard" purpose, which the
     * album button passes, is handled; any other purpose falls through the switch and does
     * nothing.
     */
    AdCallback adListener = new AdCallback() {
        @Override
        public void onAdComplete(int adType, String ad_purpose, String result) {

            switch (ad_purpose) {
                case "dashboard":
                    if (progressHud != null){
                        progressHud.dismiss();
                    }
                    // The result string is not checked, so the album opens however the ad ended.
                    startActivity(new Intent(DashBoardActvity.this.getApplicationContext(), AlbumActivity.class));
                    break;
            }
        }
    };

    private void setupViews() {
        // When offline, only a toast is shown; the buttons below are wired either way.
        if (this.adManager != null && this.adManager.isNetworkAvailable(getApplicationContext())) {
            try {
                PackageManager manager = getPackageManager();
                PackageInfo info = manager.getPackageInfo(getPackageName(), 0);

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        else {
            Toast.makeText(this, "Required internet connection..", Toast.LENGTH_SHORT).show();
        }
        btnStart = findViewById(R.id.ll_start);
        btnStart.setOnClickListener(this);
        btnBackgroundChange = findViewById(R.id.ll_background_change);
        btnBackgroundChange.setOnClickListener(this);
        btnBlurBack = findViewById(R.id.ll_blur_back);
        btnBlurBack.setOnClickListener(this);
        btnAlbum = findViewById(R.id.ll_album);
        btnShare = findViewById(R.id.ll_share);
        // Shares a plain-text store link built from this package name; any failure to start the
        // chooser is swallowed.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("text/plain");
                    share.putExtra(Intent.EXTRA_SUBJECT, "Round Photo");
                    share.putExtra(Intent.EXTRA_TEXT,
                            "\nLet me recommend you this application\n\n" +
                                    "https://play.google.com/store/apps/details?id="
                                    + getPackageName());
                    startActivity(Intent.createChooser(share, "choose one"));
                } catch (Exception ignored) {

                }
            }
        });
        btnAlbum.setOnClickListener(this);
        adLayout = findViewById(R.id.rl_ads);
        // The banner is requested only if a network is available when the screen is created.
        if (this.adManager != null && this.adManager.isNetworkAvailable(getApplicationContext())) {
            this.adManager.showAdMobBanner(adLayout);
        }
        btnRateUs = findViewById(R.id.ll_rate_us);
        btnRateUs.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Tries the market: scheme first and falls back to the web store page when no
                    // activity can handle it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                            + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                            + getPackageName())));
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Only the four dashboard buttons use this listener; share and rate-us have their own
        // listeners.
        switch (v.getId()) {
            case R.id.ll_start:
                // cropMode is static, so it is still set when the cropper returns to
                // onActivityResult; "effect" routes to Crop2Activity.
                AdManager.cropMode = "effect";
                requestWritePermission();
                break;
            case R.id.ll_album:
                if (this.adManager != null && this.adManager.isNetworkAvailable(getApplicationContext())) {
                    if (this.progressHud != null) {
                        this.progressHud.show();
                    }
                    // The HUD stays visible until adListener receives the "dashboard" completion,
                    // which dismisses it and opens the album.
                    this.adManager.showAdMobInterstitial(0, "dashboard", "0", false);
                } else {
                    // Offline, the album opens directly without an ad.
                    startActivity(new Intent(getApplicationContext(), AlbumActivity.class));
                }
                break;
            case R.id.ll_blur_back:
                AdManager.cropMode = "blur";
                requestWritePermission();
                break;
            case R.id.ll_background_change:
                requestReadPermission();
                break;
        }
    }

    private void startImageCrop(){
        // Launches the third-party cropper with guidelines on; its result comes back under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        com.theartofdev.edmodo.cropper.CropImage.ActivityBuilder builder = com.theartofdev.edmodo.cropper.CropImage.activity();
        builder.setGuidelines(CropImageView.Guidelines.ON);
        builder.start(DashBoardActvity.this);
    }
    private void requestWritePermission() {
        // On API 23 and later, cropping starts only from onRequestPermissionsResult after the
        // grant; below that, permissions are granted at install, so cropping starts at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 786);
        }else {
            startImageCrop();
        }
    }
    private void requestReadPermission() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            // Request code 877 is what onRequestPermissionsResult uses to route to pickImage.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 877);
        }else {
            pickImage();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first requested permission is checked against PERMISSION_GRANTED,
        // and a denial silently ends the flow.
        if(requestCode == 786 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            startImageCrop();
        }else if (requestCode == 877 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            pickImage();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picked image decoded here becomes AdManager.originalBitmap; a decode failure is only
        // logged.
        if (requestCode == pickRequestCode && resultCode == RESULT_OK
                && data != null && data.getData() != null) {
            Uri cropImageUri = data.getData();
            try {
                AdManager.originalBitmap = MediaStore.Images.Media.getBitmap(
                        getContentResolver(), cropImageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Code 2 is the picker started by pickImage. These checks are separate ifs, so every
        // result is tested against each branch, and resultCode is not checked here. If the pick is
        // cancelled, data is null, and saveSelectedImage catches and logs the resulting
        // NullPointerException.
        if (requestCode == 2){
            saveSelectedImage(data);
        }
        // Code 3 is the in-app crop screen; its result only signals that cropping is done, because
        // openEraser reads the image from tempImageFile.
        if (requestCode == 3){
                openEraser(data);
        }
        // Only RESULT_OK continues to the edit screen; an error or a cancel just logs.
        if (requestCode == EraserTools.REQUEST_CODE) {
            switch (resultCode) {
                case RESULT_OK:
                        handleEraserResult(data);
                    break;
                case EraserTools.RESULT_ERROR_CODE:
                        Log.e("gettingerror", EraserTools.getError(data).getMessage() + "     :::  CUTOUT_ACTIVITY_RESULT_ERROR_CODE");
                    break;
                default:
                    Log.e("gettingerror", " :::  default");
                    System.out.print("User cancelled the CutOut screen");
                    break;
            }
        }
        // Result of the third-party cropper started by startImageCrop.
        if (requestCode == com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImageView.CropResult result = com.theartofdev.edmodo.cropper.CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                try {
                    Uri resultUri = result.getUri();
                    AdManager.shareUri = result.getUri();
                    // Decoding twice gives originalBitmap and effectBitmap as two separate Bitmap
                    // objects, so a change to one does not show in the other.
                    AdManager.originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    AdManager.effectBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    Intent intent;
                        // cropMode was set by the button that started this crop.
                        if (AdManager.cropMode.equals("blur")) {
                            intent = new Intent(this, ShapeBlurActivity.class);
                            // The crop URI also travels as the "STRING_I_NEED" extra, alongside
                            // the static bitmaps.
                            intent.putExtra("STRING_I_NEED", resultUri.toString());
                            startActivity(intent);
                        }
                        else {
                            intent = new Intent(this, Crop2Activity.class);
                            intent.putExtra("STRING_I_NEED", resultUri.toString());
                            startActivity(intent);
                        }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == com.theartofdev.edmodo.cropper.CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                result.getError();
            }
        }
    }

    /**
     * Continues only if the crop screen returned a non-empty "image-path". That path is only
     * logged, and the eraser is given tempImageFile, the same file startCropActivity passed as
     * input.
     */
    private void openEraser(Intent data) {
        if (data != null && data.getStringExtra("image-path") != null
                && !data.getStringExtra("image-path").equals("")) {

            Log.e("callingpath", "calling +->  " + data.getStringExtra("image-path"));
                EraserTools.Builder cutOutActivityBuilder = EraserTools.builder();
                cutOutActivityBuilder.setImage(Uri.fromFile(this.tempImageFile));
                cutOutActivityBuilder.setup();
                cutOutActivityBuilder.start();
                cutOutActivityBuilder.launch(this);


        } else {
            Toast.makeText(this, "Please crop the Image!", Toast.LENGTH_SHORT).show();
        }
    }

   /**
    * Resets AdManager.adIndex and stores the cutout URI in shareUri. When that URI is present, the
    * image is decoded into previewBitmap. A failed decode leaves previewBitmap unchanged and still
    * opens SetEditBackActivity. Any exception or out-of-memory error before startActivity skips
    * navigation silently.
    */
   private void handleEraserResult(Intent data) {
       Log.e("callingeditscreen", "calling +->  ");
       try {
           AdManager.adIndex = 0;
           Intent intent = new Intent(this,SetEditBackActivity.class);
           AdManager.shareUri = EraserTools.getResultUri(data);
           if (AdManager.shareUri != null) {
               try {
                   AdManager.previewBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), AdManager.shareUri);
               }catch (Exception ignored){

               }
           }
           startActivity(intent);
           // Closes the dashboard, so back from the edit screen does not return here.
           finish();

       } catch (IndexOutOfBoundsException e) {
       } catch (OutOfMemoryError e) {
       } catch (Exception e) {
       }
   }

   /**
    * Copies the picked content URI into tempImageFile, because startCropActivity hands the crop
    * screen a file path, not a URI. Both streams are opened as resources, so a failure while
    * opening them is caught below as well.
    */
   private void saveSelectedImage(Intent data) {
       try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
            FileOutputStream fileOutputStream = new FileOutputStream(tempImageFile)) {
           IOUtils.copyStream(inputStream, fileOutputStream);
           fileOutputStream.close();
           inputStream.close();
           // Runs only if the copy finished; any caught exception or error skips the crop and is
           // only logged.
           startCropActivity();
       } catch (ArrayIndexOutOfBoundsException e) {
           Log.e("selectedfileerror ", "arrayindex:::   " + e.toString());
       } catch (IndexOutOfBoundsException e) {
           Log.e("selectedfileerror ", "indextout:::   " + e.toString());
       } catch (OutOfMemoryError e) {
           Log.e("selectedfileerror ", "outofmemory:::   " + e.toString());
       } catch (NullPointerException e) {
           Log.e("selectedfileerror ", "nullpointer:::   " + e.toString());
       } catch (NumberFormatException e) {
           Log.e("selectedfileerror ", "numberfrmate:::   " + e.toString());
       } catch (Exception e) {
           Log.e("selectedfileerror ", "exception:::   " + e.toString());
       }
   }

   /**
    * The crop screen returns under code 3, which onActivityResult sends to openEraser.
    */
   private void startCropActivity() {
       Intent cropIntent = new Intent(this, CropImage.class);
       cropIntent.putExtra("image-path", this.tempImageFile.getPath());
       cropIntent.putExtra("return-data", false);
       startActivityForResult(cropIntent, 3);
   }

    private void pickImage() {
        // The file is named after the current time in milliseconds. It goes in the external
        // storage root when media is mounted, otherwise in the app's private files directory.
        this.tempImageFile = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".png") :
                new File(getFilesDir(), System.currentTimeMillis() + ".png");
        Intent pickIntent = new Intent();
        pickIntent.setType("image/*");
        pickIntent.setAction(Intent.ACTION_PICK);
        pickIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The chosen image comes back under request code 2.
        startActivityForResult(Intent.createChooser(pickIntent, "Select File"), 2);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, BackActivity.class);
        startActivity(intent);
        finish();
    }
}
