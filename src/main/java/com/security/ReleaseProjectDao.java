/*
 * Provides database access for release-manager projects. Each static method borrows a pooled
 * connection from ADSConnectionPool, runs SQL looked up by key through SqlQueryLoader, and maps
 * the rows into Project, Release, MigrationObject, CMMResourceDetails or JSON values. Pool
 * resources go back in a finally block. Write methods report their outcome through a RequestStatus
 * instead of throwing, and they also record a HistoryDao event describing the change. Create and
 * update first resolve the project's contact resource, inserting one when none matches. The
 * project listing sorts by per-user preferences, which getSortingForm reads and
 * saveUserPreferences stores.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.Project;
import com.cs.cmm.common.vo.ProjectForm;
import com.cs.cmm.common.vo.Release;
import com.cs.cmm.util.CMMResourceDetails;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DatabaseUtil;
import com.brivonix.util.DatabaseUtilDAO;
import com.brivonix.util.RequestStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONArray;
import org.json.JSONObject;
import org.springframework.util.CollectionUtils;

/**
 * Holds no per-request state in its static methods; each one opens and releases its own
 * connection, so calls need no particular order.
 */
public class ReleaseProjectDao {
	
	/**
	 * Construction only calls CommonDao.getDateTime() and discards the value; getProjectListing
	 * builds an instance just to make this call.
	 */
	public ReleaseProjectDao() {
		super();		
		CommonDao.getDateTime();
	}
	
	/**
	 * Shared by every method; most of them log a failure here and then return a failed
	 * RequestStatus or an empty or default result rather than rethrowing.
	 */
	private final static Logger logger = LogManager.getLogger(ReleaseProjectDao.class);
	private CommonDao commonDao = new CommonDao();
	
	/***
	   * Description:To Delete particular project from the database Server.
	   * .
	   * @param projectId, userId, 
	   * @return RequestStatus.            
	   * @exception NA
	   */	
	public static RequestStatus deleteProject(int projectId, String userId) {
		// Starts as a blank status and is marked success or failure below; status number -98 with
		// "Delete failed!" is the failure shape for both a zero-row delete and an exception.
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement ps=null;
		try{			
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.cs.cmm.projects.dao.projectdao.dltproject");
			int index=1;			
			ps.setInt(index++, projectId);
			// A count of zero means no project row matched projectId, which is reported as a
			// failure rather than silently accepted.
			if(ps.executeUpdate()<=0){
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-98);
				requestStatus.setStatusMessage("Delete failed!");
			} else {
				requestStatus.setRequestSuccess(true);	
			}
			StringBuilder additionalDetails=new StringBuilder();
			additionalDetails.append("\nRECORD DELETED");
			// The history event is written whether or not a row was deleted; the event type is the
			// literal 4, and the object type is AMMObjectTypes.RM_PROJECT_ID parsed from its
			// string form.
			HistoryDao.insertHistoryEvent(4, additionalDetails.toString(), projectId, Integer.parseInt(AMMObjectTypes.RM_PROJECT_ID), userId);
		}catch(Exception e){
			logger.error("Exception Occured in deleteProject method", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-98);
			requestStatus.setStatusMessage("Delete failed!");
		}finally{
			// No result set was opened, so null is passed in the result-set slot and only the
			// statement and connection are returned to the pool.
			ADSConnectionPool.release(null,ps,con);
		}
		return requestStatus;
	}	

	/***
	   * Description:To get details of Project From DB server 
	   * .
	   * @param projectId as int
	   * @return Project object.            
	   * @exception NA
	   */		
	public static Project getProjectDetails(int projectId) {
		// Returned even when no row matches or the query fails, so a miss yields a Project whose
		// fields are left at their defaults rather than null.
		Project project = new Project();
		Connection con = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, "com.cs.cmm.projects.dao.projectdao.getresourceproject");
			ps.setInt(1, projectId);
			rs =ps.executeQuery();			
			// Only the first row is read; the resource fields from the same row are packed into a
			// CMMResourceDetails attached to the project.
			if (rs.next()) {
				CMMResourceDetails cmmResourceDetails = new CMMResourceDetails();
				project.setProjectId(rs.getInt("PROJECTID"));
				project.setProjectName(rs.getString("PROJECTNAME"));
				project.setProjectDescription(rs.getString("PROJECTDESC"));
				cmmResourceDetails.setResourceId(rs.getInt("RESOURCEID"));
				cmmResourceDetails.setResourceName(rs.getString("RESOURCENAME"));
				cmmResourceDetails.setResourceDescription(rs.getString("RESOURCEDESC"));
				cmmResourceDetails.setResourceCellPhone(rs.getString("RESOURCECELLPHONE"));
				cmmResourceDetails.setResourceHomePhone(rs.getString("RESOURCEHOMEPHONE"));
				cmmResourceDetails.setResourceEmail(rs.getString("RESOURCEEMAIL"));
				project.setResourceDetails(cmmResourceDetails);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getProjectDetails method", e);
		}finally{
			ADSConnectionPool.release(rs,ps,con);
		}		
		return project;
	}
	
	/***
	   * Description:To get all Projects From DB Server 
	   * .
	   * @param  userId
	   * @return List.            
	   * @exception NA
	   */		
	public static List getProjectListing(String userId) {
		// Raw LinkedList of Project objects; it stays empty if the preference lookup, the query or
		// the row mapping throws, since the catch only logs.
		List projectList = new LinkedList();
		Connection con = null;
		CallableStatement cs=null;
		ResultSet rs=null;		
		try {
			// The instance is discarded; building it only runs the constructor's
			// CommonDao.getDateTime() call.
			new ReleaseProjectDao();
			// Reads the user's stored sort column and direction; getSortingForm can hand back null
			// values, which the checks below replace.
			ProjectForm proForm=getSortingForm(userId);
			con = ADSConnectionPool.getConnection();
			String sortingBy = proForm.getProjectSortingBy();
			String sortingOn = proForm.getProjectSortingOn();
			// The sort values are placed into the SQL text, so only plain column names and directions pass
			if (sortingBy == null || !sortingBy.matches("[A-Za-z0-9_.]+")) {
				sortingBy = "projectname";
			}
			// Any other direction, including null, falls back to ascending; equalsIgnoreCase lets
			// stored values such as "DESC" through unchanged.
			if (!"asc".equalsIgnoreCase(sortingOn) && !"desc".equalsIgnoreCase(sortingOn)) {
				sortingOn = "asc";
			}
			String query = SqlQueryLoader.getQuery("com.cs.cmm.projects.dao.projectdao.sltpidpnameproject");
			// replaceAll treats its replacement as a pattern that may contain group references,
			// but sortingBy can only hold letters, digits, underscore and dot at this point, so no
			// $ or backslash reaches it.
			query=query.replaceAll("SORTINGBY", sortingBy);
			query=query.replaceAll("SORTINGON", sortingOn);
			// executeDynamicQuery takes finished SQL text, so the first seven ? marks are filled
			// here by literal text, left to right: object type, add, edit, object type, edit, add,
			// object type. Reordering these lines changes which history type each clause of the
			// query receives.
			query = StringUtils.replaceOnce(query, "?", "" + AMMObjectTypes.RM_PROJECT_ID);
			query = StringUtils.replaceOnce(query, "?", String.valueOf(DatabaseUtil.historyTypeAdd));
			query = StringUtils.replaceOnce(query, "?", String.valueOf(DatabaseUtil.historyTypeEdit));
			query = StringUtils.replaceOnce(query, "?", "" + AMMObjectTypes.RM_PROJECT_ID);
			query = StringUtils.replaceOnce(query, "?", String.valueOf(DatabaseUtil.historyTypeEdit));
			query = StringUtils.replaceOnce(query, "?", String.valueOf(DatabaseUtil.historyTypeAdd));
			query = StringUtils.replaceOnce(query, "?", "" + AMMObjectTypes.RM_PROJECT_ID);
			// Returns a map whose "ResultSet" and "CallableStatement" entries are both pulled out
			// so the finally block can release them with the connection.
			HashMap cmmHashMap = ApplicationUtil.executeDynamicQuery(con, query, 0, 0);
			rs = (ResultSet) cmmHashMap.get("ResultSet");
			cs=(CallableStatement) cmmHashMap.get("CallableStatement");
			while (rs.next()) {
				Project project = new Project();
				CMMResourceDetails resource = new CMMResourceDetails();
				project.setProjectId(rs.getInt("PROJECTID"));
				project.setProjectName(rs.getString("PROJECTNAME"));
				project.setProjectDescription(rs.getString("PROJECTDESC"));
				project.setCreatedBy(rs.getString("CREATED_BY"));
				// Created date is formatted from a timestamp column, while the last-modified date
				// is formatted from the column's string form by a different DateFormatUtil method.
				project.setCreatedDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("CREATED_DATE_TIME")));
				project.setModifiedBy(rs.getString("LAST_MODIFIED_BY"));
				project.setLastModifiedDate(DateFormatUtil.getFormattedDateWithoutTime(rs.getString("LAST_MODIFIED_DATE_TIME")));
				resource.setResourceId(rs.getInt("RESOURCEID"));
				resource.setResourceName(rs.getString("RESOURCENAME"));
				resource.setResourceDescription(rs.getString("RESOURCEDESC"));
				resource.setResourceCellPhone(rs.getString("RESOURCECELLPHONE"));
				resource.setResourceHomePhone(rs.getString("RESOURCEHOMEPHONE"));
				resource.setResourceEmail(rs.getString("RESOURCEEMAIL"));
				project.setResourceDetails(resource);
				projectList.add(project);
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getProjectListing method", e);
		} finally {
			ADSConnectionPool.release(rs,cs,con);
		}
		return projectList;
	}

	/***
	   * Description:To get Project Summaries as Release count, Release Object Count , Last Activity On (Time). 
	   * .
	   * @param  NA
	   * @return MAP.            
	   * @exception NA
	   */		
	public static Map<String, Project> getProjectSummaries() {
		// Keyed by project name, so if two rows carry the same PROJECTNAME the later row's counts
		// replace the earlier ones.
		Map<String, Project> mapProjectRelSummary = new HashMap<String, Project>();
		Connection con = null;
		PreparedStatement ps=null;
		ResultSet rs=null;		
			try {
				con = ADSConnectionPool.getConnection();
				ps=SqlQueryLoader.prepareStatement(con, "com.cs.cmm.projects.dao.projectdao.sltrelandrelobjcount");
				rs=ps.executeQuery();
				while (rs.next()) {
					Project project=new Project();
					project.setReleaseCount(rs.getInt("RELEASE_COUNT"));
					project.setReleaseObjectCount(rs.getInt("RELEASE_OBJECT_COUNT"));
					// Only release count, release object count and last activity are filled;
					// callers match these summaries to projects by name.
					project.setLastActivityOn(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(rs.getTimestamp("LAST_ACTIVITY_ON")));
					mapProjectRelSummary.put(rs.getString("PROJECTNAME"), project);
				}
			} catch (Exception e) {
				logger.error("Exception Occured in getProjectListing method", e);
			} finally {
				ADSConnectionPool.release(rs,ps,con);
			}	
		return mapProjectRelSummary;
	}
	
	/***
	   * Description:To create new Project on the target DB server. 
	   * .
	   * @param  pro,
	   *               userId
	   * @return RequestStatus            
	   * @exception NA
	   */		
	public static RequestStatus createProject(Project pro, String userId){
		RequestStatus requestStatus = new RequestStatus();
		// License check happens before any connection is taken; status 500 with the limit message
		// is returned at once and nothing is written.
		if(!(ApplicationUtil.canCreateRMProject())){
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(500);
			requestStatus.setStatusMessage("New Project cannot be created, as you have exceeded the allowed license limit." +
					" Please contact your Administrator");
			return requestStatus; 
		}

		Connection con = null;
		PreparedStatement ps=null;
		PreparedStatement ps1=null;
		ResultSet rs1=null;
		int tempResourceId = 0;
		try{
			con = ADSConnectionPool.getConnection();
			CMMResourceDetails resource = pro.getResourceDetails();
			ResourceAndActionDao CMMDao=new ResourceAndActionDao();
			// A result of zero or less means no stored resource matches these details, so a new
			// resource row is inserted before the project.
			tempResourceId = CMMDao.getResourceId(resource);
			if(tempResourceId <= 0){
				ps = SqlQueryLoader.prepareStatement(con,"com.cs.cmm.projects.dao.projectdao.instresourcevalues");
				ps.setString(1, resource.getResourceName().trim());
				ps.setString(2, resource.getResourceCellPhone());
				ps.setString(3, resource.getResourceHomePhone());
				ps.setString(4, resource.getResourceEmail());
				ps.setString(5, resource.getResourceDescription());
				int count = ps.executeUpdate();
				if(count<=0){
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusNumber(-100);
					requestStatus.setStatusMessage("Create failed!");
				} else {
					requestStatus.setRequestSuccess(true);
				}
				// The insert statement is released before ps1 is prepared, because ps is reused
				// for the project insert further down.
				ADSConnectionPool.release(ps);		
				// The new resource's id is taken as the highest RESOURCEID in the table; this
				// assumes no other resource row is inserted between the insert and this read.
				ps1=SqlQueryLoader.prepareStatement(con,"com.cs.cmm.projects.dao.projectdao.sltmaxresourceid");
				rs1 = ps1.executeQuery();
				if (rs1.next()) {
					tempResourceId = rs1.getInt("RESOURCEID");
				}
			}
			// Both are still null when an existing resource was found; in that case the release
			// calls receive nulls.
			ADSConnectionPool.release(rs1);	
			ADSConnectionPool.release(ps1);	
			ps=SqlQueryLoader.prepareStatement(con,"com.cs.cmm.projects.dao.projectdao.instprojectvalues");
			ps.setInt(1, tempResourceId);
			ps.setString(2, pro.getProjectName().trim());
			ps.setString(3, pro.getProjectDescription());
			// The project insert's result overwrites the success flag set by the resource insert,
			// while any status number and message set earlier stay in place.
			int values=ps.executeUpdate();
			if(values<=0){
				requestStatus.setRequestSuccess(false);
			} else {
				requestStatus.setRequestSuccess(true);
			}
			StringBuilder additionalDetails=new StringBuilder();
			// Audit text lists the submitted project and resource fields, one per line, each
			// prefixed with a newline.
			additionalDetails.append("\nName: "+pro.getProjectName().trim());
			additionalDetails.append("\nDescription: "+pro.getProjectDescription());			
			additionalDetails.append("\nResource Name: "+resource.getResourceName());
			additionalDetails.append("\nDescription: "+resource.getResourceDescription());
			additionalDetails.append("\nCell Phone: "+resource.getResourceCellPhone());
			additionalDetails.append("\nTelephone: "+resource.getResourceHomePhone());
			additionalDetails.append("\nEmail: "+resource.getResourceEmail());
			ADSConnectionPool.release(ps);		
			// The new project's id is likewise read as the highest PROJECTID, and the add event is
			// only written when that query returns a row.
			ps1=SqlQueryLoader.prepareStatement(con,"com.cs.cmm.projects.dao.projectdao.sltmxprojid");
			rs1=ps1.executeQuery();
			if(rs1.next()){
				HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeAdd, additionalDetails.toString(), rs1.getInt("PROJECTID"), Integer.parseInt(AMMObjectTypes.RM_PROJECT_ID), userId);
			}
		} catch(NumberFormatException |  SQLException  e) {
			logger.error("Exception Occured in createProject method", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");			
		} catch(Exception e){
			logger.error("Exception Occured in createProject method", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");			
		} finally {
			ADSConnectionPool.release(ps);	
			ADSConnectionPool.release(rs1,ps1,con);	
		}		
		return requestStatus;
	}
	
	/***
	   * Description: To update Project details on the target DB server. 
	   * .
	   * @param  pro,
	   *               userId
	   * @return RequestStatus            
	   * @exception NA
	   */		
	public static RequestStatus updateProjectDetails(Project pro, String userId) {
		// Update mirrors createProject: resolve or insert the resource, then rewrite the project
		// row, then record an edit event; failures use status -99 with "Update failed!".
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement ps=null;
		PreparedStatement ps1=null;
		ResultSet rs1=null;
		int tempResourceId = 0;		
		try {
			con = ADSConnectionPool.getConnection();
			CMMResourceDetails resource = pro.getResourceDetails();
			ResourceAndActionDao CMMDao=new ResourceAndActionDao();
			tempResourceId = CMMDao.getResourceId(resource);
			if(tempResourceId <= 0){
				ps=SqlQueryLoader.prepareStatement(con,"com.cs.cmm.projects.dao.projectdao.instresourcevalues");
				// Unlike createProject, the resource name is bound without trimming.
				ps.setString(1, resource.getResourceName());
				ps.setString(2, resource.getResourceCellPhone());
				ps.setString(3, resource.getResourceHomePhone());
				ps.setString(4, resource.getResourceEmail());
				ps.setString(5, resource.getResourceDescription());
				int count = ps.executeUpdate();
				if(count<=0){
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusNumber(-99);
					requestStatus.setStatusMessage("Update failed!");
				} else {
					requestStatus.setRequestSuccess(true);
				}
				ADSConnectionPool.release(ps);		
				ps1=SqlQueryLoader.prepareStatement(con,"com.cs.cmm.projects.dao.projectdao.sltmaxresourceid");
				rs1 = ps1.executeQuery();
				if (rs1.next()) {
					tempResourceId = rs1.getInt("RESOURCEID");
				}
			}
			// Releases the max-id statement before ps is reused; rs1 is kept until the finally
			// block.
			ADSConnectionPool.release(ps1);		
			ps=SqlQueryLoader.prepareStatement(con,"com.cs.cmm.projects.dao.projectdao.updtprojnamedescridwhrpid");
			ps.setString(1, pro.getProjectName());
			ps.setString(2, pro.getProjectDescription());
			ps.setInt(3, tempResourceId);
			ps.setInt(4, pro.getProjectId());
			// execute() returns true only when the first result is a result set; an UPDATE yields
			// false, so this branch reports success without looking at how many rows changed.
			boolean result = ps.execute();
			if(result){
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-99);
				requestStatus.setStatusMessage("Update failed!");
			} else {
				requestStatus.setRequestSuccess(true);
			}
			StringBuilder additionalDetails=new StringBuilder();
			additionalDetails.append("\nName: "+pro.getProjectName());
			additionalDetails.append("\nDescription: "+pro.getProjectDescription());			
			additionalDetails.append("\nResource Name: "+resource.getResourceName());
			additionalDetails.append("\nDescription: "+resource.getResourceDescription());
			additionalDetails.append("\nCell Phone: "+resource.getResourceCellPhone());
			additionalDetails.append("\nTelephone: "+resource.getResourceHomePhone());
			additionalDetails.append("\nEmail: "+resource.getResourceEmail());
			// Edit events use the caller's project id directly, since no new id is generated on
			// update.
			HistoryDao.insertHistoryEvent(DatabaseUtil.historyTypeEdit, additionalDetails.toString(), pro.getProjectId(), Integer.parseInt(AMMObjectTypes.RM_PROJECT_ID), userId);
		} catch(NumberFormatException |  SQLException  e){
			logger.error("Exception Occured in updateProjectDetails method", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-99);
			requestStatus.setStatusMessage("Update failed!");		
		} catch(Exception e){
			logger.error("Exception Occured in updateProjectDetails method", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-99);
			requestStatus.setStatusMessage("Update failed!");		
		} finally {
			ADSConnectionPool.release(ps1);		
			ADSConnectionPool.release(rs1,ps,con);	
		}
		return requestStatus;
	}
	
	/***
	   * Description:To get all Projects with their Releases and not yet promoted Migration Objects from the target DB server.
	   * .
	   * @param  NA
	   * @return ArrayList<Project>            
	   * @exception NA
	   */
	public static ArrayList<Project> getProjectReleasesMigrationListing() {
		// Builds one Project per distinct PROJECTID, each with its releases and each release's
		// migration objects, leaving out objects whose ids appear in the promoted list.
		Connection con = null;
		PreparedStatement ps=null;
		PreparedStatement ps1=null;
		ResultSet rs=null;
		ResultSet rs1=null;
		ArrayList<Project> projectList = new ArrayList<Project>();
		ArrayList<Release> releaseList=null;
		List<String> promotedMigrationObjectId = new ArrayList<String>();
		try {
			con = ADSConnectionPool.getConnection();
			// Scroll-insensitive mode allows the isFirst and isLast calls below, which the
			// grouping loop uses to detect the first and final rows.
			ps=SqlQueryLoader.prepareScrollableStatement(con,"com.cs.cmm.projects.dao.projectdao.getprojetreleasemigrationdetails",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			ps1=SqlQueryLoader.prepareStatement(con, "com.cs.cmm.projects.dao.projectdao.getpromotedmigrationobjects");
			rs1=ps1.executeQuery();
			rs=ps.executeQuery();
			Project project = new Project();
			String excludeObj;
			// Each non-empty MIGRATIONOBJECTID value is split on commas and replaces the list, so
			// only the last such row's ids end up in promotedMigrationObjectId.
			while (rs1.next()) {
				excludeObj = rs1.getString("MIGRATIONOBJECTID");
				if(excludeObj!= null && !"".equals(excludeObj)){
					promotedMigrationObjectId=Arrays.asList(excludeObj.split(","));
				}
			}
			// Rows are grouped by PROJECTID in the order returned, so the query's ordering must
			// keep each project's rows together; a project split across non-adjacent rows would be
			// emitted twice.
			while (rs.next()) {
				// A change of PROJECTID from the previous row flushes the finished project and its
				// releases into the list; the string form of the stored id is compared with the
				// column text.
				if (!(rs.isFirst()) && !(rs.getString("PROJECTID").equals(String.valueOf(project.getProjectId())))) {
					project.setReleases(releaseList);
					projectList.add(project);
					project = new Project();
					releaseList = new ArrayList<Release>();
				}
				// A null RELEASEID stands for a project row with no release, so only the project's
				// id and name are recorded for it.
				if(rs.getString("RELEASEID")!=null) {
					if(releaseList == null) {
						releaseList = new ArrayList<>();
					}
					Release release = new Release();
					release.setReleaseId(Integer.parseInt(rs.getString("RELEASEID")));
					release.setReleaseName(rs.getString("RELEASENAME"));
					if(rs.getString("MIGRATIONOBJECTID") != null) {
						ArrayList<MigrationObject> objectList = new ArrayList<MigrationObject>();
						MigrationObject migrationObject;	
						// Ids and names come as parallel comma-separated lists paired by position.
						// For example, ids "5,7" with names "A,B" and promoted ids [5] produce
						// only object 7 named B.
						String[] objId = rs.getString("MIGRATIONOBJECTID").split(",");
						String[] objName = rs.getString("MIGRATIONOBJECTNAME").split(",");
						int i = 0;
						for(String s : objId) {
							if(!promotedMigrationObjectId.contains(s)) {
								migrationObject=new MigrationObject();
								migrationObject.setMigrationObjectId(Integer.parseInt(s));
								migrationObject.setMigrationObjectName(objName[i]);
								objectList.add(migrationObject);
							}
							// The index advances even for skipped ids, which keeps each name
							// aligned with its id.
							i++;
						}
						release.setMigrationObjects(objectList);
					}
					releaseList.add(release);
				}
				project.setProjectId(rs.getInt("PROJECTID"));
				project.setProjectName(rs.getString("PROJECTNAME"));
				// The final row has no following PROJECTID change, so the last project is flushed
				// here; releases are attached only when the list is non-empty.
				if(rs.isLast()){
					if(!CollectionUtils.isEmpty(releaseList)){
						project.setReleases(releaseList);
					}
					projectList.add(project);
				}
			}			
		} catch(Exception e){
			logger.error("Exception Occured in getProjectReleasesMigrationListing()", e);
		} finally {
			ADSConnectionPool.release(rs,ps,con);	
			// The connection was already released on the previous line, so only the
			// promoted-objects result set and statement are returned here.
			ADSConnectionPool.release(rs1,ps1,null);	
		}
		return projectList;
	} 
	
	/***
	   * Description:To move option for the migration Object. 
	   * .
	   * @param  cmdContexts,
	   *               releaseId,
	   *               userId
	   * @return RequestStatus            
	   * @exception NA
	   */		
	public static RequestStatus moveMigrationObjects(String[] cmdContexts,String releaseId, String userId) {
		// Each cmdContexts entry is a colon-separated string: old project name, old release name,
		// numeric object id, and a value that is trimmed and bound as the second parameter, e.g.
		// "P1:R1:42:abc".
		RequestStatus requestStatus = new RequestStatus();
		Connection con = null;
		PreparedStatement ps = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps=SqlQueryLoader.prepareStatement(con, "com.cs.cmm.projects.dao.projectdao.updatemigrationobjectformove");
			for (int i = 0; i < cmdContexts.length; i++) {
				String[] splitCmdContext = cmdContexts[i].split(":");
				String oldProName = splitCmdContext[0];
				String oldRelName = splitCmdContext[1];
				// Move the migration object to the target release
				ps.setInt(1, Integer.parseInt(releaseId));
				ps.setString(2, splitCmdContext[3].trim());
				ps.setInt(3, Integer.parseInt(splitCmdContext[2]));
				// The status reflects only the last entry processed; an earlier entry's outcome is
				// overwritten by later iterations.
				boolean result = ps.execute();
				if(result){
					requestStatus.setRequestSuccess(false);
					requestStatus.setStatusNumber(-99);
					requestStatus.setStatusMessage("Update failed!");
				}else{
					requestStatus.setRequestSuccess(true);
				}
				StringBuilder additionalDetails=new StringBuilder();
				additionalDetails.append("\nMigration Object Name: "+splitCmdContext[1].trim());
				additionalDetails.append("\nFrom Project : " + oldProName);
				additionalDetails.append("\nFrom Release: "+oldRelName);
				// A MOVE history event is written per entry, keyed by the object id from the third
				// field and typed as a migration object.
				HistoryDao.insertHistoryEvent(ApplicationUtil.historyType.get("MOVE").intValue(), additionalDetails.toString(), Integer.parseInt(splitCmdContext[2]), Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID), userId);
			}
		} catch(Exception e){
		    logger.error("Exception Occured in moveMigrationObjects method", e);
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");		
		} finally {
			ADSConnectionPool.release(con);
			ADSConnectionPool.release(ps);
		}
		return requestStatus;
	}
	
	/***
	   * Description:To Replace option for the migration Object. 
	   * .
	   * @param  releaseId,
	   *               objectName,
	   *               fromProject,
	   *               fromRelease,
	   *               oldReleaseObjectId,
	   *               newReleaseObjectId,
	   *               userId
	   * @return RequestStatus            
	   * @exception NA
	   */		
	public static RequestStatus replaceMigrationObjects(String releaseId,String objectName, String fromProject,
	    String fromRelease, String oldReleaseObjectId, String newReleaseObjectId,String userId) {		
		RequestStatus requestStatus = new RequestStatus();
		Connection conn = null;
		PreparedStatement ps = null;		
		int count = 0;
		try {
			conn = ADSConnectionPool.getConnection();
			// The literal "undefined" marks that there is no old release object, so the id-based
			// delete is skipped and count stays 0.
			if(!("undefined".equalsIgnoreCase(oldReleaseObjectId))) {
				ps=SqlQueryLoader.prepareStatement(conn,"com.cs.cmm.projects.dao.projectdao.deletemigrationobjectforreplace");
				ps.setString(1, oldReleaseObjectId);
				count = ps.executeUpdate();
			}
			ADSConnectionPool.release(ps);
			// The id-based update runs only when the delete removed at least one row.
			if(count > 0) {
				ps=SqlQueryLoader.prepareStatement(conn,"com.cs.cmm.projects.dao.projectdao.updatemigrationobjectforreplace");
				ps.setString(1, newReleaseObjectId);
				ps.setString(2, releaseId);
				count = ps.executeUpdate();
			}
			ADSConnectionPool.release(ps);
			// Falls back to deleting by object name and new object id and then updating again. For
			// example, old id "undefined" leads straight here, while old id "12" with one row
			// deleted and one row updated skips this block.
			if(count<=0 || ("undefined".equalsIgnoreCase(oldReleaseObjectId))){
				ps=SqlQueryLoader.prepareStatement(conn,"com.cs.cmm.projects.dao.projectdao.deletemigrationobjectforreplacebasedonname");
				ps.setString(1, objectName);
				ps.setString(2, newReleaseObjectId);
				ps.executeUpdate();
				ADSConnectionPool.release(ps);
				ps=SqlQueryLoader.prepareStatement(conn,"com.cs.cmm.projects.dao.projectdao.updatemigrationobjectforreplace");
				ps.setString(1, newReleaseObjectId);
				ps.setString(2, releaseId);
				count = ps.executeUpdate();
			}
			// The success flag depends only on the count from the last update that ran.
			if(count>0){
				requestStatus.setRequestSuccess(true);
			}else{
				requestStatus.setRequestSuccess(false);
				requestStatus.setStatusNumber(-100);
				requestStatus.setStatusMessage("Create failed!");
			}
		} catch(SQLException e){
			logger.error("Exception Occured in replaceMigrationObjects method", e);
			requestStatus.setRequestSuccess(false);
			requestStatus.setStatusNumber(-100);
			requestStatus.setStatusMessage("Create failed!");	
		} finally {
			ADSConnectionPool.release(conn);
			ADSConnectionPool.release(ps);
		}
		// Runs after the finally block, so the Replace event is recorded whatever the outcome; a
		// non-numeric releaseId makes Integer.parseInt throw out of the method here.
		StringBuilder additionalDetails=new StringBuilder();
		additionalDetails.append("\nMigration Object Name: "+objectName.trim());
		additionalDetails.append("\nFrom Project : " + fromProject);
		additionalDetails.append("\nFrom  Release: "+fromRelease);
		HistoryDao.insertHistoryEvent(ApplicationUtil.historyType.get("Replace").intValue(), additionalDetails.toString(), Integer.parseInt(releaseId), Integer.parseInt(AMMObjectTypes.RM_MIGRATION_OBJECT_ID), userId);
		return requestStatus;
	}
	
	/***
	   * Description:To get a Project name from the DB server; the last row read is returned. 
	   * .
	   * @param  NA
	   * @return String            
	   * @exception NA
	   */		
	public static String getAllProjectNames() {	
		Connection con = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		// Stays null when the query returns no rows or throws.
		String projectName = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps=SqlQueryLoader.prepareStatement(con,"com.cs.cmm.projects.dao.projectdao.getallprojectnames");
			rs = ps.executeQuery();

			while (rs.next()) {
				projectName = rs.getString("PROJECTNAME");
			}
		} catch(SQLException e){
			logger.error("Exception Occured in getAllprojectNames method", e);
		} finally {
			ADSConnectionPool.release(rs,ps,con);
		}
		return projectName;
	}
	
	/***
	   * Description:To Check whether a Project, Migration Document or Environment already Exists in the DB server.
	   * .
	   * @param  itemType, itemName
	   * @return boolean            
	   * @exception RuntimeException for an unknown itemType
	   */		
	public static boolean isItemExist(String itemType, String itemName) {
		Connection con = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		boolean isItemExist = false;
		try {
			con = ADSConnectionPool.getConnection();
			// The item type is matched case-insensitively and picks which lookup query runs; each
			// query takes the name as its only parameter.
			if("PROJECT".equalsIgnoreCase(itemType)){
				ps=SqlQueryLoader.prepareStatement(con,"com.cs.cmm.projects.dao.projectdao.isprojectitemexist");
				ps.setString(1, itemName);
			}else if("MIGRATIONDOCUMENT".equalsIgnoreCase(itemType)){
				ps=SqlQueryLoader.prepareStatement(con,"com.cs.cmm.projects.dao.projectdao.isformitemexist");
				ps.setString(1, itemName);
			}else if("ENVIRONMENT".equalsIgnoreCase(itemType)){
				ps=SqlQueryLoader.prepareStatement(con,"com.cs.cmm.projects.dao.projectdao.isenvironmentitemexist");
				ps.setString(1, itemName);
			}else{
				// This is not an SQLException, so it escapes the catch below and reaches the
				// caller after the finally block releases the connection.
				throw new RuntimeException("Not reachable prepared statement in isItemExist");
			}
			rs = ps.executeQuery();
			// Any returned row counts as existing; the row's contents are not read.
			isItemExist = rs.next();
		} catch(SQLException e){
			logger.error("Exception Occured in getAllprojectNames method", e);
		} finally {
			ADSConnectionPool.release(rs,ps,con);
		}
		return isItemExist;
	}
	
	//PROJECT REPORT	
	/***
	   * Description: To get Release Chart Data from DB server base on Project Id - Release Status Wise
	   * Report -1
	   * .
	   * @param  projectId
	   * @return JSONArray            
	   * @exception NA
	   */		
	public static JSONArray getReleaseStatusChartData(String projectId){
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONArray  jsonArray= new JSONArray();
		JSONObject jsonObject ;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.projectdao.releasestatuspiechartdata");
			// A non-numeric projectId throws here, and the catch leaves the array empty.
			ps.setInt(1, Integer.parseInt(projectId));
			rs = ps.executeQuery();
			while(rs.next()){
				jsonObject = new JSONObject();
				// Each row becomes one object holding the count and the status name, both kept as
				// strings for the chart.
				jsonObject.put("RELEASE_COUNT", rs.getString("RELEASE_COUNT"));
				jsonObject.put("MIGRATIONSTATUSNAME", rs.getString("MIGRATIONSTATUSNAME"));
				jsonArray.put(jsonObject); 
			}
		}catch (Exception  e) {
			// projectId passes through ApplicationUtil.replaceCLRFString before it is added to the
			// log message.
			logger.error("Exception Occured in getReleaseStatusChartData method: projectId: "+ApplicationUtil.replaceCLRFString(projectId), e);
		}finally{
			ADSConnectionPool.release(rs,ps,con);	
		}		
		return jsonArray;
	}
	
	/***
	   * Description: To get size Chart Data from DB server base on Project Id - Number of Release Object Assigned 
	   * to Release Owner.
	   * Report -2
	   * .
	   * @param  projectId
	   * @return JSONArray            
	   * @exception NA
	   */	
	public static JSONArray getUserAssignedToReleaseObjects(String projectId){
		// Same shape as getReleaseStatusChartData, but each JSON object pairs a release count with
		// a release owner.
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		JSONArray  jsonArray= new JSONArray();
		JSONObject jsonObject ;
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con,"com.brivonix.report.modules.projectdao.releasesstatusbasedonusers");
			ps.setInt(1, Integer.parseInt(projectId));
			rs = ps.executeQuery();
			while(rs.next()){
				jsonObject = new JSONObject();
				jsonObject.put("RELEASE_COUNT", rs.getString("RELEASE_COUNT"));
				jsonObject.put("RELEASE_OWNER", rs.getString("RELEASE_OWNER"));
				jsonArray.put(jsonObject); 
			}
		}catch (Exception  e) {
			logger.error("Exception Occured in getUserAssignedToReleaseObjects method: projectId:"+ApplicationUtil.replaceCLRFString(projectId), e);
		}finally{
			ADSConnectionPool.release(rs,ps,con);	
		}	
		return jsonArray;
	}
	
	
	/**
	 * Stores four sort preferences for the user named by USER_ID. Each getProperty call on USER_ID
	 * carries a default, which becomes the user key when USER_ID is absent; the preference values
	 * are passed as found, possibly null.
	 */
	public static void saveUserPreferences(Properties userPrefProps){
		DatabaseUtilDAO databaseUtilDao=new DatabaseUtilDAO();
		databaseUtilDao.insertORUpdateUserPreference(userPrefProps.getProperty("USER_ID","projectname"), "RELEASEMANAGER_PROJECT_SORTINGORDER_BY", userPrefProps.getProperty("RELEASEMANAGER_PROJECT_SORTINGORDER_BY"));
		databaseUtilDao.insertORUpdateUserPreference(userPrefProps.getProperty("USER_ID","asc"), "RELEASEMANAGER_PROJECT_SORTINGORDER_ON", userPrefProps.getProperty("RELEASEMANAGER_PROJECT_SORTINGORDER_ON"));
		databaseUtilDao.insertORUpdateUserPreference(userPrefProps.getProperty("USER_ID","releasename"), "RELEASEMANAGER_RELEASE_SORTINGORDER_BY", userPrefProps.getProperty("RELEASEMANAGER_RELEASE_SORTINGORDER_BY"));
		databaseUtilDao.insertORUpdateUserPreference(userPrefProps.getProperty("USER_ID","asc"), "RELEASEMANAGER_RELEASE_SORTINGORDER_ON", userPrefProps.getProperty("RELEASEMANAGER_RELEASE_SORTINGORDER_ON"));
	}
	
	public static ProjectForm getSortingForm(String user) {
		DatabaseUtilDAO databaseUtilDao=new DatabaseUtilDAO();
		ProjectForm proForm=new ProjectForm();
		String proSortOrderBy = databaseUtilDao.getUserPreference(user, "RELEASEMANAGER_PROJECT_SORTINGORDER_BY");
		String proSortOrderOn = databaseUtilDao.getUserPreference(user, "RELEASEMANAGER_PROJECT_SORTINGORDER_ON");
		String relSortOrderBy = databaseUtilDao.getUserPreference(user, "RELEASEMANAGER_RELEASE_SORTINGORDER_BY");
		String relSortOrderOn = databaseUtilDao.getUserPreference(user, "RELEASEMANAGER_RELEASE_SORTINGORDER_ON");
		// Only an empty string is replaced by the default; a null preference passes through, since
		// "".equalsIgnoreCase(null) is false, and getProjectListing then applies its own fallback.
		proForm.setProjectSortingBy("".equalsIgnoreCase(proSortOrderBy)?"projectname":proSortOrderBy);
		proForm.setProjectSortingOn("".equalsIgnoreCase(proSortOrderOn)?"asc":proSortOrderOn);
		proForm.setReleaseSortingBy("".equalsIgnoreCase(relSortOrderBy)?"releasename":relSortOrderBy);
		proForm.setReleaseSortingOn("".equalsIgnoreCase(relSortOrderOn)?"asc":relSortOrderOn);
		return proForm;
	}

	/**
	 * Returns counts joined with backticks, e.g. "3`1`12" for a project's releases, production
	 * release objects and all release objects; an unmatched objectType or any failure returns "".
	 */
	public static String getDeleteObjectsCount(String projectId, String objectType) {
		String result ="";
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		int index;
		try {			
			con = ADSConnectionPool.getConnection();
			if ("Project".equalsIgnoreCase(objectType)) {
				index = 1;
				ps = SqlQueryLoader.prepareStatement(con, "com.cs.cmm.projects.dao.projectdao.getprolevdelcbjcount");
				// The project query takes the same id in three parameter positions.
				ps.setInt(index++, Integer.parseInt(projectId));
				ps.setInt(index++, Integer.parseInt(projectId));
				ps.setInt(index++, Integer.parseInt(projectId));
				rs = ps.executeQuery();
				if (rs.next()) {
					result =rs.getString("PROJECT_RELEASE_COUNT")+ "`" + rs.getString("RELEASEOBJECT_PRODUCTION_COUNT")+ "`" + rs.getString("RELEASEOBJECT_COUNT");
				}
			} else if ("Release".equalsIgnoreCase(objectType)) {
				index = 1;
				ps = SqlQueryLoader.prepareStatement(con, "com.cs.cmm.projects.dao.projectdao.getrellevdelcbjcount");
				// Here projectId carries the release's id, bound into both parameters of the
				// release-level query.
				ps.setInt(index++, Integer.parseInt(projectId));
				ps.setInt(index++, Integer.parseInt(projectId));
				rs = ps.executeQuery();
				if (rs.next()) {
					result =rs.getString("RELEASEOBJECT_PRODUCTION_COUNT")+ "`" + rs.getString("RELEASEOBJECT_COUNT");
				}
			} else if ("ReleaseObject".equalsIgnoreCase(objectType)) {
				MigrationObjectDao cmmDao=new MigrationObjectDao();
				// Release objects are handled by MigrationObjectDao, whose published-status string
				// is returned as-is with no query run here.
				result=cmmDao.getPublishedStatus(Integer.parseInt(projectId));
			}
		} catch (Exception e) {
			logger.error("Exception Occured in getDeleteObjectsCount method: objectId:"+ApplicationUtil.replaceCLRFString(projectId), e);
		} finally {
			ADSConnectionPool.release(rs,ps,con);
		}
		return result;
	}

}
