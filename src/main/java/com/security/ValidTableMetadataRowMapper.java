/*
 * Turns each row of a JDBC result set into a TechnicalMetadata object, keyed by STM_ID, and
 * returns them in row order. STM_ID and system_name are read on every row. Environment name
 * (column system_env_name), table and column names are copied only when present, found by a
 * case-insensitive name match against the result's metadata. mapRow forwards to mapRows.
 */
package com.security;

import com.ads.businessglossary.vo.TechnicalMetadata;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class ValidTableMetadataRowMapper extends ListRowMapper {

    @Override
    public final List<Object> mapRows(ResultSet rs) throws SQLException {
        List<Object> tData = new ArrayList<>();
        TechnicalMetadata tMetadata = null;

        // A null result set gives an empty list, not an exception.
        if (rs == null)
            return tData;

        while (rs.next()) {
            tMetadata = new TechnicalMetadata();
            tMetadata.setId(rs.getInt("STM_ID"));
            tMetadata.setSystemName(rs.getString("system_name"));
            if (hasColumn(rs, "system_env_name")) {
                tMetadata.setEnvironmentName(rs.getString("system_env_name"));
            }
            if (hasColumn(rs, "table_name")) {
                tMetadata.setTableName(rs.getString("table_name"));
            }
            if (hasColumn(rs, "column_name")) {
                tMetadata.setColumnName(rs.getString("column_name"));
            }
            // When VALID is present only 1 marks a row valid; 0, other values or a SQL NULL (read
            // as 0 by getInt) give false. Without the column every row counts as valid.
            if (hasColumn(rs, "VALID")) {
                tMetadata.setValid(rs.getInt("VALID") == 1 ? true : false);
            } else {
            	tMetadata.setValid(true);
            }
            tData.add(tMetadata);
        }
        return tData;
    }

    /**
     * Compares lowercased names over columns 1 to getColumnCount(), rereading the metadata on each
     * call.
     */
    private static boolean hasColumn(ResultSet rs, String columnName) throws SQLException {
        ResultSetMetaData rsmd = rs.getMetaData();
        int columns = rsmd.getColumnCount();
        for (int x = 1; x <= columns; x++) {
            if (columnName.toLowerCase().equals(rsmd.getColumnName(x).toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object mapRow(ResultSet rs) throws SQLException {
        return mapRows(rs);
    }

}
