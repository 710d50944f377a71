/*
 * Strips or detects single quotes in text: trimQuotation removes at most one quote from each end,
 * the is-checks report a quote at the start, at the end or anywhere, and replaceAllQutotation
 * deletes every quote.
 */
package tool;

/**
 * 
 * <b>描述：</b>去掉首尾的单引号，判断内容中是否有单引号 '甜甜的东北'， 变为 甜甜的东北 <br>
 */
public class SingleQuotationTrim {

	private static String trimBeforeQuotation(String trimConent) {
		if (trimConent.length() > 0 && trimConent.charAt(0) == '\'') {
			return trimConent.substring(1);
		} else {
			return trimConent;
		}
	}

	/**
	 * 
	 * <b>描述：</b>截去尾部单引号<br>
	 * 
	 * @param trimConent
	 * @return String
	 */
	private static String trimAfterQuotation(String trimConent) {
		if (trimConent.length() > 0 && trimConent.charAt(trimConent.length() - 1) == '\'') {
			return trimConent.substring(0, trimConent.length() - 1);
		} else {
			return trimConent;
		}

	}

	/**
	 * 
	 * <b>描述：</b>如果trimConent有前单引号就去掉，有后单引号就去掉<br>
	 * 
	 * @param trimConent
	 * @return String
	 */
	public static String trimQuotation(String trimConent) {
		if (trimConent == null) {
			return null;
		}

		// Each end loses at most one quote: "'abc'" gives abc, "''abc'" gives 'abc, and "'" gives
		// an empty string.
		String cotent = trimBeforeQuotation(trimConent);
		return trimAfterQuotation(cotent);
	}

	public static boolean isBeforeQuotation(String trimConent) {
		return trimConent != null && trimConent.length() > 0 && trimConent.charAt(0) == '\'';
	};

	/**
	 * 
	 * 描述：尾部有单引号
	 */
	public static boolean isAfterQuotation(String trimContent) {
		return trimContent != null && trimContent.length() > 0
				&& trimContent.charAt(trimContent.length() - 1) == '\'';
	}

	/**
	 * 描述：内容中是否有单引号
	 */
	public static boolean isHaveSingleQutotation(String trimContent) {
		return trimContent != null && trimContent.length() > 0 && trimContent.contains("'");
	}

	/**
	 * Needs non-null input; the "'" pattern has no regex meaning, so every quote is removed, and
	 * "it's" becomes its.
	 */
	public static String replaceAllQutotation(String trimContent){
		return trimContent.replaceAll("'", "");
	}
}
