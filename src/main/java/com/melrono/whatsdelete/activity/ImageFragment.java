/*
 * Shows one image at full size. newInstance stores the image path in the fragment's arguments.
 * onCreateView inflates the page layout, has Glide load that path into it, and tags the view with
 * the same path.
 */
package com.melrono.whatsdelete.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.melrono.whatsdelete.R;

public class ImageFragment extends Fragment {
    private void bindImage(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.photo_view);
        // Glide first shows a thumbnail at a tenth of full size and then cross-fades to the full
        // image. The load is tied to this fragment's lifecycle. The path comes from the arguments
        // that newInstance sets, so the fragment is meant to be created through newInstance.
        Glide.with(this).load(getArguments().getString("image")).thumbnail(0.1f).transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * The path is kept in a Bundle under "image", which is the key that bindImage and onCreateView read
     * back.
     */
    public static ImageFragment newInstance(String str) {
        ImageFragment imageFragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("image", str);
        imageFragment.setArguments(bundle);
        return imageFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.item_image, viewGroup, false);
        bindImage(inflate);
        // The tag and the image come from the same argument, so a view's tag always names the file
        // it shows.
        inflate.setTag(getArguments().getString("image"));
        return inflate;
    }
}
