/*
 * Shows the same item rows as RightAdapter, but with a CheckBox per row that saves each user
 * toggle. A tap builds a BoardCategotryItemDB from the row's autoID, its title and the board
 * category id autoId, and sets its state to "true" or "false". It saves that record and updates
 * map, contentMap and selectedCount before refreshing the list. selectedAll changes only the
 * in-memory maps. The context must be a BoardGroupActivity, and initView wires its select-all
 * ImageButton.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import app.AppContext;

import com.zenririo.BoardGroupActivity;
import com.youdao.checklist.R;

import db.BoardCategotryItemDB;
import db.CategoryItemDB;
import db.Entity;

import entity.BoardCategoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RightAdapter_copy extends BaseAdapter{

	public ImageButton mImageButton;
	/**
	 * Flipped by each select-all click, so the first click selects.
	 */
	private boolean isAllSelected = false;
	
	public Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	public Map<Integer, String> contentMap = new HashMap<Integer, String>();
	/**
	 * Net number of user taps since construction, checks minus unchecks; selectedAll and the maps
	 * passed in leave it unchanged.
	 */
	public int selectedCount = 0;
	/**
	 * Starts at -1 and is not assigned anywhere in this class; the first-selection branch in the
	 * checkbox listener needs it to be 0.
	 */
	private int flag = -1;
	private Boolean isFirstSelected = true;
	private Map<String, String> itemList = new HashMap<String, String>();
	public Context context;
	public ArrayList<BoardCategoryItem> items;
	private ArrayList<Entity> entities;
	public int autoId;
	private int intentID;
	public RightAdapter_copy(Context context, ArrayList<BoardCategoryItem> items, int autoId,
			int intentID,ArrayList<Entity> entities, Map<Integer, Boolean> map_in, Map<Integer, String> content) {
		this.context = context;
		this.items = items;
		this.autoId = autoId;
		this.intentID = intentID;
		System.out.println("id\ufffd\ufffd"+intentID);
		this.entities = entities;
		// No default map is built here, so a null map_in leaves map empty and every row reads as
		// unchecked.
		if(map_in!=null){
			this.map = map_in;
		}
		
		if(content!=null){
			this.contentMap = content;
		}
		
		
		initView();
	}

	public void initView() {
		mImageButton = (ImageButton) ((BoardGroupActivity)context).findViewById(R.id.mygroup_board_list_selectAll);
		mImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedAll();
			}
		});
	}

	@Override
	public int getCount() {
		return items.size();
	}
	
	@Override
	public Object getItem(int position) {
		return items.get(position).title;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mygroup_board_item, null);
			viewHoler = new ViewHolder(convertView);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		
		// A new listener is set on every bind. Because setChecked below runs after it, binding a
		// recycled row whose checked state differs fires the callback; it returns when the state
		// already matches map, so only a tap saves a row and moves selectedCount.
		viewHoler.cb_CategoryItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked == (map.get(position) == null ? false : map.get(position))) {
					return;
				}
				// Runs at most once, because the same branch clears isFirstSelected.
				if (isFirstSelected && flag == 0) {
					BoardGroupActivity activity = new BoardGroupActivity();
					activity.getDefaultCategoryName();
					isFirstSelected = false;
				}
				
				BoardCategotryItemDB boardCategotryItemDB = new BoardCategotryItemDB();
				boardCategotryItemDB.autoID = items.get(position).autoID;
				boardCategotryItemDB.content = items.get(position).title;
				// categoryId is stored as a string, so autoId 12 becomes "12".
				boardCategotryItemDB.categoryId = autoId + "";
				
				if (isChecked) {
					boardCategotryItemDB.state = "true";
					selectedCount++;
					contentMap.put(position, items.get(position).title);
				} else {
					boardCategotryItemDB.state = "false";
					selectedCount--;
					contentMap.remove(position);
				}
				
				// map must hold the new state before notifyDataSetChanged, so that the rebinds'
				// setChecked calls hit the early return instead of handling the change a second
				// time.
				map.put(position, isChecked);
				// Each tap writes one record, and an uncheck saves it with state "false".
				boardCategotryItemDB.save();
				notifyDataSetChanged();
			}
		});
		
		Boolean check = false;
		check = map.get(position) == null ? false : map.get(position);
		viewHoler.cb_CategoryItem.setChecked(check);
		if (check) {
			viewHoler.tv_CategoryItem.setTextColor(Color.parseColor("#1c96ec"));
		} else {
			viewHoler.tv_CategoryItem.setTextColor(Color.parseColor("#999999"));
		}
		
		viewHoler.tv_CategoryItem.setText(items.get(position).title);
		// A recycled row whose overlay is still visible from an earlier bind keeps the grey text,
		// even when intentID is 0.
		if(viewHoler.freezeView.getVisibility() == View.VISIBLE){
			viewHoler.tv_CategoryItem.setTextColor(Color.parseColor("#cccccc"));
		}
		
		// The freeze rules match RightAdapter's, minus the divider colours. selectedAll below skips
		// the frozen rows by the same entity titles.
		if(intentID != 0){
			for(Entity entity : entities){
				CategoryItemDB db = (CategoryItemDB)entity;
				itemList.put(db.content.trim(), db.content.trim());
			}
			for(Entity entity : entities){
				CategoryItemDB db = (CategoryItemDB)entity;
				if(db.content.trim().equals(items.get(position).title)){
					viewHoler.freezeView.setVisibility(View.VISIBLE);
					viewHoler.freezeView.getBackground().setAlpha(80);
					viewHoler.tv_CategoryItem.setTextColor(Color.parseColor("#cccccc"));
					viewHoler.cb_CategoryItem.setVisibility(View.INVISIBLE);
				}else{
					if(!itemList.containsValue(items.get(position).title)){
						viewHoler.cb_CategoryItem.setVisibility(View.VISIBLE);
						viewHoler.freezeView.setVisibility(View.INVISIBLE);
						viewHoler.freezeView.getBackground().setAlpha(100);
						viewHoler.tv_CategoryItem.setTextColor(Color.parseColor("#999999"));
					}
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Caches the text, the CheckBox and the overlay of mygroup_board_item for reuse across binds.
	 */
	class ViewHolder extends View {
		TextView tv_CategoryItem;
		CheckBox cb_CategoryItem;
		View freezeView;

		public ViewHolder(View view) {
			super(context);
			tv_CategoryItem = (TextView) view
					.findViewById(R.id.mygroup_board_item_textView);
			cb_CategoryItem = (CheckBox) view
					.findViewById(R.id.mygroup_shopping_box);
			freezeView = view.findViewById(R.id.meng_ban);
		}
	}
	
	/**
	 * Changes only the in-memory maps. Nothing is saved here: the rebinds' setChecked calls find
	 * the state already in map.
	 */
	private void selectedAll() {
		isAllSelected = !isAllSelected;
		int itemCount = getCount();
		for (int l = 0; l < itemCount; l++) {
			// itemList fills only in getView, so nothing is skipped before a row has been bound
			// with a nonzero intentID.
			if (intentID != 0 && itemList.containsValue(items.get(l).title)) {
				continue;
			}
			map.put(l, isAllSelected);
			if (isAllSelected) {
				contentMap.put(l, items.get(l).title);
			} else {
				contentMap.remove(l);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Counts the saved rows for board category autoId whose state is "true", the same query as in
	 * RightAdapter.
	 */
	public int getSelectCount() {
		int count = 0;
		ArrayList<Entity> entitys = AppContext.db_2.getCategoryItemsByBoardCategoryId(autoId);
		for (Entity entity : entitys) {
			if ("true".equals(((BoardCategotryItemDB) entity).state)) {
				count += 1;
			}
		}
		return count;
	}
	
	/**
	 * Compares with the untrimmed content and scans all entities even after a match.
	 */
	public boolean isStringEqualsToArrayList(String str, ArrayList<Entity> entities) {
		boolean isEqule = false;
		for (Entity entity : entities) {
			CategoryItemDB categoryItemDB = (CategoryItemDB) entity;
			if (str.equals(categoryItemDB.content)) {
				isEqule = true;
			}
		}
		return isEqule;
	}
}
