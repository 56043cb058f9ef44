/*
 * Handles four POST endpoints under /Ratings that save, update, fetch and delete reviews of an
 * object identified by a type id and an object id. Each handler reads the user details from the
 * inherited session and builds a RatingAverageUpdater from them. It then builds a ReviewDao from
 * that updater's userDetails and calls the DAO. The three write handlers then recompute the
 * average ratings, refresh the data value score when the write succeeded and the type qualifies,
 * and store a "success" or "failure" text in the request attribute responseText. Every handler
 * returns the view name "../responsePage".
 */
package com.quarazo.ratings;

import com.ads.users.permissions.AppSecurity;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.LanguageUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.datavaluescore.DataValueScoreService;
import com.security.ReviewDao;
import com.security.RatingAverageUpdater;
import com.security.Base64Util;
import com.security.AbstractPermissionController;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;

@Controller
@RequestMapping("/Ratings")
public class RatingsAction extends AbstractPermissionController {

    /**
     * The title and review arrive Base64-encoded and are decoded before saving, and the review
     * text "undefined" is first replaced by an empty string.
     */
    @PostMapping("/saveReview.erwin")
    public String saveReview(
            @RequestParam(name = "object_id") String object_id,
            @RequestParam(name = "objectTypeId") String object_type_id,
            @RequestParam(name = "rating") String rating,
            @RequestParam(name = "title") String title,
            @RequestParam(name = "review") String review
            ) {

        // Needs a logged-in session: userDetails is dereferenced later for the message language.
        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        String reviewValue = "undefined".equals(review) ? "" : review;
        String reivewValue = Base64Util.decodeString(reviewValue);
        String reviewTitle = Base64Util.decodeString(title);

        RatingAverageUpdater ratingAverageUpdater = new RatingAverageUpdater(userDetails);

        ReviewDao reviewDao = new ReviewDao(ratingAverageUpdater.userDetails);

        // The ids go through Integer.parseInt, which throws NumberFormatException for text such as
        // "12a". The rating goes through ApplicationUtil.parseFloat with 0.00f passed as the
        // default.
        RequestStatus status = reviewDao.saveReview(
                Integer.parseInt(object_type_id),
                Integer.parseInt(object_id),
                ApplicationUtil.parseFloat(rating, 0.00f),
                reviewTitle, reivewValue
        );
        
        // Runs after the DAO call whatever its outcome, so the averages are recomputed even when
        // the save failed.
        ratingAverageUpdater.updateAverageRatings(Integer.parseInt(object_type_id), Integer.parseInt(object_id));

        // Parsing and re-stringifying normalizes the type id before the check, for example "007"
        // becomes "7" and "+5" becomes "5".
        if (status.isRequestSuccess() && ApplicationUtil.isBGMObject(String.valueOf(Integer.parseInt(object_type_id)))) {
            //update datavalue scoring.
            DataValueScoreService.computeAndUpdateDataValueScore(Integer.parseInt(object_id), Integer.parseInt(object_type_id));
        }

        if (status.isRequestSuccess()) {
            // The response text is the status word and a localized message joined by a backtick,
            // for example "success`" followed by the message for the user's language.
            String resultText = "success" + "`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.ratingsform.addreview.message.reviewaddedsuccessfully");
            request.setAttribute("responseText", resultText);
        } else {
            String resultText = "failure" + "`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.ratingsform.addreview.message.failtoaddreview");
            request.setAttribute("responseText", resultText);
        }
        return "../responsePage";
    }

    /**
     * Works the same way as saveReview, but the review text is decoded as received, without the
     * "undefined" substitution.
     */
    @PostMapping("/updateReview.erwin")
    public String updateReview(
            @RequestParam(name = "object_id") String object_id,
            @RequestParam(name = "objectTypeId") String object_type_id,
            @RequestParam(name = "rating") String rating,
            @RequestParam(name = "title") String title,
            @RequestParam(name = "review") String review
            ) {

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");

        RatingAverageUpdater ratingAverageUpdater = new RatingAverageUpdater(userDetails);

        String reivewValue = Base64Util.decodeString(review);
        String reviewTitle = Base64Util.decodeString(title);

        ReviewDao reviewDao = new ReviewDao(ratingAverageUpdater.userDetails);

        // Uses the same argument order as saveReview: type id, object id, rating, title, then
        // review.
        RequestStatus status = reviewDao.updateReview(
                Integer.parseInt(object_type_id),
                Integer.parseInt(object_id),
                ApplicationUtil.parseFloat(rating, 0.00f),
                reviewTitle, reivewValue
        );
        
        // As in saveReview, the averages are refreshed regardless of whether the update succeeded.
        ratingAverageUpdater.updateAverageRatings(Integer.parseInt(object_type_id), Integer.parseInt(object_id));

        if (status.isRequestSuccess() && ApplicationUtil.isBGMObject(String.valueOf(Integer.parseInt(object_type_id)))) {
            //update datavalue scoring.
            DataValueScoreService.computeAndUpdateDataValueScore(Integer.parseInt(object_id), Integer.parseInt(object_type_id));
        }

        if (status.isRequestSuccess()) {
            String resultText = "success" + "`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.ratingsform.updatereview.message.reviewupdatedsuccessfully");
            request.setAttribute("responseText", resultText);
        } else {
            String resultText = "failure" + "`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.ratingsform.updatereview.message.failtoupdatereview");
            request.setAttribute("responseText", resultText);
        }
        return "../responsePage";
    }

    /**
     * Read only: no averages or scores are touched, and the DAO's user object is stored as
     * responseText without a status prefix.
     */
    @PostMapping("/getReview.erwin")
    public String getReview(
            @RequestParam(name = "object_id") String object_id,
            @RequestParam(name = "objectTypeId") String object_type_id) {

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        RatingAverageUpdater ratingAverageUpdater = new RatingAverageUpdater(userDetails);

        ReviewDao reviewDao = new ReviewDao(ratingAverageUpdater.userDetails);

        RequestStatus requestStatus = reviewDao.getReviews(Integer.parseInt(object_type_id), Integer.parseInt(object_id));

        request.setAttribute("responseText", requestStatus.getUserObject());
        return "../responsePage";
    }

    /**
     * The userId parameter chooses whose review is deleted, subject to the permission check below.
     */
    @PostMapping("/deleteReview.erwin")
    public String deleteReview(
            @RequestParam(name = "object_id") String object_id,
            @RequestParam(name = "objectTypeId") String object_type_id,
            @RequestParam(name = "userId") String userId
            ) {

        UserDetails userDetails = (UserDetails) session.getAttribute("userDetails");
        // Users without "com.ads.master" may only name themselves. If session user "u1" sends
        // userId "u2", null is passed to the DAO instead.
        if (!AppSecurity.isPermitted("com.ads.master", userDetails)) {
            userId = userDetails.getUserId().equals(userId) ? userId : null;
        }
        RatingAverageUpdater ratingAverageUpdater = new RatingAverageUpdater(userDetails);
        
        ReviewDao objReviewDao = new ReviewDao(ratingAverageUpdater.userDetails);

        RequestStatus status = objReviewDao.deleteReview(Integer.parseInt(object_type_id),
                Integer.parseInt(object_id), userId);

        // Averages are recomputed after the delete attempt, as in the other write handlers.
        ratingAverageUpdater.updateAverageRatings(Integer.parseInt(object_type_id), Integer.parseInt(object_id));
        
        if (status.isRequestSuccess() && ApplicationUtil.isBGMObject(String.valueOf(Integer.parseInt(object_type_id)))) {
            //update datavalue scoring.
            DataValueScoreService.computeAndUpdateDataValueScore(Integer.parseInt(object_id), Integer.parseInt(object_type_id));
        }

        // Uses the delete-specific message keys; the backtick format matches the save and update
        // handlers.
        if (status.isRequestSuccess()) {
            String resultText = "success" + "`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.ratingsform.deletereview.message.reviewdeletedsuccessfully");
            request.setAttribute("responseText", resultText);
        } else {
            String resultText = "failure" + "`" + LanguageUtil.getLangProperty(userDetails.getLanguage(), "com.ads.discoverassets.ratingsform.deletereview.message.failtodeletereview");
            request.setAttribute("responseText", resultText);
        }
        return "../responsePage";
    }
}
