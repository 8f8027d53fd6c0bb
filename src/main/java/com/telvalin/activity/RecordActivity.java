/*
 * Shows the consumption-record screen: onCreate inflates the layout, builds a MyRecordAdapter from
 * the base class's context and attaches it to the list view, and back closes the screen.
 */
package com.telvalin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.example.telvalin.R;
import com.telvalin.adapter.MyRecordAdapter;
import com.telvalin.base.BaseActivity2;

/**
 * 消费记录
 */
public class RecordActivity extends BaseActivity2{
	private ListView listView1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		
		MyRecordAdapter adapter=new MyRecordAdapter(context);
		
		listView1=(ListView) findViewById(R.id.listView1);
		listView1.setAdapter(adapter);
	}
	
	// 返回操作
	public void back(View view) {
		finish();
	}
}
