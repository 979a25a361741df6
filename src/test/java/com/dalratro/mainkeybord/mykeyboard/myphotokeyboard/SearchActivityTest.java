/*
 * Robolectric tests for the web search screen. A query typed into editText1 and sent with button1
 * is URL-encoded into an address loaded in the static SearchActivity.webView. Loading swaps the
 * search bar for the navigation bar and shows a progress dialog until the page finishes. Back and
 * previous walk the page history before returning to the search bar. Close finishes the screen and
 * clears AppConstants.isSearchOpen. With no active network, only a toast appears.
 */
package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;

import com.dalratro.mainkeybord.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Builds the activity, checks that creating it set AppConstants.isSearchOpen, then types the
     * query and presses the search button.
     */
    private SearchActivity search(String query) {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(AppConstants.isSearchOpen);
        ((EditText) activity.findViewById(R.id.editText1)).setText(query);
        activity.findViewById(R.id.button1).performClick();
        return activity;
    }

    private static int visibility(SearchActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void searchOnlineLoadsThePageAndSwapsTheBars() {
        SearchActivity activity = search("red pandas & co");
        ShadowWebView web = shadowOf(SearchActivity.webView);
        // The space becomes %20 and the ampersand becomes %26, so the query stays one q parameter.
        // Only the end of the address is checked.
        assertTrue(web.getLastLoadedUrl().endsWith("&q=red%20pandas%20%26%20co"));
        assertEquals(View.GONE, visibility(activity, R.id.searchLay));
        assertEquals(View.VISIBLE, visibility(activity, R.id.navigationLay));
        assertTrue(activity.progressDialog.isShowing());
        // The page-finished callback is called by hand, since nothing really loads here. It
        // dismisses the progress dialog.
        web.getWebViewClient().onPageFinished(SearchActivity.webView, web.getLastLoadedUrl());
        assertFalse(activity.progressDialog.isShowing());

        // Back steps through the page history first.
        web.setCanGoBack(true);
        // With history available, back steps the web view back once and leaves the activity open.
        activity.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(activity.isFinishing());

        // Previous at the start of the history returns to the search bar.
        web.setCanGoBack(false);
        // With no history left, previous brings the search bar back and hides the navigation bar.
        activity.findViewById(R.id.btnprevious).performClick();
        assertEquals(View.VISIBLE, visibility(activity, R.id.searchLay));
        assertEquals(View.GONE, visibility(activity, R.id.navigationLay));

        activity.findViewById(R.id.btnclose).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(AppConstants.isSearchOpen);
    }

    @Test
    public void searchOfflineOnlyShowsTheToast() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the activity treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SearchActivity activity = search("red pandas");
        assertEquals("Please Connect to Internet!", ShadowToast.getTextOfLatestToast());
        // No address reaches the web view, and the bars stay in the search state.
        assertNull(shadowOf(SearchActivity.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, visibility(activity, R.id.searchLay));
        assertEquals(View.GONE, visibility(activity, R.id.navigationLay));
    }
}
