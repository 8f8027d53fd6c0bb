/*
 * Lists downloaded games. From the download manager's task list it keeps only tasks whose state is
 * FINISH and binds them to listview_mygame through MygameAdapter. The task list is fetched once in
 * onCreate, while onResume rebuilds the filtered list and a new adapter each time the screen
 * returns. The activity registers as an all-tasks-end listener on the download executor in
 * onCreate and removes itself in onDestroy.
 */
package com.telvalin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.example.telvalin.R;
import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.task.ExecutorWithListener;
import com.telvalin.adapter.MygameAdapter;
import com.telvalin.base.BaseActivity2;

import java.util.ArrayList;
import java.util.List;

public class MyGameActivity extends BaseActivity2 implements ExecutorWithListener.OnAllTaskEndListener{
	ListView listview_mygame;
	MygameAdapter adapter;
	int itemLayoutId = R.layout.app_row;
	private List<DownloadInfo> downloadInfos;
	private DownloadManager downloadManager;   //下载引擎
	private List<DownloadInfo> allTask;  //下载的任务
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature is requested before setContentView, because window features must be
		// set before content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_game);
		downloadManager = DownloadService.getDownloadManager();
		allTask = downloadManager.getAllTask();
		downloadManager.getThreadPool().getExecutor().addOnAllTaskEndListener(this);
		initview();
	}

	private void initview() {
		// A fresh list on each call, so the calls from both onCreate and onResume don't add the
		// same finished tasks twice.
		downloadInfos = new ArrayList<DownloadInfo>();
		listview_mygame = (ListView) findViewById(R.id.listview_mygame);
		initData();
	}

	protected void initData() {
		for(DownloadInfo downloadInfo : allTask){
			if(downloadInfo.getState() == DownloadManager.FINISH){
				downloadInfos.add(downloadInfo);
			}
		}
		// A new adapter is built on each pass over the filtered list rather than refreshing the
		// old one.
		adapter=new MygameAdapter(context,downloadInfos, itemLayoutId ,downloadManager);
		listview_mygame.setAdapter(adapter);
	}

	public void back(View view) {
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initview();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so the executor no longer holds this activity
		// once it is destroyed.
		downloadManager.getThreadPool().getExecutor().removeOnAllTaskEndListener(this);
	}

	@Override
	public void onAllTaskEnd() {
		
	}

}
