/*
 * Plain data holder for a category with its selected-item count, state flag and sub-items.
 */
package entity;

import java.util.ArrayList;

/**
 * 
 * <b>描述：</b>代表一个类别<br>
 */
public class Category {
	public int autoID;
	public String title;
	public int hasSelectCount;
	public String state;// false代表未处理，true代表已处理
	public ArrayList<CategoryItem> categoryItems;
}
