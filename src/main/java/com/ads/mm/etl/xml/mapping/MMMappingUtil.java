package com.ads.mm.etl.xml.mapping;

import com.brivonix.util.ADSConnectionPool;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Working context of the mapping model: it loads mappings from the repository, holds the pooled
 * source, target and support systems their columns live in, hands out ids from its counters and
 * keeps the indentation state of the text dumps.
 */
public class MMMappingUtil {

    private static final Logger logger = LogManager.getLogger(MMMappingUtil.class.getName());

    /**
     * Static, so shared by every mapping in the JVM: how far the unique counter moves for each
     * merge of source systems.
     */
    private static int preserveCount = 0;

    private MMSystemMap sourceSystems;

    private MMSystemMap targetSystems;

    private MMSystemMap supportSystems;

    /** Loaded mappings keyed by mapping id, in load order. */
    private LinkedHashMap<String, MMMapping> mappings = new LinkedHashMap<String, MMMapping>();

    private int tabCount = 0;

    private int systemCount = 0;

    private int environmentCount = 0;

    private int tableCount = 0;

    private int columnCount = 0;

    private int uniqueCount = 0;

    private boolean generateGUID = false;

    private boolean generateUniqueId = false;

    private boolean treatLengthAsPrecision = false;

    /**
     * The application path is accepted for the callers' sake; the repository queries come from
     * SqlQueryLoader, so nothing is read from it here.
     */
    public MMMappingUtil(String appPath) {
        sourceSystems = new MMSystemMap(this);
        targetSystems = new MMSystemMap(this);
        supportSystems = new MMSystemMap(this);
    }

    public MMSystemMap getSourceSystems() {
        return sourceSystems;
    }

    public void setSourceSystems(MMSystemMap sourceSystems) {
        this.sourceSystems = sourceSystems;
    }

    public MMSystemMap getTargetSystems() {
        return targetSystems;
    }

    public MMSystemMap getSupportSystems() {
        return supportSystems;
    }

    public MMMapping getMapping(String mappingId) {
        // The id is trimmed to match the keys written by fillMappings.
        return mappings.get(mappingId == null ? null : mappingId.trim());
    }

    public int getTabCount() {
        return tabCount;
    }

    public void incrementTabCount() {
        tabCount++;
    }

    /**
     * Never goes below zero.
     */
    public void decrementTabCount() {
        if (tabCount > 0) {
            tabCount--;
        }
    }

    /**
     * Starts a new line and indents it with the given number of tabs.
     */
    public static void printTabsInNewLine(StringBuilder sbu, int tabCount) {
        // The newline comes first, so every dump begins with a line break rather than ending with
        // one.
        sbu.append('\n');
        for (int i = 0; i < tabCount; i++) {
            sbu.append('\t');
        }
    }

    /**
     * Prints the elements of the list: separated by ", " on one line, or each on its own line
     * indented by tabCount when newLines is set. A null list prints nothing.
     */
    public static void printArrayList(ArrayList<?> list, StringBuilder sbu, boolean newLines, int tabCount) {
        if (list == null) {
            return;
        }
        boolean first = true;
        for (Object element : list) {
            if (newLines) {
                printTabsInNewLine(sbu, tabCount);
            }
            else if (!first) {
                sbu.append(", ");
            }
            // Elements print through their toString; a null element prints "null", and a column
            // prints "TABLE.COLUMN".
            sbu.append(element);
            first = false;
        }
    }

    /**
     * Counts the non-overlapping occurrences of word in text; null or empty input counts 0. For
     * example "A\nB\nC" holds the delimiter "\n" twice.
     */
    public static int countWordOccurence(String text, String word) {
        if (text == null || word == null || word.isEmpty()) {
            return 0;
        }
        // Matches do not overlap: "aaaa" holds "aa" twice, not three times.
        return StringUtils.countMatches(text, word);
    }

    public static int getPreserveCount() {
        return preserveCount;
    }

    public static void setPreserveCount(int aPreserveCount) {
        preserveCount = aPreserveCount;
    }

    /**
     * Advances the unique counter by one and returns the new value.
     */
    public int incrementUniqueCount() {
        return ++uniqueCount;
    }

    /**
     * Advances the unique counter by the given step and returns the new value.
     */
    public int incrementUniqueCount(int step) {
        // The step is not checked. With the counter at 10, a step of 500 gives 510, and a negative
        // step moves the counter back.
        uniqueCount += step;
        return uniqueCount;
    }

    public int nextSystemCount() {
        return ++systemCount;
    }

    public int nextEnvironmentCount() {
        return ++environmentCount;
    }

    public int nextTableCount() {
        return ++tableCount;
    }

    public int nextColumnCount() {
        return ++columnCount;
    }

    public String generateUUID() {
        return UUID.randomUUID().toString().toUpperCase();
    }

    public boolean isGenerateGUID() {
        return generateGUID;
    }

    public void setGenerateGUID(boolean generateGUID) {
        this.generateGUID = generateGUID;
    }

    public void setGenerateUniqueId(boolean generateUniqueId) {
        this.generateUniqueId = generateUniqueId;
    }

    public boolean isTreatLengthAsPrecision() {
        return treatLengthAsPrecision;
    }

    public void setTreatLengthAsPrecision(boolean treatLengthAsPrecision) {
        this.treatLengthAsPrecision = treatLengthAsPrecision;
    }

    /**
     * Model objects answer for themselves; any other object is valid when it is not null.
     */
    public boolean isValidObject(Object object) {
        if (object instanceof MMDBValidator) {
            return ((MMDBValidator) object).isValid();
        }
        return object != null;
    }

    /**
     * Loads the mappings with the given comma-separated ids from the repository: the mapping
     * overview, then one transformation per specification row, whose source and target columns
     * are pooled by system, environment and table. Afterwards every mapping gets its own copy of
     * the systems it uses, pooled columns are completed from the metadata repository and the
     * copy-column, union-all, multicast and orphan dependencies are worked out. Ids that match no
     * mapping are skipped.
     */
    public void fillMappings(String mappingIds) {
        // With a blank list nothing is queried and completeMappings does not run.
        if (StringUtils.isBlank(mappingIds)) {
            return;
        }
        Connection connection = null;
        PreparedStatement infoStatement = null;
        PreparedStatement specStatement = null;
        ResultSet resultSet = null;
        try {
            // One connection serves all ids. Both statements are prepared once and only their
            // parameter changes per id.
            connection = ADSConnectionPool.getConnection();
            infoStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.mm.etl.xml.mapping.mmmappingutil.mappinginfo");
            specStatement = SqlQueryLoader.prepareStatement(connection, "com.ads.mm.etl.xml.mapping.mmmappingutil.mappingspecs");
            // Each part is trimmed and must parse as an int. For "12, x,,15", "x" and the empty
            // part are logged and skipped.
            for (String mappingId : mappingIds.split(",")) {
                mappingId = mappingId.trim();
                int mapId;
                try {
                    mapId = Integer.parseInt(mappingId);
                }
                catch (NumberFormatException e) {
                    logger.warn("Skipping invalid mapping id " + mappingId);
                    continue;
                }
                infoStatement.setInt(1, mapId);
                resultSet = infoStatement.executeQuery();
                MMMapping mapping = null;
                if (resultSet.next()) {
                    mapping = new MMMapping(this);
                    fillMappingInfo(mapping.getMappingInfo(), resultSet);
                    // The mapping is registered before its rows are read. A failure while reading
                    // the rows leaves it in the map with only the transformations read so far.
                    mappings.put(mappingId, mapping);
                }
                // Each result set is closed and nulled as soon as it is read, so the finally block
                // only releases one still open after a failure.
                resultSet.close();
                resultSet = null;
                if (mapping == null) {
                    continue;
                }
                specStatement.setInt(1, mapId);
                resultSet = specStatement.executeQuery();
                while (resultSet.next()) {
                    addSpecificationRow(mapping, resultSet);
                }
                resultSet.close();
                resultSet = null;
            }
        }
        catch (Exception e) {
            // Any failure ends the loop, so later ids are not loaded. It is logged and not
            // rethrown, and completeMappings still runs on what was loaded.
            logger.error("Exception Occured in fillMappings : " + e.getMessage(), e);
        }
        finally {
            // The first release closes the open result set and the info statement. The second
            // closes the spec statement and returns the connection, with a null result set because
            // none is left.
            ADSConnectionPool.release(resultSet, infoStatement);
            ResultSet noResultSet = null;
            ADSConnectionPool.release(noResultSet, specStatement, connection);
        }
        // This runs outside the try after the connection is returned, so its exceptions reach the
        // caller. It also processes mappings loaded by earlier calls.
        completeMappings();
    }

    private static void fillMappingInfo(MMMappingInfo info, ResultSet rs) throws Exception {
        info.setMappingId(rs.getInt("MAP_ID"));
        info.setMappingName(rs.getString("MAP_NAME"));
        // MAP_NAME fills both the mapping name and the map name.
        info.setMapName(rs.getString("MAP_NAME"));
        info.setMapDescription(rs.getString("MAP_DESCRIPTION"));
        info.setProjectId(rs.getInt("PROJECT_ID"));
        info.setSubjectId(rs.getInt("SUBJECT_ID"));
        info.setMapSpecVersion(rs.getFloat("MAP_SPEC_VERSION"));
        info.setVersionlabel(rs.getString("VERSIONLABEL"));
        info.setStatus(rs.getString("STATUS"));
        info.setSourceExtractQuery(rs.getString("SOURCE_EXTRACT_QUERY"));
        info.setTargetUpdateStrategy(rs.getString("TARGET_UPDATE_STRATEGY"));
        info.setCreatedBy(rs.getString("CREATED_BY"));
        info.setCreatedDateTime(rs.getTimestamp("CREATED_DATE_TIME"));
        info.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
        info.setLastModifiedDateTime(rs.getTimestamp("LAST_MODIFIED_DATE_TIME"));
    }

    /**
     * One specification row becomes one transformation of the mapping. A side whose column name is
     * blank is left empty, which makes the transformation one-sided.
     */
    private void addSpecificationRow(MMMapping mapping, ResultSet rs) throws Exception {
        MMMappingTransformation transformation = new MMMappingTransformation(mapping);
        transformation.setBussinessRule(StringUtils.defaultString(rs.getString("BUSINESS_RULE")));
        transformation.setPseudoCode(rs.getString("EXTENDED_BUS_RULE"));
        transformation.setLookupOn(rs.getString("LOOKUP_ON"));
        transformation.setLookupColumn(rs.getString("LOOKUP_COLUMN"));
        transformation.setTransLookupCondition(rs.getString("TRANS_LOOKUP_CONDITION"));

        // The source side is pooled before the target side, so within a row the source column
        // takes the lower unique number.
        MMDBColumn source = pooledColumn(sourceSystems, rs, "SRC_");
        if (source != null) {
            transformation.addSourceColumn(source);
        }
        MMDBColumn target = pooledColumn(targetSystems, rs, "TGT_");
        if (target != null) {
            transformation.addTargetColumn(target);
        }
        mapping.getTransformations().add(transformation);
    }

    private MMDBColumn pooledColumn(MMSystemMap pool, ResultSet rs, String side) throws Exception {
        String columnName = rs.getString(side + "COLUMN_NAME");
        String tableName = rs.getString(side + "TABLE_NAME");
        // Either name blank leaves that side empty, and the transformation becomes one-sided.
        if (StringUtils.isBlank(columnName) || StringUtils.isBlank(tableName)) {
            return null;
        }
        String length = rs.getString(side + "COL_LENGTH");
        // With treatLengthAsPrecision the length column feeds precision, and COL_PRECISION is not
        // read.
        String precision = treatLengthAsPrecision ? length : rs.getString(side + "COL_PRECISION");
        // System and environment names default to "" and are trimmed, like the table and column
        // names.
        MMDBColumn column = pool.createColumnInPool(StringUtils.defaultString(rs.getString(side + "SYSTEM_NAME")).trim(),
                StringUtils.defaultString(rs.getString(side + "SYSTEM_ENVIRONMENT_NAME")).trim(), tableName.trim(), columnName.trim(),
                rs.getString(side + "COL_DATATYPE"), null, null, null, length, null, null, null, null, null, precision,
                rs.getString(side + "COL_SCALE"), null, null, null, null, null, null, null, null, null,
                rs.getString(side + "XPATH"));
        // This runs on every call, so the unique counter moves once for each row side that names a
        // column.
        if (generateUniqueId) {
            column.setUniqueName("C" + incrementUniqueCount());
        }
        return column;
    }

    /**
     * Copies the pooled systems into each mapping, completes the pooled columns from the
     * metadata repository and works out the dependencies the exporters read.
     */
    private void completeMappings() {
        // The mappings get their systems before the pools are filled from metadata. The
        // per-mapping dependency steps run last, once every pool is complete.
        sourceSystems.associateMappings(MMSystemMap.Type.SOURCE_MAP);
        targetSystems.associateMappings(MMSystemMap.Type.TARGET_MAP);
        sourceSystems.fillAlongAdjustingMetadata(MMSystemMap.Type.SOURCE_MAP, sourceSystems.isAddUnusedColumns(), sourceSystems.isFillMetadata());
        targetSystems.fillAlongAdjustingMetadata(MMSystemMap.Type.TARGET_MAP, targetSystems.isAddUnusedColumns(), targetSystems.isFillMetadata());
        sourceSystems.fillEnvironmentDetails();
        targetSystems.fillEnvironmentDetails();
        // Only the source systems get copy-column dependencies.
        sourceSystems.fillCopyColumnDependencies();
        // This covers every loaded mapping in load order, including those loaded by earlier calls.
        for (MMMapping mapping : mappings.values()) {
            mapping.getTransformations().fillUnionAllDependencies();
            mapping.getTransformations().fillMultiCastDependencies();
            mapping.fillOrphanTransformations();
        }
    }
}
