/*
 * Feeds a list with the titles of board categories and paints one row, the one at mPosition, with
 * the selected background and white text. The constructors keep the given list, or fall back to
 * App.getData() when it is null or empty. getView reuses rows: it resets a reused row to the
 * default selector and blue text, then applies the highlight and records that position in
 * historyPosition. setmPosition changes only the field, so the highlight moves on the next rebind,
 * such as after notifyDataSetChanged.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.App;

import com.youdao.checklist.R;

import entity.BoardCategory;

import java.util.ArrayList;

public class LeftAdapter extends BaseAdapter{

	private Context context;
	private ArrayList<BoardCategory> items;
	/**
	 * Position to highlight; a value outside 0..getCount()-1 highlights no row.
	 */
	private int mPosition;
	public void setmPosition(int mPosition) {
		this.mPosition = mPosition;
	}

	/**
	 * Returns the last position getView highlighted; it keeps its default 0 until the row at
	 * mPosition has been bound.
	 */
	public int getHistoryPosition() {
		return historyPosition;
	}

	private int historyPosition;

	
	public LeftAdapter(Context context,ArrayList<BoardCategory> boardCategorys ,int position) {
		this.context = context;
		if(null!=boardCategorys&&boardCategorys.size()>0){
			this.items = boardCategorys;
		}else{
			this.items = App.getData();
		}
		
		mPosition = position;
		
	}
	
	/**
	 * Same as the other constructor, with the arguments in a different order.
	 */
	public LeftAdapter(Context context ,int position,ArrayList<BoardCategory> boardCategorys ) {
		this.context = context;
		if(null!=boardCategorys&&boardCategorys.size()>0){
			this.items = boardCategorys;
		}else{
			this.items = App.getData();
		}
		
		
		mPosition = position;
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
		
		ViewHolder holder = null; 
		// A recycled row may still show the highlight from another position, so its background and
		// text colour are reset before it is rebound.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
			holder.ll_left_item.setBackgroundResource(R.drawable.left_mobanku_selector);
			holder.mygroup_left_item.setTextColor(0XFF1c96ec);
		}else{
			holder = new ViewHolder();
			// Only new rows get the holder tag; recycled rows already carry it.
			convertView = LayoutInflater.from(context).inflate(R.layout.mygroup_board_left_item, null); 
			holder.mygroup_left_item = (TextView) convertView
					.findViewById(R.id.mygroup_left_item); 
			holder.ll_left_item = (RelativeLayout) convertView.findViewById(R.id.ll_left_item);
			convertView.setTag(holder);
		}
		
		holder.mygroup_left_item.setText(items.get(position).title);
		if(position==mPosition){
			historyPosition = position;
			// The tags carry the position as a suffix: row 3 gets "sex_lady3" and
			// "sex_lady_group3".
			holder.ll_left_item.setTag("sex_lady"+position);
			holder.ll_left_item.setBackgroundResource(R.drawable.left_moban);
			holder.mygroup_left_item.setTag("sex_lady_group"+position);
			holder.mygroup_left_item.setTextColor(Color.parseColor("#ffffff"));
		}
		return convertView;
	}

	private static class ViewHolder {
		RelativeLayout ll_left_item;
		TextView mygroup_left_item;
	}
	
	/**
	 * Alternative bind that sets historyPosition for every row bound, not only the highlighted
	 * one, and tags the row layout with the Integer position; a reused row keeps the colours it
	 * already had.
	 */
	public View getView1(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null; 
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		}else{
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.mygroup_board_left_item, null); 
			holder.mygroup_left_item = (TextView) convertView
					.findViewById(R.id.mygroup_left_item); 
			holder.ll_left_item = (RelativeLayout) convertView.findViewById(R.id.ll_left_item);
		}
		convertView.setTag(holder);
		historyPosition = position;
		holder.ll_left_item.setTag(position);
		holder.mygroup_left_item.setText(items.get(position).title);
		if(position==mPosition){
			holder.ll_left_item.setBackgroundResource(R.drawable.left_moban);
			holder.mygroup_left_item.setTextColor(Color.parseColor("#ffffff"));
		}
		return convertView;
	}

	/**
	 * Inflates a fresh row on every call, so there are no earlier styles to reset.
	 */
	public View getView2(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context); 
		View view = inflater.inflate(R.layout.mygroup_board_left_item, null); 
		TextView mygroup_left_item = (TextView) view
				.findViewById(R.id.mygroup_left_item); //模板内容
		mygroup_left_item.setText(items.get(position).title);
		if(position==mPosition){
			view.findViewById(R.id.ll_left_item).setBackgroundResource(R.drawable.left_moban);
			mygroup_left_item.setTextColor(Color.parseColor("#ffffff"));
		}
		return view;
	}
}
