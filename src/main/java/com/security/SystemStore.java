/*
 * Writes systems and single environments to XML files and reads them back through SystemXmlMapper.
 * A save first builds the whole XML tree in memory, then opens the file and streams the tree out
 * with StAX. Save failures are logged and rethrown; load failures are logged and turned into null.
 * Environment loads build an audit record that names the parent system as the user.
 */
package com.security;

import com.ads.api.beans.common.AuditHistory;
import com.ads.api.beans.sm.SMEnvironment;
import com.ads.api.beans.sm.SMSchema;
import com.ads.api.beans.sm.SMSystem;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.xml.sm.Environment;
import com.raldaro.xml.sm.Environments;
import com.raldaro.xml.sm.Systems;
import com.raldaro.xml.sm.Tables;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.apache.logging.log4j.LogManager;

public class SystemStore {
    
    public static void saveSystems2(Collection<SMSystem> systems, String file) throws IOException, XMLStreamException {
        try {
            SystemXmlMapper mapper = new SystemXmlMapper();
            Systems xSystems = new Systems();

            // Each system gets one Environments element, and each environment gets one Tables
            // element. That element receives the environment's own tables and then the tables of
            // every schema, so all of them end up under one Tables element.
            for (SMSystem sys : systems) {
                com.raldaro.xml.sm.System newSystem = xSystems.addNewSystem();
                SystemXmlMapper.writeSystem(sys, newSystem);

                Environments xEs = newSystem.addNewEnvironments();
                for (SMEnvironment ev : sys.getEnvironments()) {
                    Environment newEnv = xEs.addNewEnvironment();
                    mapper.writeEnvironment(ev, newEnv);

                    Tables xTables = newEnv.addNewTables();
                    mapper.writeTables(ev.getTables(), xTables);

                    for (SMSchema sch : ev.getSchemas()) {
                        mapper.writeTables(sch.getAllTables(), xTables);
                    }
                }
            }
            // Stream and open-file errors go to the mapper's logger; every failure is also logged
            // by the outer catch and thrown on to the caller.
            try {
                // The file is opened only after the tree is complete, so a mapping failure leaves
                // an existing file untruncated.
                try (FileOutputStream out = new FileOutputStream(new File(file))) {
                    XMLOutputFactory xof = XMLOutputFactory.newInstance();
                    XMLStreamWriter xtw = xof.createXMLStreamWriter(out);
                    xtw.writeStartDocument("1.0");
                    xSystems.toXML(true, 0, xtw);
                    xtw.flush();
                    // Closing the XML writer does not close the file stream; the
                    // try-with-resources block does that after the flush.
                    xtw.close();
                }
            } catch (FileNotFoundException | XMLStreamException ex) {
                SystemXmlMapper.logger.fatal(ex);
                throw ex;
            }
        } catch (Exception ex) {
            LogManager.getLogger(SystemStore.class.getName()).error("Exception occured in saveSystems() method: " + ex.getMessage(), ex);
            // Rethrowing a caught Exception fits the declared throws clause because Java's precise
            // rethrow narrows it to the checked exceptions the try body can throw.
            throw ex;
        }
    }

    public static void saveEnvironment2(SMEnvironment env, String file) throws IOException, XMLStreamException {
        try {
            SystemXmlMapper mapper = new SystemXmlMapper();

            // Here the environment is the XML root itself, not nested under a system as in
            // saveSystems2.
            Environment newEnv = new Environment();
            mapper.writeEnvironment(env, newEnv);

            Tables xTables = newEnv.addNewTables();
            mapper.writeTables(env.getTables(), xTables);

            for (SMSchema sch : env.getSchemas()) {
                mapper.writeTables(sch.getAllTables(), xTables);
            }
            try {
                try (FileOutputStream out = new FileOutputStream(new File(file))) {
                    XMLOutputFactory xof = XMLOutputFactory.newInstance();
                    XMLStreamWriter xtw = xof.createXMLStreamWriter(out);
                    xtw.writeStartDocument("1.0");
                    newEnv.toXML(true, 0, xtw);
                    xtw.flush();
                    xtw.close();
                }
            } catch (FileNotFoundException | XMLStreamException ex) {
                SystemXmlMapper.logger.fatal(ex);
                throw ex;
            }
        } catch (Exception ex) {
            LogManager.getLogger(SystemStore.class.getName()).error("Exception occured in saveEnvironment() method: " + ex.getMessage(), ex);
            throw ex;
        }
    }

    public static Collection<SMSystem> loadSystems2(String fullPath) {
        try {
            SystemXmlMapper mapper = new SystemXmlMapper();
            return mapper.loadSystems(fullPath);
        } catch (Exception ex) {
            LogManager.getLogger(SystemStore.class.getName()).error("Exception occured in loadSystems() method: " + ex.getMessage(), ex);
        }
        // Reached only when loading threw; a null returned by the mapper is passed through
        // directly.
        return null;
    }

    public static SMEnvironment loadEnvironment(String filePath, boolean iTableInfo, Collection<String> schemaNames,
            String parentSystem, String parentEnv) {
        // Delegates with table info set to true and newFormat set to false, forwarding the path,
        // schemaNames and parentSystem.
        return loadEnvironmentNew2(filePath, true, schemaNames, parentSystem, false);
    }

    public static SMEnvironment loadEnvironmentNew2(String filePath, boolean iTableInfo, Collection<String> schemaNames,
            String parentSystem, boolean newFormat) {
        try {
            // The parent system name serves as both creator and modifier of the audit record, each
            // stamped with the current time.
            AuditHistory auditInfo = ApplicationUtil.createAuditHistory(parentSystem, Calendar.getInstance(), parentSystem, Calendar.getInstance());
            // A fresh mapper carries the audit record and the format flag for this one load.
            return new SystemXmlMapper(auditInfo, newFormat).loadEnvironment(filePath, iTableInfo, schemaNames);
        } catch (Exception ex) {
            LogManager.getLogger(SystemStore.class.getName()).error("Exception occured in loadEnvironmentNew() method: " + ex.getMessage(), ex);
        }
        return null;
    }

}
