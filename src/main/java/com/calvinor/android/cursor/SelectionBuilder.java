package com.calvinor.android.cursor;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import com.calvinor.android.util.CollectionUtils;

import java.util.Collection;

/**
 * SQL selection helpers.
 */
public final class SelectionBuilder {

    /**
     * Only Boolean.TRUE maps to 1; null and false both map to 0.
     */
    public static int booleanToInt(Boolean b) {
        return b == Boolean.TRUE ? 1 : 0;
    }

    /**
     * Values are escaped and quoted inline as SQL string literals, not bound as selection
     * arguments.
     */
    private static String buildInClause(String field, Collection<String> values, boolean not) {
        // A null or empty collection gives a constant: NOT IN nothing matches every row ("1"), IN
        // nothing matches no row ("0").
        if (CollectionUtils.isNullOrEmpty(values)) {
            return not ? "1" : "0";
        }
        final StringBuilder buf = new StringBuilder();
        buf.append(field).append(' ');
        if (not) {
            buf.append("NOT ");
        }
        buf.append("IN").append(' ').append('(');
        boolean first = true;
        for (String value : values) {
            if (!first) {
                buf.append(", ");
            } else {
                first = false;
            }
            DatabaseUtils.appendEscapedSQLString(buf, value);
        }
        return buf.append(')').toString();
    }

    /**
     * Logically <b>AND</b> the expressions.
     *
     * @param expr1 the first expression to <b>AND</b>
     * @param expr2 the second expression to <b>AND</b>
     * @return logical <b>AND</b> of expr1 and expr2.
     */
    public static String combineAnd(String expr1, String expr2, String... moreExprs) {
        // concatenateWhere drops an empty side and parenthesizes both sides when both are present,
        // so the extra expressions below follow the same form.
        String combinedExprs = DatabaseUtils.concatenateWhere(expr1, expr2);
        if (moreExprs == null || moreExprs.length == 0) {
            return combinedExprs;
        }
        StringBuilder buf = new StringBuilder(combinedExprs == null ? "" : combinedExprs);
        for (String expr : moreExprs) {
            if (!TextUtils.isEmpty(expr)) {
                // Avoids a leading AND when both first expressions were empty.
                if (buf.length() != 0) {
                    buf.append(" AND ");
                }
                buf.append('(').append(expr).append(')');
            }
        }
        return buf.toString();
    }

    /**
     * Logically <b>OR</b> the expressions.
     *
     * @param expr1 the first expression to <b>OR</b>
     * @param expr2 the second expression to <b>OR</b>
     * @return logical <b>OR</b> of expr1 and expr2.
     */
    public static String combineOr(String expr1, String expr2, String... moreExprs) {
        String combinedExprs;
        // Same rule as concatenateWhere but with OR: an empty side is dropped rather than
        // producing "() OR (x)".
        if (TextUtils.isEmpty(expr1)) {
            combinedExprs = expr2;
        } else if (TextUtils.isEmpty(expr2)) {
            combinedExprs = expr1;
        } else {
            combinedExprs = "(" + expr1 + ") OR (" + expr2 + ")";
        }
        if (moreExprs == null || moreExprs.length == 0) {
            return combinedExprs;
        }
        StringBuilder buf = new StringBuilder(combinedExprs == null ? "" : combinedExprs);
        for (String expr : moreExprs) {
            if (!TextUtils.isEmpty(expr)) {
                if (buf.length() != 0) {
                    buf.append(" OR ");
                }
                buf.append('(').append(expr).append(')');
            }
        }
        return buf.toString();
    }

    /**
     * Build the SQL expression for an <i>IN</i> clause. <br/>
     * Example: inClause("test", Arrays.asList("value1", "value2")) => "test IN ('value1', 'value2')"
     */
    public static String inClause(String column, Collection<String> values) {
        return buildInClause(column, values, false);
    }

    /**
     * Any non-zero value reads as true.
     */
    public static boolean intToBoolean(int i) {
        return i != 0;
    }
}
