/*
 * Holds one shared connectivity check: the device counts as online only when an active network
 * exists and reports itself connected.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * One shared connectivity check, with NetworkChecker's rule: the active network is connected.
 */
public class NetworkChecker2 {
	private static NetworkChecker2 instance;

	/**
	 * Created lazily under the class lock; the context argument is not used.
	 */
	public static synchronized NetworkChecker2 getInstance(Context context) {
		if (instance == null)
			instance = new NetworkChecker2();
		return instance;
	}

	public boolean isConnected(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when there is no active network, which counts as not connected.
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
}
