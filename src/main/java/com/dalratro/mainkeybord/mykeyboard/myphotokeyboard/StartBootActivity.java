package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.File;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.DictionaryLoader;
import unnamed.SentenceDictLoader;

/**
 * Started at boot (extra "boot"=true): loads the saved language's word and sentence files and
 * closes without a screen. Opened otherwise, it goes on to the home screen.
 */
public class StartBootActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent().getBooleanExtra("boot", false)) {
			String langName = AppConstants.selectedLangName;
			load(new DictionaryLoader(getApplicationContext()), new File(AppConstants.appDataDir
					+ "/dictionaries/" + langName + ".txt"));
			load(new SentenceDictLoader(getApplicationContext()), new File(
					AppConstants.sentenceDictDir + langName + ".txt"));
		} else {
			startActivity(new Intent(this, StartActivity.class));
		}
		finish();
	}

	private void load(DictionaryLoader loader, File file) {
		if (!file.exists())
			return;
		if (AppConstants.useThreadPool)
			loader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, file);
		else
			loader.execute(file);
	}
}
