/*
 * Writes the form's script output to a new file in a per-workflow folder under the documents area,
 * then sets the script output to the workflow name; the JSON argument is not read, and any failure
 * is only logged.
 */
package com.security;

import com.brivonix.cat.form.CATForm;
import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Date;

import org.apache.logging.log4j.LogManager;
import org.json.JSONObject;

public class DownloadOutputHandler implements OutputHandler {

    @Override
    public final CATForm parse2(JSONObject nWObj, CATForm catForm) {

        try {
            Date now = new Date();

            String catExtractPath = ApplicationUtil.getDocumentsBasePath() + ApplicationUtil.AMM_FILE_SEPERATOR + "CatFxWorkFlowTemp" + ApplicationUtil.AMM_FILE_SEPERATOR;
            String extractFldName = catForm.getCatFxWorkFlowName();

            String strToExtract = catExtractPath + extractFldName;

            String outputString = catForm.getScriptOutput();
            // With an error, the file holds output~error.
            if(catForm.isErrorHit()) {
                outputString += "~" + catForm.getErrorOutput();
            }

            File dir = SaferFile.getInstance(strToExtract);
            // A failed mkdirs is only logged; the write below then fails and is caught.
            if (!dir.exists() && !dir.mkdirs()) {
                LogManager.getLogger(DownloadOutputHandler.class.getName()).debug("Failed to create directory");
            }

            // File name is cat name, underscore, current epoch milliseconds and extension, e.g. X,
            // 1234 and txt give X_1234.txt, so runs differ unless in the same millisecond.
            try (OutputStream strm = Files.newOutputStream(SaferFile.getInstance(strToExtract + ApplicationUtil.AMM_FILE_SEPERATOR
                    + catForm.getCatName() + "_" + now.getTime() + "." + catForm.getOutputFileExt()).toPath())) {

                byte[] outputBytes = outputString.getBytes(ApplicationConstants.CHARACTER_SET_ENCODING);
                strm.write(outputBytes, 0, outputBytes.length);
            }

            // Reached only after a successful write; on failure the script output keeps its
            // content.
            catForm.setScriptOutput(extractFldName);
        } catch (Exception ex) {
            LogManager.getLogger(DownloadOutputHandler.class.getName()).error("Exception occured in parse() method : " + ex.getMessage(), ex);
        }

        return catForm;
    }
}
