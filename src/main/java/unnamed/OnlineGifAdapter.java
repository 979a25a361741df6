/*
 * Shows online GIF thumbnails in square tiles sized to a third of the screen width. Items of type
 * 1 are already stored locally and load from the storage directory. Every other item loads a
 * thumbnail from a remote base address, built at bind time by decrypting two stored parts with
 * CipherUtil, and shows a download icon. The loading flag only toggles the loading view's
 * visibility here, and this adapter sets no click handling.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalratro.mainkeybord.R;
import com.koushikdutta.ion.Ion;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class OnlineGifAdapter extends BaseAdapter {
	Context context = null;
	ArrayList<GifItem> items = null;
	int columns = 0;
	String basePath = AppConstants.storageDir;
	private LayoutInflater inflater;
	ImageView thumbView, loadingView;
	Display display;
	LinearLayout.LayoutParams itemParams, halfParams;

	public Object getItem(int position) {
		return getGifName(position);
	}

	@SuppressWarnings("deprecation")
	public OnlineGifAdapter(Context context, ArrayList<GifItem> items,
			int columns) {
		this.context = context;
		this.items = items;
		this.columns = columns;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);

		// The tile side is width/3 minus a gap that grows with width: 5 up to 320 px, 15 up to
		// 720, 20 up to 1080 and 25 above. So 1080 gives 360 - 20 = 340, and 1440 gives 480 - 25 =
		// 455.
		if (metrics.widthPixels > 720) {

			if (metrics.widthPixels > 1080) {
				itemParams = new LinearLayout.LayoutParams(
						(metrics.widthPixels / 3) - 25, 
						(metrics.widthPixels / 3) - 25);
			} else {
				itemParams = new LinearLayout.LayoutParams(
						(metrics.widthPixels / 3) - 20, 
						(metrics.widthPixels / 3) - 20);
			}
		} else {

			if (metrics.widthPixels > 320) {

				itemParams = new LinearLayout.LayoutParams(
						(metrics.widthPixels / 3) - 15,
						(metrics.widthPixels / 3) - 15);
			} else {
				itemParams = new LinearLayout.LayoutParams(
						(metrics.widthPixels / 3) - 5,
						(metrics.widthPixels / 3) - 5);
			}
		}

		halfParams = new LinearLayout.LayoutParams((int) (context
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
		// The holder caches the container and download icon; thumbView and loadingView are looked
		// up on every bind and refer only to the row bound most recently.
		OnlineGifViewHolder holder = null;

		if (convertView == null) {

			holder = new OnlineGifViewHolder();

			convertView = inflater.inflate(R.layout.gif_item_online, null);

			holder.container = (RelativeLayout) convertView.findViewById(R.id.lybg);
			holder.downloadIcon = (ImageView) convertView.findViewById(R.id.ivDownload);

			convertView.setTag(holder);
		} else
			holder = (OnlineGifViewHolder) convertView.getTag();

		thumbView = (ImageView) convertView.findViewById(R.id.imageView1);
		loadingView = (ImageView) convertView.findViewById(R.id.ivLoading);

		// The square tile size is applied to the container on every bind, including recycled rows.
		holder.container.setLayoutParams(itemParams);
		loadingView.setVisibility(View.GONE);

		GifItem item = items.get(position);
		// A local item hides the download icon, loads <storageDir>/gif/<name> and logs that path.
		if (item.type == 1) {// sdcard gif
			holder.downloadIcon.setVisibility(View.GONE);
			Ion.with(context).load(AppConstants.storageDir + "/gif/" + item.name)
					.intoImageView(thumbView);
			Log.w("msg", "path " + AppConstants.storageDir + "/gif/" + item.name);
		} else {// url gif
			holder.downloadIcon.setVisibility(View.VISIBLE);
			// The two decrypted parts are joined, then "/GifThumb/" and the item name are
			// appended. If decryption throws one of the caught exceptions, the stack trace is
			// printed, no load starts, and a recycled image view keeps its previous picture.
			try {
				Ion.with(context).load(
								CipherUtil.decrypt(CipherKeys.KEY, CipherKeys.PART1)
										+ CipherUtil.decrypt(CipherKeys.KEY, CipherKeys.PART2)
										+ "/GifThumb/"
										+ item.name).intoImageView(thumbView);
				Log.w("msg", "path " + CipherUtil.decrypt(CipherKeys.KEY, CipherKeys.PART1)
						+ CipherUtil.decrypt(CipherKeys.KEY, CipherKeys.PART2) +

						"/GifThumb/" + item.name);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			}
		}

		// Only visibility changes here; this adapter loads no image into the loading view.
		if (items.get(position).loading)
			loadingView.setVisibility(ImageView.VISIBLE);
		else
			loadingView.setVisibility(ImageView.GONE);

		return convertView;
	}

    class OnlineGifViewHolder {
		RelativeLayout container;
		ImageView downloadIcon;

	};

}
