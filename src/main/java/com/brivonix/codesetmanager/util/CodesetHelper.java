package com.brivonix.codesetmanager.util;

import com.brivonix.codesetmanager.vo.CodesetVo;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;

/**
 * Helper for codesets (table CSM_CODESET): the codesets of a category, adding a codeset, deleting
 * several codesets from the delete window, and the codesets and system environments a codeset map
 * can use.
 */
public class CodesetHelper {

	private static final Logger logger = LogManager.getLogger(CodesetHelper.class);

	private static final String Q = "com.brivonix.codesetmanager.util.codesethelper.";

	private UserDetails userDetails;

	public CodesetHelper() {
	}

	public CodesetHelper(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * The active codesets of a category, for the delete window; empty on error.
	 */
	public List<CodesetVo> getCodesetsByCategoryId(String categoryId) {
		// A failed read becomes an empty list, so callers cannot tell no codesets from an error;
		// the cause is logged in readCodesets.
		try {
			return readCodesets(categoryId, false);
		} catch (DaoException e) {
			return new ArrayList<>();
		}
	}

	/**
	 * The codesets of a category. With mode "validation" (name checks of an import) all of them,
	 * retired ones too; otherwise only the active ones.
	 */
	public List<CodesetVo> getAllCodesets(String categoryId, String mode) {
		// Unlike getCodesetsByCategoryId, failures throw DaoException here; a null mode reads as
		// active only.
		return readCodesets(categoryId, "validation".equalsIgnoreCase(mode));
	}

	private static List<CodesetVo> readCodesets(String categoryId, boolean allStatuses) {
		List<CodesetVo> list = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + (allStatuses ? "allcodesetsofcategory" : "activecodesetsofcategory"));
			// categoryId must not be null; " 12 " is trimmed to 12, and text that is not a number
			// ends as DaoException.
			ps.setInt(1, Integer.parseInt(categoryId.trim()));
			rs = ps.executeQuery();
			while (rs.next()) {
				CodesetVo vo = new CodesetVo();
				vo.setCodesetId(rs.getString("CODESET_ID"));
				vo.setCategoryId(rs.getString("CATEGORY_ID"));
				vo.setCodesetName(rs.getString("CODESET_NAME"));
				vo.setDescription(rs.getString("CODESET_DESC"));
				vo.setCodesetversion(rs.getString("CODESET_VERSION"));
				vo.setCodesetstatus(rs.getString("CODESET_STATUS"));
				vo.setCodesetpublishflag(rs.getString("CODESET_PUBLISH_FLAG"));
				vo.setCreateBy(rs.getString("CREATED_BY"));
				vo.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				list.add(vo);
			}
		} catch (SQLException | NumberFormatException e) {
			// The cause is logged here because the DaoException carries only the message.
			logger.error("Exception Occured in getting the codesets of a category", e);
			throw new DaoException("Exception Occured in getting the codesets of a category");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return list;
	}

	/**
	 * Adds a codeset, version 1.00, active and unpublished, to a category. The status carries the
	 * new codeset id; a name already used in the category fails.
	 */
	public RequestStatus addCodeset(CodesetVo codesetVo, String categoryId) {
		RequestStatus status = new RequestStatus(false);
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			int catId = Integer.parseInt(categoryId.trim());
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "codesetnameexists");
			ps.setInt(1, catId);
			ps.setString(2, codesetVo.getCodesetName());
			rs = ps.executeQuery();
			if (rs.next()) {
				status.setStatusMessage("Codeset " + codesetVo.getCodesetName() + " already exists");
				return status;
			}
			// Closes the lookup before ps and rs are reused; nulling rs keeps finally from
			// releasing the closed result set again.
			ADSConnectionPool.release(rs, ps);
			rs = null;
			// One timestamp for created and modified, so a new codeset shows the two equal.
			Timestamp now = CommonDao.getDateTime();
			// CODESET_ID is named so getGeneratedKeys returns the new id as column 1.
			ps = SqlQueryLoader.prepareStatementWithColumnNames(con, Q + "insertcodeset", new String[] { "CODESET_ID" });
			ps.setString(1, codesetVo.getCodesetName());
			ps.setString(2, codesetVo.getDescription());
			ps.setInt(3, catId);
			ps.setString(4, codesetVo.getCreateBy());
			ps.setTimestamp(5, now);
			ps.setString(6, codesetVo.getLastModifiedBy() != null ? codesetVo.getLastModifiedBy() : codesetVo.getCreateBy());
			ps.setTimestamp(7, now);
			ps.executeUpdate();
			rs = ps.getGeneratedKeys();
			if (rs.next()) {
				status.setId(rs.getString(1));
				status.setRequestSuccess(true);
				status.setStatusMessage("Codeset " + codesetVo.getCodesetName() + " added");
			}
		} catch (SQLException | NumberFormatException e) {
			// SQL failures and a categoryId that is not a number end as a failed status, not an
			// exception.
			logger.error("Exception Occured in addCodeset", e);
			status.setStatusMessage("Operation Failed");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return status;
	}

	/**
	 * Deletes the codesets picked in the delete window. Each JSON array holds grid row ids
	 * "categoryId:codesetId": those of the first lose all their versions, those of the second only
	 * the current one (the previous version becomes the current one). Stops at the first failure.
	 */
	public RequestStatus deleteMultiCodesets(String allVersionsCodesetNamesJson, String currentVersionCodesetNamesJson) {
		CategoryHelper categoryHelper = new CategoryHelper();
		int deleted = 0;
		try {
			for (String rowId : rowIds(allVersionsCodesetNamesJson)) {
				// A row id "3:17" gives ids[0] = "3" (category) and ids[1] = "17" (codeset),
				// passed codeset first. Parts after a second ':' are ignored.
				String[] ids = rowId.split(":");
				if (!categoryHelper.deleteCodeset(ids[1], ids[0])) {
					return new RequestStatus(false, "Codeset " + ids[1] + " could not be deleted");
				}
				deleted++;
			}
			// Current-version deletions start only after every all-versions deletion succeeded.
			for (String rowId : rowIds(currentVersionCodesetNamesJson)) {
				String[] ids = rowId.split(":");
				RequestStatus status = categoryHelper.deleteCodesetCurrentVer(ids[1], ids[0]);
				if (!status.isRequestSuccess()) {
					return new RequestStatus(false, "Codeset " + ids[1] + " could not be deleted");
				}
				deleted++;
			}
		} catch (JSONException | ArrayIndexOutOfBoundsException e) {
			logger.error("Exception Occured in deleteMultiCodesets", e);
			return new RequestStatus(false, "Invalid codeset selection");
		}
		// deleted counts rows of both arrays, e.g. two all-versions rows and one current-version
		// row give "3 codeset(s) deleted".
		return new RequestStatus(true, deleted + " codeset(s) deleted");
	}

	private static List<String> rowIds(String json) {
		List<String> ids = new ArrayList<>();
		// A null or blank array means nothing was picked there.
		if (json == null || json.isBlank()) {
			return ids;
		}
		JSONArray array = new JSONArray(json);
		for (int i = 0; i < array.length(); i++) {
			ids.add(array.getString(i));
		}
		return ids;
	}

	/**
	 * What a codeset map can use: index 0 the active codesets as "codesetId:codesetName:categoryName",
	 * index 1 the active system environments as "systemName:environmentName:systemId" (the forms the
	 * map keeps in its backtick lists).
	 */
	public List getCodesetsAndEnvironments() {
		List<List<String>> result = new ArrayList<>();
		List<String> codesets = new ArrayList<>();
		List<String> environments = new ArrayList<>();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, Q + "activecodesets");
			rs = ps.executeQuery();
			while (rs.next()) {
				// Null columns show as the text "null" in the joined string, e.g.
				// "5:Country:null".
				codesets.add(rs.getString("CODESET_ID") + ":" + rs.getString("CODESET_NAME") + ":" + rs.getString("CATEGORY_NAME"));
			}
			ADSConnectionPool.release(rs, ps);
			rs = null;
			ps = SqlQueryLoader.prepareStatement(con, Q + "activesystemenvironments");
			rs = ps.executeQuery();
			while (rs.next()) {
				environments.add(rs.getString("SYSTEM_NAME") + ":" + rs.getString("SYSTEM_ENV_NAME") + ":" + rs.getString("SYSTEM_ID"));
			}
		} catch (SQLException e) {
			logger.error("Exception Occured in getCodesetsAndEnvironments", e);
			throw new DaoException("Exception Occured in getCodesetsAndEnvironments");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		// The lists are added only after both reads succeed; a failure throws instead of returning
		// a partial result.
		result.add(codesets);
		result.add(environments);
		return result;
	}
}
