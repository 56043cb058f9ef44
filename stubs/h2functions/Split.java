/*
 * Stand-in for the table function dbo.Split of the repository database in production (SQL Server):
 * H2, which stands in for it here, has no such function. The named SQL and the query builders read
 * the items of a delimited list (of ids, of names) through the H2 table function DBO.SPLIT (created
 * in repository/schema.sql), in the form "SELECT VALUE FROM dbo.Split(',', ?)".
 */
package h2functions;

import java.sql.ResultSet;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

public final class Split {

    private Split() {
    }

    /** The items of the text between the separators, trimmed, one row each in the column VALUE; empty items are left out. */
    public static ResultSet split(String separator, String text) {
        SimpleResultSet result = new SimpleResultSet();
        result.addColumn("VALUE", Types.VARCHAR, 4000, 0);
        if (text != null && separator != null && !separator.isEmpty()) {
            int start = 0;
            while (start <= text.length()) {
                int end = text.indexOf(separator, start);
                String item = (end < 0 ? text.substring(start) : text.substring(start, end)).trim();
                if (!item.isEmpty()) {
                    result.addRow(item);
                }
                if (end < 0) {
                    break;
                }
                start = end + separator.length();
            }
        }
        return result;
    }
}
