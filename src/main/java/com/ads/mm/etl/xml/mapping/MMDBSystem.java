/*
 * Models a source system that holds its environments, keyed by id, in an MMEnvironmentMap.
 * Environments are created with addEnvironment, which sets this system as their parent, or with
 * ensureEnvironmentExists, which first looks an environment up by name. fillEnvironmentDetails
 * reads connection details for every environment from a database through a pooled connection,
 * running one query per environment keyed by system name and environment name.
 * fillCopyColumnDependencies walks environments, tables, columns and their per-mapping
 * transformation maps. Where a map holds more than one transformation, it flags the table and
 * column and records, per mapping id, how many transformations copy the column and how many derive
 * it.
 */
package com.ads.mm.etl.xml.mapping;

import com.brivonix.util.ADSConnectionPool;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings("serial")
public class MMDBSystem extends MMUUID {

    private static final Logger logger = LogManager.getLogger(MMDBSystem.class.getName());

    private MMMappingUtil mappingUtil;

    private String id;

    private String systemName;

    private MMEnvironmentMap environmentMap;

    public MMDBSystem(MMMappingUtil mappingutil, String aSystemName) {
        super(mappingutil);
        mappingUtil = mappingutil;
        systemName = aSystemName;
        // The map shares this system's mappingUtil, so new environment ids come from its
        // environment counter.
        environmentMap = new MMEnvironmentMap(mappingUtil);
    }

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    @Override
    public String toString() {
        StringBuilder sbu = new StringBuilder();

        toString(sbu);

        return sbu.toString();
    }

    /**
     * The tab count is shared with the nested environment and table output, so the increment and
     * decrement must stay paired.
     */
    public void toString(StringBuilder sbu) {
        sbu.append("System Name: ").append(systemName);
        mappingUtil.incrementTabCount();
        MMMappingUtil.printTabsInNewLine(sbu, mappingUtil.getTabCount());
        environmentMap.toString(sbu);
        mappingUtil.decrementTabCount();
    }

    public MMDBEnvironment addEnvironment(String srcEnvironmentName) {
        MMDBEnvironment mmDBEnv = environmentMap.addEnvironment(srcEnvironmentName);
        mmDBEnv.setParentSystem(this);

        return mmDBEnv;
    }

    /**
     * Delegates to a linear scan that matches names case-insensitively.
     */
    public MMDBEnvironment findEnvironment(String srcEnvironmentName) {
        return environmentMap.findEnvironment(srcEnvironmentName);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public MMEnvironmentMap getEnvironmentMap() {
        return environmentMap;
    }

    /**
     * The query text is a key handed to SqlQueryLoader.prepareStatement; parameter 1 is the system
     * name and parameter 2 is the environment name. Only the first result row is read. Any
     * exception is logged and ends the loop, so the environments not yet reached keep their
     * current values.
     */
    public void fillEnvironmentDetails() {
        String query = null;
        Connection connection = null;
        PreparedStatement preparedStatement = null;
        ResultSet resultSet = null;

        try {
            query = "com.ads.mm.etl.xml.mapping.mmdbsystem.sltsysconenvwhrname";
            connection = ADSConnectionPool.getConnection();

            for (MMDBEnvironment mmDBEnvironment : environmentMap.values()) {
                if (mmDBEnvironment != null) {
                    preparedStatement = SqlQueryLoader.prepareStatement(connection, query);
                    preparedStatement.setString(1, systemName);
                    preparedStatement.setString(2, mmDBEnvironment.getEnvironmentName());

                    resultSet = preparedStatement.executeQuery();

                    // With no matching row the environment's fields stay unchanged, including the
                    // default DBMS type.
                    if (resultSet.next()) {
                        mmDBEnvironment.setHostAddress(resultSet.getString("ip_address"));
                        mmDBEnvironment.setHostPort(resultSet.getString("port"));
                        mmDBEnvironment.setDBMSName(resultSet.getString("dbms_name"));
                        mmDBEnvironment.setDBMSType(resultSet.getString("database_type"));
                        mmDBEnvironment.setDBMSSchema(resultSet.getString("dbms_instance_schema"));
                        mmDBEnvironment.setDbURL(resultSet.getString("database_url"));
                        mmDBEnvironment.setDbDriver(resultSet.getString("database_driver"));

                        mmDBEnvironment.setDbUserName(resultSet.getString("user_name"));
                        mmDBEnvironment.setDbPassword(resultSet.getString("password"));
                    }
                    // Releases each statement and result set before the next iteration overwrites
                    // the variables; the connection stays open for the remaining environments.
                    ADSConnectionPool.release(resultSet, preparedStatement);

                }
            }
        }
        catch (Exception e) {
            logger.error(e.getMessage());
        }
        finally {

            // Runs on success and on failure, handing the connection back to the pool.
            ADSConnectionPool.release(resultSet, preparedStatement, connection);
        }

    }

    /**
     * Runs over the in-memory model only; tables and columns are flagged, and nothing is ever
     * cleared.
     */
    public void fillCopyColumnDependencies() {
        for (MMDBEnvironment mmDBEnvironment : environmentMap.values()) {
            if (mmDBEnvironment != null) {
                for (MMDBTable mmDBTable : mmDBEnvironment.getTableMap().values()) {
                    if (mmDBTable != null) {
                        for (MMDBColumn mmDBColumn : mmDBTable.getColumnMap().values()) {
                            if (mmDBColumn != null) {
                                for (MMMappingTransformationMap mmDBTransFMap : mmDBColumn.getTransformationsMap().values()) {
                                    // Maps with zero or one transformation are skipped entirely,
                                    // so their column gets no flag and no counts for that mapping.
                                    if (mmDBTransFMap.size() > 1) {
                                        int totalTransformationCount = 0;
                                        int copyColumnTransformationCount = 0;
                                        int derivedColumnTransformationCount = 0;

                                        for (MMMappingTransformation mmDBTransF : mmDBTransFMap) {
                                            if (mmDBTransF != null) {
                                                totalTransformationCount++;
                                                String derivationRule = mmDBTransF.getBussinessRule();
                                                // A null, empty or whitespace-only business rule
                                                // counts as a plain copy. For example, rules null, "
                                                // " and "A+B" give a copy count of 2 and a derived
                                                // count of 1.
                                                if (derivationRule == null || derivationRule.trim().length() <= 0) {
                                                    copyColumnTransformationCount++;
                                                }
                                                else {

                                                    derivedColumnTransformationCount++;
                                                }

                                            }

                                        }
                                        // Null entries are not counted, so a map whose entries are
                                        // all null flags nothing.
                                        if (totalTransformationCount > 0) {
                                            mmDBTable.setCopyColumnRequired(true);
                                            mmDBColumn.setCopyColumnRequired(true);

                                            // The counts are stored per mapping id, so one column
                                            // can hold separate counts for several mappings.
                                            String mappingUID = mmDBTransFMap.getMapping().getMappindId();

                                            mmDBColumn.setCopyColumnCount(mappingUID, copyColumnTransformationCount);
                                            mmDBColumn.setCopyDerviedColumnCount(mappingUID, derivedColumnTransformationCount);
                                        }
                                    }

                                }

                            }
                        }
                    }
                }
            }
        }

    }

    public MMDBEnvironment ensureEnvironmentExists(String environment) {
        MMDBEnvironment mmdbEnvironment = this.findEnvironment(environment);
        if (mmdbEnvironment == null) {
            mmdbEnvironment = this.addEnvironment(environment);
        }
        return mmdbEnvironment;
    }

    /**
     * Copies the id, the name and the identity only; the environment map is not copied.
     */
    public void copyProperties(MMDBSystem tgtSystem)
        {

        tgtSystem.setId(id);
        tgtSystem.setSystemName(systemName);

        tgtSystem.setUUID(getUUID());
        tgtSystem.setUniqueName(uniqueName);
        }

}
