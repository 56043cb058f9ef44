/*
 * Maps each result row to a CustomObjectForm holding category, id, name, description and PATH, and
 * returns them in row order; a null result set gives an empty list. Unlike the other glossary
 * mappers it reads no ID_PATH. CATEGORY_ID is stored as the form's catalog id.
 */
package com.security;

import com.ads.businessglossary.form.CustomObjectForm;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CustomObjectRowMapper extends ListRowMapper {

    @Override
    public final List<Object> mapRows(ResultSet rs) throws SQLException {
        List<Object> objects = new ArrayList<>();

        if (rs == null)
            return objects;

        while (rs.next()) {
            CustomObjectForm co = new CustomObjectForm();

            co.setCatalogId(rs.getInt("CATEGORY_ID"));
            co.setId(rs.getInt("ID"));
            co.setName(rs.getString("NAME"));
            co.setDescription(rs.getString("DESCRIPTION"));
            co.setObjectHierarchy(rs.getString("PATH"));

            objects.add(co);
        }
        return objects;
    }

    @Override
    public final Object mapRow(ResultSet rs) throws SQLException {
        return mapRows(rs);
    }
}
