/*
 * Robolectric tests for the SimpleIME input method service. The service is bound to a plain
 * EditText through its InputMethod interface, so key presses change real text. Presses go through
 * onKey with a key's codes, the same listener the keyboard view calls. The tests then read back
 * the text, the suggestion grid fed from AppConstants.wordList and sentenceList, the GIF panel
 * that takes the keys' place, and the language and layout switches. AppConstants holds shared
 * static state, so each test sets the language or lists it depends on.
 */
package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.dalratro.mainkeybord.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class SimpleIMETest {
    Application app = RuntimeEnvironment.getApplication();
    SimpleIME ime;
    KeyboardView keys;
    GridView hints, gifs;
    EditText editText;

    @Before
    public void bindToAnEditText() {
        // The language is set before the service is created, because the keyboard whose labels
        // press() looks up is built from it.
        AppConstants.currentLang = 0;
        ime = Robolectric.buildService(SimpleIME.class).create().get();
        ViewGroup input = (ViewGroup) ime.onCreateInputView();
        hints = (GridView) input.getChildAt(0);
        keys = (KeyboardView) input.getChildAt(1);
        gifs = (GridView) input.getChildAt(2);
        editText = new EditText(app);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        EditorInfo info = new EditorInfo();
        InputMethod method = (InputMethod) ime.onCreateInputMethodInterface();
        // startInput gives the service the EditText's input connection, so commits and deletes
        // change the EditText's text.
        method.startInput(editText.onCreateInputConnection(info), info);
        // The package name is set on the same EditorInfo after startInput. The GIF test expects
        // its share intent to target this package.
        info.packageName = "com.example.chat";
    }

    /**
     * Finds the first key with this label and feeds its primary code and code list to onKey. The
     * test fails if no key has that label.
     */
    private void press(String label) {
        for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
            if (label.equals(key.label.toString())) {
                ime.onKey(key.codes[0], key.codes); // the listener that onCreateInputView sets
                return;
            }
        }
        throw new AssertionError("no key " + label);
    }

    /**
     * Reads every adapter item as a string, in adapter order.
     */
    private static String[] items(ListAdapter adapter) {
        String[] items = new String[adapter.getCount()];
        for (int i = 0; i < items.length; i++)
            items[i] = adapter.getItem(i).toString();
        return items;
    }

    @Test
    public void typesAndPicksASuggestion() {
        AppConstants.wordList.clear();
        AppConstants.wordList.addAll(Arrays.asList("Hello", "world", "help"));
        AppConstants.sentenceList.clear();
        AppConstants.sentenceList.addAll(Arrays.asList("Hello there", "He said so"));

        // Shift turns the e into E, and Del removes the x, leaving i hE.
        for (String label : new String[] { "i", "Space", "h", "Shift", "e", "x", "Del" })
            press(label);
        assertEquals("i hE", editText.getText().toString());
        // For the partial word hE, the suggestions are the two matching words in list order, then
        // one matching sentence. world and He said so are left out.
        assertArrayEquals(new String[] { "Hello", "help", "Hello there" }, items(hints.getAdapter()));

        // Picking position 1 replaces the partial word with help plus a space, then empties the
        // suggestions.
        hints.performItemClick(null, 1, 1);
        assertEquals("i help ", editText.getText().toString());
        assertEquals(0, hints.getAdapter().getCount());

        int[] action = { 0 };
        // Records the action code the editor receives and reports it handled when the code is
        // positive.
        editText.setOnEditorActionListener((view, code, event) -> (action[0] = code) > 0);
        // Done sends the IME action that setImeOptions gave the EditText.
        press("Done");
        assertEquals(EditorInfo.IME_ACTION_DONE, action[0]);
    }

    @Test
    public void gifPanelSendsAnAssetGifAndOpensMore() throws Exception {
        // The GIF key hides the keys and shows the GIF grid. The grid lists the two asset GIFs and
        // then the more item.
        press("GIF");
        assertEquals(View.GONE, keys.getVisibility());
        assertEquals(View.VISIBLE, gifs.getVisibility());
        assertArrayEquals(new String[] { "hello", "smile", "more" }, items(gifs.getAdapter()));

        // Tapping smile copies the asset into storageDir/gif and sends it to the bound app's
        // package with ACTION_SEND and a file URI. NEW_TASK is needed because a service has no
        // task of its own. The keys come back afterwards.
        gifs.getAdapter().getView(1, null, gifs).performClick();
        File sent = new File(AppConstants.storageDir + "/gif/smile.gif");
        Intent send = shadowOf(ime).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/gif", send.getType());
        assertEquals("com.example.chat", send.getPackage());
        assertEquals(Uri.fromFile(sent), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue((send.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        try (InputStream asset = app.getAssets().open("gifimage/smile.gif")) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(sent.toPath()));
        }
        assertEquals(View.VISIBLE, keys.getVisibility());

        press("GIF"); // the sent GIF is now among the saved ones, before "more"
        // Saved files are listed by file name after the asset names and before more.
        assertArrayEquals(new String[] { "hello", "smile", "smile.gif", "more" }, items(gifs.getAdapter()));
        // More opens StartActivity.
        gifs.getAdapter().getView(3, null, gifs).performClick();
        assertEquals(StartActivity.class.getName(),
                shadowOf(ime).getNextStartedActivity().getComponent().getClassName());

        // The Search key opens SearchActivity.
        press("Search");
        assertEquals(SearchActivity.class.getName(),
                shadowOf(ime).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followsLanguageAndLayout() {
        // A letter is typed first, so the empty suggestions afterwards show that a language change
        // clears them.
        press("h");
        AppConstants.currentLang = 2;
        ime.onLanguageChanged();
        // Language 2 gives QWERTZ, so the key at index 5 of the top row is z.
        assertEquals("z", keys.getKeyboard().getKeys().get(5).label); // QWERTZ
        assertEquals(0, hints.getAdapter().getCount());
        AppConstants.currentLang = 1;
        ime.onLanguageChanged();
        assertEquals("a", keys.getKeyboard().getKeys().get(0).label); // AZERTY

        // Layout index 3 gives the keyboard the lay4 background and is saved as CurrLayout 3.
        ime.onLayoutSelected(3);
        assertEquals(R.drawable.lay4, shadowOf(keys.getBackground()).getCreatedFromResId());
        assertEquals(3, app.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE)
                .getInt("CurrLayout", -1));
        // After init re-reads the shared state, a new input view still gets lay4, so the choice
        // survives through the saved preference.
        AppConstants.init(app);
        View again = ((ViewGroup) ime.onCreateInputView()).getChildAt(1);
        assertEquals(R.drawable.lay4, shadowOf(again.getBackground()).getCreatedFromResId());
    }
}
