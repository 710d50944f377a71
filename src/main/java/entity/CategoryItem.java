/*
 * Sub-option of a category that converts to and from its CategoryItemDB row, where the title is
 * kept in the content column.
 */
package entity;

import db.CategoryItemDB;

/**
 * <b>描述：</b>代表一个类别的子选项<br>
 */
public class CategoryItem {
	public int autoID;
	public String categoryId;
	public String title;
	public String state;

	public CategoryItem() {
	}

	public CategoryItem(CategoryItemDB categoryItemDB) {
		autoID = categoryItemDB.autoID;
		categoryId = categoryItemDB.categoryId;
		title = categoryItemDB.content;
	}

	/**
	 * Copies autoID as well, so the row keeps the item's id.
	 */
	public CategoryItemDB toDB() {
		CategoryItemDB categoryItemDB = new CategoryItemDB();
		categoryItemDB.categoryId = categoryId;
		categoryItemDB.content = title;
		categoryItemDB.autoID = autoID;

		return categoryItemDB;
	}
}
