/*
 * Robolectric tests for the home screen. It fetches a GIF name list and thumbnails from the
 * address in CipherKeys.PART1 and shows them in a grid. A tapped GIF is saved under
 * AppConstants.storageDir in both the gif and video folders. While an item downloads, its loading
 * flag is set. Its type goes from 2 to 1 on success and stays 2 on failure. TestHelp.serve stands
 * up the local server, and waitFor idles the main looper while background work runs. The last test
 * checks that tapping a keypad layout saves it.
 */
package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalratro.mainkeybord.R;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants;
import unnamed.CipherKeys;
import unnamed.GifItem;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    Application app = RuntimeEnvironment.getApplication();
    HttpServer server;

    /**
     * Stops the server and resets PART1, which serve() changed. PART1 is static and would
     * otherwise carry over into other tests.
     */
    @After
    public void stop() {
        if (server != null)
            server.stop(0);
        CipherKeys.PART1 = "";
    }

    @Test
    public void listsOnlineGifsAndSavesATappedOne() throws Exception {
        // One asset is used both as the thumbnail and as the saved file, and its 120 pixel width
        // is what the thumbnail wait checks.
        byte[] gif = app.getAssets().open("gifimage/hello.gif").readAllBytes(); // 120 x 120
        // Only party.gif has a file, under the thumbnail path, and the tap below saves exactly
        // those bytes. thanks.gif has nothing behind it, so its download fails.
        server = TestHelp.serve(Map.of("/GifList.txt", "party.gif\nthanks.gif\n".getBytes("US-ASCII"),
                "/GifThumb/party.gif", gif));
        StartActivity home = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The adapter is created only once the name list has arrived in the background.
        TestHelp.waitFor(() -> home.adapter != null);
        GridView grid = home.findViewById(R.id.gifGrid);
        assertArrayEquals(new String[] { "party.gif", "thanks.gif" },
                new String[] { home.adapter.getGifName(0), home.adapter.getGifName(1) });
        ImageView thumb = grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView1);
        // Drawing the placeholder into a 1 x 1 bitmap starts the image load, and the wait lasts
        // until the 120-wide image replaces it.
        thumb.getDrawable().draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))); // Ion loads on draw
        TestHelp.waitFor(() -> thumb.getDrawable().getIntrinsicWidth() == 120);
        GifItem party = home.items.get(0);
        assertEquals(2, party.type);
        // Stale four-byte files are written first, and the assertions below show they are
        // overwritten rather than reused.
        TestHelp.write(AppConstants.storageDir + "/gif/party.gif", "GIF8"); // left by a failed try
        TestHelp.write(AppConstants.storageDir + "/video/party.gif.mp4", "GIF8");

        // The tap starts the download and sets loading at once, before any data arrives.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals(true, party.loading);
        TestHelp.waitFor(() -> !party.loading);
        assertEquals(1, party.type);
        assertArrayEquals(gif, Files.readAllBytes(new File(AppConstants.storageDir + "/gif/party.gif").toPath()));
        assertArrayEquals(gif, Files.readAllBytes(new File(AppConstants.storageDir + "/video/party.gif.mp4").toPath()));

        GifItem thanks = home.items.get(1); // not on the server
        // The server answers 404, so loading ends with a Download failed toast and type still 2.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        TestHelp.waitFor(() -> !thanks.loading);
        assertEquals(2, thanks.type);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());

        // The fonts button opens FontSetActivity.
        home.findViewById(R.id.btnFonts).performClick();
        assertEquals(FontSetActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineShowsTheToast() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(StartActivity.class).setup();
        // The offline toast is shown from background work, so the test must wait for it.
        TestHelp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please Connect to Internet!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keypadLayoutTapChangesTheKeyboardsLayout() {
        // The keyboard service is created first, so a layout change has a live keyboard to apply
        // to.
        Robolectric.buildService(SimpleIME.class).create();
        KeypadSettingActivity keypad = Robolectric.buildActivity(KeypadSettingActivity.class).setup().get();
        GridView grid = keypad.findViewById(R.id.layoutGrid);
        // The layout grid holds five layouts.
        assertEquals(5, grid.getCount());
        View third = grid.getAdapter().getView(2, null, grid);
        // The third item's button saves index 2 as CurrLayout.
        third.findViewById(R.id.GridItemButton).performClick();
        assertEquals(2, app.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE)
                .getInt("CurrLayout", -1));
    }
}
