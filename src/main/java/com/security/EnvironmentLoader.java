/*
 * Builds a DBEnvironment from schema input and attaches it to the DBSystem with the given id. When
 * the location has a zip extension, the archive is unpacked into a new folder beside it, that
 * folder is parsed into an XSDMap, and the map is imported under the environment name. Any other
 * location is parsed as one XSD and converted into a freshly created environment. Both paths leave
 * the result on the converter's environment field. That field is then stamped with refreshedBy and
 * added to the system. Failures caught in either branch are logged at debug level and make the
 * method return null.
 */
package com.security;

import com.ads.mm.db.dao.DBEnvironment;
import com.ads.mm.db.dao.DBSystem;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;
import com.raldaro.xml.xsd.XSD;
import com.raldaro.xml.xsd.XSDMap;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Loads an environment from an XSD file or from a zip of XSD files
 * and adds it to a system.
 */
public class EnvironmentLoader {
    private static final Logger logger = LogManager.getLogger(EnvironmentLoader.class);

    public static DBEnvironment loadEnvironment(int systemId, String environmentName, String refreshedBy, String xsdLocation){
        XsdToDbConverter xsdToDbConverter = new XsdToDbConverter();
        DBEnvironment dbEnvironment;
        // The extension check alone picks the branch, so a zip-named file that is not an archive
        // still goes down the unzip path.
        if ("zip".equals(ApplicationUtil.getFileExtension(xsdLocation))) {
            final SaferFile zipFile = SaferFile.getInstance(FilenameUtils.normalize(xsdLocation));
            // The folder is named after the current epoch millisecond count, so an archive in
            // /data unpacks into /data/<millis>, a sibling of the archive.
            String xsdDir = zipFile.getParentFile().getAbsoluteFile() + File.separator + System.currentTimeMillis();

            try {
                ApplicationUtil.unzip(zipFile, SaferFile.getInstance(FilenameUtils.normalize(xsdDir)));

                XSDMap xsdMap = new XSDMap();
                xsdMap.parseXSDs(xsdDir);
                xsdToDbConverter.importSchemas(xsdMap, environmentName, refreshedBy);

            } catch (IOException e) {
                // An IOException is logged and null is returned instead of adding anything to the
                // system.
                logger.debug("Exception Occured", e);
                return null;
            }
        } else {
            // Only this branch catches every Exception; the zip branch catches only IOException,
            // so other failures there propagate to the caller.
            XSD xsd = new XSD();
            try {
                xsd.parseXSD(xsdLocation);
                // The environment must be placed on the converter's field before conversion,
                // because the code after both branches reads the result back from that same field.
                xsdToDbConverter.environment = new DBEnvironment(environmentName);
                xsdToDbConverter.convertSchema(xsd, xsdToDbConverter.environment, refreshedBy);
            } catch (Exception e) {
                logger.debug("Exception Occured", e);
                return null;
            }

        }

        // Reached only when neither branch returned null, so adding to the system happens only
        // after a successful parse and conversion.
        DBSystem dbSystem = new DBSystem(systemId);
        dbEnvironment = xsdToDbConverter.environment;
        dbEnvironment.setRefreshedBy(refreshedBy);

        dbSystem.addEnvironment(dbEnvironment);

        return dbEnvironment;
    }
}
