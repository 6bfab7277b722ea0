// Stand-in for the Appboy SDK (see com.appboy.Appboy): string helpers.
package com.appboy.support;

public class StringUtils {
    /** Joins the values with the separator; no values give "". */
    public static String join(String[] values, String separator) {
        StringBuilder joined = new StringBuilder();
        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (i > 0) {
                    joined.append(separator);
                }
                joined.append(values[i]);
            }
        }
        return joined.toString();
    }
}
