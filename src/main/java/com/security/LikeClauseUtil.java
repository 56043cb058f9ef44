/*
 * Builds SQL fragments for case-insensitive LIKE searches and escapes search text so that its
 * wildcard characters match literally. The clause builders emit one "?" per column and declare '|'
 * as the escape character. escapeLikePattern inserts that same character, so values bound to those
 * placeholders are meant to pass through it first.
 */
package com.security;

import java.util.StringJoiner;

import org.apache.commons.lang3.StringUtils;

public class LikeClauseUtil {

    /**
     * Joins one case-insensitive LIKE test per column with OR. For example, alias "t" and columns
     * {"name","code"} give " ( lower(t.name) like lower(?) ESCAPE '|' OR lower(t.code) like
     * lower(?) ESCAPE '|') ". An empty alias adds no dot, and an empty column array returns "".
     */
    public static String buildLikeOrClause(String alias, String[] columns) {
        String retvar = "";
        if (columns.length > 0) {
            if (alias.length() > 0) {
                alias += ".";
            }
            StringBuilder clause = new StringBuilder(" ( ");

            for (int i = 0; i < columns.length; i++) {
                String column = columns[i];
                if (i > 0) {
                    clause.append(" OR ");
                }
                clause.append("lower(").append(alias).append(column).append(") ")
                        .append("like lower(?) ESCAPE '|'");
            }
            clause.append(") ");
            retvar = clause.toString();
        }
        return retvar;
    }

    /**
     * Returns one "?" per element, comma-separated, for an IN list: three values give "?,?,?", and
     * an empty array gives "".
     */
    public static String buildPlaceholders(String[] values) {
        StringJoiner joiner = new StringJoiner(",");
        for (int i = 0; i < values.length; i++) {
            joiner.add("?");
        }
        return joiner.toString();
    }

    /**
     * Same output shape as the OR builder, but the column tests are joined with AND, so every
     * column must match.
     */
    public static String buildLikeAndClause(String alias, String[] columns) {
        String retvar = "";
        if (columns.length > 0) {
            if (alias.length() > 0) {
                alias += ".";
            }
            StringBuilder clause = new StringBuilder(" ( ");

            for (int i = 0; i < columns.length; i++) {
                String column = columns[i];
                if (i > 0) {
                    clause.append(" AND ");
                }
                clause.append("lower(").append(alias).append(column).append(") ")
                        .append("like lower(?) ESCAPE '|'");
            }
            clause.append(") ");
            retvar = clause.toString();
        }
        return retvar;
    }

    /**
     * Prefixes % and _ with '|' so they match literally, and also escapes [ and ^ when isBus is
     * false. For example, "50%_off" becomes "50|%|_off". Null or empty input is returned
     * unchanged, and a null isBus throws on unboxing.
     */
    public static String escapeLikePattern(final String pattern, final Boolean isBus) {
        if (StringUtils.isEmpty(pattern)) {
            return pattern;
        }
        String escapedStr;
        String retval;
        escapedStr = pattern.replace("%", "|%");
        escapedStr = escapedStr.replace("_", "|_");

        retval = escapedStr;

        if (!isBus) {
            escapedStr = retval.replace("[", "|[");
            escapedStr = escapedStr.replace("^", "|^");
            retval = escapedStr;
        }

        return retval;
    }
}
