/*
 * Plain data holder for one item, linked to its category by categoryId.
 */
package entity;

public class BoardCategoryItem {
	public int autoID;
	public String categoryId;// 该item所属类别的Id
	public String title; // 该item的标题
	public String state;
}
