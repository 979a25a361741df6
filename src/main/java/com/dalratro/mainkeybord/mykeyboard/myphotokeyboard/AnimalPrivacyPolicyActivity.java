/*
 * Builds the policy screen in code, with no layout file: one padded text view holding the policy
 * string, placed inside a scroll view so that long text can scroll.
 */
package com.dalratro.mainkeybord.mykeyboard.myphotokeyboard;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalratro.mainkeybord.R;

import unnamed.BaseActivity;

/**
 * Shows the app's privacy policy.
 */
public class AnimalPrivacyPolicyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TextView policy = new TextView(this);
		policy.setPadding(32, 32, 32, 32);
		policy.setText(R.string.privacy_policy);
		ScrollView scroll = new ScrollView(this);
		// A ScrollView may hold only one child, so the text view is its only content.
		scroll.addView(policy);
		setContentView(scroll);
	}
}
