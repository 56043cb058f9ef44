/*
 * Collects the ID column of every row, read as a string, into a list; a null result set gives an
 * empty list.
 */
package com.security;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class IdListRowMapper implements RowMapper<Object> {

    @Override
    public final Object mapRow(ResultSet rs) throws SQLException {
        List<String> ids = new ArrayList<>();
        if (rs != null) {
            while (rs.next()) {
                ids.add(rs.getString("ID"));
            }
        }
        return ids;
    }

}
