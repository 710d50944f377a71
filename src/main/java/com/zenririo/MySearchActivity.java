/*
 * Searches categories by a typed keyword and shows the matches in an expandable list with the
 * keyword highlighted. A search starts from the Enter key, from the search button, or from
 * onResume when a keyword is already held. searchCategory trims the input into key, replaces
 * categories with the result of App.getAllCategoryByCondition, and re-binds the adapter, which
 * reads categories and key directly when it draws rows. Tapping a group or a child opens
 * GroupExpandActivity for that group's category. A text watcher strips single quotes and special
 * characters from the input as it is typed.
 */
package com.zenririo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import app.App;

import com.umeng.analytics.MobclickAgent;
import com.youdao.checklist.R;

import entity.Category;
import entity.CategoryItem;

import java.util.ArrayList;

import tool.SingleQuotationTrim;
import tool.StringFilter;

/**
 * 分类搜索
 */
public class MySearchActivity extends BaseActivity {
	/** 搜索按钮 */
	private ImageButton ib_search;
	/** 搜索输入框 */
	private EditText et_search;
	/** 搜索结果textview */
	private TextView tv_search_result;
	/** 搜索list */
	private ExpandableListView elv_search;
	/** 搜索关键字 */
	private String key;
	/** adapter */
	private MyExpandableListAdapter adapter;
	/** categories */
	private ArrayList<Category> categories;
	/** 回退键 */
	private ImageButton my_first_title;
	/** 输入法管理器 */
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysearch);
		// 初始化变量
		initVariblies();
		// 初始化view
		initView();
		// 注册事件
		registeListener();
		// 设置分组指示器
		elv_search.setGroupIndicator(getResources().getDrawable(
				R.drawable.expandlist_selector));

		// Enter is acted on only on key-up, so one press runs one search; returning true marks
		// that event handled, while any other key returns false and is processed normally.
		et_search.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& event.getAction() == KeyEvent.ACTION_UP) {
					// 隐藏软键盘
					imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
					// 搜索
					searchCategory();
					return true;
				}
				return false;
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String textContent = s.toString();
				// Calling setText here fires onTextChanged again with the filtered text; only a
				// pass where neither check matches reaches the else branch and stores key.
				if (SingleQuotationTrim.isHaveSingleQutotation(textContent)) {
					et_search.setText(SingleQuotationTrim
							.replaceAllQutotation(textContent));
				} else if (StringFilter.containsSpecialCharacter(textContent)) {
					et_search.setText(StringFilter
							.replaceAllSpecialCharcater(textContent));
				} else {
					// Stores the raw, untrimmed text; searchCategory later overwrites key with the
					// trimmed version.
					key = s.toString();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
							
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		//弹出软键盘
		imm = (InputMethodManager) et_search.getContext()
				.getSystemService(INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard once, 200 ms after onCreate; imm is assigned just above this
		// call, and the key listener that also uses imm only runs on user input, which comes
		// later.
		et_search.postDelayed(new Runnable() {
			public void run() {
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 200);
	}

	/**
	 * 初始化变量
	 */
	private void initVariblies() {
		// categories starts empty so getGroupCount and the clear in onResume have a list to work
		// on before any search.
		categories = new ArrayList<Category>();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		ib_search = (ImageButton) findViewById(R.id.ib_search);
		et_search = (EditText) findViewById(R.id.et_search);
		// 初始化焦点
		et_search.requestFocus(); // 获得焦点
		tv_search_result = (TextView) findViewById(R.id.tv_search_result);
		elv_search = (ExpandableListView) findViewById(R.id.elv_search);
		// The adapter is created here but only attached to elv_search when a search returns
		// results.
		adapter = new MyExpandableListAdapter();
		my_first_title = (ImageButton) findViewById(R.id.my_first_title);
	}

	/**
	 * 注册事件
	 */
	private void registeListener() {
		ib_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Records an analytics event before the search runs.
				MobclickAgent.onEvent(MySearchActivity.this,
						"LISTNOTE_SECOND_SEARCH");
				searchCategory();
			}
		});

		elv_search.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Both group and child taps open GroupExpandActivity with the category's autoID,
				// title and a flag of 2; returning true means the tap itself does not expand or
				// collapse the group.
				dismissKeyBoard();
				Intent intent = new Intent(MySearchActivity.this,
						GroupExpandActivity.class);
				intent.putExtra("autoId", categories.get(groupPosition).autoID);
				intent.putExtra("groupName", categories.get(groupPosition).title);
				intent.putExtra("flag", 2);
				startActivity(intent);
				return true;
			}
		});
		elv_search.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				boolean isGo = false;
				// The child position is not used, so any child opens its parent category; a null
				// category returns false, leaving the click to the list's default handling.
				Category category = categories.get(groupPosition);
				if (category != null) {
					dismissKeyBoard();
					Intent intent = new Intent(MySearchActivity.this,
							GroupExpandActivity.class);
					intent.putExtra("autoId", category.autoID);
					intent.putExtra("groupName", category.title);
					intent.putExtra("flag", 2);
					startActivity(intent);
					isGo = true;
				} else {
					isGo = false;
				}
				return isGo;
			}
		});
		my_first_title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MySearchActivity.this, "BACK");
				// Hides the keyboard before finishing, but only when the input method manager
				// exists and is active.
				if (imm != null && imm.isActive()) {
					imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
				}
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		// Re-runs the last search each time the activity comes to the foreground, such as after
		// returning from GroupExpandActivity, so results reflect current data; with no keyword the
		// list is emptied instead.
		if (!TextUtils.isEmpty(key)) {
			searchCategory();
		} else {
			categories.clear();
			adapter.notifyDataSetChanged();
		}
		super.onResume();
	}
	/**
	 * 搜索清单
	 */
	private void searchCategory() {
		// key is refreshed from the trimmed field, so "  milk " searches for "milk"; an empty or
		// all-space input shows a toast and leaves the current list as it is.
		key = et_search.getText().toString().trim();
		if (TextUtils.isEmpty(key)) {
			Toast.makeText(this, "搜索的内容不能为空", Toast.LENGTH_SHORT).show();
		} else {
			// categories is replaced, not filled, so the adapter, which reads the field, sees the
			// new list; it may come back null, which getGroupCount treats as zero groups.
			categories = App.getAllCategoryByCondition(key);
			if (categories != null && categories.size() > 0) {

				tv_search_result.setVisibility(View.GONE);
				elv_search.setVisibility(View.VISIBLE);
				// Setting the adapter again makes the list rebuild from the new categories; every
				// group is then expanded so all matching items show at once.
				elv_search.setAdapter(adapter);
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					elv_search.expandGroup(i);
				}
			} else {
				// With no results the list is hidden and the result text view is shown instead.
				tv_search_result.setVisibility(View.VISIBLE);
				elv_search.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * expand列表的adapter
	 */
	private class MyExpandableListAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			// A null categories gives zero groups rather than an exception.
			return categories == null ? 0 : categories.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			ArrayList<CategoryItem> categoryItems = categories
					.get(groupPosition).categoryItems;
			// A category with a null item list shows as a group with no children.
			return categoryItems == null ? 0 : categoryItems.size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			// getGroup and getChild return null; the row views read categories directly instead.
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				tv = new TextView(getApplicationContext());
			} else {
				tv = (TextView) convertView;
			}
			// Size and padding are set on every bind because the view may be a recycled one.
			tv.setTextSize(21);
			tv.setPadding(80, 10, 0, 10);
			String content = categories.get(groupPosition).title;
			// Only titles containing key are highlighted; six spaces are prepended to the text in
			// this branch before it is split around the keyword.
			if (content.contains(key)) {
				tv.setText(replaceToHtml("#666666", "#1c96ec", "      "+content, key));
			} else {
				tv.setText(content);
				tv.setTextColor(Color.parseColor("#666666"));
			}
			return tv;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			TextView tv;
			if (convertView == null) {
				tv = new TextView(getApplicationContext());
			} else {
				tv = (TextView) convertView;
			}
			tv.setTextSize(18);
			tv.setPadding(20, 5, 0, 5);
			String content = categories.get(groupPosition).categoryItems.get(
					childPosition).title;
			// Children use their own normal color and the same highlight color as groups; titles
			// without key are shown in the normal color only.
			if (content.contains(key)) {
				tv.setText(replaceToHtml("#b2b2b2", "#1c96ec", content, key));
			} else {
				tv.setTextColor(Color.parseColor("#b2b2b2"));
				tv.setText(content);
			}
			return tv;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * 使textview显示不同的颜色
	 * 
	 * @param startColor
	 *            普通文字的颜色
	 * @param hightColor
	 *            关键字高亮的颜色
	 * @param src
	 *            需要显示的内容
	 * @param key
	 *            需要高亮的关键字
	 * @return 用html渲染过后的内容
	 */
	private Spanned replaceToHtml(String startColor, String hightColor,
			String src, String key) {
		System.out.println("key:" + key);
		// Splits around the first occurrence only; callers check contains first, so index is at
		// least 0. Example: src "my list", key "list" gives index 3, startStr "my ", endStr "" and
		// three font spans, the middle one in hightColor.
		int index = src.indexOf(key);
		System.out.println("index:" + index);
		String startStr = src.substring(0, index);
		System.out.println("startStr:" + startStr);
		String endStr = src.substring(index + key.length());
		String htmlText = "<font color='" + startColor + "'>" + startStr
				+ "</font>" + "<font color='" + hightColor + "'>" + key
				+ "</font>" + "<font color='" + startColor + "'>" + endStr
				+ "</font>";
		// Html.fromHtml turns the font tags into colored spans the TextView can show.
		return Html.fromHtml(htmlText);
	}

	/**
	 * 隐藏键盘
	 */
	private void dismissKeyBoard() {
		// Uses whichever view has focus for the window token, so it does nothing when no view is
		// focused.
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if (view != null) {
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}
}
