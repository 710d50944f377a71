/*
 * Shows the user's categories from the local database as a list, and lets the user open one,
 * rename it inline, delete it, mark it done or not done, search, and reach the template, feedback,
 * version-check and about screens. getData rebuilds the categories list from AppContext.db_2 and
 * reorders it so "false" entries come before "true" ones, and MyAdapter draws that list. The
 * static selectPosition marks the one row in inline edit mode, and updateCategoryName holds the
 * pending new name. Most navigation handlers first call saveCategoryName(selectPosition) and go on
 * only when it returns neither CONTENT_EMPTY nor CONTENT_REPEAT. A download receiver lives from
 * onResume to onStop, and two Handlers bring results of the exit dialog and of background work
 * back to the UI thread.
 */
package com.zenririo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.DownloadManager.Query;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.App;
import app.AppContext;

import com.zenririo.utils.AutoCheckVersionUtil;
import com.zenririo.utils.CheckVersionUtil;
import com.zenririo.utils.DensityUtil;
import com.zenririo.utils.DownloadUtil;
import com.zenririo.view.DownloadYnoteClientDialog;
import com.zenririo.view.KeyboardLayout;
import com.zenririo.view.KeyboardLayout.onKybdsChangeListener;
import com.zenririo.view.UpdateDialog;
import com.umeng.analytics.MobclickAgent;
import com.youdao.checklist.R;
import com.youdao.note.sdk.openapi.IYNoteAPI;
import com.youdao.note.sdk.openapi.YNoteAPIFactory;

import db.BoardCategoryDB;
import db.BoardCategotryItemDB;
import db.CategoryDB;
import db.CategoryItemDB;
import db.Entity;

import entity.BoardCategory;
import entity.Category;
import entity.CategoryItem;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import tool.CheckNetworkUtil;
import tool.DialogTool;
import tool.SingleQuotationTrim;

/**
 * onFocusChange is implemented with an empty body; getView registers this activity as the focus
 * listener of one row's edit field, so that focus change has no effect here.
 */
public class MainActivity extends BaseActivity implements OnFocusChangeListener {
	private TextView et_result;
	private Button bt_main_about;
	private KeyboardLayout rl_main;
	/**
	 * Result codes of saveCategoryName(int). Callers treat NOT_OPERATE and SAVE_SUCCESS the same
	 * way, as "go ahead", and stop on CONTENT_EMPTY or CONTENT_REPEAT.
	 */
	private final static int NOT_OPERATE = 0;
	private static final int SAVE_SUCCESS = 10;
	private static final int CONTENT_EMPTY = 15;
	private static final int CONTENT_REPEAT = 20;
	/**
	 * What values the worker threads in getView send to handler; both make it reload and redraw.
	 */
	private static final int FINISH_FALSE = 10;
	private static final int FINISH_TRUE = 15;
	/**
	 * Values stored in msgWhat after each reload, recording which action triggered it.
	 */
	private static final int delete = 1;
	private static final int back = 2;
	private static final int resume = 3;
	private static final int isCheckedWhat = 4;
	private static final int notIsCheckedWhat = 5;
	private static final int searchModeWhat = 6;
	private static final int editUpdate = 7;
	/**
	 * Message codes for myHandler: 1 confirms the exit from the quit dialog, 0 closes the dialog
	 * and stays.
	 */
	private final int RETURN＿TURE = 1;
	private final int RETURN＿FALSE = 0;
	private Activity mContext;
	private RelativeLayout rl_main_emptydata;
	private AlertDialog myDialog;
	private TextView dailog_title;
	private DialogTool dialogTool;
	private ProgressDialog dialog;
	EditText newAddList;

	/**
	 * AppContext.init must run before getData, because getData reads AppContext.db_2. The two
	 * state lists must also exist first, because getData clears them without a null check.
	 */
	public void initData() {
		AppContext.init(this);
		falseStates = new ArrayList<Category>();
		trueStates = new ArrayList<Category>();
		getData();
	}

	/**
	 * Builds one Category per stored row, with that row's item titles, then sorts and splits by
	 * state. For example, if sorting gives A(false), B(true), C(false), the final order is A, C,
	 * B. A category whose state is neither "false" nor "true" is dropped from the list. Items copy
	 * only their title, not their state.
	 */
	private void getData() {
		categories.clear();
		ArrayList<Entity> entitys = AppContext.db_2
				.getAllCategory();
		for (Entity entity1 : entitys) {
			CategoryDB categoryDB = (CategoryDB) entity1;
			ArrayList<CategoryItem> categoryItems = new ArrayList<CategoryItem>();
			ArrayList<Entity> entitys1 = AppContext.db_2
					.getCategoryItemsByCategoryId(categoryDB.autoID);
			for (Entity entity2 : entitys1) {
				CategoryItemDB categoryItemDB = (CategoryItemDB) entity2;
				CategoryItem categoryItem = new CategoryItem();
				categoryItem.title = categoryItemDB.content;
				categoryItems.add(categoryItem);
			}

			Category category = new Category();
			category.title = categoryDB.categoryName;
			category.autoID = categoryDB.autoID;
			category.state = categoryDB.state;
			category.categoryItems = categoryItems;
			categories.add(category);
		}

		// Whatever order sortCategory returns is kept inside each state group, because the split
		// below walks the list in order.
		categories = App.sortCategory(categories);

		falseStates.clear();
		trueStates.clear();
		for (Category category : categories) {
			if ("false".equals(category.state)) {
				falseStates.add(category);
			} else if ("true".equals(category.state)) {
				trueStates.add(category);
			}
		}

		// categories is swapped for a new list holding the open group followed by the done group;
		// the adapter reads the field on each call, so it sees the new list.
		categories.clear();
		categories = new ArrayList<Category>();
		categories.addAll(falseStates);
		categories.addAll(trueStates);
	}

	/**
	 * Backing list of MyAdapter; list positions, getItem and categories.get(position) all refer to
	 * this same order.
	 */
	ArrayList<Category> categories = new ArrayList<Category>();
	private ArrayList<Category> falseStates = null;
	private ArrayList<Category> trueStates = null;
	/**
	 * Static, so it is shared by every instance of this activity. -1
	 * (AdapterView.INVALID_POSITION) means no row is in inline edit mode.
	 */
	public static int selectPosition = -1;
	private int historySelectPosition = -1;
	BaseAdapter adapter;

	// ----数据列表使用-----
	private ListView listView;

	/**
	 * isFirst makes the first onResume skip the reload that onCreate has just done. isReload and
	 * listViewCount drive the focus logic at the end of getView.
	 */
	private boolean isFirst = true;
	private boolean isReload = false;
	private int listViewCount = 0;

	boolean isKeyBoardShownInItemLongClick = false;

	private LinearLayout ll_more;
	private View marsk;
	private RelativeLayout ll_options;
	private ImageButton addEnter;
	/**
	 * selectedView and checkBox are overwritten on every getView call, so they hold the most
	 * recently bound row, not a particular category.
	 */
	private View selectedView;
	private CheckBox checkBox;
	/**
	 * Set to true around each programmatic setChecked in getView, so the checkbox listener ignores
	 * changes that come from binding rather than from the user.
	 */
	private boolean isSettingOnCheckedFromCode;

	/**
	 * Stays Integer.MAX_VALUE until KeyboardLayout reports a state; after that it holds the last
	 * reported value.
	 */
	private int KEYBOARD_STATE = Integer.MAX_VALUE;
	private boolean KEYBOARD_FLAG = false;
	private InputMethodManager imm;

	private boolean isEqualItem;
	private RelativeLayout sousuo_bufen;
	private ImageButton my_second_sousuo;
	private EditText sousuo_edit;
	private boolean isSearchMode;
	/**
	 * Counts how often row 0 is bound, for logging.
	 */
	private int times = 0;
	private boolean isYnoteInstalled = false;
	private ImageView iv_add_enter_tip;
	SharedPreferences preferences;

	/**
	 * Order matters here: requestWindowFeature must come before setContentView, and initData must
	 * run before the adapter is created so that the list is already filled on first draw.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		isYnoteInstalled = isYnoteInstalled();
		// When the activity was opened through the note SDK flow, it is added to
		// AppContext.activities.
		if (AppContext.isFromYNote) {
			AppContext.activities.add(this);
		}
		// Registers this app with the note SDK, using AppContext.SDK_KEY, before any other use of
		// the SDK.
		IYNoteAPI api = YNoteAPIFactory.getYNoteAPI(this, AppContext.SDK_KEY);
		api.registerApp();
		DensityUtil.px2dip(this, 24.0f);
		DensityUtil.px2dip(this, 40.0f);
		// Android requires window features to be requested before content is set; calling this
		// after setContentView throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		// ----缺省页面-------
		rl_main_emptydata = (RelativeLayout) findViewById(R.id.rl_main_emptydata);

		dailog_title = (TextView) findViewById(R.id.dailog_title);
		bt_main_about = (Button) findViewById(R.id.bt_main_about);

		rl_main = (KeyboardLayout) findViewById(R.id.rl_main);
		// The layout reports keyboard show/hide changes; the value is only stored and logged in
		// getView.
		rl_main.setOnkbdStateListener(new onKybdsChangeListener() {

			@Override
			public void onKeyBoardStateChange(int state) {
				KEYBOARD_STATE = state;
			}
		});

		et_result = (TextView) findViewById(R.id.et_result);
		addEnter = (ImageButton) findViewById(R.id.add_enter);

		// The add button commits any pending inline rename first. It then reuses this activity's
		// own intent, keeping its extras, and opens GroupExpandActivity with autoId 0 and flag 1.
		addEnter.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MainActivity.this, "NEW_LISTNODE");
				int type = saveCategoryName(selectPosition);
				if (type == CONTENT_EMPTY || type == CONTENT_REPEAT) {

				} else {
					Intent intent = getIntent();
					intent.setClass(MainActivity.this, GroupExpandActivity.class);
					intent.putExtra("autoId", 0);
					intent.putExtra("flag", 1);
					startActivity(intent);
				}
			}
		});

		initData();

		// count is read here only to gate the client-download tip below (shown at 5 or more); it
		// defaults to 0 when never stored.
		preferences = getSharedPreferences("count", MODE_PRIVATE);
		int count = preferences.getInt("count", 0);
		// 第一次进入APP的时候，要提醒用户，长按编辑、新建和清单完成的介绍
		iv_add_enter_tip = (ImageView) findViewById(R.id.iv_add_enter_tip);
		// The long-press tip stays visible until the user taps it; doClick then stores
		// isFirstEnter as false.
		boolean isFirstEnter = preferences.getBoolean("isFirstEnter", true);
		if (isFirstEnter) {
			iv_add_enter_tip.setVisibility(View.VISIBLE);
		} else {
			iv_add_enter_tip.setVisibility(View.GONE);
		}

		ImageButton mobanku = (ImageButton) findViewById(R.id.first_mobanku);
		// Opens BoardGroupActivity with flag 0, after committing the pending rename and closing
		// the more-menu overlay.
		mobanku.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MainActivity.this, "FIRST_BOARD");
				int type = saveCategoryName(selectPosition);
				if (type == CONTENT_EMPTY || type == CONTENT_REPEAT) {
				} else {
					dismissMarsk();
					startActivity(new Intent(MainActivity.this,
							BoardGroupActivity.class).putExtra("flag", 0));
				}
			}
		});

		ImageButton sousuo = (ImageButton) findViewById(R.id.first_sousuo);
		// Opens MySearchActivity only after the pending rename has been saved or found absent.
		sousuo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(MainActivity.this, "LISTNOTE_SEARCH");
				int type = saveCategoryName(selectPosition);
				if (type == CONTENT_EMPTY || type == CONTENT_REPEAT) {

				} else {
					Intent searchIntent = new Intent(MainActivity.this,
							MySearchActivity.class);
					startActivity(searchIntent);
				}
			}
		});

		adapter = new MyAdapter();
		listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(adapter);

		// A tap opens the tapped category in GroupExpandActivity with flag 2, passing its list
		// position, autoID and title. The tap is ignored while a pending rename is empty or
		// duplicated.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int type = saveCategoryName(selectPosition);
				if (type == CONTENT_EMPTY || type == CONTENT_REPEAT) {
				} else {
					AppContext.isFromYNote = false;
					Intent intent = new Intent(MainActivity.this,
							GroupExpandActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("autoId", categories.get(position).autoID);
					intent.putExtra("groupName", categories.get(position).title);
					intent.putExtra("flag", 2);
					startActivity(intent);
				}
			}
		});

		// If another row is being edited, its views are looked up by the tags set in getView. When
		// that row is scrolled off screen, findViewWithTag returns null and its rename is not
		// saved here. If the save is rejected, the selection is cleared and the long press is
		// consumed without a dialog. For example, with row 2 in edit mode and row 5 long-pressed:
		// row 2 is saved, selectPosition becomes -1, and the else branch opens the dialog for row
		// 5.
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(final AdapterView<?> parent,
					final View view, int position, long id) {
				if (selectPosition != AdapterView.INVALID_POSITION) {
					if (selectPosition != position) {

						RelativeLayout rl_text_selection = (RelativeLayout) listView
								.findViewWithTag("rl_text" + selectPosition);
						RelativeLayout rl_edit_selection = (RelativeLayout) listView
								.findViewWithTag("rl_edit" + selectPosition);
						if (rl_text_selection != null
								&& rl_edit_selection != null) {
							rl_text_selection.setVisibility(View.VISIBLE);
							rl_edit_selection.setVisibility(View.INVISIBLE);

							int result = saveCategoryName(selectPosition);
							if (result == CONTENT_EMPTY
									|| result == CONTENT_REPEAT) {
								selectPosition = AdapterView.INVALID_POSITION;

								return true;
							}
						}
					}
				}

				// Long-pressing the row already in edit mode opens the dialog only when its edit
				// view is not showing; otherwise editing simply goes on.
				if (selectPosition == position) {
					View rl_text = listView.findViewWithTag("rl_text" + position);
					View rl_edit = listView.findViewWithTag("rl_edit" + position);
					if (rl_text.isShown() || !rl_edit.isShown()) {
						selectPosition = AdapterView.INVALID_POSITION;
						showUpdateDialog(parent, position, view);
					}
				} else {
					selectPosition = AdapterView.INVALID_POSITION;

					// 弹出编辑/删除对话框
					showUpdateDialog(parent, position, view);
					return true;
				}

				return true;
			}
		});

		ll_more = (LinearLayout) findViewById(R.id.ll_more);
		marsk = findViewById(R.id.marsk);
		ll_options = (RelativeLayout) findViewById(R.id.ll_options);
		sousuo_bufen = (RelativeLayout) findViewById(R.id.sousuo_bufen);
		my_second_sousuo = (ImageButton) findViewById(R.id.my_second_sousuo);
		sousuo_edit = (EditText) findViewById(R.id.sousuo_edit);

		// Checks for a new version automatically on each creation; the menu entry in doClick does
		// a manual check.
		AutoCheckVersionUtil checkVersion = new AutoCheckVersionUtil(mContext);
		checkVersion.checkVersion();

		// 判断是否需要提示下载有道云笔记客户端
		boolean isNeedTip = preferences.getBoolean("isNeedTip", true);
		if (isNeedTip) {
			if (!isYnoteInstalled && count >= 5) {
				if (categories != null && categories.size() > 0) {
					DownloadYnoteClientDialog ynoteClientDialog = new DownloadYnoteClientDialog(
							mContext) {
						@Override
						public void downloadYnoteClientAPK() {
							// The finished download is picked up by receiver, which starts the
							// package installer, but only while this activity is between onResume
							// and onStop.
							String ynoteUrl = "https://m.note.youdao.com/noteproxy/download?todo=download&platform=android&keyfrom=landing_page&vendor=youdaoweb";
							DownloadUtil.download(MainActivity.this.mContext, ynoteUrl, "有道云笔记");
							// 记录已提示过，不再提示
							saveNeedTipRecord();
						}

						@Override
						public void cancleYnoteTip() {
							// 记录已提示过，不再提示
							saveNeedTipRecord();
						}

						private void saveNeedTipRecord() {
							Editor editor = preferences.edit();
							editor.putBoolean("isNeedTip", false);
							editor.commit();
						}
					};

					ynoteClientDialog.show();
				}
			}
		}
	}

	/**
	 * Clears the background click listener left by an earlier edit, so a tap outside the row does
	 * not save while the dialog is open. The Category read from parent is the same object as
	 * categories.get(position).
	 */
	private void showUpdateDialog(final AdapterView<?> parent, final int position,
			final View itemView) {
		rl_main.setOnClickListener(null);

		final Category category = (Category) parent.getItemAtPosition(position);
		final UpdateDialog dialog = new UpdateDialog(mContext) {

			// Switches this row into edit mode directly on the given view. The field is filled
			// with the category title when it is empty; when it is not empty, it keeps its text
			// only if isEqualItem is set, and otherwise gets the title again. The cursor is placed
			// at the end.
			@Override
			public void updateCategoryName() {
				if (itemView != null) {
					RelativeLayout rl_text = (RelativeLayout) itemView
							.findViewById(R.id.rl_text);

					RelativeLayout rl_edit = (RelativeLayout) itemView
							.findViewById(R.id.rl_edit);
					rl_text.setVisibility(View.INVISIBLE);
					rl_edit.setVisibility(View.VISIBLE);

					TextView mainGroupTextView = (TextView) itemView
							.findViewById(R.id.main_group_textView);

					final EditText updateEditText = (EditText) itemView
							.findViewById(R.id.update_edit);
					String categoryName = mainGroupTextView.getText().toString()
							.trim();

					String updateEditTextString = updateEditText.getText()
							.toString().trim();
					if (TextUtils.isEmpty(updateEditTextString)) {
						updateEditText.setText(categoryName);
					} else {
						if (isEqualItem) {
							updateEditText.setText(updateEditTextString);
						} else {
							updateEditText.setText(categoryName);
						}
					}

					updateEditText.requestFocus();

					if (TextUtils.isEmpty(updateEditTextString)) {
						if (categoryName != null && categoryName.length() > 0) {
							updateEditText.setSelection(categoryName.length());
						}
					} else {
						if (isEqualItem) {
							if (updateEditTextString.length() > 0) {
								updateEditText
										.setSelection(updateEditTextString.length());
							}
						} else {
							if (categoryName != null && categoryName.length() > 0) {
								updateEditText.setSelection(categoryName.length());
							}
						}
					}

					// Seeding updateCategoryName makes saveCategoryName treat this row as having a
					// pending rename even if the user types nothing.
					updateCategoryName = updateEditText.getText().toString();
					updateEditText.addTextChangedListener(new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {
							// A single quote in the text is stripped by rewriting the field. That
							// rewrite calls onTextChanged again with the cleaned text, and that
							// second call is the one that records updateCategoryName.
							if (SingleQuotationTrim
									.isHaveSingleQutotation(s.toString().trim())) {
								updateEditText.setText(SingleQuotationTrim
										.replaceAllQutotation(s.toString()));
							} else {
								updateCategoryName = s.toString().trim();
							}
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {

						}

						@Override
						public void afterTextChanged(Editable s) {

						}
					});
					
					updateEditText.setOnKeyListener(new View.OnKeyListener() {
						
						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {
							boolean returnValue = false;
							if (KeyEvent.KEYCODE_ENTER == keyCode
									&& event.getAction() == KeyEvent.ACTION_UP) {
								imm.hideSoftInputFromWindow(
										updateEditText.getWindowToken(), 0);

								saveCategory(
										updateEditText,
										categories.get(selectPosition).autoID,
										selectPosition);
								returnValue = true;
							}
							return returnValue;
						}
					});

					// 编辑名称的时候，自动弹出键盘
					imm = (InputMethodManager) updateEditText
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// The keyboard is toggled 200 ms later, after the focus request has been
					// handled.
					updateEditText.postDelayed(new Runnable() {

						@Override
						public void run() {
							imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}, 200);
				}

				// Setting selectPosition and redrawing makes getView bind this row in edit mode
				// and attach the save-button and background-tap save listeners.
				selectPosition = position;
				adapter.notifyDataSetChanged();
			}

			@Override
			public void deleteCategoryName() {
				MobclickAgent.onEvent(MainActivity.this, "CATEGORYNAME_DELETE");
				Category category = categories.get(position);
				AppContext.db_2.deleteByCategoryId(category.autoID);
				msgWhat = delete;
				getData();
				selectPosition = AdapterView.INVALID_POSITION;
				adapter.notifyDataSetChanged();

				isShowEmptyImage();
				Toast.makeText(MainActivity.this.mContext, "删除成功!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void cancle() {
				selectPosition = AdapterView.INVALID_POSITION;
				adapter.notifyDataSetChanged();
			}
		};

		// The title is set after show(); it is the name of the long-pressed category.
		dialog.show();
		dialog.setTitle(category.title); // 设置标题

	}

	@Override
	protected void onResume() {
		registerReceiver(receiver, new IntentFilter(
				DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		if (isFirst) {
			isFirst = false;
		} else {
			selectPosition = AdapterView.INVALID_POSITION;
			rl_main.setOnClickListener(null);
			msgWhat = resume;
			getData();
			adapter.notifyDataSetChanged();
		}

		isShowEmptyImage();
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Expects an object whose "list" text is a JSON array. Each element is an object with
	 * "categoryName" and "childs", and "childs" holds an object whose "content" text is an array
	 * of item titles. Each category is saved with state "false"; its items are then linked to the
	 * last entry returned by App.getData(), which is read again for every item. An exception stops
	 * the import part way, and rows saved before it are kept.
	 */
	public void saveFromOlinetoSqlite(String text) {
		try {
			JSONObject obj = new JSONObject(text);
			String name = obj.getString("list");
			JSONArray array = new JSONArray(name);
			for (int i = 0; i < array.length(); i++) {
				String group = array.getString(i);

				JSONObject obj2 = new JSONObject(group);
				String categoryName = obj2.getString("categoryName");
				BoardCategoryDB db1 = new BoardCategoryDB();
				db1.categoryName = categoryName;
				db1.state = "false";
				db1.save();
				String childs = obj2.getString("childs");
				JSONObject obj3 = new JSONObject(childs);
				String content = obj3.getString("content");
				JSONArray array2 = new JSONArray(content);
				for (int j = 0; j < array2.length(); j++) {
					String childTitle = array2.getString(j);
					ArrayList<BoardCategory> cates = App.getData();

					BoardCategory by = cates.get(cates.size() - 1);
					BoardCategotryItemDB db11 = new BoardCategotryItemDB();
					db11.categoryId = "" + by.autoID;
					db11.content = childTitle;
					db11.state = "false";
					db11.save();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the raw "list" resource as UTF-8 and joins the lines with no separator, so line breaks
	 * are lost. On error it returns whatever was read so far, possibly "".
	 */
	public String read() {
		StringBuffer sb = new StringBuffer();
		try {
			InputStream in = getResources().openRawResource(R.raw.list);
			BufferedReader br = new BufferedReader(new InputStreamReader(in,
					"UTF-8"));
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return sb.toString();
	}

	/**
	 * 去掉激活状态的项目
	 */
	private void changeEditState() {
		// Redraws only when a row was actually in edit mode, which avoids a needless rebind.
		if (selectPosition != AdapterView.INVALID_POSITION) {
			selectPosition = AdapterView.INVALID_POSITION;
			adapter.notifyDataSetChanged();
		}
	}

	// 按钮被单击时，调用此函数
	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.marsk:
			sousuo_bufen.setVisibility(View.INVISIBLE);
			findViewById(R.id.rl_nav).setVisibility(View.VISIBLE);
			dismissMarsk();
			selectPosition = AdapterView.INVALID_POSITION;
			break;
		// Deletes the category at selectPosition, so this branch needs a valid selection;
		// categories.get(-1) would throw.
		case R.id.delete:
			MobclickAgent.onEvent(this, "CATEGORYNAME_DELETE");
			Category category = categories.get(selectPosition);
			AppContext.db_2.deleteByCategoryId(category.autoID);
			msgWhat = delete;
			getData();
			selectPosition = AdapterView.INVALID_POSITION;
			adapter.notifyDataSetChanged();

			isShowEmptyImage();
			dismissMarsk();
			Toast.makeText(this, "删除成功!", Toast.LENGTH_SHORT).show();
			break;
		case R.id.banben_gengxin:
			MobclickAgent.onEvent(this, "VERSION_UPDATE_CHECK");
			dismissMarsk();
			// A manual version check needs a network connection; checkNetWork shows a toast when
			// there is none.
			if (checkNetWork()) {
				CheckVersionUtil checkVersion = new CheckVersionUtil(mContext);
				checkVersion.checkVersion();
			}
			break;
		case R.id.feed_back:
			MobclickAgent.onEvent(this, "FEED_BACK");
			startActivity(new Intent(this, FeedBackActivity.class));
			dismissMarsk();
			break;
		case R.id.produce:
			MobclickAgent.onEvent(this, "APP_RECOMMEND");
			Intent intent = new Intent(this, ProduceActivity.class);
			startActivity(intent);
			dismissMarsk();
			break;
		case R.id.bt_main_about:
			Intent aboutIntent = new Intent(this, AboutActivity.class);
			startActivity(aboutIntent);
			dismissMarsk();
			break;
		case R.id.iv_add_enter_tip:
			Editor editor = preferences.edit();
			editor.putBoolean("isFirstEnter", false);
			editor.commit();
			iv_add_enter_tip.setVisibility(View.GONE);
			break;
		// Commits the pending rename, then toggles the more panel and its mask. changeEditState
		// redraws only if the selection is still set, since a successful save has already cleared
		// it.
		case R.id.first_more:
			MobclickAgent.onEvent(this, "CHECK_MORE");
			int type = saveCategoryName(selectPosition);
			if (type == CONTENT_EMPTY || type == CONTENT_REPEAT) {
			} else {
				if (ll_more.isShown()) {
					dismissMarsk();
				} else {
					if (!ll_more.isShown()) {
						ll_more.setVisibility(View.VISIBLE);
						marsk.setVisibility(View.VISIBLE);
					}
				}
				changeEditState();
			}
			break;
		}
	}

	/**
	 * 显示空数据库缺省页
	 */
	private void isShowEmptyImage() {
		// Shows the empty-state view exactly when categories is empty; call it after each reload.
		if (categories.size() == 0) {
			rl_main_emptydata.setVisibility(View.VISIBLE);
		} else {
			rl_main_emptydata.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		// 如果键盘是弹出来，点击返回键后，就第一时间取消键盘的焦点。
		System.out.println("按下了BACK键盘");
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		if (et_result.isShown()) {
			System.out.println("按后退键的时候，显示了");
			et_result.setVisibility(View.INVISIBLE);
			findViewById(R.id.rl_nav).setVisibility(View.VISIBLE);

			findViewById(R.id.enter).setVisibility(View.VISIBLE);
			findViewById(R.id.list).setVisibility(View.VISIBLE);
			sousuo_bufen.setVisibility(View.INVISIBLE);
			changeMode();
		} else {
			if (ll_more.isShown() || ll_options.isShown() || marsk.isShown()) {
				if (ll_options.isShown()) {
					selectPosition = AdapterView.INVALID_POSITION;
				}
				ll_more.setVisibility(View.INVISIBLE);
				marsk.setVisibility(View.INVISIBLE);
				ll_options.setVisibility(View.INVISIBLE);
			} else {
				if (selectPosition != AdapterView.INVALID_POSITION) {
					selectPosition = AdapterView.INVALID_POSITION;
					System.out.println("on back key ====>");
					rl_main.setOnClickListener(null);
					adapter.notifyDataSetChanged();
				} else {
					changeMode();
					showMyDialog();
				}
			}
		}
	}

	/**
	 * Builds a quit confirmation that cannot be cancelled and posts the same codes to myHandler as
	 * showMyDialog does.
	 */
	private void showDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("是否退出应用？");
		dialog.setCancelable(false);
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						myHandler.sendEmptyMessage(RETURN＿TURE);
					}
				});

		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						myHandler.sendEmptyMessage(RETURN＿FALSE);
					}
				});
		dialog.show();
	}

	private void showMyDialog() {
		// Creates a new DialogTool for each quit prompt and keeps it in dialogTool, because
		// myHandler dismisses that instance. Taps outside the dialog are ignored.
		dialogTool = new DialogTool(this);
		dialogTool.showDialog("是否退出应用？");
		dialogTool.getDialog().setCanceledOnTouchOutside(false);
		dialogTool.bt_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myHandler.sendEmptyMessage(RETURN＿TURE);
			}
		});
		dialogTool.bt_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				myHandler.sendEmptyMessage(RETURN＿FALSE);
			}
		});
	}

	/**
	 * 若处于搜索模式，则进行切换
	 */
	private void changeMode() {
		// Leaving search mode reloads categories from App.getSearchData("") and sets the adapter
		// again so the list rebinds from scratch.
		if (isSearchMode) {
			sousuo_bufen.setVisibility(View.INVISIBLE);
			categories = App.getSearchData("");
			listView.setAdapter(adapter);
			isSearchMode = false;
			msgWhat = searchModeWhat;
		}
	}

	/**
	 * 去掉蒙板
	 */
	private void dismissMarsk() {
		// The three overlay views are always hidden together, so one visible part is enough to
		// trigger the hide.
		if (ll_more.isShown() || ll_options.isShown() || marsk.isShown()) {
			ll_more.setVisibility(View.INVISIBLE);
			marsk.setVisibility(View.INVISIBLE);
			ll_options.setVisibility(View.INVISIBLE);
		}
	}

	private void showKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks for the keyboard on the view, then forces it with a toggle.
		imm.showSoftInput(view, 0);

		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * 保存修改后的分类名称
	 */
	private void saveCategory(EditText updateEdit, int categoryAutoId, int position) {
		System.out.println("position  " + position);

		String newContent = updateCategoryName;

		if (!TextUtils.isEmpty(newContent)) {
			ArrayList<Entity> categoryEntities = AppContext.db_2
					.getAllCategory();
			Iterator<Entity> iterator = categoryEntities.iterator();

			while (iterator.hasNext()) {
				Entity categoryEntity = iterator.next();
				CategoryDB existingCategory = (CategoryDB) categoryEntity;
				if (existingCategory.categoryName.equals(newContent)) {
					if (existingCategory.autoID != categoryAutoId) {
						InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm1.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						Toast.makeText(mContext, "对不起，该名称已经存在", Toast.LENGTH_SHORT)
								.show();
						return;
					}
				}

			}
			View currentFocusView = getCurrentFocus();
			if (currentFocusView != null) {
				InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

				imm1.hideSoftInputFromWindow(currentFocusView.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
			// The row is written with the same autoID, and the state comes from the list, so
			// renaming leaves the done state unchanged.
			CategoryDB categoryDB = new CategoryDB();
			categoryDB.categoryName = newContent;
			categoryDB.autoID = categoryAutoId;
			categoryDB.state = categories.get(position).state;
			if (!"".equals(categoryDB.categoryName)) {
				categoryDB.save();
				msgWhat = editUpdate;
				getData();
				adapter.notifyDataSetChanged();
			}
			selectPosition = AdapterView.INVALID_POSITION;
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(updateEdit.getWindowToken(), 0); // 强制隐藏键盘
		} else {
			Toast.makeText(mContext, "名称不能为空", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Binds the save button of the row in edit mode to saveCategory with the edit field, autoID
	 * and position captured when getView bound it.
	 */
	private class SaveOnClickListener implements OnClickListener {
		private EditText updateEdit;
		private int categoryAutoId;
		private int position;

		public SaveOnClickListener(EditText updateEdit, int categoryAutoId,
				int position) {
			this.updateEdit = updateEdit;
			this.categoryAutoId = categoryAutoId;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			saveCategory(updateEdit, categoryAutoId, position);
		}

	}

	/**
	 * Saves on a touch and then clears updateCategoryName. It returns false, so the touch still
	 * goes on to the view's other handlers.
	 */
	private class SaveTouchListener implements OnTouchListener {

		private EditText updateEdit;
		private int categoryAutoId;
		private int position;

		public SaveTouchListener(EditText updateEdit, int categoryAutoId,
				int position) {
			this.updateEdit = updateEdit;
			this.categoryAutoId = categoryAutoId;
			this.position = position;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			saveCategory(updateEdit, categoryAutoId, position);
			updateCategoryName = null;

			return false;
		}

	}

	/**
	 * Set on the root layout while a row is edited, so a tap on the background saves. It then
	 * removes itself, even when the save was rejected.
	 */
	private class SaveClickListener implements OnClickListener {
		private EditText updateEdit;
		private int categoryAutoId;
		private int position;

		public SaveClickListener(EditText updateEdit, int categoryAutoId,
				int position) {
			this.updateEdit = updateEdit;
			this.categoryAutoId = categoryAutoId;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			saveCategory(updateEdit, categoryAutoId, position);
			rl_main.setOnClickListener(null);
		}

	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				final ViewGroup parent) {
			// Rows are recycled: every visible state, listener and tag below is set again on each
			// bind, so no state from a previous position remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(MainActivity.this).inflate(
						R.layout.main_group_item, null);
			}

			convertView.setTag("hello" + position);
			checkBox = (CheckBox) convertView
					.findViewById(R.id.first_check_box);
			final View delete_line = convertView.findViewById(R.id.delete_line);

			CategoryDB categoryDB = new CategoryDB();
			categoryDB.autoID = categories.get(position).autoID;
			categoryDB.categoryName = categories.get(position).title;

			// Scans all categories for this autoID to set the checkbox; done rows get a strike
			// line and grey text, open rows blue text.
			Iterator iterator = categories.iterator();
			while (iterator.hasNext()) {
				Category entity1 = (Category) iterator.next();
				if (entity1.autoID == categoryDB.autoID) {
					if ("true".equals(entity1.state)) {
						isSettingOnCheckedFromCode = true;
						checkBox.setChecked(true);
						isSettingOnCheckedFromCode = false;

						delete_line.setVisibility(View.VISIBLE);
					} else {
						isSettingOnCheckedFromCode = true;
						checkBox.setChecked(false);
						isSettingOnCheckedFromCode = false;

						delete_line.setVisibility(View.INVISIBLE);
					}
				}
			}

			final TextView textView = (TextView) convertView
					.findViewById(R.id.main_group_textView);

			textView.setText(categories.get(position).title);
			if (checkBox.isChecked()) {
				textView.setTextColor(Color.parseColor("#999999"));
			} else {
				textView.setTextColor(Color.parseColor("#1c96ec"));
			}

			// Runs only on user toggles. It first quietly saves any pending rename, then clears
			// the edit state and shows a result dialog while a worker thread updates all items of
			// the category. The handler then reloads, which moves the category into the other
			// state group.
			checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				private long time;

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (!isSettingOnCheckedFromCode) {
						long startTime = System.currentTimeMillis();

						saveCategoryName(selectPosition, true);

						rl_main.setOnClickListener(null);

						selectPosition = AdapterView.INVALID_POSITION;

						if (isChecked) {
							// time is taken before the thread starts, so the minimum display time
							// counts from the tap. For example, if the update takes 300 ms, the
							// thread sleeps 700 ms before dismissing.
							time = System.currentTimeMillis();
							delete_line.setVisibility(View.VISIBLE);
							textView.setTextColor(Color.parseColor("#999999"));

							final Dialog_CompleteOrCancle dialog = new Dialog_CompleteOrCancle(
									MainActivity.this, true,
									categories.get(position).title);
							dialog.onCreate();
							new Thread() {
								public void run() {
									App.setCategoryItemsTrue(categories, position);
									msgWhat = isCheckedWhat;

									// The worker only posts a message; the reload and redraw run
									// in handler on the UI thread.
									handler.sendEmptyMessage(FINISH_TRUE);

									long endTime = System.currentTimeMillis();
									long overTime = endTime - time;
									// 对话框至少显示1秒
									if (overTime < 1000) {
										SystemClock.sleep(1000 - overTime);
									}
									dialog.dismiss();
									time = 0;
								}
							}.start();

						} else {
							delete_line.setVisibility(View.INVISIBLE);
							textView.setTextColor(Color.parseColor("#1c96ec"));

							final Dialog_CompleteOrCancle dialog = new Dialog_CompleteOrCancle(
									MainActivity.this, false,
									categories.get(position).title);
							dialog.onCreate();
							new Thread() {
								public void run() {
									// In this path the minimum 1 s display is measured from the
									// start of the thread, not from the tap.
									long startTime = System.currentTimeMillis();

									App.setCategoryItemsFalse(categories, position);
									msgWhat = notIsCheckedWhat;

									handler.sendEmptyMessage(FINISH_FALSE);

									long endTime = System.currentTimeMillis();
									long overTime = endTime - startTime;
									// 对话框至少显示1秒
									if (overTime < 1000) {
										SystemClock.sleep(1000 - overTime);
									}
									dialog.dismiss();
								}
							}.start();
						}
					}
				}
			});

			final RelativeLayout rl_text = (RelativeLayout) convertView
					.findViewById(R.id.rl_text);
			// Position-based tags let the long-press handler find a row's views by position.
			// Because rows are recycled, the tags are set again on every bind.
			rl_text.setTag("rl_text" + position);

			final RelativeLayout rl_edit = (RelativeLayout) convertView
					.findViewById(R.id.rl_edit);
			rl_edit.setTag("rl_edit" + position);

			final EditText updateEdit = (EditText) rl_edit
					.findViewById(R.id.update_edit);
			if (position == 0) {
				times++;
				Log.d("--times--", times + "");
			}

			if (selectPosition == position) {
				System.out.println("selectionPosition   " + selectPosition);
				System.out.println("键盘的状态，在getView中：" + KEYBOARD_STATE);
				selectedView = convertView;

				rl_text.setVisibility(View.INVISIBLE);
				rl_edit.setVisibility(View.VISIBLE);

				final String textString = categories.get(position).title;

				// A pending updateCategoryName wins over the stored title, so text the user typed
				// survives a redraw of the list.
				if (updateCategoryName != null) {
					updateEdit.setText(updateCategoryName);
				} else {
					updateEdit.setText(textString);
				}

				updateEdit.requestFocus();
				if (updateCategoryName != null) {
					updateEdit.setSelection(updateCategoryName.length());
				} else {
					updateEdit.setSelection(textString.length());
				}

				final int categoryAutoId = categories.get(position).autoID;

				Button bt_maingroup_item_save = (Button) convertView
						.findViewById(R.id.bt_maingroup_item_save);
				bt_maingroup_item_save.setOnClickListener(new SaveOnClickListener(
						updateEdit, categoryAutoId, position));

				// While this row is edited, a tap anywhere on the root layout saves the rename
				// through SaveClickListener.
				rl_main.setOnClickListener(new SaveClickListener(updateEdit,
						categoryAutoId, position));

				historySelectPosition = selectPosition;

			} else {
				rl_text.setVisibility(View.VISIBLE);
				rl_edit.setVisibility(View.INVISIBLE);

			}

			final TextView textView2 = (TextView) convertView
					.findViewById(R.id.main_group_count);

			// Shows done/total: done counts this category's stored items with state "true", total
			// is the number of items loaded by getData. For example, 2 done of 5 shows "2/5".
			int count = 0;
			ArrayList<Entity> entities = AppContext.db_2
					.getCategoryItemsByCategoryId(categories.get(position).autoID);
			for (Entity entity : entities) {
				CategoryItemDB categoryItemDB = (CategoryItemDB) entity;
				if ("true".equals(categoryItemDB.state)) {
					count++;
				}
			}

			textView2.setText(count + "/"
					+ categories.get(position).categoryItems.size());

			// When a bind's position+1 equals the current child count, that count is stored and
			// isReload is set. On a later bind where the child count is one less than the stored
			// count, that row's edit field gets this activity as focus listener and requests
			// focus, and the flag is reset.
			if (isReload) {
				if ((listView.getChildCount() + 1) == listViewCount) {
					updateEdit.setOnFocusChangeListener(MainActivity.this);
					updateEdit.requestFocus();
					isReload = false;
				}
			} else {
				if (listView.getChildCount() == position + 1) {
					listViewCount = listView.getChildCount();
					isReload = true;
				}
			}

			return convertView;
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu key toggles the more panel like the first_more button, but without committing a
		// pending rename first.
		if (ll_more.isShown()) {
			dismissMarsk();
		} else {
			if (!ll_more.isShown()) {
				ll_more.setVisibility(View.VISIBLE);
				marsk.setVisibility(View.VISIBLE);
			}
		}
		changeEditState();
		return super.onPrepareOptionsMenu(menu);
	}

	private void dismissKeyBoard() {
		// 隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		// Returns early when nothing has focus, since there is no window token to hide the
		// keyboard from.
		if (view == null) {
			return;
		}
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Pending inline rename: null means none. It is set from the rename dialog and its text
	 * watcher, and holds trimmed text, so a field with only spaces becomes "".
	 */
	private String updateCategoryName;

	/**
	 * 先弹出键盘的情况下，保存数据到数据库 方式：监听长按事件，再隐藏键盘，再保存数据到数据库。
	 * 参数selectPosition表示上一个被点击的item的position
	 * */
	private int saveCategoryName(int selectPosition) {
		// The parameter shadows the static selectPosition field, which is why the success path
		// writes MainActivity.selectPosition explicitly. With no selection, or with
		// updateCategoryName null, it returns NOT_OPERATE and does nothing. A duplicate check
		// treats the row's own autoID as allowed, so saving an unchanged name succeeds.
		dismissKeyBoard();

		if (selectPosition == AdapterView.INVALID_POSITION) {
			return NOT_OPERATE;
		}

		if (updateCategoryName != null) {
			if ("".equals(updateCategoryName)) {
				Toast.makeText(this, "对不起，内容不能为空", Toast.LENGTH_SHORT).show();
				return CONTENT_EMPTY; // 用于判断是否为空
			} else {
				ArrayList<Entity> categoryEntities = AppContext.db_2
						.getAllCategory();
				Iterator<Entity> iterator = categoryEntities.iterator();
				while (iterator.hasNext()) {
					Entity categoryEntity = iterator.next();
					CategoryDB existingCategory = (CategoryDB) categoryEntity;
					if (existingCategory.categoryName.equals(updateCategoryName)) {
						if (existingCategory.autoID != categories.get(selectPosition).autoID) {
							Toast.makeText(this, "对不起，该名称已经存在",
									Toast.LENGTH_SHORT).show();
							return CONTENT_REPEAT;
						}
					}
				}

				CategoryDB categoryDB = new CategoryDB();
				categoryDB.categoryName = updateCategoryName;
				categoryDB.autoID = categories.get(selectPosition).autoID;
				categoryDB.state = categories.get(selectPosition).state;
				// On success it saves, reloads, clears the selection and redraws, but it does not
				// reset updateCategoryName.
				categoryDB.save();
				getData();

				dismissKeyBoard();
				MainActivity.selectPosition = AdapterView.INVALID_POSITION;
				adapter.notifyDataSetChanged();

				return SAVE_SUCCESS;
			}
		}

		return NOT_OPERATE;
	}

	/**
	 * Silent form used from the checkbox listener: same checks as the form above but no toasts, no
	 * reload and no reset of the selection. An empty or duplicate name is simply left unsaved.
	 */
	private void saveCategoryName(int selectPosition, boolean isInGetview) {
		dismissKeyBoard();

		if (selectPosition == AdapterView.INVALID_POSITION) {
			return;
		}

		if (updateCategoryName != null) {
			if (TextUtils.isEmpty(updateCategoryName)) {
				return;
			} else {
				ArrayList<Entity> categoryEntities = AppContext.db_2
						.getAllCategory();
				Iterator<Entity> iterator = categoryEntities.iterator();
				while (iterator.hasNext()) {
					Entity categoryEntity = iterator.next();
					CategoryDB existingCategory = (CategoryDB) categoryEntity;
					if (existingCategory.categoryName.equals(updateCategoryName)) {
						if (existingCategory.autoID != categories.get(selectPosition).autoID) {
							return;
						}
					}
				}

				CategoryDB categoryDB = new CategoryDB();
				categoryDB.categoryName = updateCategoryName;
				categoryDB.autoID = categories.get(selectPosition).autoID;
				categoryDB.state = categories.get(selectPosition).state;
				categoryDB.save();

			}
		}

		return;
	}

	String textContent;
	/**
	 * For a completed download it takes the id (0 if absent), looks up that download's local URI
	 * among successful downloads, and starts the installer when the URI is not empty. Exceptions
	 * are only printed, so a failed lookup leaves the app running.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@SuppressLint("NewApi")
		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				long downloadApkId = intent.getLongExtra(
						DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				System.out.println("下载完成……………………" + downloadApkId);
				String uri = getDownloadedFileName(downloadApkId);
				System.out.println("uri:" + uri);
				if (!TextUtils.isEmpty(uri)) {
					installApk(uri);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

	/**
	 * Receives the quit-dialog choices: RETURN＿TURE dismisses the dialog and ends the process;
	 * RETURN＿FALSE only dismisses it.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case RETURN＿TURE:
				dialogTool.dismissDialog();
				android.os.Process.killProcess(android.os.Process.myPid());
				finish();
				break;
			case RETURN＿FALSE:
				dialogTool.dismissDialog();
				break;
			default:
				break;
			}
		}
	};
	private int msgWhat = 0;

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private String getDownloadedFileName() {
		// Returns the local URI of the first successful download the manager reports, whatever its
		// id, or "" when there is none.
		DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		String saveFile = "";
		Query query = new Query();
		query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
		Cursor c = downloadManager.query(query);
		if (c.moveToFirst()) {
			saveFile = c.getString(c
					.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			System.out.println("saveFile:" + saveFile);
		}
		return saveFile;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private String getDownloadedFileName(long downloadId) {
		// Filters by id and by successful status, so a failed or still running download gives "".
		// The cursor is closed in finally, even if reading the column throws.
		DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		String saveFile = "";
		Query query = new Query();
		query.setFilterById(downloadId);
		query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
		Cursor c = downloadManager.query(query);
		if (c == null) {
			return saveFile;
		}
		try {
			if (c.moveToFirst()) {
				saveFile = c.getString(c
						.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				System.out.println("saveFile:" + saveFile);
			}
		} finally {
			c.close();
		}
		return saveFile;
	}

	private void installApk(String uri) {
		// Opens the file with the package-archive MIME type so the system installer handles it.
		// NEW_TASK starts it as a separate task.
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse(uri),
				"application/vnd.android.package-archive");

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * Both completion codes rebuild the list and redraw on the UI thread, which moves the toggled
	 * category into its new group.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FINISH_FALSE:
				getData();
				adapter.notifyDataSetChanged();
				break;
			case FINISH_TRUE:
				getData();
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}

		}
	};

	/**
	 * bool selects the done text (true) or the restored text (false) with a matching icon, and
	 * categoryName is shown under it.
	 */
	private class Dialog_CompleteOrCancle extends Dialog {
		private boolean bool = false;
		private TextView textView;
		private TextView complete_tv_name;
		private String categoryName;
		private ImageView imageView;

		public Dialog_CompleteOrCancle(Context context, boolean bool,
				String categoryName) {
			super(context);
			this.bool = bool;
			this.categoryName = categoryName;
		}

		/**
		 * A plain method, not the Dialog lifecycle onCreate(Bundle), so callers must call it
		 * themselves. The window feature must be requested before installResource sets the
		 * content.
		 */
		public void onCreate() {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			installResource();
			setProperty();
			show();
		}

		private void installResource() {
			setContentView(R.layout.layout_dialog_complete_or_cancle); // 加载对话框界面布局
			textView = (TextView) findViewById(R.id.tv_dialog_completeOrCancle);
			imageView = (ImageView) findViewById(R.id.iv_dialog_completeOrCancle);
			complete_tv_name = (TextView) findViewById(R.id.complete_tv_name);

			complete_tv_name.setText(categoryName);
			if (bool) {
				textView.setText("已完成");
				imageView.setImageResource(R.drawable.dialog_cancle);
			} else {
				textView.setText("已恢复");
				imageView.setImageResource(R.drawable.dialog_complete);
			}
		}

		private void setProperty() {
			Window window = getWindow();
			WindowManager.LayoutParams wl = window.getAttributes();
			WindowManager wm = getWindowManager(); // 获取window管理器
			Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
			float screenWidth = d.getWidth();
			float screenHeight = d.getHeight();

			// Sizes the dialog from the screen: 95% of the width and 20% of the height, centred
			// and shifted 30 px down. For example, a 1080x1920 screen gives 1026x384.
			wl.width = (int) (screenWidth * 0.95);
			wl.height = (int) (screenHeight * 0.2);

			wl.x = 0;
			wl.y = 30;
			wl.gravity = Gravity.CENTER;

			window.setAttributes(wl); // 设置生效

		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 遍历已安装的非系统应用，判断是否安装了有道云笔记
	 */
	private boolean isYnoteInstalled() {
		// Looks only at packages without FLAG_SYSTEM and stops at the first one matching the fixed
		// package name, so a system-only copy counts as not installed. Labels and versions are
		// printed as it scans.
		boolean isInstall = false;
		List<PackageInfo> packages = getPackageManager()
				.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageInfo = packages.get(i);
			if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
				System.out.print(""
						+ packageInfo.applicationInfo.loadLabel(
								getPackageManager()).toString());
				System.out.println(packageInfo.packageName);
				System.out.println(packageInfo.versionCode);

				if ("com.youdao.note".equals(packageInfo.packageName)) {
					isInstall = true;
					break;
				}
			}
		}
		return isInstall;
	}

	/**
	 * 检查网络
	 */
	private boolean checkNetWork() {
		// Shows a toast and returns false when CheckNetworkUtil reports no network.
		boolean flag = CheckNetworkUtil.isNetworkAvailable(this);
		if (!flag) {
			Toast.makeText(this, "亲，请检查你的网络", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	protected void onStop() {
		// receiver is set when the activity is built, so it is unregistered on each stop, matching
		// the registration made in onResume.
		if (null != receiver) {
			unregisterReceiver(receiver);
		}
		super.onStop();
	}
}
