/*
 * Saves a new category row with the given name and state "false", then returns the autoID of the
 * last category in App.getMyData(), which is the new one only if that list ends with it.
 */
package tool;

import app.App;

import db.CategoryDB;

import entity.Category;

import java.util.ArrayList;

/**
 * 
 * <b>描述：</b>我的待办功能<br>
 */
public class MyListTool {

	/**
	 * 按名称保存一个类别到数据库，返回列表中最后一个类别的autoID
	 * 
	 * @param categoryName
	 * @return
	 */
	public static int saveCategoryByName(String categoryName) {
		// 更新CategoryDB数据库表
		CategoryDB category = new CategoryDB();
		category.categoryName = categoryName;
		category.state = "false";
		category.save();

		ArrayList<Category> categories = App.getMyData();
		return categories.get(categories.size() - 1).autoID;
	}

}
