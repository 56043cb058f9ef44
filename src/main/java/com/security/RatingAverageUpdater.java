/*
 * Recomputes one object's stored rating summary: reads all its reviews through ReviewDao, sums
 * their rating values and writes the count and mean back with updateDIAverageRatings.
 */
package com.security;

import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONException;
import org.json.JSONObject;

public class RatingAverageUpdater {

    private  Logger logger = LogManager.getLogger(RatingAverageUpdater.class);
    public UserDetails userDetails = null;

    public RatingAverageUpdater(UserDetails userDetails) {
        this.userDetails = userDetails;
    }

    public final RequestStatus updateAverageRatings(int objectId, int objectTypeId) {
         ReviewDao rs = new ReviewDao(userDetails);
         RequestStatus status = rs.getReviews( objectId, objectTypeId);

         // A JSONException skips the update, and the status from getReviews is returned instead.
         try{
            // Without a review list the count stays 0 and the average written is 0; ratings 4, 5
            // and 3 give 12 / 3 = 4.0.
            List<JSONObject> ratingList = status.getUserObject() != null ? (List<JSONObject>) status.getUserObject() : null;
            int ratingCount = 0;
            Float totalRating = 0.0f;
            if(ratingList != null) {
                for (JSONObject currentRating : ratingList) {
                    totalRating += Float.parseFloat(String.valueOf(currentRating.get("rating")));
                    ratingCount++;
                }
            }
            status = rs.updateDIAverageRatings(objectId, objectTypeId, ratingCount, (ratingCount == 0) ? 0 : (totalRating / ratingCount) );

         } catch (JSONException e) {
            logger.error("Exception Occured in method updateAverageRatings : {}", e.getMessage());
        }
        return status;
    }
}
