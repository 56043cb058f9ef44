/*
 * Schedules a weekly Quartz job and wraps BgmAiMatchDao calls that delete, fetch and check match
 * data. scheduleAutoMatchJob is static and needs no instance. Each instance method builds a new
 * DAO from the current userDetails field, so set that field, through the one-argument constructor
 * or directly, before calling them.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.quarazo.bgaimanager.vo.BgmMetadataAutoMResult;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.time.DateUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;

public class MetadataAutoMatchService {
  private static final Logger logger = LogManager.getLogger(MetadataAutoMatchService.class);

  public UserDetails userDetails;


  public MetadataAutoMatchService() {
  }

  public MetadataAutoMatchService(UserDetails userDetails) {
    this.userDetails = userDetails;
  }


  public static void scheduleAutoMatchJob() {
    Scheduler scheduler = null;
    String objectTypeId = AMMObjectTypes.BGM_METADATA_AI_MATCH_SCHEDULE_ID;
    String objectId = "-1";
    try {
      scheduler = QuartzSchedulerManager.scheduler;

      // The job is scheduled only when the scheduler exists and it has no job under this name in
      // the group that ammJobGroupDecider picks for this object type.
      if (null != scheduler && !scheduler.checkExists(new JobKey("Auto Match Business Term - Technical Metadata",
              ApplicationUtil.ammJobGroupDecider(objectTypeId)))) {
        Map<String, String> schedulerDataMap = new HashMap<String, String>();
        schedulerDataMap.put("jobName", "Auto Match Business Term-Technical Metadata");
        schedulerDataMap.put("objectTypeId", objectTypeId);
        schedulerDataMap.put("objectId", objectId);
        schedulerDataMap.put("period", "everyWeek");
        // First run on the next Saturday, one hour from the current time of day
        Calendar cal = Calendar.getInstance();
        // If today is already Saturday the loop does not run, so the first run is today. On a
        // Wednesday at 10:00 it lands on Saturday at 10:00, and the added hour makes it 11:00.
        while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY) {
          cal.add(Calendar.DATE, 1);
        }
        Date triggerDateTime = cal.getTime();
        triggerDateTime = DateUtils.addHours(triggerDateTime, 1);
        // The time is formatted with the application's Java date pattern, so it must match what
        // scheduleAMMJob parses.
        String time = (new SimpleDateFormat(DateFormatUtil.getDateFormat(DateFormatUtil.FormatType.JAVA))).format(triggerDateTime);
        schedulerDataMap.put("scheduledDateTime", time);

        JobSchedulerService schedulerService = new JobSchedulerService();
        schedulerService.scheduleAMMJob(schedulerDataMap);
      }
    } catch (SchedulerException e) {
      // Only a SchedulerException is caught and logged; any other exception reaches the caller.
      logger.error("Exception Occured in scheduleBgmMetaDataAutoMatchJob method " + e.getMessage(),
          e);
    }
  }



  public final RequestStatus processIds(List<Integer> deleteIds, int objectTypeId, Connection conn,
      boolean isIgnoreConn) {
    BgmAiMatchDao dao = new BgmAiMatchDao(this.userDetails);
    // Returns whatever status the DAO's deleteMasterConfigByTarget produces for these ids and this
    // object type.
    return dao.deleteMasterConfigByTarget(deleteIds, objectTypeId, conn, isIgnoreConn);
  }



  public final RequestStatus processIdsForced(List<Integer> deleteIds, int objectTypeId,
      Connection conn, boolean isIgnoreConn) {
    BgmAiMatchDao dao = new BgmAiMatchDao(this.userDetails);
    // The isIgnoreConn argument is not used; the DAO always receives true.
    return dao.deleteMatchResultsBySource(deleteIds, objectTypeId, conn, true);
  }



  public final List<BgmMetadataAutoMResult> fetchMatchResults(List<Integer> deleteIds, Connection conn,
      boolean isIgnoreConn) {
    BgmAiMatchDao dao = new BgmAiMatchDao(this.userDetails);
    // Returns the DAO's metadata results for the given ids.
    return dao.getAllMetaDataResults(deleteIds, conn, isIgnoreConn);
  }

  public final RequestStatus saveMatchResults(List<BgmMetadataAutoMResult> metadataAutoMResultsList,
      Connection conn, boolean isIgnoreConn) {
    BgmAiMatchDao dao = new BgmAiMatchDao(this.userDetails);
    // Passes the list to the DAO's deleteMatchResultsById and returns its status.
    return dao.deleteMatchResultsById(metadataAutoMResultsList, conn, isIgnoreConn);
  }

  public final boolean isEligible(String groupId) {
    BgmAiMatchDao dao = new BgmAiMatchDao(this.userDetails);
    // The answer comes from the DAO's isSdiEnabled check for this group.
    return dao.isSdiEnabled(groupId);
  }
}
