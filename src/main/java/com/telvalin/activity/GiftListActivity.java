/*
 * Gift-pack grid loaded page by page through DataLoader. Results arrive in onCompletedSucceed,
 * which appends them to the list the ItemAdapter shares and, after a full page, adds a null footer
 * cell. Further pages are requested by scrolling to that cell or clicking it. The page number
 * travels in loaderMap and becomes the current page only on success.
 */
package com.telvalin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.GridView;

import com.example.telvalin.DataLoader;
import com.example.telvalin.R;
import com.telvalin.adapter.ItemAdapter;
import com.telvalin.base.BaseActivity2;
import com.telvalin.entity.Gifts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 礼包中心: all gift packs, paged into a grid with a "load more" footer cell.
 */
public class GiftListActivity extends BaseActivity2 implements View.OnClickListener, DataLoader.OnCompletedListener {
	private DataLoader loader;
	private HashMap<String, String> loaderMap = new HashMap<String, String>();
	private GridView gridview;
	private List<Gifts> list = new ArrayList<Gifts>();
	private ItemAdapter adapter;
	/**
	 * Last page loaded successfully; it starts at 1, and the first request asks for that page
	 * directly.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_list);
		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new ItemAdapter(this, list);
		adapter.setOnFooterViewClickListener(this);
		gridview.setAdapter(adapter);
		gridview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads only when scrolling stops with the last cell (the footer) in view, the
				// footer enabled and its status not already 2, so repeated idle events don't start
				// a second request.
				if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
						&& adapter.isFooterViewEnable() && adapter.getFooterView().getStatus() != 2) {
					loadMoreData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
		loader = new DataLoader(this);
		loader.setOnCompletedListerner(this);
		getData(page);
	}

	private void getData(int index) {
		loaderMap.put("page", String.valueOf(index));
		loader.startLoading(loaderMap);
	}

	private void loadMoreData() {
		// Status 2 is set first: it renders the loading text and blocks the scroll trigger until
		// success or failure resets it.
		adapter.setFooterViewStatus(2);
		getData(page + 1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.foot_view_layout:
			if (adapter.getFooterView().getStatus() == 1) {
				loadMoreData();
			}
			break;
		case R.id.footview_button:
			loadMoreData();
			break;
		}
	}

	@Override
	public void onCompletedSucceed(List<Gifts> ret) {
		// page moves only here, to the number that was sent. If page 3 fails, page stays 2, and
		// the retry asks for 3 again.
		page = Integer.parseInt(loaderMap.get("page"));
		if (adapter.isFooterViewEnable()) {
			// Drops the old null footer cell so the new items follow the real ones.
			list.remove(list.size() - 1);
		}
		list.addAll(ret);
		// A full page means more may follow: the trailing null is the footer cell.
		if (ret.size() >= SearchGiftsActivity.PAGE_SIZE) {
			list.add(null);
			adapter.setFootreViewEnable(true);
		} else {
			adapter.setFootreViewEnable(false);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCompletedFailed(String reason) {
		// Status 1 lets a click on the footer layout retry the load.
		adapter.setFooterViewStatus(1);
		showShortToast("出错啦！");
	}

	@Override
	public void getCount(int count) {
	}

	public void search(View view) {
		startActivity(SearchGiftsActivity.class);
	}

	public void back(View view) {
		finish();
	}
}
