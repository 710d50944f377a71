/*
 * Row of table CategoryDB; new rows start with hasSelectCount set to "0".
 */
package db;

public class CategoryDB extends Entity{

	public String categoryName;
	public String state;
	public String hasSelectCount= "0";
	
}
