/*
 * Presents a web search panel pinned to the top of the screen: the typed query is URL-encoded into
 * a Google search URL, loaded in a WebView, and the panel switches from the search bar to back,
 * forward, refresh and close controls. AppConstants.isSearchOpen is set true in onCreate and false
 * on done, close, final back, pause and destroy. The WebView and the current activity are
 * published as public statics. Back walks the page history first and closes the screen, hiding the
 * soft keyboard, only when no history is left; a progress dialog covers each load until it
 * finishes or fails.
 */
package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalratro.mainkeybord.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import unnamed.AppConstants;
import unnamed.NetworkChecker2;
import unnamed.SearchWebViewClient;

public class SearchActivity extends Activity {

    EditText searchInput;
    Button searchButton;
    /**
     * Holds the WebView of the most recently created instance; a later SearchActivity overwrites
     * it.
     */
    public static WebView webView;
    /**
     * Set in onCreate and cleared only in the closing branch of onBackPressed.
     */
    public static Activity currentActivity = null;

    ImageButton previousButton, nextButton, refreshButton, closeButton;
    RelativeLayout searchLayout;
    LinearLayout navigationLayout;

    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_search);

        try {

            AdRequest adRequest = new AdRequest.Builder().build();

            AdView adView = (AdView) findViewById(R.id.adView);
            adView.loadAd(adRequest);

        } catch (Exception e) {
        }

        // Asks for the soft keyboard to be shown when the window opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        WindowManager.LayoutParams params = getWindow().getAttributes();

        // Top gravity and full width are written into the window's attribute object.
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        AppConstants.isSearchOpen = true;
        currentActivity = this;
        // Must run before any load, since loadSearchUrl toggles the two layouts this method looks
        // up.
        initNavigationButtons();
        searchInput = (EditText)findViewById(R.id.editText1);


        Button doneBtn = (Button) findViewById(R.id.DoneBtn);

        doneBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AppConstants.isSearchOpen = false;


                finish();

                // toggleSoftInput flips the keyboard's current visibility rather than setting a
                // fixed state.
                InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                imeManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


            }
        });

        webView = (WebView) findViewById(R.id.webView);
        webView.setWebViewClient(new SearchWebViewClient(getApplicationContext()));
        searchButton = (Button) findViewById(R.id.button1);
        searchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example the query "a b" is sent as q=a%20b, since Uri.encode escapes spaces
                // as %20.
                String url = "http://www.google.co.in/search?hl=en&ie=UTF-8&q="
                        + Uri.encode(searchInput.getText().toString());


                loadSearchUrl(url);

            }
        });

        // Both page finish and load error close the progress dialog, so a failed load does not
        // leave it up.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                hideProgress();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                hideProgress();
            }

        });

        progressDialog = new ProgressDialog(SearchActivity.this,
                AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage("Please Wait...");
        // Cancelable, so back can dismiss the dialog while a page loads.
        progressDialog.setCancelable(true);

    }

    /**
     * Starts in search mode, with the search bar shown and the navigation bar hidden.
     */
    private void initNavigationButtons() {

        previousButton = (ImageButton) findViewById(R.id.btnprevious);
        nextButton = (ImageButton) findViewById(R.id.btnnext);
        refreshButton = (ImageButton) findViewById(R.id.btnrefresh);
        closeButton = (ImageButton) findViewById(R.id.btnclose);

        searchLayout = (RelativeLayout) findViewById(R.id.searchLay);
        navigationLayout = (LinearLayout) findViewById(R.id.navigationLay);

        searchLayout.setVisibility(View.VISIBLE);

        navigationLayout.setVisibility(View.GONE);

        previousButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no history left, previous returns to the search bar and clears the
                // WebView's cache and history before hiding it, so the next search starts empty.
                if (webView.canGoBack())

                    webView.goBack();
                else {

                    searchLayout.setVisibility(View.VISIBLE);

                    navigationLayout.setVisibility(View.GONE);
                    webView.clearCache(true);
                    webView.clearHistory();
                    webView.setVisibility(View.GONE);

                }
            }
        });

        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (webView.canGoForward())
                    webView.goForward();
            }
        });

        refreshButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Reloads the current page through loadSearchUrl, which re-checks the
                    // connection; with no page loaded getUrl returns null and the resulting
                    // exception is swallowed.
                    String url = webView.getUrl().toString();

                    loadSearchUrl(url);
                } catch (Exception e) {
                }
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AppConstants.isSearchOpen = false;

                finish();

                InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                imeManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

            }
        });
    }

    /**
     * Any exception from showing the dialog is ignored.
     */
    public void showProgress() {
        try {
            progressDialog.show();
        } catch (Exception e) {
        }
    }

    public void hideProgress() {
        try {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Offline, only a toast appears and the layout and page stay as they are; online, images and
     * JavaScript are enabled before the load and the panel switches to navigation mode.
     */
    public void loadSearchUrl(String url) {

        if (NetworkChecker2.getInstance(getApplicationContext())
                .isConnected(getApplicationContext())) {

            webView.setVisibility(View.VISIBLE);

            showProgress();

            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            webView.loadUrl(url);

            searchLayout.setVisibility(View.GONE);

            navigationLayout.setVisibility(View.VISIBLE);

        } else {
            Toast.makeText(getApplicationContext(),
                    "Please Connect to Internet!", Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onDestroy() {
        AppConstants.isSearchOpen = false;
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Leaving the screen runs the back logic: with page history it only steps back one page,
        // otherwise it clears the flags, hides the keyboard and finishes.
        onBackPressed();
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack())
            webView.goBack();
        else {

            AppConstants.isSearchOpen = false;
            currentActivity = null;

            InputMethodManager imeManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The search field's window token identifies the window whose keyboard is hidden.
            imeManager.hideSoftInputFromWindow(
                    searchInput.getWindowToken(), 0);


            finish();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        Log.d("FINISH", "FOCUS = " + hasFocus);

    }

    @SuppressLint("NewApi")
    @Override
    protected void onPause() {
        // onCreate is the only place that sets the flag true, so after a pause and resume it stays
        // false.
        AppConstants.isSearchOpen = false;
        super.onPause();

    }

}
