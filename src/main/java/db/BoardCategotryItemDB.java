/*
 * Row of table BoardCategotryItemDB; categoryId links it to a board category's autoID.
 */
package db;

public class BoardCategotryItemDB extends Entity{

	public String categoryId;
	public String content;
	public String state;
}
