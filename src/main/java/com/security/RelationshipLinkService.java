/*
 * Writes and reads link records between objects, each write through a pooled JDBC connection that
 * is switched to manual commit before any record is built. The write methods turn their arguments
 * into LinkRecord objects with buildEntry. They then either insert them with commitEntries or
 * update them with saveWithCommit. Both paths roll back on an IllegalArgumentException or
 * SQLException, and restore auto-commit after a successful commit. The read, count and delete
 * methods each build a fresh RelationshipDao and delegate to it. Instance methods pass the held
 * UserDetails to the DAO; static methods use the no-argument DAO.
 */
package com.security;

import com.ads.api.beans.bgm.Association;
import com.ads.api.beans.common.AMMObjectTypes;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;
import com.raldaro.xml.mm.exportimport.TagDetails;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.SneakyThrows;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class RelationshipLinkService {

	/**
	 * User context handed to every RelationshipDao that instance methods create; it stays null
	 * when the no-argument constructor is used.
	 */
	public UserDetails userDetails;

	public RelationshipLinkService(UserDetails userDetails) {
		this.userDetails = userDetails;
	}

	public RelationshipLinkService() {
	}

	@SneakyThrows
	public final void saveEntries(Map<String, String> values, String objectId, String objectType, String objectTypeId) {

		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);

			final Set<Map.Entry<String, String>> entrySet = values.entrySet();
			final List<LinkRecord> links = new ArrayList<>(entrySet.size());

			for (Map.Entry<String, String> pair : entrySet) {
				// Pairs whose key or value is null or empty are skipped, so {"a":"x","b":""}
				// yields one record, and an empty map still reaches commitEntries with an empty
				// list.
				if (!StringUtils.isEmpty(pair.getKey()) && !StringUtils.isEmpty(pair.getValue())) {
					// The map value becomes the record value and the map key becomes its key,
					// while objectTypeId goes in as the field that enables the linkId lookup.
					LinkRecord link = buildEntry(connection, pair.getValue(), objectId, pair.getKey(), objectType, objectTypeId);
					links.add(link);
				}
			}

			commitEntries(connection, links);

		} finally {
			ADSConnectionPool.release(connection);
		}
	}

	public final void saveAll(String objectType, String objectTypeId, List<String> values, String link, String field) throws SQLException {
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);

			final List<LinkRecord> links = new ArrayList<>(values.size());

			for (String value : values) {
				// Here objectType fills the record value and objectTypeId fills its objectId, and
				// link and field drive the linkId lookup.
				LinkRecord link1 = buildEntry(connection, objectType, objectTypeId, value, link, field);
				links.add(link1);
			}

			commitEntries(connection, links);
		} finally {
			ADSConnectionPool.release(connection);
		}
	}

	public final void saveTagDetails(List<TagDetails> tagList, boolean isMasterTbUsed) throws SQLException {
		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);
			// One inner list per TagDetails keeps each object's tag links grouped for
			// insertTagLinks.
			List<List<LinkRecord>> tagRecords = new ArrayList<>();
			for (TagDetails details : tagList) {
				final List<LinkRecord> entries = new ArrayList<>(details.getTagIds().size());
				for (String tagId : details.getTagIds()) {
					// The field is null, so buildEntry never runs the linkId lookup for tags.
					LinkRecord link = buildEntry(connection, details.getObjectId(), details.getObjectTypeId(), tagId, AMMObjectTypes.TAG_ID, null);
					entries.add(link);
				}
				tagRecords.add(entries);
			}
			RelationshipDao dao = new RelationshipDao();
			try {
				// The nested list is passed through a raw ArrayList cast.
				dao.insertTagLinks(connection, (ArrayList) tagRecords, isMasterTbUsed);
			} catch (IllegalArgumentException | SQLException e) {
				connection.rollback();
				throw e;
			}
			// The commit and the restoring of auto-commit happen only when insertTagLinks returned
			// normally; on failure the rollback above runs and the error propagates.
			connection.commit();
			connection.setAutoCommit(true);
		} finally {
			ADSConnectionPool.release(connection);
		}
	}

	@SneakyThrows
	public final void saveEntry(String propertyValue, String objectId, String objectIdValue, String link) {

		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);

			final LinkRecord table = buildEntry(connection, propertyValue, objectId, objectIdValue, link, null);
			commitEntries(connection, Arrays.asList(table));

		} finally {
			ADSConnectionPool.release(connection);
		}
	}

	/**
	 * Inserts the records on a connection the caller has already put in manual-commit mode. It
	 * commits and re-enables auto-commit but leaves releasing the connection to the caller's
	 * finally block.
	 */
	private static void commitEntries(Connection connection, List<LinkRecord> links) throws SQLException {
		final RelationshipDao relationshipDao = new RelationshipDao();
		
		try {
			relationshipDao.insertLinks(connection, links);
		} catch (IllegalArgumentException | SQLException e) {
			connection.rollback();
			throw e;
		}

		connection.commit();
		connection.setAutoCommit(true);
	}

	private static LinkRecord buildEntry(Connection connection, String value, String objectId, String objectIdValue, String link, String field) {
		final LinkRecord result = new LinkRecord();

		result.value = value;
		result.objectId = objectId;
		// The fourth argument becomes the key and the fifth becomes objectType, so callers choose
		// meaning by argument position.
		result.key = objectIdValue;
		result.objectType = link;

		// The lookup runs only when objectId, link and field are all non-empty; otherwise linkId
		// stays unset. The id found is turned into a string by concatenation with "".
		if (!StringUtils.isEmpty(objectId) && !StringUtils.isEmpty(link) && !StringUtils.isEmpty(field)) {
			final ObjectLookup ol = new ObjectLookup();
			result.linkId = "" + ol.find(connection, objectId, link, field).getId();
		}

		return result;
	}

	public final int countEntries(String first, Map<String, String> params, String propertyValue, String objectId, String objectIdValue) {
		return (new RelationshipDao(userDetails)).countLinks(first, params, propertyValue, objectId, objectIdValue);
	}

	public final LinkRecord findEntry(String propertyValue, String objectId, String objectIdValue) {
		return (new RelationshipDao(userDetails)).findLink(propertyValue, objectId, objectIdValue);
	}

	public final List<String> findValues(String objectId, String id, String propertyValue, Connection connection, boolean isMasterTbUsed) {
		return (new RelationshipDao(userDetails)).findLinkValues(objectId, id, propertyValue, connection, isMasterTbUsed);
	}

	public final List<String> listValues(String objectId, String id, String propertyValue) {
		return (new RelationshipDao(userDetails)).listLinkValues(objectId, id, propertyValue);
	}

	public final RequestStatus removeEntries(List<String> keys) {
		return (new RelationshipDao(userDetails)).removeLinks(keys);
	}

	public final void saveBatch(List<String> propertyValues, String objectId, String link) throws SQLException {

		Connection connection = null;

		try {
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);

			final List<LinkRecord> links = new ArrayList<>(propertyValues.size());

			for (String propertyValue : propertyValues) {
				// Each property value fills the objectId slot and the record value stays null.
				final LinkRecord table = buildEntry(connection, null, propertyValue, objectId, link, null);
				links.add(table);
			}

			// saveWithCommit with true releases the connection itself, including on failure, so
			// the local reference is cleared first and the finally block receives null instead of
			// that connection.
			final Connection pooled = connection;
			connection = null;
			saveWithCommit(pooled, links, true);

		} finally {
			ADSConnectionPool.release(connection);
		}
	}

	public final void insertEntry(String value, String id, String objectType, String link) {
		insertEntryInTx(value, id, objectType, link, null);
	}

	@SneakyThrows
	private void insertEntryInTx(String value, String id, String objectType, String link, String field) {

		Connection connection = null;
		try {
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);
			final LinkRecord table = buildEntry(connection, value, id, objectType, link, field);
			final Connection pooled = connection;
			connection = null;
			saveWithCommit(pooled, Arrays.asList(table), true);

		} finally {
			ADSConnectionPool.release(connection);
		}
	}

	public final void saveValue(String value, String objectIds) {
		// A null connection makes saveValueOn obtain its own connection and commit and release it.
		saveValueOn(value, objectIds, null, false);
	}

	@SneakyThrows
	public final void saveValueOn(String value, String objectIds, Connection connection, boolean commit) {

		// Without a caller connection, the method owns the transaction, so commit is forced to
		// true and saveWithCommit commits and releases. With a caller connection and commit false,
		// the caller must commit and release.
		if (connection == null) {
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);
			commit = true;
		}

		// Only value and objectId are set; every other record field keeps its default.
		final LinkRecord table = new LinkRecord();
		table.value = value;
		table.objectId = objectIds;

		saveWithCommit(connection, Arrays.asList(table), commit);
	}

	public final void saveIds(List<Integer> ids, String objectIds) throws SQLException {
		saveIdsOn(ids, objectIds, null, false);
	}

	public final void saveIdsOn(List<Integer> ids, String objectIds, Connection connection, boolean commit) throws SQLException {

		if (connection == null) {
			connection = ADSConnectionPool.getConnection();
			connection.setAutoCommit(false);
			commit = true;
		}

		final LinkRecord table = new LinkRecord();
		// The whole id list travels in one record rather than one record per id.
		table.ids = ids;
		table.objectId = objectIds;

		saveWithCommit(connection, Arrays.asList(table), commit);

	}

	/**
	 * When withCommit is true, this method releases the connection, including on failure, so
	 * callers that hand it over clear their own reference first. A failure rolls back the
	 * connection even when the caller owns the transaction.
	 */
	private void saveWithCommit(Connection connection, List<LinkRecord> links, boolean withCommit) throws SQLException {
		// Updates rather than inserts, unlike commitEntries.
		RelationshipDao dao = new RelationshipDao(userDetails);
		try {
			dao.updateLinks(connection, links);

			if (withCommit) {
				connection.commit();
				// Auto-commit is switched back on only on the owning path; a caller-owned
				// connection is left in manual-commit mode.
				connection.setAutoCommit(true);
			}
		} catch (IllegalArgumentException | SQLException e) {
			connection.rollback();
			throw e;
		} finally {
			if (withCommit) {
				ADSConnectionPool.release(connection);
			}
		}
	}

	/**
	 * Static lookups use a DAO without user details.
	 */
	public static List<LinkRecord> listEntries(int objectId, int objectNdx) {
		return (new RelationshipDao()).listLinks(objectId, objectNdx);
	}

	public static Association getAssociation(int objectNdx) {
		return (new RelationshipDao()).findAssociation(objectNdx);
	}

	public static List<Association> listAssociations(List<Integer> ids, int startVal, int endVal) {
		return (new RelationshipDao()).fetchAssociations(ids, startVal, endVal);
	}

	public static List<Association> findAssociations(int objectId, int objectNdx) {
		return (new RelationshipDao()).findAssociations(objectId, objectNdx);
	}

	public final HashMap<Integer, List<AssociationRecord>> loadRelations(String objectType, int mode, JSONObject details, Connection connection, boolean withCommit) {
		return (new RelationshipDao(userDetails)).loadRelations(objectType, mode, details, connection, withCommit);
	}

	public final HashMap<Integer, List<String>> mapIdsByKey(String field, String objectTypeId, String objectType, String objectId, @SuppressWarnings("rawtypes") List keysList) {
		return (new RelationshipDao(userDetails)).mapIdsByKey(field, objectTypeId, objectType, objectId, keysList);
	}
}
