/*
 * Shows keyboard layout previews in a grid. Positions 0 to 4 each get their own background
 * drawable, and tapping a button passes its position to SimpleIME.instance.onLayoutSelected.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.dalratro.mainkeybord.R;
import com.dalratro.mainkeybord.mykeyboard.myphotokeyboard.SimpleIME;

import java.util.ArrayList;

public class LayoutAdapter extends BaseAdapter {
	Context context = null;
	ArrayList<String> items;

	private LayoutInflater inflater;

	public Object getItem(int position) {
		return getItemAt(position);
	}

	public LayoutAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public String getItemAt(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		

		// Inflated once per row view; the holder caches the button for later rebinds.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.cutom_grid_item, null);

			final LayoutViewHolder holder = new LayoutViewHolder();
			holder.button = (Button) convertView
					.findViewById(R.id.GridItemButton);

			convertView.setTag(holder);
		}
		final LayoutViewHolder holder = (LayoutViewHolder) convertView.getTag();

		// Only positions 0 to 4 have a drawable; any later position keeps whatever background the
		// inflated or recycled button already had.
		switch (position) {
		case 0:
			holder.button.setBackgroundResource(R.drawable.lay1);
			break;

		case 1:
			holder.button.setBackgroundResource(R.drawable.lay2);
			break;

		case 2:
			holder.button.setBackgroundResource(R.drawable.lay3);
			break;
		case 3:
			holder.button.setBackgroundResource(R.drawable.lay4);
			break;

		case 4:
			holder.button.setBackgroundResource(R.drawable.lay5);
			break;

		}
		
		// Set on the button rather than the row, and re-created on each bind so it captures the
		// current position; SimpleIME.instance is cast without a null check.
		holder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((SimpleIME) SimpleIME.instance).onLayoutSelected(position);
			}
		});
		return convertView;
	}

	static class LayoutViewHolder {
		protected Button button;
	}
}
