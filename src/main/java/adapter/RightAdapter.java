/*
 * Shows board category items as tappable rows and tracks which positions are selected. map holds
 * the selected flag per position and contentMap the title of each selected position; outside code
 * can pass both in or read them through public fields. When intentID is nonzero, getView draws a
 * row as frozen if its title equals a trimmed entity content, and itemSelectChange and selectedAll
 * skip titles found in map_freeze. initView wires the select-all button of the hosting
 * BoardGroupActivity. getSelectCount reads saved state from the database, not these maps.
 */
package adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.AppContext;

import com.zenririo.BoardGroupActivity;
import com.umeng.analytics.MobclickAgent;
import com.youdao.checklist.R;

import db.BoardCategotryItemDB;
import db.CategoryItemDB;
import db.Entity;

import entity.BoardCategoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays") public class RightAdapter extends BaseAdapter{

	private Button btn_selectAll;
	/**
	 * Whether the last select-all action selected rows; it also picks the button label at
	 * construction.
	 */
	public boolean isAllSelected = false;
	
	/**
	 * Maps a position to its selected flag; every reader treats a missing key as not selected.
	 */
	public Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();
	public Map<Integer, String> contentMap = new HashMap<Integer, String>();
	/**
	 * Holds the trimmed entity contents as both keys and values; getView fills it and nothing
	 * clears it.
	 */
	private Map<String, String> itemList = new HashMap<String, String>();
	private Context context;
	private ArrayList<BoardCategoryItem> items;
	public Map<Integer, String> map_freeze = new HashMap<Integer, String>();
	
	private ArrayList<Entity> entities;
	private int autoId;
	private int intentID;
	
	public RightAdapter(Context context, ArrayList<BoardCategoryItem> items, int autoId,
			int intentID,ArrayList<Entity> entities, Map<Integer, Boolean> map_in, Map<Integer, String> content,boolean selected) {
		this.context = context;
		this.items = items;
		this.autoId = autoId;
		this.intentID = intentID;
		this.entities = entities;
		this.isAllSelected = selected;
		if(map_in!=null){
			this.map = map_in;
		}else{
			// Without a supplied map, each position present at construction starts unselected.
			for (int i = 0; i < items.size(); i++) {
				this.map.put(i, false);
			}
		}
		
		// map_freeze is filled only when content is given. In that case the entity contents take
		// keys 0..n-1, and content.get(i) follows them at keys n and up. Without content,
		// map_freeze stays empty.
		if(content!=null){
			this.contentMap = content;
			map_freeze = new HashMap<Integer, String>();
			for (int i = 0; i < entities.size(); i++ ) {
				Entity entity = entities.get(i);
				CategoryItemDB db = (CategoryItemDB) entity;
				map_freeze.put(i, db.content.trim());
			}
			for (int i = 0; i < content.size(); i++ ) {
				map_freeze.put(entities.size() + i, content.get(i));
			}
		}
		initView();
	}

	public void initView() {
		// Casts the context to BoardGroupActivity, so any other Context throws ClassCastException
		// here.
		btn_selectAll = (Button) ((BoardGroupActivity)context).findViewById(R.id.mygroup_board_list_selectAll);
		if (isAllSelected) {
			btn_selectAll.setText(R.string.text_cancle_all);
		} else {
			btn_selectAll.setText(R.string.text_select_all);
		}
		
		btn_selectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(context, "SELECT_ALL");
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoler = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.mygroup_board_item, null);
			viewHoler = new ViewHolder(convertView);
			convertView.setTag(viewHoler);
		} else {
			viewHoler = (ViewHolder) convertView.getTag();
		}
		
		Boolean check = false;
		// The null check covers positions missing from a supplied map.
		check = map.get(position) == null ? false : map.get(position);
		if (check) {
			viewHoler.tv_CategoryItem.setTextColor(Color.parseColor("#666666"));
			viewHoler.dividerListView.setBackgroundColor(Color.parseColor("#a3bfd3"));
			viewHoler.bord_right.setBackgroundResource(R.drawable.click_item_2);
			viewHoler.cb_CategoryItem.setBackgroundResource(R.drawable.check_true);
		} else {
			viewHoler.tv_CategoryItem.setTextColor(Color.parseColor("#999999"));
			viewHoler.dividerListView.setBackgroundColor(Color.parseColor("#d9d9d9"));
			viewHoler.bord_right.setBackgroundResource(R.drawable.click_item_1);
			viewHoler.cb_CategoryItem.setBackgroundResource(R.drawable.check_false);
		}
		
		viewHoler.tv_CategoryItem.setText(items.get(position).title);
		// Frozen rows override the colours just set. Worked example with entity contents "A" and
		// "B": row "A" matches on the first pass and is frozen; on the "B" pass itemList already
		// holds "A", so the restore branch is skipped and the row stays frozen. Row "C" matches
		// neither and is absent from itemList, so it gets a visible checkbox and its normal
		// colours back, which undoes a frozen look left on a recycled view.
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
					viewHoler.dividerListView.setBackgroundColor(Color.parseColor("#cccccc"));
					viewHoler.cb_CategoryItem.setVisibility(View.INVISIBLE);
				}else{
					if(!itemList.containsValue(items.get(position).title)){
						viewHoler.cb_CategoryItem.setVisibility(View.VISIBLE);
						viewHoler.freezeView.setVisibility(View.INVISIBLE);
						viewHoler.freezeView.getBackground().setAlpha(100);
						viewHoler.tv_CategoryItem.setTextColor(Color.parseColor(check ? "#666666" : "#999999"));
						viewHoler.dividerListView.setBackgroundColor(Color.parseColor(check ? "#a3bfd3" : "#d9d9d9"));
					}
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Caches the five child views of mygroup_board_item so a rebind needs no findViewById calls.
	 */
	class ViewHolder extends View {
		TextView tv_CategoryItem;
		TextView cb_CategoryItem;
		View freezeView;
		View dividerListView;
		View bord_right;
		
		public ViewHolder(View view) {
			super(context);
			tv_CategoryItem = (TextView) view
					.findViewById(R.id.mygroup_board_item_textView);
			cb_CategoryItem = (TextView) view
					.findViewById(R.id.mygroup_shopping_box);
			freezeView = view.findViewById(R.id.meng_ban);
			dividerListView = view.findViewById(R.id.divider_ListView);
			bord_right = view.findViewById(R.id.bord_right);
		}
	}
	
	/**
	 * Toggles one row. It first scans map_freeze keys 0..size-1, which fits the contiguous keys
	 * the constructor writes; on a match it returns without changing anything or refreshing.
	 */
	public void itemSelectChange(int position){
		boolean isSelect = (map.get(position) == null ? false : map.get(position));
		for(int i = 0; i<map_freeze.size(); i++){
			if(items.get(position).title.equals(map_freeze.get(i))){
				return ;
			}
		}
		if (isSelect) {
			map.put(position, false);
			contentMap.remove(position);
		} else {
			map.put(position, true);
			contentMap.put(position, items.get(position).title);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Flips isAllSelected, then gives that value to every row whose title is not in map_freeze and
	 * adds or removes the title in contentMap. The label is set inside the loop, so if every row
	 * is frozen the flag flips but the label stays.
	 */
	private void selectedAll() {
		isAllSelected = !isAllSelected;
		int itemCount = getCount();
		for (int l = 0; l < itemCount; l++) {
			boolean check = true;
			for(int i = 0; i<map_freeze.size(); i++){
				if(items.get(l).title.equals(map_freeze.get(i))){
					check = false;
					break;
				}
			}
			if(check){
				map.put(l, isAllSelected);
				if (isAllSelected) {
					contentMap.put(l, items.get(l).title);
					btn_selectAll.setText(R.string.text_cancle_all);
				} else {
					contentMap.remove(l);
					btn_selectAll.setText(R.string.text_select_all);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Counts the saved rows for board category autoId whose state is the string "true"; map is not
	 * consulted.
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
	 * Compares with the untrimmed content and keeps scanning after a match; an entity that is not
	 * a CategoryItemDB throws ClassCastException.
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
