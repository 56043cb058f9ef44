/*
 * Reads and writes a release's migration objects and the data tied to them: environments, mappings
 * promoted between environments, and history entries. Each public method borrows its own
 * connection from ADSConnectionPool and runs statements whose SQL text SqlQueryLoader looks up by
 * key. It hands statements, result sets and the connection back in a finally block, so no
 * connection is shared between calls. Writes report through a RequestStatus or a boolean, and most
 * of them also record a HistoryRecorder entry built from the saved values. Caught exceptions are
 * logged and turned into a failed status, an empty collection or a null. Promotion work is spread
 * over updateMappingId, promoteMapping and promoteEnvironments; promoteMapping reads the
 * getAppendedEnvs and getPromoteSysEnvNames lookups, each on its own connection.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.email.EmailAttachment;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.EmailUtil;
import com.cs.cmm.admin.systables.form.Environment;
import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.MigrationObjectForm;
import com.cs.cmm.util.dao.HistoryForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.vo.MappingVo;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import jakarta.mail.util.ByteArrayDataSource;

import java.io.InputStream;
import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * All methods are static except sendMigrationObjectEmail and promoteMapping, which are the only
 * two that need an instance. No shown method reads the instance field.
 */
public class MigrationObjectDao {

	public MigrationObjectDao() {
		CommonDao.getDateTime();
	}

	private static final Logger log = LogManager.getLogger(MigrationObjectDao.class);

	private CommonDao commonDao = new CommonDao();

	/**
	 * Inserts one migration object into the given release, then records an add-history entry for
	 * it. The RequestStatus says whether the insert touched a row. A licence-limit refusal comes
	 * back with status 500 and a message, and no database work is done. Any exception leaves
	 * requestSuccess false and is only logged.
	 */
	public static RequestStatus createMigrationObject(MigrationObject migrObj, int releaseId,
			String userId) {

		RequestStatus requestStatus = new RequestStatus();

		// The licence check runs before a connection is taken, so a refused request never touches
		// the pool.
		if (!ApplicationUtil.canCreateRMMigrationObject()) {
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage(
					"New Migration Object cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
			return requestStatus;
		}

		Connection connection = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;
		ResultSet rs = null;

		try {
			connection = ADSConnectionPool.getConnection();

			// Create Migration Object
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.migrationobjectdao.instmigrationobjvls");
			// Parameter positions 1 to 18 follow the placeholder order of the instmigrationobjvls
			// query text, so adding or reordering a field means changing both together.
			pstmt.setInt(1, releaseId);
			pstmt.setString(2, migrObj.getMigrationObjectName());
			pstmt.setString(3, migrObj.getMigrationObjectDescription());
			pstmt.setInt(4, migrObj.getMigrationObjectTypeId());
			// Live and migration dates are bound through getTimeStampWithoutTime, so only the date
			// part is stored here. createMigrationObjectUsing binds through getTimeStamp instead.
			pstmt.setTimestamp(5,
					DateFormatUtil.getTimeStampWithoutTime(migrObj.getMigrationObjectLiveDate()));
			pstmt.setTimestamp(6,
					DateFormatUtil.getTimeStampWithoutTime(migrObj.getMigrationObjectMigrationDate()));
			pstmt.setInt(7, migrObj.getMigrationObjectMigrationFromId());
			pstmt.setInt(8, migrObj.getMigrationObjectMigrationToId());
			pstmt.setString(9, migrObj.getMigrationObjectFileName());
			pstmt.setBytes(10, migrObj.getMigrationObjectFile());
			pstmt.setString(11, migrObj.getMigrationObjectFromDSN());
			pstmt.setString(12, migrObj.getMigrationObjectFromIP());
			pstmt.setString(13, migrObj.getMigrationObjectToDSN());
			pstmt.setString(14, migrObj.getMigrationObjectToIP());
			pstmt.setInt(15, migrObj.getMigrationStatus().getMigrationStatusId());
			// The input form's hint text "HH:MM AM/PM", compared without case, is stored as an
			// empty string. For example, a live time left as "hh:mm am/pm" is saved as "", while
			// "10:30 AM" is saved unchanged.
			pstmt.setString(16, "HH:MM AM/PM".equalsIgnoreCase(migrObj.getMigrationObjectLiveTime()) ? ""
					: migrObj.getMigrationObjectLiveTime());
			pstmt.setString(17,
					"HH:MM AM/PM".equalsIgnoreCase(migrObj.getMigrationObjectMigrationTime()) ? ""
							: migrObj.getMigrationObjectMigrationTime());
			pstmt.setString(18, migrObj.getMigrationObjectOwner());

			// executeUpdate returns the affected row count. One inserted row gives rslt 1 and
			// success true; 0 gives false, but the method still goes on to the history step.
			int rslt = pstmt.executeUpdate();

			if (rslt > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
			}
			ADSConnectionPool.release(pstmt);

			// History
			pstmt1 = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.migrationobjectdao.sltmaxmigrationobjid");

			// The id lookup must run after the insert on the same connection, because its
			// MIGRATIONOBJECTID is taken as the id of the object just created and the history
			// entry is filed under it.
			rs = pstmt1.executeQuery();

			StringBuilder sbHistoryDesc = new StringBuilder();
			sbHistoryDesc.append("\nName: ").append(migrObj.getMigrationObjectName());
			sbHistoryDesc.append("\nDescription: ").append(migrObj.getMigrationObjectDescription());
			sbHistoryDesc.append("\nType Id: ").append(migrObj.getMigrationObjectTypeId());
			sbHistoryDesc.append("\nLive Date: ").append(migrObj.getMigrationObjectLiveDate());
			sbHistoryDesc.append("\nLive Time: ").append(migrObj.getMigrationObjectLiveTime());
			sbHistoryDesc.append("\nMigration Date: ").append(migrObj.getMigrationObjectMigrationDate());
			sbHistoryDesc.append("\nMigration Time: ").append(migrObj.getMigrationObjectMigrationTime());

			sbHistoryDesc.append("\nMigration From : "
					+ ApplicationUtil.getMigrationEnvironmentName(migrObj.getMigrationObjectMigrationFromId()));
			sbHistoryDesc.append("\nMigration To : "
					+ ApplicationUtil.getMigrationEnvironmentName(migrObj.getMigrationObjectMigrationToId()));
			String fileName = migrObj.getMigrationObjectFileName();
			sbHistoryDesc.append("\nFile Name: ").append(fileName != null ? fileName : "");
			sbHistoryDesc.append("\nFrom DSN: ").append(migrObj.getMigrationObjectFromDSN());
			sbHistoryDesc.append("\nFrom IP: ").append(migrObj.getMigrationObjectFromIP());
			sbHistoryDesc.append("\nTo DSN: ").append(migrObj.getMigrationObjectToDSN());
			sbHistoryDesc.append("\nTo IP: ").append(migrObj.getMigrationObjectToIP());
			sbHistoryDesc.append("\nOwner/Assignee: ").append(migrObj.getMigrationObjectOwner());

			// History is written only when the id query returns a row. With no row the insert
			// still stands but gets no history entry.
			if (rs.next()) {
				HistoryRecorder.insertHistoryEvent(DatabaseUtil.historyTypeAdd, sbHistoryDesc.toString(),
						rs.getInt("MIGRATIONOBJECTID"),
						Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID), userId);
			}

		} catch (final Exception ex) {
			// The catch covers both the insert and the history step. A failure while building
			// history therefore reports false even when the row was already inserted.
			log.error("Exception Occured in createMigrationObject method", ex);
			requestStatus.setRequestSuccess(false);

		} finally {
			ADSConnectionPool.release(pstmt);
			ADSConnectionPool.release(rs, pstmt1, connection);
		}
		return requestStatus;
	}

	/**
	 * Creates one migration object per item in the comma-separated migrationObjectNames, taking
	 * the name, source id and version details from each item and every other field from migrObj.
	 * createFromType picks the insert query and history type: "mmmap", "codemap" or "codeset",
	 * compared without case. History entries are collected per item and written together at the
	 * end on the same connection.
	 */
	public static RequestStatus createMigrationObjectUsing(MigrationObject migrObj, int releaseId,
			String migrationObjectNames, String createFromType, String userId) {
		RequestStatus requestStatus = new RequestStatus();

		// Each known createFromType has its own licence check. A refusal returns status 500 with a
		// type-specific message before any connection is opened.
		if ("mmmap".equalsIgnoreCase(createFromType)) {
			if (!ApplicationUtil.canCreateRMDataItemMapping()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(500);
				requestStatus.setStatusMessage(
						"New Data Item Mapping cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
				return requestStatus;
			}
		} else if ("codemap".equalsIgnoreCase(createFromType)) {
			if (!ApplicationUtil.canCreateRMCodeMapping()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(500);
				requestStatus.setStatusMessage(
						"New Code Mapping cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
				return requestStatus;
			}
		} else if ("codeset".equalsIgnoreCase(createFromType)) {
			if (!ApplicationUtil.canCreateRMCodeset()) {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(500);
				requestStatus.setStatusMessage(
						"New Codeset cannot be created, as you have exceeded the allowed license limit. Please contact your Administrator");
				return requestStatus;
			}
		}
		Connection connection = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmt1 = null;
		int historyTypeId = 0;

		try {
			connection = ADSConnectionPool.getConnection();

			// Items are separated by commas, and each item carries colon-separated parts. A null
			// migrationObjectNames throws here and ends in the catch with "Create failed!".
			String selectedMapingNames[] = migrationObjectNames.split(",");
			List<HistoryForm> historyForms = new ArrayList<HistoryForm>();
			for (int i = 0; i < selectedMapingNames.length; i++) {

				// The insert query and history type are chosen again on every item, because pstmt
				// is released and replaced inside the loop. A createFromType outside the three
				// known values passes the licence checks but leaves pstmt unassigned, so the first
				// setInt throws and the catch reports "Create failed!".
				if ("mmmap".equalsIgnoreCase(createFromType)) {
					pstmt = SqlQueryLoader.prepareStatement(connection,
							"com.cs.cmm.projects.dao.migrationobjectdao.instmigrationobjusingmapid");
					historyTypeId = ApplicationUtil.historyType.get("ADD DATA ITEM MAPPING");
				} else if ("codemap".equalsIgnoreCase(createFromType)) {
					pstmt = SqlQueryLoader.prepareStatement(connection,
							"com.cs.cmm.projects.dao.migrationobjectdao.instmigrationobjusingcsmmapid");
					historyTypeId = ApplicationUtil.historyType.get("ADD FROM CODEMAP");
				} else if ("codeset".equalsIgnoreCase(createFromType)) {
					pstmt = SqlQueryLoader.prepareStatement(connection,
							"com.cs.cmm.projects.dao.migrationobjectdao.instmigrationobjusingcodesetid");
					historyTypeId = ApplicationUtil.historyType.get("ADD FROM CODESET");
				}

				// Part [1] becomes the object name (parameter 2) and part [0] goes to parameter
				// 18. Parts [2] and [3] fill parameters 21 and 22, and part [4] is the version. An
				// item with fewer than four parts throws ArrayIndexOutOfBoundsException, which the
				// catch reports as "Create failed!".
				String mappingIdNameVersionIsPublished[] = selectedMapingNames[i].split(":");

				pstmt.setInt(1, releaseId);
				// the selected item's name is used as the migration object name
				pstmt.setString(2, mappingIdNameVersionIsPublished[1]);
				pstmt.setString(3, migrObj.getMigrationObjectDescription());
				pstmt.setInt(4, migrObj.getMigrationObjectTypeId());
				// Unlike createMigrationObject, the dates here keep their time part through
				// getTimeStamp. The live and migration time strings are bound as given, without
				// the "HH:MM AM/PM" check.
				pstmt.setTimestamp(5, DateFormatUtil.getTimeStamp(migrObj.getMigrationObjectLiveDate()));
				pstmt.setTimestamp(6,
						DateFormatUtil.getTimeStamp(migrObj.getMigrationObjectMigrationDate()));
				pstmt.setInt(7, migrObj.getMigrationObjectMigrationFromId());
				pstmt.setInt(8, migrObj.getMigrationObjectMigrationToId());
				pstmt.setString(9, migrObj.getMigrationObjectFileName());
				pstmt.setBytes(10, migrObj.getMigrationObjectFile());
				pstmt.setString(11, migrObj.getMigrationObjectFromDSN());
				pstmt.setString(12, migrObj.getMigrationObjectFromIP());
				pstmt.setString(13, migrObj.getMigrationObjectToDSN());
				pstmt.setString(14, migrObj.getMigrationObjectToIP());
				pstmt.setInt(15, migrObj.getMigrationStatus().getMigrationStatusId());
				pstmt.setString(16, migrObj.getMigrationObjectLiveTime());
				pstmt.setString(17, migrObj.getMigrationObjectMigrationTime());
				pstmt.setString(18, mappingIdNameVersionIsPublished[0]);
				pstmt.setString(19, migrObj.getMigrationObjectOwner());
				// An empty part [4] is saved as version "1.0". For example, "7:Orders:a:b::x"
				// splits so that part [4] is "", and version "1.0" is stored.
				pstmt.setString(20, mappingIdNameVersionIsPublished[4] == null
						|| "".equalsIgnoreCase(mappingIdNameVersionIsPublished[4]) ? "1.0"
								: mappingIdNameVersionIsPublished[4]);
				pstmt.setString(21, mappingIdNameVersionIsPublished[2]);
				pstmt.setString(22, mappingIdNameVersionIsPublished[3]);
				int rslt = pstmt.executeUpdate();

				// requestSuccess is overwritten on each item, so the returned flag reflects the
				// last item. If the first item fails and the second succeeds, success is true
				// while status -100 and "Create failed!" remain set from the first.
				if (rslt > 0) {
					requestStatus.setRequestSuccess(true);
					// Only for data-item mappings does a successful insert also run
					// updatebaseenvironmentsofmappingspecifications, keyed by the item's part [0].
					// The insert statement is released first because pstmt is reused for it.
					if ("mmmap".equalsIgnoreCase(createFromType)) {
						ADSConnectionPool.release(pstmt);

						pstmt = SqlQueryLoader.prepareStatement(connection,
								"com.cs.cmm.projects.dao.migrationobjectdao.updatebaseenvironmentsofmappingspecifications");
						pstmt.setString(1, mappingIdNameVersionIsPublished[0]);
						pstmt.executeUpdate();
					}
				} else {
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusNumber(-100);
					requestStatus.setStatusMessage("Create failed!");
				}

				// History
				StringBuilder sbHistoryDesc = new StringBuilder();
				// The history text uses the item's own name and the source type, then repeats the
				// shared migrObj fields, resolving environment ids to names through
				// ApplicationUtil.
				sbHistoryDesc.append("\nName: ").append(mappingIdNameVersionIsPublished[1]);
				sbHistoryDesc.append("\nAdded From: ").append(createFromType);
				sbHistoryDesc.append("\nDescription: ").append(migrObj.getMigrationObjectDescription());
				sbHistoryDesc.append("\nType Id: ").append(migrObj.getMigrationObjectTypeId());
				sbHistoryDesc.append("\nLive Date: ").append(migrObj.getMigrationObjectLiveDate());
				sbHistoryDesc.append("\nLive Time: ").append(migrObj.getMigrationObjectLiveTime());
				sbHistoryDesc.append("\nMigration Date: ").append(migrObj.getMigrationObjectMigrationDate());
				sbHistoryDesc.append("\nMigration Time: ").append(migrObj.getMigrationObjectMigrationTime());

				sbHistoryDesc.append("\nMigration From : ").append(
						ApplicationUtil.getMigrationEnvironmentName(migrObj.getMigrationObjectMigrationFromId()));
				sbHistoryDesc.append("\nMigration To : ").append(
						ApplicationUtil.getMigrationEnvironmentName(migrObj.getMigrationObjectMigrationToId()));
				String fileName = migrObj.getMigrationObjectFileName();
				sbHistoryDesc.append("\nFile Name: ").append(fileName != null ? fileName : "");
				sbHistoryDesc.append("\nFrom DSN: ").append(migrObj.getMigrationObjectFromDSN());
				sbHistoryDesc.append("\nFrom IP: ").append(migrObj.getMigrationObjectFromIP());
				sbHistoryDesc.append("\nTo DSN: ").append(migrObj.getMigrationObjectToDSN());
				sbHistoryDesc.append("\nTo IP: ").append(migrObj.getMigrationObjectToIP());
				sbHistoryDesc.append("\nOwner/Assignee: ").append(migrObj.getMigrationObjectOwner());

				// Both statements from this item are released before the next id lookup is
				// prepared. This keeps at most one open statement of each kind per iteration, and
				// the finally block closes the last ones.
				ADSConnectionPool.release(pstmt);

				ADSConnectionPool.release(pstmt1);

				// Object Id
				pstmt1 = SqlQueryLoader.prepareStatement(connection,
						"com.cs.cmm.projects.dao.migrationobjectdao.sltmaxmigrationobjid");

				// As in createMigrationObject, the id query runs after this item's insert, and its
				// MIGRATIONOBJECTID is used as the new object's id for the history form.
				try (ResultSet rs = pstmt1.executeQuery();) {
					if (rs.next()) {
						HistoryForm historyForm = new HistoryForm();
						historyForm.setHistoryTypeId(historyTypeId);
						historyForm.setHistoryDescription(sbHistoryDesc.toString());
						historyForm.setObjectId(rs.getInt("MIGRATIONOBJECTID"));
						historyForm
								.setObjectTypeId(Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID));
						historyForm.setUserId(userId);
						historyForms.add(historyForm);

					} else {
						requestStatus.setRequestSuccess(true);
					}
				}
			}
			// History is written once, after the loop, on the shared connection. If an exception
			// stops the loop part way, items already inserted get no history entry, because this
			// line is never reached.
			HistoryRecorder.addHistoryEventsWithConnection(historyForms, connection, true);

		} catch (final Exception ex) {
			// The log text names createMigrationObject although it comes from this method.
			log.error("Exception Occured in createMigrationObject method", ex);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");

		} finally {
			ADSConnectionPool.release(pstmt);
			ADSConnectionPool.release(pstmt1);
			ADSConnectionPool.release(connection);
		}
		return requestStatus;
	}

	/**
	 * Deletes one migration object. Before deleting, it reads the object's map_id, and afterwards
	 * it runs updtmapdetrmenvid for that map. The delete result sets the status (-98 and "Delete
	 * failed!" when nothing was removed), and a delete-history entry is written either way.
	 */
	public static RequestStatus deleteMigrationObject(int migrationObjectId, String userId) {
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement pstmt = null;
		int mapId = 0;

		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.migrationobjectdao.sltmapid");
			pstmt.setInt(1, migrationObjectId);
			ResultSet rs = pstmt.executeQuery();
			// map_id must be read before the delete removes the row. With several rows the last
			// one wins, and with none mapId stays 0, which is still passed to the map update
			// below.
			while (rs.next()) {
				mapId = rs.getInt("map_id");
			}
			ADSConnectionPool.release(rs, pstmt);

			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.migrationobjectdao.dltmigrationobj");

			pstmt.setInt(1, migrationObjectId);

			// A delete that matches no row is reported as a failure, but the method still writes
			// history and runs the map update.
			int rslt = pstmt.executeUpdate();

			if (rslt > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-98);
				requestStatus.setStatusMessage("Delete failed!");

			}
			// History
			StringBuilder sbHistoryDesc = new StringBuilder();
			sbHistoryDesc.append("\nRECORD DELETED");

			// History type 4 is passed as a literal, where the other methods use DatabaseUtil
			// constants. The text is always "RECORD DELETED".
			HistoryRecorder.insertHistoryEvent(4, sbHistoryDesc.toString(), migrationObjectId,
					Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID), userId);

			ADSConnectionPool.release(pstmt);

			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.migrationobjectdao.updtmapdetrmenvid");
			// The map update always runs with the mapId read above, 0 when the object had no map.
			pstmt.setInt(1, mapId);
			pstmt.executeUpdate();
		} catch (final Exception ex) {
			log.error("Exception Occured in deleteMigrationObject method", ex);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-98);
			requestStatus.setStatusMessage("Delete failed!");

		} finally {
			ADSConnectionPool.release(null, pstmt, connection);
		}
		return requestStatus;
	}

	/**
	 * Loads one migration object with its status colours, file bytes and optional map id. It
	 * always returns a non-null MigrationObject; when no row matches, or an exception is logged,
	 * the fields keep whatever defaults the MigrationObject constructor gives them.
	 */
	public static MigrationObject getMigrationObjectDetails(int migrationObjectId) {
		MigrationObject migrObj = new MigrationObject();
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			connection = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.migrationobjectdao.sltmigrationobject");
			pstmt.setInt(1, migrationObjectId);
			rs = pstmt.executeQuery();

			// Only the first matching row is read.
			if (rs.next()) {
				migrObj.setMigrationObjectId(rs.getInt("MIGRATIONOBJECTID"));
				migrObj.setMigrationObjectName(rs.getString("MIGRATIONOBJECTNAME"));
				migrObj.setMigrationObjectDescription(rs.getString("MIGRATIONOBJECTDESC"));
				migrObj.setMigrationObjectTypeId(rs.getInt("MIGRATIONOBJECTTYPEID"));
				migrObj.setMigrationObjectType(rs.getString("MIGRATIONOBJECTTYPENAME"));
				// Stored timestamps are turned back into date-only strings, the reverse of
				// getTimeStampWithoutTime used when saving.
				migrObj.setMigrationObjectLiveDate(
						DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("MIGRATIONOBJECTLIVEDATE")));
				migrObj.setMigrationObjectMigrationDate(
						DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("MIGRATIONOBJECTMIGRATIONDATE")));
				migrObj.setMigrationObjectMigrationFromId(rs.getInt("MIGRATIONFROMENV"));
				migrObj.setMigrationObjectMigrationFrom(rs.getString("ENVFROM"));
				migrObj.setMigrationObjectMigrationToId(rs.getInt("MIGRATIONTOENV"));
				migrObj.setMigrationObjectMigrationTo(rs.getString("ENVTO"));
				migrObj.setMigrationObjectFromDSN(rs.getString("MIGRATIONOBJECTFROMDSN"));
				migrObj.setMigrationObjectFromIP(rs.getString("MIGRATIONOBJECTFROMIP"));
				migrObj.setMigrationObjectToDSN(rs.getString("MIGRATIONOBJECTTODSN"));
				migrObj.setMigrationObjectToIP(rs.getString("MIGRATIONOBJECTTOIP"));
				migrObj.setMigrationObjectFileName(rs.getString("MIGRATIONOBJECTFILENAME"));
				migrObj.setMigrationObjectLiveTime(rs.getString("MIGRATIONOBJECTLIVETIME"));
				migrObj.setMigrationObjectOwner(rs.getString("MIGRATION_OBJECT_OWNER"));
				migrObj.setMigrationObjectMigrationTime(rs.getString("MIGRATIONOBJECTMIGRATIONTIME"));
				InputStream is = null;
				is = rs.getBinaryStream("MIGRATIONOBJECTFILE");
				// A null binary stream means no stored file, and the file field is left unset.
				// Otherwise the whole file is read into memory.
				if (is != null) {
					migrObj.setMigrationObjectFile(IOUtils.toByteArray(is));
				}
				migrObj.getMigrationStatus().setMigrationStatusId(rs.getInt("MIGRATIONSTATUSID"));
				migrObj.getMigrationStatus().setMigrationStatusName(rs.getString("MIGRATIONSTATUSNAME"));
				migrObj.getMigrationStatus().setDescription(rs.getString("MIGRATIONSTATUSDESC"));
				migrObj.getMigrationStatus().setrOStatusFColor(rs.getString("ROSTATUSFONTCOLOR"));
				migrObj.getMigrationStatus().setrOStatusBColor(rs.getString("ROSTATUSBACKGROUNDCOLOR"));

				migrObj.getMigrationStatus().setrOStatusBorderColor(rs.getString("ROSTATUSBORDERCOLOR"));
				migrObj.getMigrationStatus().setrOStatusBorderType(rs.getString("ROSTATUSBORDERTYPE"));

				// map_id is read as a string so that a SQL NULL can be told apart from 0. The
				// mapping id is set only when a map is linked.
				String mappingId = rs.getString("map_id");
				if (mappingId != null) {
					migrObj.setMappingId(Integer.parseInt(mappingId));
				}

			}
		} catch (final Exception ex) {
			log.error("Exception Occured in getMigrationObjectDetails method", ex);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}

		return migrObj;
	}

	/**
	 * Saves edits to one migration object and records an edit-history entry. The statement is
	 * picked by two checks. With a non-empty file name, the file is written when bytes were
	 * supplied and the file columns are left alone otherwise. With no file name, "Data Item"
	 * objects use a query without environment ids, and all others use updtmigrationobject. History
	 * is written even when the update touched no row.
	 */
	public static RequestStatus updateMigrationObject(MigrationObject migrObj, String userId) {

		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement pstmt = null;

		// paramIndex is pre-incremented at each bind so one sequence serves both file and non-file
		// queries. With a file, the bytes go to position 9 and the object id to 18; without a
		// file, the id lands at 17.
		int paramIndex = 0;

		try {
			connection = ADSConnectionPool.getConnection();

			StringBuilder sbHistoryDesc = new StringBuilder();
			// A null or empty file name skips both file queries and takes one of the no-file
			// branches below, whose history reads "NO FILE CHANGE".
			if (migrObj.getMigrationObjectFileName() != null && migrObj.getMigrationObjectFileName().length() > 0) {
				if (migrObj.getMigrationObjectFile() != null) {
					pstmt = SqlQueryLoader.prepareStatement(connection,
							"com.cs.cmm.projects.dao.migrationobjectdao.updtmigrationobjfile");
				} else {
					pstmt = SqlQueryLoader.prepareStatement(connection,
							"com.cs.cmm.projects.dao.migrationobjectdao.updtmigrationobjdetails");
				}

				pstmt.setString(++paramIndex, migrObj.getMigrationObjectName());
				pstmt.setString(++paramIndex, migrObj.getMigrationObjectDescription());
				// The statement binds getHiddenmigrationObjectTypeId, while the history line below
				// resolves getMigrationObjectTypeId, so the two ids can differ in one save.
				pstmt.setInt(++paramIndex, migrObj.getHiddenmigrationObjectTypeId());
				Timestamp migObjLiveDt = DateFormatUtil.getTimeStampWithoutTime(migrObj.getMigrationObjectLiveDate());
				pstmt.setTimestamp(++paramIndex, migObjLiveDt);
				Timestamp migObjMigDt = DateFormatUtil
						.getTimeStampWithoutTime(migrObj.getMigrationObjectMigrationDate());
				pstmt.setTimestamp(++paramIndex, migObjMigDt);
				pstmt.setInt(++paramIndex, migrObj.getMigrationObjectMigrationFromId());
				pstmt.setInt(++paramIndex, migrObj.getMigrationObjectMigrationToId());
				pstmt.setString(++paramIndex, migrObj.getMigrationObjectFileName());
				// This bind is conditional, so updtmigrationobjfile must have one more placeholder
				// than updtmigrationobjdetails, just at this position.
				if (migrObj.getMigrationObjectFile() != null) {
					pstmt.setBytes(++paramIndex, migrObj.getMigrationObjectFile());
				}
				pstmt.setString(++paramIndex, migrObj.getMigrationObjectFromDSN());
				pstmt.setString(++paramIndex, migrObj.getMigrationObjectFromIP());
				pstmt.setString(++paramIndex, migrObj.getMigrationObjectToDSN());
				pstmt.setString(++paramIndex, migrObj.getMigrationObjectToIP());
				pstmt.setInt(++paramIndex, migrObj.getMigrationStatus().getMigrationStatusId());
				pstmt.setString(++paramIndex, migrObj.getMigrationObjectLiveTime());
				pstmt.setString(++paramIndex, migrObj.getMigrationObjectMigrationTime());
				pstmt.setString(++paramIndex, migrObj.getMigrationObjectOwner());
				pstmt.setInt(++paramIndex, migrObj.getMigrationObjectId());

				sbHistoryDesc.append("\nName: ").append(migrObj.getMigrationObjectName());
				sbHistoryDesc.append("\nDescription: ").append(migrObj.getMigrationObjectDescription());
				sbHistoryDesc.append("\nType: ")
						.append(ApplicationUtil.getMigrationObjectTypeName(migrObj.getMigrationObjectTypeId()));
				sbHistoryDesc.append("\nLive Date: ").append(migrObj.getMigrationObjectLiveDate());
				sbHistoryDesc.append("\nLive Time: ").append(migrObj.getMigrationObjectLiveTime());
				sbHistoryDesc.append("\nMigration Date: ").append(migrObj.getMigrationObjectMigrationDate());
				sbHistoryDesc.append("\nMigration Time: ").append(migrObj.getMigrationObjectMigrationTime());
				sbHistoryDesc.append("\nMigration From: ").append(
						ApplicationUtil.getMigrationEnvironmentName(migrObj.getMigrationObjectMigrationFromId()));
				sbHistoryDesc.append("\nMigration To: ").append(
						ApplicationUtil.getMigrationEnvironmentName(migrObj.getMigrationObjectMigrationToId()));
				sbHistoryDesc.append("\nFile Name: ").append(migrObj.getMigrationObjectFileName());
				sbHistoryDesc.append("\nStatus: ").append(
						ApplicationUtil.getMigrationStatusName(migrObj.getMigrationStatus().getMigrationStatusId()));
				sbHistoryDesc.append("\nFrom DSN: ").append(migrObj.getMigrationObjectFromDSN());
				sbHistoryDesc.append("\nFrom IP: ").append(migrObj.getMigrationObjectFromIP());
				sbHistoryDesc.append("\nTo DSN: ").append(migrObj.getMigrationObjectToDSN());
				sbHistoryDesc.append("\nTo IP: ").append(migrObj.getMigrationObjectToIP());
				sbHistoryDesc.append("\nOwner/Assignee: ").append(migrObj.getMigrationObjectOwner());

			} else {
				// The comparison with "Data Item" is exact and case-sensitive. Any other type,
				// including null, goes to updtmigrationobject.
				if ("Data Item".equals(migrObj.getMigrationObjectType())) {
					pstmt = SqlQueryLoader.prepareStatement(connection,
							"com.cs.cmm.projects.dao.migrationobjectdao.updtmigrationobjectfordatatemmap");

					pstmt.setString(1, migrObj.getMigrationObjectName());
					pstmt.setString(2, migrObj.getMigrationObjectDescription());
					pstmt.setInt(3, migrObj.getHiddenmigrationObjectTypeId());
					pstmt.setTimestamp(4, DateFormatUtil.getTimeStampWithoutTime(migrObj.getMigrationObjectLiveDate()));
					// In this branch the migration date keeps its time part through getTimeStamp,
					// while the live date is stored date-only. No migration from/to environment
					// ids are bound or recorded in history.
					pstmt.setTimestamp(5,
							DateFormatUtil.getTimeStamp(migrObj.getMigrationObjectMigrationDate()));
					pstmt.setString(6, migrObj.getMigrationObjectFromDSN());
					pstmt.setString(7, migrObj.getMigrationObjectFromIP());
					pstmt.setString(8, migrObj.getMigrationObjectToDSN());
					pstmt.setString(9, migrObj.getMigrationObjectToIP());
					pstmt.setInt(10, migrObj.getMigrationStatus().getMigrationStatusId());
					pstmt.setString(11, migrObj.getMigrationObjectLiveTime());
					pstmt.setString(12, migrObj.getMigrationObjectMigrationTime());
					pstmt.setString(13, migrObj.getMigrationObjectOwner());
					pstmt.setInt(14, migrObj.getMigrationObjectId());

					sbHistoryDesc.append("\nName: ").append(migrObj.getMigrationObjectName());
					sbHistoryDesc.append("\nDescription: ").append(migrObj.getMigrationObjectDescription());
					sbHistoryDesc.append("\nType: ")
							.append(ApplicationUtil.getMigrationObjectTypeName(migrObj.getMigrationObjectTypeId()));
					sbHistoryDesc.append("\nLive Date: ").append(migrObj.getMigrationObjectLiveDate());
					sbHistoryDesc.append("\nLive Time: ").append(migrObj.getMigrationObjectLiveTime());
					sbHistoryDesc.append("\nMigration Date: ").append(migrObj.getMigrationObjectMigrationDate());
					sbHistoryDesc.append("\nMigration Time: ").append(migrObj.getMigrationObjectMigrationTime());
					sbHistoryDesc.append("\nFile Name: NO FILE CHANGE");
					sbHistoryDesc.append("\nStatus: ").append(ApplicationUtil
							.getMigrationStatusName(migrObj.getMigrationStatus().getMigrationStatusId()));
					sbHistoryDesc.append("\nFrom DSN: ").append(migrObj.getMigrationObjectFromDSN());
					sbHistoryDesc.append("\nFrom IP: ").append(migrObj.getMigrationObjectFromIP());
					sbHistoryDesc.append("\nTo DSN: ").append(migrObj.getMigrationObjectToDSN());
					sbHistoryDesc.append("\nTo IP: ").append(migrObj.getMigrationObjectToIP());
					sbHistoryDesc.append("\nOwner/Assignee: ").append(migrObj.getMigrationObjectOwner());

				} else {
					pstmt = SqlQueryLoader.prepareStatement(connection,
							"com.cs.cmm.projects.dao.migrationobjectdao.updtmigrationobject");

					pstmt.setString(1, migrObj.getMigrationObjectName());
					pstmt.setString(2, migrObj.getMigrationObjectDescription());
					pstmt.setInt(3, migrObj.getHiddenmigrationObjectTypeId());
					pstmt.setTimestamp(4, DateFormatUtil.getTimeStampWithoutTime(migrObj.getMigrationObjectLiveDate()));
					pstmt.setTimestamp(5,
							DateFormatUtil.getTimeStampWithoutTime(migrObj.getMigrationObjectMigrationDate()));
					pstmt.setInt(6, migrObj.getMigrationObjectMigrationFromId());
					pstmt.setInt(7, migrObj.getMigrationObjectMigrationToId());
					pstmt.setString(8, migrObj.getMigrationObjectFromDSN());
					pstmt.setString(9, migrObj.getMigrationObjectFromIP());
					pstmt.setString(10, migrObj.getMigrationObjectToDSN());
					pstmt.setString(11, migrObj.getMigrationObjectToIP());
					pstmt.setInt(12, migrObj.getMigrationStatus().getMigrationStatusId());
					pstmt.setString(13, migrObj.getMigrationObjectLiveTime());
					pstmt.setString(14, migrObj.getMigrationObjectMigrationTime());
					pstmt.setString(15, migrObj.getMigrationObjectOwner());
					pstmt.setInt(16, migrObj.getMigrationObjectId());

					sbHistoryDesc.append("\nName: ").append(migrObj.getMigrationObjectName());
					sbHistoryDesc.append("\nDescription: ").append(migrObj.getMigrationObjectDescription());
					sbHistoryDesc.append("\nType: ")
							.append(ApplicationUtil.getMigrationObjectTypeName(migrObj.getMigrationObjectTypeId()));
					sbHistoryDesc.append("\nLive Date: ").append(migrObj.getMigrationObjectLiveDate());
					sbHistoryDesc.append("\nLive Time: ").append(migrObj.getMigrationObjectLiveTime());
					sbHistoryDesc.append("\nMigration Date: ").append(migrObj.getMigrationObjectMigrationDate());
					sbHistoryDesc.append("\nMigration Time: ").append(migrObj.getMigrationObjectMigrationTime());
					sbHistoryDesc.append("\nMigration From: ").append(ApplicationUtil
							.getMigrationEnvironmentName(migrObj.getMigrationObjectMigrationFromId()));
					sbHistoryDesc.append("\nMigration To: ").append(
							ApplicationUtil.getMigrationEnvironmentName(migrObj.getMigrationObjectMigrationToId()));
					sbHistoryDesc.append("\nFile Name: NO FILE CHANGE");
					sbHistoryDesc.append("\nStatus: ").append(ApplicationUtil
							.getMigrationStatusName(migrObj.getMigrationStatus().getMigrationStatusId()));
					sbHistoryDesc.append("\nFrom DSN: ").append(migrObj.getMigrationObjectFromDSN());
					sbHistoryDesc.append("\nFrom IP: ").append(migrObj.getMigrationObjectFromIP());
					sbHistoryDesc.append("\nTo DSN: ").append(migrObj.getMigrationObjectToDSN());
					sbHistoryDesc.append("\nTo IP: ").append(migrObj.getMigrationObjectToIP());
					sbHistoryDesc.append("\nOwner/Assignee: ").append(migrObj.getMigrationObjectOwner());

				}
			}
			// Every branch above assigns pstmt, so exactly one update runs here.
			int rslt = pstmt.executeUpdate();

			if (rslt > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-99);
				requestStatus.setStatusMessage("Update failed!");

			}

			// The edit-history entry is filed under migrObj's own id whether or not a row changed.
			HistoryRecorder.insertHistoryEvent(DatabaseUtil.historyTypeEdit, sbHistoryDesc.toString(),
					migrObj.getMigrationObjectId(),
					Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID), userId);

		} catch (final Exception ex) {
			log.error("Exception Occured in updateMigrationObject method", ex);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-99);
			requestStatus.setStatusMessage("Update failed!");

		} finally {
			ADSConnectionPool.release(null, pstmt, connection);
		}

		return requestStatus;

	}

	/**
	 * Sets the object's migration status to id 3 through updtmstatusidwhrmobjid, then logs a
	 * status-change history entry with that status's name. A zero-row update gives status -101 and
	 * "Validation failed!", but history is still written.
	 */
	public static RequestStatus validateMigrationObject(MigrationObject migrObj, String userId) {
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement pstmt = null;

		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.migrationobjectdao.updtmstatusidwhrmobjid");

			// The status id is the literal 3 and is reused below for the history name, so both
			// lines must change together.
			pstmt.setInt(1, 3);
			pstmt.setInt(2, migrObj.getMigrationObjectId());
			int rslt = pstmt.executeUpdate();

			if (rslt > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-101);
				requestStatus.setStatusMessage("Validation failed!");

			}

			// History
			StringBuilder sbHistoryDesc = new StringBuilder();
			sbHistoryDesc.append("\nStatus: ")
					.append(ApplicationUtil.getMigrationStatusName(3));

			HistoryRecorder.insertHistoryEvent(DatabaseUtil.historyTypeStatusChange,
					sbHistoryDesc.toString(), migrObj.getMigrationObjectId(),
					Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID), userId);

		} catch (final Exception ex) {
			log.error("Exception Occured in validateMigrationObject method", ex);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-101);
			requestStatus.setStatusMessage("Validation failed!");

		} finally {
			ADSConnectionPool.release(null, pstmt, connection);
		}

		return requestStatus;
	}

	/**
	 * Same flow as validateMigrationObject through the same query, but it writes status id 4 and
	 * fails with -102 and "Confirmation failed!".
	 */
	public static RequestStatus confirmMigrationObject(MigrationObject migrObj, String userId) {
		RequestStatus requestStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement pstmt = null;

		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.migrationobjectdao.updtmstatusidwhrmobjid");

			// The literal 4 here must match the one passed to getMigrationStatusName below.
			pstmt.setInt(1, 4);
			pstmt.setInt(2, migrObj.getMigrationObjectId());
			int rslt = pstmt.executeUpdate();

			if (rslt > 0) {
				requestStatus.setRequestSuccess(true);
			} else {
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-102);
				requestStatus.setStatusMessage("Confirmation failed!");

			}

			// History
			StringBuilder sbHistoryDesc = new StringBuilder();
			sbHistoryDesc.append("\nStatus: ")
					.append(ApplicationUtil.getMigrationStatusName(4));

			HistoryRecorder.insertHistoryEvent(DatabaseUtil.historyTypeStatusChange,
					sbHistoryDesc.toString(), migrObj.getMigrationObjectId(),
					Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID), userId);

		} catch (final Exception ex) {
			log.error("Exception Occured in confirmMigrationObject method", ex);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-102);
			requestStatus.setStatusMessage("Confirmation failed!");

		} finally {
			ADSConnectionPool.release(null, pstmt, connection);
		}

		return requestStatus;
	}

	/**
	 * Sends one HTML email listing each id in the comma-separated migrObjectIds. The recipients
	 * come from migrObj.getEmails, and each object's stored file, if any, is attached. Subject and
	 * mail settings come from EmailUtil properties. Success is set only after the send, so an
	 * empty id list sends nothing and never sets success true.
	 */
	public final RequestStatus sendMigrationObjectEmail(final MigrationObject migrObj,
			String migrObjectIds) {

		StringBuilder emailBody = new StringBuilder();
		RequestStatus requestStatus = new RequestStatus();

		Properties props = EmailUtil.getEmailProperties();
		EmailContext email = new EmailContext();

		try {
			email.setSubject(props.getProperty("EMAIL_MIGRATION_OBJECT_SUBJECT"));
			int mobId = 0;
			MigrationObject migObj = null;
			StringTokenizer st = new StringTokenizer(migrObj.getEmails(), ",");
			while (st.hasMoreTokens()) {
				email.addToEmail(st.nextToken());
			}

			emailBody.append("Migration Object Attached: <br>");
			emailBody.append("============================<br>");

			// Each id is parsed and loaded with getMigrationObjectDetails, which opens a separate
			// pooled connection per object. A non-numeric id raises NumberFormatException before
			// anything is sent.
			StringTokenizer mot = new StringTokenizer(migrObjectIds, ",");
			while (mot.hasMoreTokens()) {
				mobId = Integer.parseInt(mot.nextToken());
				migObj = getMigrationObjectDetails(mobId);

				emailBody.append("Name: ").append(migObj.getMigrationObjectName()).append("<br>");
				emailBody.append("Status: ")
						.append(migObj.getMigrationStatus().getMigrationStatusName()).append("<br>");
				emailBody.append("Description: ").append(migObj.getMigrationObjectDescription())
						.append("<br>");
				emailBody.append("Type: ").append(migObj.getMigrationObjectType()).append("<br>");
				emailBody.append("Live Date: ").append(migObj.getMigrationObjectLiveDate())
						.append("<br>");
				emailBody.append("Live Time: ").append(migObj.getMigrationObjectLiveTime())
						.append("<br>");
				emailBody.append("Migration Date: ").append(migObj.getMigrationObjectMigrationDate())
						.append("<br>");
				emailBody.append("Migration Time: ").append(migObj.getMigrationObjectMigrationTime())
						.append("<br>");
				emailBody.append("Environment: ").append("<br>");
				emailBody.append("From: ").append(migObj.getMigrationObjectMigrationFrom())
						.append(", DSN: ").append(migObj.getMigrationObjectFromDSN()).append(", IP: ")
						.append(migObj.getMigrationObjectFromIP()).append("<br>");
				emailBody.append("To: ").append(migObj.getMigrationObjectMigrationTo())
						.append(", DSN: ").append(migObj.getMigrationObjectToDSN()).append(", IP: ")
						.append(migObj.getMigrationObjectToIP()).append("<br>");
				emailBody.append("* * * * * * * * * * * * * * * *").append("<br>");
				emailBody.append("").append("<br>");

				// A file is attached only when the stored file name is non-blank. Its bytes come
				// from the details load, and the attachment is named with the trimmed file name.
				if (migObj.getMigrationObjectFileName() != null
						&& !("".equals(migObj.getMigrationObjectFileName().trim()))) {

					ByteArrayDataSource ds = new ByteArrayDataSource(migObj.getMigrationObjectFile(),
							"application/octet-stream");

					EmailAttachment attch = new EmailAttachment();
					attch.setFilePath("");
					attch.setAttachmentName(migObj.getMigrationObjectFileName().trim());
					attch.setDataSource(ds);

					email.addAttachment(attch);
				}

				emailBody.append("============================<br>");

				// Sending is triggered inside the loop, on the last token. For example, ids "4,9"
				// append both objects and attachments, then send once while handling 9.
				if (!mot.hasMoreTokens()) {
					email.setEmailContent(emailBody.toString());

					EmailUtil.send(email);

					requestStatus.setRequestSuccess(true);
				}
			}
		} catch (final NumberFormatException nfe) {
			// The log text names confirmMigrationObject although it comes from this method. Both
			// catches set the same failure message.
			log.error("Exception Occured in confirmMigrationObject method", nfe);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("EMail could not be sent!");
		} catch (final Exception e) {
			log.error("Exception Occured in confirmMigrationObject method", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusMessage("EMail could not be sent!");
		}
		return requestStatus;

	}

	/**
	 * Lists the migration objects of a release, optionally narrowed by an extra SQL condition.
	 * Rows with a non-positive MIGRATIONOBJECTID are skipped. Each object is marked as linked to a
	 * data-item map, a codeset or a code map, whichever id column is filled first. Exceptions are
	 * logged and return the objects built so far.
	 */
	public static ArrayList<MigrationObject> getMigrationObjectsByReleaseId(final int releaseId,
			String condition) {

		ArrayList<MigrationObject> listOfMigrationObjects = new ArrayList<>();
		Connection connection = null;
		CallableStatement cst = null;
		ResultSet rs = null;
		String sqlQuery = null;

		try {
			connection = ADSConnectionPool.getConnection();
			sqlQuery = SqlQueryLoader.getQuery("com.cs.cmm.projects.dao.releasedao.getrelobjectwhrcondtion");

			// A non-empty condition is appended after " AND ". Each "IS NULL" in it is widened to
			// also match empty strings; for example, "OWNER IS NULL" becomes "(OWNER IS NULL OR
			// OWNER = '')".
			if (condition != null && !"".equals(condition)) {
				if (condition.contains("IS NULL")) {
					condition = "(" + condition + " OR " + condition.replaceAll("IS NULL", "= ''") + ")";
				}
				sqlQuery = new StringBuilder(sqlQuery).append(" AND ").append(condition).toString();
			}

			// The query's first six "?" marks are filled in text, left to right, in this order:
			// object type id, add-history type twice, object type id, release id, object type id.
			// The query text must keep that placeholder order.
			sqlQuery = StringUtils.replaceOnce(sqlQuery, "?",
					"" + AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
			sqlQuery = StringUtils.replaceOnce(sqlQuery, "?",
					"" + DatabaseUtil.historyTypeAdd);
			sqlQuery = StringUtils.replaceOnce(sqlQuery, "?",
					"" + DatabaseUtil.historyTypeAdd);
			sqlQuery = StringUtils.replaceOnce(sqlQuery, "?",
					"" + AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
			sqlQuery = StringUtils.replaceOnce(sqlQuery, "?", "" + releaseId);
			sqlQuery = StringUtils.replaceOnce(sqlQuery, "?",
					"" + AMMObjectTypes.RM_MIGRATION_OBJECT_ID);

			// executeDynamicQuery returns a map holding the result set under "ResultSet" and its
			// statement under "CallableStatement". Both are taken out so the finally block can
			// release them.
			HashMap<String, Object> resultSet = ApplicationUtil.executeDynamicQuery(connection,
					sqlQuery, 0, 0);
			rs = (ResultSet) resultSet.get("ResultSet");
			cst = (CallableStatement) resultSet.get("CallableStatement");

			while (rs.next()) {
				int migrationObjectId = rs.getInt("MIGRATIONOBJECTID");
				// Only rows with a positive id become objects, so a row whose MIGRATIONOBJECTID is
				// NULL, which getInt reads as 0, is left out.
				if (migrationObjectId > 0) {
					MigrationObject migrObj = new MigrationObject();
					migrObj.setMigrationObjectId(rs.getInt("MIGRATIONOBJECTID"));
					migrObj.setMigrationObjectName(rs.getString("MIGRATIONOBJECTNAME"));
					migrObj.setVersion(rs.getString("MIGRATIONOBJECTVERSION"));
					migrObj.setMigrationObjectDescription(rs.getString("MIGRATIONOBJECTDESC"));
					migrObj.setCreatedBy(rs.getString("CREATED_BY"));
					migrObj.setCreatedDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("CREATED_DATE_TIME")));
					migrObj.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
					migrObj.setLastModifiedDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("LAST_MODIFIED_DATE_TIME")));
					migrObj.setMigrationObjectType(rs.getString("MIGRATIONOBJECTTYPENAME"));
					migrObj.setMigrationObjectLiveDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("MIGRATIONOBJECTLIVEDATE")));
					migrObj.setMigrationObjectLiveTime(rs.getString("MIGRATIONOBJECTLIVETIME"));
					migrObj.setMigrationObjectMigrationDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("MIGRATIONOBJECTMIGRATIONDATE")));
					migrObj.setMigrationObjectMigrationTime(rs.getString("MIGRATIONOBJECTMIGRATIONTIME"));
					migrObj.setMigrationObjectMigrationFrom(rs.getString("ENVFROM"));
					migrObj.setMigrationObjectMigrationTo(rs.getString("ENVTO"));
					migrObj.setMigrationObjectFromDSN(rs.getString("MIGRATIONOBJECTFROMDSN"));
					migrObj.setMigrationObjectFromIP(rs.getString("MIGRATIONOBJECTFROMIP"));
					migrObj.setMigrationObjectToDSN(rs.getString("MIGRATIONOBJECTTODSN"));
					migrObj.setMigrationObjectToIP(rs.getString("MIGRATIONOBJECTTOIP"));
					migrObj.setMigrationObjectFileName(rs.getString("MIGRATIONOBJECTFILENAME"));
					migrObj.setMigrationObjectOwner(rs.getString("MIGRATION_OBJECT_OWNER"));
					// The checks go in order: map_id, then CODESET_ID, then CSM_MAP_ID. The first
					// non-null one sets its flag, and its id is stored through setMappingId.
					// SUBJECT_ID is read only for data-item maps. When all three are null, none of
					// the flags or ids is set.
					if (rs.getString("map_id") != null) {

						migrObj.setMapId(true);
						migrObj.setCodesetId(false);
						migrObj.setCodemapId(false);
						migrObj.setMappingId(rs.getInt("map_id"));
						migrObj.setProjectId(rs.getInt("project_id"));
						migrObj.setSubjectId(rs.getString("SUBJECT_ID"));

					} else if (rs.getString("CODESET_ID") != null) {

						migrObj.setMapId(false);
						migrObj.setCodesetId(true);
						migrObj.setCodemapId(false);
						migrObj.setMappingId(rs.getInt("CODESET_ID"));
						migrObj.setProjectId(rs.getInt("project_id"));

					} else if (rs.getString("CSM_MAP_ID") != null) {

						migrObj.setMapId(false);
						migrObj.setCodesetId(false);
						migrObj.setCodemapId(true);
						migrObj.setMappingId(rs.getInt("CSM_MAP_ID"));
						migrObj.setProjectId(rs.getInt("project_id"));

					}

					migrObj.getMigrationStatus().setMigrationStatusName(rs.getString("MIGRATIONSTATUSNAME"));
					migrObj.getMigrationStatus().setrOStatusBColor(rs.getString("ROSTATUSBACKGROUNDCOLOR"));
					migrObj.getMigrationStatus().setrOStatusFColor(rs.getString("ROSTATUSFONTCOLOR"));
					migrObj.getMigrationStatus().setrOStatusBorderColor(rs.getString("ROSTATUSBORDERCOLOR"));
					migrObj.getMigrationStatus().setrOStatusBorderType(rs.getString("ROSTATUSBORDERTYPE"));
					migrObj.getMigrationStatus().setDescription(rs.getString("MIGRATIONSTATUSDESC"));
					listOfMigrationObjects.add(migrObj);
				}
			}
		} catch (final Exception ex) {
			log.error("Exception Occured in getMigrationObjectsByReleaseId method", ex);
		} finally {
			ADSConnectionPool.release(rs, cst, connection);
		}
		return listOfMigrationObjects;
	}

	/**
	 * Returns the MIGRATIONOBJECTNAME of the last row for the release, or null when there are no
	 * rows or an exception was logged.
	 */
	public static String getMigrationObjectNameByReleaseId(
			final int releaseId) {

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String name = null;

		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.migrationobjectdao.getmigrationobjectnamesbyreleaseid");
			pstmt.setInt(1, releaseId);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				name = rs.getString("MIGRATIONOBJECTNAME");
			}
		} catch (final Exception ex) {
			log.error("Exception Occured in getMigrationObjectsByReleaseId method", ex);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return name;
	}

	/**
	 * Resolves a type name to its id with an inline query. It returns 0 when the name is not
	 * found, and the last match when there are several.
	 */
	public static int getMigrationObjectTypeId(
			final String objectType) {

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		int typeId = 0;

		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = connection.prepareStatement("select MIGRATIONOBJECTTYPEID " + " FROM "
					+ "RM_MIGRATIONOBJECTTYPE" + " WHERE MIGRATIONOBJECTTYPENAME=?");
			pstmt.setString(1, objectType);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				typeId = rs.getInt("MIGRATIONOBJECTTYPEID");
			}
		} catch (final Exception ex) {
			log.error("Exception Occured in getMigrationObjectsByReleaseId method", ex);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return typeId;
	}

	/**
	 * Returns the environments from sltrmenvironments, leaving out any named "DEV" in any case. On
	 * an exception it returns those collected before the failure.
	 */
	public static List<Environment> getEnvironments() {

		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		final List<Environment> environments = new ArrayList<>();

		try {
			connection = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.admin.systables.form.environmentdao.sltrmenvironments");
			rs = pstmt.executeQuery();

			while (rs.next()) {
				// Filtering is done in Java by name, so an environment renamed away from "DEV"
				// will appear in the list.
				if (!"DEV".equalsIgnoreCase(rs.getString("ENVIRONMENTNAME"))) {
					Environment environment = new Environment();
					environment.setEnvironmentId(rs.getInt("ENVIRONMENTID"));
					environment.setEnvironmentName(rs.getString("ENVIRONMENTNAME"));
					environment.setEnvironmentType(rs.getString("ENVIRONMENTTYPE"));

					environments.add(environment);
				}
			}
		} catch (final Exception ex) {
			log.error("Exception Occured in isEnvironmentAvailable method", ex);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return environments;
	}

	/**
	 * Groups the rows of a mapping-validity query by MAP_ID. Each map id holds a list whose first
	 * element is the map name, followed by one "SYS_NAME`SYS_ENV_NAME`SYSTEM_ID`SCE_ID" string per
	 * row. For "PROD", compared without case, the production query is used and migObjToEnvId is
	 * not bound; otherwise the promote query also filters on it. Errors are logged only at debug
	 * level and return what was built.
	 */
	public static Map getValidMappings(String connTyp, int migObjToEnvId,
			String environmentType) {

		// map id -> [map name, sysName`sysEnvName`systemId`sceId, ...]
		Map<String, Object> mappingDetailsMap = new HashMap<>();
		Set<String> resultSetDistinctEnvNames = new LinkedHashSet<>();
		Set<String> resultSetDistinctEnvNamesSystemId = new LinkedHashSet<>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;

		try {
			conn = ADSConnectionPool.getConnection();
			// Both queries bind connTyp twice, at positions 1 and 2. Only the promote query takes
			// the target environment id at position 3.
			if ("PROD".equalsIgnoreCase(environmentType)) {

				pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.cs.cmm.projects.dao.migrationobjectdao.selvalidrmproduction");
				pstmt.setString(1, connTyp);
				pstmt.setString(2, connTyp);
				resultSet = pstmt.executeQuery();
			} else {
				pstmt = SqlQueryLoader.prepareStatement(conn,
						"com.cs.cmm.projects.dao.migrationobjectdao.selvalidrmpromote");
				pstmt.setString(1, connTyp);
				pstmt.setString(2, connTyp);
				pstmt.setInt(3, migObjToEnvId);
				resultSet = pstmt.executeQuery();
			}

			while (resultSet.next()) {
				String mapId = resultSet.getString("MAP_ID");

				// The first row of a map creates its list with the name first. Later rows only
				// append their system string, so two rows for map 12 give ["OrdMap", "S1`E1`5`8",
				// "S2`E2`6`9"].
				if (!mappingDetailsMap.containsKey(mapId)) {
					List<String> mapLst = new ArrayList<>();
					mapLst.add(resultSet.getString("MAP_NAME"));
					mapLst.add(resultSet.getString("SYS_NAME") + "`" + resultSet.getString("SYS_ENV_NAME")
							+ "`" + resultSet.getString("SYSTEM_ID") + "`" + resultSet.getString("SCE_ID"));
					mappingDetailsMap.put(mapId, mapLst);
					resultSetDistinctEnvNames
							.add(resultSet.getString("SYS_NAME") + "`" + resultSet.getString("SYS_ENV_NAME"));
					resultSetDistinctEnvNamesSystemId
							.add(resultSet.getString("SYS_NAME") + "`" + resultSet.getString("SYS_ENV_NAME")
									+ "`" + resultSet.getString("SYSTEM_ID") + "`" + resultSet.getString("SCE_ID"));
				} else {
					// The cast to ArrayList holds because every list stored in the map is created
					// as an ArrayList above.
					ArrayList<String> currentmapLst = (ArrayList<String>) mappingDetailsMap.get(mapId);
					currentmapLst.add(
							resultSet.getString("SYS_NAME") + "`" + resultSet.getString("SYS_ENV_NAME") + "`"
									+ resultSet.getString("SYSTEM_ID") + "`" + resultSet.getString("SCE_ID"));
					resultSetDistinctEnvNames
							.add(resultSet.getString("SYS_NAME") + "`" + resultSet.getString("SYS_ENV_NAME"));
					resultSetDistinctEnvNamesSystemId
							.add(resultSet.getString("SYS_NAME") + "`" + resultSet.getString("SYS_ENV_NAME")
									+ "`" + resultSet.getString("SYSTEM_ID") + "`" + resultSet.getString("SCE_ID"));
				}
			}

			// The two distinct-environment sets are stored in the same map under fixed keys beside
			// the map ids. Callers iterating the map must skip "distinctEnvSet" and
			// "distinctEnvSetSystemId". LinkedHashSet keeps first-seen order and drops repeats.
			mappingDetailsMap.put("distinctEnvSet", resultSetDistinctEnvNames);
			mappingDetailsMap.put("distinctEnvSetSystemId", resultSetDistinctEnvNamesSystemId);
		} catch (Exception e) {
			log.debug("Exception Occured ", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, conn);
		}
		return mappingDetailsMap;
	}

	/**
	 * Returns "MAP_ID~MAP_NAME" strings for the given published flag, for example "12~OrdMap".
	 * Errors are logged at debug level and return the entries read so far.
	 */
	public static List<String> getMapIdMapNames(String isPublished) {
		List<String> mapIdName = new ArrayList<>();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;

		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.cs.cmm.projects.dao.migrationobjectdao.selectmapidmapnamefromspecficationlockandmappingdetails");
			pstmt.setString(1, isPublished);
			resultSet = pstmt.executeQuery();

			while (resultSet.next()) {
				mapIdName.add(resultSet.getString("MAP_ID") + "~" + resultSet.getString("MAP_NAME"));
			}
		} catch (Exception e) {
			log.debug("Exception Occured ", e);
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, conn);
		}
		return mapIdName;
	}

	// Method is used to get All systemEnvironment Ids are used with SYSTEM/ENV
	public static List<SystemEnvironmentVO> getSystemEnvironments() {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		final List<SystemEnvironmentVO> environMents = new ArrayList<>();

		try {
			conn = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.cs.cmm.admin.systables.form.environmentdao.sltsmenvisandsystems");
			rs = pstmt.executeQuery();
			// Ids are kept as strings, as read, so a null system_id or SCE_ID reaches the value
			// object unchanged.
			while (rs.next()) {
				SystemEnvironmentVO systemEnvironment = new SystemEnvironmentVO();
				systemEnvironment.setSystemId(rs.getString("system_id"));
				systemEnvironment.setSystemName(rs.getString("SYSTEM_NAME"));
				systemEnvironment.setSysEnvironmentName(rs.getString("SYSTEM_ENVIRONMENT_NAME"));
				systemEnvironment.setSysEnvironmentId(rs.getString("SCE_ID"));

				environMents.add(systemEnvironment);
			}
		} catch (final Exception ex) {
			log.error("Exception Occured in isEnvironmentAvailable method", ex);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return environMents;
	}

	/**
	 * Moves one mapping to the target environment in migObjToEnvId. It updates the spec's target
	 * and source environments, rewrites appended system/environment names to their promoted
	 * counterparts in batches, and stamps the map with notes, effective date, updater and time.
	 * The return value is true only when that final map update touches a row; an exception
	 * anywhere returns false.
	 */
	public final boolean promoteMapping(MappingVo mappingVoObject) {
		Connection connection = null;
		PreparedStatement pstmtToEnv = null, pstmtFrmEnv = null;
		PreparedStatement currentmapPstmt = null;
		Statement detailsPstmt = null;
		Statement detailsPstmtSrc = null;
		PreparedStatement pstmtAppendTgt = null;
		PreparedStatement pstmtAppendSrc = null;

		// The map id from the value object must be numeric, and parsing happens outside the try,
		// so a bad value throws to the caller instead of being logged.
		int mapId = Integer.parseInt(mappingVoObject.getMapId());
		boolean boolAppend = false;

		new CommonDao();
		Timestamp systemDatetime = CommonDao.getDateTime();

		try {
			connection = ADSConnectionPool.getConnection();

			// if user has not selected any effective date set it to current
			// datetime if it is selected we will use it
			String effectiveDate = mappingVoObject.getEffectiveDate();
			Timestamp effectiveDateTimeStamp;
			// A missing or empty effective date falls back to the current database time from
			// CommonDao. A given date is parsed with getTimeStamp.
			if (effectiveDate == null || "".equals(effectiveDate)) {
				effectiveDateTimeStamp = CommonDao.getDateTime();
			} else {
				effectiveDateTimeStamp = DateFormatUtil.getTimeStamp(effectiveDate);
			}

			// update target and source environments of the mapping spec
			pstmtToEnv = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.migrationobjectdao.updatetgtenvmapspectable");
			// Both spec updates bind the map id first and the target environment id second, in
			// that order.
			pstmtToEnv.setInt(1, mapId);
			pstmtToEnv.setInt(2, Integer.parseInt(mappingVoObject.getMigObjToEnvId()));
			pstmtToEnv.executeUpdate();

			pstmtFrmEnv = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.migrationobjectdao.updatesrcenvmapspectable");
			pstmtFrmEnv.setInt(1, mapId);
			pstmtFrmEnv.setInt(2, Integer.parseInt(mappingVoObject.getMigObjToEnvId()));
			pstmtFrmEnv.executeUpdate();

			// getAppended Envs
			List<String> appendedEnvs = MigrationObjectDao.getAppendedEnvs(mapId,
					Integer.parseInt(mappingVoObject.getMigObjToEnvId()));
			// Appended environments are looked up on a separate connection. When there are none,
			// the promote-name lookup and both batch statements are skipped.
			if (!appendedEnvs.isEmpty()) {
				final Map<String, String> promoteSysEnvName = MigrationObjectDao
						.getPromoteSysEnvNames(mappingVoObject.getMigObjToEnvId());

				pstmtAppendTgt = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.updatedtgtappendedcolumns");
				pstmtAppendSrc = SqlQueryLoader.prepareStatement(connection,
						"com.brivonix.mappingmanager.dao.mappingdao.updatedsrcappendedcolumns");

				for (String eachAppendEnv : appendedEnvs) {

					StringBuilder sysName = new StringBuilder();
					StringBuilder sysEnvName = new StringBuilder();
					// Each appended entry is "systems`environments", and each side is a
					// newline-separated list paired by position. For example, "A\nB`X\nY" yields
					// the pairs A/X and B/Y.
					String appendSysEnvNames[] = eachAppendEnv.split("`");
					List<String> sysList = Arrays.asList(appendSysEnvNames[0].split("\n"));
					List<String> envList = Arrays.asList(appendSysEnvNames[1].split("\n"));
					String tempMapping = null;

					for (int appendAppendEnvCount = 0; appendAppendEnvCount < sysList
							.size(); appendAppendEnvCount++) {

						// Pairs are trimmed and looked up as "system`environment" in the promote
						// map, matching how getPromoteSysEnvNames trims its keys. Pairs with no
						// promotion are skipped.
						tempMapping = promoteSysEnvName
								.get(sysList.get(appendAppendEnvCount).trim() + "`"
										+ envList.get(appendAppendEnvCount).trim());

						if (tempMapping != null) {
							String tempMappings[] = tempMapping.split("`");

							// Newlines separate promoted names except after the last pair. For
							// example, A`X to A2`X2 and B`Y to B2`Y2 give "A2\nB2" and "X2\nY2".
							if (sysList.size() == appendAppendEnvCount + 1) {
								sysName.append(tempMappings[0]);
								sysEnvName.append(tempMappings[1]);
							} else {
								sysName.append(tempMappings[0]).append('\n');
								sysEnvName.append(tempMappings[1]).append('\n');
							}
						}
					}
					// tempMapping holds only the lookup for the last pair, so a batch row is added
					// only when that last pair has a promotion. Parameters 3 and 4 carry the old
					// names that the update matches on.
					if (tempMapping != null) {
						pstmtAppendTgt.setString(1, sysName.toString());
						pstmtAppendTgt.setString(2, sysEnvName.toString());
						pstmtAppendTgt.setString(3, appendSysEnvNames[0]);
						pstmtAppendTgt.setString(4, appendSysEnvNames[1]);
						pstmtAppendTgt.setInt(5, mapId);
						pstmtAppendTgt.addBatch();
						pstmtAppendTgt.clearParameters();

						pstmtAppendSrc.setString(1, sysName.toString());
						pstmtAppendSrc.setString(2, sysEnvName.toString());
						pstmtAppendSrc.setString(3, appendSysEnvNames[0]);
						pstmtAppendSrc.setString(4, appendSysEnvNames[1]);
						pstmtAppendSrc.setInt(5, mapId);
						pstmtAppendSrc.addBatch();
						pstmtAppendSrc.clearParameters();
					}
				}
				// A batch failure is caught here, so the method still goes on to the map update.
				// The return value then depends only on that update.
				try {
					pstmtAppendTgt.executeBatch();
					pstmtAppendSrc.executeBatch();
				} catch (BatchUpdateException e) {
					boolAppend = false;
				}
			}

			// The final update binds, in order: target environment, publish notes, effective date,
			// updater, system time and change description, all keyed by map id at position 7.
			currentmapPstmt = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.migrationobjectdao.updatemapdetforpromoteorpublishmap");
			currentmapPstmt.setString(1, mappingVoObject.getMigObjToEnvId());
			currentmapPstmt.setString(2, mappingVoObject.getPublishNotes());
			currentmapPstmt.setTimestamp(3, effectiveDateTimeStamp);
			currentmapPstmt.setString(4, mappingVoObject.getLastUpdatedBy());
			currentmapPstmt.setTimestamp(5, systemDatetime);
			currentmapPstmt.setString(6, mappingVoObject.getChangedDesc());
			currentmapPstmt.setInt(7, mapId);

			int resultCnt = currentmapPstmt.executeUpdate();
			if (resultCnt > 0) {
				boolAppend = true;
			}

		} catch (Exception e) {
			log.error("Exception Occured in getMigrationObjectsByReleaseId method", e);

		} finally {
			ADSConnectionPool.release(pstmtToEnv);
			ADSConnectionPool.release(pstmtFrmEnv);
			ADSConnectionPool.release(currentmapPstmt);
			ADSConnectionPool.release(detailsPstmt);
			ADSConnectionPool.release(pstmtAppendTgt);
			ADSConnectionPool.release(pstmtAppendSrc);
			ADSConnectionPool.release(null, detailsPstmtSrc, connection);
		}
		return boolAppend;
	}

	/**
	 * Returns "SYS_NAME`SYS_ENV_NAME" strings for the map's appended environments relative to
	 * migEnvId. The map id fills the first two placeholders. Only SQLException is caught, so any
	 * other exception reaches the caller.
	 */
	private static List<String> getAppendedEnvs(int mapId, int migEnvId) {

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		final List<String> appendedEnv = new ArrayList<>();

		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.cs.cmm.projects.dao.migrationobjectdao.getappendenvsfrommappingspec");
			pstmt.setInt(1, mapId);
			pstmt.setInt(2, mapId);
			pstmt.setInt(3, migEnvId);
			rs = pstmt.executeQuery();
			// Each string uses the same backtick layout that promoteMapping splits and looks up.
			while (rs.next()) {
				appendedEnv.add(rs.getString("SYS_NAME") + "`" + rs.getString("SYS_ENV_NAME"));
			}

		} catch (SQLException e) {
			log.error("Exception occured in Method : getListOfAppendedEnvs with " + " mapId : " + mapId + "  ", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return appendedEnv;
	}

	/**
	 * Maps each systemName`systemEnvName to its promoted
	 * systemName`systemEnvName for the given environment id.
	 *
	 * @param envId environment id
	 */
	private static Map<String, String> getPromoteSysEnvNames(String envId) {

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Map<String, String> promoteEnv = new HashMap<>();

		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.cs.cmm.projects.dao.migrationobjectdao.getpromotesysenvnamesbasedonenvironments");
			pstmt.setString(1, envId);
			rs = pstmt.executeQuery();

			// A null name column throws on trim. The exception is logged and the map keeps only
			// the rows read before it.
			while (rs.next()) {
				String systemName = rs.getString("SYSTEM_NAME");
				String systemEnvName = rs.getString("SYSTEM_ENVIRONMENT_NAME");
				String promoteSysName = rs.getString("PROMOTE_SYSTEM_NAME");
				String promoteSysEnvName = rs.getString("PROMOTE_SYS_ENV_NAME");

				// Keys and values are trimmed on both halves so promoteMapping's trimmed lookups
				// match. For example, "A ` X" stored as system "A " and environment " X" becomes
				// the key "A`X".
				promoteEnv.put(systemName.trim() + "`" + systemEnvName.trim(),
						promoteSysName.trim() + "`" + promoteSysEnvName.trim());
			}

		} catch (Exception e) {
			log.error("Exception Occured in getAllPromoteEnvironment method", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return promoteEnv;
	}

	/**
	 * Sorts system/environment promotions for one environment into insert, update or production
	 * lists and passes each non-empty list to EnvironmentDao. promoteSysInfoIds and sysEnvInfoIds
	 * are paired by index, so the second array must be at least as long as the first. Any list's
	 * RequestStatus is returned, and a status with message "Failure" is returned when none ran.
	 */
	public static RequestStatus promoteEnvironments(String environmentId,
			String promoteSysInfoIds[], String sysEnvInfoIds[], String environmentType) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet resultSet = null;
		RequestStatus requestStatusInsert = null;
		RequestStatus requestStatusUpdate = null;

		List<Environment> insertList = new ArrayList<>();
		List<Environment> updateList = new ArrayList<>();
		List<Environment> productionList = new ArrayList<>();

		new EnvironmentDao();

		try {
			connection = ADSConnectionPool.getConnection();

			// A promote entry is split on backticks into id [0], system name [1] and environment
			// name [2]. The paired system entry gives system id [0], environment name [2] and
			// environment id [3].
			for (int idx = 0; idx < promoteSysInfoIds.length; idx++) {
				Environment promoteEnvironment = new Environment();
				String promoteArr[] = promoteSysInfoIds[idx].split("`");

				if (promoteArr.length >= 2) {
					String promoteSysId = promoteArr[0];
					String promoteSysName = promoteArr[1];
					String promoteSysEnvName = promoteArr[2];

					// Numeric parts are parsed below, so a non-numeric id throws and ends in the
					// generic catch.
					String sysEnvArr[] = sysEnvInfoIds[idx].split("`");
					if (sysEnvArr.length >= 2) {
						String sysEnvId = sysEnvArr[3];
						String sysEnvName = sysEnvArr[2];
						String sysId = sysEnvArr[0];

						promoteEnvironment.setPromoteSysId(promoteSysId);
						promoteEnvironment.setPromoteSysEnvName(promoteSysEnvName);
						promoteEnvironment.setPromoteSysName(promoteSysName);
						promoteEnvironment.setSysId(Integer.parseInt(sysId));
						promoteEnvironment.setSysEnvName(sysEnvName);
						promoteEnvironment.setEnvironmentId(Integer.parseInt(environmentId));
						promoteEnvironment.setSysEnvId(Integer.parseInt(sysEnvId));

						// For "PROD", compared without case, every pair goes to the production
						// list with no database check. Otherwise selrmpromoteenvs counts existing
						// rows for the environment, name and system.
						if (!"PROD".equalsIgnoreCase(environmentType)) {
							/*
							 * Check whether for this env the map was added?
							 */
							pstmt = SqlQueryLoader.prepareStatement(connection,
									"com.cs.cmm.projects.dao.migrationobjectdao.selrmpromoteenvs");
							pstmt.setInt(1, promoteEnvironment.getEnvironmentId());
							pstmt.setString(2, promoteEnvironment.getSysEnvName());
							pstmt.setInt(3, promoteEnvironment.getSysId());
							resultSet = pstmt.executeQuery();
							// A positive PromoteCount means the pair is already recorded and is
							// updated; zero means it is inserted. No result row puts the pair in
							// neither list.
							if (resultSet.next()) {
								if (resultSet.getInt("PromoteCount") > 0) {

									updateList.add(promoteEnvironment);
								} else {

									insertList.add(promoteEnvironment);
								}
							}
						} else {

							productionList.add(promoteEnvironment);
						}
						// Inside the loop only the statement and result set are released, passing
						// null for the connection, because the connection is reused for later
						// pairs.
						ADSConnectionPool.release(resultSet, pstmt, null);
					} // endif of sysEnvArr
				}

			} // end of for
			// The inserts, updates and production updates run through EnvironmentDao after all
			// pairs are read, not one pair at a time.
			if (insertList.size() > 0) {

				requestStatusInsert = EnvironmentDao.insertPromoteEnvironments(insertList);
			}
			if (updateList.size() > 0) {

				requestStatusUpdate = EnvironmentDao.updatePromoteEnvironments(updateList);
			}
			// The production result overwrites requestStatusUpdate. When both lists are non-empty,
			// only the production status can be returned.
			if (productionList.size() > 0) {

				requestStatusUpdate = EnvironmentDao.updateProductionEnvironments(productionList);
			}
			// The outcome is chosen as follows: nothing ran gives "Failure"; an insert ran gives
			// the insert status, even when an update also ran; otherwise the update or production
			// status is returned.
			if (requestStatusInsert == null && requestStatusUpdate == null) {
				RequestStatus error = new RequestStatus();
				error.setStatusMessage("Failure");
				return error;
			}

			else if (requestStatusInsert != null && requestStatusUpdate != null) {
				return requestStatusInsert;
			} else if (requestStatusInsert != null && requestStatusUpdate == null) {
				return requestStatusInsert;
			} else {
				return requestStatusUpdate;
			}

		} catch (SQLException e) {
			RequestStatus error = new RequestStatus();
			error.setStatusMessage("Failure");
			log.error("Exception Occured in getAllPromoteEnvironment method", e);
			return error;
		} catch (DaoException e1) {
			RequestStatus error = new RequestStatus();
			error.setStatusMessage("Failure");
			log.error("Exception Occured in getAllPromoteEnvironment method", e1);
			return error;

		} catch (final Exception ex) {
			// Any other exception is logged, and the method falls through to return the insert
			// status set so far, which may be null.
			log.error("Exception Occured in getAllPromoteEnvironment method", ex);
		} finally {
			ADSConnectionPool.release(resultSet, pstmt, connection);
		}
		return requestStatusInsert;
	}

	/**
	 * Records a mapping move on the migration object identified in migrObjDetails and, when that
	 * update changes a row, writes a history row. Non-"PROD" targets write a Promote entry; "PROD"
	 * targets write a Publish entry and also run updateprodmaid. Returns nothing, and exceptions
	 * are only logged.
	 */
	public static void updateMappingId(int mapId, MappingVo migrObjDetails, String fromProjName) {

		Connection connection = null;
		PreparedStatement pstmt = null;
		PreparedStatement pstmtHist = null;
		PreparedStatement pstmtGetEnvId = null;
		ResultSet rs = null;
		// Defaults used in history when selectfromenvidforpromotemap returns no row for mapId.
		String promEnvId = "1";
		String promEnvName = "DEV";

		try {
			connection = ADSConnectionPool.getConnection();
			// The environment type is compared without case, so "prod" and "Prod" both take the
			// production branch.
			if (!"PROD".equalsIgnoreCase(migrObjDetails.getEnvironmentType())) {
				pstmt = SqlQueryLoader.prepareStatement(connection,
						"com.cs.cmm.projects.dao.migrationobjectdao.updateMigrationObjectmapid");
				pstmt.setString(1, migrObjDetails.getMapId());
				pstmt.setString(2, migrObjDetails.getMigObjToEnvId());
				pstmt.setString(3, migrObjDetails.getMigObjFromEnvId());
				pstmt.setString(4, migrObjDetails.getProjId());
				pstmt.setString(5, migrObjDetails.getMigObjId());
				// The update binds, in order: the value object's map id, target environment,
				// source environment, project and migration object id.
				int updateCnt = pstmt.executeUpdate();

				pstmtGetEnvId = SqlQueryLoader.prepareStatement(connection,
						"com.cs.cmm.projects.dao.migrationobjectdao.selectfromenvidforpromotemap");
				pstmtGetEnvId.setInt(1, mapId);
				rs = pstmtGetEnvId.executeQuery();
				// The lookup is keyed by the mapId argument, not the value object's map id, and
				// the last row wins.
				while (rs.next()) {
					promEnvId = rs.getString("ENVIRONMENTID");
					promEnvName = rs.getString("ENVIRONMENTNAME");
				}

				// History is skipped when no migration object row was updated. Parameters 6 to 9
				// record source environment, target environment, the mapId argument and the value
				// object's map id.
				if (updateCnt > 0) {
					pstmtHist = SqlQueryLoader.prepareStatement(connection,
							"com.cs.cmm.projects.dao.migrationobjectdao.insertpromtehistory");
					// The history type id is looked up by name in ApplicationUtil.historyType. A
					// missing name gives null, and unboxing it throws into the catch.
					pstmtHist.setInt(1, ApplicationUtil.historyType.get("Promote"));
					StringBuilder sbHistoryDesc = new StringBuilder();
					sbHistoryDesc.append("\nName: ").append(migrObjDetails.getMappingName());
					sbHistoryDesc.append("\nData Item Map Promoted ");
					sbHistoryDesc.append("\n From Environment:").append(promEnvName);
					sbHistoryDesc.append("\n To Environment:").append(migrObjDetails.getEnvironmentName());
					sbHistoryDesc.append("\n From Project:").append(fromProjName);
					sbHistoryDesc.append("\n To Project:").append(migrObjDetails.getSubHeirName());
					pstmtHist.setString(2, sbHistoryDesc.toString());
					pstmtHist.setInt(3, Integer.parseInt(migrObjDetails.getMigObjId()));
					pstmtHist.setInt(4, Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID));
					pstmtHist.setString(5, migrObjDetails.getCreatedBy());
					pstmtHist.setInt(6, Integer.parseInt(promEnvId));
					pstmtHist.setInt(7, Integer.parseInt(migrObjDetails.getMigObjToEnvId()));
					pstmtHist.setInt(8, mapId);
					pstmtHist.setInt(9, Integer.parseInt(migrObjDetails.getMapId()));

					pstmtHist.executeUpdate();
				}
			} else {
				// PRODUCTION PROMOTION
				pstmt = SqlQueryLoader.prepareStatement(connection,
						"com.cs.cmm.projects.dao.migrationobjectdao.updateMigrationObjecttoenvid");
				// In production only the environments of the migration object are updated here.
				// The map id is linked below through updateprodmaid instead.
				pstmt.setString(1, migrObjDetails.getMigObjToEnvId());
				pstmt.setString(2, migrObjDetails.getMigObjFromEnvId());
				pstmt.setString(3, migrObjDetails.getMigObjId());
				int updateCnt = pstmt.executeUpdate();

				pstmtGetEnvId = SqlQueryLoader.prepareStatement(connection,
						"com.cs.cmm.projects.dao.migrationobjectdao.selectfromenvidforpromotemap");
				pstmtGetEnvId.setInt(1, mapId);
				rs = pstmtGetEnvId.executeQuery();
				while (rs.next()) {
					promEnvId = rs.getString("ENVIRONMENTID");
					promEnvName = rs.getString("ENVIRONMENTNAME");
				}
				ADSConnectionPool.release(pstmtGetEnvId);

				// The lookup statement is released before pstmtGetEnvId is reused for the update,
				// and the finally block releases the second one. The result set opened by the
				// lookup is released there too.
				pstmtGetEnvId = SqlQueryLoader.prepareStatement(connection,
						"com.cs.cmm.projects.dao.migrationobjectdao.updateprodmaid");
				pstmtGetEnvId.setInt(1, Integer.parseInt(migrObjDetails.getMapId()));
				pstmtGetEnvId.setString(2, migrObjDetails.getProjId());
				pstmtGetEnvId.setInt(3, mapId);
				pstmtGetEnvId.executeUpdate();

				// Same history layout as the promote branch, but under the "Publish" history type
				// and with "Published" wording.
				if (updateCnt > 0) {
					pstmtHist = SqlQueryLoader.prepareStatement(connection,
							"com.cs.cmm.projects.dao.migrationobjectdao.insertpromtehistory");
					pstmtHist.setInt(1, ApplicationUtil.historyType.get("Publish"));
					StringBuilder sbHistoryDesc = new StringBuilder();
					sbHistoryDesc.append("\nName: ").append(migrObjDetails.getMappingName());
					sbHistoryDesc.append("\nData Item Map Published ");
					sbHistoryDesc.append("\n From Environment:").append(promEnvName);
					sbHistoryDesc.append("\n To Environment:").append(migrObjDetails.getEnvironmentName());
					sbHistoryDesc.append("\n From Project:").append(fromProjName);
					sbHistoryDesc.append("\n To Project:").append(migrObjDetails.getSubHeirName());
					pstmtHist.setString(2, sbHistoryDesc.toString());
					pstmtHist.setInt(3, Integer.parseInt(migrObjDetails.getMigObjId()));
					pstmtHist.setInt(4, Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID));
					pstmtHist.setString(5, migrObjDetails.getCreatedBy());
					pstmtHist.setInt(6, Integer.parseInt(promEnvId));
					pstmtHist.setInt(7, Integer.parseInt(migrObjDetails.getMigObjToEnvId()));
					pstmtHist.setInt(8, mapId);
					pstmtHist.setInt(9, Integer.parseInt(migrObjDetails.getMapId()));
					pstmtHist.executeUpdate();
				}
			}

		} catch (final Exception ex) {
			log.error("Exception Occured in updateMigrationObjectMapId method", ex);
		} finally {
			ADSConnectionPool.release(pstmtHist);
			ADSConnectionPool.release(rs, pstmtGetEnvId);
			ADSConnectionPool.release(null, pstmt, connection);
		}
	}

	/**
	 * Returns the id and name of the environment the migration object is
	 * migrated from.
	 *
	 * @param mo migration object
	 */
	public static Map<String, String> getMigrationFromEnv(MigrationObject mo) {

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Map<String, String> promoteEnv = new LinkedHashMap<>();

		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.cs.cmm.projects.dao.migrationobjectdao.getmigrationfromenv");
			pstmt.setInt(1, mo.getMigrationObjectId());
			rs = pstmt.executeQuery();

			// The map holds at most the two keys migrationObjFromEnvId and
			// migrationObjFromEnvName, and a later row overwrites an earlier one. No rows or an
			// error give an empty map.
			while (rs.next()) {
				String name = rs.getString("ENVIRONMENTNAME");

				promoteEnv.put("migrationObjFromEnvId", rs.getString("ENVIRONMENTID"));
				promoteEnv.put("migrationObjFromEnvName", name);
			}

		} catch (Exception e) {
			log.error("Exception Occured in getMigrationFromEnv method", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return promoteEnv;
	}

	/**
	 * Returns null when no row matches. With several rows, only the last one builds the returned
	 * object.
	 */
	public static MigrationObject getMigrationObjectForPromotion(String migrObjectId) {

		MigrationObject migrationObject = null;
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.cs.cmm.projects.dao.migrationobjectdao.getmigrationobjectforpromotion");
			pstmt.setString(1, migrObjectId);
			rs = pstmt.executeQuery();

			// MAP_ID and PROJECT_ID are parsed as integers, and so is migrObjectId. A null or
			// non-numeric value throws, and the result keeps whatever was built before, possibly
			// null.
			while (rs.next()) {

				String migrationObjectName = rs.getString("MIGRATIONOBJECTNAME");
				String mapId = rs.getString("MAP_ID");
				rs.getString("ISPUBLISHED");
				String version = rs.getString("MAP_SPEC_VERSION");
				String versionLabel = rs.getString("VERSIONLABEL");
				String projectId = rs.getString("PROJECT_ID");
				String subjectId = rs.getString("SUBJECT_ID");
				String mappingName = rs.getString("MAP_NAME");
				String migObjEnvironmentTo = rs.getString("migrationtoenv");

				// The migration object id comes from the argument, not from the row.
				migrationObject = new MigrationObject();
				migrationObject.setMigrationObjectName(migrationObjectName);
				migrationObject.setMigrationObjectId(Integer.parseInt(migrObjectId));
				migrationObject.setMappingId(Integer.parseInt(mapId));
				migrationObject.setVersion(version);
				migrationObject.setVersionLabel(versionLabel);
				migrationObject.setProjectId(Integer.parseInt(projectId));
				migrationObject.setSubjectId(subjectId);
				migrationObject.setMapName(mappingName);
				migrationObject.setMigrationObjectEnvironmentTo(migObjEnvironmentTo);

			}

		} catch (Exception e) {
			log.error("Exception Occured in getMigrationFromEnv method", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return migrationObject;
	}

	public static Map<String, String> getMigrationObjectEnvDetails(String envId) {
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Map<String, String> promoteEnv = new LinkedHashMap<>();

		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.cs.cmm.projects.dao.migrationobjectdao.getmigrationobjectenvdetailsbyenvid");
			pstmt.setString(1, envId);
			rs = pstmt.executeQuery();

			// Only migObjMigrationToEnvName and migObjMigrationToEnvType are stored, taken from
			// the last row. No match gives an empty map.
			while (rs.next()) {
				String name = rs.getString("ENVIRONMENTNAME");
				String type = rs.getString("ENVIRONMENTTYPE");

				promoteEnv.put("migObjMigrationToEnvName", name);
				promoteEnv.put("migObjMigrationToEnvType", type);
			}

		} catch (Exception e) {
			log.error("Exception Occured in getMigrationObjectEnvDetailsByEnvId method", e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return promoteEnv;
	}

	/**
	 * Returns the ISPUBLISHED value of the last row the query returns for the object, or null when
	 * there is none or an error was logged.
	 */
	public static String getPublishedStatus(int migObjectId) {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String isPublished = null;

		try {
			connection = ADSConnectionPool.getConnection();
			// The query is looked up by key deletevalidationformigobject, and only its ISPUBLISHED
			// column is read.
			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.cs.cmm.projects.dao.migrationobjectdao.deletevalidationformigobject");
			pstmt.setInt(1, migObjectId);
			rs = pstmt.executeQuery();

			while (rs.next()) {

				isPublished = rs.getString("ISPUBLISHED");

			}

		} catch (final Exception ex) {
			log.error("Exception Occured in validateDeleteMigrationObject method", ex);

		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}

		return isPublished;
	}

	/**
	 * Lists the release's migration objects that are joined to mappings and not yet published. The
	 * release id arrives as a string and is parsed before binding. A parse failure or a null
	 * numeric column stops the loop, and the rows collected so far are returned.
	 */
	public static List<MigrationObjectForm> getMapTreeForPromote(String i_releaseId) {
		Connection connection = null;
		ResultSet rs = null;
		PreparedStatement pstmt = null;

		List<MigrationObjectForm> mappingTree = new ArrayList<>();

		try {
			connection = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(connection,
					"com.brivonix.mappingmanager.dao.mappingdao.selectmigobjdetailsfrommigobjwithjoinmappingdetailsandsubjectdetails");
			// A non-numeric i_releaseId throws here and returns an empty list. The id is passed
			// through replaceCLRFString before it is logged.
			pstmt.setInt(1, Integer.parseInt(i_releaseId));
			rs = pstmt.executeQuery();

			while (rs.next()) {
				MigrationObjectForm migObj = new MigrationObjectForm();
				String migrationObjectName = rs.getString("MIGRATIONOBJECTNAME");
				String migrationObjectID = rs.getString("MIGRATIONOBJECTID");
				String mapId = rs.getString("MAP_ID");
				String isPublished = rs.getString("ISPUBLISHED");
				String version = rs.getString("map_spec_version");
				String versionLabel = rs.getString("versionlabel");
				String projectId = rs.getString("project_id");
				String subjectId = rs.getString("SUBJECT_ID");
				String mappingName = rs.getString("map_name");
				String migObjEnvironmentTo = rs.getString("MIGRATIONTOENV");

				migObj.setMapId(Integer.parseInt(mapId));
				migObj.setMigrationObjectName(migrationObjectName);
				migObj.setMigrationObjectId(Integer.parseInt(migrationObjectID));
				migObj.setVersion(version);
				migObj.setVersionLabel(versionLabel);
				migObj.setProjectId(Integer.parseInt(projectId));
				migObj.setSubjectId(subjectId);
				migObj.setMapName(mappingName);
				migObj.setMigrationObjectMigrationTo(migObjEnvironmentTo);

				// Only the exact value "Y" excludes a row, so "y", "N" and NULL all stay in the
				// tree.
				if (!"Y".equals(isPublished)) {

					mappingTree.add(migObj);

				}
			}

		} catch (Exception e) {
			log.error("Exception Occured in getMapTreeForPromote method,for releaseID:"
					+ ApplicationUtil.replaceCLRFString(i_releaseId), e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}

		return mappingTree;
	}

	public static String getReleaseDate(int releaseId) {

		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String releaseDate = null;

		try {
			conn = ADSConnectionPool.getConnection();

			pstmt = SqlQueryLoader.prepareStatement(conn,
					"com.cs.cmm.projects.dao.migrationobjectdao.selectreleasedate");
			pstmt.setInt(1, releaseId);
			rs = pstmt.executeQuery();

			// The date is formatted without its time part, the last row wins, and null is returned
			// when there is no row.
			while (rs.next()) {
				releaseDate = DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("RELEASE_DATE"));
			}

		} catch (final Exception ex) {
			log.error("Exception Occured in getReleaseDate method,for releaseId:" + releaseId, ex);
		} finally {
			ADSConnectionPool.release(rs, pstmt, conn);
		}
		return releaseDate;
	}

}
