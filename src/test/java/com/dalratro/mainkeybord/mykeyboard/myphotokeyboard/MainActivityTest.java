/*
 * Robolectric tests for the setup wizard, which takes the user through three steps: enable the
 * keyboard, switch to it, finish. The wizard decides the step from whether the system lists this
 * app's input method as enabled and as the default, and re-checks on window focus. Each step shows
 * one button and a matching instruction image. When both conditions already hold at start, the
 * wizard goes straight to StartActivity and finishes. A polling receiver brings the wizard back
 * once the keyboard is enabled, and a dialog leads to usage access settings when that app op is
 * not allowed.
 */
package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.dalratro.mainkeybord.R;

import java.util.Collections;
import java.util.Timer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Every test starts with another keyboard as the default, so this app's keyboard is
        // neither the default nor enabled until enableKeyboard runs.
        setDefaultIme("com.android.inputmethod.latin/.LatinIME");
    }

    private void setDefaultIme(String ime) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, ime);
    }

    /**
     * Makes the input method manager report SimpleIME of this package as the only enabled input
     * method. The label passed here is not checked.
     */
    private void enableKeyboard() {
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(new InputMethodInfo(
                        app.getPackageName(), SimpleIME.class.getName(), "Photo Keyboard", null)));
    }

    /**
     * Returns the drawable resource behind the instruction image, which tells which wizard step is
     * showing.
     */
    private int popup(MainActivity activity) {
        return shadowOf(activity.findViewById(R.id.img_popup).getBackground()).getCreatedFromResId();
    }

    @Test
    public void wizardWalksEnableSwitchFinish() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wizard re-reads the system state on focus, as happens when the user comes back from
        // system settings.
        activity.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_enable).getVisibility());
        assertEquals(R.drawable.btn_1_text, popup(activity));

        activity.findViewById(R.id.btn_enable).performClick();
        // Enable opens the system input method settings screen.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
        // The enable tap started a poll, which is cancelled so it cannot fire during the later
        // steps.
        activity.inputMethodReceiver.cancel();

        enableKeyboard();
        activity.onWindowFocusChanged(true);
        assertEquals(View.GONE, activity.findViewById(R.id.btn_enable).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_switch).getVisibility());
        assertEquals(R.drawable.btn_2_text, popup(activity));
        activity.findViewById(R.id.btn_switch).performClick();
        // Tapping switch in this state shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // The default input method is stored as package/class, so this marks SimpleIME as the
        // default.
        setDefaultIme(app.getPackageName() + "/" + SimpleIME.class.getName());
        activity.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_finish).getVisibility());
        assertEquals(R.drawable.btn_3_text, popup(activity));
        // Finish opens StartActivity and closes the wizard.
        activity.findViewById(R.id.btn_finish).performClick();
        assertEquals(StartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readyKeyboardGoesStraightHome() {
        enableKeyboard();
        setDefaultIme(app.getPackageName() + "/" + SimpleIME.class.getName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(StartActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pollBringsWizardBackOnceEnabled() {
        // The poll is scheduled an hour away, so run() can be driven by hand while cancel() still
        // has a scheduled task to report on.
        InputMethodChangedReceiver poll = new InputMethodChangedReceiver(app, true);
        new Timer(true).schedule(poll, 3_600_000);
        // While the keyboard is not enabled, a run starts nothing.
        poll.run();
        assertNull(shadowOf(app).getNextStartedActivity());

        enableKeyboard();
        poll.run();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The wizard is started from the application context, which needs NEW_TASK.
        // REORDER_TO_FRONT brings an existing wizard forward instead of stacking a new one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, back.getFlags());
        // TimerTask.cancel returns false when the task was already cancelled, which shows that
        // run() stopped the poll after reopening the wizard.
        assertFalse("the poll cancelled itself", poll.cancel());
    }

    @Test
    public void usageAccessDialogOpensItsSettings() {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Usage stats access set to IGNORED makes the activity show its dialog during setup.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog button's click is delivered through the main looper, so the looper must be
        // idled before the started intent can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }
}
