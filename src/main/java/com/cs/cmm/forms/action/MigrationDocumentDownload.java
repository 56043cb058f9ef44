/*
 * Streams one stored migration document back to the browser: the MIGRATIONDOCUMENTID parameter
 * selects a row through a SQL statement looked up by key, and the row's blob is written to the
 * response output stream as octet-stream. The download name comes from the stored file name when
 * present and is a fixed name otherwise. The pooled connection, statement and result set are
 * released in finally whether or not the write succeeds.
 */
package com.cs.cmm.forms.action;

import com.quarazo.util.TextUtil;
import com.brivonix.util.ADSConnectionPool;
import com.security.AbstractPermissionController;
import com.security.SqlQueryLoader;

import java.io.OutputStream;
import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.commons.io.FilenameUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/migrationdocumentdownload")
public class MigrationDocumentDownload extends AbstractPermissionController {

    private static final Logger logger = LogManager.getLogger(MigrationDocumentDownload.class);

    /**
     * Writes the stored migration document content to the response as an attachment.
     */
    @GetMapping("/downloadMigrationDocument.erwin")
    @ResponseBody
    public String downloadMigrationDocument() {
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        // Parsed before the try, so a missing or non-numeric id throws NumberFormatException
        // without opening a connection and without reaching the catch.
        int formId = Integer.parseInt(request.getParameter("MIGRATIONDOCUMENTID"));
        try {
            conn = ADSConnectionPool.getConnection();
            String sqlKey = "com.cs.cmm.forms.dao.migrationdocumentdao.downloadmgrdoc";
            pst = SqlQueryLoader.prepareStatement(conn, sqlKey);
            pst.setInt(1, formId);
            rs = pst.executeQuery();
            // No matching row means nothing is written to the response.
            if (rs.next()) {
                if (rs.getString("MIGRATIONDOCUMENTFILENAME") != null) {
                    response.setContentType("application/octet-stream");
                    String fileName = rs.getString("MIGRATIONDOCUMENTFILENAME");
                    // FilenameUtils splits a stored name such as plan.v2.docx into base plan.v2
                    // and extension docx, which TextUtil puts on the response.
                    TextUtil.setFileNameToResponse(response, FilenameUtils.getBaseName(fileName),
                            FilenameUtils.getExtension(fileName));
                    OutputStream outputStream = response.getOutputStream();
                    Blob fileInBytes = rs.getBlob("MIGRATIONDOCUMENTCONTENT");
                    // Blob positions start at 1, so this reads the whole blob into one array
                    // before writing it.
                    outputStream.write(fileInBytes.getBytes(1L, (int) fileInBytes.length()));
                    outputStream.flush();
                    outputStream.close();
                } else {
                    response.setContentType("application/octet-stream");
                    // With no stored name the header is set directly to a fixed filename with no
                    // extension; the content is still streamed.
                    response.setHeader("Content-disposition",
                            "attachment;filename=" + "Empty File");
                    OutputStream outputStream = response.getOutputStream();
                    Blob fileInBytes = rs.getBlob("MIGRATIONDOCUMENTCONTENT");
                    outputStream.write(fileInBytes.getBytes(1L, (int) fileInBytes.length()));
                    outputStream.flush();
                    outputStream.close();
                }
            }
        } catch (Exception e) {
            // Any SQL or I/O failure is only logged; the method still returns normally.
            logger.error("Exception Occured in execute method of MigrationDocumentDownload", e);
        } finally {
            ADSConnectionPool.release(rs, pst, conn);
        }
        return "../responsePage";
    }

}
