/*
 * Walks the user through enabling this app's keyboard and making it the default input method, then
 * hands off to StartActivity. Each focus change re-checks both states and swaps which step button
 * and instruction image are shown. While the user is in system settings, an
 * InputMethodChangedReceiver task runs every 500 ms on the shared AppConstants.timer and is
 * cancelled once the keyboard is found enabled. On Lollipop and later it also prompts for
 * usage-access permission when that is not granted.
 */
package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalratro.mainkeybord.R;

import java.util.List;
import java.util.Timer;

import unnamed.AppConstants;
import unnamed.BaseActivity;

public class MainActivity extends BaseActivity {

	ImageButton enableButton, switchButton, finishButton;
	/**
	 * Refreshed in onCreate and on each focus change, not in between.
	 */
	boolean imeEnabled;
	boolean defaultImeSet;
	/**
	 * TimerTask run on AppConstants.timer; the one built in onCreate is never scheduled, only
	 * cancelled when the enable button replaces it.
	 */
	InputMethodChangedReceiver inputMethodReceiver;

	ImageView numberImage, popupImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		inputMethodReceiver = new InputMethodChangedReceiver(
				getApplicationContext(), true);

		enableButton = (ImageButton) findViewById(R.id.btn_enable);
		switchButton = (ImageButton) findViewById(R.id.btn_switch);
		finishButton = (ImageButton) findViewById(R.id.btn_finish);

		numberImage = (ImageView) findViewById(R.id.img_number);
		popupImage = (ImageView) findViewById(R.id.img_popup);

		imeEnabled = isImeEnabled();
		defaultImeSet = isDefaultIme();
		// When both checks already pass, StartActivity opens; finish does not end onCreate, so the
		// listeners below are still set and the isFinishing check later keeps the permission
		// dialog from showing.
		if (defaultImeSet && imeEnabled) {
			Intent in = new Intent(MainActivity.this, StartActivity.class);
			startActivity(in);
			finish();
		}

		enableButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the system input-method settings and starts polling for the change. The
				// previous timer and receiver are cancelled first, so only one poll stays active.
				Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
				startActivityForResult(intent, 0);
				AppConstants.timer.cancel();
				// A cancelled Timer cannot schedule tasks again, so a new one replaces it.
				AppConstants.timer = new Timer();
				if (inputMethodReceiver != null)
					inputMethodReceiver.cancel();
				inputMethodReceiver = new InputMethodChangedReceiver(
						getApplicationContext(), true);
				AppConstants.timer.scheduleAtFixedRate(inputMethodReceiver, 500, 500);
			}
		});

		switchButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

				if (imeManager != null)
					imeManager.showInputMethodPicker();
				else
					Toast.makeText(MainActivity.this, "Error", Toast.LENGTH_LONG)
							.show();
			}
		});

		finishButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MainActivity.this, StartActivity.class);
				startActivity(intent);
				finish();
			}
		});

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
			// checkOpNoThrow returns a mode instead of throwing; only MODE_ALLOWED counts as
			// granted, so MODE_DEFAULT also leads to the prompt.
			int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
					Process.myUid(), getPackageName());
			boolean granted = mode == AppOpsManager.MODE_ALLOWED;

			if (!granted && !isFinishing())
				showUsagePermissionDialog();
		}
	}

	/**
	 * Offers to open the usage-access settings screen; Cancel just closes the dialog, and the
	 * prompt returns only when onCreate runs again.
	 */
	private void showUsagePermissionDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Notification");
		builder.setMessage("Android Lolipop needs special permission to work "
				+ getResources().getString(R.string.app_name)
				+ " App.\n\nWithout permission App Will Not Work properly.");
		builder.setPositiveButton("Permissions",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent newIntent = new Intent(
								Settings.ACTION_USAGE_ACCESS_SETTINGS);
						newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivityForResult(newIntent, 7);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Matches by substring: true when the enabled input-method list's string form contains this
	 * package name anywhere.
	 */
	private boolean isImeEnabled() {
		InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		List<InputMethodInfo> imes = imeManager.getEnabledInputMethodList();

		String imeList = imes.toString();

		if (imeList.contains(getApplicationContext().getPackageName()))
			return true;
		else
			return false;
	}

	/**
	 * Reads the default input method's flattened component name from secure settings and is true
	 * only on an exact package-and-class match with this app's SimpleIME.
	 */
	private boolean isDefaultIme() {
		String defaultIme = Settings.Secure.getString(getApplicationContext()
				.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);

		ComponentName defaultCn = ComponentName.unflattenFromString(defaultIme);

		ComponentName myCn = new ComponentName(getApplicationContext(),
				SimpleIME.class);

		if (myCn.equals(defaultCn))
			return true;

		return false;
	}

	/**
	 * Runs on both gaining and losing focus, so returning from the settings screen re-evaluates
	 * every step.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		imeEnabled = isImeEnabled();
		if (imeEnabled) {
			try {
				if (inputMethodReceiver != null)
					inputMethodReceiver.cancel();
			} catch (Exception e) {
			}
		}

		defaultImeSet = isDefaultIme();

		// The number image is btn_1 in every state; only the instruction image changes, btn_2_text
		// when enabled and btn_1_text otherwise.
		if (imeEnabled) {
			enableButton.setVisibility(View.GONE);
			switchButton.setVisibility(View.VISIBLE);
			numberImage.setBackgroundResource(R.drawable.btn_1);
			popupImage.setBackgroundResource(R.drawable.btn_2_text);
		} else {
			enableButton.setVisibility(View.VISIBLE);
			switchButton.setVisibility(View.GONE);
			numberImage.setBackgroundResource(R.drawable.btn_1);
			popupImage.setBackgroundResource(R.drawable.btn_1_text);
		}

		// Applied last so it overrides the enable/switch choice, even when imeEnabled is false;
		// the finish button becomes visible only here.
		if (defaultImeSet) {
			switchButton.setVisibility(View.GONE);
			finishButton.setVisibility(View.VISIBLE);
			numberImage.setBackgroundResource(R.drawable.btn_1);
			popupImage.setBackgroundResource(R.drawable.btn_3_text);
		}

		super.onWindowFocusChanged(hasFocus);
	}
}
