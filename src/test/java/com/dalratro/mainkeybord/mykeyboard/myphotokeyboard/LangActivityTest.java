/*
 * Robolectric tests for the language picker. Tapping a language row saves it as the current and
 * the selected language in shared preferences and rebuilds the running keyboard with that
 * language's letter order. The done button then loads that language's word file into
 * AppConstants.wordList in the background. The first test creates the keyboard service before the
 * activity, so a live keyboard view exists to be switched. The second clears SimpleIME.instance to
 * act as if another keyboard were in use, then drives the settings popup and checks what each row
 * starts.
 */
package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalratro.mainkeybord.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class LangActivityTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void choosingGermanLoadsItsWordsAndSwitchesTheKeyboard() throws Exception {
        SharedPreferences prefs = app.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);
        // Language 1 starts the keyboard on AZERTY, so the QWERTY check after the tap shows that
        // the tap really switched the keyboard.
        prefs.edit().putInt("CurrLang", 1).commit();
        SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
        View input = ime.onCreateInputView();
        // The input view stacks the suggestion grid, the keys and the GIF grid, so child 1 is the
        // keyboard.
        KeyboardView keys = (KeyboardView) ((ViewGroup) input).getChildAt(1);
        assertEquals("a", keys.getKeyboard().getKeys().get(0).label); // AZERTY
        // The word file must exist before done is tapped. It holds two words, which is what the
        // wait at the end counts.
        TestHelp.write(app.getFilesDir() + "/dictionaries/German.txt", "Hallo\nHaus\n");

        LangActivity activity = Robolectric.buildActivity(LangActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listlang);
        // The list shows 52 language names, and German sits at index 14, the row used below.
        assertEquals(52, list.getCount()); // every name of loadLanguages
        // The adapter builds a row without a recycled view, so the text is read straight from the
        // new row.
        View german = list.getAdapter().getView(14, null, list);
        assertEquals("German", ((TextView) german.findViewById(R.id.textlang)).getText());
        // One tap saves index 14 under both CurrLang and SelectLang, saves the name as
        // SelectLangName, and swaps the live keyboard's layout.
        german.performClick();
        // A fresh view for index 14 carries the selected background, so the selection is kept by
        // the adapter and not only by the view that was tapped.
        assertEquals(R.drawable.patti_bg_selected, shadowOf(list.getAdapter().getView(14, null, list)
                .getBackground()).getCreatedFromResId());
        assertEquals(14, prefs.getInt("CurrLang", -1));
        assertEquals(14, prefs.getInt("SelectLang", -1));
        assertEquals("German", prefs.getString("SelectLangName", null));
        assertEquals("q", keys.getKeyboard().getKeys().get(0).label); // QWERTY for other codes

        // Done finishes the activity, but the words arrive later. waitFor idles the main looper
        // until both words are in the list, in file order.
        activity.findViewById(R.id.button1).performClick();
        assertTrue(activity.isFinishing());
        TestHelp.waitFor(() -> AppConstants.wordList.size() == 2);
        assertEquals(Arrays.asList("Hallo", "Haus"), AppConstants.wordList);
    }

    @Test
    public void popupRowsOpenTheirPages() {
        LangActivity activity = Robolectric.buildActivity(LangActivity.class).setup().get();
        // With no live keyboard instance, the row tap must still save its choice without touching
        // a keyboard.
        SimpleIME.instance = null; // another keyboard is in use
        ListView list = activity.findViewById(R.id.listlang);
        // Row 3 is saved as SelectLang 3 even though no keyboard is switched.
        list.getAdapter().getView(3, null, list).performClick();
        assertEquals(3, app.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).getInt("SelectLang", -1));
        Intent keypad = openRow(activity, R.id.llSetting);
        assertEquals(KeypadSettingActivity.class.getName(), keypad.getComponent().getClassName());
        // The keypad settings screen is opened with backflg set to false.
        assertFalse(keypad.getBooleanExtra("backflg", true));
        Intent share = openRow(activity, R.id.lltellurfrd);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The share text is the share_message string followed by the package name, wrapped in a
        // chooser intent.
        assertEquals(app.getString(R.string.share_message) + app.getPackageName(),
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("http://play.google.com/store/apps/details?id=" + app.getPackageName(),
                openRow(activity, R.id.llrateus).getDataString());
        assertEquals(AppConstants.facebookUrl, openRow(activity, R.id.ll_followonfb).getDataString());
        Intent privacy = openRow(activity, R.id.ll_privacy);
        assertEquals(AnimalPrivacyPolicyActivity.class.getName(), privacy.getComponent().getClassName());

        // The privacy screen's content is a ScrollView whose first child is a TextView holding the
        // privacy_policy string.
        ScrollView policy = (ScrollView) ((ViewGroup) Robolectric.buildActivity(AnimalPrivacyPolicyActivity.class)
                .setup().get().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(app.getString(R.string.privacy_policy), ((TextView) policy.getChildAt(0)).getText().toString());
    }

    /**
     * Opens the popup from the settings button, taps one row, checks that the popup closed and
     * returns the intent that was started. Each call reopens the popup because a row tap dismisses
     * it.
     */
    private static Intent openRow(LangActivity activity, int row) {
        activity.findViewById(R.id.btnkeyboardSetting).performClick();
        assertTrue(activity.popupWindow.isShowing());
        activity.popupWindow.getContentView().findViewById(row).performClick();
        assertFalse(activity.popupWindow.isShowing());
        return shadowOf(activity).getNextStartedActivity();
    }
}
