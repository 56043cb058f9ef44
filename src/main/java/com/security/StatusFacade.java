package com.security;

import com.ads.forms.StatusForm;
import com.brivonix.util.RequestStatus;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * @class StatusFacade.java
 * @Description Class which provide the status to the view from API
 * 
 */

public class StatusFacade {
	/**
	 * This is a static final logger initialized by Log4j logger factory for
	 * logging error's, info's and warning's.
	 */
	private static final Logger logger = LogManager
			.getLogger(StatusFacade.class);

	/**
	 * 
	 * @param statusForm
	 * @param userId
	 * @return
	 * @Description To add the status
	 */
	public static RequestStatus addStatus(StatusForm statusForm, String userId) {
		// The DAO methods are static, so this instance carries no state; the call behaves the same
		// as calling StatusDao directly.
		StatusDao statusDao = new StatusDao();
		// DaoException from a database failure passes through to the caller unchanged. A refused
		// create comes back as a response with -100.
		return statusDao.addStatus(statusForm, userId);

	}

	/**
	 * 
	 * @return
	 * @Description to fetch the status
	 */
	public static List getStatusList() {
		StatusDao statusDao = new StatusDao();
		// The list is returned exactly as the DAO builds it: empty when there are no rows, never
		// null.
		return statusDao.getStatusList();

	}

	/**
	 * 
	 * @param statusId
	 * @return
	 * @Description To fetch the status details Foe retrieving status details by
	 *              id
	 */
	public static StatusForm getStatusDetailsById(String statusId) {
		StatusDao statusDao = new StatusDao();
		// An unknown id gives an empty form, not null.
		return statusDao.getStatusDetailsById(statusId);

	}

	/**
	 * 
	 * @param statusForm
	 * @param userId
	 * @return
	 * @Description To update the status
	 */
	public static RequestStatus updateStatus(StatusForm statusForm,
			String userId) {
		StatusDao statusDao = new StatusDao();
		// requestSuccess false with no message means no row matched the id.
		return statusDao.updateStatus(statusForm, userId);

	}

	/**
	 * 
	 * @param statusId
	 * @return
	 * @Description To delete the status
	 */
	public static RequestStatus deleteStatus(String statusId) {
		StatusDao statusDao = new StatusDao();
		// Database errors come back inside the response rather than as an exception.
		return statusDao.deleteStatus(statusId);
	}
	
	/**
	 * 
	 * @return
	 * @Description To fetch the status names
	 */
	public static String getStatusNames() {
		StatusDao statusDao = new StatusDao();
		// The result is a '~'-separated string, "" when there are no rows or the read fails.
		return statusDao.getStatusNames();
	}
	
	/**
	 * 
	 * @return
	 * @Description To fetch the status ids and names
	 */
	public static String getStatusNamesAndIds() {
		StatusDao statusDao = new StatusDao();
		// The result is in "id:name~id:name" form.
		return statusDao.getStatusNamesAndIds();
	}
}
