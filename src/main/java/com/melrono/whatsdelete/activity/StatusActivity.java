/*
 * Hosts the status browser: a toolbar with a back arrow, a banner ad in the footer, and a tab
 * strip above a ViewPager with two pages, images and then videos. TabPagerAdapter keeps fragments
 * and titles in parallel lists. setupWithViewPager reads those titles to label the tabs.
 */
package com.melrono.whatsdelete.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melrono.whatsdelete.R;
import com.melrono.whatsdelete.utils.AppUtils;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class StatusActivity extends AppCompatActivity {
    TabLayout tabLayout;
    ViewPager viewPager;

    private AdView adView;

    /**
     * The order of the addFragment calls sets the page order: index 0 is the image list and index
     * 1 is the video list.
     */
    private void setupViewPager(ViewPager viewPager2) {
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        tabPagerAdapter.addFragment(new ImageListFragment(), "Image");
        tabPagerAdapter.addFragment(new VideoListFragment(), "Video");
        viewPager2.setAdapter(tabPagerAdapter);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_story);
        Toolbar toolbar = (Toolbar) findViewById(R.id.strtoolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar only because setSupportActionBar ran on the
        // line before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatusActivity.this.onBackPressed();
            }
        });
        // The banner takes its placement id from the banner_home_footer string resource and is 50
        // dp high. It is attached to the footer container first, and then loadAd requests its
        // content.
        this.adView = new AdView(this, getResources().getString(R.string.banner_home_footer), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.banner_container)).addView(this.adView);
        this.adView.loadAd();
        AppUtils.init(null);
        this.tabLayout = (TabLayout) findViewById(R.id.tabs);
        this.tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        this.viewPager = (ViewPager) findViewById(R.id.viewPager);
        setupViewPager(this.viewPager);
        // The pager already has its adapter at this point, and setupWithViewPager builds one tab
        // per page from getPageTitle.
        this.tabLayout.setupWithViewPager(this.viewPager);
    }

    /**
     * addFragment grows fragmentList and titleList together, so index i in one list matches index
     * i in the other. getCount reads only the fragment list.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return this.fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int i2) {
            // A position beyond the pages that were added throws IndexOutOfBoundsException from
            // the list.
            return this.titleList.get(i2);
        }

        @Override
        public Fragment getItem(int i2) {
            return this.fragmentList.get(i2);
        }

        public void addFragment(Fragment fragment, String str) {
            this.fragmentList.add(fragment);
            this.titleList.add(str);
        }
    }
}
