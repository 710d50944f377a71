/*
 * Strips single quotes from a name box as the user types, by replacing the whole text whenever the
 * changed text still holds one.
 */
package tool;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 
 * <b>描述：</b>清单名称输入框：去掉输入的单引号<br>
 */
public class MyCategoryNameTextWatcher implements TextWatcher {

	private EditText editText;

	public MyCategoryNameTextWatcher(EditText editText) {
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (SingleQuotationTrim.isHaveSingleQutotation(s.toString())) {
			String text = SingleQuotationTrim.replaceAllQutotation(s.toString());
			// setText calls this watcher again, and the cursor is then put at the end, wherever
			// the edit was made.
			editText.setText(text);
			editText.setSelection(text.length());
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
