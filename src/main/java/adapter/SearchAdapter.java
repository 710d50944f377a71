/*
 * Backs a list of search results with one row per Category, showing its title and how many items
 * it holds. getView reuses a recycled row when it is given one and fills both text views from the
 * Category at that position.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.youdao.checklist.R;

import entity.Category;

import java.util.ArrayList;

/**
 * 
 * <b>描述：</b>搜索结果：清单名称和清单项个数<br>
 */
public class SearchAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<Category> items;

	public SearchAdapter(Context context, ArrayList<Category> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.search_item, parent, false);
		}
		Category category = items.get(position);
		((TextView) convertView.findViewById(R.id.search_textView)).setText(category.title);
		// A Category with null categoryItems shows 0; the count goes through "" + count because
		// setText(int) would read the number as a string resource id.
		int count = category.categoryItems == null ? 0 : category.categoryItems.size();
		((TextView) convertView.findViewById(R.id.search_group_count)).setText("" + count);
		return convertView;
	}
}
