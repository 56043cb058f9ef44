/*
 * Wraps CodesetPublishDao calls for publish environments, published code maps and their publish
 * history, so callers get plain results. Each method builds a new DAO: the instance methods pass
 * the userDetails given to the constructor, and the static ones use the no-argument DAO. Most
 * methods turn a DaoException into a fallback value, such as an empty list, false or a failure
 * status, instead of throwing.
 */
package com.security;

import com.ads.api.beans.csm.CSMEnvironment;
import com.brivonix.codesetmanager.vo.CodesetMapVO;
import com.brivonix.codesetmanager.vo.CsmCodemapPublishHistory;
import com.brivonix.codesetmanager.vo.CsmCodesetPublishHistory;
import com.brivonix.codesetmanager.vo.CsmPublishEnvironments;
import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.RequestStatus;

import java.util.ArrayList;
import java.util.List;

public class PublishFacade {

	 
	/**
	 * Only the instance methods hand this to the DAO; it stays null after the no-argument
	 * constructor.
	 */
	private UserDetails userDetails = null;
	public PublishFacade(UserDetails userDetails) {
		this.userDetails =  userDetails;
	}
	public PublishFacade() {
	 
	}
	public static List<CsmPublishEnvironments>  getPublishEnvironments() {
		CodesetPublishDao pubDao = new CodesetPublishDao();
		try {
			return pubDao.retrievePublishEnvironments();
		} catch (DaoException e) {
			
			// An empty list is returned on failure, so callers cannot tell an error from having no
			// environments.
			return new ArrayList<CsmPublishEnvironments>();
		}
		
	}
	
	public final List<CodesetMapVO> getCodesetMaps(CodesetMapVO codeMapVo) {
		CodesetPublishDao pubDao = new CodesetPublishDao(this.userDetails);
		try {
			return pubDao.retrievePublishedCodemaps(codeMapVo);
		} catch (DaoException e) {
			
			return new ArrayList<CodesetMapVO>();
		}
		
	}
	
	public static List<CodesetMapVO> findCodesetMaps(CodesetMapVO codeMapVo){
		CodesetPublishDao pubDao = new  CodesetPublishDao();
		try {
			return pubDao.retrieveOldPublishedCodemaps(codeMapVo);
		} catch (DaoException e) {
			
			return new ArrayList<CodesetMapVO>();
		}
		
	}
	
	public static boolean saveEnvironment(CsmPublishEnvironments env) {
		CodesetPublishDao pubDao = new CodesetPublishDao(); 
		try {
			return pubDao.updateEnvironment(env);
		} catch (DaoException e) {
			
			return false;
		}
			 
	}
	
	public static String deleteEnvironment(CsmPublishEnvironments env) {
		CodesetPublishDao pubDao = new  CodesetPublishDao(); 
		try {
			// The result is text: the refusal message when deletion is blocked, otherwise the
			// DAO's boolean as a string such as "true", and "false" on DaoException.
			if(!pubDao.canDeleteEnvironment(env)) {
				return "Environment cannot be deleted as some maps or codesets have been published";	
			} else {
				return ""+pubDao.deleteEnvironment(env);
			}
			 
		} catch (DaoException e) {
			
			return "false";
		}
			 
	}
	
	public final List<CsmCodesetPublishHistory>  getCodesetPublishHistory(String env) {
		
		CodesetPublishDao pubDao = new CodesetPublishDao(this.userDetails);
		try {
			return pubDao.retrievePublishedCodesetHistory(env);
		} catch (DaoException e) {
			
			return new ArrayList<CsmCodesetPublishHistory>();
		}
		
	}
	
	public final List<CsmCodemapPublishHistory>  getCodemapPublishHistory(String env) {
		
		CodesetPublishDao pubDao = new CodesetPublishDao(this.userDetails);
		try {
			return pubDao.retrievePublishedCodemapHistory(env);
		} catch (DaoException e) {
			
			return new ArrayList<CsmCodemapPublishHistory> ();
		}
		
	}
	
	public static RequestStatus publishEnvironments(List<CSMEnvironment> environments) {
		CodesetPublishDao environmentPublishDAO = new CodesetPublishDao();
		try {
			return environmentPublishDAO.insertEnvironments(environments);
		} catch (DaoException e) {

            // The exception is dropped, and only a generic failure status with this message
            // reaches the caller.
            return new RequestStatus<>(false, "Operation Failed");
		}
	}
	 
	public static int getEnvironmentIdByName(String envornment_name) {
		CodesetPublishDao pubDao = new CodesetPublishDao();
		// This call is not in a try block, so anything the DAO throws goes straight to the caller;
		// the same holds for getEnvironment.
		return pubDao.getEnvironmentId(envornment_name);
	}
	
	public static CSMEnvironment getEnvironment(int environmentId) {
		CodesetPublishDao pubDao = new CodesetPublishDao();
		return pubDao.getEnvironment(environmentId);
	}
}
