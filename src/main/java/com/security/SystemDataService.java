package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.systemmanager.vo.SystemDetailsVO;
import com.brivonix.systemmanager.vo.SystemEnvironmentVO;
import com.brivonix.systemmanager.vo.TableColumnVo;
import com.brivonix.systemmanager.vo.TablesVo;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The SystemDataService class fetches systems, environments, tables and columns for a parent
 * entity. Any failure yields an empty list.
 */
public class SystemDataService {

  private static final Logger logger = LogManager.getLogger(SystemDataService.class);

  private UserDetails userDetails = null;

  /**
   * With the no-argument constructor the DAO receives null user details.
   */
  public SystemDataService() {}

  public SystemDataService(UserDetails userDetail) {
    this.userDetails = userDetail;
  }

  /**
   * Retrieves system details associated with a specific parent entity.
   *
   * @return A list of SystemDetailsVO objects, or an empty list on failure.
   */
  public final List<SystemDetailsVO> getSystemDetails(String parentType, String parentId) {
    SystemManagerGlobalSearchDao globalSearchDao = new SystemManagerGlobalSearchDao(userDetails);
    try {
      // Every exception is swallowed without logging, so an empty list cannot tell a failure from
      // no matches.
      return globalSearchDao.searchSystems(parentType, parentId);
    } catch (Exception exception) {
      return new ArrayList<>();
    }
  }

  /**
   * Retrieves environments associated with a specific parent entity.
   *
   * @return A list of SystemEnvironmentVO objects, or an empty list on failure.
   */
  public final List<SystemEnvironmentVO> getSystemEnvironments(String parentType, String parentId) {
    SystemManagerGlobalSearchDao globalSearchDao = new SystemManagerGlobalSearchDao(userDetails);
    try {
      return globalSearchDao.searchEnvironments(parentType, parentId);
    } catch (Exception exception) {
      return new ArrayList<>();
    }
  }

  /**
   * Retrieves tables associated with a specific parent entity.
   *
   * @return A list of TablesVo objects, or an empty list on failure.
   */
  public final List<TablesVo> getTables(String parentType, String parentId) {
    SystemManagerGlobalSearchDao globalSearchDao = new SystemManagerGlobalSearchDao(userDetails);
    try {
      return globalSearchDao.searchTables(parentType, parentId);
    } catch (Exception exception) {
      return new ArrayList<>();
    }
  }

  /**
   * Retrieves columns associated with a specific parent entity.
   *
   * @return A list of TableColumnVo objects, or an empty list on failure.
   */
  public final List<TableColumnVo> getTableColumns(String parentType, String parentId) {
    SystemManagerGlobalSearchDao globalSearchDao = new SystemManagerGlobalSearchDao(userDetails);
    try {
      return globalSearchDao.searchColumns(parentType, parentId);
    } catch (Exception exception) {
      return new ArrayList<>();
    }
  }


}
