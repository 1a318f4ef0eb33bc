/*
 * Converts Arabic text for display and provides small string utilities. toPresentationForms
 * replaces each base letter with the glyph picked from its table by whether the neighbouring
 * letters connect to it, using isJoiningLetter and isNonJoiningLetter. reverseArabicRuns reverses
 * a string for right-to-left output. It finds non-Arabic runs through isArabicChar and the index
 * helpers and reverses those runs twice, so they read as before. containsArabic and
 * containsPresentationForms test for characters in the base range and in the glyph range. Every
 * method is static and keeps no state between calls.
 */
package unnamed;

import java.util.Vector;

public final class ArabicText {

    /**
     * Cuts str at every delim into a new array, growing the Vector one slot at a time. A delimiter
     * at the start or right after another delimiter yields a null entry, while a trailing
     * delimiter adds nothing: split(',', "a,,b,") gives {"a", null, "b"}, and an empty str gives
     * an empty array. A null str throws NullPointerException at str.length().
     */
    public static String[] split(char delim, String str) {
        Vector v = new Vector(0, 1);
        int start = 0;
        int current = 0;
        while (current < str.length()) {
            if (str.charAt(current) == delim) {
                if (current > start) {
                    v.addElement(str.substring(start, current));
                    start = ++current;
                } else {
                    v.addElement(null);
                    start = ++current;
                }
            } else {
                current++;
            }
        }
        // Adds the text after the last delimiter; this is skipped when str ends with delim or is
        // empty. As a result no entry is ever an empty string, only a non-empty piece or null.
        if (current > start) {
            v.addElement(str.substring(start, current));
        }
        String[] result = new String[v.size()];
        v.copyInto(result);
        return result;
    }

    public static String trim(String original) {
        if ((original == null) || (original == "")) {
            return original;
        }
        int start = 0;
        int end = original.length() - 1;
        while ((start < original.length()) && ((original.charAt(start) <= ' ') || (original.charAt(start) >= '\uFEFF'))) {
            start++;
        }
        // When the front scan consumed the whole string, start falls back to 0. Together with the
        // reset of end below, a string made only of chars at or below a space, such as "  ", comes
        // back whole.
        if (start >= original.length()) {
            start = 0;
        }
        // The back scan stops at index 1 and never looks at index 0, which is left to the front
        // scan.
        while ((end > 0) && (original.charAt(end) <= ' ')) {
            end--;
        }
        // Reaching index 0 with whitespace there means every char was at or below a space, so end
        // returns to the last index; a one-char string such as "a" keeps end at 0, which is
        // already its last index.
        if ((end <= 0) && (original.charAt(0) <= ' ')) {
            end = original.length() - 1;
        }
        // substring(start) is used when nothing was cut from the back.
        return (end == original.length() - 1) ? original.substring(start) : original.substring(start, end + 1);
    }

    /**
     * Replaces every occurrence of target inside text: replaceAll("ab", "xabyab", "-") gives
     * "x-y-". Matches do not overlap, and the search resumes after each one.
     */
    public static String replaceAll(String target, String text, String replacement) {
        // Finds each match from position i, appends the text before it plus the replacement, then
        // moves i just past the match; each concatenation builds a new String.
        String out = "";
        int i = 0;
        while (text.indexOf(target, i) != -1) {
            out = out + text.substring(i, text.indexOf(target, i));
            out = out + replacement;
            i = text.indexOf(target, i) + target.length();
        }
        // Appends the text after the last match; with no match at all this copies text whole.
        if (i < text.length()) {
            out = out + text.substring(i);
        }
        return out;
    }

    /**
     * Works char by char, so each letter's glyph depends only on its two immediate neighbours in
     * paraText; chars outside the looked-up range pass through unchanged.
     */
    public static String toPresentationForms(String paraText) {
        char lastChar;

        // Column 0 holds the base letter, and columns 1 to 4 hold the glyphs chosen below: 1 when
        // only the previous letter joins, 2 when only the next one does, 3 when both do and 4 when
        // neither does. For letters listed in isNonJoiningLetter, such as dal, columns 3 and 4
        // repeat 1 and 2.
        final char[][] letterForms = {
            {'\u0630', '\uFEAC', '\uFEAB', '\uFEAC', '\uFEAB'}, /* thal */
            {'\u062F', '\uFEAA', '\uFEA9', '\uFEAA', '\uFEA9'}, /* dal */
            {'\u062C', '\uFE9E', '\uFE9F', '\uFEA0', '\uFE9D'}, /* jeem */
            {'\u062D', '\uFEA2', '\uFEA3', '\uFEA4', '\uFEA1'}, /* hah */
            {'\u062E', '\uFEA6', '\uFEA7', '\uFEA8', '\uFEA5'}, /* khah */
            {'\u0647', '\uFEEA', '\uFEEB', '\uFEEC', '\uFEE9'}, /* heh */
            {'\u0639', '\uFECA', '\uFECB', '\uFECC', '\uFEC9'}, /* ain */
            {'\u063A', '\uFECE', '\uFECF', '\uFED0', '\uFECD'}, /* ghain */
            {'\u0641', '\uFED2', '\uFED3', '\uFED4', '\uFED1'}, /* feh */
            {'\u0642', '\uFED6', '\uFED7', '\uFED8', '\uFED5'}, /* qaf */
            {'\u062B', '\uFE9A', '\uFE9B', '\uFE9C', '\uFE99'}, /* theh */
            {'\u0635', '\uFEBA', '\uFEBB', '\uFEBC', '\uFEB9'}, /* sad */
            {'\u0636', '\uFEBE', '\uFEBF', '\uFEC0', '\uFEBD'}, /* dad */
            {'\u0637', '\uFEC2', '\uFEC3', '\uFEC4', '\uFEC1'}, /* tah */
            {'\u0643', '\uFEDA', '\uFEDB', '\uFEDC', '\uFED9'}, /* kaf */
            {'\u0645', '\uFEE2', '\uFEE3', '\uFEE4', '\uFEE1'}, /* meem */
            {'\u0646', '\uFEE6', '\uFEE7', '\uFEE8', '\uFEE5'}, /* noon */
            {'\u062A', '\uFE96', '\uFE97', '\uFE98', '\uFE95'}, /* teh */
            {'\u0627', '\uFE8E', '\uFE8D', '\uFE8E', '\uFE8D'}, /* alef */
            {'\u0644', '\uFEDE', '\uFEDF', '\uFEE0', '\uFEDD'}, /* lam */
            {'\u0628', '\uFE90', '\uFE91', '\uFE92', '\uFE8F'}, /* beh */
            {'\u064A', '\uFEF2', '\uFEF3', '\uFEF4', '\uFEF1'}, /* yeh */
            {'\u0633', '\uFEB2', '\uFEB3', '\uFEB4', '\uFEB1'}, /* seen */
            {'\u0634', '\uFEB6', '\uFEB7', '\uFEB8', '\uFEB5'}, /* sheen */
            {'\u0638', '\uFEC6', '\uFEC7', '\uFEC8', '\uFEC5'}, /* zah */
            {'\u0632', '\uFEB0', '\uFEAF', '\uFEB0', '\uFEAF'}, /* zain */
            {'\u0648', '\uFEEE', '\uFEED', '\uFEEE', '\uFEED'}, /* waw */
            {'\u0629', '\uFE94', '\uFE93', '\uFE94', '\uFE93'}, /* teh marbuta */
            {'\u0649', '\uFEF0', '\uFEEF', '\uFEF0', '\uFEEF'}, /* alef maksura */
            {'\u0631', '\uFEAE', '\uFEAD', '\uFEAE', '\uFEAD'}, /* reh */
            {'\u0624', '\uFE86', '\uFE85', '\uFE86', '\uFE85'}, /* waw with hamza above */
            {'\u0621', '\uFE80', '\uFE80', '\uFE80', '\uFE80'}, /* hamza */
            {'\u0626', '\uFE8A', '\uFE8B', '\uFE8C', '\uFE89'}, /* yeh with hamza above */
            {'\u0623', '\uFE84', '\uFE83', '\uFE84', '\uFE83'}, /* alef with hamza above */
            {'\u0622', '\uFE82', '\uFE81', '\uFE82', '\uFE81'}, /* alef with madda above */
            {'\u0625', '\uFE88', '\uFE87', '\uFE88', '\uFE87'}, /* alef with hamza below */
        };

        int numShapeInp = paraText.length();

        StringBuffer str = new StringBuffer(numShapeInp);

        for (int i = 0; i < numShapeInp; i++) {

            char ch = paraText.charAt(i);

            // Only chars in this range are looked up, by a linear search on column 0.
            if ((ch >= '\u0621') && (ch <= '\u064A')) {
                int j;
                for (j = 0; j < letterForms.length; j++) {
                    if (letterForms[j][0] == paraText.charAt(i)) {
                        break;
                    }
                }
                // letters without known forms (e.g. tatweel) are kept as they are
                if (j == letterForms.length) {
                    str.append(ch);
                    continue;
                }

                boolean nextJoin;

                // The next char makes this letter connect forward when it is in either list. At
                // the end of paraText, or before a space, a digit or an unlisted letter such as
                // hamza, it does not.
                if (((i == (numShapeInp - 1))
                        || ((!isJoiningLetter(paraText.charAt(i + 1)))
                        && (!isNonJoiningLetter(paraText.charAt(i + 1)))))) {
                    nextJoin = false;
                } else {
                    nextJoin = true;
                }

                boolean lastJoin;

                // The previous char counts only if it is in the joining list, so a letter after
                // alef or dal takes a form that does not connect backward. Example: for beh
                // followed by dal, beh gets column 2 (nothing before, dal after) and dal gets
                // column 1 (beh before, end of text after).
                if ((i == 0) || (!isJoiningLetter(paraText.charAt(i - 1)))) {
                    lastJoin = false;
                } else {
                    lastJoin = true;
                }

                if ((lastJoin) && (nextJoin)) {
                    lastChar = letterForms[j][3];
                } else if ((lastJoin) && (!nextJoin)) {
                    lastChar = letterForms[j][1];
                } else if ((!lastJoin) && (nextJoin)) {
                    lastChar = letterForms[j][2];
                } else {
                    lastChar = letterForms[j][4];
                }
                str.append(lastChar);
            } else {
                str.append(paraText.charAt(i));
            }
        }
        return (str.toString());
    }

    /**
     * Letters that connect to the following letter, checked by a linear scan over a fixed list.
     */
    private static boolean isJoiningLetter(char letter) {
        final char joiningLetters[]
                = {'\u062C', '\u062D', '\u062E', '\u0647', '\u0639', '\u063A', '\u0641', '\u0642', '\u062B',
                '\u0635', '\u0636', '\u0637', '\u0643', '\u0645', '\u0646', '\u062A', '\u0644',
                '\u0628', '\u064A', '\u0633', '\u0634', '\u0638', '\u0626'
                };
        for (int i = 0; i < joiningLetters.length; i++) {
            if (letter == joiningLetters[i]) {
                return (true);
            }
        }
        return (false);
    }

    /**
     * Letters that take a connection from the previous letter but give none to the next; hamza is
     * in neither this list nor the joining one.
     */
    private static boolean isNonJoiningLetter(char letter) {
        final char nonJoiningLetters[]
                = {
                    '\u0627',
                    '\u0623',
                    '\u0625',
                    '\u0622',
                    '\u062F',
                    '\u0630',
                    '\u0631',
                    '\u0632',
                    '\u0648',
                    '\u0624',
                    '\u0629',
                    '\u0649'
                };
        for (int i = 0; i < nonJoiningLetters.length; i++) {
            if (letter == nonJoiningLetters[i]) {
                return (true);
            }
        }
        return (false);
    }

    /**
     * True as soon as any char lies strictly between the two bounds; null and empty strings give
     * false.
     */
    public static boolean containsArabic(String str) {
        if (str == null) {
            return false;
        }
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            char curChar = str.charAt(i);
            if ((curChar > '\u0590') && (curChar < '\u07BF')) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsPresentationForms(String str) {
        if (str == null) {
            return false;
        }
        int strLen = str.length();
        for (int i = 0; i < strLen; i++) {
            char curChar = str.charAt(i);
            if ((curChar > '\uFE7E') && (curChar < '\uFEFF')) {
                return true;
            }
        }
        return false;
    }

    private static boolean isArabicChar(char c) {
        // Three inclusive ranges written in decimal; a space falls outside all of them.
        if ((c >= 1536) && (c <= 1791) || (c >= 64336) && (c <= 64511) || (c >= 65145) && (c <= 65276)) {
            return true;
        }
        return false;
    }

    /**
     * Computing the next open element
     */
    private static int nextNonArabicIndex(char[] text, int from) {
        // Returns the first index from from onward whose char is neither in isArabicChar's ranges
        // nor a space, or -1; other whitespace such as a tab is not skipped.
        int i = -1;
        for (int z = from; z < text.length; ++z) {
            if (!(isArabicChar(text[z]) || (text[z] == ' '))) {
                i = z;
                break;
            }
        }
        return i;
    }

    /**
     * Computing the next close element
     */
    private static int nextArabicIndex(char[] text, int from) {
        // Returns the first index from from onward whose char is in isArabicChar's ranges, or -1.
        int i = -1;
        for (int z = from; z < text.length; ++z) {
            if (isArabicChar(text[z])) {
                i = z;
                break;
            }
        }
        return i;
    }

    /**
     * Scans backward from from but stops before index 0, so index 0 is never returned; gives -1 if
     * every checked char is Arabic.
     */
    private static int prevNonArabicIndex(char[] text, int from) {
        int i = -1;
        for (int z = from; z > 0; --z) {
            if (!isArabicChar(text[z])) {
                i = z;
                break;
            }
        }
        return i;
    }

    /**
     * Given the start of a non-Arabic run, returns the index just past it: the first Arabic char,
     * or text.length if none follows. A char at or below a space within one place of from ends the
     * run there. A later such char ends it when the next non-space, non-Arabic char comes before
     * the next Arabic char, or when only Arabic follows. Otherwise the scan goes on through the
     * spaces.
     */
    private static int arabicRunEnd(char[] text, int from) {
        int i = -1;
        for (int z = from; z < text.length; ++z) {
            if (text[z] <= ' ') {
                if ((z - from) <= 1) {
                    i = z;
                    break;
                } else {
                    if (nextNonArabicIndex(text, z) < nextArabicIndex(text, z)) {
                        // prevNonArabicIndex returns z itself here, since that char is not Arabic
                        // and z is at least 2.
                        i = prevNonArabicIndex(text, z);
                        break;
                    }
                }
            } else if (isArabicChar(text[z])) {
                i = z;
                break;
            }
        }
        if (i == -1) {
            i = text.length;
        }
        return i;
    }

    /**
     * Reverses the string for right-to-left display while keeping each non-Arabic part in its own reading order
     */
    public static String reverseArabicRuns(String str) {
        // Reverses each non-Arabic run in place, then the whole array, so Arabic chars end up
        // reversed and each run, reversed twice, keeps its own order. Example with Arabic letters
        // X and Y: in "XY ab" the run "ab" starts at index 3 and becomes "ba", and the final
        // reversal gives "ab YX".
        char[] text = str.toCharArray();
        int openIndex = 0;
        // while there is an open element
        for (int i = 0; i < text.length; ++i) {
            if ((openIndex = nextNonArabicIndex(text, i)) == -1) {
                break;
            }
            int closeIndex = arabicRunEnd(text, openIndex);
            char[] subString = new StringBuffer(new String(text, openIndex,
                    closeIndex - openIndex)).reverse().toString().toCharArray();
            // copy the reversed letters to the original text
            for (int j = 0; j < subString.length; ++j) {
                text[openIndex + j] = subString[j];
            }
            // continue from the point that the element is closed
            i = closeIndex;
        }
        return (new StringBuffer(new String(text, 0, text.length))).reverse().toString();
    }
}
