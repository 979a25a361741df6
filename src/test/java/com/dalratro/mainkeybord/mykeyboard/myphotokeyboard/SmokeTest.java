package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import static org.junit.Assert.*;

import android.inputmethodservice.InputMethodService;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void smoke() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, "com.android.inputmethod.latin/.LatinIME");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(a.findViewById(com.dalratro.mainkeybord.R.id.btn_enable));
        SimpleIME ime = Robolectric.buildService(SimpleIME.class).create().get();
        View v = ime.onCreateInputView();
        EditText et = new EditText(a);
        EditorInfo info = new EditorInfo();
        InputConnection ic = et.onCreateInputConnection(info);
        info.packageName = "com.example.chat";
        ((android.view.inputmethod.InputMethod) ime.onCreateInputMethodInterface()).startInput(ic, info);
        ime.onKey('h', null);
        ime.onKey('i', null);
        assertEquals("hi", et.getText().toString());
    }
}
