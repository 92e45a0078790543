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
    public static String[] imagePaths;
    private final ArrayList<ImageItem> imageItems;

    public ImageGridAdapter(ArrayList<ImageItem> arrayList) {
        this.imageItems = arrayList;
        imagePaths = new String[arrayList.size()];
        for (int i = 0; i < imagePaths.length; i++) {
            imagePaths[i] = arrayList.get(i).getPath();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_grid, viewGroup, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        ImageView imageView = (ImageView) viewHolder.itemView;
        Glide.with(imageView).load(this.imageItems.get(i).getPath()).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.getContext().startActivity(new Intent(view.getContext(), StatusImgActivity.class).putExtra("image", i));
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.imageItems.size();
    }
}
