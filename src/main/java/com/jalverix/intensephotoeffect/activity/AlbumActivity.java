/*
 * Shows the image files of one external-storage folder in a two-column grid and opens a tapped
 * image in ShareImageActivity. onCreate builds the ad manager and progress HUD before setupViews,
 * which lists the folder through loadAlbumFiles and binds the grid in setupGrid. A tap stores the
 * path in selectedImagePath. With a network connection it first shows an interstitial, and
 * adListener opens the share screen once that ad completes. A RESULT_OK return from the share
 * screen reloads the folder and rebuilds the grid.
 */
package com.jalverix.intensephotoeffect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.jalverix.intensephotoeffect.R;
import com.jalverix.intensephotoeffect.adapter.ImageListAdapter;
import com.jalverix.intensephotoeffect.ads.AdCallback;
import com.jalverix.intensephotoeffect.ads.AdManager;
import com.jalverix.intensephotoeffect.helper.RecyclerViewHelper;

import java.io.File;
import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity {
    private AdManager adManager;
    ImageView backButton;
    KProgressHUD progressHud;
    RecyclerView recyclerView;
    RelativeLayout adLayout;
    ArrayList<String> albumPaths = new ArrayList<>();
    private String selectedImagePath = "";
    /**
     * Resolved once, when the activity object is built. The folder is not watched: it is read
     * again only when loadAlbumFiles runs.
     */
    String albumDirectory = Environment.getExternalStorageDirectory().getPath() + "/IntenseJalveRix";


    /**
     * Receives completions from AdManager and handles only those tagged "album", the purpose
     * requested in onItemClick. It dismisses the HUD shown there and opens the share screen with
     * the path the tap stored.
     */
    AdCallback adListener = new AdCallback() {
        @Override
        public void onAdComplete(int adType, String ad_purpose, String result) {
            if (!ad_purpose.equals("album")) {
                return;
            }

            if (AlbumActivity.this.progressHud != null) {
                AlbumActivity.this.progressHud.dismiss();
            }

            if (AlbumActivity.this.selectedImagePath != null && !AlbumActivity.this.selectedImagePath.equals("")) {
                Intent intent = new Intent(AlbumActivity.this.getApplicationContext(), ShareImageActivity.class);
                intent.putExtra("image_Uri", AlbumActivity.this.selectedImagePath);
                AlbumActivity.this.startActivityForResult(intent, 100);
            }
        }
    };

    /**
     * Clears and refills albumPaths with one entry per name in the folder. File.list returns null
     * when the path is not a readable directory, which leaves the list empty. Names come in no
     * guaranteed order and include subfolders. Example: a file a.jpg becomes
     * <albumDirectory>/a.jpg.
     */
    private void loadAlbumFiles() {
        this.albumPaths.clear();
        File file = new File(this.albumDirectory);
        String[] list = file.list();
        if (list != null && list.length > 0) {
            for (int i = 0; i < list.length; i ++) {
                String path = file + "/" + list[i];
                this.albumPaths.add(path);
            }
        }
    }

    /**
     * The banner is requested only with a network connection. adManager must already exist here,
     * which is why onCreate creates it before calling this.
     */
    private void setupViews() {
        this.adLayout = (RelativeLayout) findViewById(R.id.rl_ads);
        if (adManager != null && adManager.isNetworkAvailable(getApplicationContext())) {
            this.adManager.showAdMobBanner(adLayout);
        }

        ImageView imageView = (ImageView) findViewById(R.id.img_back);
        this.backButton = imageView;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlbumActivity.this.finish();
            }
        });

        this.recyclerView = (RecyclerView) findViewById(R.id.recy_album);
        loadAlbumFiles();
        setupGrid();
    }

    /**
     * Binds a new adapter over albumPaths on every call, so calling it after loadAlbumFiles shows
     * the reloaded list in a two-column vertical grid.
     */
    private void setupGrid() {
        ImageListAdapter imageListAdapter = new ImageListAdapter(getApplicationContext(), this.albumPaths);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2, RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(imageListAdapter);
    
        RecyclerViewHelper.addTo(recyclerView).setOnItemClickListener(new RecyclerViewHelper.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, final int position, View view) {
                // The path goes both into AdManager's static outputFile and into
                // selectedImagePath, which adListener reads after the ad. position indexes
                // albumPaths in the order the adapter was given.
                AdManager.outputFile = new File(AlbumActivity.this.albumPaths.get(position));
                AlbumActivity.this.selectedImagePath = AlbumActivity.this.albumPaths.get(position);
                if (AlbumActivity.this.adManager != null && AlbumActivity.this.adManager.isNetworkAvailable(AlbumActivity.this.getApplicationContext())) {
                    if (AlbumActivity.this.progressHud != null) {
                        AlbumActivity.this.progressHud.show();
                    }
                    // Returns here. Navigation then happens in adListener when the ad reports
                    // completion, and that callback also dismisses the HUD.
                    AlbumActivity.this.adManager.showAdMobInterstitial(0, "album", "0", false);
                    return;
                }
                // Without a network connection the share screen opens at once, with the same extra
                // and request code 100 as the ad path.
                Intent intent = new Intent(AlbumActivity.this.getApplicationContext(), ShareImageActivity.class);
                intent.putExtra("image_Uri", AlbumActivity.this.selectedImagePath);
                AlbumActivity.this.startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK rebuilds the list and the grid; any other result keeps the
        // current items.
        if (resultCode == RESULT_OK) {
            loadAlbumFiles();
            setupGrid();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.album_layout_);
        // Created before setupViews, which needs adManager for the banner. The HUD is
        // non-cancellable, so it stays up until adListener dismisses it.
        this.adManager = new AdManager(this, this.adListener);
        this.progressHud = KProgressHUD.create(this);
        this.progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        this.progressHud.setCancellable(false);
        this.progressHud.setWindowColor(getResources().getColor(R.color.background));
        this.progressHud.setAnimationSpeed(2);
        this.progressHud.setDimAmount(0.5f);
        setupViews();
    }
}
