/*
 * Handles role-group operations by creating a new RoleGroupDao for each call and returning its
 * result, and builds Excel workbooks from grid JSON with Apache POI. Static methods build the DAO
 * without user context. The two instance methods pass the userDetails field, so they need the
 * constructor that sets it. Neither export writes the workbook anywhere: the caller gets it back,
 * or null after any failure.
 */
package com.security;

import com.ads.api.beans.rsm.User;
import com.quarazo.resourcemanager.form.RolesGroup;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONArray;
import org.json.JSONObject;

public class DataGovernanceService {

    private static final Logger logger = LogManager.getLogger(DataGovernanceService.class);

    /**
     * Public and mutable; only getRolesGroups and getRolesGroupSummary read it, and the no-arg
     * constructor leaves it null.
     */
    public UserDetails userDetails = null;

    public DataGovernanceService() {
    }
    public DataGovernanceService(UserDetails userDetails) {
        this.userDetails = userDetails;
    }
    public static RequestStatus saveRoles(RolesGroup rolesGroup) {
        RoleGroupDao roleGroupDao = new RoleGroupDao();
        return roleGroupDao.createRolesGroup(rolesGroup);

    }


    /**
     * Returns whatever checkRolesGroupExistsAsPassive reports for the group.
     */
    public static RequestStatus deleteRolesGroup(RolesGroup rolesGroup) {
        RoleGroupDao roleGroupDao = new RoleGroupDao();
        return roleGroupDao.checkRolesGroupExistsAsPassive(rolesGroup);

    }

    /**
     * Order matters: undoRolesGroup runs first, and its status id, parsed as an int, selects the
     * assets whose data value scores are recomputed. A null or non-numeric id throws
     * NumberFormatException before any recompute. The undo status is what gets returned.
     */
    public static RequestStatus updateDataValueScores(RolesGroup rolesGroup) {
        RoleGroupDao roleGroupDao = new RoleGroupDao();
        RequestStatus status = roleGroupDao.undoRolesGroup(rolesGroup);
        Map assets = DataValueScoreService.getBGMAssetsByRoleGroup(Integer.parseInt(status.getId()));
           DataValueScoreService.computeAndUpdateDataValueScoresByObjectType(assets,null,false);
        return status;

    }

    public static JSONArray getRolesGroupsJson(boolean includeInactive) {

        RoleGroupDao roleGroupDao = new RoleGroupDao();
        return roleGroupDao.getUserRoles(includeInactive);
    }

    /**
     * The paging values are passed through unchanged, and the DAO is scoped to this instance's
     * userDetails.
     */
    public final List<RolesGroup> getRolesGroups(int pageStart, int pageSize) {

        RoleGroupDao roleGroupDao = new RoleGroupDao(userDetails);
        return roleGroupDao.getRoleGroupsByUser(pageStart, pageSize);
    }

    public static JSONObject getRolesGroup(int roleGroupId) {
        RoleGroupDao roleGroupDao = new RoleGroupDao();
        return roleGroupDao.getAssignedRoles(roleGroupId);
    }

    /**
     * Returns the boolean from assignRolesToGroup.
     */
    public static boolean hasRolesGroup(RolesGroup rolesGroup) {

        RoleGroupDao roleGroupDao = new RoleGroupDao();
        return roleGroupDao.assignRolesToGroup(rolesGroup);
    }

    /**
     * Returns the boolean from deleteRolesGroup for this id.
     */
    public static boolean isRoleGroupActive(int roleGroupId) {
        RoleGroupDao roleGroupDao = new RoleGroupDao();
        return roleGroupDao.deleteRolesGroup(roleGroupId);
    }

    public static JSONArray getAllRolesGroups(String objectType) {
        RoleGroupDao roleGroupDao = new RoleGroupDao();
        return roleGroupDao.getUserAssignedRoles();
    }

    /**
     * Failures are logged at SEVERE through java.util.logging, not through the class's Log4j
     * logger.
     */
    public final JSONObject getRolesGroupSummary() {
        try {
            return (new RoleGroupDao(userDetails)).getUnassignedObjectsMindmap();
        } catch (Exception ex) {
            java.util.logging.Logger.getLogger(DataGovernanceService.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Returns null when the summary fails with an exception; callers must handle null.
        return null;
    }

    /**
     * Users are looked up by the group's name; getUsersByRole below passes an id string to the
     * same DAO method.
     */
    public static List<User> getRolesGroupUsers(RolesGroup rolesGroup) {
        RoleGroupDao roleGroupDao = new RoleGroupDao();
        return roleGroupDao.getUsersByRoleGroup(rolesGroup.getName());
    }

    /**
     * isInventoryRequired selects the unassigned-objects grid, the only branch that uses
     * isInventoryMapping. Otherwise the general DG grid receives the filters, search value, sort
     * and scope settings.
     */
    public static JSONObject searchRolesGroups(Optional<Map<String, String>> filters, String searchValue, String sortBy, String orderBy, String scope, boolean isRGMMindMap, boolean isInventoryRequired, boolean isInventoryMapping) {
        if (isInventoryRequired) {
            RoleGroupDao roleGroupDao = new RoleGroupDao();
            return roleGroupDao.getUnassignedObjectsDgGrid(filters, searchValue, sortBy, orderBy, scope, isRGMMindMap, isInventoryMapping);
        }
        RoleGroupDao roleGroupDao = new RoleGroupDao();
        return roleGroupDao.getDgGrid(filters, searchValue, sortBy, orderBy, scope, isRGMMindMap);
    }

    /**
     * Builds one sheet with a styled header row at row 0, then one row per grid object starting at
     * row 1; for example, gridData index 0 lands on sheet row 1. Values are written in the fixed
     * key order below and must line up with DG_RESP_GRID_EXPORT_HEADERS.
     */
    public static Workbook exportResponsibilitiesGrid(JSONArray gridData) {
        Workbook wb = null;
        // k indexes header cells and i the next data row; the pre-increment moves i past the
        // header row.
        int k = 0, i = 0;
        try {

            wb = new XSSFWorkbook();
            Sheet excelSheet = wb.createSheet("DG Responsibilities");
            excelSheet.setDefaultColumnWidth(30);
            ++i;
            Row excelRow = excelSheet.createRow(0);
            excelRow.setHeightInPoints(excelSheet.getDefaultRowHeightInPoints());

            // A single header style is created and shared by every header cell: wrapped, locked,
            // centered, bold white text on a solid custom fill.
            XSSFCellStyle style = (XSSFCellStyle) wb.createCellStyle();
            style.setWrapText(true);
            style.setLocked(true);
            style.setFillForegroundColor(new XSSFColor(new byte[]{39, -86, -31}));
            style.setAlignment(HorizontalAlignment.CENTER);
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            Font headerFont = wb.createFont();
            headerFont.setBold(true);
            headerFont.setColor(IndexedColors.WHITE.getIndex());
            style.setFont(headerFont);

            for (int j = 0; j < ApplicationConstants.DG_RESP_GRID_EXPORT_HEADERS.size(); j++) {
                Cell cell = excelRow.createCell(k++);
                cell.setCellType(CellType.STRING);
                cell.setCellStyle(style);
                cell.setCellValue(ApplicationConstants.DG_RESP_GRID_EXPORT_HEADERS.get(j));
            }
            // Indigo font style, applied only to index 5, the Asset cell of each data row.
            Font childFont = wb.createFont();
            childFont.setColor(IndexedColors.INDIGO.getIndex());
            CellStyle childStyle = wb.createCellStyle();
            childStyle.setFont(childFont);

            // A null gridData throws here and is caught below like any other failure.
            for (int j = 0; j < gridData.length(); j++) {
                List<String> columnValue = new ArrayList<>();
                // JSONObject.get throws on a missing key. The catch then returns null, not a partial
                // workbook.
                JSONObject output_json = gridData.getJSONObject(j);

                excelRow = excelSheet.createRow(i++);
                // String.valueOf turns JSONObject.NULL into the text "null", so JSON nulls appear
                // in the sheet as that word.
                columnValue.add(String.valueOf(output_json.get("Group_Name"))); //Group_Name
                columnValue.add(String.valueOf(output_json.get("Role_Name"))); //Role Name
                columnValue.add(String.valueOf(output_json.get("User_Id"))); //User Id
                columnValue.add(String.valueOf(output_json.get("User_Name"))); //User Name
                columnValue.add(String.valueOf(output_json.get("User_Email"))); //user E-mail
                columnValue.add(String.valueOf(output_json.get("Asset"))); //Asset
                columnValue.add(String.valueOf(output_json.get("Asset_Type"))); //Asset Type
                columnValue.add(String.valueOf(output_json.get("Parent"))); //Parent
                columnValue.add(String.valueOf(output_json.get("Status_Title"))); //Status

                for (int k1 = 0; k1 < columnValue.size(); k1++) {
                    Cell cell = excelRow.createCell(k1);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(columnValue.get(k1));
                    if (k1 == 5) {
                        cell.setCellStyle(childStyle);
                    }
                }
            }
        } catch (Exception ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in exportGridToExcel method"), ex);
            wb = null;
        }
        return wb;
    }

    /**
     * Same layout and styling as exportResponsibilitiesGrid, but headers come from
     * DG_RESP_UNASSIGNEDOBJECTS_GRID_EXPORT_HEADERS and each data row has four cells: Asset,
     * Asset_Type, Parent and Status_Title. A missing key throws inside the try, so null is
     * returned.
     */
    public static Workbook exportUnassignedObjectsGrid(JSONArray gridData) {
        Workbook wb = null;
        int k = 0, i = 0;
        try {

            wb = new XSSFWorkbook();
            Sheet excelSheet = wb.createSheet("DG Responsibilities");
            excelSheet.setDefaultColumnWidth(30);
            ++i;
            Row excelRow = excelSheet.createRow(0);
            excelRow.setHeightInPoints(excelSheet.getDefaultRowHeightInPoints());

            XSSFCellStyle style = (XSSFCellStyle) wb.createCellStyle();
            style.setWrapText(true);
            style.setLocked(true);
            style.setFillForegroundColor(new XSSFColor(new byte[]{39, -86, -31}));
            style.setAlignment(HorizontalAlignment.CENTER);
            style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
            Font headerFont = wb.createFont();
            headerFont.setBold(true);
            headerFont.setColor(IndexedColors.WHITE.getIndex());
            style.setFont(headerFont);

            for (int j = 0; j < ApplicationConstants.DG_RESP_UNASSIGNEDOBJECTS_GRID_EXPORT_HEADERS.size(); j++) {
                Cell cell = excelRow.createCell(k++);
                cell.setCellType(CellType.STRING);
                cell.setCellStyle(style);
                cell.setCellValue(ApplicationConstants.DG_RESP_UNASSIGNEDOBJECTS_GRID_EXPORT_HEADERS.get(j));
            }
            Font childFont = wb.createFont();
            childFont.setColor(IndexedColors.INDIGO.getIndex());
            CellStyle childStyle = wb.createCellStyle();
            childStyle.setFont(childFont);

            for (int j = 0; j < gridData.length(); j++) {
                List<String> columnValue = new ArrayList<>();
                JSONObject output_json = gridData.getJSONObject(j);

                excelRow = excelSheet.createRow(i++);
                columnValue.add(String.valueOf(output_json.get("Asset"))); //Asset
                columnValue.add(String.valueOf(output_json.get("Asset_Type"))); //Asset Type
                columnValue.add(String.valueOf(output_json.get("Parent"))); //Parent
                columnValue.add(String.valueOf(output_json.get("Status_Title"))); //Status

                for (int k1 = 0; k1 < columnValue.size(); k1++) {
                    Cell cell = excelRow.createCell(k1);
                    cell.setCellType(CellType.STRING);
                    cell.setCellValue(columnValue.get(k1));
                    if (k1 == 5) {
                        cell.setCellStyle(childStyle);
                    }
                }
            }
        } catch (Exception ex) {
            logger.error(ApplicationUtil.escapeJava("Exception Occured in exportGridToExcel method"), ex);
            wb = null;
        }
        return wb;
    }

    /**
     * Returns the result of deleteAssignedObjects on the caller's connection; this method neither
     * opens nor closes it, so closing stays with the caller.
     */
    public static RequestStatus saveRolesGroupUsers(List<String> rolesList, String roleGroupId, Connection connection, boolean isManagementMapping) {
        RoleGroupDao roleGroupDao = new RoleGroupDao();
        return roleGroupDao.deleteAssignedObjects(rolesList, roleGroupId, connection, isManagementMapping);
    }

    /**
     * Uses the userDetails argument, not the instance field, both to build the DAO and as the
     * login passed to it; the count limit is only forwarded.
     */
    public static List<RolesGroup> getRolesGroupsForUser(UserDetails userDetails, int roleGroupsMaxCount) {
        RoleGroupDao roleGroupDao = new RoleGroupDao(userDetails);
        return roleGroupDao.getRoleGroupsByUserLogin(userDetails, roleGroupsMaxCount);
    }

    public static List<User> getUsersByRole(String roleGroupId) {
        RoleGroupDao roleGroupDao = new RoleGroupDao();
        return roleGroupDao.getUsersByRoleGroup(roleGroupId);
    }

}
