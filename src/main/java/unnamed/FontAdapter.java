/*
 * Lists fonts for one of three modes ("free", "system", "online") and lets the user pick one. The
 * choice is stored as a single global index in AppConstants.currentFontStyle and under
 * "CurrFontStyle" in shared preferences. Free fonts come first in that index, then system fonts
 * from FontSetActivity.instance.freeFontCount, then downloaded online fonts after freeFontCount
 * plus systemFontCount, so each mode adds its offset to the row position. getView binds the
 * typeface, label and check state from that index. The checkbox and the row click both write a new
 * index and call notifyDataSetChanged, so every visible row re-checks itself.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalratro.mainkeybord.R;
import com.dalratro.mainkeybord.mykeyboard.myphotokeyboard.FontSetActivity;
import com.cengalabs.flatui.views.FlatCheckBox;

import java.util.ArrayList;

public class FontAdapter extends BaseAdapter {
	Context context = null;
	ArrayList<String> fonts;
	/**
	 * Reassigned on every bind, so it holds only the typeface of the row bound most recently.
	 */
	Typeface typeface;
	/**
	 * Compared with equals, so it must be non-null; any value other than the three modes leaves
	 * typeface, label and check state as the recycled row had them.
	 */
	String mode;

	SharedPreferences prefs;
	/**
	 * Shared by both click listeners; each selection commits through it.
	 */
	SharedPreferences.Editor editor;
	private LayoutInflater inflater;

	public Object getItem(int position) {
		return getFontName(position);
	}

	/**
	 * Opens the preferences named by AppConstants.prefsName and keeps one editor for all later
	 * selections.
	 */
	@SuppressWarnings("deprecation")
	public FontAdapter(Context context, ArrayList<String> fonts, String mode) {
		this.context = context;
		this.fonts = fonts;
		this.mode = mode;

		prefs = context.getSharedPreferences(AppConstants.prefsName,
				Context.MODE_PRIVATE);
		editor = prefs.edit();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return fonts.size();
	}

	public String getFontName(int position) {
		return fonts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// A new row gets its holder here; recycled rows already carry one in their tag, which the
		// line after this block reads in both cases.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.font_item, null);
			final FontViewHolder holder = new FontViewHolder();

			holder.text = (TextView) convertView.findViewById(R.id.textlang);
			holder.container = (RelativeLayout) convertView
					.findViewById(R.id.rlLang);
			holder.checkBox = (FlatCheckBox) convertView
					.findViewById(R.id.langselection);
			holder.icon = (ImageView) convertView.findViewById(R.id.imageView1);

			convertView.setTag(holder);
		}

		final FontViewHolder holder = (FontViewHolder) convertView.getTag();

		if (mode.equals("free")) {
			// Row 0 of the free list uses the system default typeface instead of an asset; other
			// rows load the asset at fontPaths.get(position).
			if (position == 0) {
				holder.text.setTypeface(Typeface.DEFAULT);
			} else {
				typeface = Typeface.createFromAsset(context.getAssets(),
						AppConstants.fontPaths.get(position));
				holder.text.setTypeface(typeface);
			}

		} else if (mode.equals("system")) {
			// fontPaths is indexed globally, so system row 2 with freeFontCount 10 loads
			// fontPaths.get(12).
			typeface = Typeface.createFromFile(AppConstants.fontPaths
					.get(FontSetActivity.instance.freeFontCount + position));
			holder.text.setTypeface(typeface);
		} else if (mode.equals("online")) {
			// Entries tagged ":online" are not downloaded yet, so there is no file to load and the
			// default typeface is shown.
			if (fonts.get(position).contains(":online")) {
				holder.text.setTypeface(Typeface.DEFAULT);
			} else {
				typeface = Typeface.createFromFile(AppConstants.appDataDir
						+ "/fontFiles/" + fonts.get(position));
				holder.text.setTypeface(typeface);
			}
		}

		if (mode.equals("free")) {

			holder.icon.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.text.setText(fonts.get(position));

			if (AppConstants.currentFontStyle == position)
				holder.checkBox.setChecked(true);
			else
				holder.checkBox.setChecked(false);
		} else if (mode.equals("system")) {

			holder.icon.setVisibility(View.GONE);
			holder.checkBox.setVisibility(View.VISIBLE);
			holder.text.setText(fonts.get(position));

			if (AppConstants.currentFontStyle == FontSetActivity.instance.freeFontCount + position)
				holder.checkBox.setChecked(true);
			else
				holder.checkBox.setChecked(false);
		} else if (mode.equals("online")) {
			if (fonts.get(position).contains(":online")) {
				holder.icon.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.GONE);
				// For an undownloaded entry the label is the text before the last ':', and the
				// download icon replaces the checkbox.
				holder.text.setText(fonts.get(position).substring(0,
						fonts.get(position).lastIndexOf(":")));
			} else {
				holder.icon.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				// Downloaded entries are file names and the label drops everything from the last
				// '.'; a name without '.' makes substring throw.
				holder.text.setText(fonts.get(position).substring(0,
						fonts.get(position).lastIndexOf(".")));

				// With freeFontCount 10 and systemFontCount 5, online row 2 is checked only when
				// currentFontStyle is 17.
				if (AppConstants.currentFontStyle == FontSetActivity.instance.freeFontCount + position
						+ FontSetActivity.instance.systemFontCount)
					holder.checkBox.setChecked(true);
				else
					holder.checkBox.setChecked(false);
			}
		}

		// Even rows get the settings color and odd rows are transparent, which gives alternating
		// stripes.
		if (position % 2 == 0) {
			holder.container.setBackgroundColor(context.getResources()
					.getColor(R.color.setting_colors));
		} else {
			holder.container.setBackgroundColor(Color.TRANSPARENT);
		}

		// Re-created on every bind so the listener captures the row's current position rather than
		// the one the recycled view had.
		holder.checkBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mode.equals("free")) {
					AppConstants.fontMode = 0;
					editor.putInt("CurrFontStyle", position);
					editor.commit();
					AppConstants.currentFontStyle = position;
					notifyDataSetChanged();
				} else if (mode.equals("system")) {
					AppConstants.fontMode = 0;
					editor.putInt("CurrFontStyle", position
							+ FontSetActivity.instance.freeFontCount);
					editor.commit();
					AppConstants.currentFontStyle = position + FontSetActivity.instance.freeFontCount;
					notifyDataSetChanged();
				} else if (mode.equals("online")) {

					if (fonts.get(position).contains(":online")) {
						// Tapping an undownloaded entry only asks the activity to download it; the
						// stored selection is unchanged.
						FontSetActivity.instance.downloadFont(position);
					} else {
						AppConstants.fontMode = 0;
						editor.putInt("CurrFontStyle", position
								+ FontSetActivity.instance.freeFontCount
								+ FontSetActivity.instance.systemFontCount);
						editor.commit();
						AppConstants.currentFontStyle = position
								+ FontSetActivity.instance.freeFontCount
								+ FontSetActivity.instance.systemFontCount;
						notifyDataSetChanged();
					}
				}
			}
		});

		// Makes the same selection as the checkbox listener, after the rating-counter step below.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// When "doRate" is true, each row tap sets "rateCount" to 2 through a separate
				// editor before the selection is saved.
				if (prefs.getBoolean("doRate", false)) {

					Editor editor = prefs.edit();
					editor.putInt("rateCount", 2);
					editor.commit();
				}
				if (mode.equals("free")) {
					AppConstants.fontMode = 0;
					editor.putInt("CurrFontStyle", position);
					editor.commit();
					AppConstants.currentFontStyle = position;
					notifyDataSetChanged();
				} else if (mode.equals("system")) {
					AppConstants.fontMode = 0;
					editor.putInt("CurrFontStyle", position
							+ FontSetActivity.instance.freeFontCount);
					editor.commit();
					AppConstants.currentFontStyle = position + FontSetActivity.instance.freeFontCount;
					notifyDataSetChanged();
				} else if (mode.equals("online")) {

					if (fonts.get(position).contains(":online")) {
						FontSetActivity.instance.downloadFont(position);
					} else {
						AppConstants.fontMode = 0;
						editor.putInt("CurrFontStyle", position
								+ FontSetActivity.instance.freeFontCount
								+ FontSetActivity.instance.systemFontCount);
						editor.commit();
						AppConstants.currentFontStyle = position
								+ FontSetActivity.instance.freeFontCount
								+ FontSetActivity.instance.systemFontCount;
						notifyDataSetChanged();
					}
				}
			}
		});
		return convertView;
	}

	static class FontViewHolder {
		protected TextView text;
		protected FlatCheckBox checkBox;
		RelativeLayout container;
		ImageView icon;
	}

}
