/*
 * Feeds video cells to a RecyclerView grid from a list of file paths: each bound cell has Glide
 * load its video path into the cell's ImageView as a still frame, and a tap starts
 * StatusVideoActivity with that path as the "video" extra. Unlike the image grid it keeps no
 * static state, and the player receives the path itself rather than an index.
 */
package app.status.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrono.whatsdelete.R;
import com.melrono.whatsdelete.activity.StatusVideoActivity;

import java.util.ArrayList;

/**
 * Grid of video cells, each showing a frame of its video; a tap plays the video.
 */
public class VideoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final ArrayList<String> videoPaths;

    public VideoGridAdapter(ArrayList<String> videoPaths) {
        this.videoPaths = videoPaths;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The item_grid root is used as the ImageView itself, so this cast fails if that layout's
        // root is anything else.
        ImageView imageView = (ImageView) viewHolder.itemView;
        // Read once per bind and captured by the listener, so a tap sends the path this cell was
        // bound with.
        final String videoPath = this.videoPaths.get(position);
        Glide.with(imageView).load(videoPath).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(view.getContext(), StatusVideoActivity.class).putExtra("video", videoPath));
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.videoPaths.size();
    }
}
