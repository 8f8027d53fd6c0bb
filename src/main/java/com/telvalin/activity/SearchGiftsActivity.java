/*
 * Runs a paged gift search for a typed keyword and shows the results in a grid. getData starts the
 * first page with a new SerachdataLoader. loadMoreData then reuses that loader and the shared
 * loaderMap for each next page, whether a scroll to the end or a footer tap asks for it. The
 * loader reports back through onCompletedSucceed or onCompletedFailed. These update the shared
 * list, the page counter, isLoadFinished and the footer status. Clearing the text or starting a
 * new search resets that state.
 */
package com.telvalin.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import com.example.telvalin.R;
import com.example.telvalin.SerachdataLoader;
import com.telvalin.adapter.ItemAdapter;
import com.telvalin.base.BaseActivity2;
import com.telvalin.component.KeywordsFlow;
import com.telvalin.entity.Gifts;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchGiftsActivity extends BaseActivity2 implements
		View.OnClickListener, SerachdataLoader.OnCompletedListener {
	
	public static final int PAGE_SIZE = 10;
	private SerachdataLoader loader;
	private HashMap<String, String> loaderMap = new HashMap<String, String>();
	private GridView gridview;
	Button searchBtn;
	EditText searchText;
	ImageButton searchClearBtn;
	KeywordsFlow keywordsFlow;
	private List<Gifts> list = new ArrayList<Gifts>();
	private ItemAdapter adapter;
	private int page = 1;
	private boolean isLoadFinished;
	/**
	 * Fixed item total: when the held items plus a full incoming page add up to exactly this,
	 * paging stops, e.g. 205 held plus 10 received.
	 */
	private static final int COUNT = 215;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_gifts);
		initview();
	}
	private void initview() {
		searchBtn = (Button) findViewById(R.id.searchBtn);
		searchText = (EditText) findViewById(R.id.searchText);
		searchClearBtn = (ImageButton) findViewById(R.id.searchClearBtn);
		gridview = (GridView) findViewById(R.id.gridview);
		
		adapter = new ItemAdapter(this, list);
		adapter.setOnFooterViewClickListener(this);
		gridview.setAdapter(adapter);
		gridview.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// load the next page once scrolling stops at the last item, unless a load is already running
				if(scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && !isLoadFinished) {
					// Status 2 is what loadMoreData sets just before it starts a request, so this
					// check stops a second request for the same page.
					if(adapter.getFooterView().getStatus() != 2){
						loadMoreData();
					}
				}
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		initEvents();
	}
	
	private void initEvents() {
		
		searchClearBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Emptying the text also fires afterTextChanged, which runs the same
				// hide-and-clear steps again.
				searchText.setText("");
				searchClearBtn.setVisibility(View.GONE);
				gridview.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				list.clear();
			}
		});
		
		searchBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(TextUtils.isEmpty(searchText.getText())){
					showShortToast("请输入搜索关键字");
					return;	
				}
				// Resets paging so the new keyword starts again at page 1 with no footer. Without
				// this, an earlier search's isLoadFinished would block loading more pages.
				adapter.notifyDataSetChanged();
				list.clear();
				page = 1;
				isLoadFinished = false;
				adapter.setFootreViewEnable(false);
				searchClearBtn.setVisibility(View.VISIBLE);
				getData(searchText.getText().toString());
				
			}	
		});
		
		searchText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) { 
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { 
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text hides the grid and drops the results. Non-empty text only shows the
				// grid again and does not start a search.
				if(s.length() == 0) {
					searchClearBtn.setVisibility(View.GONE);
					gridview.setVisibility(View.GONE);
					adapter.notifyDataSetChanged();
					list.clear();
				} else {
					searchClearBtn.setVisibility(View.VISIBLE);
					gridview.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	/**
	 * The search text is sent under the "page_size" key with the current page under "page". Text
	 * that is only whitespace is rejected here.
	 */
	private void getData(String keyword) {
		if(TextUtils.isEmpty(keyword.trim())){
			showShortToast("请输入搜索关键字");
			return;	
		}
		loaderMap.put("page", String.valueOf(page));
		loaderMap.put("page_size", keyword);
		loader = new SerachdataLoader(this);
		loader.setOnCompletedListerner(this);
		loader.startLoading(loaderMap);
		gridview.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View view) {
		// The adapter calls this as its footer listener. Tapping the footer layout loads only when
		// the status is 1, which onCompletedFailed sets. The footer button loads every time.
		switch (view.getId()) {
		case R.id.foot_view_layout:
			if(adapter != null && adapter.getFooterView().getStatus() == 1){
				loadMoreData();
			}
			break;		
		case R.id.footview_button:
			loadMoreData();
			break;
		}

	}
	private void loadMoreData() {
		// Does nothing until getData has created a loader. The map still holds the keyword, so
		// only the page number changes. The page goes up before the request, and a failure undoes
		// that.
		if(loader != null){
			page++;
			loaderMap.put("page", String.valueOf(page));
			if(adapter != null){
				adapter.setFooterViewStatus(2);
			}
			loader.startLoading(loaderMap);
		}
	}
	@Override
	public void onCompletedSucceed(List<Gifts> gifts) {
		// the trailing null entry is the footer placeholder
		if (adapter.isFooterViewEnable()) {
			this.list.remove(this.list.get(this.list.size() - 1));
		}
		// A short page means nothing is left, e.g. 7 items arrive: they are appended, loading
		// stops and no footer is added. A full page adds a null placeholder and turns the footer
		// on, unless the total has reached COUNT.
		if (gifts.size() >= PAGE_SIZE) {
			if((this.list.size() + gifts.size()) == COUNT) {
				isLoadFinished = true;
				this.list.addAll(gifts);
				adapter.setFootreViewEnable(false);
				adapter.notifyDataSetChanged();
			} else {
				this.list.addAll(gifts);
				this.list.add(null);
				adapter.setFootreViewEnable(true);
				adapter.notifyDataSetChanged();
			}
			
		} else {
			isLoadFinished = true;
			this.list.addAll(gifts);
			adapter.setFootreViewEnable(false);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCompletedFailed(String reason) {
		// A failed next page is asked for again by the next load.
		if (page > 1) {
			page--;
		}
		adapter.setFooterViewStatus(1);
		showShortToast("出错啦！");
	}

	public void back(View view){
		finish();
	}
	
	@Override
	public void getCount(int totalCount) {

	}
}
