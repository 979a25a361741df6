package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * Reads a sentence file (one sentence a line) into AppConstants.sentenceList, as DictionaryLoader
 * reads words.
 */
public class SentenceDictLoader extends DictionaryLoader {

	public SentenceDictLoader(Context context) {
		super(context);
	}

	@Override
	protected ArrayList<String> target() {
		return AppConstants.sentenceList;
	}
}
