/*
 * Robolectric test of the font screen against a local HTTP server that serves only Serif.ttf. It
 * picks a free font and checks the saved CurrFontStyle. It then opens the online list, fails to
 * download Mono and confirms the list is unchanged, and downloads Serif. It picks Serif and checks
 * the saved index. Finally it reopens the screen to confirm the saved font is restored into
 * AppConstants.currentFontStyle.
 */
package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;

import com.dalratro.mainkeybord.R;
import com.sun.net.httpserver.HttpServer;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConstants;
import unnamed.CipherKeys;
import unnamed.FontAdapter;

@RunWith(RobolectricTestRunner.class)
public class FontSetActivityTest {

    @Test
    public void picksAFreeFontThenADownloadedOne() throws Exception {
        // A real asset font supplies the served bytes.
        byte[] font = Files.readAllBytes(Paths.get("src/main/assets/fonts/DejaVuSans-ExtraLight.ttf"));
        HttpServer server = TestHelp.serve(Map.of("/Fonts/Serif.ttf", font));
        try {
            FontSetActivity fonts = Robolectric.buildActivity(FontSetActivity.class).setup().get();
            SharedPreferences prefs = fonts.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
            ListView list = fonts.findViewById(R.id.fontList);
            FontAdapter free = (FontAdapter) list.getAdapter();
            assertEquals("Default", free.getFontName(0));
            // Free fonts take the first entries of fontPaths, so the path's index is also its
            // position in the free list.
            int mine = AppConstants.fontPaths.indexOf("fonts/DejaVuSans-ExtraLight.ttf");
            assertEquals("DejaVuSans-ExtraLight", free.getFontName(mine));
            // The count includes "Default".
            assertEquals(free.getCount(), fonts.freeFontCount);
            free.getView(mine, null, list).performClick();
            // The index saved is the font's index in fontPaths.
            assertEquals(mine, prefs.getInt("CurrFontStyle", -1));

            fonts.findViewById(R.id.btnOnline).performClick();
            FontAdapter online = (FontAdapter) list.getAdapter();
            // Nothing has been downloaded yet, so the list holds only "Name:online" entries, with
            // Serif first and Mono second.
            assertEquals("Serif:online", online.getFontName(0));
            online.getView(1, null, list).performClick(); // Mono: not on the server
            TestHelp.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // A failed download leaves the list as it was.
            assertEquals("Mono:online", ((FontAdapter) list.getAdapter()).getFontName(1));

            online.getView(0, null, list).performClick();
            // Only a successful download replaces the adapter, so waiting for a new adapter waits
            // for the whole download.
            TestHelp.waitFor(() -> list.getAdapter() != online);
            FontAdapter downloaded = (FontAdapter) list.getAdapter();
            // A downloaded font is listed by its file name, ahead of the fonts still online.
            assertEquals("Serif.ttf", downloaded.getFontName(0));
            assertEquals("Mono:online", downloaded.getFontName(1));
            downloaded.getView(0, null, list).performClick();
            // The first downloaded font is expected to save the index just past all free and
            // system fonts.
            assertEquals(fonts.freeFontCount + fonts.systemFontCount, prefs.getInt("CurrFontStyle", -1));

            // The saved font is the one checked on opening.
            AppConstants.currentFontStyle = 0;
            // Opening a new font screen is expected to restore the saved index, overwriting the 0
            // set above.
            Robolectric.buildActivity(FontSetActivity.class).setup();
            assertEquals(fonts.freeFontCount + fonts.systemFontCount, AppConstants.currentFontStyle);
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running.
            server.stop(0);
            CipherKeys.PART1 = "";
        }
    }
}
