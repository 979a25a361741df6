/*
 * Robolectric tests of the boot path. The first test checks that MyReceiver, on BOOT_COMPLETED,
 * starts StartBootActivity in a new task with boot=true and initialises the image loader, and that
 * opening StartBootActivity without the extra forwards to StartActivity. The second test saves
 * "German" as the language and writes its word and sentence files. It then checks that boot mode
 * finishes without starting anything and that the background loaders fill both static lists.
 */
package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class BootTest {
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bootStartsTheLoaderScreenAndTheImageLoader() {
        // Destroying the loader first makes the isInited assertion show that onReceive set it up.
        ImageLoader.getInstance().destroy();
        new MyReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(StartBootActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("boot", false));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ImageLoader.getInstance().isInited());

        // Opened without the extra, it goes on to the home screen.
        StartBootActivity plain = Robolectric.buildActivity(StartBootActivity.class).create().get();
        assertEquals(StartActivity.class.getName(),
                shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
        assertTrue(plain.isFinishing());
    }

    @Test
    public void bootLoadsTheSavedLanguagesFiles() throws Exception {
        // AppConstants.init, run through BaseActivity, reads this name, so the German files are
        // the ones loaded.
        app.getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE).edit()
                .putString("SelectLangName", "German").commit();
        String dir = app.getFilesDir().getAbsolutePath();
        // The blank line is dropped by the loader, so two words are expected.
        TestHelp.write(dir + "/dictionaries/German.txt", "Hallo\n\nHaus\n");
        TestHelp.write(dir + "/sentences/German.txt", "Guten Morgen\nWie geht's?\n");
        // An English file is written too, to show that only the saved language is read.
        TestHelp.write(dir + "/dictionaries/English.txt", "Hello\n");
        // The lists are static and shared across tests, so they are emptied first to make the size
        // checks meaningful.
        AppConstants.wordList.clear();
        AppConstants.sentenceList.clear();

        Intent boot = new Intent(app, StartBootActivity.class).putExtra("boot", true);
        StartBootActivity activity = Robolectric.buildActivity(StartBootActivity.class, boot).create().get();
        assertTrue(activity.isFinishing());
        // In boot mode no screen follows.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The loaders fill the lists on background tasks, so the test waits until both have their
        // two lines.
        TestHelp.waitFor(() -> AppConstants.sentenceList.size() == 2 && AppConstants.wordList.size() == 2);
        assertEquals(Arrays.asList("Hallo", "Haus"), AppConstants.wordList);
        assertEquals(Arrays.asList("Guten Morgen", "Wie geht's?"), AppConstants.sentenceList);
    }
}
