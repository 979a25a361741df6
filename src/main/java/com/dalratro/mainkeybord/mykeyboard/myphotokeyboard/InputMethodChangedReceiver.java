package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * The setup wizard's poll: each run checks, as MainActivity.isImeEnabled does, whether this app's
 * keyboard is among the enabled input methods. Once it is, the poll stops and, where asked, brings
 * the wizard back to the front so it moves on.
 */
public class InputMethodChangedReceiver extends TimerTask {
	Context context;
	boolean bringBack;

	public InputMethodChangedReceiver(Context context, boolean bringBack) {
		this.context = context;
		this.bringBack = bringBack;
	}

	@Override
	public void run() {
		InputMethodManager imeManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (!imeManager.getEnabledInputMethodList().toString().contains(context.getPackageName()))
			return;

		cancel();
		if (bringBack) {
			Intent intent = new Intent(context, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intent);
		}
	}
}
