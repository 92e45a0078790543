/*
 * Drives the app end to end under Robolectric: before each test it writes two JPEGs, one MP4 and
 * one text file into the status folder on mounted emulated storage, then starts the launcher
 * activity and works through its grids, viewer and player. Helpers chain in a fixed order: start
 * launches and idles the main activity, grid finds a tab's RecyclerView, tap clicks a cell and
 * captures the started intent, and launch turns that intent into the next activity. Results are
 * checked through Robolectric shadows for started intents and toasts, and through files the app
 * writes under appDir.
 */
package com.melrono.whatsdelete.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.status.ui.adapter.ImageGridAdapter;

import com.facebook.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.melrono.whatsdelete.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Each job of shared/JOBS.md, run from the launcher activity on files that the test makes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JobsTest {
    /**
     * The folder both grids read; each test gets a fresh storage root, so it is recreated in
     * makeStatuses.
     */
    File statusDir = new File(Environment.getExternalStorageDirectory(), "Android/media/com.whatsapp/WhatsApp/Media/.Statuses");
    /**
     * Where save and share write their files; tests find results here with onlyFile.
     */
    File appDir = new File(Environment.getExternalStorageDirectory(), "Status Gallery");
    /**
     * The single video; its absolute path is what the grid should send and the player should load.
     */
    File video = new File(statusDir, "c.mp4");

    @Before
    public void makeStatuses() throws Exception {
        // Set first in every run, because imageTabWithoutStorageToastsAndStaysEmpty overrides it
        // with a removed state afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // FileProvider keeps its roots in a static cache, but each test has its own storage folder.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        statusDir.mkdirs();
        // The widths 40 and 60 differ so a saved copy's width shows which of the two images was
        // written.
        image("a.jpg", 40);
        image("b.jpg", 60);
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p', 9, 8, 7});
        // A file ending in neither .jpg nor .mp4, so the counts of 2 images and 1 video prove the
        // grids filter by suffix.
        Files.write(new File(statusDir, "d.txt").toPath(), new byte[] {1});
    }

    void image(String name, int width) throws Exception {
        try (FileOutputStream out = new FileOutputStream(new File(statusDir, name))) {
            // A blank 30-pixel-high bitmap is enough, as the tests compare only decoded widths.
            Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    static Activity launch(Intent intent) throws Exception {
        // Instantiates the activity class named in the intent's component, and setup runs it
        // through create, start and resume.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Runs work posted to the main looper, such as fragment transactions and adapter binding,
        // so views are ready when this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static StatusActivity start() throws Exception {
        // Uses the package's launch intent, so the test reaches whatever activity the manifest
        // marks as launcher, cast to StatusActivity.
        return (StatusActivity) launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.melrono.whatsdelete"));
    }

    static RecyclerView grid(StatusActivity activity, Class<? extends Fragment> type) {
        // Returns the list of the first fragment of the requested type; only fragments already
        // attached to the manager are searched.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.rvData);
            }
        }
        // Fails the test rather than returning null when no such fragment is attached.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the cell at the given position and returns the intent that the tap started. */
    static Intent tap(RecyclerView grid, int position) {
        // The cell must already be laid out, since findViewHolderForAdapterPosition returns a
        // holder only for bound positions.
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Reads from the application's shadow, because the adapter starts the activity through the
        // cell's context.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Clicks every ImageButton in the toolbar, which covers the navigation up button, then reports
     * whether that made the activity finish.
     */
    static boolean upGoesBack(Activity activity, int toolbarId) {
        Toolbar toolbar = activity.findViewById(toolbarId);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        return activity.isFinishing();
    }

    static Intent menu(Activity activity, int toolbarId, int itemId) {
        ((Toolbar) activity.findViewById(toolbarId)).getMenu().performIdentifierAction(itemId, 0);
        // Returns null when the menu action started no activity, as for save.
        return shadowOf(activity).getNextStartedActivity();
    }

    StatusImgActivity openImage(int position) throws Exception {
        Intent intent = tap(grid(start(), ImageListFragment.class), position);
        // The grid sends the tapped position as an int extra; -1 means the extra was absent.
        assertEquals(position, intent.getIntExtra("image", -1));
        return (StatusImgActivity) launch(intent);
    }

    StatusVideoActivity openVideo() throws Exception {
        Intent intent = tap(grid(start(), VideoListFragment.class), 0);
        // The video grid sends the absolute path, not an index.
        assertEquals(video.getAbsolutePath(), intent.getStringExtra("video"));
        return (StatusVideoActivity) launch(intent);
    }

    static File onlyFile(File dir, String suffix) {
        // Asserting exactly one match also shows that a single save writes a single file.
        File[] files = dir.listFiles((d, name) -> name.endsWith(suffix));
        assertEquals(1, files.length);
        return files[0];
    }

    @Test
    public void startShowsToolbarBannerAndTwoTabs() throws Exception {
        StatusActivity activity = start();
        ActionBar actionBar = activity.getSupportActionBar();
        // Checks the up-arrow flag bit in the action bar's display options.
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The banner container's first child must be an ad view.
        assertTrue(activity.<ViewGroup>findViewById(R.id.banner_container).getChildAt(0) instanceof AdView);
        TabLayout tabs = activity.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Image", tabs.getTabAt(0).getText());
        assertEquals("Video", tabs.getTabAt(1).getText());
        assertTrue(upGoesBack(activity, R.id.strtoolbar));
    }

    @Test
    public void imageTabShowsOnlyJpgFilesInTwoColumns() throws Exception {
        RecyclerView grid = grid(start(), ImageListFragment.class);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getAdapter().getItemCount());
        // Cloned before sorting so the shared static array keeps its grid order; sorting makes the
        // check independent of file listing order.
        String[] paths = ImageGridAdapter.imagePaths.clone();
        Arrays.sort(paths);
        assertArrayEquals(new String[] {new File(statusDir, "a.jpg").getPath(), new File(statusDir, "b.jpg").getPath()}, paths);
    }

    @Test
    public void imageTabWithoutStorageToastsAndStaysEmpty() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        RecyclerView grid = grid(start(), ImageListFragment.class);
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void withoutStatusFolderBothGridsStayEmpty() throws Exception {
        // The files go first because File.delete does not remove a non-empty folder.
        for (File file : statusDir.listFiles()) {
            file.delete();
        }
        statusDir.delete();
        StatusActivity activity = start();
        assertEquals(0, grid(activity, ImageListFragment.class).getAdapter().getItemCount());
        assertEquals(0, grid(activity, VideoListFragment.class).getAdapter().getItemCount());
    }

    @Test
    public void videoTabShowsOnlyMp4FilesInTwoColumns() throws Exception {
        RecyclerView grid = grid(start(), VideoListFragment.class);
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void tappedImageOpensViewerOnThatPage() throws Exception {
        StatusImgActivity viewer = openImage(1);
        ViewPager slider = viewer.findViewById(R.id.slider);
        // The viewer opens on the tapped index, here 1, rather than on page 0.
        assertEquals(1, slider.getCurrentItem());
        // Pages are looked up by tag, which must equal their image path.
        View page = slider.findViewWithTag(ImageGridAdapter.imagePaths[1]);
        assertTrue(page.isShown());
        assertTrue(upGoesBack(viewer, R.id.pictoolbar));
    }

    @Test
    public void saveWritesTheImageOnScreen() throws Exception {
        StatusImgActivity viewer = openImage(1);
        menu(viewer, R.id.pictoolbar, R.id.action_save);
        // Compares widths, 40 or 60, so the file saved is the one shown on page 1.
        assertEquals(BitmapFactory.decodeFile(ImageGridAdapter.imagePaths[1]).getWidth(), BitmapFactory.decodeFile(onlyFile(appDir, ".jpg").getPath()).getWidth());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Save Image Successfully at "));
        // Removing the source and saving again must add no toast, so the count stays at the one
        // from the first save.
        new File(ImageGridAdapter.imagePaths[1]).delete();
        menu(viewer, R.id.pictoolbar, R.id.action_save);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void saveAfterSwipeWritesThePageSwipedTo() throws Exception {
        StatusImgActivity viewer = openImage(1);
        ((ViewPager) viewer.findViewById(R.id.slider)).setCurrentItem(0);
        menu(viewer, R.id.pictoolbar, R.id.action_save);
        assertEquals(BitmapFactory.decodeFile(ImageGridAdapter.imagePaths[0]).getWidth(), BitmapFactory.decodeFile(onlyFile(appDir, ".jpg").getPath()).getWidth());
    }

    @Test
    public void shareImageSendsTheProvidersUri() throws Exception {
        Intent chooser = menu(openImage(0), R.id.pictoolbar, R.id.action_share);
        // Sharing first writes a temporary copy under appDir/share, which the provider URI then
        // points at.
        assertTrue(new File(appDir, "share/.temp_share.jpg").isFile());
        assertEquals("Share image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content scheme with the app's provider authority means a FileProvider URI is shared,
        // not a file path.
        assertEquals("content", uri.getScheme());
        assertEquals("com.melrono.whatsdelete.provider", uri.getAuthority());
    }

    @Test
    public void tappedVideoPlays() throws Exception {
        StatusVideoActivity player = openVideo();
        VideoView videoView = player.findViewById(R.id.vdView);
        assertEquals(video.getAbsolutePath(), shadowOf(videoView).getVideoURIString());
        // A non-null controller field shows the player attached playback controls to the view.
        assertNotNull(ReflectionHelpers.getField(videoView, "mMediaController"));
        assertTrue(videoView.isPlaying());
        assertTrue(upGoesBack(player, R.id.vidtoolbar));
    }

    @Test
    public void saveCopiesTheVideo() throws Exception {
        StatusVideoActivity player = openVideo();
        menu(player, R.id.vidtoolbar, R.id.action_save);
        // Saved bytes must equal the source bytes exactly, since the video is copied, not
        // re-encoded.
        assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(onlyFile(appDir, ".mp4").toPath()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Save Video Successfully at "));
        video.delete();
        menu(player, R.id.vidtoolbar, R.id.action_save);
        // After the source is deleted a second save adds no toast, leaving the count at one.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void shareVideoSendsTheProvidersUri() throws Exception {
        Intent chooser = menu(openVideo(), R.id.vidtoolbar, R.id.action_share);
        assertEquals("Share video using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.melrono.whatsdelete.provider", uri.getAuthority());
        // Reading through the content resolver proves the provider serves the video's own bytes.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(video.toPath()), in.readAllBytes());
        }
    }
}
