package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.dalratro.mainkeybord.mykeyboard.myphotokeyboard.MyReceiver;

/**
 * Every screen of the app starts from here: the folders and saved settings are read, and the
 * image loader is set up.
 */
public class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppConstants.init(this);
		MyReceiver.initImageLoader(getApplicationContext());
	}
}
