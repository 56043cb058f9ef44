package com.security;

import com.brivonix.cat.dao.CFXCat;
import com.brivonix.cat.dao.CFXComponent;
import com.brivonix.cat.form.CATTabDetails;
import com.brivonix.cat.form.CATForm;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.zalnorex.mm.util.CryptoLibrary;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads CATs (code automation templates) as {@link CATForm}s: the CAT row of the repository and,
 * for a single CAT, its script from the CAT folder ({@link CFXCat#CATFolderPathWithExtension}).
 */
public class CatFormLoader {

	private static final Logger logger = LogManager.getLogger(CatFormLoader.class.getName());

	/**
	 * The CATs of a module grouped by their tab, as the module's code generation screen lists them.
	 */
	public Map<CATTabDetails, ArrayList<CFXComponent>> load(String module) {
		return CfxScriptDao.loadComponentsByModule(module);
	}

	/** The CAT with the given id, with its script; an empty form when there is no such CAT. */
	public CATForm loadForm(int catId) {
		return loadCatForm(String.valueOf(catId));
	}

	public static CATForm getCatForm(String catId) {
		return loadCatForm(catId);
	}

	/**
	 * The CAT with the given id and its script. The script file of an encrypted CAT is stored
	 * encrypted and is turned back into the script text the way the CAT runners do. A CAT id that
	 * is not a number, or an unknown one, gives an empty form.
	 */
	public static CATForm loadCatForm(String catId) {
		CATForm form = new CATForm();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// Trimmed, so " 12 " reads as 12. A null id throws NullPointerException, which is
			// caught below as an invalid id.
			int id = Integer.parseInt(catId.trim());
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.codeautomationtemplate.dao.codegendao.slctcodegenforedit");
			ps.setInt(1, id);
			rs = ps.executeQuery();
			// Without a row the form stays empty, but the script file for that id is still read.
			if (rs.next()) {
				form = loadFromResultSet(rs);
			}
			// normalize returns null for a path climbing above its root; the script is then left
			// unset.
			String filePath = FilenameUtils.normalize(CFXCat.CATFolderPathWithExtension(id));
			if (filePath != null && new File(filePath).isFile()) {
				String script = ApplicationUtil.readFileContent(filePath);
				// The encryption flag comes from the row, so the row must be loaded before the
				// script.
				if ("1".equalsIgnoreCase(form.getCatEncrypted())) {
					script = Base64Util.decodeString(new CryptoLibrary().encrypt(script));
				}
				form.setCatScript(script);
			}
		} catch (NumberFormatException | NullPointerException e) {
			logger.error("Invalid CAT id: " + catId);
		} catch (Exception e) {
			logger.error("Exception Occured in loadCatForm for CAT id " + catId, e);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return form;
	}

	/**
	 * A CAT form from the current row of a CAT query. Only the CAT columns the query returns are
	 * read, so queries selecting a part of the CAT columns can use it too.
	 */
	public static CATForm loadFromResultSet(ResultSet rs) throws SQLException {
		// Labels are upper-cased, so column case in a query doesn't matter. Since labels are
		// aliases, an aliased column must carry the CAT column name.
		Set<String> columns = new HashSet<>();
		ResultSetMetaData meta = rs.getMetaData();
		for (int i = 1; i <= meta.getColumnCount(); i++) {
			columns.add(meta.getColumnLabel(i).toUpperCase());
		}
		CATForm form = new CATForm();
		// Without CAT_ID the form keeps its default id.
		if (columns.contains("CAT_ID")) {
			form.setCatId(rs.getInt("CAT_ID"));
		}
		form.setCatName(read(rs, columns, "CAT_NAME"));
		form.setCatDesc(read(rs, columns, "CAT_DESC"));
		form.setCatTabId(read(rs, columns, "CAT_TAB_ID"));
		form.setCatTabName(read(rs, columns, "CAT_TAB_NAME"));
		form.setCatTabDescription(read(rs, columns, "CAT_TAB_DESCRIPTION"));
		form.setCatTabDisplayOrder(read(rs, columns, "CAT_TAB_DISPLAY_ORDER"));
		form.setCatStockImg(read(rs, columns, "CAT_STOCK_IMAGE"));
		form.setCatEnabled(read(rs, columns, "CAT_ENABLED"));
		form.setCatEncrypted(read(rs, columns, "CAT_ENCRYPTED"));
		form.setCatSystemBased(read(rs, columns, "CAT_SYSTEM_BASED"));
		form.setCatAction(read(rs, columns, "CAT_ACTION"));
		form.setCatTempOrder(read(rs, columns, "CAT_TEMPLATE_ORDER"));
		form.setCatScriptLang(read(rs, columns, "CAT_SCRIPTING_LANGUAGE"));
		form.setOutputContentType(read(rs, columns, "CAT_OUTPUT_CONTENT_TYPE"));
		form.setOutputFileExt(read(rs, columns, "CAT_OUTPUT_FILE_EXTENSION"));
		form.setCatUploadXml(read(rs, columns, "CAT_ENABLE_FILE_UPLOAD_DIALOG"));
		form.setCatMultiMapping(read(rs, columns, "CAT_ENABLE_MAPPING_DIALOG"));
		form.setCatMultiMetadata(read(rs, columns, "CAT_ENABLE_METADATA_DIALOG"));
		// Unlike read, an absent column here leaves the field at the form's default rather than
		// setting it to null.
		if (columns.contains("CAT_MAPPING_LEVEL")) {
			form.setCatMappingLevel(rs.getString("CAT_MAPPING_LEVEL"));
		}
		if (columns.contains("CAT_METADATA_LEVEL")) {
			form.setCatMetadataLevel(rs.getString("CAT_METADATA_LEVEL"));
		}
		form.setCatImported(read(rs, columns, "CAT_IMPORTED"));
		form.setRunOnStartUp(read(rs, columns, "CATFX_RUN_ON_STARTUP"));
		form.setRunOnShutDown(read(rs, columns, "CATFX_RUN_ON_SHUTDOWN"));
		form.setInstallScript(read(rs, columns, "CATFX_INSTALL_SCRIPT"));
		form.setUnInstallScript(read(rs, columns, "CATFX_UNINSTALL_SCRIPT"));
		return form;
	}

	private static String read(ResultSet rs, Set<String> columns, String column) throws SQLException {
		// An absent column gives null, so fields a query doesn't select end up null, not at the
		// form's defaults.
		return columns.contains(column) ? rs.getString(column) : null;
	}
}
