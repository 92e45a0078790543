/*
 * Lists the .jpg files in the status folder on external storage and shows them in a two-column
 * grid. onCreateView calls loadImages to fill imageItems, then hands that list to
 * ImageGridAdapter. The grid therefore holds what the folder contained when the view was created,
 * and nothing here reads the folder again afterward.
 */
package com.melrono.whatsdelete.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.status.ui.adapter.ImageGridAdapter;
import app.status.ui.model.ImageItem;

import com.melrono.whatsdelete.R;

import java.io.File;
import java.util.ArrayList;

public class ImageListFragment extends Fragment {
    ImageGridAdapter adapter;
    ArrayList<ImageItem> imageItems;
    RecyclerView recyclerView;
    File[] files;
    File mediaDir;
    /**
     * Absolute path to the status media folder, built once when the fragment object is
     * constructed.
     */
    File statusDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/");

    public void loadImages() {
        // "mounted" is the value of Environment.MEDIA_MOUNTED. If storage is not mounted, mediaDir
        // is not set here, so on a first load it stays null and the list below stays empty.
        if (Environment.getExternalStorageState().equals("mounted")) {
            this.mediaDir = new File(this.statusDir + File.separator);
        } else {
            Toast.makeText(getActivity(), "Error! No SDCARD Found!", 1).show();
        }
        // A new list is made on every call, so a missing or empty folder gives an empty grid
        // rather than old items.
        this.imageItems = new ArrayList<>();
        // listFiles returns null when the folder cannot be read, so the result is assigned and
        // checked inside the condition before the loop uses files.
        if (this.mediaDir != null && this.mediaDir.isDirectory() && (this.files = this.mediaDir.listFiles()) != null) {
            for (int i = 0; i < this.files.length; i++) {
                String absolutePath = this.files[i].getAbsolutePath();
                // Only names ending exactly in lowercase ".jpg" are kept, so ".JPG" and ".jpeg"
                // files are skipped. Each item holds only the absolute path.
                if (this.files[i].getName().endsWith(".jpg")) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setPath(absolutePath);
                    this.imageItems.add(imageItem);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_pic, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.rvData);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        loadImages();
        this.adapter = new ImageGridAdapter(this.imageItems);
        this.recyclerView.setAdapter(this.adapter);
        return inflate;
    }
}
