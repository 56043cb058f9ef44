/*
 * Reads and writes two groups of mail configuration. SMTP account settings are name/value rows in
 * rm_systemsettings. getEmailSettings loads them into an EmailSettings bean, and saveEmailSettings
 * writes each bean field back with one UPDATE per setting, then records a history event. Mail
 * command settings for three command kinds (sendMail, mailX, custom) are three keyed records in
 * the configuration table from CommonDatabaseContext. saveEmailCommand upserts them and
 * getEmailCommand reads them back. The read methods log any exception and return what they
 * gathered up to that point.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.admin.systables.form.EmailSettings;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.CSVRecordVo;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.metamodel.schema.Table;
import org.json.JSONException;
import org.json.JSONObject;

public class MailSettingsDao {

    private static final Logger logger = LogManager.getLogger(MailSettingsDao.class);

    /**
     * Scans the whole table and matches each SETTINGNAME against the known names. Rows with other
     * names are skipped, and a known name with no row leaves the bean's default in place. Any
     * exception, including a failed parse, is logged, and the bean is returned holding only the
     * fields set before it.
     */
    public static EmailSettings getEmailSettings() {
        EmailSettings result = new EmailSettings();

        Connection connection = null;
        ResultSet rs = null;
        Statement st = null;
        try {
            connection = ADSConnectionPool.getConnection();
            st = connection.createStatement();
            rs = st.executeQuery("SELECT SETTINGNAME, SETTINGVALUE FROM rm_systemsettings");

            while (rs.next()) {
                String preferenceName = rs.getString("SETTINGNAME");
                String preferenceValue = rs.getString("SETTINGVALUE");

                if ("ADMIN_EMAIL_ID".equals(preferenceName)) {
                    result.setAdminEmailId(preferenceValue);
                } else if ("ADMIN_EMAIL_PASSWORD".equals(preferenceName)) {
                    result.setAdminEmailSecretCode(preferenceValue);
                } else if ("ADMIN_EMAIL_USER_NAME".equals(preferenceName)) {
                    result.setAdminEmailUserName(preferenceValue);
                } else if ("EMAIL_HOST_NAME".equals(preferenceName)) {
                    result.setEmailHostName(preferenceValue);
                } else if ("EMAIL_MIGRATION_OBJECT_SUBJECT".equals(preferenceName)) {
                    result.setMigrationObjectSendingSubject(preferenceValue);
                } else if ("EMAIL_RESET_PASSWORD_MESSAGE".equals(preferenceName)) {
                    result.setSecretCodeResetMessage(preferenceValue);
                } else if ("EMAIL_RESET_PASSWORD_SUBJECT".equals(preferenceName)) {
                    result.setSecretCodeResetSubject(preferenceValue);
                } else if ("EMAIL_SMTP_PORT".equals(preferenceName)) {
                    // An empty port maps to -1, which saveEmailSettings writes back as "-1" and
                    // which parses to -1 on the next read, so the value round-trips. A non-numeric
                    // value throws NumberFormatException and ends the loop in the catch below.
                    if (preferenceValue.length() > 0) {
                        result.setEmailSMTPPort(Integer.parseInt(preferenceValue));
                    } else {
                        result.setEmailSMTPPort(-1);
                    }
                } else if ("EMAIL_USER_CREATE_MESSAGE".equals(preferenceName)) {
                    result.setUserCreateMessage(preferenceValue);
                } else if ("EMAIL_USER_CREATE_SUBJECT".equals(preferenceName)) {
                    result.setUserCreateSubject(preferenceValue);
                } else if ("EMAIL_USE_SSL".equals(preferenceName)) {
                    // Boolean.parseBoolean ignores case and returns false for anything but "true":
                    // "TRUE" gives true, while "yes" or null give false.
                    result.setEmailUseSSL(Boolean.parseBoolean(preferenceValue));
                } else if ("EMAIL_USE_TSL".equals(preferenceName)) {
                    result.setEmailUseTSL(Boolean.parseBoolean(preferenceValue));
                }

            }
        } catch (Exception e) {
            logger.error("Exception Occured in getEmailSettings method",e);
        } finally {
            // Runs on success and failure alike, so the connection, statement and result set are
            // handed back to the pool.
            ADSConnectionPool.release(rs, st, connection);
        }
        return result;
    }

    /**
     * Issues twelve independent updates, each on its own pooled connection with no transaction
     * around them. If one fails it is only logged and the rest still run, which can leave the
     * stored settings partly updated. The history event is written afterwards whatever the updates
     * did.
     */
    public final void saveEmailSettings(EmailSettings data,String userName) {
        //Save Admin Email Id
        updateEmailSetting("ADMIN_EMAIL_ID", data.getAdminEmailId());
        updateEmailSetting("ADMIN_EMAIL_PASSWORD", data.getAdminEmailSecretCode());
        updateEmailSetting("ADMIN_EMAIL_USER_NAME", data.getAdminEmailUserName());
        updateEmailSetting("EMAIL_HOST_NAME", data.getEmailHostName());
        updateEmailSetting("EMAIL_MIGRATION_OBJECT_SUBJECT", data.getMigrationObjectSendingSubject());
        updateEmailSetting("EMAIL_RESET_PASSWORD_MESSAGE", data.getSecretCodeResetMessage());
        updateEmailSetting("EMAIL_RESET_PASSWORD_SUBJECT", data.getSecretCodeResetSubject());
        // Numbers and booleans are stored as text by string concatenation, e.g. port 587 becomes
        // "587" and false becomes "false", matching the parsing in getEmailSettings.
        updateEmailSetting("EMAIL_SMTP_PORT", data.getEmailSMTPPort() + "");
        updateEmailSetting("EMAIL_USER_CREATE_MESSAGE", data.getUserCreateMessage());
        updateEmailSetting("EMAIL_USER_CREATE_SUBJECT", data.getUserCreateSubject());
        updateEmailSetting("EMAIL_USE_SSL", data.isEmailUseSSL() + "");
        updateEmailSetting("EMAIL_USE_TSL", data.isEmailUseTSL() + "");
        // Records the bean's toString text as an edit event; the object-type id constant is held
        // as a string and parsed here.
        HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeEdit,
                data.toString(), -1, Integer.parseInt(AMMObjectTypes.RM_SYSTEM_SETTINGS_ID), userName);

    }

    /**
     * Only rewrites an existing row matching settingName. When no such row exists the UPDATE
     * changes nothing, no row is inserted and no error is reported.
     */
    private static void updateEmailSetting(String settingName, String settingValue) {
        PreparedStatement st = null;
        Connection connection = null;
        try {
            connection = ADSConnectionPool.getConnection();
            // Values are bound as parameters rather than concatenated into the SQL, so quotes
            // inside subjects or messages are stored as they are.
            st = connection.prepareStatement("UPDATE rm_systemsettings SET settingvalue = ? WHERE settingname = ?");
            st.setString(1, settingValue);
            st.setString(2, settingName);
            st.execute();
        } catch (Exception e) {
            logger.error("Exception Occured in updateEmailSetting method", e);
        } finally {
            // No result set is opened here, so null is passed in its place.
            ADSConnectionPool.release(null, st, connection);
        }
    }

    /**
     * Maps objectType to object id "1", "2" or "3" and upserts three records under that id and the
     * mail command type: shell type, option and code. Only JSONException is caught, raised when
     * objectType, shellType, option or code is missing. The request status is then returned
     * without its success flag set here, and any records written before the missing field stay
     * written.
     */
    public static RequestStatus saveEmailCommand(JSONObject saveObject) {

        RequestStatus requestStatus = new RequestStatus();
        String mailObjectType = "";
        try {
            // An unrecognised objectType leaves mailObjectType at its initial value, and the
            // records are stored under that id instead of one of the three.
            if ("sendMail".equalsIgnoreCase(String.valueOf(saveObject.get("objectType")))) {
                mailObjectType = "1";
            } else if ("mailX".equalsIgnoreCase(String.valueOf(saveObject.get("objectType")))) {
                mailObjectType = "2";
            } else if ("custom".equalsIgnoreCase(String.valueOf(saveObject.get("objectType")))) {
                mailObjectType = "3";
            }
            Table applicationConfigurations = CommonDatabaseContext.getTable();
            CSVRecordVo vo0 = new CSVRecordVo();
            vo0.setObjectId(String.valueOf(mailObjectType));
            vo0.setObjectTypeId(AMMObjectTypes.ADS_MAIL_CMD_ID);
            vo0.setKey("ADS_MAIL_CMD_SHELLTYPE");
            vo0.setValue(saveObject.getString("shellType"));
            boolean saved;
            // Looks for an existing record with the same id, type and key to choose update or
            // insert, so a repeat save goes through updateRecord.
            if (CsvRecordStore.isRecordExists(applicationConfigurations, vo0)) {
                // The request status reports success only when all three writes succeed.
                saved = CsvRecordStore.updateRecord(applicationConfigurations, vo0);
            } else {
                saved = CsvRecordStore.insertRecord(applicationConfigurations, vo0);
            }
            CSVRecordVo vo1 = new CSVRecordVo();
            vo1.setObjectId(String.valueOf(mailObjectType));
            vo1.setObjectTypeId(AMMObjectTypes.ADS_MAIL_CMD_ID);
            vo1.setKey("ADS_MAIL_CMD_OPTION");
            vo1.setValue(saveObject.getString("option"));
            if (CsvRecordStore.isRecordExists(applicationConfigurations, vo1)) {
                // The non-short-circuit &= still performs this write after an earlier failure;
                // e.g. results true, false, true give saved = false.
                saved &= CsvRecordStore.updateRecord(applicationConfigurations, vo1);
            } else {
                saved &= CsvRecordStore.insertRecord(applicationConfigurations, vo1);
            }
            CSVRecordVo vo2 = new CSVRecordVo();
            vo2.setObjectId(String.valueOf(mailObjectType));
            vo2.setObjectTypeId(AMMObjectTypes.ADS_MAIL_CMD_ID);
            vo2.setKey("ADS_MAIL_CMD_CODE");
            vo2.setValue(saveObject.getString("code"));
            if (CsvRecordStore.isRecordExists(applicationConfigurations, vo2)) {
                saved &= CsvRecordStore.updateRecord(applicationConfigurations, vo2);
            } else {
                saved &= CsvRecordStore.insertRecord(applicationConfigurations, vo2);
            }
            requestStatus.setRequestSuccess(saved);

        } catch (JSONException e) {
            logger.error("Exception Occured in saveEmailcommand method",e);
        }
        return requestStatus;
    }

    /**
     * Returns a map with at most one entry, keyed by the property-style name for the command kind,
     * holding whichever of shellType, option and code have stored values. Null values are left
     * out. Any exception is logged and the map built so far is returned.
     */
    public static HashMap<String, HashMap<String, String>> getEmailCommand(String objectType) {

        HashMap<String, HashMap<String, String>> response = new HashMap<>();
        HashMap<String, String> result = new HashMap<>();
        String mailObjectType = "";
        String key = "";
        try {
            if ("sendMail".equalsIgnoreCase(objectType)) {
                mailObjectType = "1";
                key = "com.ads.settings.mail.sendmail";
            } else if ("mailX".equalsIgnoreCase(objectType)) {
                mailObjectType = "2";
                key = "com.ads.settings.mail.mailx";
            } else if ("custom".equalsIgnoreCase(objectType)) {
                mailObjectType = "3";
                key = "com.ads.settings.mail.custom";
            }

            CSVRecordVo vo = new CSVRecordVo();
            Table applicationConfigurations = CommonDatabaseContext.getTable();

            vo.setObjectId(String.valueOf(mailObjectType));
            vo.setObjectTypeId(AMMObjectTypes.ADS_MAIL_CMD_ID);
            vo.setKey("ADS_MAIL_CMD_SHELLTYPE");
            CSVRecordVo shellTypeValue = CsvRecordStore.getRecord(applicationConfigurations, vo);
            if (shellTypeValue.getValue() != null) {
                result.put("shellType", shellTypeValue.getValue());
            }
            CSVRecordVo vo1 = new CSVRecordVo();
            vo1.setObjectId(String.valueOf(mailObjectType));
            vo1.setObjectTypeId(AMMObjectTypes.ADS_MAIL_CMD_ID);
            vo1.setKey("ADS_MAIL_CMD_OPTION");
            CSVRecordVo options = CsvRecordStore.getRecord(applicationConfigurations, vo1);
            if (options.getValue() != null) {
                result.put("option", options.getValue());
            }

            CSVRecordVo vo2 = new CSVRecordVo();
            vo2.setObjectId(String.valueOf(mailObjectType));
            vo2.setObjectTypeId(AMMObjectTypes.ADS_MAIL_CMD_ID);
            vo2.setKey("ADS_MAIL_CMD_CODE");
            CSVRecordVo code = CsvRecordStore.getRecord(applicationConfigurations, vo2);
            if (code.getValue() != null) {
                result.put("code", code.getValue());
            }
            // For example, sendMail with only shell type and code stored yields
            // {"com.ads.settings.mail.sendmail": {shellType, code}}; with nothing stored the
            // response has no entry at all.
            if (result.size() > 0) {
                response.put(key, result);
            }

        } catch (Exception e) {
            logger.error("Exception Occured in getEmailcommand method", e);
        }

        return response;
    }
}
