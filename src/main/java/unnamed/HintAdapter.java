/*
 * Binds a list of hint strings to EmojiTextView rows in a hint strip, with text color and size
 * taken from AppConstants.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.dalratro.mainkeybord.R;
import com.dalratro.mainkeybord.adapter.EmojiTextView;

import java.util.ArrayList;

public class HintAdapter extends BaseAdapter {
	Context context = null;
	ArrayList<String> hints;
	int columnWidth, columnCount;

	private LayoutInflater inflater;

	/**
	 * Returns the hint string itself, not a row view.
	 */
	public Object getItem(int position) {
		return getHint(position);
	}

	/**
	 * numColumns is stored as columnCount. columnWidth is width / 3, so 1080 gives 360.
	 */
	public HintAdapter(Context context, ArrayList<String> hints, int numColumns,
			int width) {
		this.context = context;
		this.hints = hints;
		this.columnCount = numColumns;
		this.columnWidth = width / 3;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return hints.size();
	}

	public String getHint(int position) {
		return hints.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({ "InflateParams", "ResourceAsColor" })
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Color and size are set only when a row is first inflated, so later changes to
		// AppConstants.hintTextColor or hintTextSize reach only rows created afterwards.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hint_item, null);

			final HintViewHolder holder = new HintViewHolder();

			holder.hintText = (EmojiTextView) convertView
					.findViewById(R.id.hint_item);

			holder.hintText.setTextColor(AppConstants.hintTextColor);
			holder.hintText.setTextSize(AppConstants.hintTextSize);
			convertView.setTag(holder);
		}

		final HintViewHolder holder = (HintViewHolder) convertView.getTag();

		// New params on every bind: the text wraps its width, fills the row height and has 18
		// pixel margins left and right, since setMargins takes pixels.
		LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		hintParams.setMargins(18, 0, 18, 0);
		holder.hintText.setLayoutParams(hintParams);
		holder.hintText.setText(hints.get(position));

		// Reset on each bind so a recycled row never keeps another background.
		convertView.setBackgroundColor(Color.TRANSPARENT);
		return convertView;
	}

	/**
	 * Caches the text view so rebinding skips findViewById.
	 */
	static class HintViewHolder {
		protected EmojiTextView hintText;
	}
}
