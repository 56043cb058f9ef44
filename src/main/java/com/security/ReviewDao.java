/*
 * Reads and writes user ratings and reviews of objects keyed by object type id and object id, plus
 * the stored per-object rating summary. Each method takes a pooled connection, prepares a named
 * query through SqlQueryLoader, binds parameters by position and releases everything in finally.
 * Failures are logged and returned as a RequestStatus carrying the exception message, not thrown.
 * Instance methods take the acting user from userDetails; static ones need no user or take it as
 * an argument.
 */
package com.security;

import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.RequestStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class ReviewDao {

    /**
     * Source of the user id bound as author or modifier; getReviews also uses it to order results.
     */
    private UserDetails userDetails = null;

    private static final Logger logger = LogManager.getLogger(ReviewDao.class.getName());

    public ReviewDao(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public final RequestStatus saveReview(int objectId, int objectTypeId, float rating, String title, String review) {
        RequestStatus status = new RequestStatus();
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // One timestamp is bound to both the seventh and the ninth parameter, as created and as
        // last-modified time.
        Timestamp createddate = new Timestamp(new Date().getTime());
        try {
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection, "com.quarazo.ratings.dao.ratingsdao.savereview");
            pstmt.setInt(1, objectTypeId);
            pstmt.setInt(2, objectId);
            pstmt.setFloat(3, rating);
            pstmt.setString(4, title);
            pstmt.setString(5, review);
            pstmt.setString(6, userDetails.getUserId());
            pstmt.setTimestamp(7, createddate);
            pstmt.setString(8, userDetails.getUserId());
            pstmt.setTimestamp(9, createddate);
            int updatedRows = pstmt.executeUpdate();
            // Success means at least one row was affected; on an exception the catch sets only the
            // message.
            status.setRequestSuccess(updatedRows > 0);

        } catch (Exception e) {
            logger.error("Exception Occured in method saveReview: {}", e.getMessage());
            status.setStatusMessage(e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstmt, connection);
        }
        return status;
    }

    public final RequestStatus updateReview(int objectId, int objectTypeId, float rating, String title, String review) {
        RequestStatus status = new RequestStatus();
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Timestamp createddate = new Timestamp(new Date().getTime());
        try {
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection, "com.quarazo.ratings.dao.ratingsdao.updatereview");

            // Bind order: new rating, title, review, modifier id and time, then type id, object id
            // and the user id again, matching the updatereview query's placeholders.
            pstmt.setFloat(1, rating);
            pstmt.setString(2, title);
            pstmt.setString(3, review);
            pstmt.setString(4, userDetails.getUserId());
            pstmt.setTimestamp(5, createddate);
            pstmt.setInt(6, objectTypeId);
            pstmt.setInt(7, objectId);
            pstmt.setString(8, userDetails.getUserId());

            int updatedRows = pstmt.executeUpdate();
            status.setRequestSuccess(updatedRows > 0);
        } catch (Exception e) {
            logger.error("Exception Occured in method updateReview: {}", e.getMessage());
            status.setStatusMessage(e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstmt, connection);
        }
        return status;
    }

    public final RequestStatus getReviews(int objectId, int objectTypeId) {

        RequestStatus status = new RequestStatus();
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        // Read before the try, so a null userDetails throws to the caller instead of returning a
        // failed status.
        String loginuserid = userDetails.getUserId();
        List<JSONObject> ratingList = new ArrayList<>();

        try {
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection, "com.quarazo.ratings.dao.ratingsdao.getreviews");

            pstmt.setInt(1, objectTypeId);
            pstmt.setInt(2, objectId);
            rs = pstmt.executeQuery();
            while (rs.next()) {
                JSONObject ratingObject = new JSONObject();
                // Each row also carries the per-object count and average columns, and viewData is
                // always true.
                ratingObject.put("rating", rs.getFloat("rating"));
                ratingObject.put("title", rs.getString("title"));
                ratingObject.put("review", rs.getString("review"));
                ratingObject.put("createdBy", rs.getString("CREATED_BY"));
                ratingObject.put("createdByFullName", rs.getString("USER_FULL_NAME"));
                ratingObject.put("updatedAt", DateFormatUtil.getFormattedDate(rs.getString("LAST_MODIFIED_DATE_TIME")));
                ratingObject.put("numberOfRatings", rs.getInt("Number_of_ratings"));
                ratingObject.put("objectId", rs.getInt("object_id"));
                ratingObject.put("objectTypeId", rs.getInt("OBJECT_TYPE_ID"));
                ratingObject.put("avgRatings", rs.getFloat("AVG_RATING"));
                ratingObject.put("viewData", true);
                // The user's own reviews move to the front. When there are several, each later row
                // is inserted ahead of the earlier ones, so they appear in reverse query order
                // while other rows keep query order. A null CREATED_BY throws here, and the list
                // is never stored.
                if (rs.getString("CREATED_BY").equals(loginuserid)) {
                    ratingList.add(0, ratingObject); // Insert at the beginning
                } else {
                    ratingList.add(ratingObject); // Append to the end
                }
            }
            // The list is stored only after every row is read, so callers get either the full list
            // or none.
            status.setUserObject(ratingList);
            status.setRequestSuccess(true);
        } catch (Exception e) {
            logger.error("Exception Occured in method getReviews: {}", e.getMessage());
            status.setStatusMessage(e.getMessage());

        } finally {
            ADSConnectionPool.release(rs, pstmt, connection);
        }
        return status;
    }

    /**
     * Static: the deleting user comes from loggedinid, not userDetails, and is bound as the third
     * parameter after type and object id.
     */
    public static RequestStatus deleteReview(int objectId, int objectTypeId, String loggedinid) {
        RequestStatus status = new RequestStatus();
        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        try {
            connection = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(connection, "com.quarazo.ratings.dao.ratingsdao.deletereview");

            pstmt.setInt(1, objectTypeId);
            pstmt.setInt(2, objectId);
            pstmt.setString(3, loggedinid);
            int updatedRows = pstmt.executeUpdate();
            status.setRequestSuccess(updatedRows > 0);
        } catch (Exception e) {
            logger.error("Exception Occured in method deleteReview: {}", e.getMessage());
            status.setStatusMessage(e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, pstmt, connection);
        }
        return status;
    }

    /**
     * Writes one object's rating count and average with the current time, bound in the order type
     * id, object id, count, average, timestamp.
     */
    public static RequestStatus updateDIAverageRatings(int objectId, int objectTypeId, int numberOfRatings, float averageRating) {
      RequestStatus status = new RequestStatus();
      Connection connection = null;
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      Timestamp createddate = new Timestamp(new Date().getTime());
      try {
          connection = ADSConnectionPool.getConnection();
          pstmt = SqlQueryLoader.prepareStatement(connection, "com.quarazo.ratings.dao.updatediaverageratings");

          pstmt.setInt(1, objectTypeId);
          pstmt.setInt(2, objectId);
          pstmt.setInt(3, numberOfRatings);
          // NaN, as 0f / 0 gives, is stored as 0.
          pstmt.setFloat(4, Float.isNaN(averageRating) ? 0 : averageRating );
          pstmt.setTimestamp(5, createddate);
          int updatedRows = pstmt.executeUpdate();
          status.setRequestSuccess(updatedRows > 0);
      } catch (Exception e) {
          logger.error("Exception Occured in method updateDIAverageRatings: {}", e.getMessage());
          status.setStatusMessage(e.getMessage());
      } finally {
          ADSConnectionPool.release(rs, pstmt, connection);
      }
      return status;
    }

}
