/*
 * Row of table CategoryItemDB, linked to a CategoryDB row through categoryId.
 */
package db;

public class CategoryItemDB extends Entity{

	public String categoryId;
	public String content;
	public String state; // noselect：0   select：1
}
