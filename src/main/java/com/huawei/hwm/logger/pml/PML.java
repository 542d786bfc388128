/*
 * Holds the PML syntax characters and character tests, and quotes a string for PML text when it
 * needs it. escape wraps a string in double quotes, with '^' before each '"' or '^', when
 * __checkEscape finds a leading or trailing blank or any special character; otherwise the string
 * is returned as is.
 */
package com.huawei.hwm.logger.pml;

import java.util.Arrays;
import java.util.Collection;

// PML definition API
public class PML {
    public static final String  NEWLINE_STRING      = "\n";
    public static final String  INDENT_STRING       = "    ";

    public static final String  TRUE_TAG            = "true";
    public static final String  FALSE_TAG           = "false";
    public static final String  NULL_TAG            = "null";

    public static final char    ESCAPE_TAG          = '^';
    public static final char    VALUE_LEFT_TAG      = '(';
    public static final char    VALUE_RIGHT_TAG     = ')';
    public static final char    TYPE_TAG            = ':';
    public static final char    STRING_TAG          = '"';
    public static final char    CHAR_TAG            = '\'';
    public static final char    COMMENT_TAG         = '*';

    /**
     * Fixed-size list searched linearly by isSpecialChar; these seven tags are the characters that
     * force escape to quote a string.
     */
    public static final Collection<Character> SPECIAL_CHAR_LIST =
    Arrays.asList(TYPE_TAG, CHAR_TAG, COMMENT_TAG, VALUE_LEFT_TAG, VALUE_RIGHT_TAG, STRING_TAG, ESCAPE_TAG);
    
    public static final String EMPTY_STRING = "";
    public static final String DEFAULT_CHARSET = "UTF-8";

    public static final boolean isSpecialChar(char ch) {
        return SPECIAL_CHAR_LIST.contains(ch);
    }

    public static final boolean isBlankChar(char ch) {
        return ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n';
    }

    public static final boolean isEscapeChar(char ch) {
        return ch == STRING_TAG || ch == ESCAPE_TAG;
    }

    public static final boolean isNormalChar(char ch) {
        // True for printable ASCII from '!' to '~'; space, control characters and anything at or
        // above 127 are excluded.
        return ch > ' ' && ch < 127;
    }

    public static final String escape(String str) {
        do {
            // Null and empty strings come back unchanged, which also keeps __checkEscape from
            // indexing into an empty string.
            if (str == null || str.length() == 0) {
                break;
            }

            boolean bEscape = __checkEscape(str);
            if (!bEscape) {
                break;
            }
            StringBuilder sb = new StringBuilder(str.length()+5);
            sb.append(STRING_TAG);
            // Example: a"b becomes "a^"b", while a'b becomes "a'b", because only '"' and '^' get
            // the '^' prefix inside the quotes.
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                if (isEscapeChar(ch)) {
                    sb.append(ESCAPE_TAG);
                }
                sb.append(ch);
            }
            sb.append(STRING_TAG);
            return sb.toString();
        } while (false);
        return str;
    }

    // returns the input unchanged
    public static String unescape(String str) {
        return str;
    }

    // quoting is needed for leading/trailing blanks or any special char
    private static boolean __checkEscape(String str) {
        if (isBlankChar(str.charAt(0)) || isBlankChar(str.charAt(str.length()-1))) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            if (isSpecialChar(str.charAt(i))) {
                return true;
            }
        }
        return false;
    }

} // class PML
