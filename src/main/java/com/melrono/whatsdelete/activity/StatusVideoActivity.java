/*
 * Plays one video from the path in the "video" intent extra and offers the same save and share
 * menu as the image viewer. Saving copies the file byte for byte into a folder named after the
 * app. Sharing hands out a FileProvider URI for the original file.
 */
package com.melrono.whatsdelete.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.melrono.whatsdelete.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class StatusVideoActivity extends AppCompatActivity {
    /**
     * Kept in a field because the save and share actions read the same path after onCreate.
     */
    String videoPath;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video);
        Toolbar toolbar = (Toolbar) findViewById(R.id.vidtoolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatusVideoActivity.this.onBackPressed();
            }
        });
        VideoView videoView = (VideoView) findViewById(R.id.vdView);
        if (getIntent().hasExtra("video")) {
            this.videoPath = getIntent().getStringExtra("video");
        }
        Uri parse = Uri.parse(this.videoPath);
        // MediaController provides play, pause and seek controls. Playback starts as soon as the
        // activity is created.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(parse);
        videoView.start();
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
            FileChannel fileChannel = null;
            // Same target folder as saved images, created along with any missing parents.
            File file = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name));
            if (!file.exists()) {
                file.mkdirs();
            }
            FileChannel fileChannel2 = null;
            try {
                // transferFrom copies from position 0 for the source's full size without decoding,
                // so the saved .mp4 matches the source bytes. The name is the current time in
                // milliseconds.
                fileChannel2 = new FileInputStream(this.videoPath).getChannel();
                fileChannel = new FileOutputStream(file.getAbsolutePath() + "/" + System.currentTimeMillis() + ".mp4").getChannel();
                fileChannel.transferFrom(fileChannel2, 0, fileChannel2.size());
                // These closes run on success, and finally closes the channels again. Closing an
                // already closed FileChannel has no effect.
                fileChannel2.close();
                fileChannel.close();
                Toast.makeText(this, "Save Video Successfully at " + Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name), 1).show();
            } catch (IOException e2) {
                // On error only the log entry is written. No toast appears, and the item still
                // counts as handled.
                Log.e("StatusVideoActivity", "IOException occurred.", e2);
            } finally {
                // Close what was opened, also after an I/O error
                if (fileChannel2 != null) {
                    try {
                        fileChannel2.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
                if (fileChannel != null) {
                    try {
                        fileChannel.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
            }
            return true;
        } else if (itemId != R.id.action_share) {
            return super.onOptionsItemSelected(menuItem);
        } else {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("video/*");
            // Unlike the image screen, this shares the original file through the provider and writes no
            // copy first.
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(this, "com.melrono.whatsdelete.provider", new File(this.videoPath)));
            startActivity(Intent.createChooser(intent, "Share video using"));
            return true;
        }
    }
}
