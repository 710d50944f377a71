/*
 * Shows one checklist, a category and its items in AppContext.db_2, and lets the user add, rename,
 * tick and delete items, rename or delete the list, search, set a reminder and share the list as
 * text, an image or a YNote note. onCreate reads the intent, creating a new category when autoId
 * is 0, loads items in a background task and wires the list listeners once that load ends.
 * onResume and onNewIntent reload on worker threads that report through handler. The adapter draws
 * childItems, and selectPosition marks the one row in inline edit. Many actions first call
 * saveCategoryNameAndItemName, and its result decides whether they go ahead.
 */
package com.zenririo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

import com.zenririo.utils.Authorize;
import com.zenririo.utils.MyView;
import com.zenririo.utils.ScreenShot;
import com.zenririo.utils.TencentV2;
import com.youdao.checklist.ynoteapi.YNoteEntryActivity;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.youdao.checklist.R;
import com.youdao.note.sdk.openapi.IYNoteAPI;
import com.youdao.note.sdk.openapi.SendNoteRequest;
import com.youdao.note.sdk.openapi.YNoteAPIFactory;
import com.youdao.note.sdk.openapi.YNoteContent;
import com.youdao.note.sdk.openapi.YNoteHtmlTextContent;

import db.AlarmDB;
import db.BoardCategoryDB;
import db.BoardCategotryItemDB;
import db.CategoryDB;
import db.CategoryItemDB;
import db.Entity;
import db.EntityRepository;

import entity.Category;
import entity.CategoryItem;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

import tool.CheckNetworkUtil;
import tool.DateTool;
import tool.DialogTool;
import tool.MyCategoryNameTextWatcher;
import tool.MyListTool;
import tool.SingleQuotationTrim;

public class GroupExpandFromYNoteActivity extends BaseActivity implements OnClickListener, OnTouchListener {
	/**
	 * Prefix for generated category names. getNotRepeatCategoryName appends a number to it, while
	 * newAddListItem uses it bare as a fallback name when the list has none.
	 */
	private static final String UNNAMED_CATEGORY = "未命名清单";
	/**
	 * Return codes of saveCategoryNameAndItemName and message codes for handler share one int
	 * space, and several values coincide: 25 is also LOAD_DATA_ONCLICK_SUCCESS, 15 is also
	 * SIZE_EQUAL, 20 is also SIZE_NOT_EQUAL, 1 is also getDataOK, 5 is also EMPTYMESSAGE, and 10
	 * is also COUNT_NOT_EQUALS. Callers compare the return codes only against NAME_SAVE_FAILURE
	 * and ITEMNAME_SAVE_FAILURE.
	 */
	private static final int NAME_SAVE_NO_OPERATION = 25;
	private static final int ITEMNAME_SAVE_SUCCESS = 10;
	private static final int ITEMNAME_SAVE_FAILURE = 15;
	private static final int NAME_SAVE_FAILURE = 5;
	private static final int NAME_SAVE_SUCCESS = 1;
	private static final int ADD_ITEM_SAVE_SUCCESS = 20;
	private static final int LOAD_DATA_ONCLICK_SUCCESS = 25;
	private static final int LOAD_DATA_TO_DB = 30;
	private static final int getDataOK = 1;
	private static final int EMPTYMESSAGE = 5;
	private static final int getAlarmOk =2;
	/**
	 * The loaders send SIZE_EQUAL when every item is done. Because it equals
	 * ITEMNAME_SAVE_FAILURE, the handler case with that label is the one that checks the group
	 * box. SIZE_NOT_EQUAL is handled by the ADD_ITEM_SAVE_SUCCESS case in the same way, so
	 * changing any of these values changes which case runs.
	 */
	private static final int SIZE_EQUAL = 15;
	private static final int SIZE_NOT_EQUAL = 20;
	private static final int COUNT_NOT_EQUALS = 10;
	private Button bt_groupexpand_save;
	private String updateCategoryItemName;
	private Button bt_shareToYNote;
	/**
	 * The list the adapter draws. Loaders, search and onStop replace it with a new list instead of
	 * editing it in place, and getView, the click handlers and createCategoryItem index into it by
	 * row position.
	 */
	ArrayList<entity.CategoryItem> childItems;
	private DialogTool dialogTool;
	/**
	 * The editor of the row in edit mode, set by getView. onTouch saves through it and then clears
	 * it.
	 */
	private EditText globalEditText;
	private int globalPosition;// 表示第几条记录处于编辑状态，-1表示没有数据处于编辑状态
	MyAdapter myAdapter;
	ArrayList<Entity> myCategoryDBs;
	String groupName;
	int autoId;
	int groupPosition;
	private TextView et_result;
	private EditText firstShow;
	private RelativeLayout first_layout;
	private RelativeLayout second_layout;
	private ImageButton second_mobanku;
	/**
	 * Reference to the last list a loader produced. Search falls back to it when nothing matches,
	 * and the share builders use it when childItems is empty, as it is after onStop.
	 */
	ArrayList<entity.CategoryItem> recordedChildItems;
	/**
	 * The row view that getView last drew in edit mode. The title click and the back handlers look
	 * up its two layouts through it to close that row's editor.
	 */
	private View childView;
	private ListView listView;
	private RelativeLayout rename;
	private RelativeLayout rename1;
	private EditText fix_name1;
	private String childRename;
	EditText newAddList;
	String textContent;
	private TextView t;
	private EditText et_edit;
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * The publish time is appended when sharing.
	 */
	private static String SHARE_CONTENT = " 来自#清单·有道云笔记# http:// （下载链接）发布时间：";
	private RelativeLayout re1;
	private RelativeLayout re2;
	private String eContent;
	private MyCategoryNameTextWatcher nameWatcher;
	private RelativeLayout rl_group_expand_emptydata;
	private ImageView iv_groupexpand_tip;
	private RelativeLayout rl_groupexpand;
	private SharedPreferences preferences;
	/**
	 * Held true while code calls groupCheckBox.setChecked, so the box's listener skips marking
	 * every item and saving the category. Each use sets it, calls setChecked and clears it at
	 * once.
	 */
	private boolean isGroupCheckBoxStatus = false;
	CheckBox groupCheckBox;
	private View deleteCategory;
	private DialogTool categoryDeleteDialog;
	/**
	 * HTML of the list, built by the ShareMsgThread variants and the YNote button. Each builder
	 * also copies it into AppContext.shareMsg, which is what sendMessageToYNoteClient sends.
	 */
	private String shareMsg = "清单 有道云笔记，好笔记！";
	/* 处于编辑状态的清单项位置，-1表示正常状态 */
	private int selectPosition = -1;
	private LinearLayout ll_share;
	/**
	 * myMask covers the list while the search bar is open, and marsk sits behind the share panel
	 * ll_share. A click on either one closes its layer.
	 */
	private View myMask;
	private View marsk;
	private String shareContent = "share to ...";
	/**
	 * PNG path written by onWindowFocusChanged, takePicture and takePicture_my. The Sina and
	 * Tencent shares decode it, and onActivityResult passes it to TencentV2.
	 */
	private String savePath;
	/**
	 * Given to TencentV2.sendWeibo in onActivityResult. Any message it receives shows the
	 * share-success toast in AppContext.currentContext.
	 */
	private Handler shareCompHandler;
	/**
	 * Set by getView around its own setChecked calls so that MyOnCheckedChangeListener ignores
	 * changes the adapter makes while binding a row.
	 */
	private boolean isSettingOnCheckedFromCode = false;
	private String groupContent;
	/**
	 * Read from the intent and passed unchanged to BoardGroupActivity.
	 */
	private int flag;
	private InputMethodManager imm; // 输入法管理类
	/**
	 * Makes onWindowFocusChanged capture the screen only on the first focus gain.
	 */
	private boolean isFirst = true;
	/**
	 * Ensures newAddListItem creates the fallback UNNAMED_CATEGORY category at most once, even if
	 * groupName stays empty.
	 */
	private boolean isNullCategoryName = false;

	/**
	 * Views are found and the intent is read before the item load starts. The list adapter, item
	 * clicks, the title editor and search are wired only in onPostExecute, after childItems has
	 * been filled. The YNote share button is wired at once when AppContext.isFromYNote is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.out.println("执行了onCreate方法");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_expand_from_ynote);
		rl_group_expand_emptydata = (RelativeLayout) findViewById(R.id.rl_group_expand_emptydata);
		preferences = getSharedPreferences("CONFIG", MODE_PRIVATE);
		this.bt_shareToYNote = (Button) findViewById(R.id.bt_shareToYNote);
		if (AppContext.isFromYNote) {
			AppContext.activities.add(this);
		}
		
		this.rl_groupexpand = (RelativeLayout) findViewById(R.id.rl_groupexpand);
		this.rl_groupexpand.setOnTouchListener(this);
		this.iv_groupexpand_tip = (ImageView) findViewById(R.id.iv_groupexpand_tip);
		this.iv_groupexpand_tip.setOnClickListener(this);
		// The adapter is created before the load so onPostExecute can attach it. getCount reads
		// childItems, which must be non-null by the time it is attached.
		this.myAdapter = new MyAdapter();
		this.et_result = (TextView) findViewById(R.id.et_result);
		this.firstShow = (EditText) findViewById(R.id.my_add_list);
		this.firstShow.setOnKeyListener(new MyKeyListener());
		this.second_mobanku = (ImageButton) findViewById(R.id.second_mobanku);
		this.second_mobanku.setOnClickListener(this);
		// 从Main界面传过来的数据进行获取和判断处理
		getIntentData();
		initGroupView();
		
		
		// The database read runs off the UI thread. The loader only assigns the lists and reports
		// the group-box state through handler messages, because it cannot touch views from there.
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				getCategoryItems_my_in_asyncTask(autoId);
				System.out.println("在onCreate方法中，获取到的AsyncTask中的childItem长度为" + childItems.size());
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				ShareMsgThread();
				// getIntentData has already swapped autoId 0 for the id that
				// MyListTool.saveCategoryByName returned, so this branch shows the add-list layout
				// only if that id was 0.
				if(autoId==0){
					  RelativeLayout rel=(RelativeLayout)findViewById(R.id.layout_add_group);
			            rel.setVisibility(View.VISIBLE);
			            RelativeLayout ll=(RelativeLayout)findViewById(R.id.ll_title);
			            ll.setVisibility(View.INVISIBLE);
				}else{
					  RelativeLayout rel=(RelativeLayout)findViewById(R.id.layout_add_group);
			            rel.setVisibility(View.INVISIBLE);
			            RelativeLayout ll=(RelativeLayout)findViewById(R.id.ll_title);
			            ll.setVisibility(View.VISIBLE);
			           
				}
				listView = (ListView) findViewById(R.id.group_expand_listView);
				listView.setAdapter(myAdapter);

				listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

						// Any pending title rename, row edit or new-item text is committed first.
						// A failure code, meaning an empty name, leaves the tapped row as it was.
						int type = saveCategoryNameAndItemName();
						if (type != NAME_SAVE_FAILURE && type != ITEMNAME_SAVE_FAILURE) {
							// The tag lookups below only feed the log and change no visibility.
							if (selectPosition != -1) {
								RelativeLayout first_layout = (RelativeLayout) listView
										.findViewWithTag("firstLayout" + selectPosition);
								RelativeLayout second_layout = (RelativeLayout) listView
										.findViewWithTag("secondLayout" + selectPosition);

								System.out.println("first_layout" + first_layout);
								System.out.println("second_layout" + second_layout);

								if (first_layout != null && second_layout != null) {
									System.out.println("first_layout.isShown()" + first_layout.isShown());
									System.out.println("second_layout.isShow()" + second_layout.isShown());
								}
							}

							final RelativeLayout first_layout = (RelativeLayout) view.findViewById(R.id.first_layout);
							final TextView childName = (TextView) first_layout.findViewById(R.id.group_expand_childView);

							final RelativeLayout second_layout = (RelativeLayout) view
									.findViewById(R.id.second_layout);

							System.out.println("first_layout2" + first_layout);
							System.out.println("second_layout2" + second_layout);
							// The row switches to its editor only while its display layout is
							// showing. Tapping a row that is already open just records it in
							// selectPosition again.
							if (first_layout.isShown() && !second_layout.isShown()) {
								first_layout.setVisibility(View.INVISIBLE);
								second_layout.setVisibility(View.VISIBLE);
								final EditText text = (EditText) (view.findViewById(R.id.fix_name));
								String childNameString = childName.getText().toString().trim();
								text.setText(childNameString);
								text.requestFocus();

								System.out.println("childNameString" + childNameString.length());
								text.setSelection(childNameString.length());

								// Seeded with the current title so that saving without typing
								// writes back the same text. getView and both saveCategoryItemName
								// methods read this field.
								updateCategoryItemName = childNameString;

								text.addTextChangedListener(new TextWatcher() {

									@Override
									public void onTextChanged(CharSequence s, int start, int before, int count) {

										// If the text contains quotes, the field is rewritten with
										// the result of replaceAllQutotation. That setText fires
										// this watcher again, and the second pass stores the text
										// once isHaveSingleQutotation no longer matches.
										if (SingleQuotationTrim.isHaveSingleQutotation(s.toString().trim())) {// 是否包含单引号、双引号等如果进了下面的方法，表示包含单引号
											text.setText(SingleQuotationTrim.replaceAllQutotation(s.toString().trim()));
										} else {
											updateCategoryItemName = s.toString();
											System.out.println("updateCategoryItemName" + updateCategoryItemName);
											System.out.println("onTextChanged---updateCategoryItemName" + s.toString());
										}

									}

									@Override
									public void beforeTextChanged(CharSequence s, int start, int count, int after) {
										System.out.println("beforeTextChanged----updateCategoryItemName" + s.toString());
									}

									@Override
									public void afterTextChanged(Editable s) {
										System.out.println("afterTextChanged---updateCategoryItemName" + s.toString());

									}
								});

								text.setOnKeyListener(new OnKeyListener() {

									@Override
									public boolean onKey(View v, int keyCode, KeyEvent event) {
										// 修改记录项名称
										if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {

											// Uses the imm field, which the delayed timer task
											// below assigns.
											imm.hideSoftInputFromWindow(text.getWindowToken(), 0); // 强制隐藏键盘
											System.out.println("text.getText()" + text.getText().toString().trim());
											saveCategoryItemName(text, position);
											return true;
										}

										return false;
									}

								});

								// After 400 ms, on the Timer's thread, the input manager is stored
								// in imm and the soft keyboard is toggled so it opens for the row
								// editor.
								Timer timer = new Timer();
								timer.schedule(new TimerTask() {
									public void run() {

										imm = (InputMethodManager) text.getContext()
												.getSystemService(Context.INPUT_METHOD_SERVICE);

										System.out.println("imm.isActive" + imm.isActive());

										imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
									}

								}, 400);

							}
							// getView reads this after every notifyDataSetChanged to decide which
							// row to draw as an editor.
							selectPosition = position;

							/* 设置每个item是否处于编辑状态 */
						}
					}

					// 将上一个处于编辑状态的清单项恢复为显示状态
					private void setHistoryViewDisable() {
						// Restores the tagged layouts of the previous edit row, but only when both
						// are found and the editor is the one showing. Tags are set only when a
						// row view is first inflated, so a recycled view keeps the tag of its
						// first position.
						if (selectPosition != -1) {
							RelativeLayout first_layout = (RelativeLayout) listView
									.findViewWithTag("firstLayout" + selectPosition);
							RelativeLayout second_layout = (RelativeLayout) listView
									.findViewWithTag("secondLayout" + selectPosition);
							if (first_layout != null && second_layout != null && !first_layout.isShown()
									&& second_layout.isShown()) {
								first_layout.setVisibility(View.VISIBLE);
								second_layout.setVisibility(View.INVISIBLE);
							}
						}
					}

				});

				newAddList = (EditText) findViewById(R.id.group_expand_editext);
				newAddList.setOnKeyListener(new NewAddListOnKeyListener());

				newAddList.setOnFocusChangeListener(new OnFocusChangeListener() {

					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						// Focusing the new-item field commits any pending title or row edit first.
						if (hasFocus) {
							saveCategoryNameAndItemName();
						}
					}
				});

				// 修改清单名称
				rename = (RelativeLayout) findViewById(R.id.ll_title);
				rename1 = (RelativeLayout) findViewById(R.id.new_ll_title);

				rename.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {

						// The title swaps to its editor before anything else. If a row editor in
						// childView is open, it is closed and the method returns before et_edit is
						// filled, so that click leaves et_edit with whatever text it held.
						rename.setVisibility(View.INVISIBLE);
						rename1.setVisibility(View.VISIBLE);

						if (childView != null) {

							first_layout = (RelativeLayout) childView.findViewById(R.id.first_layout);
							second_layout = (RelativeLayout) childView.findViewById(R.id.second_layout);
							if (second_layout.getVisibility() == View.VISIBLE) {
								second_layout.setVisibility(View.INVISIBLE);
								first_layout.setVisibility(View.VISIBLE);
								return;
							}
						}

						// Clearing selectPosition and refreshing means no row stays in edit mode
						// while the title is being edited.
						selectPosition = -1;
						myAdapter.notifyDataSetChanged();
						t = (TextView) findViewById(R.id.group_expand_textView);

						et_edit = (EditText) findViewById(R.id.edit);
						et_edit.requestFocus();
						et_edit.setText(t.getText().toString());

						et_edit.setSelection(t.getText().toString().length());
						// The previous watcher is removed first, so repeated opens leave exactly
						// one MyCategoryNameTextWatcher on et_edit.
						et_edit.removeTextChangedListener(nameWatcher);
						nameWatcher = new MyCategoryNameTextWatcher(et_edit);
						et_edit.addTextChangedListener(nameWatcher);
						
						// The keyboard is toggled after a 200 ms delay, from the Timer's thread,
						// after et_edit has taken focus.
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							public void run() {
								imm = (InputMethodManager) et_edit.getContext()
										.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}, 200);

					}
				});

				et_edit = (EditText) findViewById(R.id.edit);
				et_edit.setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						// Enter saves the title the same way saveCategoryName does. If another
						// category already has this name, a toast is shown and nothing is saved.
						// The category whose autoID matches gives its state and id to the new
						// record. For example, renaming list 3 to a name held by list 7 is
						// refused.
						if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
							eContent = et_edit.getText().toString().trim();
							CategoryDB categoryDB = new CategoryDB();
							ArrayList<Entity> categoryEntities = AppContext.db_2.getAllCategory();
							for (Entity categoryEntity : categoryEntities) {
								CategoryDB existingCategory = (CategoryDB) categoryEntity;

								if (existingCategory.categoryName.equals(eContent) && existingCategory.autoID != autoId) {
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS); // 强制隐藏键盘

									Toast.makeText(GroupExpandFromYNoteActivity.this, "对不起，该名称已经存在", Toast.LENGTH_SHORT)
											.show();
									return false;
								}

								if (existingCategory.autoID == autoId) {
									categoryDB.categoryName = eContent;
									categoryDB.state = existingCategory.state;
									categoryDB.autoID = existingCategory.autoID;
								}
							}

							// An empty title is not saved, and the editor stays open.
							if (!"".equals(categoryDB.categoryName)) {

								categoryDB.save();

								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS); // 强制隐藏键盘

								rename = (RelativeLayout) findViewById(R.id.ll_title);
								rename1 = (RelativeLayout) findViewById(R.id.new_ll_title);
								rename.setVisibility(View.VISIBLE);
								rename1.setVisibility(View.INVISIBLE);

								t = (TextView) findViewById(R.id.group_expand_textView);
								t.setText(eContent);
								groupName = eContent;
							}
							// firstShow is cleared whether or not the rename was saved.
							firstShow.setText("");
							firstShow.setMaxLines(1);
						}

						return false;
					}
				});

				bt_groupexpand_save = (Button) findViewById(R.id.bt_groupexpand_save);
				bt_groupexpand_save.setOnClickListener(new SaveOnClickListener());
				myMask = findViewById(R.id.my_mask);
				myMask.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Leaving search hides the overlay, restores the normal bar and reloads
						// every item from the database. The reload is re-sorted with
						// App.sortCategoryItems because getCategoryItems does not touch the group
						// box.
						myMask.setVisibility(View.INVISIBLE);
						re1 = (RelativeLayout) findViewById(R.id.rl_nav);
						re2 = (RelativeLayout) findViewById(R.id.layout_second_sousuo);

						re1.setVisibility(View.VISIBLE);
						re2.setVisibility(View.INVISIBLE);

						getCategoryItems();
						childItems = App.sortCategoryItems(childItems);
						myAdapter.notifyDataSetChanged();
					}
				});
				ImageButton search = (ImageButton) findViewById(R.id.first_sousuo);
				search.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 友盟统计--开始
						MobclickAgent.onEvent(GroupExpandFromYNoteActivity.this, "LISTNOTE_SEARCH");

						// 友盟统计--结束
						int type = saveCategoryNameAndItemName();
						if (type != NAME_SAVE_FAILURE && type != ITEMNAME_SAVE_FAILURE) {
							Intent intent = new Intent(GroupExpandFromYNoteActivity.this, MySearchActivity.class);
							startActivity(intent);
						}
					}
				});
				final EditText editText2 = (EditText) findViewById(R.id.search_edit);
				ImageButton search2 = (ImageButton) findViewById(R.id.my_second_sousuo);
				search2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// An empty key shows a toast. Otherwise App.getSearchData2 looks up
						// matches within this category. An empty result shows the full sorted list
						// together with the et_result notice, and any other result replaces
						// childItems with the matches.
						String key = editText2.getText().toString().trim();
						if ("".equals(key) || key == null) {
							Toast.makeText(GroupExpandFromYNoteActivity.this, "搜索内容不能为空", 3000).show();
						} else {
							ArrayList<CategoryItem> items = App.getSearchData2(key, autoId);
							editText2.setText("");
							if ((items != null) && (items.size() <= 0)) {
								childItems = App.sortCategoryItems(recordedChildItems);
								et_result.setVisibility(View.VISIBLE);
							} else {
								childItems = items;
							}
							myAdapter.notifyDataSetChanged();
							re1 = (RelativeLayout) findViewById(R.id.rl_nav);
							re2 = (RelativeLayout) findViewById(R.id.layout_second_sousuo);
							findViewById(R.id.my_mask).setVisibility(View.INVISIBLE);
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(editText2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						}
					}
				});

				RelativeLayout time = (RelativeLayout) findViewById(R.id.ll_clock);
				time.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 友盟统计--开始
						MobclickAgent.onEvent(GroupExpandFromYNoteActivity.this, "REMIND");

						// 友盟统计--结束

						int type = saveCategoryNameAndItemName();
						// The reminder screen gets the list name and the category id as a string.
						if (type != NAME_SAVE_FAILURE && type != ITEMNAME_SAVE_FAILURE) {
							Intent intent = new Intent(GroupExpandFromYNoteActivity.this, AlarmSetActivity.class);
							intent.putExtra("groupName", groupName);
							intent.putExtra("categoryId", autoId + "");
							startActivity(intent);
						}
					}
				});

				ll_share = (LinearLayout) findViewById(R.id.ll_share);
				marsk = findViewById(R.id.marsk);

				// Stored so that shareCompHandler's toast has this activity as its context.
				AppContext.currentContext = GroupExpandFromYNoteActivity.this;
				shareCompHandler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						Toast.makeText(AppContext.currentContext, "分享成功！", Toast.LENGTH_SHORT).show();
					};
				};
				System.out.println("在onCreate方法中ChildItems的个数" + childItems.size());
				super.onPostExecute(result);
			}

			
		}.execute();

		if(AppContext.isFromYNote){
			this.bt_shareToYNote.setVisibility(View.VISIBLE);
			this.bt_shareToYNote.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View arg0) {
					// The button stays disabled while the HTML is built on a new thread. Its
					// message then goes to handler, which sends the note on the UI thread and
					// enables the button again.
					bt_shareToYNote.setEnabled(false);
					new Thread(){
						public void run() {
							ArrayList<CategoryItem> currentItems = new ArrayList<CategoryItem>();
							String groupName = GroupExpandFromYNoteActivity.this.groupName;
							if(childItems!=null&&childItems.size()>0){
								currentItems = childItems;
							}else {
								currentItems = recordedChildItems;
							}
							
							StringBuffer sb = new StringBuffer();
							// timeText is null until the handler gets an alarm.
							// DateTool.compareData returning 1 adds only the reminder line, -1 or
							// 0 adds it plus an expired line, and any other result adds nothing. A
							// null timeText adds the no-time line.
							if(timeText!=null){
					    		int num = DateTool.compareData(timeText);
					    		if(num==1){
					    		sb.append("<div class=\"remind-content view-mode\" contenteditable=\"false\" data-remind-data=\"\"> <i class=\"remind-watch\" style=\"margin-top:5px\"></i>"+timeText+" </div>");
					    		}else if(num==-1||num==0){
					    		sb.append("<div class=\"remind-content view-mode\" contenteditable=\"false\" data-remind-data=\"\"> <i class=\"remind-watch\" style=\"margin-top:5px\"></i>"+timeText+" </div>");
					    		sb.append("<div class=\"remind-content view-mode expired\" contenteditable=\"false\" data-remind-data=\"\"> <i class=\"remind-watch\"></i>设置的提醒已经过期</div>");
					    		} 
							}else {
								sb.append("<div class=\"remind-content view-mode expired\" contenteditable=\"false\" data-remind-data=\"\"> <i class=\"remind-watch\"></i>您还没有设置时间</div>");
							}
				    		sb.append("<ul class=\"wy_list\" style=\" margin:0; padding:0; list-style:none;\">");
				    		if(currentItems!=null&&currentItems.size()>0){
					    		for(CategoryItem item:currentItems){
					    			// Items are sorted by their state strings "false" and "true".
					    			// An item with any other state is left out. Titles go into the
					    			// HTML as they are.
					    			if(String.valueOf(false).equals(item.state)){
					    				sb.append("<li style=\" margin:0; padding:0; list-style:none;line-height:30px; border-bottom:1px solid #ccc; color:#1c96ec; height:30px; overflow:hidden\"><span style=\"font-size:14px;float:right; display:inline; color:#bfbfbf; padding-top:2px\"></span><em style=\"border:1px solid #a1a1a1; width:14px; height:14px; float:left; display:inline; text-align:center; line-height:18px; font-size:12px; margin-right:5px; margin-top:8px;font-family:\"MS Serif\", \"New York\", serif; \"></em>");
					    				sb.append("<h3 style=\" font-size:14px;font-weight:normal; float:left; display:inline; margin:0; padding:0; padding-top:2px\">"+item.title+"</h3>");
					    				sb.append(" </li>");
					    			}else if(String.valueOf(true).equals(item.state)){
					    				sb.append("<li style=\" margin:0; padding:0; list-style:none;line-height:30px; border-bottom:1px solid #ccc; color:#1c96ec; height:30px; overflow:hidden;color:#999; color:#818181\"><span style=\"font-size:14px;float:right; display:inline; color:#bfbfbf; padding-top:2px\"></span><em style=\"border:1px solid #a1a1a1; width:14px; height:14px; float:left; display:inline; text-align:center; line-height:18px; font-size:12px; margin-right:5px; margin-top:8px;font-family:\"MS Serif\", \"New York\", serif; \"></em>");
					    				sb.append("<h3 style=\"font-size:14px;font-weight:normal; float:left; display:inline; margin:0; padding:0; padding-top:2px;text-decoration: line-through;");
					    				sb.append("float: left;");
					    				sb.append("display: inline;\">"+item.title+"</h3>");
					    				sb.append(" </li>");
					    			}
					    		}
				    		}
				    		sb.append("</ul>");
				    		sb.append("</body>");
				    		shareMsg = sb.toString();
				    		// The copy in AppContext.shareMsg is the one sendMessageToYNoteClient
				    		// reads.
				    		AppContext.shareMsg = shareMsg;
				    		handler.sendEmptyMessage(LOAD_DATA_ONCLICK_SUCCESS);
							
						};
					}.start();
				
				}});

		}
	}
	
	/**
	 * Set only by the handler's getAlarmOk case, and read by the HTML builders, where null means
	 * no reminder text.
	 */
	private String timeText = null;
	/**
	 * Created with the activity on the UI thread, so messages sent from the loader and share
	 * threads are handled there, where views may be changed.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case getDataOK:
				myAdapter.notifyDataSetChanged();
				break;
			case EMPTYMESSAGE:
				myAdapter.notifyDataSetChanged();
				break;

			case getAlarmOk:
				AlarmDB alarmDB =(AlarmDB) msg.obj;
				// A valid flag of "1" leaves the alarm time as it is, and any other value appends
				// the closed suffix. The clock icon changes unless timeText equals the no-reminder
				// text.
				timeText = alarmDB.alarmTime+((alarmDB.valid).equals("1")?"":"已关闭");
				((TextView)findViewById(R.id.second_time)).setText(timeText);
				if(!"未设置提醒".equals(timeText)){
				  ((ImageButton)findViewById(R.id.clock)).setBackgroundResource(R.drawable.clock2);
				}
				break;
			// Also receives SIZE_EQUAL, which has the same value. The box is checked with the flag
			// held so that its listener does not mark every item done again.
			case ITEMNAME_SAVE_FAILURE:
				System.out.println("SIZE_EQUAL语句没有执行到吗？");
				isGroupCheckBoxStatus = true;
				groupCheckBox.setChecked(true);
				isGroupCheckBoxStatus = false;
				((TextView) findViewById(R.id.group_expand_textView)).setTextColor(Color.parseColor("#999999"));
				myAdapter.notifyDataSetChanged();
				isShowEmptyImage();
				
				break;
				
			// ADD_ITEM_SAVE_SUCCESS is only returned, never sent to this handler. The message that
			// lands here is SIZE_NOT_EQUAL, which has the same value, and it unchecks the box and
			// turns the title blue.
			case ADD_ITEM_SAVE_SUCCESS:
				isGroupCheckBoxStatus = true;
				groupCheckBox.setChecked(false);
				isGroupCheckBoxStatus = false;
				
				((TextView) findViewById(R.id.group_expand_textView)).setTextColor(Color.parseColor("#1c96ec"));
				

				myAdapter.notifyDataSetChanged();
				isShowEmptyImage();
				
				break;
				

			case COUNT_NOT_EQUALS:

				isGroupCheckBoxStatus = true;
				groupCheckBox.setChecked(false);
				isGroupCheckBoxStatus = false;
				

				break;
				
			// The share HTML is ready at this point. sendMessageToYNoteClient finishes the
			// activity and sends the note.
			case LOAD_DATA_ONCLICK_SUCCESS:
				sendMessageToYNoteClient(groupName);
				bt_shareToYNote.setEnabled(true);
				break;
				
			case LOAD_DATA_TO_DB:
				// Runs after the raw JSON template import so the board screen opens with its
				// tables filled.
				startBoardActivity();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Handles Enter in a row's inline editor and saves the typed text with the row's state and id.
	 * first_layout and second_layout are the activity fields from the latest getView call, not
	 * necessarily this row's, and the reload after saving redraws the visible rows with no editor
	 * open.
	 */
	private class AdapterOnKeyListener implements OnKeyListener {
		private ViewHolder holder;
		private int position;

		public AdapterOnKeyListener(ViewHolder holder, int position) {
			this.holder = holder;
			this.position = position;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// 修改记录项名称
			if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {

				InputMethodManager imm = (InputMethodManager) GroupExpandFromYNoteActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(GroupExpandFromYNoteActivity.this.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS); // 强制隐藏键盘

				childRename = holder.fix_name.getText().toString().trim();

				System.out.println(childRename + "*******************");

				CategoryItemDB itemDB = new CategoryItemDB();
				itemDB.content = childRename;
				itemDB.state = childItems.get(position).state;
				itemDB.autoID = childItems.get(position).autoID;
				itemDB.categoryId = autoId + "";

				// An empty name shows a toast and keeps the row in edit mode.
				if (!"".equals(childRename)) {
					itemDB.save();

					second_layout.setVisibility(View.INVISIBLE);
					first_layout.setVisibility(View.VISIBLE);
					selectPosition = -1;
					getCategoryItems_my(autoId);
					myAdapter.notifyDataSetChanged();

					fix_name1.setText("");
					fix_name1.setMaxLines(1);
				} else {
					Toast.makeText(GroupExpandFromYNoteActivity.this, "名称不能为空", Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

	}

	/**
	 * Caches a row's views so a recycled convertView skips the findViewById calls.
	 */
	private static class ViewHolder {
		CheckBox group_expand_childBox;
		TextView group_expand_childView;
		View delete;
		View delete_line;
		RelativeLayout firstLayout;
		RelativeLayout secondLayout;
		EditText fix_name;
		Button bt_groupexpand_item_save;
	}

	/**
	 * Draws childItems. Each row has a display layout (checkbox, title, strike line and delete)
	 * and an edit layout (fix_name), and selectPosition decides which one shows.
	 */
	private class MyAdapter extends BaseAdapter {

		boolean isChecked = false;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				convertView = View.inflate(GroupExpandFromYNoteActivity.this, R.layout.group_expand_listview, null);
				holder = new ViewHolder();
				holder.group_expand_childBox = (CheckBox) convertView.findViewById(R.id.group_expand_childBox);
				holder.group_expand_childView = (TextView) convertView.findViewById(R.id.group_expand_childView);

				holder.delete = convertView.findViewById(R.id.delete);
				holder.delete_line = convertView.findViewById(R.id.delete_line);

				holder.firstLayout = (RelativeLayout) convertView.findViewById(R.id.first_layout);
				// The tag holds the position at inflation time, and recycled views keep it, so tag
				// lookups can point at a different row later.
				holder.firstLayout.setTag("firstLayout" + position);
				holder.secondLayout = (RelativeLayout) convertView.findViewById(R.id.second_layout);
				holder.secondLayout.setTag("secondLayout" + position);

				holder.fix_name = (EditText) convertView.findViewById(R.id.fix_name);

				holder.bt_groupexpand_item_save = (Button) convertView.findViewById(R.id.bt_groupexpand_item_save);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Done items get a checked box, grey text and the strike line. The flag must be held
			// during setChecked because the listener from the view's previous binding stays
			// attached until it is replaced below.
			if(String.valueOf(true).equals(childItems.get(position).state)){
				if(!isChecked){
					isSettingOnCheckedFromCode=true;
					
				}
				holder.group_expand_childBox.setChecked(true);
				isSettingOnCheckedFromCode=false;
				holder.delete_line.setVisibility(View.VISIBLE);
				holder.group_expand_childView.setTextColor(Color.parseColor("#999999"));
			} else {
				if(!isChecked){
					isSettingOnCheckedFromCode=true;
					holder.group_expand_childBox.setChecked(false);
					isSettingOnCheckedFromCode=false;
				}
				holder.delete_line.setVisibility(View.INVISIBLE);
				holder.group_expand_childView.setTextColor(Color.parseColor("#1c96ec"));
			}
			holder.group_expand_childView.setText(childItems.get(position).title);

			
			// A new listener each time a row is bound ties the box to this row's item.
			holder.group_expand_childBox.setOnCheckedChangeListener(new MyOnCheckedChangeListener(holder,childItems.get(position)));
			

			holder.delete.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// Delete commits pending edits, then asks for confirmation. On OK it removes
					// the item by autoID and reloads, which also updates the category state and
					// group box. It then resets edit mode, refreshes through handler, rebuilds the
					// share HTML and updates the empty-list image.
					int type = saveCategoryNameAndItemName();
					if (type != NAME_SAVE_FAILURE && type != ITEMNAME_SAVE_FAILURE) {
						dialogTool = new DialogTool(GroupExpandFromYNoteActivity.this);
						dialogTool.showDialog("是否删除此清单项");
						Dialog dialog = dialogTool.getDialog();
						dialog.setCanceledOnTouchOutside(false);

						dialogTool.bt_ok.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								// 友盟统计--开始
								MobclickAgent.onEvent(GroupExpandFromYNoteActivity.this, "CATEGORYITEM_DELETE");

								// 友盟统计--结束
								CategoryItem categoryItem = childItems.get(position);
								AppContext.db_2.deleteByCategoryItemId(categoryItem.autoID);
								getCategoryItems_my(autoId);
								selectPosition = -1;
								handler.sendEmptyMessage(EMPTYMESSAGE);
								ShareMsgThread();
								isShowEmptyImage();
								dialogTool.dismissDialog();
							}
						});

						dialogTool.bt_cancle.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								dialogTool.dismissDialog();
							}
						});
					}
				}
			});

			/* 根据selectPosition设置每个item的显示或编辑状态 */
			first_layout = holder.firstLayout;
			second_layout = holder.secondLayout;
			if (selectPosition == position) {
				System.out.println("selectPosition == position" + selectPosition + "******" + position);
				childView = convertView;

				first_layout.setVisibility(View.INVISIBLE);
				second_layout.setVisibility(View.VISIBLE);
				String textString = holder.group_expand_childView.getText().toString();
				
				// Prefers the text typed so far, so a refresh during editing keeps the user's
				// input. It falls back to the displayed title when nothing has been typed yet.
				if(updateCategoryItemName!=null){
				   holder.fix_name.setText(updateCategoryItemName);
				}else {
				   holder.fix_name.setText(textString);
				   }
				
				holder.fix_name.requestFocus();
				
				if (updateCategoryItemName != null) {
					holder.fix_name.setSelection(updateCategoryItemName.length());
				} else {
					holder.fix_name.setSelection(textString.length());
				}

				// fix_name1 points at the open editor so that saves can clear it afterwards. The
				// key listener is rebuilt with this position on every bind.
				fix_name1 = holder.fix_name;
				holder.fix_name.setOnKeyListener(new AdapterOnKeyListener(holder, position));
				globalPosition = position;
				globalEditText = (EditText) convertView.findViewById(R.id.fix_name);
			} else {
				first_layout.setVisibility(View.VISIBLE);
				second_layout.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}

		/**
		 * Writes a tick or untick to the database and reloads, which moves done items to the end
		 * and updates the group box. Changes made by getView are skipped through
		 * isSettingOnCheckedFromCode.
		 */
		private class MyOnCheckedChangeListener implements OnCheckedChangeListener {

			private ViewHolder holder;
			private CategoryItem categoryItem;

			private MyOnCheckedChangeListener(ViewHolder holder, CategoryItem categoryItem) {
				this.holder = holder;
				this.categoryItem = categoryItem;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The change is ignored if pending edits fail to save. The box still shows the new
				// state until the next refresh redraws it from childItems.
				if(!isSettingOnCheckedFromCode){
				int type = saveCategoryNameAndItemName();
				if (type != NAME_SAVE_FAILURE && type != ITEMNAME_SAVE_FAILURE) {
					System.out.println("isChecked的状态：" + isChecked);
					if (isChecked) {
						holder.group_expand_childView.setTextColor(Color.parseColor("#999999"));
						AppContext.db_2.updateByCategoryItemId(categoryItem.autoID, true + "");
						System.out.println("执行SQL……………………………");
						getCategoryItems_my(autoId);
						selectPosition = -1;
						handler.sendEmptyMessage(EMPTYMESSAGE);
					} else {
						holder.group_expand_childView.setTextColor(Color.parseColor("#1c96ec"));
						AppContext.db_2.updateByCategoryItemId(categoryItem.autoID, false + "");
						getCategoryItems_my(autoId);
						selectPosition = -1;
						handler.sendEmptyMessage(EMPTYMESSAGE);
					}
				}
				}
			}

		}

		@Override
		public long getItemId(int position) {
			// Row position doubles as the id, since the list is rebuilt on each reload.
			return position;
		}

		@Override
		public Object getItem(int position) {
			return childItems.get(position);
		}

		@Override
		public int getCount() {
			return childItems.size();
		}

	}
	private void getIntentData() {
		Intent intent = getIntent();
		// Defaults: flag -1, position 0, autoId -1. An autoId of 0 means a new list is wanted.
		flag = intent.getIntExtra("flag", -1);
		groupPosition = intent.getIntExtra("position", 0);
		autoId = intent.getIntExtra("autoId", -1);
		groupName = intent.getStringExtra("groupName");
		if (autoId == 0) {
			getSharedPreferences("groupNameCount", MODE_PRIVATE);
			boolean isFromYNote = intent.getBooleanExtra("isFromYNote", false);
			// When opened from the note client, the entity classes are registered and db_2 is
			// opened before the category queries below use it. The tip image shows until the user
			// dismisses it, which stores isFirstTip as false.
			if (isFromYNote) {
				EntityRepository.register(CategoryDB.class, CategoryItemDB.class, BoardCategoryDB.class, BoardCategotryItemDB.class, AlarmDB.class);
				AppContext.db_2.open(this);
				boolean isFirstTip = preferences.getBoolean("isFirstTip", true);
				if(isFirstTip){
					iv_groupexpand_tip.setVisibility(View.VISIBLE);
				}
			}

			// 新建一个不重名的未命名清单
			groupName = getNotRepeatCategoryName();
			autoId = MyListTool.saveCategoryByName(groupName);
			showCategoryName(groupName);
			
		}

	}

	/**
	 * Collects every category name that contains the prefix and returns the prefix plus the
	 * smallest number from 1 that is not already taken. For example, with names ending 1, 2 and 4
	 * it returns the prefix plus 3. The result is null only if every number is taken.
	 */
	private String getNotRepeatCategoryName() {
		String groupName = null;
		ArrayList<Entity> entitys = AppContext.db_2.getAllCategory();
		ArrayList<String> names = new ArrayList<String>();
		for (Entity entity : entitys) {
			CategoryDB categoryDB = (CategoryDB) entity;
			if(categoryDB.categoryName.contains(UNNAMED_CATEGORY)){
				names.add(categoryDB.categoryName);
			}
		}
		for(int i=1;i<Integer.MAX_VALUE;i++){
			if(!names.contains(UNNAMED_CATEGORY+i)){
				groupName = UNNAMED_CATEGORY+i;
				break;
			}
		}
		return groupName;
	
	}

	/**
	 * @Description：获取清单项
	 */

	private void getCategoryItems_my(int categoryId) {
		/* 获取全部的清单项，包括完成和没有完成的 */
		ArrayList<Entity> entities = AppContext.db_2.getCategoryItemsByCategoryId(categoryId, true);
		// UI-thread loader. Items with state "false" come first and "true" last, and any other
		// state is dropped. The group box and stored category state are then synced. For example,
		// with three items of which one is done, the order is the two open items then the done
		// one, and the box is unchecked with state "false". An empty list changes neither.
		ArrayList<CategoryItem> localCategoryItems = new ArrayList<CategoryItem>();
		ArrayList<CategoryItem> localTrueItems = new ArrayList<CategoryItem>();
		ArrayList<CategoryItem> localFalseItems = new ArrayList<CategoryItem>();
		
		System.out.println("entities.size()"+entities.size());
		
		for (Entity itemEntity : entities) {
			CategoryItemDB categoryItemDB = (CategoryItemDB) itemEntity;
			CategoryItem categoryItem = new CategoryItem();
			categoryItem.title = categoryItemDB.content;
			categoryItem.autoID = categoryItemDB.autoID;
			categoryItem.state = categoryItemDB.state;
			if("true".equals(categoryItem.state)){
				localTrueItems.add(categoryItem);
			}else if("false".equals(categoryItem.state)){
				localFalseItems.add(categoryItem);
			}
			System.out.println("categoryItem.state"+categoryItem.state);
		}
		
		//未完成的项在前，完成的项添加在最后显示
		localCategoryItems.addAll(localFalseItems);
		localCategoryItems.addAll(localTrueItems);
		// All items done and at least one present checks the box and stores "true". The flag keeps
		// the box's listener from rewriting every item.
		if(localCategoryItems.size()==localTrueItems.size()){
			if(localCategoryItems.size()!=0){
					      isGroupCheckBoxStatus = true;
						  groupCheckBox.setChecked(true);
						  
						  AppContext.db_2.updateCategoryStateByAutoId(categoryId, String.valueOf(true));
						  isGroupCheckBoxStatus = false;
						  ((TextView) findViewById(R.id.group_expand_textView)).setTextColor(Color.parseColor("#999999"));
					}
		}else {
					  isGroupCheckBoxStatus = true;
				      groupCheckBox.setChecked(false);
					  AppContext.db_2.updateCategoryStateByAutoId(categoryId,String.valueOf( false));
					  isGroupCheckBoxStatus = false;			
					  ((TextView) findViewById(R.id.group_expand_textView)).setTextColor(Color.parseColor("#1c96ec"));
	         }

		// childItems and recordedChildItems now refer to the same new list.
		childItems = localCategoryItems;
		recordedChildItems = childItems;
	}
	private void getCategoryItems_my_in_asyncTask(int categoryId) {
		/* 获取全部的清单项，包括完成和没有完成的 */
		ArrayList<Entity> entities = AppContext.db_2.getCategoryItemsByCategoryId(categoryId, true);
		// The same split and order as getCategoryItems_my, but meant for doInBackground. Views are
		// left alone, and the group-box state is sent to handler as SIZE_EQUAL or SIZE_NOT_EQUAL.
		ArrayList<CategoryItem> localCategoryItems = new ArrayList<CategoryItem>();
		ArrayList<CategoryItem> localTrueItems = new ArrayList<CategoryItem>();
		ArrayList<CategoryItem> localFalseItems = new ArrayList<CategoryItem>();
		
		System.out.println("entities.size()"+entities.size());
		
		for (Entity itemEntity : entities) {
			CategoryItemDB categoryItemDB = (CategoryItemDB) itemEntity;
			CategoryItem categoryItem = new CategoryItem();
			categoryItem.title = categoryItemDB.content;
			categoryItem.autoID = categoryItemDB.autoID;
			categoryItem.state = categoryItemDB.state;
			if("true".equals(categoryItem.state)){
				localTrueItems.add(categoryItem);
			}else if("false".equals(categoryItem.state)){
				localFalseItems.add(categoryItem);
			}
			System.out.println("categoryItem.state"+categoryItem.state);
		}
		
		//未完成的项在前，完成的项添加在最后显示
		localCategoryItems.addAll(localFalseItems);
		localCategoryItems.addAll(localTrueItems);
		
		// Assigned from the background thread, before onPostExecute attaches the adapter that
		// reads it.
		childItems = localCategoryItems;
		recordedChildItems = childItems;
		if(localCategoryItems.size()==localTrueItems.size()){
			if(localCategoryItems.size()>0){
		    	handler.sendEmptyMessage(SIZE_EQUAL);
		    }else if(localCategoryItems.size()==0){
				CategoryDB categoryDb = (CategoryDB) AppContext.db_2.getCategoryByCategoryId(autoId + "");
				boolean state = Boolean.parseBoolean(categoryDb.state);
				System.out.println("状态：getCategoryItems_my_in_asyncTask："+state);
		    	if(state){
			      handler.sendEmptyMessage(SIZE_EQUAL);
		        }
		    }
		}else{
				handler.sendEmptyMessage(SIZE_NOT_EQUAL);
		     } 
	
	}
	
	private void getCategoryItems_my_inResume(int categoryId) {
		/* 获取全部的清单项，包括完成和没有完成的 */
		ArrayList<Entity> entities = AppContext.db_2.getCategoryItemsByCategoryId(categoryId, true);
		// Loader for onResume and onNewIntent, run on a worker thread. The list swap and the SIZE
		// message are both queued on handler, with the swap first, so the box update follows it.
		ArrayList<entity.CategoryItem> localCategoryItems = new ArrayList<entity.CategoryItem>();
		ArrayList<entity.CategoryItem> localTrueItems = new ArrayList<entity.CategoryItem>();
		ArrayList<entity.CategoryItem> localFalseItems = new ArrayList<entity.CategoryItem>();
		
		System.out.println("entities.size()"+entities.size());
		
		for (Entity itemEntity : entities) {
			CategoryItemDB categoryItemDB = (CategoryItemDB) itemEntity;
			entity.CategoryItem categoryItem = new entity.CategoryItem();
			categoryItem.title = categoryItemDB.content;
			categoryItem.autoID = categoryItemDB.autoID;
			categoryItem.state = categoryItemDB.state;
			if("true".equals(categoryItem.state)){
				localTrueItems.add(categoryItem);
			}else if("false".equals(categoryItem.state)){
				localFalseItems.add(categoryItem);
			}
			System.out.println("categoryItem.state"+categoryItem.state);
		}
		
		
		//未完成的项在前，完成的项添加在最后显示
		localCategoryItems.addAll(localFalseItems);
		localCategoryItems.addAll(localTrueItems);
		// The list is handed over on the UI thread, where the adapter reads it.
		handler.post(new Runnable() {
			@Override
			public void run() {
				childItems = localCategoryItems;
				recordedChildItems = childItems;
				myAdapter.notifyDataSetChanged();
			}
		});
		if(localCategoryItems.size()==localTrueItems.size()){
			if(localCategoryItems.size()>0){
		    	handler.sendEmptyMessage(SIZE_EQUAL);
		    }else if(localCategoryItems.size()==0){
				CategoryDB categoryDb = (CategoryDB) AppContext.db_2.getCategoryByCategoryId(autoId + "");
				boolean state = Boolean.parseBoolean(categoryDb.state);
				System.out.println("状态：in resume："+state);
		    	if(state){
			      handler.sendEmptyMessage(SIZE_EQUAL);
		        }
		    }
		}else{
				handler.sendEmptyMessage(SIZE_NOT_EQUAL);
		     } 
	
	}
	
	/**
	 * @Description：获取清单项
	 */
	private void getCategoryItems() {
		// Same open-first, done-last split as the other loaders, but it uses the one-argument
		// query and never touches the group box. Callers re-sort its result with
		// App.sortCategoryItems.
		ArrayList<CategoryItem> localCategoryItems = new ArrayList<CategoryItem>();
		ArrayList<CategoryItem> localTrueItems = new ArrayList<CategoryItem>();
		ArrayList<CategoryItem> localFalseItems = new ArrayList<CategoryItem>();
		ArrayList<Entity> entities = AppContext.db_2.getCategoryItemsByCategoryId(autoId);
		for (Entity itemEntity : entities) {
			CategoryItemDB categoryItemDB = (CategoryItemDB) itemEntity;
			CategoryItem categoryItem = new CategoryItem();
			categoryItem.title = categoryItemDB.content;
			categoryItem.autoID = categoryItemDB.autoID;
			categoryItem.state = categoryItemDB.state;
			if("true".equals(categoryItem.state)){
				localTrueItems.add(categoryItem);
			}else if("false".equals(categoryItem.state)){
				localFalseItems.add(categoryItem);
			}
		}
		
		//集合中排序 ，选中的项都添加在最后显示
		localCategoryItems.addAll(localFalseItems);
		localCategoryItems.addAll(localTrueItems);
		childItems = localCategoryItems;
		System.out.println("***********************localCategoryItems******************"+localCategoryItems.size());
		System.out.println("***********************localTrueItems******************"+localTrueItems.size());
		System.out.println("***********************localFalseItems******************"+localFalseItems.size());
		recordedChildItems = childItems;
	}

	private void getCategoryItems1() {
		// Called when the group box is checked: every item of the category is saved with state
		// "true", and childItems is rebuilt in query order.
		childItems = new ArrayList<CategoryItem>();
		childItems.clear();
		ArrayList<Entity> entities = AppContext.db_2.getCategoryItemsByCategoryId(autoId);
		for (Entity entity : entities) {
			CategoryItemDB categoryItem = (CategoryItemDB) entity;
			categoryItem.state = "true";
			categoryItem.categoryId = autoId + "";
			categoryItem.save();
			CategoryItem item = new CategoryItem();
			item.title = categoryItem.content;
			item.autoID = categoryItem.autoID;
			item.state = categoryItem.state;
			childItems.add(item);
		}

	}

	private void getCategoryItems2() {
		// Called when the group box is unchecked: every item is saved with state "false", and
		// childItems is rebuilt in query order.
		childItems = new ArrayList<CategoryItem>();
		childItems.clear();
		ArrayList<Entity> entities = AppContext.db_2.getCategoryItemsByCategoryId(autoId);
		for (Entity entity : entities) {
			CategoryItemDB categoryItem = (CategoryItemDB) entity;
			categoryItem.state = "false";
			categoryItem.categoryId = autoId + "";
			categoryItem.save();
			CategoryItem item = new CategoryItem();
			item.title = categoryItem.content;
			item.autoID = categoryItem.autoID;
			item.state = categoryItem.state;
			childItems.add(item);
		}

	}

	/**
	 * @Description：得到清单项选中的个数
	 */
	private int getSelectCount() {
		// Counts the items of the current category whose state is "true".
		int count = 0;
		ArrayList<Entity> entities = AppContext.db_2.getCategoryItemsByCategoryId(autoId);
		for (Entity entity : entities) {
			CategoryItemDB categoryItem = (CategoryItemDB) entity;
			if ((true + "").equals(categoryItem.state)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * @Description：将categoryItem转换为CategoryItemDB
	 */
	private ArrayList<CategoryItemDB> change() {
		// Returns the item rows as CategoryItemDB so newAddListItem can save them back after
		// unchecking the group box.
		ArrayList<CategoryItemDB> categoryItemDBs = new ArrayList<CategoryItemDB>();
		ArrayList<Entity> entities = AppContext.db_2.getCategoryItemsByCategoryId(autoId);
		for (Entity entity : entities) {
			CategoryItemDB categoryItemDB = (CategoryItemDB) entity;
			categoryItemDBs.add(categoryItemDB);
		}
		return categoryItemDBs;
	}

	private void initGroupView() {
		// Shows the name, wires delete, and sets the group box from the stored category state with
		// the flag held, so setting it does not trigger the listener.
		final TextView textView = (TextView) findViewById(R.id.group_expand_textView);
		textView.setText(groupName);
		
		deleteCategory = findViewById(R.id.delete_category);
		deleteCategory.setOnClickListener(this);
		
		this.groupCheckBox = (CheckBox) findViewById(R.id.group_expand_checkbox);
System.out.println("235 groupCheckBox"+groupCheckBox);		
		
		ArrayList<Entity> entitys = AppContext.db_2.getAllCategory();
		for (Entity entity : entitys) {
			CategoryDB categoryDB = (CategoryDB) entity;
			if(categoryDB.autoID == autoId){
				if (String.valueOf(true).equals(categoryDB.state)) {
					isGroupCheckBoxStatus = true;
					groupCheckBox.setChecked(true);
					isGroupCheckBoxStatus = false;
					textView.setTextColor(Color.parseColor("#999999"));
				} else {

					isGroupCheckBoxStatus = true;
					groupCheckBox.setChecked(false);
					isGroupCheckBoxStatus = false;
					textView.setTextColor(Color.parseColor("#1c96ec"));
				}
				continue;
			}
		}

		// Only a user toggle gets past the flag. Checking marks every item done, and unchecking
		// marks every item open. The list is re-sorted and the category is saved with the current
		// groupName and the new state.
		groupCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isGroupCheckBoxStatus) {
					CategoryDB categoryDB = new CategoryDB();
					categoryDB.autoID = autoId;
					categoryDB.categoryName = groupName;
					if (groupCheckBox.isChecked()) {
						textView.setTextColor(Color.parseColor("#999999"));
						categoryDB.state = String.valueOf(true);
						getCategoryItems1();
					} else {
						textView.setTextColor(Color.parseColor("#1c96ec"));
						categoryDB.state = String.valueOf(false);
						getCategoryItems2();
					}
					/**
					 * 对集合中的清单项重新排序
					 */
					childItems = App.sortCategoryItems(childItems);
					myAdapter.notifyDataSetChanged();
					categoryDB.save();
				}
			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// A reused instance switches to the new category only when both extras are present.
		// Otherwise it just reloads the current one.
		int autoIdTemp = intent.getIntExtra("autoId", -1);
		String groupNameStr = intent.getStringExtra("groupName");
		if(autoIdTemp!=-1&&groupNameStr!=null){
			autoId = autoIdTemp;
			groupName = groupNameStr;
			((TextView)findViewById(R.id.group_expand_textView)).setText(groupName);
		}
		getCategoryItemsAndTimesInResume();
		
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		// The title is read again from the database so that a rename made elsewhere shows here.
		Entity entity = AppContext.db_2.getCategoryByAutoId(autoId);
		if(entity!= null){
		String categoryName = ((CategoryDB)entity).categoryName;
		((TextView)findViewById(R.id.group_expand_textView)).setText(categoryName);
		}
		getCategoryItemsAndTimesInResume();
		
		super.onResume();
	}

	private void getCategoryItemsAndTimesInResume() {
		// Items load on a new thread, and the alarm lookup below on another.
		Thread getCategoryItemsAndTimesInReusme1 = new Thread() {
			
			@Override
			public void run() {
				try {
					// Any RuntimeException thrown while loading ends the activity.
					getCategoryItems_my_inResume(autoId);
					
				} catch (RuntimeException ex) {
					finish();
				}
			}
		};
		getCategoryItemsAndTimesInReusme1.start();
		
		Thread getCategoryItemsAndTimesInReusme2 = new Thread() {
			
			@Override
			public void run() {
				// The alarm is handed to handler as getAlarmOk. The share HTML rebuilt here reads
				// timeText, which the handler sets only when it processes that message.
				AlarmDB alarmDB = (AlarmDB) AppContext.db_2.getAlarmOnTimeByCategoryId(autoId + "");
					if(alarmDB!=null){
						Message msg = Message.obtain();
						msg.obj = alarmDB;
						msg.what = getAlarmOk;
						handler.sendMessage(msg);
					}
					ShareMsgThread();
				
			}
		};
		getCategoryItemsAndTimesInReusme2.start();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The first focus gain saves a screenshot as xx.png in the app's data directory. The
		// bitmap is recycled once written.
		if (this.isFirst) {
			Bitmap bitmap = ScreenShot.takeScreenShot(GroupExpandFromYNoteActivity.this);
			this.savePath = "/data/data/" + GroupExpandFromYNoteActivity.this.getPackageName() + "/xx.png";
			ScreenShot.savePic(bitmap, this.savePath);
			bitmap.recycle();
			this.isFirst = false;
		}

	}

	public void doClick(View v) {
		switch (v.getId()) {
		case R.id.first_back:
			// 友盟统计--开始
			MobclickAgent.onEvent(GroupExpandFromYNoteActivity.this, "BACK");
			// 友盟统计--结束
			// 强制隐藏键盘
			if ((imm != null) && imm.isActive()) {
				imm.hideSoftInputFromWindow(et_edit.getWindowToken(), 0);
			}
			onBackPressed();
			break;
		case R.id.second_fenxiang:
			// Share toggles the share panel and its backing mask, but only after pending edits
			// save, and rebuilds the share HTML each time.
			int type = saveCategoryNameAndItemName();
			if (type != NAME_SAVE_FAILURE && type != ITEMNAME_SAVE_FAILURE) {

				// 友盟统计--开始
				MobclickAgent.onEvent(GroupExpandFromYNoteActivity.this, "SHARE");
				// 友盟统计--结束

				if (this.ll_share.isShown()) {
					this.ll_share.setVisibility(View.INVISIBLE);
					this.marsk.setVisibility(View.INVISIBLE);

				} else if (!this.ll_share.isShown()) {
					this.ll_share.setVisibility(View.VISIBLE);
					this.marsk.setVisibility(View.VISIBLE);
				}
				ShareMsgThread();
			}

			break;

		case R.id.second_back:
			dealBackKey();
			break;

		case R.id.marsk:
			this.marsk.setVisibility(View.INVISIBLE);
			this.ll_share.setVisibility(View.INVISIBLE);
			break;

		case R.id.share2youdaonote:
			// 友盟统计--开始
			MobclickAgent.onEvent(GroupExpandFromYNoteActivity.this, "SHARE_TO_YNOTE");

			// 友盟统计--结束
			this.ll_share.setVisibility(View.INVISIBLE);
			this.marsk.setVisibility(View.INVISIBLE);
			// Sharing to the note service needs a network. The list name is stored in
			// AppContext.title before Authorize starts.
			boolean isNetwork = checkNetWork();
			if (isNetwork) {
				AppContext.title = groupName;
				Intent intent = new Intent(GroupExpandFromYNoteActivity.this, Authorize.class);
				startActivity(intent);

			}

			break;

		case R.id.my_mask:
			View view = findViewById(R.id.my_mask);
			if (view.getVisibility() == View.VISIBLE) {
				view.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.share2sina:
			// 友盟统计--开始
			MobclickAgent.onEvent(GroupExpandFromYNoteActivity.this, "SHARE_TO_SINA");
			// 友盟统计--结束
			this.ll_share.setVisibility(View.INVISIBLE);
			this.marsk.setVisibility(View.INVISIBLE);
			boolean isNetwork1 = checkNetWork();
			// The list is drawn to savePath, read back and sent as PNG bytes. The caption is
			// groupName, then SHARE_CONTENT, then the current time in sdf's yyyy-MM-dd HH:mm:ss
			// pattern.
			if (isNetwork1) {
				// 分享到新浪微博:
				takePicture_my();// 进行截屏
				UMServiceFactory.shareTo(GroupExpandFromYNoteActivity.this, SHARE_MEDIA.SINA, groupName + SHARE_CONTENT + sdf.format(new Date()),
						Bitmap2Bytes(BitmapFactory.decodeFile(savePath)));
			}

			break;
		case R.id.share2tencent:
			// 友盟统计--开始
			MobclickAgent.onEvent(GroupExpandFromYNoteActivity.this, "SHARE_TO_TENCENT");

			// 友盟统计--结束
			this.ll_share.setVisibility(View.INVISIBLE);
			this.marsk.setVisibility(View.INVISIBLE);
			boolean isnet = checkNetWork();
			// Same as the Sina share, but to the Tencent service.
			if (isnet) {
				// 分享到腾讯微博
				takePicture_my();// 进行截屏
				UMServiceFactory.shareTo(GroupExpandFromYNoteActivity.this, SHARE_MEDIA.TENCENT, groupName
						+ SHARE_CONTENT + sdf.format(new Date()), Bitmap2Bytes(BitmapFactory.decodeFile(savePath)));

			}
			break;
		default:
			break;

		}
	}

	// 截屏方法
	private void takePicture_my() {
		// Draws the current childItems onto an off-screen bitmap through MyView instead of
		// capturing the screen, and overwrites the same xx.png path.
		MyView mv = new MyView(this, childItems, autoId);
		mv.initBitmap();
		mv.drawItem();
		this.savePath = "/data/data/" + GroupExpandFromYNoteActivity.this.getPackageName() + "/xx.png";
		ScreenShot.savePic(mv.getmBitmap(), this.savePath);
		mv.getmBitmap().recycle();
	}

	private void takePicture() {
		// Screen-capture version that writes the same xx.png path.
		Bitmap bitmap = ScreenShot.takeScreenShot(GroupExpandFromYNoteActivity.this);
		this.savePath = "/data/data/" + GroupExpandFromYNoteActivity.this.getPackageName() + "/xx.png";
		ScreenShot.savePic(bitmap, this.savePath);
		bitmap.recycle();
	}

	private void ShareMsgThread1() {
		// Plain HTML builder: the name as a heading, the reminder time or a fallback text, and one
		// list entry per item, with done items not marked apart.
		Thread shareMsgThread = new Thread() {
			@Override
			public void run() {
				ArrayList<CategoryItem> currentItems = new ArrayList<CategoryItem>();
				String currentGroupName = GroupExpandFromYNoteActivity.this.groupName;
				if (childItems != null && childItems.size() > 0) {
					currentItems = childItems;
				} else {
					currentItems = recordedChildItems;
				}

				StringBuffer sb = new StringBuffer();
				sb.append("<h1>" + currentGroupName + "</h1>");
				sb.append("" + (GroupExpandFromYNoteActivity.this.timeText == null ? "没有设置提醒时间"
						: GroupExpandFromYNoteActivity.this.timeText));
				sb.append("<ul>");
				for (CategoryItem item : currentItems) {
					sb.append("<li>"+item.title+"</li>");
				}
				sb.append("</ul>");
				GroupExpandFromYNoteActivity.this.shareMsg = sb.toString();
				AppContext.shareMsg = GroupExpandFromYNoteActivity.this.shareMsg;
			}

		};// 完成

		shareMsgThread.start();

	}

	private void ShareMsgThread() {
		// The builder called throughout this activity. It produces the same inline-styled markup
		// as the YNote button and runs on its own thread each call.
		Thread shareMsgThread = new Thread() {
			@Override
			public void run() {

				ArrayList<CategoryItem> currentItems = new ArrayList<CategoryItem>();
				String groupName = GroupExpandFromYNoteActivity.this.groupName;
				if (childItems != null && childItems.size() > 0) {
					currentItems = childItems;
				} else {
					currentItems = recordedChildItems;
				}

				StringBuffer sb = new StringBuffer();
				if(timeText!=null){
		    		int num = DateTool.compareData(timeText);
		    		if(num==1){
		    		sb.append("<div class=\"remind-content view-mode\" contenteditable=\"false\" data-remind-data=\"\"> <i class=\"remind-watch\" style=\"margin-top:5px\"></i>"+timeText+" </div>");
		    		}else if(num==-1||num==0){
		    		sb.append("<div class=\"remind-content view-mode\" contenteditable=\"false\" data-remind-data=\"\"> <i class=\"remind-watch\" style=\"margin-top:5px\"></i>"+timeText+" </div>");
		    		sb.append("<div class=\"remind-content view-mode expired\" contenteditable=\"false\" data-remind-data=\"\"> <i class=\"remind-watch\"></i>设置的提醒已经过期</div>");
		    		} 
				}else {
					sb.append("<div class=\"remind-content view-mode expired\" contenteditable=\"false\" data-remind-data=\"\"> <i class=\"remind-watch\"></i>您还没有设置时间</div>");
				}
	    		sb.append("<ul class=\"wy_list\" style=\" margin:0; padding:0; list-style:none;\">");
	    		if(currentItems!=null&&currentItems.size()>0){
		    		for(CategoryItem item:currentItems){
		    			if(String.valueOf(false).equals(item.state)){
		    				sb.append("<li style=\" margin:0; padding:0; list-style:none;line-height:30px; border-bottom:1px solid #ccc; color:#1c96ec; height:30px; overflow:hidden\"><span style=\"font-size:14px;float:right; display:inline; color:#bfbfbf; padding-top:2px\"></span><em style=\"border:1px solid #a1a1a1; width:14px; height:14px; float:left; display:inline; text-align:center; line-height:18px; font-size:12px; margin-right:5px; margin-top:8px;font-family:\"MS Serif\", \"New York\", serif; \"></em>");
		    				sb.append("<h3 style=\" font-size:14px;font-weight:normal; float:left; display:inline; margin:0; padding:0; padding-top:2px\">"+item.title+"</h3>");
		    				sb.append(" </li>");
		    			}else if(String.valueOf(true).equals(item.state)){
		    				sb.append("<li style=\" margin:0; padding:0; list-style:none;line-height:30px; border-bottom:1px solid #ccc; color:#1c96ec; height:30px; overflow:hidden;color:#999; color:#818181\"><span style=\"font-size:14px;float:right; display:inline; color:#bfbfbf; padding-top:2px\"></span><em style=\"border:1px solid #a1a1a1; width:14px; height:14px; float:left; display:inline; text-align:center; line-height:18px; font-size:12px; margin-right:5px; margin-top:8px;font-family:\"MS Serif\", \"New York\", serif; \"></em>");
		    				sb.append("<h3 style=\"font-size:14px;font-weight:normal; float:left; display:inline; margin:0; padding:0; padding-top:2px;text-decoration: line-through;");
		    				sb.append("float: left;");
		    				sb.append("display: inline;\">"+item.title+"</h3>");
		    				sb.append(" </li>");
		    			}
		    		}
	    		}
	    		sb.append("</ul>");
				sb.append("</body>");
				GroupExpandFromYNoteActivity.this.shareMsg = sb.toString();
				AppContext.shareMsg = GroupExpandFromYNoteActivity.this.shareMsg;
			}
		};// 完成

		shareMsgThread.start();

	}
	private void ShareMsgThreadWithStyleSheet() {
		// Builder with an embedded stylesheet. Done items get the wy_list_end class, and an
		// expired reminder is shown with the expired class rather than a separate line.
		Thread shareMsgThread = new Thread() {
			@Override
			public void run() {

				ArrayList<CategoryItem> currentItems = new ArrayList<CategoryItem>();
				String currentGroupName = GroupExpandFromYNoteActivity.this.groupName;
				if (childItems != null && childItems.size() > 0) {
					currentItems = childItems;
				} else {
					currentItems = recordedChildItems;
				}

				StringBuffer sb = new StringBuffer();
				sb.append("<body>");
				sb.append("<style type=\"text/css\">");
				sb.append(".wy_title{font:18px Arial, \"Microsoft Yahei\", \"宋体\", Helvetica, sans-serif; color:#1c96ec}");
				sb.append(".wy_time{ font:12px Arial, Helvetica, sans-serif;}");
				sb.append(".wy_list,.wy_list li{ margin:0; padding:0; list-style:none;}");
				sb.append(".wy_list{ padding:12px;font:12px Arial, \"Microsoft Yahei\", \"宋体\", Helvetica, sans-serif;}");
				sb.append(".wy_list li{ line-height:30px; border-bottom:1px solid #ccc; color:#1c96ec; height:30px; overflow:hidden}");
				sb.append(".wy_list li h3{font-weight:normal; float:left; display:inline; margin:0; padding:0; padding-top:2px}");
				sb.append(".wy_list li em{ border:1px solid #a1a1a1; width:14px; height:14px; float:left; display:inline; text-align:center; line-height:18px; font-size:12px; margin-right:5px; margin-top:8px;font-family:\"MS Serif\", \"New York\", serif; }");
				sb.append("li.wy_list_end{ color:#999; color:#818181}");
				sb.append("li.wy_list_end h3{ text-decoration:line-through; float:left; display:inline;  }");
				sb.append("</style>");
				sb.append("<h1 class=\"wy_title\">" + currentGroupName + "</h1>");
				if (timeText != null) {
					int num = DateTool.compareData(timeText);
		    		if(num==1){
		    			sb.append("<div class=\"remind-wrap\"><div class=\"remind-content view-mode\"><i class=\"remind-watch\"></i>提醒于："+timeText+"</div></div>");
		    		}else if(num==-1||num==0){
		    			sb.append("<div class=\"remind-wrap\"><div class=\"remind-content view-mode expired\"><i class=\"remind-watch\"></i>"+timeText+"</div></div>");
		    		}
				} else {
					sb.append("<time class=\"wy_time\">没有设置提醒时间</time>");
				}
				sb.append("<ul class=\"wy_list\">");
				if(currentItems!=null&&currentItems.size()>0){
				for (CategoryItem item : currentItems) {
					if (String.valueOf(true).equals(item.state)) {
						sb.append("<li class=\"wy_list_end\"><em></em><h3>" + item.title + "</h3></li>");
						continue;
					}
					if (String.valueOf(false).equals(item.state)) {
						sb.append("<li><em></em><h3>" + item.title + "</h3></li>");
						continue;
					}
					
				}
				}
				sb.append("</ul>");
				sb.append("</body>");
				GroupExpandFromYNoteActivity.this.shareMsg = sb.toString();
				AppContext.shareMsg = GroupExpandFromYNoteActivity.this.shareMsg;
			}
		};// 完成

		shareMsgThread.start();

	}

	@Override
	public void onBackPressed() {
		// Each press closes one layer, in this order: search-result notice, row edit without
		// saving, title editor, open row editor, share panel, search bar. Only when none is open
		// does it leave, clearing AppContext.isFromYNote first.
		if (et_result.isShown()) {
			et_result.setVisibility(View.INVISIBLE);
			re1.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_second_sousuo).setVisibility(View.INVISIBLE);
			findViewById(R.id.ll_title).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_clock).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_model).setVisibility(View.VISIBLE);

		} else if (selectPosition != -1) {
			System.out.println("selectPosition" + selectPosition + "的状态");
			selectPosition = -1;

			getCategoryItems_my(autoId);

			myAdapter.notifyDataSetChanged();
		} else {
			rename = (RelativeLayout) findViewById(R.id.ll_title);
			rename1 = (RelativeLayout) findViewById(R.id.new_ll_title);
			if (rename1.getVisibility() == View.VISIBLE) {

				rename1.setVisibility(View.INVISIBLE);

				rename.setVisibility(View.VISIBLE);
			} else {
				if (childView != null) {
					first_layout = (RelativeLayout) childView.findViewById(R.id.first_layout);
					second_layout = (RelativeLayout) childView.findViewById(R.id.second_layout);
					if (second_layout.getVisibility() == View.VISIBLE) {
						second_layout.setVisibility(View.INVISIBLE);
						first_layout.setVisibility(View.VISIBLE);
						return;
					}
				}

				if (marsk.isShown()) {
					ll_share.setVisibility(View.INVISIBLE);
					marsk.setVisibility(View.INVISIBLE);

				} else {
					re1 = (RelativeLayout) findViewById(R.id.rl_nav);
					re2 = (RelativeLayout) findViewById(R.id.layout_second_sousuo);

					if (re2.getVisibility() == View.VISIBLE) {
						re2.setVisibility(View.INVISIBLE);
						re1.setVisibility(View.VISIBLE);
						myMask.setVisibility(View.INVISIBLE);

						getCategoryItems_my(autoId);
						myAdapter.notifyDataSetChanged();
					} else {
						if (AppContext.isFromYNote) {
							AppContext.isFromYNote = false;
						}
						super.onBackPressed();
					}

				}
			}

		}

	}

	private void dealBackKey() {
		// Same layer order as onBackPressed, but it reloads with getCategoryItems and a sort,
		// which leaves the group box alone, and it never closes the activity.
		if (et_result.isShown()) {
			et_result.setVisibility(View.INVISIBLE);
			re1.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_second_sousuo).setVisibility(View.INVISIBLE);
			findViewById(R.id.ll_title).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_clock).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_model).setVisibility(View.VISIBLE);

		} else if (selectPosition != -1) {
			System.out.println("selectPosition" + selectPosition + "的状态");
			selectPosition = -1;

			getCategoryItems();
			childItems = App.sortCategoryItems(childItems);
			myAdapter.notifyDataSetChanged();
		} else {
			rename = (RelativeLayout) findViewById(R.id.ll_title);
			rename1 = (RelativeLayout) findViewById(R.id.new_ll_title);
			if (rename1.getVisibility() == View.VISIBLE) {

				rename1.setVisibility(View.INVISIBLE);

				rename.setVisibility(View.VISIBLE);
			} else {
				if (childView != null) {
					first_layout = (RelativeLayout) childView.findViewById(R.id.first_layout);
					second_layout = (RelativeLayout) childView.findViewById(R.id.second_layout);
					if (second_layout.getVisibility() == View.VISIBLE) {
						second_layout.setVisibility(View.INVISIBLE);
						first_layout.setVisibility(View.VISIBLE);
						return;
					}
				}

				if (marsk.isShown()) {
					ll_share.setVisibility(View.INVISIBLE);
					marsk.setVisibility(View.INVISIBLE);

				} else {
					re1 = (RelativeLayout) findViewById(R.id.rl_nav);
					re2 = (RelativeLayout) findViewById(R.id.layout_second_sousuo);

					if (re2.getVisibility() == View.VISIBLE) {
						re2.setVisibility(View.INVISIBLE);
						re1.setVisibility(View.VISIBLE);
						myMask.setVisibility(View.INVISIBLE);

						getCategoryItems();
						childItems = App.sortCategoryItems(childItems);
						myAdapter.notifyDataSetChanged();
					}

				}
			}

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request 1 with result 2 carries a Tencent OAuth object. Its token, openid and openkey
		// are stored in the "login" preferences before shareContent and the image at savePath are
		// posted.
		if ((requestCode == 1) && (resultCode == 2)) {
			TencentV2.oAuth = (OAuthV2) data.getExtras().getSerializable("oauth");
			SharedPreferences pref = getSharedPreferences("login", MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("isBindTencent", true);
			editor.putString("accessTokenTencent", TencentV2.oAuth.getAccessToken());
			editor.putString("openIdTencent", TencentV2.oAuth.getOpenid());
			editor.putString("openKeyTencent", TencentV2.oAuth.getOpenkey());
			editor.commit();

			TencentV2.sendWeibo(shareContent, savePath, shareCompHandler);

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void showCategoryName(String categoryName) {
		((RelativeLayout)findViewById(R.id.layout_add_group)).setVisibility(View.INVISIBLE);
        RelativeLayout ll=(RelativeLayout)findViewById(R.id.ll_title);
        TextView ltV =(TextView) ll.findViewById(R.id.group_expand_textView);
        ltV.setText(categoryName);
        
        ll.setVisibility(View.VISIBLE);
	}
	private void saveCategoryItemName(EditText globalEditText2, int position) {
		// Saves updateCategoryItemName, not the text of the editor passed in. A non-empty name
		// closes the editor through the first_layout and second_layout fields and reloads.
		// fix_name1 is cleared either way.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 强制隐藏键盘

		childRename = updateCategoryItemName;

		System.out.println(childRename + "*******************");
		CategoryItemDB itemDB = createCategoryItem(position);

		if (!"".equals(childRename)) {
			itemDB.save();
			second_layout.setVisibility(View.INVISIBLE);
			first_layout.setVisibility(View.VISIBLE);
			selectPosition = -1;
			getCategoryItems_my(autoId);
			myAdapter.notifyDataSetChanged();
		}
		fix_name1.setText("");
		fix_name1.setMaxLines(1);
	}

	/**
	 * Enter in firstShow creates a new open category with the typed name. The new id is taken from
	 * the last entry App.getMyData returns, which relies on that list ending with the row just
	 * saved.
	 */
	private class MyKeyListener implements OnKeyListener {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
				groupContent = firstShow.getText().toString().trim();
				CategoryDB categoryDB = new CategoryDB();
				categoryDB.categoryName = groupContent;
				categoryDB.state = false + "";
				if (!"".equals(categoryDB.categoryName)) {
					groupName = groupContent;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 强制隐藏键盘
					categoryDB.save();

					ArrayList<Category> categories = App.getMyData();

					autoId = categories.get(categories.size() - 1).autoID;

					((RelativeLayout)findViewById(R.id.layout_add_group)).setVisibility(View.INVISIBLE);
			        RelativeLayout ll=(RelativeLayout)findViewById(R.id.ll_title);
			        TextView ltV =(TextView) ll.findViewById(R.id.group_expand_textView);
			        ltV.setText(groupContent);
			        
			        ll.setVisibility(View.VISIBLE);
				}
				firstShow.setText("");
				firstShow.setMaxLines(1);
			}
			return false;
		}

	}

	/**
	 * Shared by the save button, onTouch and saveCategoryNameAndItemName. It follows the same
	 * duplicate check and save rule as the title editor's Enter handler.
	 */
	private void saveCategoryName(){
		eContent = et_edit.getText().toString().trim();
		CategoryDB categoryDB = new CategoryDB();
		ArrayList<Entity> categoryEntities = AppContext.db_2.getAllCategory();
		for (Entity categoryEntity : categoryEntities) {
			CategoryDB existingCategory = (CategoryDB) categoryEntity;

			if (existingCategory.categoryName.equals(eContent) && existingCategory.autoID != autoId) {
				dismissKeyboard();

				Toast.makeText(GroupExpandFromYNoteActivity.this, "对不起，该名称已经存在", Toast.LENGTH_SHORT).show();
				return;
			}

			if (existingCategory.autoID == autoId) {
				categoryDB.categoryName = eContent;
				categoryDB.state = existingCategory.state;
				categoryDB.autoID = existingCategory.autoID;
			}
		}

		if (!"".equals(categoryDB.categoryName)) {

			categoryDB.save();

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 强制隐藏键盘

			rename = (RelativeLayout) findViewById(R.id.ll_title);
			rename1 = (RelativeLayout) findViewById(R.id.new_ll_title);
			rename.setVisibility(View.VISIBLE);
			rename1.setVisibility(View.INVISIBLE);

			t = (TextView) findViewById(R.id.group_expand_textView);
			t.setText(eContent);
			groupName = eContent;
		}
		firstShow.setText("");
		firstShow.setMaxLines(1);
	
	}
	private class SaveOnClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			saveCategoryName();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (et_edit != null) {
			eContent = et_edit.getText().toString().trim();
			if (eContent != null) {
				if (rename1.isShown()) {
					saveCategoryName();
					eContent = null;
				}
			}

			if (globalEditText != null) {
				if (selectPosition >= 0) {
					saveCategoryItemName(globalEditText, selectPosition);
					globalEditText = null;
					globalPosition = -1;
				}
			}

			if (!TextUtils.isEmpty(newAddList.getText().toString().trim())) {
				newAddListItem();
			}
		}
		return false;
	}

	private void changeMode() {
		// Closes the title editor and any row editor without saving.
		if (rename1.isShown()) {
			rename1.setVisibility(View.INVISIBLE);

			rename.setVisibility(View.VISIBLE);
		}

		if (selectPosition != -1) {
			selectPosition = -1;
			globalPosition = -1;
			myAdapter.notifyDataSetChanged();
		}
	}

	private void saveCategoryItemName(int position) {

		childRename = updateCategoryItemName;
		if (!"".equals(childRename) && position != -1) {
			dismissKeyboard();
			CategoryItemDB itemDB = createCategoryItem(position);
			itemDB.save();
			selectPosition = -1;
			getCategoryItems_my(autoId);
			myAdapter.notifyDataSetChanged();
		}
	}

	private CategoryItemDB createCategoryItem(int position) {
		// Builds a record from childRename plus the row's state, autoID and category. Callers set
		// childRename first, and position must index childItems.
		CategoryItemDB itemDB = new CategoryItemDB();
		itemDB.content = childRename;
		itemDB.state = childItems.get(position).state;
		itemDB.autoID = childItems.get(position).autoID;
		itemDB.categoryId = autoId + "";
		return itemDB;
	}

	private boolean checkNetWork() {
		// Shows a toast when no network is found and returns the result.
		boolean isHaveNetwork = CheckNetworkUtil.isNetworkAvailable(GroupExpandFromYNoteActivity.this);
		if (!isHaveNetwork) {
			Toast.makeText(GroupExpandFromYNoteActivity.this, "亲，请检查你的网络", Toast.LENGTH_SHORT).show();
		}
		return isHaveNetwork;
	}

	private class NewAddListOnKeyListener implements OnKeyListener {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter in the new-item field adds the typed item.
			if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_UP)) {
				newAddListItem();
			}
			return false;
		}

	}

	

	private void newAddListItem() {
		// A list with no name gets the fallback category before its first item is saved.
		if(("".equals(groupName)||groupName == null)&& !isNullCategoryName){
		groupName = UNNAMED_CATEGORY;
		isNullCategoryName = true;
		autoId = MyListTool.saveCategoryByName(UNNAMED_CATEGORY);
		}
		textContent = newAddList.getText().toString().trim();
		CategoryItemDB categoryItemDB = new CategoryItemDB();
		categoryItemDB.categoryId = autoId + "";
		categoryItemDB.content = textContent;
		categoryItemDB.state = false + "";
		if (!"".equals(textContent)) {
			closeShowKeyBoard();
			categoryItemDB.save();

			// 这只适合当所有的清单完成的项与复选框都选择的时候，复选框自动取消选择的时候用
			ArrayList<CategoryItemDB> itemDBs = change();
			if (groupCheckBox.isChecked()) {
				groupCheckBox.setChecked(false);
			}
			for (CategoryItemDB itemDB : itemDBs) {
				itemDB.save();
			}

			// The reload orders the items and, with mixed states, stores the category as open.
			getCategoryItems_my(autoId);

			myAdapter.notifyDataSetChanged();
			isShowEmptyImage();
		}
		newAddList.setText("");
		newAddList.setMaxLines(1);
	}

	private void closeShowKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 强制隐藏键盘
	}
	private void isShowEmptyImage() {
		// Shows the empty-data layout when childItems has no entries.
		if (childItems.size() == 0) {
			rl_group_expand_emptydata.setVisibility(View.VISIBLE);
		} else {
			rl_group_expand_emptydata.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_category:
			// Deleting the list needs a confirmation. On OK the category is removed by id, the
			// keyboard closed and the activity finished, with AppContext.isFromYNote cleared.
			int type2 = saveCategoryNameAndItemName();
			if (type2 != NAME_SAVE_FAILURE && type2 != ITEMNAME_SAVE_FAILURE) {
				categoryDeleteDialog = new DialogTool(GroupExpandFromYNoteActivity.this);
				categoryDeleteDialog.showDialog("是否删除此清单");
				Dialog dialog = categoryDeleteDialog.getDialog();
				dialog.setCanceledOnTouchOutside(false);

				categoryDeleteDialog.bt_ok.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 友盟统计--开始
						MobclickAgent.onEvent(GroupExpandFromYNoteActivity.this, "SECOND_CATEGORYNAME_DELETE");
						// 友盟统计--结束
						AppContext.db_2.deleteByCategoryId(autoId);
						closeShowKeyBoard();
						categoryDeleteDialog.dismissDialog();
						if (AppContext.isFromYNote) {
							AppContext.isFromYNote = false;
						}
						finish();
						Toast.makeText(GroupExpandFromYNoteActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
					}
				});

				categoryDeleteDialog.bt_cancle.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						categoryDeleteDialog.dismissDialog();
					}
				});
			}
			break;
			
		case R.id.second_mobanku:
			// 友盟统计--开始
			MobclickAgent.onEvent(GroupExpandFromYNoteActivity.this, "SECOND_BOARD");

			// 友盟统计--结束
			int type = saveCategoryNameAndItemName();
			if (type != NAME_SAVE_FAILURE && type != ITEMNAME_SAVE_FAILURE) {
				// When opened from the note client with no board categories stored, the raw JSON
				// templates are imported on a worker thread first, and LOAD_DATA_TO_DB then opens
				// the board. Otherwise the board opens at once.
				if (AppContext.isFromYNote && AppContext.db_2.getAllBoardCategory().size()<=0) {
					Thread jsonDataThread = new Thread() {
						
						public void run() {
							saveFromOlinetoSqlite2(read());
							handler.sendEmptyMessage(LOAD_DATA_TO_DB);
						};
					};
					jsonDataThread.start();
				}else {
				
				startBoardActivity();}
			}
			break;
		case R.id.iv_groupexpand_tip:
			// Dismissing the tip stores isFirstTip as false so getIntentData no longer shows it.
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("isFirstTip", false);
			editor.commit();
			System.out.println("nidemeili^^^^^^");
			iv_groupexpand_tip.setVisibility(View.GONE);
			break;
		default:
			break;
		}

	}

	/**
	 * 启动模板库界面
	 */
	private void startBoardActivity() {
		// Commits an open row edit first, which does nothing at -1. The board screen reads the id
		// under the key autoID.
		saveCategoryItemName(selectPosition);
		Intent intent = new Intent(GroupExpandFromYNoteActivity.this, BoardGroupActivity.class);
		intent.putExtra("autoID", autoId);
		intent.putExtra("groupName", groupName);
		intent.putExtra("flag", flag);
		startActivity(intent);
	}

	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 does not change the output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	@Override
	protected void onStop() {
		// Empties the list, so share builders fall back to recordedChildItems until onResume
		// reloads it.
		childItems = new ArrayList<CategoryItem>();
		super.onStop();
	}

	/**
	 * 保存清单名称或者清单子项名称
	 * @return NAME_SAVE_SUCCESS 清单名称已保存；NAME_SAVE_FAILURE 清单名称为空；
	 *         ITEMNAME_SAVE_SUCCESS 清单项名称已保存；ITEMNAME_SAVE_FAILURE 清单项名称为空；
	 *         ADD_ITEM_SAVE_SUCCESS 新建的清单项已保存；NAME_SAVE_NO_OPERATION 没有进行名称修改操作
	 */
	public int saveCategoryNameAndItemName() {
		// Only one branch acts per call, in priority order: title editor, row editor, then
		// new-item text. For example, an open title editor with blank text returns
		// NAME_SAVE_FAILURE, and callers skip their action. With nothing pending it returns
		// NAME_SAVE_NO_OPERATION, so -1 is never returned.
		int state = -1;

		if (rename1.isShown()) {
			eContent = et_edit.getText().toString().trim();
			if (!TextUtils.isEmpty(eContent)) {
				saveCategoryName();
				eContent = null;
				state = NAME_SAVE_SUCCESS;
			} else {
				Toast.makeText(GroupExpandFromYNoteActivity.this, "对不起，名称不能为空", Toast.LENGTH_SHORT).show();
				state = NAME_SAVE_FAILURE;
			}
		} else if (selectPosition != -1) {
			childRename = updateCategoryItemName;
			if (!"".equals(childRename) && selectPosition != -1) {
				saveCategoryItemName(selectPosition);
				state = ITEMNAME_SAVE_SUCCESS;
			} else {
				Toast.makeText(GroupExpandFromYNoteActivity.this, "对不起，名称不能为空", Toast.LENGTH_SHORT).show();
				state=ITEMNAME_SAVE_FAILURE;
			}
		} else {
			if (!TextUtils.isEmpty(newAddList.getText().toString().trim())) {
				newAddListItem();
				state = ADD_ITEM_SAVE_SUCCESS;
			} else {
				state = NAME_SAVE_NO_OPERATION;
			}

		}
		return state;
	}
	private void dismissKeyboard() {
		// Hides the keyboard only when a view has focus and the manager reports active.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		if ((view != null) && imm.isActive()) {
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	private void changeEditMode() {

		// Leaves row edit mode without saving and redraws the list.
		if (selectPosition != -1) {
			selectPosition = -1;
			myAdapter.notifyDataSetChanged();
		}
	
	}
	
	
	private void sendMessageToYNoteClient(String groupName){
		// finish only queues the close. The send below still runs; the 5000 ms sleep runs on its
		// own thread, since this is reached through the handler on the UI thread.
		this.finish();
		bt_shareToYNote.setEnabled(true);
		// The note is titled with groupName and carries the HTML from AppContext.shareMsg as its
		// only content.
		IYNoteAPI api = YNoteAPIFactory.getYNoteAPI(this,AppContext.SDK_KEY);
		SendNoteRequest request = new SendNoteRequest();
		YNoteContent mContent = new YNoteContent();
		mContent.setTitle(groupName);
		
		YNoteHtmlTextContent textContent = new YNoteHtmlTextContent(AppContext.shareMsg);
		mContent.addObject(textContent);
		
		request.setYNoteContent(mContent);
		api.sendRequest(request);
		new Thread(){
			public void run() {
				SystemClock.sleep(5000);
				System.out.println("发送信息完毕***************************");
				// After the wait the note-client flag is cleared, and finish is called again when
				// the activity was launched with the YNote request action.
				AppContext.isFromYNote=false;
				if(YNoteEntryActivity.HANDLE_YNOTE_REQUEST_ACTION.equals(getIntent().getAction())){
					GroupExpandFromYNoteActivity.this.finish();
				}
			};
		}.start();
	}
	
    StringBuffer shareToLocalString = new StringBuffer();
    public void saveFromOlinetoSqlite2(String text){
    	// Expects an object whose "list" holds groups, each with categoryName and childs.content
    	// as an array of item titles. Each group is inserted in its own transaction, with its
    	// items linked to categoryId i+1. This assumes board ids start at 1 in list order, which
    	// the caller's empty-table check supports. For example, the second group's items get id 2.
    	try {
    		long firstTime = System.currentTimeMillis();
			JSONObject obj = new JSONObject(text);
			String name = obj.getString("list");
			JSONArray array = new JSONArray(name);
			SQLiteDatabase database = AppContext.db_2.getDataAccess().getDb();
			for(int i = 0;i<array.length();i++){
				String group = array.getString(i);
				JSONObject obj2 = new JSONObject(group);
				String categoryName = obj2.getString("categoryName");
				String boardCategorySQL = "insert into BoardCategoryDB(categoryName,state) values('" + categoryName+ "','"+ false + "');";
				database.beginTransaction();
				AppContext.db_2.insertRecord(boardCategorySQL);
				String childs = obj2.getString("childs");
				JSONObject obj3 = new JSONObject(childs);
				String content = obj3.getString("content");
				JSONArray array2 = new JSONArray(content);
				for(int j = 0;j<array2.length();j++){
					String childTitle = array2.getString(j);
					String boardCategoryItemSQL = "insert into BoardCategotryItemDB(categoryId,content,state)values("+ (i + 1)+",'"+childTitle+"','"+false + "');";
					AppContext.db_2.insertRecord(boardCategoryItemSQL);
				}
				database.setTransactionSuccessful();
				database.endTransaction();
			}
			System.out.println("saveFromOlinetoSqlite当前需要的时间：" + (System.currentTimeMillis() - firstTime));
		}catch(Exception e){
			e.printStackTrace();
		}
    }
    
    public String read(){
    	// Reads the raw list resource as UTF-8 and joins its lines without separators. On error it
    	// returns whatever was read so far, which may be empty.
    	long firstTime = System.currentTimeMillis();
		StringBuffer sb = new StringBuffer();
		try (InputStream in = getResources().openRawResource(R.raw.list);
				BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("read当前需要的时间：" + (System.currentTimeMillis() - firstTime));
		return sb.toString();
	}

}
