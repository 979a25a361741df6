/*
 * Shows the five keypad layouts in a grid; tapping one hands its position to the keyboard.
 */
package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import android.os.Bundle;
import android.widget.GridView;

import com.dalratro.mainkeybord.R;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.BaseActivity;
import unnamed.LayoutAdapter;

/**
 * The five keypad layouts; a tap hands the layout to the keyboard (SimpleIME.onLayoutSelected).
 */
public class KeypadSettingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_keypad);

		// The order of these names sets each tile's position, and SimpleIME.LAYOUTS uses the same
		// order: position 0 is lay1, position 4 is lay5.
		ArrayList<String> layouts = new ArrayList<String>(Arrays.asList(
				"lay1", "lay2", "lay3", "lay4", "lay5"));
		((GridView) findViewById(R.id.layoutGrid)).setAdapter(new LayoutAdapter(this, layouts));
	}
}
