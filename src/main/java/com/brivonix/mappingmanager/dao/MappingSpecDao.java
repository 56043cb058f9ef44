package com.brivonix.mappingmanager.dao;

import com.brivonix.util.ADSConnectionPool;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Reads the specification rows (MAPPING_SPECIFICATION) of mappings, by mapping. The rows are
 * returned as their sequence ids, the object ids under which their key values and lineage entries
 * are kept.
 */
public class MappingSpecDao {

	private static final Logger logger = LogManager.getLogger(MappingSpecDao.class);

	private static final String MAP_SPECS_FOR_MAP = "com.brivonix.mappingmanager.dao.mappingspecdao.mapspecsformap";

	/**
	 * Sequence ids of the rows of the mapping, in row order; empty when the mapping has none or the
	 * read fails.
	 */
	public List<Integer> getMapSpecsForMap(int mapId) {
		List<String> mapIds = new ArrayList<>();
		mapIds.add(String.valueOf(mapId));
		return getMapSpecsForMapIds(mapIds);
	}

	/**
	 * Sequence ids of the rows of all the given mappings, mapping by mapping. Ids that are not
	 * numbers are skipped.
	 */
	public List<Integer> getMapSpecsForMapIds(List<String> mapIds) {
		List<Integer> mapSeqIds = new ArrayList<>();
		// Null or empty input returns at once, without taking a connection.
		if (mapIds == null || mapIds.isEmpty()) {
			return mapSeqIds;
		}
		Connection connection = null;
		PreparedStatement statement = null;
		try {
			connection = ADSConnectionPool.getConnection();
			// One statement serves every id; its parameter is replaced on each pass, and each
			// result set is closed before the next execution.
			statement = SqlQueryLoader.prepareStatement(connection, MAP_SPECS_FOR_MAP);
			for (String mapId : mapIds) {
				int id;
				try {
					id = Integer.parseInt(mapId.trim());
				} catch (NumberFormatException e) {
					logger.warn("Skipping invalid mapping id {}", mapId);
					continue;
				}
				statement.setInt(1, id);
				try (ResultSet rs = statement.executeQuery()) {
					while (rs.next()) {
						// Ids given twice have their rows added twice; rows keep the order of
						// mapIds.
						mapSeqIds.add(rs.getInt("MAP_SEQ_ID"));
					}
				}
			}
		} catch (SQLException e) {
			// A failure part way returns the ids read before it; the caller gets no sign of the
			// error.
			logger.error("Exception occured in getMapSpecsForMapIds", e);
		} finally {
			ADSConnectionPool.release(statement, connection);
		}
		return mapSeqIds;
	}
}
