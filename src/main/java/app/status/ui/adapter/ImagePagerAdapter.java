/*
 * Gives a ViewPager one ImageFragment per path: the page count is the array length and page n is
 * built from imagePaths[n], so a page index matches a grid position when the array passed is
 * ImageGridAdapter.imagePaths.
 */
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

    public ImagePagerAdapter(FragmentManager fragmentManager, String[] imagePaths) {
        super(fragmentManager);
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return this.imagePaths.length;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions below getCount, so the index stays inside the array.
        return ImageFragment.newInstance(this.imagePaths[position]);
    }
}
