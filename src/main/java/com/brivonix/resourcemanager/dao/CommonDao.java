/*
 * Static helpers for the data-access layer. They convert dates and timestamps between string
 * patterns, flatten line breaks, and read and write a stored sequence value over pooled JDBC
 * connections. The two shared FastDateFormat fields drive parsing and the database-dependent
 * search strings; the other converters build their own SimpleDateFormat per call or delegate to
 * DateFormatUtil. Each database method borrows a connection from ADSConnectionPool, runs a
 * statement loaded by key through SqlQueryLoader, and releases it in a finally block. The date
 * helpers swallow failures and give null, an empty string or the unchanged input.
 */
package com.brivonix.resourcemanager.dao;

import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.security.SqlQueryLoader;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.SneakyThrows;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CommonDao {

    private static final Logger logger = LogManager.getLogger(CommonDao.class);
    /**
     * Shared by parseDate and by getSearchValueFromDate for non-Oracle databases, with a 24-hour
     * clock, e.g. "03/15/2021 14:05:09".
     */
    private static final FastDateFormat defaultDateFormat = FastDateFormat.getInstance("MM/dd/yyyy HH:mm:ss");
    /**
     * Twelve-hour clock with AM/PM and six literal zeros after the milliseconds, so in an English
     * locale a value looks like "15-Mar-21 02.05.09.123000000 PM".
     */
    private static final FastDateFormat oracleDateFormat = FastDateFormat.getInstance("dd-MMM-yy hh.mm.ss.SSS'000000' a");

    /**
     * Null gives an empty string; otherwise the Timestamp's toString form, such as "2021-03-15
     * 14:05:09.0", is handed to DateFormatUtil.
     */
    public static String formatTimestamp(Timestamp timestamp) {
        if (timestamp != null) {
            return DateFormatUtil.getFormattedDate(timestamp.toString());
        } else {
            return "";
        }
    }

    /**
     * Splits on only one kind of separator, chosen by the first check that matches, and appends a
     * space after each piece, so "a\r\nb" becomes "a b " with a trailing space. A separator counts
     * only after index 0, so a string whose only break is at the start is copied unchanged. With
     * mixed endings such as "a\nb\r\nc" only the \r\n split happens, leaving the lone \n. Null
     * gives an empty string.
     */
    public static String replaceNewLineCharacter(String str) {
        StringBuilder sb = new StringBuilder();
        String[] strLineArr = null;
        if (str != null) {
            if (str.indexOf("\r\n") > 0) {
                strLineArr = str.split("\r\n");
                for (int i = 0; i < strLineArr.length; i++) {
                    sb.append(strLineArr[i]).append(' ');
                }
            } else if (str.indexOf('\n') > 0) {
                strLineArr = str.split("\n");
                for (int i = 0; i < strLineArr.length; i++) {
                    sb.append(strLineArr[i]).append(' ');
                }
            } else if (str.indexOf("\n\r") > 0) {
                strLineArr = str.split("\n\r");
                for (int i = 0; i < strLineArr.length; i++) {
                    sb.append(strLineArr[i]).append(' ');
                }
            } else {
                sb.append(str);
            }
        }
        return sb.toString();
    }

    /**
     * Input that fails to parse is logged and null is returned instead of an exception.
     */
    public static Date parseDate(String dataValue) {
        Date date = null;
        try {
            synchronized (defaultDateFormat) {
                date = defaultDateFormat.parse(dataValue);
            }
        } catch (Exception e) {
            logger.error("Exception occured during method getDateForString for Date:" + ApplicationUtil.replaceCLRFString(dataValue), e);
        }
        return date;
    }

    public static Timestamp getDateTime() {
        Timestamp returnDateTime = null;
        try {
            Date cDate = new Date();
            returnDateTime = new Timestamp(cDate.getTime());
        } catch (Exception e) {
            logger.error("Exception occured during method getDateTime", e);
        }
        return returnDateTime;
    }

    @SneakyThrows
    public static String getSeqId2() {
        PreparedStatement ps = null;
        Connection conn = null;
        int i = 0;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.commondao.selectallsequencekey");
            rs = ps.executeQuery();

            // Each row overwrites i, so the last row's SEQUENCE_ID wins; with no rows the method
            // returns "0".
            while (rs.next()) {
                i = rs.getInt("SEQUENCE_ID");
            }
        } catch (SQLException e) {
            logger.error("Error Occured during method  getSeqId() ", e);
            throw new DaoException("Error Occured during method getSeqId()");
        } finally {
            ADSConnectionPool.release(rs, ps, conn);
        }
        return "" + i;
    }

    /**
     * Returns its own argument on success. A non-numeric str makes parseInt throw
     * NumberFormatException before any connection is taken, and that exception is not turned into
     * a DaoException.
     */
    @SneakyThrows
    public static String updateSequenceId(String str) {
        PreparedStatement ps = null;
        Connection conn = null;
        int id = 0;
        try {
            id = Integer.parseInt(str);
            conn = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(conn, "com.brivonix.resourcemanager.dao.commondao.updateequencekey");
            ps.setInt(1, id);
            ps.executeUpdate();
        } catch (SQLException e) {
            logger.error("Error Occured during method updateSequenceId() for Value: " + str, e);
            throw new DaoException("Error Occured during method updateSequenceId() for Value: " + str);
        } finally {
            ADSConnectionPool.release(null, ps, conn);
        }
        return str;
    }

    public static Timestamp toTimestamp(final String date) {
        return DateFormatUtil.getTimeStamp(date);
    }

    public static String formatDate(String date) {
        return DateFormatUtil.getFormattedDate(date);
    }

    /**
     * Turns "2021-03-15 14:05:09" into "03/15/2021 14:05:09". Building new SimpleDateFormat
     * objects on each call keeps that non-thread-safe class unshared.
     */
    public static String convertDateFormat(String date) {
        String newTimeStamp = date;
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date currentTimeStamp = df.parse(date);
            SimpleDateFormat newformat = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
            newTimeStamp = newformat.format(currentTimeStamp);
        } catch (Exception e) {
            // unparseable input is returned unchanged
        }
        return newTimeStamp;
    }

    /**
     * diff replaces the seconds field of the current time rather than being added to it. At
     * 10:20:45 with diff 5, the formatted time is 10:20:05.
     */
    public static String getCurrentDateByFormat(String dateFormat, int diff) {
        String currentDate = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat(dateFormat);
            currentDate = format.format(DateUtils.setSeconds(new Date(), diff));
        } catch (Exception e) {
            // an invalid format or seconds value yields an empty string
        }
        return currentDate;
    }

    /**
     * Formats end minus start as hours, minutes, seconds and milliseconds, so a difference of
     * 3,723,456 ms gives "01:02:03.456". Hours wrap modulo 24, which drops whole days, and
     * milliseconds are not zero-padded (5 ms gives ".5"). A non-positive argument, or an end
     * before the start, gives an empty string.
     */
    public static String getHoursMinutesDifference(long startTime, long endTime) {
        if (startTime > 0L && endTime > 0L) {
            try {
                long diff = endTime - startTime;
                if (diff < 0) {
                    return "";
                } else {
                    long diffSeconds = diff / 1000 % 60;
                    long diffMinutes = diff / (60 * 1000) % 60;
                    long diffHours = diff / (60 * 60 * 1000) % 24;
                    long diffMilliSeconds = diff % 1000;
                    return String.format("%02d", diffHours) + ":" + String.format("%02d", diffMinutes) + ":" + String.format("%02d", diffSeconds) + "." + diffMilliSeconds;
                }
            } catch (Exception e) {
                logger.debug("Exception Occured ", e);
                return "";
            }
        } else {
            return "";
        }
    }

    public static String getSearchValueFromDate(Date value) {
        String searchDate = "";
        try {
            // Oracle searches use the "dd-MMM-yy hh.mm.ss.SSS'000000' a" pattern; every other
            // database type uses the default pattern. Any failure returns "".
            if (ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE) {
                synchronized (oracleDateFormat) {
                    searchDate = oracleDateFormat.format(value);
                }
            } else {
                synchronized (defaultDateFormat) {
                    searchDate = defaultDateFormat.format(value);
                }
            }
        } catch (Exception e) {
            logger.error("Exception occured in Method : getSearchValueFromDate", e);
        }
        return searchDate;
    }
}
