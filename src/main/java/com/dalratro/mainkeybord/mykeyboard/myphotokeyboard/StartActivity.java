/*
 * The home screen: three buttons open the language, font and keypad screens, and a grid lists the
 * GIFs whose names NetworkChecker returns for "GifList.txt". Each name is marked saved (type 1)
 * when its file already exists under storageDir/gif/, otherwise remote (type 2). A tap on a remote
 * GIF starts a ThumbnailDownloader and marks the item as loading until the download reports
 * success or failure. A successful download turns the item into type 1.
 */
package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.dalratro.mainkeybord.R;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.BaseActivity;
import unnamed.GifItem;
import unnamed.NetworkChecker;
import unnamed.OnlineGifAdapter;
import unnamed.ThumbnailDownloader;

/**
 * Home: opens the languages, fonts and keypad screens, and shows the online GIFs. A tap on a
 * remote GIF saves it under storageDir/gif/.
 */
public class StartActivity extends BaseActivity implements NetworkChecker.Listener {

	GridView gifGrid;
	ArrayList<GifItem> items = new ArrayList<GifItem>();
	OnlineGifAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);

		opens(R.id.btnLanguages, LangActivity.class);
		opens(R.id.btnFonts, FontSetActivity.class);
		opens(R.id.btnKeypad, KeypadSettingActivity.class);

		gifGrid = (GridView) findViewById(R.id.gifGrid);
		gifGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				download(items.get(position));
			}
		});

		// The grid stays empty until the check answers through onNetworkAvailable or onNoNetwork.
		new NetworkChecker(this, "GifList.txt", this).execute();
	}

	private void opens(int buttonId, final Class<?> screen) {
		findViewById(buttonId).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(StartActivity.this, screen));
			}
		});
	}

	@Override
	public void onNetworkAvailable(String[] results) {
		items.clear();
		for (String name : results) {
			// The check uses the same folder that SimpleIME.showGifs lists, so GIFs saved here
			// also appear in the keyboard's panel.
			boolean saved = new File(AppConstants.storageDir + "/gif/" + name).exists();
			items.add(new GifItem(name, true, saved ? 1 : 2));
		}
		// The adapter is created only here, after the network answers. download uses it, and taps
		// can reach download only once the grid has items.
		adapter = new OnlineGifAdapter(this, items, 3);
		gifGrid.setAdapter(adapter);
	}

	@Override
	public void onNoNetwork() {
		Toast.makeText(getApplicationContext(), "Please Connect to Internet!", Toast.LENGTH_LONG).show();
	}

	private void download(final GifItem item) {
		// Saved items and items already downloading are ignored, so repeated taps start no second
		// download.
		if (item.type == 1 || item.loading)
			return;
		item.loading = true;
		adapter.notifyDataSetChanged();
		new ThumbnailDownloader(this, item.name, new ThumbnailDownloader.Listener() {
			@Override
			public void onSuccess() {
				// Once an item is type 1, later taps on it do nothing.
				item.type = 1;
				item.loading = false;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onFailure() {
				// Only the loading flag is cleared, so the item stays remote and can be tapped
				// again to retry.
				item.loading = false;
				adapter.notifyDataSetChanged();
				Toast.makeText(getApplicationContext(), "Download failed", Toast.LENGTH_LONG).show();
			}
		}).execute();
	}
}
