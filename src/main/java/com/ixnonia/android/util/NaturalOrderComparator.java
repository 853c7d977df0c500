package com.ixnonia.android.util;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Compares strings with consideration for number portions. This implementation is safe for use with
 * null references.
 */
public final class NaturalOrderComparator implements Comparator<Object> {

    /**
     * Helper function to return an Integer equal to the string provided. If the value of s is not
     * an Integer, this returns null.
     *
     * @param s the string value to parse into an Integer
     * @return the string converted to an Integer, or null if it cannot be parsed as an integer
     */
    private static Integer parseIntegerOrNull(final String s) {
        Integer value = null;
        try {
            value = Integer.parseInt(s);
        } catch (final NumberFormatException ex) { /* eat but nullify value */
            value = null;
        }
        return value;
    }

    /** Splits a string into alternating runs of digits and non-digits. **/
    private static List<String> splitDigitRuns(final String str) {
        final List<String> portions = new ArrayList<String>();
        // An empty string yields no parts, so it sorts before any non-empty string.
        if (str.length() == 0) return portions;
        int offset = 0;
        // Autoboxing returns the shared Boolean.TRUE and Boolean.FALSE instances, which is what
        // lets != below compare these by value.
        Boolean lastMode = Character.isDigit(str.charAt(0));
        // The loop starts at 1 because char 0 set the mode. Each switch between digit and
        // non-digit closes a run, so "ab12c" gives "ab", "12", "c".
        for (int index = 1; index < str.length(); ++index) {
            final Boolean c = Character.isDigit(str.charAt(index));
            if (c != lastMode) {
                portions.add(str.substring(offset, index));
                offset = index;
                lastMode = c;
            }
        }
        if (offset < str.length()) portions.add(str.substring(offset));
        return portions;
    }

    /**
     * Compares left and right, treating runs of digits as numbers. Null sorts first.
     *
     * @param left input to compare
     * @param right input to compare
     * @return integer (less than, equal to or greater than 0 when left is less than, equal to, or
     *         greater than right, respectively)
     */
    @Override
    public final int compare(final Object left, final Object right) {
        // A non-String argument throws ClassCastException. Identical references, including two
        // nulls, are equal.
        final String l = (String) left;
        final String r = (String) right;
        if (l == r) return 0;
        if (l == null) return -1;
        if (r == null) return 1;

        final List<String> lparts = splitDigitRuns(l);
        final List<String> rparts = splitDigitRuns(r);
        
        int lpartsCount = lparts.size();
        int rpartsCount = rparts.size();
        
        /* compare items one by one, with numeric consideration */
        final int limit = lpartsCount < rpartsCount ? lpartsCount : rpartsCount;
        for (int i = 0; i < limit; ++i) {
            final Integer lint = parseIntegerOrNull(lparts.get(i));
            // The right part is parsed only when the left part is a number. Digit runs too large
            // for int fail to parse and fall back to text comparison.
            final Integer rint = lint != null ? parseIntegerOrNull(rparts.get(i)) : null;
            if (lint == null || rint == null) {
                final int ret = lparts.get(i).compareTo(rparts.get(i));
                if (ret != 0) return ret;
            } else if (!lint.equals(rint)) {
                return lint < rint ? -1 : 1;
            }
        }

        /* if one has more items than the other, that sorts last */
        if (lpartsCount == rpartsCount) return 0;
        // When all shared parts match, the string with fewer parts sorts first, so "a1" comes
        // before "a1b".
        return lpartsCount < rpartsCount ? -1 : 1;
    }

}
