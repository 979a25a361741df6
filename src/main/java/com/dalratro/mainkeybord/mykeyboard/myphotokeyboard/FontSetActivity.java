/*
 * Builds the font picker's three lists and shows one of them at a time. onCreate fills the free
 * list from the assets and the system list from FontScanner, and appends each font's path to
 * AppConstants.fontPaths in that same order. The online list is rebuilt from disk every time it is
 * shown. downloadFont fetches a missing font on a background task, writing it to a ".part" file
 * and renaming it on success, then shows the refreshed online list on the main thread.
 */
package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.dalratro.mainkeybord.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.CipherKeys;
import unnamed.CipherUtil;
import unnamed.FontAdapter;
import unnamed.FontScanner;

/**
 * Fonts: the free fonts (assets fonts/), the device's fonts and the online fonts, one list at a
 * time. AppConstants.fontPaths holds the free then the system fonts' paths, so a font's index runs
 * over all three lists.
 */
public class FontSetActivity extends BaseActivity {
	/**
	 * Set on every onCreate, so it refers to the most recently created font screen.
	 */
	public static FontSetActivity instance;
	/**
	 * freeFontCount includes the "Default" entry. With two asset fonts it is 3, so the first
	 * system font sits at index 3 of fontPaths.
	 */
	public int freeFontCount, systemFontCount;

	ListView fontList;
	ArrayList<String> freeFonts = new ArrayList<String>();
	ArrayList<String> systemFonts = new ArrayList<String>();
	ArrayList<String> onlineFonts = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.activity_font);
		fontList = (ListView) findViewById(R.id.fontList);

		// fontPaths is static and shared, so it is cleared before refilling; otherwise a second
		// opening would append the paths again and shift every index.
		AppConstants.fontPaths.clear();
		freeFonts.add("Default");
		// The empty path for "Default" keeps index 0 of fontPaths aligned with position 0 of the
		// free list.
		AppConstants.fontPaths.add("");
		try {
			for (String name : getAssets().list("fonts")) {
				// Only the extension is removed for display: "DejaVuSans-ExtraLight.ttf" shows as
				// "DejaVuSans-ExtraLight", while fontPaths keeps the full asset path.
				freeFonts.add(name.substring(0, name.lastIndexOf('.')));
				AppConstants.fontPaths.add("fonts/" + name);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		freeFontCount = freeFonts.size();

		HashMap<String, String> system = FontScanner.scanFontFiles();
		if (system != null) {
			// The key and the value of each entry are added in the same loop step, so each system
			// font's name and its path keep the same relative order. That order is the HashMap's
			// iteration order.
			for (Map.Entry<String, String> font : system.entrySet()) {
				AppConstants.fontPaths.add(font.getKey());
				systemFonts.add(font.getValue());
			}
		}
		systemFontCount = systemFonts.size();

		shows(R.id.btnFree, freeFonts, "free");
		shows(R.id.btnSystem, systemFonts, "system");
		shows(R.id.btnOnline, onlineFonts, "online");
		// The free list is shown first, before any button is tapped.
		fontList.setAdapter(new FontAdapter(this, freeFonts, "free"));
	}

	private void shows(int buttonId, final ArrayList<String> fonts, final String mode) {
		findViewById(buttonId).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This is a reference comparison, so only the online button reloads its list from
				// disk before showing it. The other two lists stay as onCreate built them.
				if (fonts == onlineFonts)
					loadOnlineFonts();
				fontList.setAdapter(new FontAdapter(FontSetActivity.this, fonts, mode));
			}
		});
	}

	/** The downloaded .ttf files, then "Name:online" for each online font not downloaded yet. */
	void loadOnlineFonts() {
		onlineFonts.clear();
		// listFiles returns null while the folder does not exist yet, that is, before the first
		// download.
		File[] files = fontDir().listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.getName().endsWith(".ttf"))
					onlineFonts.add(file.getName());
			}
		}
		// Downloaded files come first under their file names, such as "Serif.ttf". The names from
		// the resource array follow, but only for fonts with no file yet, such as "Mono:online".
		for (String name : getResources().getStringArray(R.array.online_fonts)) {
			if (!new File(fontDir(), name + ".ttf").exists())
				onlineFonts.add(name + ":online");
		}
	}

	static File fontDir() {
		return new File(AppConstants.appDataDir + "/fontFiles");
	}

	/** Fetches the online font at this position of the online list, then shows the list again. */
	public void downloadFont(int position) {
		String entry = onlineFonts.get(position);
		// The entry must have the "Name:online" form; "Serif:online" gives "Serif".
		final String name = entry.substring(0, entry.lastIndexOf(":"));
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				File target = new File(fontDir(), name + ".ttf");
				// The data goes to a ".part" file and is renamed only after the copy completes, so
				// an interrupted download never leaves a ".ttf" file that loadOnlineFonts would
				// list as downloaded.
				File part = new File(fontDir(), name + ".part");
				try {
					fontDir().mkdirs();
					URL url = new URL(CipherUtil.decrypt(CipherKeys.KEY, CipherKeys.PART1)
							+ CipherUtil.decrypt(CipherKeys.KEY, CipherKeys.PART2) + "/Fonts/" + name + ".ttf");
					HttpURLConnection connection = (HttpURLConnection) url.openConnection();
					// Any response other than 200 ends the task before the ".part" file is opened,
					// so there is nothing to delete.
					if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
						return false;
					try (InputStream input = connection.getInputStream();
							OutputStream output = new FileOutputStream(part)) {
						byte[] data = new byte[4096];
						int count;
						while ((count = input.read(data)) != -1)
							output.write(data, 0, count);
					}
					return part.renameTo(target);
				} catch (Exception e) {
					e.printStackTrace();
					// This removes a partly written file after a network or write error.
					part.delete();
					return false;
				}
			}

			@Override
			protected void onPostExecute(Boolean done) {
				// onPostExecute runs on the main thread, so the list can be rebuilt and the
				// adapter replaced here. On failure the online list is left as it was.
				if (done) {
					loadOnlineFonts();
					fontList.setAdapter(new FontAdapter(FontSetActivity.this, onlineFonts, "online"));
				} else {
					Toast.makeText(getApplicationContext(), "Font download failed", Toast.LENGTH_LONG).show();
				}
			}
		}.execute();
	}
}
