package com.melrono.whatsdelete.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.melrono.whatsdelete.R;

/**
 * One page of the image pager. It shows the image at the path stored in its arguments under
 * "image".
 */
public class ImageFragment extends Fragment {
    private void bindImage(View view) {
        ImageView imageView = (ImageView) view.findViewById(R.id.photo_view);
        com.bumptech.glide.b_2.u(this).q(o().getString("image")).v0(0.1f).w0(com.bumptech.glide.load.p.f.c_2.h())
                .o0(imageView);
    }

    /**
     * The path is kept in a Bundle under "image", which is the key that bindImage and s0 read
     * back.
     */
    public static ImageFragment newInstance(String str) {
        ImageFragment imageFragment = new ImageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("image", str);
        imageFragment.w1(bundle);
        return imageFragment;
    }

    @Override
    public View s0(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.item_image, viewGroup, false);
        bindImage(inflate);
        // Tags the page view with its path so the view can be matched to its image.
        inflate.setTag(o().getString("image"));
        return inflate;
    }
}
