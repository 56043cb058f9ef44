/*
 * Turns the ROI DAO's query results into the dashboard's payloads. Most public methods come in
 * pairs: one form passes a null connection to the DAO, and the other takes a Connection. The
 * Connection form lets getUsageStats run every section on one pooled connection that it opens and
 * releases. Row-limiting methods filter and truncate DAO lists in the DAO's order.
 * getCreationTrendData buckets creation timestamps into evenly spaced date slots.
 */
package com.ads.roi.helper;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.roi.dao.ROIDao;
import com.ads.roi.vo.DatasourceDetails;
import com.ads.roi.vo.RoleAssignment;
import com.ads.roi.vo.UserLoginActivity;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.LanguageUtil;

import jakarta.servlet.http.HttpSession;

import java.sql.Connection;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ROIHelper
{

    private static final Logger logger = LogManager.getLogger(ROIHelper.class);
    @Autowired
    private ROIDao roiDao;
    @Autowired
    private HttpSession session;

    public ROIHelper()
    {
    }

    public JSONObject getUsageStats(String fromDate, String toDate)
    {
	JSONObject object = new JSONObject();
	Connection connection = null;
	try
	{
	    // One connection serves every section below, and it is released in finally even when a
	    // section throws.
	    connection = ADSConnectionPool.getConnection();
	    object.put("RSM_STATS", getRSMStats(connection, fromDate, toDate));
	    object.put("LOGIN_STATS", getUserLoginStats(connection, fromDate, toDate, 5, 5));
	    object.put("ROLES_STATS", getRolesAssignmentsCount(connection, fromDate, toDate, 5));
	    object.put("SM_STATS", getDatasourceStats(connection, fromDate, toDate));
	    object.put("BGM_STATS", getBGMOrDMPCounts(connection, fromDate, toDate, AMMObjectTypes.BUSINESS_GLOSSARY_MANAGER_ID));
	    object.put("DMP_STATS", getBGMOrDMPCounts(connection, fromDate, toDate, AMMObjectTypes.DATA_MARKETPLACE_ID));
	    object.put("OTHER_STATS", getOtherStats(connection, fromDate, toDate));

	} catch (Exception e)
	{
	    // A failure stops the remaining sections, so the returned object keeps only the keys put
	    // before it and may be empty.
	    logger.error("Exception occured in getUsageStats() method: " + e.getMessage(), e);
	} finally
	{
	    ADSConnectionPool.release(connection);
	}
	return object;
    }

    public JSONArray getRSMStats(String fromDate, String toDate)
    {
	return getRSMStats(null, fromDate, toDate);
    }

    public JSONArray getRSMStats(Connection con, String fromDate, String toDate)
    {
	// With no userDetails in the session, the descriptions fall back to English_en_US.
	UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
	String language = (userDetails == null) ? "English_en_US" : userDetails.getLanguage();
	
	JSONArray array = new JSONArray();
	// The DAO result must hold USER_STATS and ROLE_STATS objects with the four keys read below.
	// getJSONObject and get throw JSONException when a key is missing.
	JSONObject  rsmStats= roiDao.getRSMStats(con, fromDate, toDate);
	array.put(new JSONObject().put("name", "CURATORS").put("count", rsmStats.getJSONObject("USER_STATS").get("DI_USERS")).put("desc", LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.roidashboard.messages.writeusers")).put("image", "person"));
	array.put(new JSONObject().put("name", "CONSUMERS").put("count", rsmStats.getJSONObject("USER_STATS").get("BU_USERS")).put("desc", LanguageUtil.getLangPropertyescapeHtmlChars(language, "com.ads.roidashboard.messages.readusers")).put("image", "person"));
	// The two role cards carry an empty description; only the user cards get translated text.
	array.put(new JSONObject().put("name", "DI ROLES").put("count", rsmStats.getJSONObject("ROLE_STATS").get("DI_ROLES")).put("desc", "").put("image", "person"));
	array.put(new JSONObject().put("name", "BU ROLES").put("count", rsmStats.getJSONObject("ROLE_STATS").get("BU_ROLES")).put("desc", "").put("image", "person"));
	return array;
    }

    public Map<String, List<UserLoginActivity>> getUserLoginStats(String fromDate, String toDate, int activeCount, int inActiveCount)
    {
	return getUserLoginStats(null, fromDate, toDate, activeCount, inActiveCount);
    }
    
    public Map<String, List<UserLoginActivity>> getUserLoginStats(Connection con, String fromDate, String toDate, int activeCount, int inActiveCount)
    {
	List<UserLoginActivity> loginStats = roiDao.getUsersLoginStats(con, fromDate, toDate);
	// Both filters walk the same list and keep the DAO's order, so limit takes the first
	// activeCount active and inActiveCount inactive entries. Counts must be zero or more, because
	// Stream.limit rejects a negative size, and zero gives an empty list.
	List<UserLoginActivity> activeUsers = loginStats.stream().filter(activity ->
		{
		    if (activity.isActive())
			return true;
		    return false;
		}).limit(activeCount).collect(Collectors.toList());

	List<UserLoginActivity> inactiveUsers = loginStats.stream().filter(activity ->
		{
		    if (!activity.isActive())
			return true;
		    return false;
		}).limit(inActiveCount).collect(Collectors.toList());
	Map<String, List<UserLoginActivity>> result = new HashMap<String, List<UserLoginActivity>>();
	result.put("ACTIVE_USERS", activeUsers);
	result.put("INACTIVE_USERS", inactiveUsers);
	return result;
    }

    public Map<String, List<UserLoginActivity>> getActiveUsersStats(String fromDate, String toDate, int activeCount)
    {
	List<UserLoginActivity> loginStats = roiDao.getUsersLoginStats(null, fromDate, toDate);
	Map<String, List<UserLoginActivity>> result = new HashMap<String, List<UserLoginActivity>>();
	// Unlike getUserLoginStats, a count of zero or less here means no limit, so all active entries
	// are returned.
	if (activeCount > 0)
	{
	    result.put("ACTIVE_USERS", loginStats.stream().filter(activity ->
	    {
		if (activity.isActive())
		    return true;
		return false;
	    }).limit(activeCount).collect(Collectors.toList()));
	} else
	{
	    result.put("ACTIVE_USERS", loginStats.stream().filter(activity ->
	    {
		if (activity.isActive())
		    return true;
		return false;
	    }).collect(Collectors.toList()));
	}
	return result;
    }

    public Map<String, List<UserLoginActivity>> getInActiveUsersStats(String fromDate, String toDate, int inActiveCount)
    {

	List<UserLoginActivity> loginStats = roiDao.getUsersLoginStats(null, fromDate, toDate);
	Map<String, List<UserLoginActivity>> result = new HashMap<String, List<UserLoginActivity>>();
	if (inActiveCount > 0)
	{
	    result.put("INACTIVE_USERS", loginStats.stream().filter(activity ->
	    {
		if (!activity.isActive())
		    return true;
		return false;
	    }).limit(inActiveCount).collect(Collectors.toList()));
	} else
	{
	    result.put("INACTIVE_USERS", loginStats.stream().filter(activity ->
	    {
		if (!activity.isActive())
		    return true;
		return false;
	    }).collect(Collectors.toList()));
	}
	return result;
    }

    public Map<String, List<RoleAssignment>> getRolesAssignmentsCount(String fromDate, String toDate, int count)
    {
	List<RoleAssignment> roleAssignmentsCount = getRolesAssignmentsCount(null, fromDate, toDate, count);
	Map<String, List<RoleAssignment>> result = new HashMap<String, List<RoleAssignment>>();
	result.put("ROLES_STATS", roleAssignmentsCount);
	return result;
    }
    
    public List<RoleAssignment> getRolesAssignmentsCount(Connection con, String fromDate, String toDate, int count)
    {
	// A positive count keeps the first that many assignments in DAO order, and zero or less keeps
	// them all. For example, with 8 rows, count 5 yields 5 and count 0 yields 8.
	if (count > 0)
	    return roiDao.getRolesAssignmentsCount(con, fromDate, toDate).stream().limit(count).collect(Collectors.toList());
	else
	    return roiDao.getRolesAssignmentsCount(con, fromDate, toDate).stream().collect(Collectors.toList());
    }

    public JSONObject getDatasourceStats(String fromDate, String toDate)
    {
	return getDatasourceStats(null, fromDate, toDate);
    }
    public JSONObject getDatasourceStats(Connection con, String fromDate, String toDate)
    {
	return roiDao.getDatasourceStats(con, fromDate, toDate);
    }

    public JSONArray getBGMOrDMPCounts(String fromDate, String toDate, String moduleIds)
    {
	return getBGMOrDMPCounts(null, fromDate, toDate, moduleIds);
    }
    public JSONArray getBGMOrDMPCounts(Connection con, String fromDate, String toDate, String moduleIds)
    {
	return roiDao.retrieveBGMOrDMPCounts(con, fromDate, toDate, moduleIds);
    }

    public JSONObject getOtherStats(String fromDate, String toDate)
    {
	return getOtherStats(null, fromDate, toDate);
    }
    public JSONObject getOtherStats(Connection con, String fromDate, String toDate)
    {
	return roiDao.getOtherCounts(con, fromDate, toDate);
    }

    /**
     * There is no Connection overload here, so the DAO is called without one. databaseType may be
     * null when the endpoint omits envType.
     */
    public List<DatasourceDetails> getCreatedDatasources(String fromDate, String toDate, String databaseType)
    {
	return roiDao.getCreatedDatasources(fromDate, toDate, databaseType);
    }

    public List<DatasourceDetails> getRefreshedDatasources(String fromDate, String toDate, String databaseType)
    {
	return roiDao.getRefreshedDatasources(fromDate, toDate, databaseType);
    }

    public JSONObject loadTopDomainsAndCreationTrendData(String objectTypeId, String fromDate, String toDate, int count)
    {
	JSONObject object = new JSONObject();
	JSONArray createdObjectsBySelectedRange = roiDao.retrieveDataByObjectTypeOnSelectedDateRange(objectTypeId, fromDate, toDate);
	Timestamp startDate = DateFormatUtil.getTimeStampWithoutTime(fromDate);
	Timestamp toDateTime = DateFormatUtil.getTimeStampWithoutTime(toDate);

	// Frequency 5 gives up to six date slots.
	String creationTrend = getCreationTrendData(createdObjectsBySelectedRange, startDate, toDateTime, 5);
	// If the trend is null after a parse or serialization error, JSONObject.put with null drops
	// the key, so CREATION_TREND is absent.
	object.put("CREATION_TREND", creationTrend);
	object.put("TOP_DOMAINS", roiDao.loadObjectCatagoriesByDomain(objectTypeId, fromDate, toDate, count).toString());

	return object;
    }

    public String getCreationTrendData(JSONArray createdObjectsBySelectedRange, Timestamp startDate, Timestamp toDateTime, int frequency)
    {

	Map<Date, String> maps = new TreeMap<Date, String>();
	Map<String, Integer> creationTrendMaps = new LinkedHashMap<String, Integer>();
	DateFormat format = new SimpleDateFormat(DateFormatUtil.getDateFormatWithoutTime(DateFormatUtil.FormatType.JAVA));

	// Slot width in milliseconds is the span divided by frequency, truncated. For example, a span
	// of 10 days with frequency 5 gives 2 days.
	Long timeDiffBtwStartAndEndDate = (toDateTime.getTime() - startDate.getTime()) / frequency;
	try
	{
	    // With no rows, the empty map serialises to {}.
	    if (createdObjectsBySelectedRange.length() == 0)
	    {
		return new ObjectMapper().writeValueAsString(creationTrendMaps);
	    } else if (timeDiffBtwStartAndEndDate == 0 && (createdObjectsBySelectedRange.length() > 0))
	    {
		// A zero width means start and end are within frequency milliseconds of each other, so all
		// rows go into one slot keyed by the start date.
		creationTrendMaps.put(format.format(startDate), createdObjectsBySelectedRange.length());
		return new ObjectMapper().writeValueAsString(creationTrendMaps);
	    }

	    // Builds frequency + 1 slots at start + width × k, and formatting then parsing drops the
	    // time of day. In the 10-day example the slots are days 0, 2, 4, 6, 8 and 10. Slots that
	    // format to the same day collapse into one. A negative width builds no slots, so the
	    // result is {}.
	    for (int k = 0; k <= frequency && timeDiffBtwStartAndEndDate > 0; k++)
	    {
		Date key = format.parse(format.format(new Date(startDate.getTime() + (timeDiffBtwStartAndEndDate * k))));
		String value = format.format(key);
		maps.put(key, value);
		creationTrendMaps.put(value, 0);
	    }
	    for (int i = 0; i < createdObjectsBySelectedRange.length(); i++)
	    {

		// Each HISTORYDATESTAMP must be a java.util.Date, or the cast throws ClassCastException,
		// which the catch below does not handle. The date is cut to its day the same way as the
		// slots.
		Date createdDate = format.parse(format.format((Date) createdObjectsBySelectedRange.getJSONObject(i).get("HISTORYDATESTAMP")));
		// The TreeMap iterates slots in ascending date order, so a row lands in the first slot on
		// or after its day. In the example, a row from day 3 counts toward day 4. A row after the
		// last slot matches none and is not counted.
		for (Map.Entry<Date, String> entry : maps.entrySet())
		{
		    if (entry.getKey().compareTo(createdDate) >= 0)
		    {
			// This get never returns null, since every slot label in maps was seeded with 0 in
			// creationTrendMaps.
			creationTrendMaps.put(entry.getValue(), creationTrendMaps.get(entry.getValue()) + 1);
			break;
		    }
		}

	    }
	    return new ObjectMapper().writeValueAsString(creationTrendMaps);

	} catch (JsonProcessingException | ParseException e)
	{
	    // The exception itself is not logged, and callers see only the null returned below.
	    logger.error("Exception occured in method getCreationTrendData()");
	}
	return null;
    }
    
    public JSONArray getCategories(String categoryTypeId, String fromDate, String toDate)
    {
	return roiDao.retrieveCategories(categoryTypeId, fromDate, toDate);
    }
}
