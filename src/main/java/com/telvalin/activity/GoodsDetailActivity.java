/*
 * Shows a goods detail screen built from a list view plus two inflated layouts. iniActionBar swaps
 * the title container for linear_actionbar, sets the title, and appends a bottom bar to the parent
 * layout. iniListView adds a header and leaves the list without an adapter. requestData then
 * reports one row through success and installs a GoodsDetailAdapter. exchange opens
 * OrderDetailActivity.
 */
package com.telvalin.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.telvalin.R;
import com.telvalin.adapter.GoodsDetailAdapter;
import com.telvalin.base.MyListViewActivity;

public class GoodsDetailActivity extends MyListViewActivity {
	private LinearLayout bottom;

	@Override
	public void iniActionBar() {
		super.iniActionBar();
		parent.findViewById(R.id.titlecon).setVisibility(View.GONE);
		parent.findViewById(R.id.linear_actionbar).setVisibility(View.VISIBLE);
		ImageButton backButton = (ImageButton) parent
				.findViewById(R.id.backButton);
		backButton.setVisibility(View.VISIBLE);
		TextView barTxt = (TextView) parent.findViewById(R.id.barTxt);
		barTxt.setText("商品详情");
		// The bottom bar is inflated without a root and then appended to parent. The cast means
		// parent must be a LinearLayout, otherwise a ClassCastException is thrown.
		bottom = (LinearLayout) getLayoutInflater().inflate(
				R.layout.item_goodsdetail_bottom, null);
		((LinearLayout) parent).addView(bottom);
	}

	@Override
	public void iniListView() {
		super.iniListView();
		View header = getLayoutInflater().inflate(
				R.layout.item_goodsdetail_header, null);
		iniHeaderView(header);
		mXListView.setBackgroundResource(R.color.white);
		// The header is added here, and the list has no adapter until requestData calls update.
		mXListView.addHeaderView(header);
		mXListView.setAdapter(null);
	}

	private void iniHeaderView(View header) {

	}

	@Override
	public void requestData() {
		super.requestData();
		// Reports one row straight away, without any network request, before the adapter is built.
		success(1, " ");
		update();
	}

	private void update() {
		// Each call builds a fresh adapter from the context and the parent view and replaces the
		// previous one.
		GoodsDetailAdapter adapter = new GoodsDetailAdapter(context, parent);
		mXListView.setAdapter(adapter);
	}

	public void back(View view) {
		finish();
	}

	public void exchange(View view) {
		startActivity(OrderDetailActivity.class);
	}
}
