/*
 * Builds one BusinessPolicyForm per result row and returns them in row order; a null result set
 * gives an empty list. Status is stored as the name MastersBag gives for STATUS_ID under the
 * term-status master type. The start and end dates are parsed using the database date format and
 * then written back as strings in the Java date format. PATH and ID_PATH are read on every row
 * without a presence check, so the query must supply them along with the table's own columns.
 */
package com.security;

import com.ads.api.beans.common.MastersBag;
import com.ads.businessglossary.form.BusinessPolicyForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.util.ApplicationUtil;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BusinessPolicyRowMapper extends ListRowMapper {
   @Override
   public final List<Object> mapRows(ResultSet rs) throws SQLException {
       List<Object> polices = new ArrayList<>();

       if (rs == null)
           return polices;

       while (rs.next()) {
           BusinessPolicyForm businessPolicyForm = new BusinessPolicyForm();

           businessPolicyForm.setCatalogId(rs.getInt("CATALOG_ID"));
           businessPolicyForm.setId(rs.getInt("ID"));
           businessPolicyForm.setName(rs.getString("NAME"));
           businessPolicyForm.setDescription(rs.getString("DESCRIPTION"));
           businessPolicyForm.setDefinition(rs.getString("DEFINITION"));
           businessPolicyForm.setNotes(rs.getString("NOTES"));
           businessPolicyForm
                   .setStatus(MastersBag.getName(MastersBag.MasterTypes.BGM_TERM_STATUS, rs.getString("STATUS_ID")));
           businessPolicyForm.setPolicyValidity(rs.getString("POLICY_VALIDITY"));
           businessPolicyForm.setPolicyHierarchy(rs.getString("PATH"));
           businessPolicyForm.setPolicyIdHierarchy(rs.getString("ID_PATH"));

           // A null start date leaves the form's start date unset and is never passed to the
           // parser. The column is read twice: once for the check and once to parse it.
           if (rs.getString("POLICY_START_DATE") != null) {
               Date startDate = ApplicationUtil.parseStringDate(rs.getString("POLICY_START_DATE"),
            		   DateFormatUtil.getDefaultDBDateformat());
               businessPolicyForm.setPolicyStartDate(
                     ApplicationUtil.convertDateToString(startDate, DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
           }

           // The end date follows the same rule: null leaves it unset, and any other value is
           // converted from the database format to the Java format.
           if (rs.getString("POLICY_END_DATE") != null) {
               Date endDate = ApplicationUtil.parseStringDate(rs.getString("POLICY_END_DATE"),
            		   DateFormatUtil.getDefaultDBDateformat());
               businessPolicyForm.setPolicyEndDate(
                     ApplicationUtil.convertDateToString(endDate, DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA)));
           }

           polices.add(businessPolicyForm);
       }
       return polices;
   }

   @Override
   public final Object mapRow(ResultSet rs) throws SQLException {
       return mapRows(rs);
   }
}
