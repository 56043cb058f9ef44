package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.forms.UserRoleObjectsAssignmentCount;
import com.ads.resourcemanager.vo.AppSearchResponse;
import com.ads.util.scopeobject.vo.AdsScopeObjectVo;
import com.ads.util.scopeobject.vo.ScopeObjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.UserVo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Looks up who is assigned to an object (a project, an environment, an asset ...), directly as a
 * user or through a security role, and what is assigned to a user or a role. The reads are those
 * of {@link ScopeObjectAssignmentDao}; a scope object is a user when its type is
 * {@link AMMObjectTypes#ADS_USER_ID} and a role when it is {@link AMMObjectTypes#ADS_SECURITY_ROLE_ID}.
 */
public class ProjectUserLookup {

	/**
	 * Header order matches cell indexes 0 to 3 written for each row.
	 */
	private static final String[] ASSIGNMENT_COLUMNS = { "Object Name", "Object Type", "Object Path", "Assigned Through" };

	public ProjectUserLookup() {
	}

	/** The users assigned directly to the object, with their default role and e-mail address. */
	public List<AdsScopeObjectVo> lookupUsers(String objectId, String objectTypeId) {
		return ScopeObjectAssignmentDao.getAssignedUserDetails(objectId, objectTypeId);
	}

	/** The users assigned to any of the projects. */
	public List<AdsScopeObjectVo> findUsers(List<Integer> projectIds) {
		return ScopeObjectAssignmentDao.getAssignedUsersByObjectIds(projectIds);
	}

	/** The users assigned to any of the projects. */
	public List<AdsScopeObjectVo> getProjectUsers(List<Integer> projectIds) {
		return findUsers(projectIds);
	}

	/** The roles assigned to the object. */
	public List<ScopeObjectDetailsVo> getScopeObjects(String objectId, String objectTypeId) {
		return ScopeObjectAssignmentDao.getAssignedRoleDetails(objectId, objectTypeId);
	}

	/**
	 * The users who may be assigned to the object (those holding the role given as parentRefId, or
	 * holding any role when it is empty, 0 or -1), each marked when it is assigned to the object
	 * directly, and described by the names of its roles. Sorted by user name.
	 */
	@SuppressWarnings("unchecked")
	public List<ScopeObjectDetailsVo> getAvailableUsersDetails(String objectId, String objectTypeId, String parentRefId) {
		// A null parentRefId becomes "", which selects users of any role.
		HashMap<String, HashMap<String, Object>> users = ScopeObjectAssignmentDao.getAssignedUsers(objectId, objectTypeId,
				StringUtils.defaultString(parentRefId));
		List<ScopeObjectDetailsVo> details = new ArrayList<>(users.size());
		for (Map.Entry<String, HashMap<String, Object>> user : users.entrySet()) {
			ScopeObjectDetailsVo vo = new ScopeObjectDetailsVo();
			// The map key is the user id.
			vo.setTargetObjectId(user.getKey());
			vo.setTargetObjectName((String) user.getValue().get("USER_FULL_NAME"));
			List<String> roles = (List<String>) user.getValue().get("ROLES");
			// A missing ROLES entry gives an empty description, not null.
			vo.setTargetObjectDescription(roles == null ? "" : String.join(", ", roles));
			// CHECKED must be the string "true"; any other value, a Boolean true included, leaves
			// the user unchecked.
			vo.setChecked("true".equals(user.getValue().get("CHECKED")));
			details.add(vo);
		}
		// Case-insensitive by full name; users without a name sort last.
		details.sort(Comparator.comparing(ScopeObjectDetailsVo::getTargetObjectName,
				Comparator.nullsLast(String.CASE_INSENSITIVE_ORDER)));
		return details;
	}

	/** The users assigned directly to the object; the description is the user's default role. */
	public static List<ScopeObjectDetailsVo> getAssignedUsersDetails(String objectId, String objectTypeId) {
		List<ScopeObjectDetailsVo> details = new ArrayList<>();
		for (AdsScopeObjectVo user : ScopeObjectAssignmentDao.getAssignedUserDetails(objectId, objectTypeId)) {
			ScopeObjectDetailsVo vo = new ScopeObjectDetailsVo();
			vo.setTargetObjectId(user.getUserId());
			vo.setTargetObjectName(user.getUserFullName());
			vo.setTargetObjectDescription(user.getAssignedRole());
			vo.setAuditHistory(user.getAuditHistory());
			// Everything listed here is assigned directly, so all are marked checked.
			vo.setChecked(true);
			details.add(vo);
		}
		return details;
	}

	/** The users holding the role. */
	public static List<ProjectUserVo> getRoleUsers(String roleId) {
		List<ProjectUserVo> roleUsers = new ArrayList<>();
		for (UserVo user : ScopeObjectAssignmentDao.getRoleUsers(roleId)) {
			ProjectUserVo vo = new ProjectUserVo();
			vo.setUserId(user.getUserId());
			// Every entry carries the role that was asked for.
			vo.setRoleId(roleId);
			roleUsers.add(vo);
		}
		return roleUsers;
	}

	/** The ids of the users who reach the object through one of its roles. */
	public static List<String> getSelectedRoleUsers(String objectId, String objectTypeId) {
		return ScopeObjectAssignmentDao.getAllRoleUsers(objectId, objectTypeId);
	}

	/** Every role, marked when it is assigned to the object. */
	public static List<ScopeObjectDetailsVo> getAllRolesWithAssignment(String objectId, String objectTypeId) {
		return ScopeObjectAssignmentDao.getRoleAssignments(objectId, objectTypeId);
	}

	/** The roles assigned to the object. */
	public static List<ScopeObjectDetailsVo> getAssignedRolesDetails(String objectId, String objectTypeId) {
		return ScopeObjectAssignmentDao.getAssignedRoleDetails(objectId, objectTypeId);
	}

	/** The objects of the module assigned to the user or role. */
	public static List<ObjectAssignmentVO> getAllAssignmentByTargetObject(String scopeObjectId, String scopeObjectTypeId,
			String moduleName) {
		// Any type other than the role type, null included, is treated as a user.
		if (AMMObjectTypes.ADS_SECURITY_ROLE_ID.equals(scopeObjectTypeId)) {
			return ScopeObjectAssignmentDao.getRoleAssignedObjects(scopeObjectId, scopeObjectTypeId, moduleName);
		}
		return ScopeObjectAssignmentDao.getUserAssignedObjects(scopeObjectId, scopeObjectTypeId, moduleName);
	}

	/**
	 * The objects of the module assigned to the user or role; for a user with includeRolesObjects,
	 * also those the user reaches through its roles.
	 */
	public static List<ObjectAssignmentVO> getUserAssignmentObjects(String scopeObjectId, String scopeObjectTypeId,
			String moduleName, Boolean includeRolesObjects) {
		// Role objects are merged only for a user; for a role the flag has no effect, and null
		// counts as false.
		if (Boolean.TRUE.equals(includeRolesObjects) && AMMObjectTypes.ADS_USER_ID.equals(scopeObjectTypeId)) {
			return ScopeObjectAssignmentDao.getUserAssignedObjectsWithRole(scopeObjectId, moduleName);
		}
		return getAllAssignmentByTargetObject(scopeObjectId, scopeObjectTypeId, moduleName);
	}

	/** The same as {@link #getUserAssignmentObjects}. */
	public static List<ObjectAssignmentVO> getAssignedObjects(String scopeObjectId, String scopeObjectTypeId, String moduleName,
			Boolean includeRolesObjects) {
		return getUserAssignmentObjects(scopeObjectId, scopeObjectTypeId, moduleName, includeRolesObjects);
	}

	/** Per object type, the counts of what is assigned to the user or role. */
	public static List<UserRoleObjectsAssignmentCount> getUserRolesAssignmentCount(String objectId, String objectTypeId,
			boolean includeRolesObjects) {
		// A primitive flag, so no null case.
		if (includeRolesObjects) {
			return ScopeObjectAssignmentDao.getUserCombinedWithRolesAssignmentCount(objectId, objectTypeId);
		}
		return ScopeObjectAssignmentDao.getUserRolesAssignmentCount(objectId, objectTypeId);
	}

	/** Every role (for the role type) or every user, with its assignment count. */
	public static List<UserRoleObjectsAssignmentCount> getAllUserRolesWithAssignedCount(String scopeObjectTypeId) {
		return ScopeObjectAssignmentDao.getAllUserRolesWithAssignedCount(scopeObjectTypeId);
	}

	/** For a user, the roles it holds; for a role, the users holding it; with assignment counts. */
	public static List<UserRoleObjectsAssignmentCount> getUsersOrRolesWithUserOrRoleId(String scopeObjectId,
			String scopeObjectTypeId) {
		return ScopeObjectAssignmentDao.getRolesOrUsersWithAssignedCount(scopeObjectId, scopeObjectTypeId);
	}

	/**
	 * One page of the objects assigned to the user or role the record info names; for a user with
	 * includeRolesObjects, objects reached through its roles are included.
	 */
	public static AppSearchResponse<ObjectAssignmentVO> getAssignmentDetails(RecordInfo recordInfo, Boolean includeRolesObjects) {
		// The flag applies whatever scope object type the record info names.
		if (Boolean.TRUE.equals(includeRolesObjects)) {
			return ScopeObjectAssignmentDao.getCombinedWithRolesAssignmentDetails(recordInfo);
		}
		return ScopeObjectAssignmentDao.getAssignmentDetails(recordInfo);
	}

	/** The assignments as an Excel workbook, one row per assigned object. */
	public static Workbook createAssignmentWorkbook(List<ObjectAssignmentVO> data) {
		// XSSF writes the .xlsx format.
		Workbook workbook = new XSSFWorkbook();
		Sheet sheet = workbook.createSheet("Access Rights");
		Font font = workbook.createFont();
		font.setBold(true);
		CellStyle headerStyle = workbook.createCellStyle();
		headerStyle.setFont(font);
		Row header = sheet.createRow(0);
		for (int column = 0; column < ASSIGNMENT_COLUMNS.length; column++) {
			Cell cell = header.createCell(column);
			cell.setCellStyle(headerStyle);
			cell.setCellValue(ASSIGNMENT_COLUMNS[column]);
		}
		// Data rows start at 1, below the header.
		int rowIndex = 1;
		// Null data gives a workbook with the header row only.
		if (data != null) {
			for (ObjectAssignmentVO assignment : data) {
				Row row = sheet.createRow(rowIndex++);
				// Null fields become empty cells, not missing ones.
				row.createCell(0).setCellValue(StringUtils.defaultString(assignment.getObjectName()));
				row.createCell(1).setCellValue(StringUtils.defaultString(assignment.getObjectTitle()));
				row.createCell(2).setCellValue(StringUtils.defaultString(assignment.getObjectPath()));
				row.createCell(3).setCellValue(StringUtils.defaultString(assignment.getScopeObjectIdName()));
			}
		}
		// Sized after the data is written so widths fit the contents, not just the headers.
		for (int column = 0; column < ASSIGNMENT_COLUMNS.length; column++) {
			sheet.autoSizeColumn(column);
		}
		return workbook;
	}
}
