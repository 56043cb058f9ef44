/*
 * Holds one email attachment as a display name plus a file path or a DataSource. It is a plain
 * bean with setters only. No rule ties the fields together, and each stays null until its setter
 * runs.
 */
package com.ads.api.beans.email;

import jakarta.activation.DataSource;

public class EmailAttachment {

    private String attachmentName;
    private String filePath;
    private DataSource dataSource;

    public EmailAttachment() {
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

}
