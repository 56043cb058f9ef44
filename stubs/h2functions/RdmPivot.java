/*
 * Stand-in for the PIVOT operator of SQL Server, the repository database in production: H2, which
 * stands in for it here, has no PIVOT. The named SQL of the RDM protocol reads the rows of a
 * reference table through the H2 table function RDM_PIVOT (created in repository/schema.sql).
 */
package h2functions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.h2.tools.SimpleResultSet;

public final class RdmPivot {

    private RdmPivot() {
    }

    /**
     * The rows of a reference table, one per row order (column ROW_ORDER), with one column per
     * column of the table named by its column id: the cell values for kind "V", the value ids for
     * any other kind.
     */
    public static ResultSet pivot(Connection connection, Integer tableId, String kind) throws SQLException {
        SimpleResultSet result = new SimpleResultSet();
        result.addColumn("ROW_ORDER", Types.INTEGER, 10, 0);
        List<String> columnIds = new ArrayList<>();
        try (PreparedStatement columns = connection.prepareStatement(
                "SELECT RDM_REF_TAB_COL_ID FROM RDM_REF_TAB_COLUMNS WHERE RDM_REF_TAB_ID = ? ORDER BY RDM_REF_TAB_COL_ORDER, RDM_REF_TAB_COL_ID")) {
            columns.setInt(1, tableId);
            try (ResultSet rs = columns.executeQuery()) {
                while (rs.next()) {
                    columnIds.add(rs.getString(1));
                    // Unlike SQL Server's PIVOT, whose output columns are named in the query,
                    // these columns are read from the table's column rows at each call.
                    result.addColumn(rs.getString(1), Types.VARCHAR, 4000, 0);
                }
            }
        }
        if ("jdbc:columnlist:connection".equals(connection.getMetaData().getURL())) {
            return result;
        }
        Map<Integer, Object[]> rows = new LinkedHashMap<>();
        try (PreparedStatement values = connection.prepareStatement(
                "SELECT V.RDM_TAB_COL_VAL_ROW_ORDER, V.RDM_REF_TAB_COL_ID, V.RDM_REF_TAB_COL_VALUE, V.RDM_REF_TAB_COL_VALUE_ID FROM RDM_REF_TAB_COL_VALUES V"
                        + " JOIN RDM_REF_TAB_COLUMNS C ON C.RDM_REF_TAB_COL_ID = V.RDM_REF_TAB_COL_ID WHERE C.RDM_REF_TAB_ID = ? ORDER BY V.RDM_TAB_COL_VAL_ROW_ORDER")) {
            values.setInt(1, tableId);
            try (ResultSet rs = values.executeQuery()) {
                while (rs.next()) {
                    Object[] row = rows.computeIfAbsent(rs.getInt(1), order -> {
                        Object[] cells = new Object[columnIds.size() + 1];
                        cells[0] = order;
                        return cells;
                    });
                    row[columnIds.indexOf(rs.getString(2)) + 1] = "V".equals(kind) ? rs.getString(3) : rs.getString(4);
                }
            }
        }
        for (Object[] row : rows.values()) {
            result.addRow(row);
        }
        return result;
    }
}
