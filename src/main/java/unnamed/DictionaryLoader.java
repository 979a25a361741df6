package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Reads a word file (one word a line, UTF-8) in the background. The list is replaced only in
 * onPostExecute, so a clear made while the task runs loses nothing.
 */
public class DictionaryLoader extends AsyncTask<File, Void, ArrayList<String>> {
	Context context;

	public DictionaryLoader(Context context) {
		this.context = context;
	}

	/** The list that the lines replace. */
	protected ArrayList<String> target() {
		return AppConstants.wordList;
	}

	@Override
	protected ArrayList<String> doInBackground(File... files) {
		ArrayList<String> lines = new ArrayList<String>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(files[0]), "UTF-8"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().length() > 0)
					lines.add(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return lines;
	}

	@Override
	protected void onPostExecute(ArrayList<String> lines) {
		if (lines == null)
			return;
		target().clear();
		target().addAll(lines);
	}
}
