/*
 * Searches by a typed keyword and lists the matching categories; pressing Enter loads
 * App.getSearchData into a new SearchAdapter, and tapping a row opens GroupExpandActivity for that
 * category.
 */
package com.zenririo;

import adapter.SearchAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import app.App;

import com.youdao.checklist.R;

import entity.Category;

import java.util.ArrayList;

public class SearchActivity extends Activity {
	EditText newAddList;
	String textContent;
	ArrayList<Category> items;
	SearchAdapter searchAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		newAddList = (EditText) findViewById(R.id.search_edit);
		// 获取listView
		final ListView listView = (ListView) findViewById(R.id.mylistView);
		// 回车事件
		newAddList.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Runs on Enter key-up only; the field is then cleared and limited to one line.
				// Returning false lets every key, Enter included, go on to the default handling.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					textContent = newAddList.getText().toString().trim();
					items = App.getSearchData(textContent);
					searchAdapter = new SearchAdapter(SearchActivity.this,
							items);
					listView.setAdapter(searchAdapter);
					newAddList.setText("");
					newAddList.setMaxLines(1);
				}
				return false;
			}
		});
		// 点击进到详细的条目中
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SearchActivity.this,
						GroupExpandActivity.class);
				// items holds the list from the most recent search, so position indexes the rows
				// currently shown.
				intent.putExtra("position", position);
				intent.putExtra("autoId", items.get(position).autoID);
				intent.putExtra("groupName", items.get(position).title);
				startActivity(intent);
			}
		});

	}
}
