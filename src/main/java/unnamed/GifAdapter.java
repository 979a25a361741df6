/*
 * Shows keyboard GIF tiles from a shared list of GifItem, loading each one with the Ion library
 * from assets or from the storage directory, depending on the item's type. A per-item loading
 * flag, set through setLoading, shows an animated loading image over the tile. Tapping a tile
 * passes its position to SimpleIME.instance.onGifSelected.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalratro.mainkeybord.R;
import com.dalratro.mainkeybord.mykeyboard.myphotokeyboard.SimpleIME;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;

public class GifAdapter extends BaseAdapter {
	Context context = null;
	ArrayList<GifItem> items = null;
	int columns = 0;
	String basePath = AppConstants.storageDir;
	private LayoutInflater inflater;
	/**
	 * Reassigned on each getView, so they point only at the views of the row bound most recently.
	 */
	ImageView gifView, loadingView;
	Display display;
	RelativeLayout.LayoutParams fullParams, halfParams;

	public Object getItem(int position) {
		return getGifName(position);
	}

	@SuppressWarnings("deprecation")
	public GifAdapter(Context context, ArrayList<GifItem> items, int columns) {
		this.context = context;
		this.items = items;
		this.columns = columns;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		display = ((WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

		// Full width and half the keyboard_height dimension tall; set on every GIF image.
		fullParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				(int) (context.getResources().getDimension(R.dimen.keyboard_height) / 2));

		halfParams = new RelativeLayout.LayoutParams((int) (context
				.getResources().getDimension(R.dimen.keyboard_height) / 2),
				display.getWidth() / 4);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	public String getGifName(int position) {
		return items.get(position).name;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GifViewHolder holder = null;

		// The holder caches only the container, so the image views are looked up again on every
		// bind.
		if (convertView == null) {

			holder = new GifViewHolder();

			convertView = inflater.inflate(R.layout.gif_item, null);
			convertView.setTag(holder);
		} else
			holder = (GifViewHolder) convertView.getTag();

		gifView = (ImageView) convertView.findViewById(R.id.imageView1);
		loadingView = (ImageView) convertView.findViewById(R.id.ivLoading);
		holder.container = (RelativeLayout) convertView
				.findViewById(R.id.lybg);

		holder.container.setBackgroundResource(R.drawable.kbd_gif_bg);

		gifView.setLayoutParams(fullParams);
		loadingView.setVisibility(View.GONE);

		GifItem item = items.get(position);
		// Type 0 loads gifimage/<name>.gif from assets; type 1 loads <storageDir>/gif/<name> with
		// the name as given; any other type shows a fixed drawable.
		if (item.type == 0) {// asset gif
			Ion.with(context)
					.load("file:///android_asset/gifimage/" + item.name + ".gif")
					.intoImageView(gifView);
		} else if (item.type == 1) {// sdcard gif
			Ion.with(context)
			.load(AppConstants.storageDir + "/gif/" + item.name)
			.intoImageView(gifView);
		} else {
			gifView.setImageResource(R.drawable.more_gif_unpresed);
		}

		// A recycled row keeps its last visibility, so both branches set it explicitly.
		if (items.get(position).loading) {
			loadingView.setVisibility(ImageView.VISIBLE);
			Ion.with(context)
					.load("file:///android_asset/gif_loading.gif")
					.intoImageView(loadingView);
		} else
			loadingView.setVisibility(ImageView.GONE);

		// SimpleIME.instance is cast without a null check, so the keyboard service must be running
		// when a tile is tapped.
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((SimpleIME) SimpleIME.instance).onGifSelected(position);
			}
		});

		return convertView;
	}

	/**
	 * Changes the item in the shared list and rebinds, which shows or hides that tile's loading
	 * image.
	 */
	public void setLoading(int position, boolean status) {

		items.get(position).loading = status;
		notifyDataSetChanged();
	}

	class GifViewHolder {
		RelativeLayout container;
	};

}
