/*
 * Static helpers that move category data between the shared AppContext.db_2 database and the
 * entity objects the rest of the app uses. Read methods fetch parent rows, then fetch each
 * parent's child rows by the parent's autoID, and copy the fields into Category/CategoryItem or
 * BoardCategory/BoardCategoryItem lists. Write methods put the text "true" or "false" into the
 * state of a category and of each of its items, saving each row separately. Every method goes
 * through AppContext.db_2, which AppContext.init opens; nothing here opens it.
 */
package app;

import android.app.ProgressDialog;

import db.BoardCategoryDB;
import db.BoardCategotryItemDB;
import db.CategoryDB;
import db.CategoryItemDB;
import db.Entity;

import entity.BoardCategory;
import entity.BoardCategoryItem;
import entity.Category;
import entity.CategoryItem;

import java.util.ArrayList;

public class App {

	/**
	 * Builds the board list with one BoardCategory per BoardCategoryDB row, each holding that
	 * row's items. On both levels title comes from categoryName or content, and state and autoID
	 * are copied as they are. With no board rows the result is an empty list.
	 */
	public static ArrayList<BoardCategory> getData() {
		ArrayList<BoardCategory> boardCategorys = new ArrayList<BoardCategory>();

		boardCategorys.clear();

		ArrayList<Entity> entitys = AppContext.db_2.getAllBoardCategory();
		for (Entity entity : entitys) {
			BoardCategoryDB boardCategoryDb = (BoardCategoryDB) entity;
			// Items are looked up by the parent's autoID, so this runs one query per board
			// category.
			ArrayList<Entity> entitys1 = AppContext.db_2
					.getCategoryItemsByBoardCategoryId(boardCategoryDb.autoID);
			ArrayList<BoardCategoryItem> boardCategoryItems = new ArrayList<BoardCategoryItem>();
			for (Entity entity1 : entitys1) {
				BoardCategotryItemDB boardCategotryItemDB = (BoardCategotryItemDB) entity1;
				BoardCategoryItem boardCategoryItem = new BoardCategoryItem();
				boardCategoryItem.title = boardCategotryItemDB.content;
				boardCategoryItem.state = boardCategotryItemDB.state;
				boardCategoryItem.autoID = boardCategotryItemDB.autoID;
				boardCategoryItems.add(boardCategoryItem);
			}
			BoardCategory boardCategory = new BoardCategory();
			boardCategory.title = boardCategoryDb.categoryName;
			boardCategory.state = boardCategoryDb.state;
			boardCategory.autoID = boardCategoryDb.autoID;
			boardCategory.categoryItems = boardCategoryItems;
			boardCategorys.add(boardCategory);
		}
		return boardCategorys;
	}

	/**
	 * Sets every board category and each of its items to "false" on a new thread and returns at
	 * once, so a caller cannot tell from this call when the saves have finished. Each parent is
	 * saved before its items are fetched and saved.
	 */
	public static void setBoardCategoryStateFalse() {
		new Thread() {
			@Override
			public void run() {
				ArrayList<Entity> categories = AppContext.db_2
						.getAllBoardCategory();
				for (Entity entity : categories) {
					BoardCategoryDB boardCategoryDB = (BoardCategoryDB) entity;
					boardCategoryDB.state = "false";
					boardCategoryDB.save();
					ArrayList<Entity> entitys = AppContext.db_2
							.getCategoryItemsByBoardCategoryId(boardCategoryDB.autoID);
					for (Entity entity1 : entitys) {
						BoardCategotryItemDB boardCategotryItemDB = (BoardCategotryItemDB) entity1;
						boardCategotryItemDB.state = "false";
						boardCategotryItemDB.save();
					}
				}
			}
		}.start();
	}

	/**
	 * Returns a new list with data's elements in reverse order, for example [A, B, C] gives [C, B,
	 * A]. The method only reads data with get, so data keeps its order, and an empty list gives an
	 * empty list.
	 */
	public static ArrayList<Category> sortCategory(ArrayList<Category> data) {
		ArrayList<Category> categories = new ArrayList<Category>();
		for (int i = data.size() - 1; i >= 0; i--) {
			categories.add(data.get(i));
		}
		return categories;
	}

	/**
	 * Same reversal for items: [x, y] comes back as [y, x] in a new list, and the input is only
	 * read.
	 */
	public static ArrayList<CategoryItem> sortCategoryItems(
			ArrayList<CategoryItem> categoryItemsList) {
		ArrayList<CategoryItem> dataItems = new ArrayList<CategoryItem>();
		dataItems.clear();
		for (int i = categoryItemsList.size() - 1; i >= 0; i--) {
			dataItems.add(categoryItemsList.get(i));
		}
		return dataItems;
	}

	/**
	 * Loads every category with its items. Each item copies only its title from content, so its
	 * state, autoID and categoryId are not filled in here. The category copies autoID, state and
	 * name.
	 */
	public static ArrayList<Category> getMyData() {
		ArrayList<Category> categories = new ArrayList<Category>();

		categories.clear();
		ArrayList<Entity> entitys = AppContext.db_2.getAllCategory();
		for (Entity entity : entitys) {
			CategoryDB categoryDB = (CategoryDB) entity;
			ArrayList<CategoryItem> categoryItemsList = new ArrayList<CategoryItem>();
			ArrayList<Entity> entitys1 = AppContext.db_2
					.getCategoryItemsByCategoryId(categoryDB.autoID);
			for (Entity entity1 : entitys1) {
				CategoryItemDB categoryItemDB = (CategoryItemDB) entity1;
				CategoryItem categoryItem = new CategoryItem();
				categoryItem.title = categoryItemDB.content;
				categoryItemsList.add(categoryItem);
			}
			Category category = new Category();
			category.title = categoryDB.categoryName;
			category.autoID = categoryDB.autoID;
			category.state = categoryDB.state;
			category.categoryItems = categoryItemsList;
			categories.add(category);
		}
		return categories;
	}

	/**
	 * Finds items whose text matches str through getCategotyItemByKey and keeps only those in the
	 * given category. Unlike the other loaders, it copies state, categoryId, title and autoID into
	 * each kept item.
	 */
	public static ArrayList<CategoryItem> getSearchData2(String str,
			int categoryId) {
		ArrayList<CategoryItem> categoryItemsList = new ArrayList<CategoryItem>();
		ArrayList<Entity> categoryItems = AppContext.db_2
				.getCategotyItemByKey(str);
		for (Entity entity1 : categoryItems) {
			CategoryItemDB categoryItemDB = (CategoryItemDB) entity1;
			// categoryId is turned into its decimal text before the compare, so 12 matches only an
			// item whose categoryId equals "12".
			if (("" + categoryId).equals(categoryItemDB.categoryId)) {
				CategoryItem categoryItem = new CategoryItem();
				categoryItem.state = categoryItemDB.state;
				categoryItem.categoryId = categoryItemDB.categoryId;
				categoryItem.title = categoryItemDB.content;
				categoryItem.autoID = categoryItemDB.autoID;
				categoryItemsList.add(categoryItem);
			}
		}
		return categoryItemsList;

	}

	/**
	 * Works like getMyData, except that the categories come from getCategoryByKey(str). Items
	 * again carry only their title.
	 */
	public static ArrayList<Category> getSearchData(String str) {
		ArrayList<Category> categories = new ArrayList<Category>();
		ArrayList<Entity> entitys = AppContext.db_2
				.getCategoryByKey(str);
		for (Entity entity : entitys) {
			CategoryDB categoryDB = (CategoryDB) entity;
			ArrayList<CategoryItem> categoryItemsList = new ArrayList<CategoryItem>();
			ArrayList<Entity> entitys1 = AppContext.db_2
					.getCategoryItemsByCategoryId(categoryDB.autoID);
			for (Entity entity1 : entitys1) {
				CategoryItemDB categoryItemDB = (CategoryItemDB) entity1;
				CategoryItem categoryItem = new CategoryItem();
				categoryItem.title = categoryItemDB.content;
				categoryItemsList.add(categoryItem);
			}
			Category category = new Category();
			category.autoID = categoryDB.autoID;
			category.state = categoryDB.state;
			category.title = categoryDB.categoryName;
			category.categoryItems = categoryItemsList;
			categories.add(category);
		}
		return categories;
	}

	/**
	 * position indexes data, and ArrayList.get throws if it is outside 0..size-1. The entry's
	 * items are fetched first. Then a new CategoryDB carrying the entry's autoID and title is
	 * saved with state "false", and each item is set to "false" and saved.
	 */
	public static void setCategoryItemsFalse(ArrayList<Category> data,
			int position) {
		CategoryDB categoryDB = new CategoryDB();
		ArrayList<Entity> entitys = AppContext.db_2
				.getCategoryItemsByCategoryId(data.get(position).autoID);
		categoryDB.autoID = data.get(position).autoID;
		categoryDB.categoryName = data.get(position).title;
		categoryDB.state = "false";
		categoryDB.save();
		for (Entity entity1 : entitys) {
			CategoryItemDB categoryItemDB = (CategoryItemDB) entity1;
			categoryItemDB.state = "false";
			categoryItemDB.save();
		}
	}

	/**
	 * Does the same writes as the two-argument version, and also moves the dialog's progress once
	 * per item, before that item is saved.
	 */
	public static void setCategoryItemsFalse(ArrayList<Category> data,
			int position, final ProgressDialog dialog) {
		CategoryDB categoryDB = new CategoryDB();
		ArrayList<Entity> entitys = AppContext.db_2
				.getCategoryItemsByCategoryId(data.get(position).autoID);
		categoryDB.autoID = data.get(position).autoID;
		categoryDB.categoryName = data.get(position).title;
		categoryDB.state = "false";
		categoryDB.save();
		// Progress starts at 1, so with 4 items it is set to 1, 2, 3, 4. The category save itself
		// does not change progress, and the dialog's maximum is not set here.
		int i = 1;
		for (Entity entity1 : entitys) {
			CategoryItemDB categoryItemDB = (CategoryItemDB) entity1;
			dialog.setProgress(i++);
			categoryItemDB.state = "false";
			categoryItemDB.save();
		}
	}

	/**
	 * Mirrors setCategoryItemsFalse with "true": it fetches the entry's items, saves a new
	 * CategoryDB built from the entry's autoID and title with state "true", then sets each item to
	 * "true".
	 */
	public static void setCategoryItemsTrue(ArrayList<Category> data,
			int position) {
		CategoryDB categoryDB = new CategoryDB();
		ArrayList<Entity> entitys = AppContext.db_2
				.getCategoryItemsByCategoryId(data.get(position).autoID);
		categoryDB.autoID = data.get(position).autoID;
		categoryDB.categoryName = data.get(position).title;
		categoryDB.state = "true";
		categoryDB.save();
		for (Entity entity : entitys) {
			CategoryItemDB categoryItemDB = (CategoryItemDB) entity;
			categoryItemDB.state = "true";
			categoryItemDB.save();
		}
	}

	/**
	 * The "true" counterpart of the dialog version. Progress reads 1..n over n items and is set
	 * just before each save.
	 */
	public static void setCategoryItemsTrue(ArrayList<Category> data,
			int position, final ProgressDialog dialog) {
		CategoryDB categoryDB = new CategoryDB();
		ArrayList<Entity> entitys = AppContext.db_2
				.getCategoryItemsByCategoryId(data.get(position).autoID);
		categoryDB.autoID = data.get(position).autoID;
		categoryDB.categoryName = data.get(position).title;
		categoryDB.state = "true";
		categoryDB.save();
		int i = 1;
		for (Entity entity : entitys) {
			CategoryItemDB categoryItemDB = (CategoryItemDB) entity;
			dialog.setProgress(i++);
			categoryItemDB.state = "true";
			categoryItemDB.save();
		}
	}

	/**
	 * Runs on the calling thread. It sets every category to "true", then that category's items,
	 * issuing one save per row.
	 */
	public static void setAllTrue() {
		ArrayList<Entity> categories = AppContext.db_2.getAllCategory();
		for (Entity entity : categories) {
			CategoryDB categoryDB = (CategoryDB) entity;
			categoryDB.state = "true";
			categoryDB.save();
			ArrayList<Entity> entitys = AppContext.db_2
					.getCategoryItemsByCategoryId(categoryDB.autoID);
			for (Entity entity1 : entitys) {
				CategoryItemDB categoryItemDB = (CategoryItemDB) entity1;
				categoryItemDB.state = "true";
				categoryItemDB.save();
			}
		}
	}

	/**
	 * Does the same walk as setAllTrue but writes "false" to each category and each item.
	 */
	public static void setAllFalse() {
		ArrayList<Entity> categories = AppContext.db_2.getAllCategory();
		for (Entity entity : categories) {
			CategoryDB categoryDB = (CategoryDB) entity;
			categoryDB.state = "false";
			categoryDB.save();
			ArrayList<Entity> entitys = AppContext.db_2
					.getCategoryItemsByCategoryId(categoryDB.autoID);
			for (Entity entity1 : entitys) {
				CategoryItemDB categoryItemDB = (CategoryItemDB) entity1;
				categoryItemDB.state = "false";
				categoryItemDB.save();
			}
		}
	}

	/**
	 * Counts categories whose state is exactly "true". A null state, "false" or any other text is
	 * not counted, and items are never looked at. With none selected it returns 0.
	 */
	public static int getSelectCount() {
		int count = 0;
		ArrayList<Entity> categories = AppContext.db_2.getAllCategory();
		for (Entity entity : categories) {
			CategoryDB categoryDB = (CategoryDB) entity;
			if ("true".equals(categoryDB.state)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Loads the categories that getAllCategoryByKey(str) returns, each with its items. As in
	 * getMyData, each item carries only its title.
	 */
	public static ArrayList<Category> getAllCategoryByCondition(String str) {
		ArrayList<Category> categories = new ArrayList<Category>();
		ArrayList<Entity> categoryDBs = AppContext.db_2
				.getAllCategoryByKey(str);
		for (Entity entity : categoryDBs) {
			CategoryDB categoryDB = (CategoryDB) entity;
			ArrayList<CategoryItem> categoryItemsList = new ArrayList<CategoryItem>();
			ArrayList<Entity> entitys = AppContext.db_2
					.getCategoryItemsByCategoryId(categoryDB.autoID);
			for (Entity entity2 : entitys) {
				CategoryItemDB categoryItemDB = (CategoryItemDB) entity2;
				CategoryItem categoryItem = new CategoryItem();
				categoryItem.title = categoryItemDB.content;
				categoryItemsList.add(categoryItem);
			}
			Category category = new Category();
			category.autoID = categoryDB.autoID;
			category.state = categoryDB.state;
			category.title = categoryDB.categoryName;
			category.categoryItems = categoryItemsList;
			categories.add(category);
		}
		return categories;
	}
}
