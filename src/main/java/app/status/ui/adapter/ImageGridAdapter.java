/*
 * Feeds image cells to a RecyclerView grid: each bound cell has Glide load its file into the
 * inflated ImageView, and a tap starts StatusImgActivity with the cell's position as the "image"
 * extra. The constructor copies each item's path into the static imagePaths array in list order,
 * so a grid position indexes the same image there for the viewer.
 */
package app.status.ui.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.status.ui.model.ImageItem;

import com.bumptech.glide.Glide;
import com.melrono.whatsdelete.R;
import com.melrono.whatsdelete.activity.StatusImgActivity;

import java.util.ArrayList;

/**
 * Grid of image cells. The paths of the last list it was given are published in imagePaths, in
 * grid order, for the image pager; a tap opens the pager on the tapped cell's index.
 */
public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static and rebuilt by every new adapter, so it holds the paths of the most recently
     * constructed grid.
     */
    public static String[] imagePaths;
    private final ArrayList<ImageItem> imageItems;

    public ImageGridAdapter(ArrayList<ImageItem> imageItems) {
        this.imageItems = imageItems;
        // Sized to the list at construction; items added to the list afterwards get no entry here.
        imagePaths = new String[imageItems.size()];
        for (int i = 0; i < imagePaths.length; i++) {
            imagePaths[i] = imageItems.get(i).getPath();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_grid, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The item_grid root is used as the ImageView itself, so this cast fails if that layout's
        // root is anything else.
        ImageView imageView = (ImageView) viewHolder.itemView;
        Glide.with(imageView).load(this.imageItems.get(position).getPath()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the bound position, e.g. tapping the second cell sends 1, which indexes
                // imagePaths[1].
                view.getContext().startActivity(new Intent(view.getContext(), StatusImgActivity.class).putExtra("image", position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.imageItems.size();
    }
}
