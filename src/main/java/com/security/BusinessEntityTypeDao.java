/*
 * Reads and writes business entity type rows through statements that SqlQueryLoader looks up by
 * key, and keeps the shared ApplicationUtil.businessEntityTypeMap cache in step with them. Each
 * cache entry is keyed by the lowercased type name, an underscore and the object type id, and
 * holds ICON, COLOR and FG_COLOR; ICON is the stored Base64 icon after decoding. The add, update
 * and delete methods change the database first. On success they adjust the cache and fire a
 * CREATE, UPDATE or DELETE event carrying the acting user's id, so they need an instance built
 * with a UserDetails. Each method borrows its own pooled connection and returns it in a finally
 * block, except getBusinessEntityTypes, which can use the caller's connection.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.AuditHistory;
import com.ads.api.util.EventUtil;
import com.ads.forms.BusinessEntityTypeForm;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.events.EventsManager;

import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.text.StringEscapeUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * Business Entity Type related Database operations
 * </p>
 */
public class BusinessEntityTypeDao {

    private static final Logger LOG = LogManager.getLogger(BusinessEntityTypeDao.class);
    /**
     * Set only by the one-argument constructor. The add, update and delete methods read its user
     * id for the event they fire, so with the no-argument constructor it is null.
     */
    private UserDetails userDetails;

    /**
     * Each constant below is a key that SqlQueryLoader turns into a prepared statement on the
     * given connection; the SQL text itself is not held here.
     */
    private static final String CREATE_BUSINESS_ENTITY_TYPE = "com.brivonix.util.businessentitytypedao.insertbusinessentitytype";

    private static final String GET_BUSINESS_ENTITY_TYPE_LIST = "com.brivonix.util.businessentitytypedao.getbusinessentitytypeslist";

    private static final String GET_BUSINESS_ENTITY_TYPE_NAME = "com.brivonix.util.businessentitytypedao.getbusinessentitytypeName";

    private static final String GET_BUSINESS_ENTITY_TYPE_BY_ID = "com.brivonix.util.businessentitytypedao.getbusinessentitytypebyid";

    private static final String UPDATE_BUSINESS_ENTITY_TYPE = "com.brivonix.util.businessentitytypedao.updatebusinessentitytype";

    private static final String UPDATE_BUSINESS_ENTITY_TYPE_WITH_ICON = "com.brivonix.util.businessentitytypedao.updatebusinessentitytypewithicon";

    private static final String DELETE_BUSINESS_ENTITY_TYPE = "com.brivonix.util.businessentitytypedao.deletebusinessentitytype";

    private static final String LOAD_BUSINESS_ENTITY_TYPE_ICON = "com.brivonix.util.businessentitytypedao.getbusinessentitytypeicon";

    private static final String SQL_UPDATE_BUSINESS_ENTITY_TYPE_NAME_TAB = "com.brivonix.util.businessentitytypedao.updatebusinessentitytypenameintab";

    private static final String SQL_UPDATE_BUSINESS_ENTITY_TYPE_NAME_ENV = "com.brivonix.util.businessentitytypedao.updatebusinessentitytypenameinenv";

    private static final String GET_BUSINESS_ENTITY_TYPES = "com.brivonix.util.businessentitytypedao.sltbusinessentitytypes";

    private static final String LOAD_BUSINESS_ENTITY_TYPES = "com.brivonix.util.businessentitytypedao.loadbusinessentitytypes";

    /**
     * <p>constructor BusinessEntityTypeDao.</p>
     */
    public BusinessEntityTypeDao() {
    }

    /**
     * <p>Constructor for  BusinessEntityTypeDao</p>
     *
     * @param userDetails a {@link UserDetails} object
     */
    public BusinessEntityTypeDao(final UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    /**
     * <p>method getBusinessEntityTypeList.</p>
     *
     * @param args a {@link JSONObject} object
     * @return a {@link JSONArray} object
     */
    public static JSONArray getBusinessEntityTypeList(final JSONObject args) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        final JSONArray array = new JSONArray();
        try {
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection, GET_BUSINESS_ENTITY_TYPE_LIST);
            // Each filter sends a flag and a value: the flag is 0 when a value is given and 1 when
            // it is empty, and the query decides how to use it. For args
            // {"NAME":"Sales","OBJECT_TYPE_ID":""} the parameters are 0, "Sales", 1, "". With null
            // args both flags are 1 and both values are empty. JSONObject.get throws JSONException
            // for a missing key, so both keys must be present even when blank.
            pstmt.setInt(1, (args != null && !String.valueOf(args.get("NAME")).isEmpty()) ? 0 : 1);

            pstmt.setString(2, (args != null) ? String.valueOf(args.get("NAME")) : "");
            pstmt.setInt(3, (args != null && !String.valueOf(args.get("OBJECT_TYPE_ID")).isEmpty()) ? 0 : 1);

            pstmt.setString(4, (args != null) ? String.valueOf(args.get("OBJECT_TYPE_ID")) : "");
            rs = pstmt.executeQuery();

            // INDEX is a running row number starting at 1, in the order the query returns rows.
            int index = 0;
            while (rs.next()) {
                final JSONObject object = new JSONObject();
                object.put("INDEX", ++index);
                object.put("NAME", rs.getString("NAME"));
                object.put("VALUE", rs.getString("VALUE"));
                object.put("COLOR", rs.getString("COLOR"));
                object.put("FG_COLOR", rs.getString("FG_COLOR"));
                object.put("SYSTEM_BASED", rs.getString("SYSTEM_BASED"));
                object.put("OBJECT_TYPE_ID", rs.getInt("OBJECT_TYPE_ID"));
                // Creation and last-modification details come from the audit history, fetched once
                // per row by the row's ID under the business entity type object type.
                final AuditHistory historyObj = HistoryDao.getAuditHistoryDetails(Integer.parseInt(rs.getString("ID")),
                        Integer.parseInt(AMMObjectTypes.BUSINESS_ENTITY_TYPE_ID));
                object.put("CREATED_BY", historyObj.getCreatedBy());
                object.put("CREATED_DATE", historyObj.getCreatedDate());
                object.put("LAST_MODIFIED_BY", historyObj.getLastModifiedBy());
                object.put("LAST_MODIFIED_DATE", historyObj.getLastModifiedDate());
                // ACTIONS carries the row ID, and IMAGEURL points at the endpoint that serves this
                // type's icon by the same ID.
                object.put("ACTIONS", rs.getString("ID"));
                object.put("IMAGEURL", "businessentitytype/getBusinessEntityTypeImage.erwin?businessEntityTypeId="
                        + rs.getString("ID"));

                array.put(object);
            }
        } catch (SQLException | JSONException e) {
            LOG.error("Exception occured while getting BusinessEntityTypeList: " + e.getMessage(), e);

        } finally {
            ADSConnectionPool.release(rs, pstmt, connection);
        }
        return array;
    }

    /**
     * <p>method addBusinessEntityType.</p>
     *
     * @param args a {@link JSONObject} object
     * @return a {@link RequestStatus} object
     */
    public final RequestStatus addBusinessEntityType(final JSONObject args) {
        final RequestStatus requestStatus = new RequestStatus(false);
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;

        try {
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatementWithColumnNames(connection,
                    CREATE_BUSINESS_ENTITY_TYPE, new String[] { "ID" });
            // ICON must already be a byte array and OBJECT_TYPE_ID a string holding an integer. A
            // ClassCastException or NumberFormatException leaves the method, since only SQL and
            // JSON errors are caught. The icon is written as given and readers decode it from
            // Base64, so these bytes are expected to be Base64 text.
            final byte[] image = (byte[]) args.get("ICON");
            pstmt.setString(1, String.valueOf(args.get("NAME")));
            pstmt.setString(2, String.valueOf(args.get("VALUE")));
            pstmt.setInt(3, Integer.parseInt((String) args.get("OBJECT_TYPE_ID")));
            pstmt.setString(4, String.valueOf(args.get("COLOR")));
            pstmt.setString(5, String.valueOf(args.get("FG_COLOR")));
            pstmt.setBinaryStream(6, new ByteArrayInputStream(image));
            pstmt.setInt(7, 0);
            // Success is recorded before the generated key is read. An insert that returns no key
            // still reports success, with no user object, cache entry or event.
            requestStatus.setRequestSuccess(pstmt.executeUpdate() > 0);
            rs = pstmt.getGeneratedKeys();
            if (rs.next()) {
                requestStatus.setUserObject(rs.getInt(1));
                // Cache key example: NAME "Sales" and OBJECT_TYPE_ID "12" give "sales_12" once
                // lowercased, matching the keys loadBusinessEntityTypes2 builds.
                final String businessEntityTypeName = String.valueOf(args.get("NAME"))
                        + "_"
                        + String.valueOf(args.get("OBJECT_TYPE_ID"));
                final Map objectTypeMap = new HashMap();
                objectTypeMap.put("ICON", Base64.decodeBase64(image));
                objectTypeMap.put("COLOR", args.get("COLOR"));
                objectTypeMap.put("FG_COLOR", args.get("FG_COLOR"));
                ApplicationUtil.businessEntityTypeMap.put(businessEntityTypeName.toLowerCase(),
                        objectTypeMap);
                // The event carries the new ID from the generated key and the decoded icon, not
                // the Base64 bytes received.
                final BusinessEntityTypeForm businessEntityTypeForm = new BusinessEntityTypeForm(String.valueOf(requestStatus.getUserObject()),
                        String.valueOf(args.get("NAME")), String.valueOf(args.get("VALUE")),
                        String.valueOf(args.get("COLOR")), String.valueOf(args.get("FG_COLOR"))
                , (byte[]) objectTypeMap.get("ICON"), Integer.parseInt(String.valueOf(args.get("OBJECT_TYPE_ID"))), null);
                final EventsManager eventsManager = EventsManager.getInstance();
                final EventFilterBuilder event = EventFilterBuilder.create();
                event.eventType = EventUtil.EventType.CREATE;
                event.node = businessEntityTypeForm;
                event.name = userDetails.getUserId();
                eventsManager.fireEvent(event);
            }

        } catch (SQLException | JSONException e) {
            LOG.error("Error occured while adding Business Entity Type Details: " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, connection);
        }

        return requestStatus;
    }

    /**
     * <p>method updateBusinessEntityType.</p>
     *
     * @param args a {@link JSONObject} object
     * @return a {@link RequestStatus} object
     */
    public final RequestStatus updateBusinessEntityType(final JSONObject args) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        final RequestStatus requestStatus = new RequestStatus(false);
        ResultSet rs = null;
        // oldName stays empty if no row has the given ID; it is the name the metadata rename
        // searches for.
        String oldName = "";
        byte[] image = null;
        try {

            // get old name before updating it
            connection = ADSConnectionPool.getConnection();
            String objectTypeId = null;
            // Reads the current name on this method's connection before the update overwrites it.
            // The statement and result set are released right after, so pstmt can be reused while
            // the connection stays open.
            pstmt = SqlQueryLoader.prepareStatement(connection,
                    GET_BUSINESS_ENTITY_TYPE_BY_ID);
            pstmt.setString(1, String.valueOf(args.get("ID")));
            rs = pstmt.executeQuery();
            if (rs.next()) {
            	oldName = rs.getString("NAME");
            }

            ADSConnectionPool.release(rs, pstmt);

            String updateStmt = UPDATE_BUSINESS_ENTITY_TYPE;
            final boolean hasImage = args.has("ICON");
            int count = 0;
            
            // A second read of the same row, on its own connection, keeps the old name, object
            // type and decoded icon. These are needed to drop the old cache key and to keep the
            // old icon when the request sends none, so this read must run before the update.
            final BusinessEntityTypeForm oldBusinessEntityTypeForm = BusinessEntityTypeDao.getBusinessEntityTypeById(String.valueOf(args.get("ID")));
            
            // With an ICON the statement takes seven parameters, the icon sitting between FG_COLOR
            // and ID; without one it takes six. count keeps ID last in both cases.
            if (hasImage) {
                updateStmt = UPDATE_BUSINESS_ENTITY_TYPE_WITH_ICON;
            }

            pstmt = SqlQueryLoader.prepareStatement(connection, updateStmt);

            pstmt.setString(++count, String.valueOf(args.get("NAME")));
            pstmt.setString(++count, String.valueOf(args.get("VALUE")));
            // objectTypeId is captured here for the metadata rename and the new cache key.
            pstmt.setInt(++count, Integer.parseInt(objectTypeId = String.valueOf(args.get("OBJECT_TYPE_ID"))));
            pstmt.setString(++count, String.valueOf(args.get("COLOR")));
            pstmt.setString(++count, String.valueOf(args.get("FG_COLOR")));
            if (hasImage) {
                image = (byte[]) args.get("ICON");
                pstmt.setBinaryStream(++count, new ByteArrayInputStream(image));
            }
            pstmt.setString(++count, String.valueOf(args.get("ID")));
            final int queryResult = pstmt.executeUpdate();
            ADSConnectionPool.release(pstmt);
            // Only a changed row triggers the follow-up work: the metadata rename, moving the
            // cache entry and firing the event.
            if (queryResult > 0) {
                // update the business entity type name in metadata
				updateBusinessEntityTypeNameInMetadata(Integer.parseInt(objectTypeId), oldName, String.valueOf(args.get("NAME")));
                // The old key is removed before the new one is put, so renaming "Sales" to
                // "Retail" under type 12 leaves only "retail_12". When neither name nor type
                // changes, the same key is removed and put back.
                ApplicationUtil.businessEntityTypeMap.remove((oldBusinessEntityTypeForm.getBusinessEntityTypeName() + "_" + oldBusinessEntityTypeForm.getObjectTypeId()).toLowerCase());
                final String businessEntityTypeName = String.valueOf(args.get("NAME")) + "_" + objectTypeId;
                final Map objectTypeOldMap = new HashMap();
                // A new icon is decoded from Base64 for the cache; otherwise the icon read before
                // the update is reused, so the entry keeps an icon when the request sends none.
                if(hasImage) {
                	objectTypeOldMap.put("ICON", Base64.decodeBase64(image));
                }
                else {
                	objectTypeOldMap.put("ICON", oldBusinessEntityTypeForm.getBusinessEntityTypeIcon());
                }
                objectTypeOldMap.put("COLOR", args.get("COLOR"));
                objectTypeOldMap.put("FG_COLOR", args.get("FG_COLOR"));
                ApplicationUtil.businessEntityTypeMap.put(businessEntityTypeName.toLowerCase(), objectTypeOldMap);
			final BusinessEntityTypeForm businessEntityTypeForm = new BusinessEntityTypeForm(String.valueOf(args.get("ID")),
					String.valueOf(args.get("NAME")), String.valueOf(args.get("VALUE")),
					String.valueOf(args.get("COLOR")), String.valueOf(args.get("FG_COLOR")) ,
					(byte[])objectTypeOldMap.get("ICON"),
					Integer.parseInt(String.valueOf(args.get("OBJECT_TYPE_ID"))),
					null);
                final EventsManager eventsManager = EventsManager.getInstance();
                final EventFilterBuilder event = EventFilterBuilder.create();
                event.eventType = EventUtil.EventType.UPDATE;
                event.node = businessEntityTypeForm;
                event.name = userDetails.getUserId();
                eventsManager.fireEvent(event);
            }
            // The ID is returned as the user object whether or not a row changed. An error before
            // this point leaves the status unsuccessful with no user object.
            requestStatus.setRequestSuccess(queryResult > 0);
            requestStatus.setUserObject(Integer.valueOf(String.valueOf(args.get("ID"))));
        } catch (SQLException | JSONException e) {
            LOG.error("Error occured while Updating Business Entity Type Details: " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, connection);
        }

        return requestStatus;
    }

    /**
     * <p>method deleteBusinessEntityType.</p>
     *
     * @param id a {@link String} object
     * @return a {@link RequestStatus} object
     */
    public final RequestStatus deleteBusinessEntityType(final String id) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        final RequestStatus requestStatus = new RequestStatus(false);
        // The row is read before the delete, because afterwards its name and object type, needed
        // for the cache key and the event, are gone. If no row matches, the form keeps its
        // defaults.
        final BusinessEntityTypeForm businessEntityTypeForm = BusinessEntityTypeDao.getBusinessEntityTypeById(id);
        try {
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection, DELETE_BUSINESS_ENTITY_TYPE);
            pstmt.setString(1, id);
            final int queryResult = pstmt.executeUpdate();
            if (queryResult > 0) {
            	ApplicationUtil.businessEntityTypeMap.remove((businessEntityTypeForm.getBusinessEntityTypeName() + "_" + businessEntityTypeForm.getObjectTypeId()).toLowerCase());
                // The delete event carries only the name and object type, with empty strings for
                // the other text fields and an empty icon.
                final BusinessEntityTypeForm object = new BusinessEntityTypeForm("", businessEntityTypeForm.getBusinessEntityTypeName(),
    	                "", "", "",
    	                new byte[0], businessEntityTypeForm.getObjectTypeId(), null);
                final EventsManager eventsManager = EventsManager.getInstance();
                final EventFilterBuilder event = EventFilterBuilder.create();
                event.eventType = EventUtil.EventType.DELETE;
                event.node = object;
                event.name = userDetails.getUserId();
                eventsManager.fireEvent(event);
            }
            requestStatus.setRequestSuccess(queryResult > 0);
            // id must be numeric text: Integer.valueOf throws NumberFormatException here, which
            // the SQLException handler does not catch.
            requestStatus.setUserObject(Integer.valueOf(id));

        } catch (SQLException e) {
            LOG.error("Error occured while Deleting Business Entity Type Details: " + e.getMessage(), e);

        } finally {
            ADSConnectionPool.release(null, pstmt, connection);
        }

        return requestStatus;
    }

    /**
     * <p>method getBusinessEntityTypeIcon.</p>
     *
     * @param businessEntityId a {@link String} object
     * @return an array of byte objects
     */
    public static byte[] getBusinessEntityTypeIcon(final String businessEntityId) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        byte[] image = null;
        try {

            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection,
                    LOAD_BUSINESS_ENTITY_TYPE_ICON);
            pstmt.setString(1, businessEntityId);

            rs = pstmt.executeQuery();
            if (rs.next()) {

                // Stored icons are Base64, so they are decoded here. The result is null when no
                // row matches or the query fails.
                image = Base64.decodeBase64(rs.getBytes("ICON"));
            }

        } catch (SQLException e) {
            LOG.error("Exception Occured in getBusinessEntityTypeIcon: " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, connection);
        }

        return image;
    }

    /**
     * <p>method updateBusinessEntityTypeNameInMetadata.</p>
     *
     * @param objectTypeId a {@link int} object
     * @param oldName a {@link String} object
     * @param name a {@link String} object
     * @return a int object
     */
    private static int updateBusinessEntityTypeNameInMetadata(final int objectTypeId, final String oldName, final String name) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        // Returns the number of rows renamed, or -1 when the statement fails.
        int result = -1;
        try {
            connection = ADSConnectionPool.getConnection();
            // Environment types are renamed through their own statement; every other object type
            // uses the table statement. Both take the new name first and the old name second.
            String query = SQL_UPDATE_BUSINESS_ENTITY_TYPE_NAME_TAB;
            if (Integer.parseInt(AMMObjectTypes.SM_ENVIRONMENT_ID) == objectTypeId) {
                query = SQL_UPDATE_BUSINESS_ENTITY_TYPE_NAME_ENV;
            }
            pstmt = SqlQueryLoader.prepareStatement(connection, query);
            pstmt.setString(1, name);
            pstmt.setString(2, oldName);
            result = pstmt.executeUpdate();
        } catch (SQLException e) {
            LOG.error("Exception Occured in updateBusinessEntityTypeNameInMetadata: " + e.getMessage(), e);
        } finally {
            ADSConnectionPool.release(null, pstmt, connection);
        }
        return result;
    }
    
    /**
     * <p>getBusinessEntityTypes.</p>
     *
     * @param objectTypeId a {@link String} object
     * @param con a {@link Connection} object
     * @param conFlag a {@link boolean} object
     * @return business entity type list
     */
    public static List getBusinessEntityTypes(final String objectTypeId, final Connection con,
            final boolean conFlag) {
    	Connection connection = con;
    	ResultSet rs = null;
        PreparedStatement pstmt = null;
        BusinessEntityTypeForm businessEntityTypeTypeVO;
        boolean connectionFlag = conFlag;
        final List beTypesList = new ArrayList();
        try {
            // A caller that passes an open connection with conFlag true shares it, and it stays
            // open afterwards. Otherwise a pooled connection is taken here and connectionFlag is
            // forced false, so the finally block returns it to the pool.
            if (connection == null || !connectionFlag) {
                connection = ADSConnectionPool.getConnection();
                connectionFlag = false;
            }
            pstmt = SqlQueryLoader.prepareStatement(connection, GET_BUSINESS_ENTITY_TYPES);
            pstmt.setString(1, objectTypeId);
           
            rs = pstmt.executeQuery();
            while (rs.next()) {
            	businessEntityTypeTypeVO = new BusinessEntityTypeForm();
            	// Names are XML-unescaped on read, and only the name is filled in on each form.
            	businessEntityTypeTypeVO.setBusinessEntityTypeName(StringEscapeUtils.unescapeXml(rs.getString("NAME")));
            	beTypesList.add(businessEntityTypeTypeVO);
            }

        } catch (final Exception e) {
        	// Any exception is logged and the names read so far are returned.
        	LOG.error("Exception Occured in getBusinessEntitytypes method", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt);
            if (!connectionFlag) {
                ADSConnectionPool.release(connection);
            }
        }
        return beTypesList;
    }
	
	/**
	 * Builds the complete contents of ApplicationUtil.businessEntityTypeMap from every row the
	 * load query returns, keyed and shaped like the entries the add and update methods put. When
	 * two rows' keys match after lowercasing, only the later row is kept. On a SQL error the map
	 * holds whatever was read before it.
	 */
	public static Map<String,Map<String,Object>> loadBusinessEntityTypes2() {
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		Map objectTypeMap = new HashMap();
		try {
			connection = ADSConnectionPool.getConnection();
			pstmt = SqlQueryLoader.prepareStatement(connection, LOAD_BUSINESS_ENTITY_TYPES);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				Map typeProperties = new HashMap();
				final String businessEntityTypeName = rs.getString("NAME") + "_" + rs.getString("OBJECT_TYPE_ID");
				typeProperties.put("COLOR", rs.getString("COLOR"));
				// Decoded from the stored Base64 form, so cached icons are raw image bytes.
				typeProperties.put("ICON", Base64.decodeBase64(rs.getBytes("ICON")));
				typeProperties.put("FG_COLOR",rs.getString("FG_COLOR"));
				objectTypeMap.put(businessEntityTypeName.toLowerCase(), typeProperties);
			}

		} catch (SQLException e) {
			LOG.error("Exception Occured loadBusinessEntityTypes() " , e);
		} finally {
			ADSConnectionPool.release(rs, pstmt, connection);
		}
		return objectTypeMap;
	}
	
	/**
	 * Never returns null: with no matching row or a SQL error, the form comes back with its
	 * default fields. Only name, color, decoded icon and object type are filled; VALUE and
	 * FG_COLOR are not read.
	 */
	private static BusinessEntityTypeForm getBusinessEntityTypeById(final String id) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        final BusinessEntityTypeForm businessEntityTypeForm = new BusinessEntityTypeForm();
        ResultSet rs = null;

        try {
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection,
                    GET_BUSINESS_ENTITY_TYPE_BY_ID);
            pstmt.setString(1, id);
            rs = pstmt.executeQuery();

            if (rs.next()) {
                businessEntityTypeForm.setBusinessEntityTypeName(rs.getString("NAME"));
                businessEntityTypeForm.setBusinessEntityTypeColor(rs.getString("COLOR"));
                businessEntityTypeForm.setBusinessEntityTypeIcon(Base64.decodeBase64(rs.getBytes("ICON")));
                businessEntityTypeForm.setObjectTypeId(rs.getInt("OBJECT_TYPE_ID"));
                
            }
        } catch (SQLException e) {
            LOG.error("Exception Occured getBusinessEntitytypesById() " , e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, connection);
        }
        return businessEntityTypeForm;
    }
	
	/**
	 * Looks up a name by ID, passing the environment object type id as the second parameter.
	 * Returns an empty string when nothing matches or the query fails.
	 */
	public static String getBusinessEntityTypeName2(final String id) {
        Connection connection = null;
        PreparedStatement pstmt = null;
        String name = "";
        ResultSet rs = null;

        try {
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection,
                    GET_BUSINESS_ENTITY_TYPE_NAME);
            pstmt.setString(1, id);
            pstmt.setString(2, AMMObjectTypes.SM_ENVIRONMENT_ID);
            rs = pstmt.executeQuery();

            if (rs.next()) {
            	name = rs.getString("NAME");
            }
        } catch (SQLException e) {
            LOG.error("Exception Occured getBusinessEntityTypeName() " , e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, connection);
        }
        return name;
    }
}
