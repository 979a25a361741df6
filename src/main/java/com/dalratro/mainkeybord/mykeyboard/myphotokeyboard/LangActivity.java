/*
 * Shows the keyboard's language list and, when the user confirms, starts background loading of the
 * chosen language's word and sentence dictionaries before closing. loadLanguages fills the static
 * languageNames list, which the adapter displays and the confirm handler indexes through
 * AppConstants.selectedLangIndex, so the list must be filled before that button is used. On first
 * run the saved language selection is seeded with three English layouts. A settings button opens a
 * popup menu of app links, and back presses first try to show a preloaded interstitial ad.
 */
package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalratro.mainkeybord.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.DictionaryLoader;
import unnamed.LanguageAdapter;
import unnamed.SentenceDictLoader;

@SuppressLint("InlinedApi")
public class LangActivity extends BaseActivity {

	/**
	 * Shared static list whose entries are a display name, a '.' and the entry's position, for
	 * example "English(AZERTY).1"; it is rebuilt from scratch on each loadLanguages call.
	 */
	public static ArrayList<String> languageNames = new ArrayList<String>();
	ListView languageList;
	String[] menuItems = new String[] { "Setting", "Tell Your Friend",
			"Rate Us", "Follow On Facebook" };
	ImageButton settingButton;
	/**
	 * Replaced on every showSettingsPopup call; each menu handler dismisses whichever popup this
	 * field holds at that moment.
	 */
	PopupWindow popupWindow;
	SharedPreferences prefs;
	/**
	 * Stays null if the constructor in onCreate throws; the catch in onBackPressed absorbs that
	 * case.
	 */
	private InterstitialAd interstitialAd;

	@Override
	protected void onDestroy() {
		// Undoes the keep-screen-on flag added in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		// The ad is shown only once it has loaded, and any failure is swallowed, so
		// super.onBackPressed runs whether or not an ad appeared.
		try {

			if (interstitialAd.isLoaded()) {

				interstitialAd.show();

			}

		} catch (Exception e) {
		}

		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_lang);

		// Ad setup failures are ignored so the screen still opens without an ad.
		try {

			interstitialAd = new InterstitialAd(LangActivity.this);
			interstitialAd.setAdUnitId(getString(R.string.myphoto_full));

			AdRequest adRequest = new AdRequest.Builder().build();

			interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
		}

		prefs = getSharedPreferences(AppConstants.prefsName, Context.MODE_PRIVATE);

		settingButton = (ImageButton) findViewById(R.id.btnkeyboardSetting);
		settingButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The application context passed here is used by the popup only to read the
				// package name for the store link.
				showSettingsPopup(getApplicationContext(), settingButton);

			}
		});

		findViewById(R.id.BackButton).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Goes through onBackPressed so the back arrow also gets the interstitial attempt.
				onBackPressed();

			}
		});

		findViewById(R.id.button1).setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {

				// Once doRate is set, every confirm resets rateCount to 2; with the flag absent
				// nothing is written.
				if (prefs.getBoolean("doRate", false)) {
					Editor editNum = prefs.edit();
					editNum.putInt("rateCount", 2);
					editNum.commit();
				}

				try {

					// selectedLangIndex must be a valid position in languageNames as filled by
					// loadLanguages, otherwise get throws.
					String languageName = languageNames.get(AppConstants.selectedLangIndex);

					// Strip the layout variant or the index suffix to get the base language name
					if (languageName.contains("(")) {

						// For example "English(AZERTY).1" is cut at the first '(' and becomes
						// "English".
						languageName = languageName.substring(0,
								languageName.indexOf("(", 0));

					} else {

						// Names without a parenthesis end in ".<index>", so "Danish.8" becomes
						// "Danish"; loadLanguages gives every entry a '.', so indexOf finds one
						// here.
						languageName = languageName.substring(0,
								languageName.indexOf(".", 0));

					}

					// Resolves to <appDataDir>/dictionaries/English.txt for the English variants.
					// A missing file simply skips this loader.
					File dictFile = new File(AppConstants.appDataDir
							+ File.separator
							+ "dictionaries"
							+ File.separator
							+ languageName + ".txt");

					if (dictFile.exists()) {

						// The thread-pool executor lets this load run alongside the sentence load
						// below; plain execute queues it on AsyncTask's default serial executor.
						if (AppConstants.useThreadPool) {

							new DictionaryLoader(getApplicationContext())
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR, dictFile);
						} else {

							new DictionaryLoader(getApplicationContext()).execute(dictFile);
						}
					}

					// No separator is inserted here, so sentenceDictDir must already end with one.
					File sentenceFile = new File(AppConstants.sentenceDictDir
							+ languageName + ".txt");

					// Loaded independently of the word dictionary; either file may exist without
					// the other.
					if (sentenceFile.exists()) {

						if (AppConstants.useThreadPool) {

							new SentenceDictLoader(getApplicationContext())
									.executeOnExecutor(
											AsyncTask.THREAD_POOL_EXECUTOR, sentenceFile);
						} else {

							new SentenceDictLoader(getApplicationContext()).execute(sentenceFile);
						}
					}

					// Runs whether or not either dictionary file existed, while any started
					// loaders are still working in the background.
					AppConstants.wordList.clear();

				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// Closes the screen through the same path as back, including the ad attempt, and
				// also after a NumberFormatException was caught.
				onBackPressed();

			}
		});

		// Seeds the saved selection on first run; the ".0", ".1" and ".2" suffixes match the
		// positions loadLanguages gives the three English layouts.
		if (AppConstants.selectedLanguages.size() <= 0) {

			AppConstants.selectedLanguages.add("English.0");
			AppConstants.selectedLanguages.add("English(AZERTY).1");
			AppConstants.selectedLanguages.add("English(QWERTZ).2");

			AppConstants.saveLanguages(this);

		}

		languageList = (ListView) findViewById(R.id.listlang);
		// Must fill languageNames before the adapter is built, since the adapter receives the
		// static list itself.
		loadLanguages();
		LanguageAdapter adapter = new LanguageAdapter(LangActivity.this, languageNames);
		languageList.setAdapter(adapter);

	}

	/**
	 * Builds a fresh popup menu on each call and anchors it 20 pixels below the given button;
	 * every item starts its target and then dismisses the popup.
	 */
	@SuppressLint("NewApi")
	public void showSettingsPopup(final Context context, final ImageButton view) {
		popupWindow = new PopupWindow(LangActivity.this);
		// A background drawable is set so that setOutsideTouchable below can close the popup on
		// outside touches.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		final View layout = getLayoutInflater().inflate(R.layout.pop_window,
				null);
		popupWindow.setContentView(layout);

		LinearLayout settingsButton = (LinearLayout) layout
				.findViewById(R.id.llSetting);
		LinearLayout tellFriendButton = (LinearLayout) layout
				.findViewById(R.id.lltellurfrd);
		LinearLayout rateUsButton = (LinearLayout) layout
				.findViewById(R.id.llrateus);
		LinearLayout facebookButton = (LinearLayout) layout
				.findViewById(R.id.ll_followonfb);
		LinearLayout privacy = (LinearLayout) layout.findViewById(R.id.ll_privacy);

		privacy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent  about = new Intent(LangActivity.this, AnimalPrivacyPolicyActivity.class);
				startActivity(about);
				popupWindow.dismiss();
			}
		});

		settingsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(LangActivity.this,
						KeypadSettingActivity.class);
				i.putExtra("backflg", false);
				startActivity(i);
				popupWindow.dismiss();

			}
		});

		tellFriendButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Share failures are swallowed; the popup is dismissed either way.
				try {

					Intent sendIntent = new Intent(Intent.ACTION_SEND);
					sendIntent.setType("text/plain");
					sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources()
							.getString(R.string.app_name));
					// The package name is appended to the share text with no separator.
					sendIntent.putExtra(Intent.EXTRA_TEXT, getResources()
							.getString(R.string.share_message)
							+ getPackageName());
					startActivity(Intent.createChooser(sendIntent, "Choose one"));

				} catch (Exception e) {

				}

				popupWindow.dismiss();
			}
		});

		rateUsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Uri uri = Uri.parse("http://play.google.com/store/apps/details?id="
						+ context.getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);

				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ context.getPackageName())));

				}
				popupWindow.dismiss();
			}
		});

		facebookButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.facebookUrl));
				startActivity(i);
				popupWindow.dismiss();

			}
		});

		// Focusable lets the popup receive key events, so back closes it.
		popupWindow.setFocusable(true);
		popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		popupWindow.setOutsideTouchable(true);

		popupWindow.showAsDropDown(view, 0, 20);

	}

	/**
	 * Positions matter: the confirm handler and the saved selection refer to entries by index, so
	 * inserting or reordering a name shifts every later index.
	 */
	public void loadLanguages() {
		languageNames.clear();

		languageNames.add("English");

		languageNames.add("English(AZERTY)");
		languageNames.add("English(QWERTZ)");

		languageNames.add("Arabic");
		languageNames.add("Bulgarian");
		languageNames.add("Catalan");
		languageNames.add("Croatian");
		languageNames.add("Czech");
		languageNames.add("Danish");
		languageNames.add("Dutch");
		languageNames.add("Dutch(België)");
		languageNames.add("French");
		languageNames.add("Finnish");
		languageNames.add("Georgian");
		languageNames.add("German");
		languageNames.add("Greek");
		languageNames.add("Hebrew");
		languageNames.add("Hindi");
		languageNames.add("Hungarian");
		languageNames.add("Indonesian");
		languageNames.add("Italian");
		languageNames.add("Japanese");
		languageNames.add("Korean");

		languageNames.add("Korean(한국어)");
		languageNames.add("Lithuanian");
		languageNames.add("Malay");
		languageNames.add("Norwegian");

		languageNames.add("Persian");
		languageNames.add("Polish");
		languageNames.add("Portuguese");
		languageNames.add("Romanian");
		languageNames.add("Russian");
		languageNames.add("Serbian");
		languageNames.add("Spanish");

		languageNames.add("Slovak");
		languageNames.add("Swedish");
		languageNames.add("Tagalog");
		languageNames.add("Thai");
		languageNames.add("Turkish");
		languageNames.add("Turkish(F key)");
		languageNames.add("Ukrainian");
		languageNames.add("Urdu");
		languageNames.add("Vietnamese");
		languageNames.add("倉頡");
		languageNames.add("注音");
		languageNames.add("速頡");
		languageNames.add("Belarusian");
		languageNames.add("Estonian");
		languageNames.add("Icelandic");
		languageNames.add("Kirghiz");
		languageNames.add("Latvian");
		languageNames.add("Macedonain");

		// Each entry carries its position as its language code, as LanguageAdapter reads it.
		for (int i = 0; i < languageNames.size(); i++)
			languageNames.set(i, languageNames.get(i) + "." + i);
	}

}
