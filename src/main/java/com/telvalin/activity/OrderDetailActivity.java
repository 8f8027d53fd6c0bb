/*
 * Static order-detail page: it only inflates its layout and closes on back, reading nothing from
 * the intent and loading nothing.
 */
package com.telvalin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.example.telvalin.R;
import com.telvalin.base.BaseActivity2;

/**
 * 订单详情 of the goods shown by GoodsDetailActivity (no order data source: static page).
 */
public class OrderDetailActivity extends BaseActivity2 {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
	}

	public void back(View view) {
		finish();
	}
}
