/*
 * Maps each result row to a BusinessRuleForm and returns them in row order; a null result set
 * gives an empty list. Every column, including PATH and ID_PATH, is read by name without a
 * presence check, so a query missing one of them fails with an SQLException.
 */
package com.security;

import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.BusinessRuleForm;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BusinessRuleRowMapper extends ListRowMapper {

    @Override
    public final List<Object> mapRows(ResultSet rs) throws SQLException {
        List<Object> rules = new ArrayList<>();

        if (rs == null)
            return rules;

        while (rs.next()) {
            BusinessRuleForm businessRuleForm = new BusinessRuleForm();

            businessRuleForm.setCatalogId(rs.getInt("CATALOG_ID"));
            businessRuleForm.setId(rs.getInt("ID"));
            businessRuleForm.setName(rs.getString("NAME"));
            businessRuleForm.setDescription(rs.getString("DESCRIPTION"));
            businessRuleForm.setDefinition(rs.getString("DEFINITION"));
            businessRuleForm.setNotes(rs.getString("NOTES"));
            businessRuleForm.setObjective(rs.getString("OBJECTIVE"));
           
            // STATUS_ID is turned into its display name through MastersBag under the term-status
            // master type. CRITICALITY_ID, by contrast, is stored as read.
            businessRuleForm
                    .setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID")));
           
            businessRuleForm.setRuleHierarchy(rs.getString("PATH"));
            businessRuleForm.setRuleIdHierarchy(rs.getString("ID_PATH"));
            businessRuleForm.setCriticality(rs.getString("CRITICALITY_ID"));

            rules.add(businessRuleForm);
        }
        return rules;
    }

    @Override
    public final Object mapRow(ResultSet rs) throws SQLException {
        return mapRows(rs);
    }

}
