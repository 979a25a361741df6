/*
 * The input method service builds its own view: a three-item suggestion strip, the key view, and a
 * GIF grid that takes the keys' place when shown. Each key press goes through onKey, which commits
 * text through the current input connection and then rebuilds the suggestions from
 * AppConstants.wordList and sentenceList. Choosing a GIF copies asset GIFs to storageDir/gif/ when
 * needed and sends the file to the app being typed in with ACTION_SEND. Settings screens reach the
 * running keyboard through the static instance, which is set in onCreate and cleared in onDestroy.
 */
package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalratro.mainkeybord.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.GifAdapter;
import unnamed.GifItem;
import unnamed.HintAdapter;

/**
 * The keyboard: keys of the chosen language, a suggestion strip above them, a GIF panel that
 * sends a GIF to the app being typed in, and a key that opens the search window.
 */
public class SimpleIME extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
	public static InputMethodService instance;

	/**
	 * These codes are negative like Keyboard's own codes, so no character key produces them. They
	 * also differ from KEYCODE_SHIFT, KEYCODE_DONE and KEYCODE_DELETE (-1, -4, -5).
	 */
	static final int KEYCODE_GIF = -100, KEYCODE_SEARCH = -101;
	/**
	 * Indexed by AppConstants.currentLayout and by onLayoutSelected's position, so the valid range
	 * is 0 to 4.
	 */
	static final int[] LAYOUTS = { R.drawable.lay1, R.drawable.lay2, R.drawable.lay3,
			R.drawable.lay4, R.drawable.lay5 };

	KeyboardView keyboardView;
	GridView hintGrid, gifGrid;
	ArrayList<String> hints = new ArrayList<String>();
	HintAdapter hintAdapter;
	ArrayList<GifItem> gifItems = new ArrayList<GifItem>();
	GifAdapter gifAdapter;
	/**
	 * caps is the shift state; it is set to false whenever a new Keyboard is built.
	 */
	boolean caps;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// The service can start in a process where no screen has run BaseActivity, so it reads the
		// folders and saved settings itself.
		AppConstants.init(this);
		MyReceiver.initImageLoader(getApplicationContext());
	}

	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	public View onCreateInputView() {
		LinearLayout view = new LinearLayout(this);
		view.setOrientation(LinearLayout.VERTICAL);
		view.setBackgroundResource(R.drawable.kbd_gif_bg);

		hintGrid = new GridView(this);
		hintGrid.setNumColumns(3);
		// The adapter must exist before onLanguageChanged runs below, because that method notifies
		// it.
		hintAdapter = new HintAdapter(this, hints, 3, getResources().getDisplayMetrics().widthPixels);
		hintGrid.setAdapter(hintAdapter);
		hintGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				pickHint(hints.get(position));
			}
		});

		keyboardView = new KeyboardView(this, null);
		keyboardView.setOnKeyboardActionListener(this);
		keyboardView.setBackgroundResource(LAYOUTS[AppConstants.currentLayout]);

		gifGrid = new GridView(this);
		gifGrid.setNumColumns(3);
		// The GIF grid starts hidden; showGifs and showKeys swap its visibility with the key view.
		gifGrid.setVisibility(View.GONE);

		view.addView(hintGrid, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.addView(keyboardView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.addView(gifGrid, LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.keyboard_height));
		// The keys are chosen last, once hintAdapter and keyboardView both exist; before then
		// onLanguageChanged returns early.
		onLanguageChanged();
		return view;
	}

	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		// This returns from the GIF panel to the keys for each new field. The view may not exist
		// yet, hence the null check.
		if (keyboardView != null)
			showKeys();
	}

	/** The keys of AppConstants.currentLang's layout; the suggestion strip empties. */
	public void onLanguageChanged() {
		// The strip is emptied even when the view has not been built yet.
		hints.clear();
		if (keyboardView == null)
			return;
		int keys = R.xml.qwerty;
		// currentLang 1 selects AZERTY and 2 selects QWERTZ; 0 or any other value keeps QWERTY.
		if (AppConstants.currentLang == 1)
			keys = R.xml.azerty;
		else if (AppConstants.currentLang == 2)
			keys = R.xml.qwertz;
		keyboardView.setKeyboard(new Keyboard(this, keys));
		caps = false;
		hintAdapter.notifyDataSetChanged();
	}

	/** The keys' background becomes this layout's, kept as CurrLayout. */
	public void onLayoutSelected(int position) {
		AppConstants.currentLayout = position;
		// commit writes synchronously; AppConstants.init reads CurrLayout back when the keyboard
		// or a screen next starts.
		getSharedPreferences(AppConstants.prefsName, MODE_PRIVATE).edit()
				.putInt("CurrLayout", position).commit();
		if (keyboardView != null)
			keyboardView.setBackgroundResource(LAYOUTS[position]);
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		// The GIF and search keys do not need a text field, so they are handled before the
		// input-connection check.
		if (primaryCode == KEYCODE_GIF) {
			showGifs();
		} else if (primaryCode == KEYCODE_SEARCH) {
			open(SearchActivity.class);
		} else if (ic == null) {
			return;
		} else if (primaryCode == Keyboard.KEYCODE_DELETE) {
			ic.deleteSurroundingText(1, 0);
		} else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
			caps = !caps;
			keyboardView.getKeyboard().setShifted(caps);
			keyboardView.invalidateAllKeys();
		} else if (primaryCode == Keyboard.KEYCODE_DONE) {
			// When the field has no editor action, sendDefaultEditorAction returns false and a
			// plain Enter key is sent instead.
			if (!sendDefaultEditorAction(true))
				sendDownUpKeyEvents(KeyEvent.KEYCODE_ENTER);
		} else {
			// The key code is taken as a character: 97 gives "a", or "A" while caps is on. Caps
			// stays on until shift is pressed again.
			String text = String.valueOf((char) primaryCode);
			ic.commitText(caps ? text.toUpperCase() : text, 1);
		}
		// Suggestions are rebuilt after every key whenever there is a connection, including after
		// shift and delete.
		if (ic != null)
			updateHints();
	}

	/** The word before the cursor, back to the last white space. */
	String currentWord() {
		// At most 50 characters are read. For "hello wor", start moves back from 9 to 6 and the
		// method returns "wor". If the last character is white space, it returns "".
		CharSequence before = getCurrentInputConnection().getTextBeforeCursor(50, 0);
		String text = before == null ? "" : before.toString();
		int start = text.length();
		while (start > 0 && !Character.isWhitespace(text.charAt(start - 1)))
			start--;
		return text.substring(start);
	}

	/** Up to three words, then sentences, that start with the word being typed. */
	void updateHints() {
		hints.clear();
		// Matching ignores case on both sides, because each entry is lowercased in addHints.
		String word = currentWord().toLowerCase();
		if (word.length() > 0) {
			// Words fill the strip first, and sentences only fill the slots left. Typing "wo" with
			// the words world, word, work and wonder shows only the first three.
			addHints(AppConstants.wordList, word);
			addHints(AppConstants.sentenceList, word);
		}
		hintAdapter.notifyDataSetChanged();
	}

	private void addHints(ArrayList<String> entries, String word) {
		for (String entry : entries) {
			if (hints.size() < 3 && entry.toLowerCase().startsWith(word))
				hints.add(entry);
		}
	}

	void pickHint(String hint) {
		InputConnection ic = getCurrentInputConnection();
		// This replaces the partial word. With "wor" typed and "world" chosen, three characters
		// are deleted and "world " is committed.
		ic.deleteSurroundingText(currentWord().length(), 0);
		ic.commitText(hint + " ", 1);
		hints.clear();
		hintAdapter.notifyDataSetChanged();
	}

	/** Asset GIFs, then the saved ones, then the "more" item. */
	void showGifs() {
		// The list is rebuilt on every opening. Type 0 is an asset GIF stored without its ".gif"
		// extension, type 1 is a saved file kept with its full name, and type 2 is the trailing
		// "more" item.
		gifItems.clear();
		try {
			for (String name : getAssets().list("gifimage"))
				gifItems.add(new GifItem(name.replaceAll("\\.gif$", ""), true, 0));
		} catch (IOException e) {
			e.printStackTrace();
		}
		File[] saved = new File(AppConstants.storageDir + "/gif").listFiles();
		if (saved != null) {
			for (File file : saved)
				gifItems.add(new GifItem(file.getName(), true, 1));
		}
		gifItems.add(new GifItem("more", true, 2));
		gifAdapter = new GifAdapter(this, gifItems, 3);
		gifGrid.setAdapter(gifAdapter);
		keyboardView.setVisibility(View.GONE);
		gifGrid.setVisibility(View.VISIBLE);
	}

	void showKeys() {
		gifGrid.setVisibility(View.GONE);
		keyboardView.setVisibility(View.VISIBLE);
	}

	/** Sends the tapped GIF to the app being typed in; "more" opens the home screen. */
	public void onGifSelected(int position) {
		GifItem item = gifItems.get(position);
		// Any type other than 0 or 1 (the "more" item) opens the home screen instead of sending.
		if (item.type != 0 && item.type != 1) {
			open(StartActivity.class);
			return;
		}
		gifAdapter.setLoading(position, true);
		// Asset GIFs get ".gif" added back, because showGifs removed it. Saved files already carry
		// their full name.
		File file = new File(AppConstants.storageDir + "/gif/" + item.name + (item.type == 0 ? ".gif" : ""));
		try {
			// An asset cannot be sent as a file path, so it is first copied into storageDir/gif/.
			if (item.type == 0) {
				try (InputStream input = getAssets().open("gifimage/" + item.name + ".gif");
						OutputStream output = new FileOutputStream(file)) {
					byte[] data = new byte[4096];
					int count;
					while ((count = input.read(data)) != -1)
						output.write(data, 0, count);
				}
			}
			Intent send = new Intent(Intent.ACTION_SEND);
			send.setType("image/gif");
			send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
			// The intent is limited to the package of the field being edited. If that app has no
			// matching activity, ActivityNotFoundException leads to the toast below.
			send.setPackage(getCurrentInputEditorInfo().packageName);
			// The intent is started from a service rather than an activity, so NEW_TASK is
			// required; open uses the same flag for the same reason.
			send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(send);
		} catch (IOException | ActivityNotFoundException e) {
			Toast.makeText(this, "The GIF could not be sent", Toast.LENGTH_LONG).show();
		}
		gifAdapter.setLoading(position, false);
		// The keys come back whether the send worked or not.
		showKeys();
	}

	void open(Class<?> screen) {
		startActivity(new Intent(this, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	@Override
	public void onText(CharSequence text) {
		InputConnection ic = getCurrentInputConnection();
		if (ic != null)
			ic.commitText(text, 1);
	}

	/**
	 * These callbacks are required by OnKeyboardActionListener; presses, releases and swipes need
	 * no action here.
	 */
	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
