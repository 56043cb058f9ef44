/*
 * Static facade over PluginDao that callers use for plugin listing, lookup, add, edit, delete,
 * reordering and title lists. Add and edit go through a fresh DAO instance per call, so each write
 * gets the timestamp of that call; the other methods forward straight to the static DAO methods.
 */
package com.security;

import com.ads.forms.PluginForm;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PluginService {

    private static final Logger logger = LogManager.getLogger(PluginService.class);

	public PluginService() {
	}

    public static List getPlugins(String roleId) {
        PluginDao pluginDao = new PluginDao();
        return PluginDao.getPlugins2(roleId, false);
    }

    public static List getPublicPlugins(String roleId, boolean necessity) {
        PluginDao pluginDao = new PluginDao();
        return PluginDao.getPlugins2(roleId, true);
    }

	public static boolean addPlugin(PluginForm pluginform) {
		PluginDao pluginDao = new PluginDao();
		return pluginDao.addPlugin(pluginform);
	}

	public static boolean editPlugin(PluginForm pluginForm) {
		PluginDao pluginDao = new PluginDao();
		return pluginDao.editPlugin(pluginForm);
	}

    public static PluginForm getPluginById(String pluginId) {
        PluginDao pluginDao = new PluginDao();
        return PluginDao.getPluginById2(pluginId);
    }

	public static boolean deletePlugin(String pluginId) {
		PluginDao pluginDao = new PluginDao();
		return PluginDao.deletePlugin(pluginId);
	}

    /**
     * rowIds is a comma-separated list of plugin ids in their new display order.
     */
    public static boolean savePluginRowIds(String rowIds) {
        PluginDao pluginDao = new PluginDao();
        return PluginDao.savePluginRowIds2(rowIds);
    }

    public static String getPluginTitles() {
        PluginDao pluginDao = new PluginDao();
        return PluginDao.getPluginTitles2();
    }
}
