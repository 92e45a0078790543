/*
 * Lists the .mp4 files in the status folder and shows them in a two-column grid backed by
 * VideoGridAdapter. The folder is scanned each time onCreateView runs, and the adapter receives
 * plain path strings.
 */
package com.melrono.whatsdelete.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.status.ui.adapter.VideoGridAdapter;

import com.melrono.whatsdelete.R;

import java.io.File;
import java.util.ArrayList;

public class VideoListFragment extends Fragment {
    VideoGridAdapter adapter;
    RecyclerView recyclerView;
    ArrayList<String> videoPaths;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_video, viewGroup, false);
        this.recyclerView = (RecyclerView) inflate.findViewById(R.id.rvData);
        this.recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // A new list is made for every view, so a recreated view does not keep old paths.
        this.videoPaths = new ArrayList<>();
        File statusDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/media/com.whatsapp/WhatsApp/Media/.Statuses/");
        // isDirectory is false for a missing folder, and listFiles returns null when the folder
        // cannot be read. In either case videoPaths stays empty.
        if (statusDir.isDirectory()) {
            File[] listFiles = statusDir.listFiles();
            if (listFiles != null) {
                for (int i = 0; i < listFiles.length; i++) {
                    File file = listFiles[i];
                    // The text from the last dot onward must equal ".mp4" exactly, so "clip.MP4"
                    // is skipped.
                    if (file.getAbsolutePath().substring(file.getAbsolutePath().lastIndexOf(".")).equals(".mp4")) {
                        this.videoPaths.add(file.getAbsolutePath());
                    }
                }
            }
        }
        this.adapter = new VideoGridAdapter(this.videoPaths);
        this.recyclerView.setAdapter(this.adapter);
        return inflate;
    }
}
