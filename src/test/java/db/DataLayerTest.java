/*
 * Checks the data layer end to end on the database that AppContext.init opens before each test
 * (db_2). newList stores a list and its items, and App builds Category views of them for listing,
 * searching and marking done.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.App;
import app.AppContext;

import entity.Category;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data layer as the app uses it: AppContext.init, Entity.save, Database and App. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	@Before
	public void open() {
		AppContext.init(RuntimeEnvironment.getApplication());
	}

	/**
	 * The saved object's autoID is not read. Instead, the list is reloaded as the last row of
	 * getAllCategory, which must be the newest, and its autoID becomes each item's categoryId as
	 * text.
	 */
	public static CategoryDB newList(String name, String... items) {
		CategoryDB list = new CategoryDB();
		list.categoryName = name;
		list.state = "false";
		list.save();
		ArrayList<Entity> all = AppContext.db_2.getAllCategory();
		list = (CategoryDB) all.get(all.size() - 1);
		for (String content : items) {
			CategoryItemDB item = new CategoryItemDB();
			item.categoryId = list.autoID + "";
			item.content = content;
			item.state = "false";
			item.save();
		}
		return list;
	}

	@Test
	public void saveInsertsNewEntityAndUpdatesStoredOne() {
		CategoryDB list = newList("旅行");
		list.categoryName = "出差";
		// An entity that already has an autoID is updated in place: one row, same autoID.
		list.save();
		ArrayList<Entity> all = AppContext.db_2.getAllCategory();
		assertEquals(1, all.size());
		assertEquals("出差", ((CategoryDB) all.get(0)).categoryName);
		assertEquals(list.autoID, all.get(0).autoID);
	}

	@Test
	public void listsComeWithTheirItemsAndAreFoundByNameOrItem() {
		newList("周末", "牛奶", "面包");
		newList("Tom's list", "伞");
		ArrayList<Category> lists = App.getMyData();
		assertEquals(2, lists.size());
		assertEquals("周末", lists.get(0).title);
		assertEquals("面包", lists.get(0).categoryItems.get(1).title);

		// Matches list titles as well as item contents.
		assertEquals("周末", App.getAllCategoryByCondition("周").get(0).title);
		assertEquals("周末", App.getAllCategoryByCondition("牛奶").get(0).title);
		// A quote in the condition still finds exactly the one list.
		assertEquals(1, App.getAllCategoryByCondition("'s").size());
		assertEquals("Tom's list", App.getAllCategoryByCondition("'s").get(0).title);
		assertTrue(App.getAllCategoryByCondition("咖啡").isEmpty());
	}

	@Test
	public void setCategoryItemsTrueMarksListAndAllItems() {
		CategoryDB list = newList("搬家", "纸箱", "胶带");
		App.setCategoryItemsTrue(App.getMyData(), 0);
		// States are stored as the text true or false.
		assertEquals("true", ((CategoryDB) AppContext.db_2.getCategoryByAutoId(list.autoID)).state);
		assertEquals("true", App.getMyData().get(0).state);
		for (Entity item : AppContext.db_2.getCategoryItemsByCategoryId(list.autoID)) {
			assertEquals("true", ((CategoryItemDB) item).state);
		}
	}
}
