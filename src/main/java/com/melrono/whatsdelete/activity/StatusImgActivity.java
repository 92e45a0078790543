/*
 * Full-screen image viewer with save and share menu actions. onCreate takes the path array from
 * ImageGridAdapter's static imagePaths, pages through it with ImagePagerAdapter, and opens at the
 * index passed in the "image" extra. position follows the page on screen, and both actions read
 * the image at that index. Saving re-encodes the current image as a JPEG in a folder named after
 * the app. Sharing writes a temporary copy and sends it through a FileProvider.
 */
package com.melrono.whatsdelete.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.status.ui.adapter.ImageGridAdapter;
import app.status.ui.adapter.ImagePagerAdapter;

import com.melrono.whatsdelete.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StatusImgActivity extends AppCompatActivity {
    ViewPager viewPager;

    private AdView adView;
    /**
     * Index into imagePaths of the page on screen. It is set from the extra at start and from
     * onPageSelected after that.
     */
    int position;
    ImagePagerAdapter pagerAdapter;
    String[] imagePaths;
    File statusDir = new File(Environment.getExternalStorageDirectory() + "/WhatsApp/Media/.Statuses/");

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_pic);
        Toolbar toolbar = (Toolbar) findViewById(R.id.pictoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatusImgActivity.this.onBackPressed();
            }
        });
        this.adView = new AdView(this, getResources().getString(R.string.banner_home_footer), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(this.adView);
        this.adView.loadAd();
        this.viewPager = (ViewPager) findViewById(R.id.slider);
        // The paths come from a static field on the grid adapter, not from the intent. Only the
        // start index travels in the extra.
        this.imagePaths = ImageGridAdapter.imagePaths;
        this.pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), this.imagePaths);
        this.viewPager.setAdapter(this.pagerAdapter);
        // Keep track of the page on screen
        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float f, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int i) {
                StatusImgActivity.this.position = i;
            }
        });
        // With no extras, position stays 0, the first page. getInt also returns 0 when the key is
        // absent. Example: an extra "image" of 3 opens the fourth path and sets position to 3
        // before any swipe.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int i = extras.getInt("image");
            this.position = i;
            this.viewPager.setCurrentItem(i);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == R.id.action_save) {
            // String.valueOf on a File gives its path, so this decodes imagePaths[position]
            // directly. A null bitmap means the file could not be decoded. In that case nothing is
            // written, and the item still counts as handled.
            Bitmap decodeFile = BitmapFactory.decodeFile(String.valueOf(new File(this.imagePaths[this.position])));
            if (decodeFile == null) {
                return true;
            }
            // The target folder is named after the app and sits at the root of external storage.
            // mkdirs also creates any missing parent folders.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdirs();
            }
            try {
                // The file name is the current time in milliseconds, so each save gets a new name
                // instead of replacing the previous one.
                FileOutputStream fileOutputStream = new FileOutputStream(file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg");
                // Quality 100 is the highest JPEG setting, but the image is decoded and
                // re-encoded, so the saved bytes are not identical to the source file.
                decodeFile.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                Toast.makeText(this, "Save Image Successfully at " + Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), 1).show();
            } catch (IOException e2) {
                // An I/O failure is only printed. No toast is shown, and the menu item still
                // counts as handled.
                e2.printStackTrace();
            }
            return true;
        } else if (itemId != R.id.action_share) {
            // Items other than save and share go to the default handling.
            return super.onOptionsItemSelected(menuItem);
        } else {
            Bitmap decodeFile2 = BitmapFactory.decodeFile(String.valueOf(new File(this.imagePaths[this.position])));
            if (decodeFile2 == null) {
                return true;
            }
            // Share copies go into a share subfolder of the save folder.
            File file2 = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name) + "/share");
            if (!file2.exists()) {
                file2.mkdirs();
            }
            try {
                // The same hidden file name is used for every share, so each share overwrites the
                // previous copy.
                File file3 = new File(file2.getAbsolutePath() + "/.temp_share.jpg");
                FileOutputStream fileOutputStream2 = new FileOutputStream(file2.getAbsolutePath() + "/.temp_share.jpg");
                decodeFile2.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream2);
                fileOutputStream2.flush();
                fileOutputStream2.close();
                // The authority must match a provider declared for the app whose paths cover this
                // folder. Otherwise getUriForFile throws IllegalArgumentException, which this
                // catch does not handle.
                Uri uri = FileProvider.getUriForFile(this, "com.melrono.whatsdelete.provider", file3);
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setType("image/jpeg");
                intent.putExtra("android.intent.extra.STREAM", uri);
                startActivity(Intent.createChooser(intent, "Share image using"));
            } catch (IOException e3) {
                e3.printStackTrace();
            }
            return true;
        }
    }
}
