/*
 * Lists language entries of the form "<name>.<code>" and applies the one the user taps. A tap
 * records the index and numeric code in AppConstants, loads that language's word and sentence
 * dictionaries in the background, saves the choice to shared preferences and notifies the running
 * keyboard. notifyDataSetChanged then rebinds the list so the selected row is drawn highlighted.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalratro.mainkeybord.R;
import com.dalratro.mainkeybord.mykeyboard.myphotokeyboard.SimpleIME;

import java.io.File;
import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {
	Context context = null;
	ArrayList<String> languages;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	private LayoutInflater inflater;

	public Object getItem(int position) {
		return getLanguageAt(position);
	}

	/**
	 * Keeps one preferences editor; each tap commits CurrLang, SelectLang and SelectLangName
	 * through it.
	 */
	@SuppressWarnings("deprecation")
	public LanguageAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.languages = items;
		prefs = this.context.getSharedPreferences(AppConstants.prefsName,
				Context.MODE_PRIVATE);
		editor = prefs.edit();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return languages.size();
	}

	public String getLanguageAt(int position) {
		return languages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.keypad_lang_item, null);

			final LanguageViewHolder holder = new LanguageViewHolder();

			holder.label = (TextView) convertView.findViewById(R.id.textlang);

			convertView.setTag(holder);
		}
		final LanguageViewHolder holder = (LanguageViewHolder) convertView
				.getTag();

		// The label is the text before the last '.', so "Hindi.3" shows "Hindi".
		String label = languages.get(position).substring(0,
				languages.get(position).lastIndexOf("."));
		holder.label.setText(label);

		// Only the row at selectedLangIndex gets the selected background, and every other row is
		// reset, so recycled rows lose stale highlights.
		if (AppConstants.selectedLangIndex == position)
			convertView.setBackgroundResource(R.drawable.patti_bg_selected);
		else
			convertView.setBackgroundResource(R.drawable.patti_bg_unselected);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cleared before the new dictionaries load, so words from the previous language
				// are not mixed in.
				AppConstants.wordList.clear();
				AppConstants.selectedLangIndex = position;
				// the language code follows the last dot of the entry
				AppConstants.currentLang = Integer.parseInt(languages
						.get(position)
						.substring(
								languages.get(position).lastIndexOf(".") + 1,
								languages.get(position).length()));

				// Runs before the editor writes because it sets selectedLangName, which is saved
				// next.
				selectLanguage(languages.get(position));

				editor.putInt("CurrLang", AppConstants.currentLang);
				editor.putInt("SelectLang", AppConstants.selectedLangIndex);
				editor.putString("SelectLangName", AppConstants.selectedLangName);
				editor.commit();

				// The keyboard runs only while it is the current input method; it reads the saved
				// language when it starts.
				if (SimpleIME.instance != null)
					((SimpleIME) SimpleIME.instance).onLanguageChanged();
				notifyDataSetChanged();

			}
		});
		return convertView;
	}

	/**
	 * The name is cut at the first '(' if present, otherwise at the first '.', so "Hindi.3" looks
	 * for dictionaries/Hindi.txt. executeOnExecutor needs API 11, hence the target annotation.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void selectLanguage(String langName) {

		if (langName.contains("(")) {
			langName = langName.substring(0, langName.indexOf("(", 0));
		} else if (langName.indexOf(".", 0) >= 0) {
			langName = langName.substring(0, langName.indexOf(".", 0));
		}

		AppConstants.selectedLangName = langName;
		File file = new File(AppConstants.appDataDir + "/dictionaries/" + langName
				+ ".txt");
		// A missing file is skipped. The loaders run off the UI thread, on the shared thread pool
		// when useThreadPool is set.
		if (file.exists()) {
			if (AppConstants.useThreadPool) {
				new DictionaryLoader(context).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, file);
			} else
				new DictionaryLoader(context).execute(file);
		}

		/* Loading Sentence Dict.. */
		File fileSent = new File(AppConstants.sentenceDictDir + langName + ".txt");
		// sentenceDictDir is joined to the name with no separator, so it must already end with
		// one.
		if (fileSent.exists()) {
			if (AppConstants.useThreadPool) {
				new SentenceDictLoader(context).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR, fileSent);
			} else
				new SentenceDictLoader(context).execute(fileSent);
		}
	}

	static class LanguageViewHolder {
		protected TextView label;
	}
}
