/*
 * Shows the customer-service layout with no logic of its own; back(View) just closes the screen.
 */
package com.telvalin.activity;

import android.os.Bundle;
import android.view.View;

import com.example.telvalin.R;
import com.telvalin.base.BaseActivity2;

/**
 * 客服
 */
public class CustomServiceActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_custom_service);
	}

	public void back(View view){
		finish();
	}

}
