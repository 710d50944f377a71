/*
 * Lets the user pick items from a two-pane template library: the left list shows template
 * categories and the right list shows the chosen category's items with their check state. Category
 * data comes from the shared AppContext.boardCategorys cache, which leftTask or rightFirstTask
 * fills from App.getData(). Each left position 0–9 has its own slot holding a selection map, a
 * content map and a select-all flag. A left tap stores the right adapter's state into the slot for
 * shownPosition, and ItemClickAsyncTask restores the tapped category's slot into a new
 * RightAdapter. Saving adds up the ten content maps and asks for confirmation; a worker thread
 * then writes each selected content as a CategoryItemDB row under a new category or the intent's
 * category, and the activity finishes through the handler.
 */
package com.zenririo;

import adapter.LeftAdapter;
import adapter.RightAdapter;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.App;
import app.AppContext;

import com.umeng.analytics.MobclickAgent;
import com.youdao.checklist.R;

import db.CategoryDB;
import db.DataAccess;
import db.Entity;

import entity.BoardCategory;
import entity.BoardCategoryItem;
import entity.Category;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import tool.DialogTool;

/** 左边的模板库，右边是某一个类目下的所有item */
public class BoardGroupActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    
    /**
     * Prefix for generated list names; getNotRepeatCategoryName appends the lowest free number to
     * it.
     */
    private static final String UNNAMED_CATEGORY = "未命名清单";

    /**
     * Save button; its click runs the count-and-confirm path in onClick.
     */
    private Button baocun;
    /**
     * Title of the category last loaded into the right list, set by rightFirstTask and by
     * ItemClickAsyncTask.
     */
    private String myCategoryName;
    private ImageButton imageBack;
    
    private LeftAdapter leftAdapter;
    /**
     * 模板库数据，缓存在AppContext.boardCategorys中。
     */
    private ArrayList<BoardCategory> boardCategorys = null;
    /**
     * Holds the live selection state of the right list. A new instance replaces it every time a
     * category loads, so state carries over only through the slots.
     */
    private RightAdapter rightAdapter;
    /**
     * Category id from the "autoID" extra, 0 when absent; both right-list tasks load its existing
     * items, and onResume checks that it still exists.
     */
    private int intentID = 0;
    private int intFlag=-1;//判断跳转至此Activity的id 
    private ArrayList<BoardCategoryItem> boardCategoryItems;
    /**
     * Set by showMyDialog and dismissed by its worker thread after saving.
     */
    private DialogTool	dialogTool;
    /**
     * Starts at 1 to match RIGHT_DEFAULT_SHOW, which rightFirstTask shows first. Both must change
     * together, and shownPosition with them.
     */
    private int currentPosition = 1;// 当前选中的左边栏，默认初始状态为1
    /**
     * The left category whose items rightAdapter shows. It trails currentPosition while a
     * category's items are still loading, so selections are stored into this category's slot.
     */
    private int shownPosition = 1;
    /**
     * Index of the category rightFirstTask shows first; the category list must hold at least two
     * entries for get(1) to succeed.
     */
    private int RIGHT_DEFAULT_SHOW = 1;
    /*左边添加按钮是否被选中的Map*/
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
    /**
     * Per-category selection slots: first through tenth hold left positions 0 through 9, as the
     * switches in onItemClick and ItemClickAsyncTask map them; a tap on any later position stores
     * nothing.
     */
    private Map<Integer, Boolean> firstMap = new HashMap<Integer, Boolean>();
    private Map<Integer, Boolean> secondMap = new HashMap<Integer, Boolean>();
    private Map<Integer, Boolean> thirdMap = new HashMap<Integer, Boolean>();
    private Map<Integer, Boolean> fourthMap = new HashMap<Integer, Boolean>();
    private Map<Integer, Boolean> fifthMap = new HashMap<Integer, Boolean>();
    private Map<Integer, Boolean> sixthMap = new HashMap<Integer, Boolean>();
    private Map<Integer, Boolean> seventhMap = new HashMap<Integer, Boolean>();
    private Map<Integer, Boolean> eighthMap = new HashMap<Integer, Boolean>();
    private Map<Integer, Boolean> ninthMap = new HashMap<Integer, Boolean>();
    private Map<Integer, Boolean> tenthMap = new HashMap<Integer, Boolean>();
    
    /*点击左边添加按钮是选中的content*/
    private Map<Integer, String> contentMap = new HashMap<Integer, String>();
    
    /**
     * Per-category selected contents for positions 0–9; onClick and onBackPressed add up their
     * sizes, and the save thread inserts every entry of all ten.
     */
    private Map<Integer, String> firstContentMap = new HashMap<Integer, String>();
    private Map<Integer, String> secondContentMap = new HashMap<Integer, String>();
    private Map<Integer, String> thirdContentMap = new HashMap<Integer, String>();
    private Map<Integer, String> fourthContentMap = new HashMap<Integer, String>();
    private Map<Integer, String> fifthContentMap = new HashMap<Integer, String>();
    private Map<Integer, String> sixthContentMap = new HashMap<Integer, String>();
    private Map<Integer, String> seventhContentMap = new HashMap<Integer, String>();
    private Map<Integer, String> eighthContentMap = new HashMap<Integer, String>();
    private Map<Integer, String> ninthContentMap = new HashMap<Integer, String>();
    private Map<Integer, String> tenthContentMap = new HashMap<Integer, String>();

    //右边列表是否全选
    private boolean isSelectedAll;
    /**
     * Per-category select-all flags for positions 0–9, stored and restored together with the two
     * map slots.
     */
    private boolean firstIsSelectedAll;
    private boolean secondIsSelectedAll;
    private boolean thirdIsSelectedAll;
    private boolean fourthIsSelectedAll;
    private boolean fifthIsSelectedAll;
    private boolean sixthIsSelectedAll;
    private boolean seventhIsSelectedAll;
    private boolean eighthIsSelectedAll;
    private boolean ninthIsSelectedAll;
    private boolean tenthIsSelectedAll;
    
    private ListView leftListView;
    private ListView rightListView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView for the title bar to be removed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.mygroup_board);
        // This activity is added to AppContext.activities only when the flag in AppContext is set.
        if(AppContext.isFromYNote){
            AppContext.activities.add(this);
        }
        imageBack = (ImageButton) findViewById(R.id.second_back);
        imageBack.setOnClickListener(this);
        // Read before rightFirstTask starts, since its background step queries items by this id.
        intentID = getIntent().getIntExtra("autoID", 0);

        leftListView = (ListView) findViewById(R.id.mygroup_left_listView);
        // Fills the left list once the category cache is loaded; the task is a single field
        // instance, so it can run only once per activity.
        leftTask.execute();

        rightListView = (ListView) findViewById(R.id.mygroup_board_listView);
        
        rightListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                    long arg3) {
                // Toggles the tapped item's check in the current adapter; the change stays in the
                // adapter until a left tap, back or save copies it into a slot.
                rightAdapter.itemSelectChange(position);
            }
        });
        
        rightListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                if(rightAdapter != null)
                {
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                    int totalItemCount)
            {
            }
        });
        
        // The first adapter gets the initial map, contentMap and isSelectedAll fields; a later
        // left tap moves its state into slot 1 through shownPosition.
        rightFirstTask.execute();

        leftListView.setOnItemClickListener(this);

        try {
            Class.forName("android.os.AsyncTask");
        } 
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        baocun = (Button) findViewById(R.id.baocun);
        baocun.setOnClickListener(this);
        
        // Runs inside onCreate, so intFlag is already set when onResume first reads it.
        getIntentData();
    }

    @Override
    protected void onResume() {
        // For any flag other than 0 the activity edits an existing category, so it closes when the
        // category with intentID is no longer in the database; with flag 0 a new category is
        // created at save time instead.
        if(intFlag!=0){
        	CategoryDB caDB = (CategoryDB) AppContext.db_2.getCategoryByAutoId(intentID);
        	if (caDB == null) {
        		finish();
			}
        }
        super.onResume();
    }
    
    /**获取Intent数据*/
    private void getIntentData() {
    	intFlag=getIntent().getIntExtra("flag", -1);
	}

	/**
	 * Needs leftAdapter, so it works only after leftTask has finished; the returned item is cast
	 * to String.
	 */
	public void getDefaultCategoryName() {
        myCategoryName = (String) leftAdapter.getItem(currentPosition);
    }

	/**
	 * Total of selected contents across all ten slots, computed in onClick and onBackPressed and
	 * shown in the text of showMyDialog.
	 */
	private int num = -1;
	
	@Override
	public void onBackPressed() {
		
		// Copies the visible adapter's contents into its slot first, so selections made since the
		// last left tap count toward num.
		switch (shownPosition) {
		case 0:
			firstContentMap = rightAdapter.contentMap;
			break;
		case 1:
			secondContentMap = rightAdapter.contentMap;
			break;
		case 2:
			thirdContentMap = rightAdapter.contentMap;
			break;
		case 3:
			fourthContentMap = rightAdapter.contentMap;
			break;
		case 4:
			fifthContentMap = rightAdapter.contentMap;
			break;
		case 5:
			sixthContentMap = rightAdapter.contentMap;
			break;
		case 6:
			seventhContentMap = rightAdapter.contentMap;
			break;
		case 7:
			eighthContentMap = rightAdapter.contentMap;
			break;
		case 8:
			ninthContentMap = rightAdapter.contentMap;
			break;
		case 9:
			tenthContentMap = rightAdapter.contentMap;
			break;
		default:
			break;
		}
		
		// Example: 3 items checked in slot 1 and 2 in slot 4 give num 5, so the confirm dialog
		// appears; num 0 falls back to the normal back action.
		num = firstContentMap.size()+secondContentMap.size()+thirdContentMap.size()
				  +fourthContentMap.size()+fifthContentMap.size()+sixthContentMap.size()
				  +seventhContentMap.size()+eighthContentMap.size()+ninthContentMap.size()+tenthContentMap.size();
		
		if (num>0) {
			final DialogTool dialogTool = new DialogTool(this);	
			
			dialogTool.showDialogInBoardGroupActivity("您选择的清单项还没保存，确认返回？");
			// Confirm leaves without saving; cancel only closes the dialog and keeps the activity
			// open.
			dialogTool.bt_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogTool.dismissDialog();
					finish();
				}
			});
			dialogTool.bt_cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogTool.dismissDialog(); 
				}
			});
		}else{
			super.onBackPressed();
		}
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Runs on every key press, not only back, and logs how many milliseconds
        // App.setBoardCategoryStateFalse took.
        long start = System.currentTimeMillis();
        App.setBoardCategoryStateFalse();
        long end = System.currentTimeMillis();
        Log.i("info", "耗费：" + (end - start));
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
		if (v.getId() == R.id.baocun) {
			MobclickAgent.onEvent(this, "SAVE");
			
			// Same slot copy as in onBackPressed, so the count includes the pending checks of the
			// visible category.
			switch (shownPosition) {
			case 0:
				firstContentMap = rightAdapter.contentMap;
				break;
			case 1:
				secondContentMap = rightAdapter.contentMap;
				break;
			case 2:
				thirdContentMap = rightAdapter.contentMap;
				break;
			case 3:
				fourthContentMap = rightAdapter.contentMap;
				break;
			case 4:
				fifthContentMap = rightAdapter.contentMap;
				break;
			case 5:
				sixthContentMap = rightAdapter.contentMap;
				break;
			case 6:
				seventhContentMap = rightAdapter.contentMap;
				break;
			case 7:
				eighthContentMap = rightAdapter.contentMap;
				break;
			case 8:
				ninthContentMap = rightAdapter.contentMap;
				break;
			case 9:
				tenthContentMap = rightAdapter.contentMap;
				break;
			default:
				break;
			}
			
			num = firstContentMap.size()+secondContentMap.size()+thirdContentMap.size()
					  +fourthContentMap.size()+fifthContentMap.size()+sixthContentMap.size()
					  +seventhContentMap.size()+eighthContentMap.size()+ninthContentMap.size()+tenthContentMap.size();
			
			// Nothing is selected in any slot: warn and stay without opening the dialog.
			if (num == 0) {
				Toast.makeText(this, "你选中了0条，请重新选择", Toast.LENGTH_SHORT).show();
				return;
			}
			showMyDialog();
		}
        // Checked separately after the save branch; the back image runs the same unsaved-selection
        // check as the system back key.
        switch (v.getId()) {
        case R.id.second_back:
            MobclickAgent.onEvent(this, "BACK");
            onBackPressed();
            break;
        }
    }

    /**
     * Writes one CategoryItemDB row per entry, using only the content value; the Integer keys
     * serve only for lookup. A null or empty map inserts nothing, and each row starts with state
     * "false".
     */
    private void insertCategoryItemDB(Map<Integer, String> map,int myAutoID) {
    	if (map!=null) {
    		for (Iterator<Integer> iterator = map.keySet().iterator(); iterator.hasNext();) {
    			int key = iterator.next();
    			ContentValues cv = new ContentValues();
    			cv.put("content", map.get(key));
    			cv.put("categoryId", myAutoID);
    			cv.put("state", "false");
    			insertDB("CategoryItemDB", cv);
    		}
		}
    }
    
    private void insertDB(String tableName, ContentValues args) {
        // Opens a new DataAccess for every row.
        DataAccess dataAccess = new DataAccess(this);
        dataAccess.openDatabase2().insert(tableName, null, args);
    }

    private void showMyDialog() {
		dialogTool=new DialogTool(this);
		// num must already be current; onClick sets it just before calling this.
		dialogTool.showDialogInBoardGroupActivity("您在模板库选择了"+num+"项清单子项，是否确认添加？");
		dialogTool.bt_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Database writes run off the UI thread; the result returns through handler
				// message 100.
				Thread thread=new Thread(new Runnable() {
					
					@Override
					public void run() {
					
						try {
							 //直接从模板库处保存到我的模板库
			                int myAutoID;
			                
			                // Flag 0 means a new category: it gets a unique generated name and is
			                // saved, then its autoID is read from the last element of
			                // App.getMyData(), which relies on the new category being last in that
			                // list.
			                if (intFlag == 0) {
			                    CategoryDB categoryDB = new CategoryDB();
			                    categoryDB.categoryName = getNotRepeatCategoryName();
			                    categoryDB.state = "false";
			                    categoryDB.save();//存到了我的模板库
			                    
			                    int countNum = App.getMyData().size() - 1;
			                    Category category = App.getMyData().get(countNum);
			                    myAutoID = category.autoID;//得到本地的autoID
			                } 
			                else {
			                	//从模板库跳转进入，添加到我的清单中
			                	myAutoID = getIntent().getIntExtra("autoID", 0);
			                	AppContext.db_2.updateCategoryStateByAutoId(myAutoID, "false");//打开我的清单
			                }
				        		
			                // All ten slots are written, so selections from every visited category
			                // are saved, not just the visible one; onClick has already copied the
			                // visible one into its slot.
			                insertCategoryItemDB(firstContentMap, myAutoID);
			        		insertCategoryItemDB(secondContentMap, myAutoID);
			        		insertCategoryItemDB(thirdContentMap, myAutoID);
			        		insertCategoryItemDB(fourthContentMap, myAutoID);
			        		insertCategoryItemDB(fifthContentMap, myAutoID);
			        		insertCategoryItemDB(sixthContentMap, myAutoID);
			        		insertCategoryItemDB(seventhContentMap, myAutoID);
			        		insertCategoryItemDB(eighthContentMap, myAutoID);
			        		insertCategoryItemDB(ninthContentMap, myAutoID);
			        		insertCategoryItemDB(tenthContentMap, myAutoID);
			                
			                // Reached only when every insert succeeded; on an exception the dialog
			                // closes, but no toast is shown and the activity stays open.
			                handler.sendEmptyMessage(100);
			                dialogTool.dismissDialog();
						} catch (Exception e) {
							e.printStackTrace();
							dialogTool.dismissDialog();
						}
					}
				});
				thread.start();
			}
		});
		dialogTool.bt_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogTool.dismissDialog();
			}
		});
	}
    
    /**
     * Loads the category list into the shared cache on first use and reuses it afterwards, keeping
     * even an empty cached list; the adapter is built in onPostExecute on the UI thread.
     */
    private AsyncTask<Void, Integer, Void> leftTask = new AsyncTask<Void, Integer, Void>()
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            if (AppContext.boardCategorys == null) {
                boardCategorys = App.getData();
                AppContext.boardCategorys = boardCategorys;
            } else {
                boardCategorys = AppContext.boardCategorys;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            leftAdapter = new LeftAdapter(BoardGroupActivity.this,boardCategorys,1);
            leftListView.setAdapter(leftAdapter);
            super.onPostExecute(result);
        }
    };

    /**
     * Builds the first right list for RIGHT_DEFAULT_SHOW. It checks the cache itself and reloads
     * it when null or empty, so it does not depend on leftTask having filled it.
     */
    private AsyncTask<Void, Void, Void> rightFirstTask = new AsyncTask<Void, Void, Void>() {

        private ArrayList<BoardCategoryItem> currentBoardCategoryItems = null;
        private ArrayList<Entity> entities;

        @Override
        protected Void doInBackground(Void... params) {
            if (AppContext.boardCategorys != null
                    && AppContext.boardCategorys.size() > 0) {
                boardCategorys = AppContext.boardCategorys;
            } else {
                boardCategorys = App.getData();
                AppContext.boardCategorys = boardCategorys;
            }

            boardCategoryItems = boardCategorys.get(RIGHT_DEFAULT_SHOW).categoryItems;
            myCategoryName = boardCategorys.get(RIGHT_DEFAULT_SHOW).title;

            currentBoardCategoryItems = boardCategorys.get(RIGHT_DEFAULT_SHOW).categoryItems;
            // Existing items of the intent's category, handed to the adapter along with the
            // template items.
            entities = (AppContext.db_2.getCategoryItemsByCategoryId(intentID));
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            rightAdapter = new RightAdapter(BoardGroupActivity.this,
                    currentBoardCategoryItems, 2, intentID, entities,map,contentMap,isSelectedAll);
            rightListView.setAdapter(rightAdapter);
            super.onPostExecute(result);
        }

    };
    
    /**
     * Runs on the UI thread the handler was created on; message 100 from the save thread shows the
     * success toast and closes the activity, and any other message is ignored.
     */
    private Handler handler=new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 100:
                Toast.makeText(BoardGroupActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                finish();
                break;

            default:
                break;
            }
        };
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
    	// Store the shown category's selections into its slot. rightAdapter may still show an
    	// earlier category while a tapped one loads, so the slot is shownPosition's.
    	switch (shownPosition) {
    	
		case 0:
			firstMap = rightAdapter.map;
			firstContentMap = rightAdapter.contentMap;
			firstIsSelectedAll = rightAdapter.isAllSelected;
			break;
		case 1:
			secondMap = rightAdapter.map;
			secondContentMap = rightAdapter.contentMap;
			secondIsSelectedAll = rightAdapter.isAllSelected;
			break;
		case 2:
			thirdMap = rightAdapter.map;
			thirdContentMap = rightAdapter.contentMap;
			thirdIsSelectedAll = rightAdapter.isAllSelected;
			break;
		case 3:
			fourthMap = rightAdapter.map;
			fourthContentMap = rightAdapter.contentMap;
			fourthIsSelectedAll = rightAdapter.isAllSelected;
			break;
		case 4:
			fifthMap = rightAdapter.map;
			fifthContentMap = rightAdapter.contentMap;
			fifthIsSelectedAll = rightAdapter.isAllSelected;
			break;
		case 5:
			sixthMap = rightAdapter.map;
			sixthContentMap = rightAdapter.contentMap;
			sixthIsSelectedAll = rightAdapter.isAllSelected;
			break;
		case 6:
			seventhMap = rightAdapter.map;
			seventhContentMap = rightAdapter.contentMap;
			seventhIsSelectedAll = rightAdapter.isAllSelected;
			break;
		case 7:
			eighthMap = rightAdapter.map;
			eighthContentMap = rightAdapter.contentMap;
			eighthIsSelectedAll = rightAdapter.isAllSelected;
			break;
		case 8:
			ninthMap = rightAdapter.map;
			ninthContentMap = rightAdapter.contentMap;
			ninthIsSelectedAll = rightAdapter.isAllSelected;
			break;
		case 9:
			tenthMap = rightAdapter.map;
			tenthContentMap = rightAdapter.contentMap;
			tenthIsSelectedAll = rightAdapter.isAllSelected;
			break;
		default:
			break;
		}
        // currentPosition moves at once while shownPosition waits for the task, so a second tap
        // during loading still stores into the slot of the category on screen.
        currentPosition = position;
        leftAdapter.setmPosition(position);
        System.out.println("OnItemClick被点击时，历史记录的位置" + leftAdapter.getHistoryPosition());
        // Uses the previous position from the adapter to find the earlier row by its tag and reset
        // its background and text color.
        // The earlier row is not found when it has scrolled off; notifyDataSetChanged redraws it.
        RelativeLayout	rl = (RelativeLayout) leftListView.findViewWithTag("sex_lady"	+ leftAdapter.getHistoryPosition());
		if (rl != null) {
			rl.setBackgroundResource(R.drawable.left_mobanku_selector);
		}
		TextView tv = (TextView) leftListView.findViewWithTag("sex_lady_group"+ leftAdapter.getHistoryPosition());
		if (tv != null) {
			tv.setTextColor( 0xff1c96ec);
		}
        // Redraws the left rows, so the new position's highlight and any old row that had scrolled
        // off are refreshed.
        leftAdapter.notifyDataSetChanged();
        // A new task runs for each tap; it reads currentPosition when its background step runs, so
        // quick repeated taps all load the latest position.
        new ItemClickAsyncTask().execute();
    }

    /**
     * 获取一个不重复的命名
     * @return
     */
    private String getNotRepeatCategoryName() {
    	String notRepeatName = null;
    	ArrayList<Entity> entitys = AppContext.db_2.getAllCategory();
    	ArrayList<String> categoryNameList = new ArrayList<String>();
    	CategoryDB categoryDB;
    	for (Entity entity : entitys) {
    		categoryDB = (CategoryDB) entity;
    		String categoryName = categoryDB.categoryName;
    		// Collects every name that contains the prefix anywhere, but the loop below rejects a
    		// candidate only on an exact match.
    		if (categoryName.contains(UNNAMED_CATEGORY)) {
    			categoryNameList.add(categoryName);
    		}
    	}
    	
    	// Example: with UNNAMED_CATEGORY+"1" and UNNAMED_CATEGORY+"3" present, i=1 is taken and
    	// i=2 is returned. The result is null only if every number up to Integer.MAX_VALUE - 1 is
    	// used.
    	for (int i = 1; i < Integer.MAX_VALUE; i++) {
			if (!categoryNameList.contains(UNNAMED_CATEGORY+i)) {
				notRepeatName = UNNAMED_CATEGORY+i;
				break;
			}
		}
		return notRepeatName;
	}
    
    /**
     * Loads the tapped category into the right list: the background step reads the data, and
     * onPostExecute restores that category's slot and swaps in a new RightAdapter.
     */
    private class ItemClickAsyncTask extends AsyncTask<Void, Integer, Void>
    {
        private int position;
        private ArrayList<Entity> entities;

        @Override
        protected Void doInBackground(Void... params)
        {
            // Captured here so that onPostExecute restores and builds the same category even if
            // currentPosition changes in the meantime.
            position = currentPosition;
            myCategoryName = boardCategorys.get(position).title;
            boardCategoryItems = boardCategorys.get(position).categoryItems;
            entities = (AppContext.db_2.getCategoryItemsByCategoryId(intentID));
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
        	// Restore the slot for the category this task loaded, so a category seen before shows
        	// its earlier checks again.
        	switch (position) {
 
			case 0:
				map = firstMap;
				isSelectedAll = firstIsSelectedAll;
				contentMap = firstContentMap;
				break;
			case 1:
				map = secondMap;
				isSelectedAll = secondIsSelectedAll;
				contentMap = secondContentMap;
				break;
			case 2:
				map = thirdMap;
				isSelectedAll = thirdIsSelectedAll;
				contentMap = thirdContentMap;
				break;
			case 3:
				map = fourthMap;
				isSelectedAll = fourthIsSelectedAll;
				contentMap = fourthContentMap;
				break;
			case 4:
				map = fifthMap;
				isSelectedAll = fifthIsSelectedAll;
				contentMap = fifthContentMap;
				break;
			case 5:
				map = sixthMap;
				isSelectedAll = sixthIsSelectedAll;
				contentMap = sixthContentMap;
				break;
			case 6:
				map = seventhMap;
				isSelectedAll = seventhIsSelectedAll;
				contentMap = seventhContentMap;
				break;
			case 7:
				map = eighthMap;
				isSelectedAll = eighthIsSelectedAll;
				contentMap = eighthContentMap;
				break;
			case 8:
				map = ninthMap;
				isSelectedAll = ninthIsSelectedAll;
				contentMap = ninthContentMap;
				break;
			case 9:
				map = tenthMap;
				isSelectedAll = tenthIsSelectedAll;
				contentMap = tenthContentMap;
				break;
			default:
				break;
			}
        	
            // The new adapter is built on the restored slot objects, so a later store in
            // onItemClick hands those same maps back to that slot.
            rightAdapter = new RightAdapter(BoardGroupActivity.this,
                    boardCategorys.get(position).categoryItems,
                    boardCategorys.get(position).autoID,
                    intentID, entities,map,contentMap,isSelectedAll);
            // Set only once the adapter shows this category, so stores in onItemClick go to the
            // slot of the category on screen.
            shownPosition = position;
            // Clears the field after it has been handed to the adapter; for positions 0–9 the slot
            // still refers to the same map.
            map = null;
            rightListView.setAdapter(rightAdapter);
        }
    }

}
