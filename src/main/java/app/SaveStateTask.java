/*
 * Task that runs App.setCategoryItemsTrue or App.setCategoryItemsFalse for one position, chosen by
 * isSelected.
 */
package app;

import entity.Category;

import java.util.ArrayList;

public class SaveStateTask extends BackgroundTask {

	public ArrayList<Category> categories;
	public boolean isSelected;

	public int position;
	@Override
	public String description() {
		// Prints isSelected as 1 or 0, because %d rejects a boolean.
		return String.format("position: %d, isSelected: %d", position, isSelected ? 1 : 0);
	}

	@Override
	public void execute() {
		if (isSelected) {
			App.setCategoryItemsTrue(categories, position);
		} else {
			App.setCategoryItemsFalse(categories, position);
		}
	}
}
