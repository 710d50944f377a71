/*
 * Plain data holder for a board category with its id, title, state and item list.
 */
package entity;

import java.util.ArrayList;

public class BoardCategory {
	public int autoID;
	public String title;
	public String state;
	public ArrayList<BoardCategoryItem> categoryItems;
}
