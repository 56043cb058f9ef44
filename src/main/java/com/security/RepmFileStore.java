package com.security;

import com.ads.repm.vo.REPMDashboard;
import com.ads.repm.vo.REPMReport;

import java.io.File;
import java.util.Collection;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;

/**
 * Facade over RepmXmlConverter that logs failures; loads return null instead of throwing, saves
 * rethrow so the caller does not report a file that was not written.
 */
public class RepmFileStore {

    /**
     * Method used to load Dashboards from xml file
     *
     * @param fullPath
     * @return Collection<REPMDashboard>
     */
    public static Collection<REPMDashboard> loadDashboards(String fullPath) {

        try {
            return RepmXmlConverter.importDashboards(fullPath);
        } catch (Exception ex) {
            LogManager.getLogger(RepmFileStore.class.getName()).error("Excepion Occured", ex);
        } finally {
            // A null path skips the delete, because new File cannot take null.
            if (fullPath != null) {
                File file = new File(FilenameUtils.normalize(fullPath));
                // A failed delete is logged at debug level only and does not change the returned
                // result.
                if (file.exists() && !file.delete()) {
                    LogManager.getLogger(RepmFileStore.class.getName()).debug("Failed to delete file");
                }
            }
        }
        // Reached only when the import threw; the file has still been deleted by then.
        return null;
    }

    /**
     * Method used to load Reports from xml file
     *
     * @param fullPath
     * @return Collection<REPMReport>
     */
    public static Collection<REPMReport> loadReports(String fullPath) {
        try {
            return RepmXmlConverter.importReports(fullPath);
        } catch (Exception ex) {
            LogManager.getLogger(RepmFileStore.class.getName()).error("Excepion Occured", ex);
        }
        return null;
    }

    /**
     * Method used to save Dashboards to xml file
     *
     * @param dashboards
     * @param fullPath
     */
    public static void saveDashboards(Collection<REPMDashboard> dashboards, String fullPath) {
        try {
            RepmXmlConverter.exportDashboards(dashboards, fullPath);
        } catch (Exception ex) {
            LogManager.getLogger(RepmFileStore.class.getName()).error("Excepion Occured", ex);
            throw ex;
        }
    }

    /**
     * Method used to save Reports to xml file
     *
     * @param reports
     * @param fullPath
     */
    public static void saveReports(Collection<REPMReport> reports, String fullPath) {
        try {
            RepmXmlConverter.exportReports(reports, fullPath);
        } catch (Exception ex) {
            LogManager.getLogger(RepmFileStore.class.getName()).error("Excepion Occured", ex);
            throw ex;
        }
    }

}
