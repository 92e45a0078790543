package app.status.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melrono.whatsdelete.activity.ImageFragment;

/**
 * One ImageFragment page per image path, in the order of the paths.
 */
public class ImagePagerAdapter extends FragmentPagerAdapter {
    private final String[] imagePaths;

    public ImagePagerAdapter(FragmentManager fragmentManager, String[] strArr) {
        super(fragmentManager);
        this.imagePaths = strArr;
    }

    @Override
    public int getCount() {
        return this.imagePaths.length;
    }

    @Override
    public Fragment getItem(int i2) {
        return ImageFragment.newInstance(this.imagePaths[i2]);
    }
}
