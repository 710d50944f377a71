/*
 * Detects and strips percent and underscore characters, and null input gives false or null.
 */
package tool;

public class StringFilter {

	private StringFilter() {
	}

	public static boolean containsSpecialCharacter(String content) {
		if (content == null) {
			return false;
		}
		if (content.contains("%")) {
			return true;
		} else if (content.contains("_")) {
			return true;
		} else {
			return false;
		}

	}

	public static String replaceAllSpecialCharcater(String content) {
		if (content == null) {
			return null;
		}
		// "%" is literal in a regex, so both calls remove every occurrence, and "a_%b" becomes ab.
		content = content.replaceAll("%", "");
		content = content.replace("_", "");
		return content;
	}

}
