/*
 * Pulls the text between <tag> and </tag> out of a string. A static searchOffset carries the
 * position across calls. getTag and the first step of getAllTags reset it, and each match moves it
 * past the closing tag, so getAllTags gathers successive values until no pair is found.
 */
package unnamed;

import java.util.Vector;

public final class TagParser {
	public static String getTag(String tag, String content) {
		return findTagValue(tag, content, true);
	}

	private static String findTagValue(String tag, String content, boolean reset) {
		String result = null;
		String startTag = new StringBuffer()
				.append("<").append(tag).append(">").toString();
		String endTag = new StringBuffer().append("</").append(tag).append(">")
				.toString();
		if (reset) {
			searchOffset = 0;
		}

		int startIndex = content.indexOf(startTag, searchOffset);
		int endIndex = content.indexOf(endTag, searchOffset);
		// If either tag is missing, the result stays null and the offset is left as it is.
		if (startIndex != -1 && endIndex != -1) {
			result = content.substring(startIndex + startTag.length(), endIndex);
			searchOffset = endIndex + endTag.length();
		}

		if (ArabicText.containsArabic(result)) {
			result = ArabicText.toPresentationForms(result);
		}

		return result;
	}

	public static Vector getAllTags(String tag, String source) {
		Vector result = new Vector(0, 2);

		for (String value = findTagValue(tag, source, true); value != null; value = findTagValue(
				tag, source, false)) {
			result.addElement(value);
		}

		return result;
	}

	private static int searchOffset = 0;
}
