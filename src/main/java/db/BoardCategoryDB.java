/*
 * Row of table BoardCategoryDB, holding a category name and a state.
 */
package db;

public class BoardCategoryDB extends Entity{

	public String categoryName;
	public String state;
}
