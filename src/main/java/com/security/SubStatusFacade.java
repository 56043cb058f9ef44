package com.security;

import com.ads.forms.SubStatusForm;
import com.brivonix.util.RequestStatus;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * 
 * @class SubStatusFacade.java
 * @Description Class which provide the sub status to the view from API
 * 
 */
public class SubStatusFacade {
	/**
	 * This is a static final logger initialized by Log4j logger factory for
	 * logging error's, info's and warning's.
	 */
	private static final Logger logger = LogManager
			.getLogger(SubStatusFacade.class);

	/**
	 * 
	 * @param subStatusForm
	 * @param userId
	 * @return
	 * @Description To add the sub status
	 */
	public static RequestStatus addSubStatus(SubStatusForm subStatusForm,
			String userId) {
		// addSubStatus is static, so this instance holds no state.
		SubStatusDao substatusDao = new SubStatusDao();
		// A DaoException from an insert failure reaches the caller. A refused create comes back as
		// a -100 response.
		return substatusDao.addSubStatus(subStatusForm, userId);

	}

	/**
	 * 
	 * @return
	 * @Description to fetch the sub status
	 */
	public static List getSubStatusList() {
		SubStatusDao substatusDao = new SubStatusDao();
		// The list is empty, never null, when there are no rows.
		return substatusDao.getSubStatusList();

	}

	/**
	 * 
	 * @param substatusId
	 * @return
	 * @Description To fetch the sub status details ofer retrieving status
	 *              details by id
	 */
	public static SubStatusForm getSubStatusDetailsById(String substatusId) {
		SubStatusDao subStatusDao = new SubStatusDao();
		// An unknown id yields an empty form rather than null.
		return subStatusDao.getSubStatusDetailsById(substatusId);

	}

	/**
	 * 
	 * @param subStatusForm
	 * @param userId
	 * @return
	 * @Description To update the sub status
	 */
	public static RequestStatus updateSubStatus(SubStatusForm subStatusForm,
			String userId) {
		SubStatusDao substatusDao = new SubStatusDao();
		// requestSuccess false with no message means no sub-status matched the id.
		return substatusDao.updateSubStatus(subStatusForm, userId);

	}

	/**
	 * 
	 * @param substatusId
	 * @return
	 * @Description To delete the sub status
	 */
	public static RequestStatus deleteSubStatus(String substatusId) {
		SubStatusDao substatusDao = new SubStatusDao();
		// Database errors are returned inside the response, not thrown.
		return substatusDao.deleteSubStatus(substatusId);
	}

	/**
	 * 
	 * @return
	 * @Description To fetch the sub status names
	 */
	public static String getSubStatusNames() {
		SubStatusDao subStatusDao = new SubStatusDao();
		// This delegates to getSubStatusNames2, which returns the '~'-joined names, or "" on no
		// rows or a read failure.
		return subStatusDao.getSubStatusNames2();
	}
	
	/**
	 * 
	 * @return
	 * @Description To fetch the sub status ids and names
	 */
	public static String getSubStatusNamesAndIds() {
		SubStatusDao subStatusDao = new SubStatusDao();
		// With several rows the result is '~'-joined id:name pairs.
		return subStatusDao.getSubStatusNamesAndIds();
	}
}
