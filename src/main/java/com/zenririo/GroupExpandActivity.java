/*
 * Shows one checklist category and its items. The category id and name come from the launching
 * intent; when the id is 0, a new category with an unused default name is created first. Items are
 * loaded from AppContext.db_2 off the UI thread and shown through MyAdapter, unchecked items first
 * and checked items after them. Before most actions, saveCategoryNameAndItemName commits whatever
 * is being typed: the title editor, the row editor at selectPosition, or the new-item field. If
 * that text is empty, the action is blocked. Background work reports back through handler, and
 * item changes rebuild an HTML snapshot in shareMsg for the share actions.
 */
package com.zenririo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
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
import com.zenririo.utils.UMSocialServiceUtil;
import com.youdao.checklist.ynoteapi.YNoteEntryActivity;
import com.tencent.weibo.oauthv2.OAuthV2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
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

/**
 * The activity is its own click listener for the delete, template and tip views, and its own touch
 * listener for the root layout. A touch on the root layout commits any open edit.
 */
@SuppressWarnings("deprecation")
public class GroupExpandActivity extends BaseActivity implements OnClickListener,OnTouchListener{
	/**
	 * These ints are used both as results of saveCategoryNameAndItemName and as what codes for
	 * handler messages. Several share a value, for example ITEMNAME_SAVE_SUCCESS and
	 * COUNT_NOT_EQUALS are both 10. A new handler code must not reuse a value already in the
	 * handler switch, because duplicate case labels do not compile.
	 */
	private static final int ITEMNAME_SAVE_FAILURE = 15;
	private static final int ITEMNAME_SAVE_SUCCESS = 10;
	private static final int NAME_SAVE_FAILURE = 5;
	private static final int NAME_SAVE_SUCCESS = 1;
	private static final int NAME_SAVE_NO_OPERATION = 25;
	private static final int COUNT_NOT_EQUALS = 10;
	private static final int SIZE_EQUAL = 15;
	private static final int EMPTYMESSAGE = 5;
	String textContent;//输入新行的内容
	String groupName;//分类名称
	/**
	 * The adapter reads this list directly. Loaders replace the whole list rather than changing it
	 * in place, so callers must call notifyDataSetChanged afterwards.
	 */
	ArrayList<CategoryItem> childItems;//每个子条目内容
	/**
	 * Holds the last list read from the database, unfiltered. An in-page search with no hits
	 * restores it, and the share builders use it when childItems is empty.
	 */
	ArrayList<CategoryItem> recordedChildItems;
	ArrayList<Entity> myCategoryDBs;
	int groupPosition;//分类的位置
	CheckBox groupCheckBox;
	MyAdapter myAdapter;
	int autoId;//当前分类的autoId
	/**
	 * getView shows the name editor only on the row whose position equals this value. Each path
	 * that saves or cancels a row edit sets it back to -1.
	 */
	private int selectPosition = -1;//记录childView的位置
	private int globalPosition;//记录globalEditText的全局变量
	private TextView t;
	private EditText et_edit;//分类名称编辑状态的EditText
	private TextView et_result;
	/**
	 * Set to true around setChecked calls made from code in getView, so MyOnCheckedChangeListener
	 * can tell them apart from user taps and skip writing to the database.
	 */
	private boolean isSettingOnCheckedFromCode;
	private String childRename;
	private String updateCategoryItemName;
	private String eContent;
	private RelativeLayout rename;
	private RelativeLayout rename1;
	private EditText fix_name1 ;
	private View childView;//当前有选中状态的itemView
	private EditText globalEditText;
	private RelativeLayout first_layout;
	private RelativeLayout second_layout;
	private InputMethodManager imm;
	private Button bt_groupexpand_save;
	private ListView listView;
	private ImageButton second_mobanku;
	private EditText firstShow;
	EditText newAddList;
	private String groupContent;
	private DialogTool dialogTool;
	private DialogTool categoryDeleteDialog;
	private View myMask;
	private String savePath;
	private View deleteCategory;
	private static final String UNNAMED_CATEGORY = "未命名清单";
	private RelativeLayout rl_groupexpand;
	private RelativeLayout rl_group_expand_emptydata;
	private ImageView iv_groupexpand_tip;
	private SharedPreferences preferences;
	private Button bt_shareToYNote;
	private Activity mContext;
	private static final int SIZE_NOT_EQUAL = 20;
	private boolean isGroupCheckBoxStatus = false;//用来判断groupCheckBox是文本框发生的改变还是程序自动选中引起的改变
	private LinearLayout ll_share;
	private View marsk;
	private String shareMsg = "清单 有道云笔记，好笔记！";//分享出去的消息
	/**
	 * Read from the intent with a default of -1 and passed on unchanged to BoardGroupActivity.
	 */
	private int flag;
	private Handler shareCompHandler;
	/**
	 * Formats the time that is appended to the Sina and Tencent share text. That text is built
	 * only from doClick, on the UI thread.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * The publish time is appended when sharing.
	 */
	private static String SHARE_CONTENT = " 来自#清单·有道云笔记# http:// （下载链接）发布时间：";
	private String shareContent = "share to ...";
	/**
	 * Makes sure onWindowFocusChanged takes its screenshot only the first time the window gets
	 * focus.
	 */
	private boolean isFirst = true;
	/**
	 * Makes newAddListItem create its fallback category only once, even if groupName is still
	 * empty on later adds.
	 */
	private boolean isNullCategoryName = false;
	private static final int ADD_ITEM_SAVE_SUCCESS = 20;
	private RelativeLayout re1 ;
	private RelativeLayout re2 ;
	private int KEY_BOARD_STATE = Integer.MIN_VALUE;
	private static final int LOAD_DATA_ONCLICK_SUCCESS = 25;
	private static final int LOAD_DATA_TO_DB = 30;
	private static final int getDataOK = 1;
	private static final int getAlarmOk = 2;
	StringBuffer shareToLocalString = new StringBuffer();
	/**
	 * Kept in a field so the title editor can remove the previous watcher before adding a new one.
	 * Without this, each opening of the editor would stack one more watcher on et_edit.
	 */
	private MyCategoryNameTextWatcher nameWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters. preferences and iv_groupexpand_tip must be set before
		// getIntentData, which may use both. getIntentData must run before initGroupView, which
		// reads the autoId and groupName it sets.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_expand);
		mContext = this;
		rl_group_expand_emptydata = (RelativeLayout) findViewById(R.id.rl_group_expand_emptydata);
		preferences = getSharedPreferences("CONFIG", MODE_PRIVATE);
		bt_shareToYNote = (Button)findViewById(R.id.bt_shareToYNote);
		if(AppContext.isFromYNote){
			AppContext.activities.add(this);
		}
		rl_groupexpand = (RelativeLayout)findViewById(R.id.rl_groupexpand);
		rl_groupexpand.setOnTouchListener(this);
		iv_groupexpand_tip = (ImageView)findViewById(R.id.iv_groupexpand_tip);
		iv_groupexpand_tip.setOnClickListener(this);
		// The adapter is created now but attached only in onPostExecute, after childItems has been
		// loaded. getCount reads childItems.size(), so attaching it earlier would fail on a null
		// list.
		myAdapter = new MyAdapter();
		et_result = (TextView)findViewById(R.id.et_result);
		firstShow = (EditText)findViewById(R.id.my_add_list);
		firstShow.setOnKeyListener(new MyKeyListener());
		second_mobanku = (ImageButton)findViewById(R.id.second_mobanku);
		second_mobanku.setOnClickListener(this);
		getIntentData();
		initGroupView();
		// The items are read in the background. That read posts the group checkbox state to
		// handler, and onPostExecute then wires the rest of the screen on the UI thread.
		new AsyncTask<Void, Void, Void>(){
			@Override
			protected Void doInBackground(Void... params) {
				getCategoryItems_my_in_asyncTask(autoId);
				return null;
			}
			protected void onPostExecute(Void result) {
				
				// Rebuilds the share HTML from the items just loaded, so that a share made right
				// away has content.
				ShareMsgThread();
				// An id of 0 shows the new-category input (layout_add_group) instead of the title
				// bar.
				if(autoId == 0){
					RelativeLayout rel = (RelativeLayout)findViewById(R.id.layout_add_group);
					rel.setVisibility(View.VISIBLE);
					RelativeLayout ll = (RelativeLayout)findViewById(R.id.ll_title);
					ll.setVisibility(View.INVISIBLE);
				}else{
					RelativeLayout rel = (RelativeLayout)findViewById(R.id.layout_add_group);
					rel.setVisibility(View.INVISIBLE);
					RelativeLayout ll = (RelativeLayout)findViewById(R.id.ll_title);
					ll.setVisibility(View.VISIBLE);
				}
				listView = (ListView)findViewById(R.id.group_expand_listView);
				listView.setAdapter(myAdapter);
				// Tapping a row opens its name editor (getView shows it at selectPosition), as in
				// GroupExpandFromYNoteActivity: what is open is saved first, the title seeds the name.
				listView.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						int type = saveCategoryNameAndItemName();
						if(type != ITEMNAME_SAVE_FAILURE && type != NAME_SAVE_FAILURE){
							updateCategoryItemName = childItems.get(position).title;
							selectPosition = position;
							myAdapter.notifyDataSetChanged();
						}
					}
				});
				// The new-item field commits other pending edits as soon as it gains focus. If the
				// commit succeeded and the title editor is still shown, the title bar is restored.
				newAddList = (EditText)findViewById(R.id.group_expand_editext);
				newAddList.setOnKeyListener(new NewAddListOnKeyListener());
				newAddList.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus){
							int type = saveCategoryNameAndItemName();
							if(type != ITEMNAME_SAVE_FAILURE && type != NAME_SAVE_FAILURE){
								if(!rename.isShown() && rename1.isShown()){
									rename.setVisibility(View.VISIBLE);
									rename1.setVisibility(View.INVISIBLE);
								}
							}
						}
					}
				});

				// rename and rename1 are assigned after the focus listener above is set up. That
				// listener only runs on a later user event, by which time both fields are set.
				rename = (RelativeLayout)findViewById(R.id.ll_title);
				rename1 = (RelativeLayout)findViewById(R.id.new_ll_title);
				rename.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						/**
						 * 设置view的隐藏与现实
						 */
						System.out.println("nimeide");
						// Tapping the title swaps it for the editor. Any typed new line is saved
						// first, and the list is reloaded so the saved line appears.
						rename.setVisibility(View.INVISIBLE);
						rename1.setVisibility(View.VISIBLE);
						saveNewLine();
						getCategoryItems_my(autoId);
						// If a row editor from childView is visible, this tap only closes it and
						// returns before the title editor is filled in and focused.
						if(childView != null){
							first_layout = (RelativeLayout)childView.findViewById(R.id.first_layout);
							second_layout = (RelativeLayout)childView.findViewById(R.id.second_layout);
							if(second_layout.getVisibility() == View.VISIBLE){
								second_layout.setVisibility(View.INVISIBLE);
								first_layout.setVisibility(View.VISIBLE);
								return;
							}
						}
						// Leaves row edit mode so that only the title editor is open.
						selectPosition = -1;
						myAdapter.notifyDataSetChanged();
						/**使Edit开始编辑*/
						t = (TextView)findViewById(R.id.group_expand_textView);
						et_edit = (EditText)findViewById(R.id.edit);
						et_edit.requestFocus();
						// The editor is filled with the current title and the cursor is placed at
						// the end. For the title "Trip", the selection is set to 4.
						et_edit.setText(t.getText().toString());
						et_edit.setSelection(t.getText().toString().length());
						et_edit.removeTextChangedListener(nameWatcher);
						nameWatcher = new MyCategoryNameTextWatcher(et_edit);
						et_edit.addTextChangedListener(nameWatcher);
						// The soft keyboard is toggled 200 ms later on a Timer thread, after the
						// focus request above has been made.
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							
							@Override
							public void run() {
								imm = (InputMethodManager)et_edit.getContext().getSystemService(INPUT_METHOD_SERVICE);
								imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							}
						}, 200);
						
					}
				});
				/**
				 * 分类名称的保存
				 */
				et_edit = (EditText)findViewById(R.id.edit);

				// Enter on the title editor commits the name. The check runs only on ACTION_UP, so
				// one key press saves once, not twice.
				et_edit.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						/** 
						 * 是否按下enter键
						 */
						if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
							// Every category is scanned. A match on another autoID rejects the
							// name. The row with this screen's autoId supplies the state and id
							// for the record to save. For example, renaming category 5 to a name
							// already held by category 3 shows the exists toast and stops.
							eContent = et_edit.getText().toString().trim();
							
							CategoryDB categoryDB = new CategoryDB();
							ArrayList<Entity> categoryEntities = AppContext.db_2.getAllCategory();
							for(Entity categoryEntity:categoryEntities){
								CategoryDB existingCategory = (CategoryDB)categoryEntity;
								if(existingCategory.categoryName.equals(eContent) && existingCategory.autoID !=  autoId){
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
									Toast.makeText(GroupExpandActivity.this, "对不起，该名称已经存在", Toast.LENGTH_SHORT).show();
									return false;
								}else if(existingCategory.autoID == autoId){
									categoryDB.categoryName = eContent;
									categoryDB.state = existingCategory.state;
									categoryDB.autoID = existingCategory.autoID;
								}
							}
							// The save happens only when the collected name is non-empty. A blank
							// trimmed input leaves the stored name and the open editor unchanged.
							if(!"".equals(categoryDB.categoryName)){
								categoryDB.save();
								
								InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
								rename = (RelativeLayout)findViewById(R.id.ll_title);
								rename1 = (RelativeLayout)findViewById(R.id.new_ll_title);
								rename.setVisibility(View.VISIBLE);
								rename1.setVisibility(View.INVISIBLE);
								t = (TextView)findViewById(R.id.group_expand_textView);
								t.setText(eContent);
								groupName = eContent;
							}
							// The new-category field is cleared whatever the outcome. Returning
							// false lets the key event go on to the default handling.
							firstShow.setText("");
							firstShow.setMaxLines(1);
							return false;
						}
						return false;
					}
				});

				bt_groupexpand_save = (Button)findViewById(R.id.bt_groupexpand_save);
				bt_groupexpand_save.setOnClickListener(new SaveOnClickListener());
				/**遮罩层的点击处理*/
				myMask = findViewById(R.id.my_mask);
				myMask.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						myMask.setVisibility(View.INVISIBLE);
						re1 = (RelativeLayout)findViewById(R.id.rl_nav);
						re2 = (RelativeLayout)findViewById(R.id.layout_second_sousuo);

						re1.setVisibility(View.VISIBLE);
						re2.setVisibility(View.INVISIBLE);
						getCategoryItems();
						childItems = App.sortCategoryItems(childItems);
						myAdapter.notifyDataSetChanged();
					}
				});
				// Opening the search screen goes through the same commit gate. A failed name save
				// keeps the user here.
				ImageButton search = (ImageButton)findViewById(R.id.first_sousuo);
				search.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//友盟自定义事件统计
						MobclickAgent.onEvent(GroupExpandActivity.this, "LISTNOTE_SEARCH");
						int type = saveCategoryNameAndItemName();
						if(type != ITEMNAME_SAVE_FAILURE && type != NAME_SAVE_FAILURE){
							Intent searchIntent = new Intent(GroupExpandActivity.this,MySearchActivity.class);
							startActivity(searchIntent);
						}
					}
				});
				final EditText editText2 = (EditText)findViewById(R.id.search_edit);
				ImageButton search2 = (ImageButton)findViewById(R.id.my_second_sousuo);
				search2.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String key = editText2.getText().toString().trim();
						// An empty or blank query only shows a toast. The key is trimmed first, so
						// input made only of spaces counts as empty.
						if("".equals(key) || key == null){
							Toast.makeText(GroupExpandActivity.this, "搜索内容不能为空", 3000).show();
						}else{
							ArrayList<CategoryItem> items = App.getSearchData2(key, autoId);
							editText2.setText("");
							// An empty result list puts back the sorted unfiltered list and shows
							// the et_result label. A non-empty result replaces childItems with the
							// hits.
							if(items != null && items.size()  <= 0){
								childItems = App.sortCategoryItems(recordedChildItems);
								et_result.setVisibility(View.VISIBLE);
							}else{
								childItems = items;
							}
							myAdapter.notifyDataSetChanged();
							re1 = (RelativeLayout)findViewById(R.id.rl_nav);
							re2 = (RelativeLayout)findViewById(R.id.layout_second_sousuo);
							findViewById(R.id.my_mask).setVisibility(View.INVISIBLE);
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
							imm.hideSoftInputFromWindow(editText2.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); 
						}
					}
				});
				// The alarm screen gets the name read fresh from the database, because the title
				// may have been renamed on this screen. The id is passed as a String extra.
				RelativeLayout time = (RelativeLayout)findViewById(R.id.ll_clock);
				time.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(GroupExpandActivity.this, "REMIND");
						int type = saveCategoryNameAndItemName();
						if(type != ITEMNAME_SAVE_FAILURE && type != NAME_SAVE_FAILURE){
							Intent intent = new Intent(GroupExpandActivity.this,AlarmSetActivity.class);
							groupName = ((CategoryDB) AppContext.db_2.getCategoryByAutoId(autoId)).categoryName;
							intent.putExtra("groupName", groupName);
							intent.putExtra("categoryId", autoId+"");
							startActivity(intent);
						}
					}
				});
				ll_share = (LinearLayout)findViewById(R.id.ll_share);
				marsk = findViewById(R.id.marsk);
				// shareCompHandler is used by TencentV2.sendWeibo in onActivityResult and shows
				// the success toast on this looper.
				AppContext.currentContext = GroupExpandActivity.this;
				shareCompHandler = new Handler(){
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						Toast.makeText(AppContext.currentContext, "分享成功！", Toast.LENGTH_SHORT).show();
					}
				};
				super.onPostExecute(result);
			}
		}.execute();
		
		// The save-to-note button appears only when the screen was opened from the note app. It is
		// disabled until the worker thread has built the HTML and handler's
		// LOAD_DATA_ONCLICK_SUCCESS branch sends the note and enables it again.
		if(AppContext.isFromYNote){
			bt_shareToYNote.setVisibility(View.VISIBLE);
			bt_shareToYNote.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					bt_shareToYNote.setEnabled(false);
					new Thread(){
						@Override
						public void run() {
							ArrayList<CategoryItem> currentItems = new ArrayList<CategoryItem>();
							String groupName = GroupExpandActivity.this.groupName;
							// Prefers the visible list and falls back to the last full load when
							// the visible list is empty.
							if(childItems != null && childItems.size() > 0){
								currentItems = childItems;
							}else{
								currentItems = recordedChildItems;
							}
							StringBuffer sb = new StringBuffer();
							// The reminder block depends on DateTool.compareData. A result of 1
							// writes only the time. A result of -1 or 0 adds the expired notice. A
							// null timeText writes the not-set notice instead.
							if(timeText != null){
								int num = DateTool.compareData(timeText);
								if(num == 1){
									sb.append("<div class=\"remind-content view-mode\" contenteditable=\"false\" data-remind-data=\"\"> <i class=\"remind-watch\" style=\"margin-top:5px\"></i>"+timeText+" </div>");
								}else if(num == -1 || num == 0){
									sb.append("<div class=\"remind-content view-mode\" contenteditable=\"false\" data-remind-data=\"\"> <i class=\"remind-watch\" style=\"margin-top:5px\"></i>"+timeText+" </div>");
									sb.append("<div class=\"remind-content view-mode expired\" contenteditable=\"false\" data-remind-data=\"\"> <i class=\"remind-watch\"></i>设置的提醒已经过期</div>");
								}
							}else{
								sb.append("<div class=\"remind-content view-mode expired\" contenteditable=\"false\" data-remind-data=\"\"> <i class=\"remind-watch\"></i>您还没有设置时间</div>");
							}
							sb.append("<ul class=\"wy_list\" style=\" margin:0; padding:0; list-style:none;\">");

							if(currentItems != null && currentItems.size() > 0){
								for (CategoryItem item : currentItems) {
									// Checked items get a grey, struck-through title. Items whose
									// state is neither "true" nor "false" are left out of the
									// note.
									if("false".equals(item.state)){
										sb.append("<li style=\" margin:0; padding:0; list-style:none;line-height:30px; border-bottom:1px solid #ccc; color:#1c96ec; height:30px; overflow:hidden\"><span style=\"font-size:14px;float:right; display:inline; color:#bfbfbf; padding-top:2px\"></span><em style=\"border:1px solid #a1a1a1; width:14px; height:14px; float:left; display:inline; text-align:center; line-height:18px; font-size:12px; margin-right:5px; margin-top:8px;font-family:\"MS Serif\", \"New York\", serif; \"></em>");
										sb.append("<h3 style=\" font-size:14px;font-weight:normal; float:left; display:inline; margin:0; padding:0; padding-top:2px\">"+item.title+"</h3>");
										sb.append(" </li>");
									}else if("true".equals(item.state)){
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
							GroupExpandActivity.this.shareMsg = sb.toString();
							// AppContext.shareMsg is what sendMessageToYNoteClient puts in the
							// note body, so it must be set before the message below is sent.
							AppContext.shareMsg = shareMsg;
							handler.sendEmptyMessage(LOAD_DATA_ONCLICK_SUCCESS);
						};
					}.start();
				}
			});
		}
	}
	/**
	 * Written only by the getAlarmOk branch of handler. It stays null until an alarm is found for
	 * this category, and the share builders read it from worker threads.
	 */
	private String timeText = null;
	/**
	 * Created while the activity is constructed on the main thread, so this Handler runs on the UI
	 * looper. That lets worker threads post view updates through it.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			// EMPTYMESSAGE and NAME_SAVE_SUCCESS both only redraw the list.
			case EMPTYMESSAGE:
				myAdapter.notifyDataSetChanged();
				break;
			case NAME_SAVE_SUCCESS:
				myAdapter.notifyDataSetChanged();
				break;
			// Unchecks the group checkbox with isGroupCheckBoxStatus raised, so the checkbox
			// listener does not cascade the state to every item.
			case ITEMNAME_SAVE_SUCCESS:
				isGroupCheckBoxStatus = true;
				groupCheckBox.setChecked(false);
				isGroupCheckBoxStatus = false;
				break;
			// Sent by the loaders when every item is checked, or when there are no items and the
			// category is stored as done. It checks the group box without cascading, greys the
			// title and refreshes the empty-state view.
			case ITEMNAME_SAVE_FAILURE:
				System.out.println("SIZE_EQUAL语句没有执行到吗？");
				isGroupCheckBoxStatus = true;
				groupCheckBox.setChecked(true);
				isGroupCheckBoxStatus = false;
				TextView textView = (TextView)findViewById(R.id.group_expand_textView);
				textView.setTextColor(Color.parseColor("#999999"));
				myAdapter.notifyDataSetChanged();
				isShowEmptyImage();
				break;
			// Sent when at least one item is unchecked. It unchecks the group box, turns the title
			// blue and refreshes the list and empty-state view.
			case ADD_ITEM_SAVE_SUCCESS:
				isGroupCheckBoxStatus = true;
				groupCheckBox.setChecked(false);
				isGroupCheckBoxStatus = false;
				TextView textView1 = (TextView)findViewById(R.id.group_expand_textView);
				textView1.setTextColor(Color.parseColor("#1c96ec"));
				myAdapter.notifyDataSetChanged();
				isShowEmptyImage();
				break;
			// Reached after the note HTML has been built. It sends the note and enables the button
			// again.
			case LOAD_DATA_ONCLICK_SUCCESS:
				sendMessageToYNoteClient(groupName);
				bt_shareToYNote.setEnabled(true);
				break;
			// The label is the alarm time, plus the closed suffix when valid is not "1". Any label
			// other than the not-set text switches the clock icon to clock2.
			case  getAlarmOk:
				timeText = ((AlarmDB)msg.obj).alarmTime + (((AlarmDB)msg.obj).valid.equals("1")?"":"已关闭");
				((TextView)findViewById(R.id.second_time)).setText(timeText);
				if(!"未设置提醒".equals(timeText)){
					((ImageButton)findViewById(R.id.clock)).setBackgroundResource(R.drawable.clock2);
				}
				break;
			// Sent after the bundled templates have been imported, so the board screen opens only
			// once its tables are filled.
			case LOAD_DATA_TO_DB:
				startBoardActivity();
				break;
			}
		}
	};

	/**
	 *处理从列表页Intent传递过来的值
	 */
	private void getIntentData() {
		// Missing extras fall back to flag -1, position 0 and autoId -1. Only an id of exactly 0
		// creates a new category.
		Intent intent = getIntent();
		flag = intent.getIntExtra("flag", -1);
		groupPosition = intent.getIntExtra("position", 0);
		autoId = intent.getIntExtra("autoId", -1);// 条目唯一标识
		groupName = intent.getStringExtra("groupName");
		if(autoId == 0){
			SharedPreferences names = getSharedPreferences("groupNameCount", Activity.MODE_PRIVATE);
			boolean isFromYNote = intent.getBooleanExtra("isFromYNote", false);
			// When the screen comes from the note app, the entity classes are registered and the
			// database is opened before any query. This must happen before
			// getNotRepeatCategoryName, which reads all categories. The first-use tip is shown
			// until it is dismissed.
			if(isFromYNote){
				EntityRepository.register(CategoryDB.class, CategoryItemDB.class,
						BoardCategoryDB.class,BoardCategotryItemDB.class,AlarmDB.class);
				AppContext.db_2.open(this);
				boolean isFirstTip = preferences.getBoolean("isFirstTip", true);
				if(isFirstTip){
					iv_groupexpand_tip.setVisibility(View.VISIBLE);
				}
			}
			// A new category gets the first unused default name. MyListTool.saveCategoryByName
			// returns the id, and that id becomes this screen's autoId.
			groupName = getNotRepeatCategoryName();
			autoId = MyListTool.saveCategoryByName(groupName);
			showCategoryName(groupName);
		}
	}
	/**
	 * 获取一个未被使用的未命名清单名称
	 * @return
	 */
	private String getNotRepeatCategoryName(){
		// First collects every existing name that contains the default prefix. Then the counter i
		// tries UNNAMED_CATEGORY plus 1, 2, and so on, and returns the first one not taken. With
		// names ending in 1, 2 and 4 already used, the result ends in 3. It stays null only if
		// every suffix up to Integer.MAX_VALUE - 1 is taken.
		String groupName = null;
		ArrayList<Entity> entitys = AppContext.db_2.getAllCategory();
		ArrayList<String> names = new ArrayList<String>();
		for (Entity entity : entitys){
			CategoryDB categoryDB = (CategoryDB)entity;
			if(categoryDB.categoryName.contains("未命名清单"))
				names.add(categoryDB.categoryName);
		}
		for(int i = 1;i < Integer.MAX_VALUE;i++){
			if(!names.contains(UNNAMED_CATEGORY+i)){
				groupName = UNNAMED_CATEGORY+i;
				break;
			}
		}
		return groupName;
	}
	private void getCategoryItems_my(int categoryId){
		// Items are split by their state string. Unchecked items come first and checked items
		// follow, each group in database order. Items whose state is neither "true" nor "false"
		// are dropped.
		ArrayList<Entity> entities = AppContext.db_2.getCategoryItemsByCategoryId(categoryId,true);
		ArrayList<CategoryItem> localCategoryItems = new ArrayList<CategoryItem>();
		ArrayList<CategoryItem> localTrueItems = new ArrayList<CategoryItem>();
		ArrayList<CategoryItem> localFalseItems = new ArrayList<CategoryItem>();
		for(Entity itemEntity : entities){
			CategoryItemDB categoryItemDB = (CategoryItemDB)itemEntity;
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
		localCategoryItems.addAll(localFalseItems);
		localCategoryItems.addAll(localTrueItems);
		// Keeps the group checkbox and the stored category state in step with the items. All
		// checked on a non-empty list gives checked and "true". Any unchecked item gives unchecked
		// and "false". An empty list leaves both as they are. This touches views, so callers must
		// be on the UI thread. For example, three items with one checked are ordered unchecked,
		// unchecked, checked, and the state is "false".
		if(localCategoryItems.size() == localTrueItems.size()){
			if(localCategoryItems.size() != 0){
				isGroupCheckBoxStatus = true;
				groupCheckBox.setChecked(true);
				AppContext.db_2.updateCategoryStateByAutoId(categoryId, "true");//更新分类状态为true
				isGroupCheckBoxStatus = false;
				TextView textView = (TextView)findViewById(R.id.group_expand_textView);
				textView.setTextColor(Color.parseColor("#999999"));
			}
		}else{
			isGroupCheckBoxStatus = true;
			groupCheckBox.setChecked(false);
			AppContext.db_2.updateCategoryStateByAutoId(categoryId, "false");//更新分类状态为false
			isGroupCheckBoxStatus = false;
			TextView textView1 = (TextView)findViewById(R.id.group_expand_textView);
			textView1.setTextColor(Color.parseColor("#1c96ec"));
		}
		// recordedChildItems is the same list object as childItems, not a copy.
		childItems = localCategoryItems;
		recordedChildItems = childItems;
	}
	/**
	 * 在AsyncTask中执行获取数据
	 * @param categoryId
	 */
	private void getCategoryItems_my_in_asyncTask(int categoryId){
		// Same read and ordering as getCategoryItems_my, but it runs on the AsyncTask worker. It
		// leaves the views to handler messages and sets childItems directly, since the adapter is
		// not attached yet.
		ArrayList<Entity> entities = AppContext.db_2.getCategoryItemsByCategoryId(categoryId,true);
		ArrayList<CategoryItem> localCategoryItems = new ArrayList<CategoryItem>();
		ArrayList<CategoryItem> localTrueItems = new ArrayList<CategoryItem>();
		ArrayList<CategoryItem> localFalseItems = new ArrayList<CategoryItem>();
		for(Entity itemEntity : entities){
			CategoryItemDB categoryItemDB = (CategoryItemDB)itemEntity;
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
		localCategoryItems.addAll(localFalseItems);
		localCategoryItems.addAll(localTrueItems);
		childItems = localCategoryItems;
		recordedChildItems = childItems;



		// All checked and non-empty sends ITEMNAME_SAVE_FAILURE. Any unchecked item sends
		// ADD_ITEM_SAVE_SUCCESS. With no items, the category's own state string is parsed with
		// Boolean.parseBoolean, and only "true", in any letter case, sends the checked message.
		// Otherwise nothing is sent and the checkbox keeps the state set by initGroupView.
		if(localCategoryItems.size() == localTrueItems.size()){
			if(localCategoryItems.size() > 0){
				handler.sendEmptyMessage(ITEMNAME_SAVE_FAILURE);
			}else if(localCategoryItems.size() == 0){
				//没有条目时根据分类自身的状态决定
				CategoryDB categoryDb = (CategoryDB) AppContext.db_2.getCategoryByCategoryId(autoId+"");
				boolean state = Boolean.parseBoolean(categoryDb.state);
				if(state){
					handler.sendEmptyMessage(ITEMNAME_SAVE_FAILURE);
				}
			}
		}else{
			handler.sendEmptyMessage(ADD_ITEM_SAVE_SUCCESS);
		}
	}

	private void getCategoryItems_my_inResume(int categoryId){
		// Runs on a plain worker thread from getCategoryItemsAndTimesInResume. localCategoryItems
		// is never reassigned, so the Runnable below can capture it.
		ArrayList<Entity> entities = AppContext.db_2.getCategoryItemsByCategoryId(categoryId,true);
		ArrayList<CategoryItem> localCategoryItems = new ArrayList<CategoryItem>();
		ArrayList<CategoryItem> localTrueItems = new ArrayList<CategoryItem>();
		ArrayList<CategoryItem> localFalseItems = new ArrayList<CategoryItem>();
		for(Entity itemEntity : entities){
			CategoryItemDB categoryItemDB = (CategoryItemDB)itemEntity;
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



		// These messages are queued after the Runnable above, so the list is swapped in before the
		// checkbox and empty-state updates run.
		if(localCategoryItems.size() == localTrueItems.size()){
			if(localCategoryItems.size() > 0){
				handler.sendEmptyMessage(ITEMNAME_SAVE_FAILURE);
			}else if(localCategoryItems.size() == 0){
				//没有条目时根据分类自身的状态决定
				CategoryDB categoryDb = (CategoryDB) AppContext.db_2.getCategoryByCategoryId(autoId+"");
				boolean state = Boolean.parseBoolean(categoryDb.state);
				if(state){
					handler.sendEmptyMessage(ITEMNAME_SAVE_FAILURE);
				}
			}
		}else{
			handler.sendEmptyMessage(ADD_ITEM_SAVE_SUCCESS);
		}
	}
	/**
	 * 获取数据库中的有效条目
	 */
	private void getCategoryItems(){
		// Reads through the one-argument lookup, unlike the loaders above. It does not touch the
		// group checkbox, and callers sort the result themselves.
		ArrayList<CategoryItem> localCategoryItems = new ArrayList<CategoryItem>();
		ArrayList<CategoryItem> localTrueItems = new ArrayList<CategoryItem>();
		ArrayList<CategoryItem> localFalseItems = new ArrayList<CategoryItem>();
		ArrayList<Entity> entities = AppContext.db_2.getCategoryItemsByCategoryId(autoId);

		for(Entity itemEntity : entities){
			CategoryItemDB categoryItemDB = (CategoryItemDB)itemEntity;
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
		localCategoryItems.addAll(localFalseItems);
		localCategoryItems.addAll(localTrueItems);
		childItems = localCategoryItems;
		recordedChildItems = childItems;
	}
	private void getCategoryItems1(){
		// Marks every item of the category as checked and saves each record. childItems is rebuilt
		// in database order, so the caller sorts it afterwards.
		childItems = new ArrayList<CategoryItem>();
		childItems.clear();
		CategoryItem categoryItem = null;
		ArrayList<Entity> entities = AppContext.db_2.getCategoryItemsByCategoryId(autoId);
		for(Entity itemEntity : entities){
			CategoryItemDB categoryItemDB = (CategoryItemDB)itemEntity;
			categoryItemDB.state = "true";
			categoryItemDB.categoryId = autoId + "";
			categoryItemDB.save();
			categoryItem = new CategoryItem();
			categoryItem.title = categoryItemDB.content;
			categoryItem.autoID = categoryItemDB.autoID;
			categoryItem.state = categoryItemDB.state;
			childItems.add(categoryItem);
		}
	}

	private void getCategoryItems2(){
		// The unchecked counterpart of getCategoryItems1. Every item is saved with the state
		// "false".
		childItems = new ArrayList<CategoryItem>();
		childItems.clear();
		CategoryItem categoryItem = null;
		ArrayList<Entity> entities = AppContext.db_2.getCategoryItemsByCategoryId(autoId);
		for(Entity itemEntity : entities){
			CategoryItemDB categoryItemDB = (CategoryItemDB)itemEntity;
			categoryItemDB.state = "false";
			categoryItemDB.categoryId = autoId + "";
			categoryItemDB.save();
			categoryItem = new CategoryItem();
			categoryItem.title = categoryItemDB.content;
			categoryItem.autoID = categoryItemDB.autoID;
			categoryItem.state = categoryItemDB.state;
			childItems.add(categoryItem);
		}
	}

	/**
	 * 根据当前的分类ID获取得到已经选中分类的条目个数
	 * @return
	 */
	private int getSelectCount(){
		// Counts the items whose stored state is exactly "true".
		int count = 0;
		ArrayList<Entity> entities = AppContext.db_2.getCategoryItemsByCategoryId(autoId);
		for(Entity entity:entities){
			if("true".equals(((CategoryItemDB)entity).state)){
				count++;
			}
		}
		return count;
	}
	/** 
	 * 获取当前分类下的全部条目
	   */
	private ArrayList<CategoryItemDB> change(){
		// Returns the category's item records in the form they are read, so the caller can save
		// them again unchanged later.
		ArrayList<CategoryItemDB> categoryItemDBs = new ArrayList<CategoryItemDB>();
		ArrayList<Entity> entities = AppContext.db_2.getCategoryItemsByCategoryId(autoId);
		for(Entity entity : entities){
			CategoryItemDB categoryItemDB = (CategoryItemDB)entity;
			categoryItemDBs.add(categoryItemDB);
		}
		return categoryItemDBs;
	}
	/**
	 * 处理groupHeaderView 
	 */
	private void initGroupView(){
		// Shows the name from the intent and mirrors the stored state of the category matching
		// autoId into the group checkbox. isGroupCheckBoxStatus is raised during this, so the
		// listener set up below does not react.
		TextView textView = (TextView)findViewById(R.id.group_expand_textView);
		textView.setText(groupName);
		deleteCategory = findViewById(R.id.delete_category);
		deleteCategory.setOnClickListener(this);
		groupCheckBox = (CheckBox)findViewById(R.id.group_expand_checkbox);
		ArrayList<Entity> entitys = AppContext.db_2.getAllCategory();
		for(Entity entity : entitys){
			CategoryDB categoryDB = (CategoryDB)entity;
			if(categoryDB.autoID == autoId){
				if("true".equals(categoryDB.state)){
					isGroupCheckBoxStatus = true;
					groupCheckBox.setChecked(true);
					isGroupCheckBoxStatus = false;
					textView.setTextColor(Color.parseColor("#999999"));
				}else{
					isGroupCheckBoxStatus = true;
					groupCheckBox.setChecked(false);
					isGroupCheckBoxStatus = false;
					textView.setTextColor(Color.parseColor("#1c96ec"));
				}
			}
		}
		// Only a user toggle gets past the guard. Any typed new line is saved first so that the
		// cascade includes it. Then every item is set to the new state, the list is sorted, the
		// empty-state view is updated and the category is saved with its current autoId and
		// groupName.
		groupCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(!isGroupCheckBoxStatus){
					CategoryDB categoryDB = new CategoryDB();
					categoryDB.autoID = autoId;
					categoryDB.categoryName = groupName;
					saveNewLine();
					if(groupCheckBox.isChecked()){
						textView.setTextColor(Color.parseColor("#999999"));
						categoryDB.state = "true";
						getCategoryItems1();
					}else{
						textView.setTextColor(Color.parseColor("#1c96ec"));
						categoryDB.state = "false";
						getCategoryItems2();
					}
					/** 
					 * 更新listView
					 */
					childItems = App.sortCategoryItems(childItems);
					if(null != childItems && childItems.size() > 0){
						rl_group_expand_emptydata.setVisibility(View.GONE);
					}else{
						rl_group_expand_emptydata.setVisibility(View.VISIBLE);
					}
					myAdapter.notifyDataSetChanged();
					categoryDB.save();
				}
			}
		});
	}
	/**
	 * 条目列表的适配器
	 * */
	private class MyAdapter extends BaseAdapter{
		/**
		 * Stays false in this class, so both guarded branches in getView always raise
		 * isSettingOnCheckedFromCode.
		 */
		boolean isChecked = false;
		@Override
		public int getCount() {
			// childItems must not be null while the list is attached. onStop replaces it with an
			// empty list, which gives a count of 0 until the next load.
			return childItems.size();
		}

		@Override
		public Object getItem(int position) {
			return childItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(final int position, View convertView,final ViewGroup parent) {

			// Rows are recycled through ViewHolder. The save button and text watcher are added
			// only when a row is first inflated, while the parts that depend on position are set
			// again on every call.
			final ViewHolder holder;
			if(convertView == null){
				convertView = View.inflate(GroupExpandActivity.this, R.layout.group_expand_listview, null);
				holder = new ViewHolder();
				holder.group_expand_childBox = (CheckBox)convertView.findViewById(R.id.group_expand_childBox);
				holder.group_expand_childView = (TextView)convertView.findViewById(R.id.group_expand_childView);
				holder.delete = convertView.findViewById(R.id.delete);
				holder.delete_line = convertView.findViewById(R.id.delete_line);
				holder.firstLayout = (RelativeLayout)convertView.findViewById(R.id.first_layout);
				holder.firstLayout.setTag("firstLayout"+position);
				holder.secondLayout = (RelativeLayout)convertView.findViewById(R.id.second_layout);
				holder.secondLayout.setTag("secondLayout"+position);
				holder.fix_name = (EditText)convertView.findViewById(R.id.fix_name);
				holder.bt_groupexpand_item_save = (Button)convertView.findViewById(R.id.bt_groupexpand_item_save);
				holder.bt_groupexpand_item_save.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						saveCategoryNameAndItemName();
					}
				});
				// What is typed in the name editor is the pending name that the other saves use.
				holder.fix_name.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						updateCategoryItemName = s.toString();
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				convertView.setTag(holder);

			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			/**对checkBox的处理*/
			if("true".equals(childItems.get(position).state)){
				/**对isSettingOnCheckedFromCode的处理*/
				if(!isChecked){
					// On a recycled row, the checkbox still carries the listener from its previous
					// binding until it is replaced below. The guard stops that old listener from
					// writing the previous item's state when setChecked runs here.
					isSettingOnCheckedFromCode = true;
				}
				holder.group_expand_childBox.setChecked(true);
				isSettingOnCheckedFromCode = false;
				holder.delete_line.setVisibility(View.VISIBLE);
				holder.group_expand_childView.setTextColor(Color.parseColor("#999999"));
			}else{
				/**对isSettingOnCheckedFromCode的处理*/
				if(!isChecked){
					isSettingOnCheckedFromCode = true;
					holder.group_expand_childBox.setChecked(false);
					isSettingOnCheckedFromCode = false;
				}

				holder.delete_line.setVisibility(View.INVISIBLE);
				holder.group_expand_childView.setTextColor(Color.parseColor("#1c96ec"));
			}
			// After the title is set, the checkbox gets a new listener bound to this position's
			// item, replacing the one from the row's previous use.
			holder.group_expand_childView.setText(childItems.get(position).title);
			/**对于checkbox的点击意图以及checkbox点击处理*/
			holder.group_expand_childBox.setOnCheckedChangeListener(new MyOnCheckedChangeListener(holder,childItems.get(position)));
			/** 
			 * 删除
			 */
			holder.delete.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The confirm button deletes the item first and then commits any pending edit.
					// The list is reloaded and the dialog closed only if that commit did not fail.
					// position is the value captured when this row was bound.
					dialogTool = new DialogTool(GroupExpandActivity.this);
					dialogTool.showDialog("是否删除此清单项");
					Dialog dialog = dialogTool.getDialog();
					dialog.setCanceledOnTouchOutside(false);
					dialogTool.bt_ok.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(GroupExpandActivity.this, "CATEGORYITEM_DELETE");
							CategoryItem categoryItem = childItems.get(position);
							AppContext.db_2.deleteByCategoryItemId(categoryItem.autoID);
							int type = saveCategoryNameAndItemName();
							if(type != ITEMNAME_SAVE_FAILURE && type != NAME_SAVE_FAILURE){
								getCategoryItems_my(autoId);
								selectPosition = -1;
								handler.sendEmptyMessage(EMPTYMESSAGE);
								ShareMsgThread();
								isShowEmptyImage();
								dialogTool.dismissDialog();
							}
						}
					});
					dialogTool.bt_cancle.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogTool.dismissDialog();
							saveCategoryNameAndItemName();
						}
					});
				}
			});



			/**
			 * 	布局以及内容的改变部分开始{ 
			 */

			first_layout = holder.firstLayout;
			second_layout = holder.secondLayout;
			// Focus is cleared on every bind, so the only row that asks for focus is the one being
			// edited.
			holder.fix_name.clearFocus();
			// The selected row shows its editor. The text is the pending name if one exists,
			// otherwise the current title, with the cursor at the end. For example, with no
			// pending name and the title "Milk", the selection is 4.
			if(selectPosition == position){
				System.out.println("selectPosition == position"+selectPosition+"******"+position);
				childView = convertView;
				first_layout.setVisibility(View.INVISIBLE);
				second_layout.setVisibility(View.VISIBLE);
				String textString = holder.group_expand_childView.getText().toString();
				if(updateCategoryItemName != null){
					holder.fix_name.setText(updateCategoryItemName);
				}else{
					holder.fix_name.setText(textString);
				}
				holder.fix_name.requestFocus();
				if(updateCategoryItemName != null){
					holder.fix_name.setSelection(updateCategoryItemName.length());//设置光标的位置
				}else{
					holder.fix_name.setSelection(textString.length());
				}
				// fix_name1, the Enter listener and globalEditText all point at this row's editor,
				// which the save paths and onTouch use later.
				fix_name1 = holder.fix_name;
				holder.fix_name.setOnKeyListener(new AdapterOnKeyListener(holder, position));
				globalPosition = position;
				globalEditText = (EditText)convertView.findViewById(R.id.fix_name);
			}else{
				// Every other row shows its normal layout, which closes an editor left open on a
				// recycled view.
				first_layout.setVisibility(View.VISIBLE);
				second_layout.setVisibility(View.INVISIBLE);
			}
			/**
			 * 结束
			 */
			return convertView;
		}
	}
	/**
	 * Caches a row's child views, so getView looks them up once per inflated row.
	 */
	private static class ViewHolder{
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
	 *对于checkbox点击处理的监听处理方法所在类
	 */
	private class MyOnCheckedChangeListener implements OnCheckedChangeListener{
		/**
		 * Keeps the item the row was bound to, so the database update targets that item's autoID
		 * even after the list has been reordered.
		 */
		private ViewHolder holder;
		private CategoryItem categoryItem;
		private MyOnCheckedChangeListener(ViewHolder holder, CategoryItem categoryItem){
			this.holder = holder;
			this.categoryItem = categoryItem;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {

			if(!isSettingOnCheckedFromCode){//这个地方的设置在执行checkBox.setChecked(boolean)语句时置为了true，这就是所谓的可以区分代码以及human的关键
				// A failed commit of a pending name leaves the database untouched, though the box
				// itself shows the new state. On success, the new state is written, the list is
				// reloaded (which also syncs the group checkbox), row edit mode is left, and a
				// redraw is queued.
				int type = saveCategoryNameAndItemName();
				if(type != ITEMNAME_SAVE_FAILURE && type != NAME_SAVE_FAILURE){
					System.out.println("isChecked的状态："+isChecked);
					if(isChecked){
						holder.group_expand_childView.setTextColor(Color.parseColor("#999999"));
						AppContext.db_2.updateByCategoryItemId(categoryItem.autoID, "true");
						System.out.println("执行SQL……………………………");
						getCategoryItems_my(autoId);
						selectPosition = -1;
						handler.sendEmptyMessage(EMPTYMESSAGE);
					}else{
						holder.group_expand_childView.setTextColor(Color.parseColor("#1c96ec"));
						AppContext.db_2.updateByCategoryItemId(categoryItem.autoID, "false");
						getCategoryItems_my(autoId);
						selectPosition = -1;
						handler.sendEmptyMessage(EMPTYMESSAGE);
					}
				}
			}
		}
	}
	/**
	 * 新建分类名称输入框的回车监听
	 * */
	private class MyKeyListener implements OnKeyListener{
		@SuppressWarnings("static-access")
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter on the new-category field saves a category with state "false" when the trimmed
			// text is non-empty. It then swaps the input for the title bar.
			if(keyCode == event.KEYCODE_ENTER && event.getAction() == event.ACTION_UP){
				groupContent = firstShow.getText().toString().trim();
				CategoryDB categoryDB = new CategoryDB();
				categoryDB.categoryName = groupContent;
				categoryDB.state = "false";
				if(!"".equals(categoryDB.categoryName)){
					groupName = groupContent;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					categoryDB.save();
					ArrayList<Category> categories = App.getMyData();
					// The new id is taken from the last entry that App.getMyData returns.
					autoId = categories.get(categories.size() - 1).autoID;
					RelativeLayout rel = (RelativeLayout)findViewById(R.id.layout_add_group);
					rel.setVisibility(View.INVISIBLE);
					RelativeLayout ll = (RelativeLayout)findViewById(R.id.ll_title);
					TextView ltV = (TextView)ll.findViewById(R.id.group_expand_textView);
					ltV.setText(groupContent);
					ll.setVisibility(View.VISIBLE);
				}
				firstShow.setText("");
				firstShow.setMaxLines(1);
			}
			return false;
		}
	}
	/**新加条目输入框的回车监听*/
	private class NewAddListOnKeyListener implements OnKeyListener{
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Adds the typed item on key release only. Returning false leaves the event to the
			// default handling.
			if(keyCode == KeyEvent.KEYCODE_ENTER){
				if(event.getAction() == KeyEvent.ACTION_UP){
					newAddListItem();
				}
			}
			return false;
		}
	}

	/**
	 * 保存按钮的点击监听
	 */
	private class SaveOnClickListener implements OnClickListener{
		/**
		 * The explicit save button on the title editor.
		 */
		@Override
		public void onClick(View v) {
			saveCategoryName();
		}
	}

	private class AdapterOnKeyListener implements OnKeyListener{
		private ViewHolder holder;
		private int position ;
		public AdapterOnKeyListener(ViewHolder holder,int position){
			this.holder = holder;
			this.position = position;
		}

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter in a row editor saves the trimmed text under the same autoID, keeping the
			// item's state. Blank text shows a toast and keeps the editor open.
			if(keyCode == KeyEvent.KEYCODE_ENTER){
				if(event.getAction() == KeyEvent.ACTION_UP ){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					childRename = holder.fix_name.getText().toString().trim();
					System.out.println(childRename+"*******************");
					CategoryItemDB itemDB = new CategoryItemDB();
					itemDB.content = childRename;
					itemDB.state = childItems.get(position).state;
					itemDB.autoID = childItems.get(position).autoID;
					itemDB.categoryId = autoId+"";
					if(!"".equals(childRename)){
						itemDB.save();
						second_layout.setVisibility(View.INVISIBLE);
						first_layout.setVisibility(View.VISIBLE);
						selectPosition = -1;
						getCategoryItems_my(autoId);
						myAdapter.notifyDataSetChanged();
						// fix_name1 is cleared after a save, so a recycled editor does not show
						// old text.
						fix_name1.setText("");
						fix_name1.setMaxLines(1);
					}else{
						Toast.makeText(GroupExpandActivity.this, "名称不能为空", Toast.LENGTH_SHORT).show();
					}
				}
			}
			return false;
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// The id and name are replaced only when both extras are present. setIntent is not called,
		// so onResume still reads the intent that first launched the screen.
		int autoIdTemp = intent.getIntExtra("autoId", -1);
		String groupNameStr = intent.getStringExtra("groupName");
		if(autoIdTemp != -1 && groupNameStr != null){
			autoId = autoIdTemp;
			groupName = groupNameStr;
			((TextView)findViewById(R.id.group_expand_textView)).setText(groupName);
		}
		getCategoryItemsAndTimesInResume();
		super.onNewIntent(intent);
	}

	@Override
	protected void onResume() {
		// isFromYNote is worked out again from the intent on every resume. Coming from the note
		// app hides the share and search buttons.
		AppContext.isFromYNote = getIntent().getBooleanExtra("isFromYNote", false);
		if(AppContext.isFromYNote){//如果是从云笔记接口过来的，隐藏分享按钮
			findViewById(R.id.second_fenxiang).setVisibility(View.INVISIBLE);
			findViewById(R.id.first_sousuo).setVisibility(View.INVISIBLE);
		}
		// The title is read again from the database, and the title bar is returned to its normal
		// state, before the items and alarm are reloaded.
		Entity entity = AppContext.db_2.getCategoryByAutoId(autoId);
		if(entity != null){
			String categoryName = ((CategoryDB) entity).categoryName;
			((TextView)findViewById(R.id.group_expand_textView)).setText(categoryName);
		}
		View renameDefault = findViewById(R.id.ll_title);
		View renameEdit = findViewById(R.id.new_ll_title);
		System.out.println("Visible:"+renameDefault.isShown());
		System.out.println("Visible:"+renameEdit.isShown());
		renameDefault.setVisibility(View.VISIBLE);//恢复为分类名称的默认显示状态
		renameEdit.setVisibility(View.INVISIBLE);
		getCategoryItemsAndTimesInResume();
		super.onResume();
	}
	private void getCategoryItemsAndTimesInResume(){
		// Items and alarm are read on two separate worker threads. Any RuntimeException while
		// loading items closes the screen.
		new Thread(){
			public void run() {
				try {
					getCategoryItems_my_inResume(autoId);
				} catch (RuntimeException e) {
					finish();
				}
			};
		}.start();
		/**获取闹钟的最近时间*/
		new Thread(){
			// An alarm is posted only when one was found, so timeText keeps its previous value
			// otherwise. The share HTML is then rebuilt.
			public void run() {
				Entity entity = AppContext.db_2.getAlarmOnTimeByCategoryId(autoId+"");
				AlarmDB alarm = (AlarmDB) entity;
				if(alarm != null){
					Message msg = Message.obtain();
					msg.obj = entity;
					msg.what = getAlarmOk;
					handler.sendMessage(msg);
				}
				/**处理数据shareMsg*/
				ShareMsgThread();
			}
		}.start();
	}



	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// On first focus only, the visible screen is saved as xx.png in the app's data directory,
		// and savePath points at that file. The bitmap is recycled once it has been written.
		if(isFirst){
			Bitmap bitmap = ScreenShot.takeScreenShot(this);
			savePath = "/data/data/" + getPackageName() + "/xx.png";
			ScreenShot.savePic(bitmap, savePath);
			bitmap.recycle();
			isFirst = false;
		}
	}
	/**
	 * 布局文件中声明的按钮点击处理
	 * */
	public void doClick(View v) {
		// Handles the clicks declared in the layout. The share and template actions pass through
		// the commit gate first.
		switch (v.getId()) {
		case R.id.first_back:
			MobclickAgent.onEvent(this,"BACK");
			// imm is set only by the title editor's keyboard timer, so the keyboard is hidden here
			// only after that editor has been opened.
			if(imm != null && imm.isActive()){
				imm.hideSoftInputFromWindow(et_edit.getWindowToken(), 0); 
			}
			onBackPressed();
			break;
		case R.id.second_fenxiang:
			// The share panel and its mask toggle together, and the share HTML is rebuilt each
			// time.
			int type = saveCategoryNameAndItemName();
			if(type != ITEMNAME_SAVE_FAILURE && type != NAME_SAVE_FAILURE){
				MobclickAgent.onEvent(GroupExpandActivity.this, "SHARE");
				if(ll_share.isShown()){
					ll_share.setVisibility(View.INVISIBLE);
					marsk.setVisibility(View.INVISIBLE);
				}else if(!ll_share.isShown()){
					ll_share.setVisibility(View.VISIBLE);
					marsk.setVisibility(View.VISIBLE);
				}
				ShareMsgThread();
			}
			break;
		case R.id.second_back:
			dealBackKey();
			break;
		case R.id.marsk:
			marsk.setVisibility(View.INVISIBLE);
			ll_share.setVisibility(View.INVISIBLE);
			break;
		case R.id.share2youdaonote:
			MobclickAgent.onEvent(GroupExpandActivity.this, "SHARE_TO_YNOTE");
			ll_share.setVisibility(View.INVISIBLE);
			marsk.setVisibility(View.INVISIBLE);
			// Saving to the note service needs a network. The list name is passed through
			// AppContext.title to the Authorize screen.
			if(checkNetWork()){
				AppContext.title = groupName;
				Intent intent = new Intent(this,Authorize.class);
				startActivity(intent);
			}
			break;
		case R.id.my_mask:
			View view = findViewById(R.id.my_mask);
			if(view.getVisibility() == View.VISIBLE){
				view.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.share2sina:
			MobclickAgent.onEvent(GroupExpandActivity.this, "SHARE_TO_SINA");
			ll_share.setVisibility(View.INVISIBLE);
			marsk.setVisibility(View.INVISIBLE);			
			// Sina and Tencent sharing draw the list as an image into savePath. The text is the
			// name, then SHARE_CONTENT, then the current time.
			if(checkNetWork()){
				takePicture_my();
				AppContext.shareContent = groupName+ SHARE_CONTENT + sdf.format(new Date())	;
				UMSocialServiceUtil.share(mContext, SHARE_MEDIA.SINA);
			}
			break;
		case R.id.share2tencent:
			MobclickAgent.onEvent(GroupExpandActivity.this, "SHARE_TO_TENCENT");
			ll_share.setVisibility(View.INVISIBLE);
			marsk.setVisibility(View.INVISIBLE);
			if(checkNetWork()){
				takePicture_my();
				AppContext.shareContent = groupName+ SHARE_CONTENT + sdf.format(new Date());
				UMSocialServiceUtil.share(mContext, SHARE_MEDIA.TENCENT);
			}
			break;
		default:
			break;
		}
	}

	private void takePicture_my() {
		// Draws the items with MyView rather than capturing the screen. It writes to the same
		// xx.png, overwriting the first-focus screenshot.
		MyView mv = new MyView(this,childItems,autoId);
		mv.initBitmap();
		mv.drawItem();
		savePath = "/data/data/" + getPackageName() + "/xx.png";
		ScreenShot.savePic(mv.getmBitmap(), savePath);
		mv.getmBitmap().recycle();
	}

	private void takePicture(){
		// Captures the visible screen to xx.png, the same way onWindowFocusChanged does.
		Bitmap bitmap = ScreenShot.takeScreenShot(this);
		savePath = "/data/data/" + getPackageName() + "/xx.png";
		ScreenShot.savePic(bitmap, savePath);
		bitmap.recycle();
	}
	/**
	 * 分享的接口部分
	 */
	private void ShareMsgThread1() {
		// Builds plain HTML on a worker thread: the name as a heading, the reminder time or a
		// not-set note, then one list entry per item whatever its state.
		new Thread(){
			@Override
			public void run() {
				ArrayList<CategoryItem> currentItems = new ArrayList<CategoryItem>();
				String currentGroupName = groupName;
				if(childItems != null && childItems.size() > 0){
					currentItems = childItems;
				}else{
					currentItems = recordedChildItems;
				}
				StringBuffer sb = new StringBuffer();
				sb.append("<h1>"+currentGroupName+"</h1>");
				sb.append(""+(timeText == null ? "没有设置提醒时间":timeText));
				sb.append("<ul>");
				for (CategoryItem item : currentItems) {
					sb.append("<li>"+item.title+"</li>");
				}
				sb.append("</ul>");
				GroupExpandActivity.this.shareMsg = sb.toString();
				AppContext.shareMsg = shareMsg;
			}
		}.start();
	}
	private void ShareMsgThread() {
		// The same markup as the save-to-note button builds, made on a worker thread and stored in
		// both the field and AppContext.shareMsg. It reads childItems, recordedChildItems and
		// timeText as they are when the thread runs.
		new Thread(){
			@Override
			public void run() {
				ArrayList<CategoryItem> currentItems = new ArrayList<CategoryItem>();
				String groupName = GroupExpandActivity.this.groupName;
				if(childItems != null && childItems.size() > 0){
					currentItems = childItems;
				}else{
					currentItems = recordedChildItems;
				}
				StringBuffer sb = new StringBuffer();
				if(timeText != null){
					int num = DateTool.compareData(timeText);
					if(num == 1){
						sb.append("<div class=\"remind-content view-mode\" contenteditable=\"false\" data-remind-data=\"\"> <i class=\"remind-watch\" style=\"margin-top:5px\"></i>"+timeText+" </div>");
					}else if(num == -1 || num == 0){
						sb.append("<div class=\"remind-content view-mode\" contenteditable=\"false\" data-remind-data=\"\"> <i class=\"remind-watch\" style=\"margin-top:5px\"></i>"+timeText+" </div>");
						sb.append("<div class=\"remind-content view-mode expired\" contenteditable=\"false\" data-remind-data=\"\"> <i class=\"remind-watch\"></i>设置的提醒已经过期</div>");
					}
				}else{
					sb.append("<div class=\"remind-content view-mode expired\" contenteditable=\"false\" data-remind-data=\"\"> <i class=\"remind-watch\"></i>您还没有设置时间</div>");
				}
				sb.append("<ul class=\"wy_list\" style=\" margin:0; padding:0; list-style:none;\">");

				if(currentItems != null && currentItems.size() > 0){
					for (CategoryItem item : currentItems) {
						if("false".equals(item.state)){
							sb.append("<li style=\" margin:0; padding:0; list-style:none;line-height:30px; border-bottom:1px solid #ccc; color:#1c96ec; height:30px; overflow:hidden\"><span style=\"font-size:14px;float:right; display:inline; color:#bfbfbf; padding-top:2px\"></span><em style=\"border:1px solid #a1a1a1; width:14px; height:14px; float:left; display:inline; text-align:center; line-height:18px; font-size:12px; margin-right:5px; margin-top:8px;font-family:\"MS Serif\", \"New York\", serif; \"></em>");
							sb.append("<h3 style=\" font-size:14px;font-weight:normal; float:left; display:inline; margin:0; padding:0; padding-top:2px\">"+item.title+"</h3>");
							sb.append(" </li>");
						}else if("true".equals(item.state)){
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
				GroupExpandActivity.this.shareMsg = sb.toString();
				AppContext.shareMsg = shareMsg;
			}
		}.start();
	}
	private void ShareMsgThreadWithStyleSheet() {
		// A variant that puts the styles in a style block and gives checked items the wy_list_end
		// class. A compareData result of 1 adds the remind-at label, and -1 or 0 uses the expired
		// class.
		new Thread(){
			@Override
			public void run() {
				ArrayList<CategoryItem> currentItems = new ArrayList<CategoryItem>();
				String currentGroupName = groupName;
				if(childItems != null && childItems.size() > 0){
					currentItems = childItems;
				}else{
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
				sb.append("<h1 class=\"wy_title\">"+currentGroupName +"</h1>");
				if(timeText != null){
					//如果timeText不为空
					int num = DateTool.compareData(timeText);
					if(num == 1){//如果闹钟时间大于现在
						sb.append("<div class=\"remind-wrap\"><div class=\"remind-content view-mode\"><i class=\"remind-watch\"></i>提醒于："+timeText+"</div></div>");
					}else if(num == -1 || num == 0){//如果闹钟时间小于等于现在
						sb.append("<div class=\"remind-wrap\"><div class=\"remind-content view-mode expired\"><i class=\"remind-watch\"></i>"+timeText+"</div></div>");
					}
				}else{
					sb.append("<time class=\"wy_time\">没有设置提醒时间</time>");
				}
				sb.append("<ul class=\"wy_list\">");

				if(currentItems != null && currentItems.size() > 0){
					for (CategoryItem item : currentItems) {
						if("true".equals(item.state)){
							sb.append("<li class=\"wy_list_end\"><em></em><h3>"+item.title +"</h3></li>");
						}else if("false".equals(item.state)){
							sb.append("<li><em></em><h3>"+item.title+"</h3></li>");
						}
					}
				}
				sb.append("</ul>");
				sb.append("</body>");
				GroupExpandActivity.this.shareMsg = sb.toString();
				AppContext.shareMsg = shareMsg;
			}
		}.start();
	}

	/**
	 * 返回键处理
	 * 根据当前界面状态逐级恢复控件的可见性
	 */
	@Override
	public void onBackPressed() {
		// Each press undoes one layer, in this order: the no-results label, the row editor, the
		// title editor, an open row layout, the share panel, the search bar. Only when none of
		// these is open does the screen close, which also clears isFromYNote.
		if(et_result.isShown()){
			et_result.setVisibility(View.INVISIBLE);
			re1.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_second_sousuo).setVisibility(View.INVISIBLE);
			findViewById(R.id.ll_title).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_clock).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_model).setVisibility(View.VISIBLE);
			return;
		}
		// Leaving row edit mode also throws away the pending name, since the list is reloaded from
		// the database.
		if(selectPosition != -1){
			System.out.println("selectPosition"+selectPosition+"的状态");
			/**
			 * 如果选择了一个分类下的items，则设置为未被选中的状态
			 */
			selectPosition = -1;
			getCategoryItems_my(autoId);
			myAdapter.notifyDataSetChanged();
			return;
		}else{
			rename = (RelativeLayout)findViewById(R.id.ll_title);
			rename1 = (RelativeLayout)findViewById(R.id.new_ll_title);
			if(rename1.getVisibility() == View.VISIBLE){
				rename1.setVisibility(View.INVISIBLE);
				rename.setVisibility(View.VISIBLE);
			}else{
				if(childView != null){
					first_layout = (RelativeLayout)childView.findViewById(R.id.first_layout);
					second_layout = (RelativeLayout)childView.findViewById(R.id.second_layout);
					if(second_layout.getVisibility() == View.VISIBLE){
						second_layout.setVisibility(View.INVISIBLE);
						first_layout.setVisibility(View.VISIBLE);
						return;
					}
				}
				if(marsk.isShown()){
					ll_share.setVisibility(View.INVISIBLE);
					marsk.setVisibility(View.INVISIBLE);
				}else{
					re1 = (RelativeLayout)findViewById(R.id.rl_nav);
					re2 = (RelativeLayout)findViewById(R.id.layout_second_sousuo);

					// Closing the search bar reloads the full list, because a search may have left
					// only the matching items on screen.
					if(re2.getVisibility() == View.VISIBLE){
						re2.setVisibility(View.INVISIBLE);
						re1.setVisibility(View.VISIBLE);
						myMask.setVisibility(View.INVISIBLE);
						getCategoryItems_my(autoId);
						myAdapter.notifyDataSetChanged();
					}else{
						if(AppContext.isFromYNote){
							AppContext.isFromYNote = false;
						}
						super.onBackPressed();
					}
				}
			}
		}
	}

	/***
	 * 处理退出
	 */
	private void dealBackKey() {
		// The same ladder as onBackPressed for the on-screen back button. Here the items are
		// reloaded with getCategoryItems plus a sort, and the last step never closes the screen.
		if(et_result.isShown()){
			et_result.setVisibility(View.INVISIBLE);
			re1.setVisibility(View.VISIBLE);
			findViewById(R.id.layout_second_sousuo).setVisibility(View.INVISIBLE);
			findViewById(R.id.ll_title).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_clock).setVisibility(View.VISIBLE);
			findViewById(R.id.rl_model).setVisibility(View.VISIBLE);
			return;
		}
		if(selectPosition != -1){
			System.out.println("selectPosition"+selectPosition+"的状态");
			/**
			 * 如果选择了一个分类下的items，则设置为未被选中的状态
			 */
			selectPosition = -1;
			getCategoryItems();
			childItems = App.sortCategoryItems(childItems);
			myAdapter.notifyDataSetChanged();
			return;
		}else{
			rename = (RelativeLayout)findViewById(R.id.ll_title);
			rename1 = (RelativeLayout)findViewById(R.id.new_ll_title);
			if(rename1.getVisibility() == View.VISIBLE){
				rename1.setVisibility(View.INVISIBLE);
				rename.setVisibility(View.VISIBLE);
			}else{
				if(childView != null){
					first_layout = (RelativeLayout)childView.findViewById(R.id.first_layout);
					second_layout = (RelativeLayout)childView.findViewById(R.id.second_layout);
					if(second_layout.getVisibility() == View.VISIBLE){
						second_layout.setVisibility(View.INVISIBLE);
						first_layout.setVisibility(View.VISIBLE);
						return;
					}
				}
				if(marsk.isShown()){
					ll_share.setVisibility(View.INVISIBLE);
					marsk.setVisibility(View.INVISIBLE);
				}else{
					re1 = (RelativeLayout)findViewById(R.id.rl_nav);
					re2 = (RelativeLayout)findViewById(R.id.layout_second_sousuo);

					if(re2.getVisibility() == View.VISIBLE){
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
		// Request 1 with result 2 is the Tencent login coming back. The OAuth values are stored in
		// the "login" preferences, then the post is sent with the image at savePath, and
		// shareCompHandler shows the toast.
		if(requestCode==1&&resultCode==2){//授权返回
			TencentV2.oAuth = (OAuthV2) data.getExtras().getSerializable("oauth");
			SharedPreferences pref = this.getSharedPreferences("login", MODE_PRIVATE);
			Editor editor = pref.edit();
			editor.putBoolean("isBindTencent",true);
			editor.putString("accessTokenTencent", TencentV2.oAuth.getAccessToken());
			editor.putString("openIdTencent", TencentV2.oAuth.getOpenid());
			editor.putString("openKeyTencent", TencentV2.oAuth.getOpenkey());
			editor.commit();
			TencentV2.sendWeibo(shareContent, savePath, shareCompHandler);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 设置分类名称
	 * @param categoryName
	 */
	private void showCategoryName(String categoryName) {
		/**更新UI*/
		RelativeLayout rel = (RelativeLayout)findViewById(R.id.layout_add_group);
		// Swaps the new-category input for the title bar showing the given name.
		rel.setVisibility(View.INVISIBLE);
		RelativeLayout ll = (RelativeLayout)findViewById(R.id.ll_title);
		TextView ltV = (TextView)ll.findViewById(R.id.group_expand_textView);
		ltV.setText(categoryName);
		ll.setVisibility(View.VISIBLE);
	}
	/**
	 * 保存条目名称
	 */
	private void saveCategoryItemName(EditText globalEditText,int position){
		// The saved text is the pending name kept up to date by the row editor's watcher, not the
		// text of the EditText passed in. fix_name1 is cleared even when nothing was saved.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
		childRename = updateCategoryItemName;
		System.out.println(childRename+"*******************");
		CategoryItemDB itemDB = createCategoryItem(position);
		if(!"".equals(childRename)){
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
	 * 新加条目
	 */
	private void newAddListItem(){
		// A list with no name gets the default name and is created once, so the new item has a
		// category id to point at.
		if(("".equals(groupName) || groupName == null) && !isNullCategoryName){
			groupName = "未命名清单";
			isNullCategoryName = true;
			autoId = MyListTool.saveCategoryByName(groupName);
		}
		textContent = newAddList.getText().toString().trim();
		CategoryItemDB categoryItemDB = new CategoryItemDB();
		
		categoryItemDB.categoryId = autoId+"";
		categoryItemDB.content = textContent;
		categoryItemDB.state = "false";
		// Blank input saves nothing. Either way, the field is cleared and set back to one line.
		if(!"".equals(textContent)){
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			categoryItemDB.save();
			// The item records are captured here, before the group box is unchecked. Unchecking
			// cascades "false" to every item.
			ArrayList<CategoryItemDB> itemDBs = change();
			newAddList.setText("");//cleared now: the checkbox listener below saves a pending new line
			if(groupCheckBox.isChecked()){
				groupCheckBox.setChecked(false);
			}
			// Saving the captured records again restores each item's earlier state after that
			// cascade. For example, with A and B both checked and the group checked, adding C
			// unchecks the group and resets A and B. The captured copies put A and B back to
			// checked, and the reload shows C first with the group unchecked.
			for(CategoryItemDB itemDB : itemDBs){
				itemDB.save();
			}
			getCategoryItems_my(autoId);
			myAdapter.notifyDataSetChanged();
			isShowEmptyImage();
		}
		newAddList.setText("");
		newAddList.setMaxLines(1);
	}
	/**点击事件处理*/
	@Override
	public void onClick(final View view) {
		int type2;
		switch (view.getId()) {
		// Deleting the whole list needs a successful commit, then a confirm. The rows are removed
		// only when the screen did not come from the note app, and the screen closes in both
		// cases.
		case R.id.delete_category:
			type2 = saveCategoryNameAndItemName();
			if(type2 != ITEMNAME_SAVE_FAILURE && type2 != NAME_SAVE_FAILURE){
				categoryDeleteDialog = new DialogTool(this);
				categoryDeleteDialog.showDialog("是否删除此清单");
				Dialog dialog = categoryDeleteDialog.getDialog();
				dialog.setCanceledOnTouchOutside(false);
				categoryDeleteDialog.bt_ok.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						MobclickAgent.onEvent(GroupExpandActivity.this, "SECOND_CATEGORYNAME_DELETE");
						System.out.println("AppContext.isFromYNote是否来自云笔记:"+AppContext.isFromYNote);
						if(!AppContext.isFromYNote){
							AppContext.db_2.deleteByCategoryId(autoId);//目录项表删除
						}
						closeShowKeyBoard();
						categoryDeleteDialog.dismissDialog();
						if(AppContext.isFromYNote){
							AppContext.isFromYNote = false;
						}
						finish();
						Toast.makeText(GroupExpandActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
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
			MobclickAgent.onEvent(this,"SECOND_BOARD");
			int type = saveCategoryNameAndItemName();
			if(type != ITEMNAME_SAVE_FAILURE && type != NAME_SAVE_FAILURE){
				
				// Coming from the note app with empty template tables, the bundled list is
				// imported on a worker thread first. LOAD_DATA_TO_DB then opens the board, and the
				// return skips the direct start below.
				if(AppContext.isFromYNote && AppContext.db_2.getAllBoardCategory().size() <= 0){
					new Thread(){
						public void run() {
							saveFromOlinetoSqlite2(read());
							handler.sendEmptyMessage(LOAD_DATA_TO_DB);
						};
					}.start();
					return;
				}
				startBoardActivity();
			}
			break;
		case R.id.iv_groupexpand_tip:
			// Dismissing the first-use tip is stored, so getIntentData does not show it again.
			Editor editor = preferences.edit();
			editor.putBoolean("isFirstTip", false);
			editor.commit();
			System.out.println("nidemeili^^^^^^");
			iv_groupexpand_tip.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	private void startBoardActivity() {
		//先保存正在编辑的条目名称
		saveCategoryItemName(selectPosition);
		// The id goes in under the key "autoID", unlike the "autoId" key this screen reads. The
		// name is read fresh from the database.
		Intent intent = new Intent(GroupExpandActivity.this, BoardGroupActivity.class);
		intent.putExtra("autoID", autoId);
		groupName = ((CategoryDB) AppContext.db_2.getCategoryByAutoId(autoId)).categoryName;
		intent.putExtra("groupName", groupName);
		intent.putExtra("flag", flag);
		startActivity(intent);
	}

	public byte[] Bitmap2Bytes(Bitmap bm){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Encodes as PNG. The quality value of 100 has no effect on PNG output.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	private void saveCategoryName() {
		//抓取分类内容
		eContent = et_edit.getText().toString().trim();
		// The same uniqueness check and save as the title editor's Enter handler. A duplicate name
		// returns before the views change, so the editor stays open.
		CategoryDB categoryDB = new CategoryDB();
		ArrayList<Entity> categoryEntities = AppContext.db_2.getAllCategory();
		for(Entity categoryEntity:categoryEntities){
			CategoryDB existingCategory = (CategoryDB)categoryEntity;
			if(existingCategory.categoryName.equals(eContent) && existingCategory.autoID !=  autoId){
				dismissKeyboard();
				Toast.makeText(GroupExpandActivity.this, "对不起，该名称已经存在", Toast.LENGTH_SHORT).show();
				return;
			}else if(existingCategory.autoID == autoId){
				categoryDB.categoryName = eContent;
				categoryDB.state = existingCategory.state;
				categoryDB.autoID = existingCategory.autoID;
			}
		}
		if(!"".equals(categoryDB.categoryName)){
			categoryDB.save();
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			rename = (RelativeLayout)findViewById(R.id.ll_title);
			rename1 = (RelativeLayout)findViewById(R.id.new_ll_title);
			rename.setVisibility(View.VISIBLE);
			rename1.setVisibility(View.INVISIBLE);
			t = (TextView)findViewById(R.id.group_expand_textView);
			t.setText(eContent);
			groupName = eContent;
		}
		firstShow.setText("");
		firstShow.setMaxLines(1);
	}

	/**
	 * onTouch方法实现的Touch Listener
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// et_edit is set only in onPostExecute, so touches before the background load finish
		// commit nothing.
		if(et_edit != null){
			eContent = et_edit.getText().toString().trim();
			// Touching the background commits, in turn, an open title editor, an open row editor
			// and a typed new line. Returning false lets the touch carry on.
			if(eContent != null && rename1.isShown()){
				saveCategoryName();
				eContent = null;
			}
			if(globalEditText != null && selectPosition >= 0){
				saveCategoryItemName(globalEditText, selectPosition);
				globalEditText = null;
				globalPosition = -1;
			}
			if(!TextUtils.isEmpty(newAddList.getText().toString().trim())){
				newAddListItem();
			}
		}

		return false;
	}


	private void changeMode() {
		// Leaves both edit modes without saving: the title bar comes back and the row editor
		// closes.
		if(rename1.isShown()){
			rename1.setVisibility(View.INVISIBLE);
			rename.setVisibility(View.VISIBLE);
		}
		if(selectPosition != -1){
			selectPosition = -1;
			globalPosition = -1;
			myAdapter.notifyDataSetChanged();
		}
	}
	private void saveCategoryItemName(int position){
		childRename = updateCategoryItemName;
		// The pending row name is saved only when it is not "" and a row is selected. A save
		// leaves edit mode and reloads the list.
		if(!"".equals(childRename) && position != -1){
			dismissKeyboard();
			CategoryItemDB itemDB = createCategoryItem(position);
			itemDB.save();
			selectPosition = -1;
			getCategoryItems_my(autoId);
			myAdapter.notifyDataSetChanged();
		}
	}
	private CategoryItemDB createCategoryItem(int position) {
		// The record keeps the item's autoID and state and carries the pending name, so saving it
		// overwrites only that item's text.
		CategoryItemDB itemDB = new CategoryItemDB();
		itemDB.content = childRename;
		itemDB.state = childItems.get(position).state;
		itemDB.autoID = childItems.get(position).autoID;
		itemDB.categoryId = autoId+"";
		return itemDB;
	}
	/**
	 * 分享前检验网络
	 * 如果没有网络提示用户
	 * @return
	 */
	private boolean checkNetWork(){
		@SuppressWarnings("static-access")
		boolean isHaveNetwork = CheckNetworkUtil.isNetworkAvailable(this);
		// Shows the no-network toast and returns false, so share actions stop before any image or
		// text is prepared.
		if( !isHaveNetwork ){
			Toast.makeText(this,"亲，请检查你的网络", Toast.LENGTH_SHORT).show(); 
		}
		return isHaveNetwork;
	}




	private void closeShowKeyBoard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard from whichever view has focus, before the screen closes.
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private void isShowEmptyImage() {
		// The empty-state view follows childItems: it is shown at size 0 and hidden otherwise.
		if(childItems.size() == 0){
			rl_group_expand_emptydata.setVisibility(View.VISIBLE);
		}else{
			rl_group_expand_emptydata.setVisibility(View.INVISIBLE);
		}
	}


	/**
	 * 退出条目编辑模式并刷新列表
	 */
	private void changeEditMode(){
		// Closes the row editor and redraws the list, without saving the pending name.
		if(selectPosition != -1){
			selectPosition = -1;
			myAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 关闭键盘
	 */
	private void dismissKeyboard(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		View view = getCurrentFocus();
		// Skips hiding when no view has focus or the input method is not active.
		if (view != null && imm.isActive()) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 保存正在编辑的分类名称、条目名称或新条目，返回操作结果
	 * @return
	 */
	public int saveCategoryNameAndItemName(){
		// Commits the first edit that applies: the title editor, the row editor, then a typed new
		// line. Callers go ahead unless the result is NAME_SAVE_FAILURE or ITEMNAME_SAVE_FAILURE.
		// For example, with the title editor open and only spaces typed, the trimmed text is
		// empty, a toast appears and NAME_SAVE_FAILURE blocks the action.
		int state;
		if(rename1.isShown()){
			eContent = et_edit.getText().toString().trim();
			if(!TextUtils.isEmpty(eContent)){
				saveCategoryName();
				eContent = null;
				state =  NAME_SAVE_SUCCESS;
			}else{
				Toast.makeText(GroupExpandActivity.this, "对不起，名称不能为空", Toast.LENGTH_SHORT).show();
				state= NAME_SAVE_FAILURE;
			}
		}else if(selectPosition != -1){
			// A null pending name passes this check, because only the empty string fails it.
			childRename = updateCategoryItemName;
			if(!"".equals(childRename) && selectPosition != -1){
				saveCategoryItemName(selectPosition);
				state= ITEMNAME_SAVE_SUCCESS;
			}else{
				Toast.makeText(GroupExpandActivity.this, "对不起，名称不能为空", Toast.LENGTH_SHORT).show();
				state= ITEMNAME_SAVE_FAILURE;
			}
		}else if(!TextUtils.isEmpty(newAddList.getText().toString().trim())){
			// A typed new line is added as an unchecked item.
			newAddListItem();
			state= ADD_ITEM_SAVE_SUCCESS;
		}else{
			// Nothing was open, so callers go ahead without saving anything.
			state = NAME_SAVE_NO_OPERATION;
		}
		return state;
	}
	@Override
	protected void onStop() {
		// The adapter reads an empty list while the screen is stopped. onResume loads it again
		// through getCategoryItems_my_inResume.
		childItems = new ArrayList<CategoryItem>();
		super.onStop(); 
	}

	public void saveNewLine(){
		// Saves the typed line as an unchecked item without reloading the list. The callers reload
		// afterwards.
		String categoryItemContent = newAddList.getText().toString().trim();
		if(!TextUtils.isEmpty(categoryItemContent)){
			CategoryItemDB categoryItemDB = new CategoryItemDB();
			categoryItemDB.categoryId = autoId+"";
			categoryItemDB.content = categoryItemContent;
			categoryItemDB.state = "false";
			categoryItemDB.save();
			newAddList.setText("");
			dismissKeyboard();
		}
	}
	public void saveFromOlinetoSqlite2(String text){
		try {
			long firstTime = System.currentTimeMillis();
			// Expects an object whose "list" holds an array of categories. Each category has a
			// "categoryName" and a "childs" object whose "content" is an array of item titles.
			// Each category and its items are written in their own transaction.
			JSONObject obj = new JSONObject(text);
			String name = obj.getString("list");
			JSONArray array = new JSONArray(name);
			SQLiteDatabase database = AppContext.db_2.getDataAccess().getDb();
			for(int i = 0 ;i < array.length();i++){
				String group = array.getString(i);
				JSONObject obj2 = new JSONObject(group);
				String categoryName = obj2.getString("categoryName");
				// Single quotes are doubled for the SQL literal, so a name like O'Neil is stored
				// as 'O''Neil'.
				String boardCategorySQL = "insert into BoardCategoryDB(categoryName,state) values('"+categoryName.replace("'", "''")+"','false');";
				database.beginTransaction();
				AppContext.db_2.insertRecord(boardCategorySQL);
				String childs = obj2.getString("childs");
				JSONObject obj3 = new JSONObject(childs);
				String content = obj3.getString("content");
				JSONArray array2 = new JSONArray(content);
				for(int j = 0 ; j < array2.length();j++){
					String childTitle = array2.getString(j);
					// Each item's categoryId is i+1, the 1-based position of its category in the
					// array. This relies on the inserted category rows getting ids 1, 2, 3 and so
					// on in array order. The caller only imports when the board table is empty.
					String boardCategoryItemSQL = "insert into BoardCategotryItemDB(categoryId,content,state)values("+(i+1)+",'"+childTitle.replace("'", "''")+"','false');";
					AppContext.db_2.insertRecord(boardCategoryItemSQL);
				}
				database.setTransactionSuccessful();
				database.endTransaction();
			}
			System.out.println("saveFromOlinetoSqlite当前需要的时间："+(System.currentTimeMillis()-firstTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public String read(){
		long firstTime = System.currentTimeMillis();
		// Reads the bundled raw list as UTF-8, joining lines without line breaks. On a read error
		// it returns whatever was read, which may be empty.
		StringBuffer sb = new StringBuffer();
		try (InputStream in = getResources().openRawResource(R.raw.list);
				BufferedReader br = new BufferedReader(new InputStreamReader(in,"UTF-8"))) {
			String line = null;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("read当前需要的时间："+(System.currentTimeMillis()-firstTime));
		return sb.toString();
	}
	/**
	 * The activity is finished before sending. The 5000 ms wait after sendRequest runs on its own
	 * thread, since this method is reached from the handler on the UI thread.
	 */
	private void sendMessageToYNoteClient(String groupName) {
		MobclickAgent.onEvent(mContext, "SAVE_TO_YNOTE_SUCCESS");
		finish();
		bt_shareToYNote.setEnabled(true);
		// The note takes groupName as its title and AppContext.shareMsg as its HTML body, so that
		// field must already hold the built markup.
		IYNoteAPI api = YNoteAPIFactory.getYNoteAPI(this, AppContext.SDK_KEY);
		SendNoteRequest request = new SendNoteRequest();
		YNoteContent mContent = new YNoteContent();
		mContent.setTitle(groupName);
		YNoteHtmlTextContent textContent = new YNoteHtmlTextContent(AppContext.shareMsg);
		mContent.addObject(textContent);
		request.setYNoteContent(mContent);
		api.sendRequest(request);
		// After the wait, isFromYNote is cleared, and the activity is finished again when it was
		// started with the note app's entry action.
		new Thread(){
			public void run() {
				SystemClock.sleep(5000);
				System.out.println("发送信息完毕***************************");
				AppContext.isFromYNote=false;
				if(YNoteEntryActivity.HANDLE_YNOTE_REQUEST_ACTION.equals(getIntent().getAction())){
					finish();
				}
			};
		}.start();
	}

}
