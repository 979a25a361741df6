package unnamed;

import android.content.Context;
import android.webkit.WebViewClient;

/**
 * The search window's web client: pages open inside the window's web view.
 */
public class SearchWebViewClient extends WebViewClient {
	Context context;

	public SearchWebViewClient(Context context) {
		this.context = context;
	}
}
