/*
 * Reads and writes plugin records through named SQL statements that SqlQueryLoader looks up by
 * key, each method taking its own connection from ADSConnectionPool and releasing it in a finally
 * block. Insert and edit are instance methods because they stamp rows with the timestamp captured
 * when the DAO was built, while reads, delete and reordering are static. Every SQLException is
 * logged and rethrown as DaoException, and @SneakyThrows lets checked exceptions leave without a
 * throws clause. SqlQueryLoader.loadQueries must have run first, since every statement text comes
 * from its loaded query set.
 */
package com.security;

import com.ads.forms.PluginForm;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.PluginVo;
import com.brivonix.util.SmartTokenizer;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PluginDao {
	
    private static final Logger logger = LogManager.getLogger(PluginDao.class);
    
    private CommonDao commonDao = null;
    /**
     * Set once in the constructor, so every add or edit made through the same instance writes the
     * construction time as both created and modified time, not the time of the call.
     */
    private Timestamp currentTimestamp = null;
    
    public PluginDao() {
    	commonDao = new CommonDao();
    	currentTimestamp = CommonDao.getDateTime();
    }
    
  @SneakyThrows
  public final boolean addPlugin(PluginForm pluginform) {
	  	Connection con = null;
		PreparedStatement stmt = null;
		boolean success = false;
		int rows = 0;
		try {
			con = ADSConnectionPool.getConnection();
		    stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.plugindao.insertplugindetails");
	        stmt.setString(1, pluginform.getDescription().trim());
			stmt.setString(2, pluginform.getTitle().trim());
			stmt.setString(3, pluginform.getUrl().trim());
			stmt.setString(4, pluginform.getAccess());
			stmt.setFloat(5, pluginform.getPluginOrder());
			stmt.setString(6, pluginform.getCreatedBy().trim());
			stmt.setTimestamp(7, currentTimestamp);
			stmt.setString(8, pluginform.getLastModifiedBy().trim());
			stmt.setTimestamp(9, currentTimestamp);
            // A missing icon is stored as an empty stream
            stmt.setBinaryStream(10, new ByteArrayInputStream(pluginform.getData() != null ? pluginform.getData() : new byte[0]),
            		pluginform.getData() != null ? pluginform.getData().length : 0);
			rows = stmt.executeUpdate();
			if (rows > 0) {
				success = true;
			}
		} catch (SQLException e) {
			logger.error("Error occured in addPlugin method", e);
			throw new DaoException(e.getMessage());
		} finally {
			// Runs on success and failure alike; the null argument stands for the result set this
			// method never opens.
			ADSConnectionPool.release(null, stmt, con);
		}
		return success;
	}
  
  @SneakyThrows
  public final boolean editPlugin(PluginForm pluginform) {
	  	Connection con = null;
		PreparedStatement stmt = null;
		boolean success = false;
		int rows = 0;
		try {
			con = ADSConnectionPool.getConnection();
			if(pluginform.isIsOldIcon()) {
				 stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.plugindao.updteplugindetailsnoticonwhrplugid");
					stmt.setString(1, pluginform.getTitle().trim());
					stmt.setString(2, pluginform.getUrl().trim());
					stmt.setString(3, pluginform.getDescription().trim());
					stmt.setString(4, pluginform.getAccess());
					stmt.setString(5, pluginform.getLastModifiedBy().trim());
					stmt.setTimestamp(6, currentTimestamp);
					stmt.setInt(7, Integer.parseInt(pluginform.getPluginId()));
			}else {
				stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.plugindao.updteplugindetailswhrplugid");
				stmt.setBytes(1,pluginform.getData());
				stmt.setString(2, pluginform.getTitle().trim());
				stmt.setString(3, pluginform.getUrl().trim());
				stmt.setString(4, pluginform.getDescription().trim());
				stmt.setString(5, pluginform.getAccess());
				stmt.setString(6, pluginform.getLastModifiedBy().trim());
				stmt.setTimestamp(7, currentTimestamp);
				stmt.setInt(8, Integer.parseInt(pluginform.getPluginId()));
			}
			rows = stmt.executeUpdate();

			if (rows > 0) {
				success = true;
			}
		} catch (SQLException e) {
			logger.error("Error occured in editPlugin method", e);
			throw new DaoException(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, stmt, con);
		}
		return success;
	}

    @SneakyThrows
    public static List getPlugins2(String roleId, boolean necessity) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        List pluginList = new ArrayList();
        try {
            con = ADSConnectionPool.getConnection();
            if (necessity) {
                stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.plugindao.selctplugindetailspublicall");
                stmt.setString(1, roleId);
                stmt.setString(2, "Public");
                stmt.setString(3, roleId);
            } else {
                stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.plugindao.selctplugindetails");
                stmt.setString(1, roleId);
            }
            rs = stmt.executeQuery();
            while (rs.next()) {
                PluginVo plugin = new PluginVo();
                plugin.setPluginAccess(rs.getString("PLUGIN_ACCESS"));
                String ischeckurl = rs.getString("PLUGIN_URL");
                // URLs stored without a scheme default to https
                if ((ischeckurl.indexOf("http:") == -1) && (ischeckurl.indexOf("https:") == -1)) {
                    ischeckurl = "https://" + ischeckurl;
                }
                plugin.setPluginURL(ischeckurl);
                plugin.setPluginTitle(rs.getString("PLUGIN_TEXT"));
                plugin.setPluginDesc(rs.getString("PLUGIN_DESCRIPTION"));
                plugin.setPluginOrder(rs.getInt("PLUGIN_ORDER"));
                // Icon bytes are read whole into memory; getBytes gives null when the column is
                // SQL NULL.
                plugin.setData(rs.getBytes("PLUGIN_ICON"));
                plugin.setPluginId(rs.getInt("PLUGIN_ID"));

                plugin.setCreatedBy(rs.getString("CREATED_BY"));
                plugin.setCreatedDateTime(DateFormatUtil.getFormattedDate(rs.getString("CREATED_DATE_TIME")));
                plugin.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
                plugin.setLastModifiedDateTime(DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
                pluginList.add(plugin);
            }
        } catch (SQLException e) {
            logger.error("Exceptions Occurred in getPlugins()", e);
            throw new DaoException(e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, stmt, con);
        }
        return pluginList;
    }

    @SneakyThrows
    public static PluginForm getPluginById2(String pluginId) {
        Connection con = null;
        ResultSet rs = null;
        PreparedStatement stmt = null;
        PluginForm pluginform = null;
        try {
            con = ADSConnectionPool.getConnection();
            stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.plugindao.selctplugindetailsbyid");
            stmt.setString(1, pluginId);

            rs = stmt.executeQuery();
            if (rs.next()) {
                pluginform = new PluginForm();
                String ischeckurl = rs.getString("PLUGIN_URL");
                // URLs stored without a scheme default to https
                if ((ischeckurl.indexOf("http:") == -1) && (ischeckurl.indexOf("https:") == -1)) {
                    ischeckurl = "https://" + ischeckurl;
                }
                pluginform.setUrl(ischeckurl);
                pluginform.setTitle(rs.getString("PLUGIN_TEXT"));
                pluginform.setDescription(rs.getString("PLUGIN_DESCRIPTION"));
                pluginform.setPluginOrder(rs.getInt("PLUGIN_ORDER"));
                pluginform.setData(rs.getBytes("PLUGIN_ICON"));
                pluginform.setPluginId(rs.getString("PLUGIN_ID"));
                pluginform.setCreatedBy(rs.getString("CREATED_BY"));
                pluginform.setLastModifiedBy(rs.getString("LAST_MODIFIED_BY"));
            }
        } catch (SQLException e) {
            logger.error("Exceptions Occurred in getPluginById()", e);
            throw new DaoException(e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, stmt, con);
        }
        return pluginform;
    }

	@SneakyThrows
	public static boolean deletePlugin(String pluginId) {
		Connection con = null;
		PreparedStatement stmt = null;
		boolean success = false;
		int rows = 0;
		try {
			con = ADSConnectionPool.getConnection();
			stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.plugindao.deleteplugindetailswhrpluginid");
			stmt.setInt(1, Integer.parseInt(pluginId));
			rows = stmt.executeUpdate();

			if (rows > 0) {
				success = true;
			}
		} catch (SQLException e) {
			logger.error("Error occured in deletePlugin", e);
			throw new DaoException(e.getMessage());
		} finally {
			ADSConnectionPool.release(null, stmt, con);
		}
		return success;
	}

    @SneakyThrows
    public static boolean savePluginRowIds2(String rowIds) {
        Connection con = null;
        PreparedStatement stmt = null;
        try {
            con = ADSConnectionPool.getConnection();
            SmartTokenizer plugins = new SmartTokenizer(rowIds, ",");
            int j = 1;
            stmt = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.plugindao.updtepluginrowidwhrplugid");
            // Each plugin id gets its position in the comma-separated list as row id
            while (plugins.hasMoreTokens()) {
                stmt.setInt(1, j);
                stmt.setInt(2, Integer.parseInt(plugins.nextToken()));
                stmt.addBatch();
                // Clearing after addBatch carries no bound value into the next entry; both
                // parameters are set again on each pass.
                stmt.clearParameters();
                j++;
            }
            stmt.executeBatch();
        } catch (SQLException e) {
            logger.error("Exception in Saving RowIDs = savePluginRowIds()", e);
            throw new DaoException(e.getMessage());
        } finally {
            ADSConnectionPool.release(null, stmt, con);
        }
        return true;
    }
	
    @SneakyThrows
    public static String getPluginTitles2() {
        String temp = null;
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(con, "com.brivonix.util.plugindao.getplugintitles");
            rs = ps.executeQuery();
            while (rs.next()) {
                // Each row adds its "title:id", comma-separated; null is returned when there are
                // no rows.
                temp = (temp == null ? "" : temp + ",") + rs.getString("PLUGIN_TEXT") + ":" + rs.getString("PLUGIN_ID");
            }
        } catch (SQLException e) {
            logger.error("Exception in getPluginTitles()", e);
            throw new DaoException(e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return temp;
    }
}
