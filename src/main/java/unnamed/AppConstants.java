/*
 * Static fields shared by every screen and the keyboard: folders, saved settings, the word and
 * sentence lists the suggestion strip searches, and the font paths. init fills the folder paths
 * and reloads the settings from the "PhotoKeyboardPrefs" preferences file. It runs on each
 * screen's onCreate through BaseActivity and in SimpleIME.onCreate, so values are read again on
 * every start. saveLanguages writes selectedLanguages back as newline-separated text.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

/**
 * State shared by the screens and the keyboard. init sets the folders and reads the saved
 * settings; the screens and the keyboard call it as they start.
 */
public class AppConstants {
	public static final String prefsName = "PhotoKeyboardPrefs";
	public static String facebookUrl = "https://www.facebook.com/";

	public static String appDataDir, storageDir, sentenceDictDir;
	/**
	 * StartBootActivity uses this flag to run its two loaders on the thread pool instead of the
	 * default serial executor.
	 */
	public static boolean useThreadPool = true;
	public static boolean isSearchOpen = false;
	public static Timer timer = new Timer();

	/**
	 * DictionaryLoader and SentenceDictLoader replace these lists' contents in place, so code
	 * holding a reference sees each new load.
	 */
	public static ArrayList<String> wordList = new ArrayList<String>();
	public static ArrayList<String> sentenceList = new ArrayList<String>();
	public static ArrayList<String> selectedLanguages = new ArrayList<String>();
	public static ArrayList<String> fontPaths = new ArrayList<String>();

	/**
	 * currentLang chooses the keyboard's keys in SimpleIME, and currentLayout indexes
	 * SimpleIME.LAYOUTS (0 to 4).
	 */
	public static int currentLang, selectedLangIndex, currentFontStyle, fontMode, currentLayout;
	public static String selectedLangName = "English";

	public static int hintTextColor = Color.BLACK;
	public static float hintTextSize = 18;

	public static void init(Context context) {
		appDataDir = context.getFilesDir().getAbsolutePath();
		sentenceDictDir = appDataDir + "/sentences/";
		File external = context.getExternalFilesDir(null);
		// getExternalFilesDir returns null when external storage is unavailable, so the internal
		// files folder is used instead.
		storageDir = (external != null ? external : context.getFilesDir()).getAbsolutePath();
		new File(storageDir, "gif").mkdirs();
		new File(storageDir, "video").mkdirs();

		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		currentLang = prefs.getInt("CurrLang", 0);
		selectedLangIndex = prefs.getInt("SelectLang", 0);
		selectedLangName = prefs.getString("SelectLangName", "English");
		currentFontStyle = prefs.getInt("CurrFontStyle", 0);
		currentLayout = prefs.getInt("CurrLayout", 0);

		String languages = prefs.getString("saveLanguages", "");
		selectedLanguages.clear();
		// An empty saved value would otherwise split into one blank entry.
		if (languages.length() > 0)
			selectedLanguages.addAll(Arrays.asList(languages.split("\n")));
	}

	public static void saveLanguages(Context context) {
		// The languages are joined with newlines, which init splits on, so a language name must
		// not contain a newline.
		context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit()
				.putString("saveLanguages", TextUtils.join("\n", selectedLanguages)).commit();
	}
}
