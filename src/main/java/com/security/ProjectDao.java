/*
 * Reads and writes projects together with their documents, user assignments, transformation scopes
 * and summary counts. Most methods borrow a connection from ADSConnectionPool, prepare a named
 * statement through SqlQueryLoader, bind parameters by position, map rows onto value objects or
 * forms, and give everything back in a finally block. Most lookups turn SQLException into
 * DaoException, thrown unchecked through Lombok's @SneakyThrows, while the create and save paths
 * report failure in a RequestStatus instead. The only instance state is userDetails, read as the
 * acting user by createProject, softDeleteProject and addDocuments. A project rename in
 * updateProject is carried into the comma-separated scope lists of transformations.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.ads.api.beans.common.Document;
import com.ads.api.beans.mm.Project;
import com.ads.forms.ObjectAssignmentVO;
import com.ads.forms.ProjectDocumentForm;
import com.ads.forms.ProjectForm;
import com.ads.forms.ProjectUserForm;
import com.brivonix.exceptions.DaoException;
import com.brivonix.mappingmanager.util.MappingHelper;
import com.brivonix.resourcemanager.dao.CommonDao;
import com.brivonix.resourcemanager.vo.ProjectDetailsVo;
import com.brivonix.resourcemanager.vo.ProjectDocumentVo;
import com.brivonix.resourcemanager.vo.ProjectUserVo;
import com.brivonix.resourcemanager.vo.ProjectVo;
import com.brivonix.resourcemanager.vo.RolesVo;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.resourcemanager.vo.UserVo;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.RequestStatus;
import com.raldaro.xml.mm.exportimport.ImportMMProjectHelper;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.IntStream;

import lombok.SneakyThrows;

import org.apache.commons.collections4.map.CaseInsensitiveMap;

/**
 * Raw List, HashMap and CaseInsensitiveMap instances are filled and returned throughout, so
 * unchecked conversions are silenced for the whole class rather than method by method.
 */
@SuppressWarnings ("unchecked")
public class ProjectDao {
	// One static logger serves every method; several messages pass caller-supplied ids and names
	// through ApplicationUtil.replaceCLRFString or escapeJava before they are logged.
	private static final org.apache.logging.log4j.Logger log = org.apache.logging.log4j.LogManager
			.getLogger(ProjectDao.class);
    // Acting user for the instance methods; it stays null with the no-argument constructor, in
    // which case softDeleteProject binds a null user id, addDocuments records a null creator and
    // createProject hands null to ApplicationUtil.assignUserOnCreation. Static methods do not read
    // it.
    private UserDetails userDetails = null;
	// Leaves userDetails null, so the methods that read the acting user run without one.
	public ProjectDao() {
		super();
	}

    // Keeps the given user for the instance methods that record who acted; the object is held by
    // reference.
    public ProjectDao(UserDetails loggedInUserDetails) {
        this.userDetails = loggedInUserDetails;
    }
	// Creates a project row and returns the outcome instead of throwing. The steps run in order:
	// the project count check in ApplicationUtil, a lookup of the name, the insert with
	// generated-key retrieval, then assignment of the acting user to the new id. Outcomes differ
	// by status number: 500 for the count limit, none for a duplicate name, -100 for a zero-row
	// insert or an SQLException. isImported switches the audit timestamps to those carried by the
	// value object.
	public final RequestStatus createProject(ProjectDetailsVo projectdetailsvo, boolean isImported) {
		RequestStatus addStatus = new RequestStatus();
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		final String selectproject = "com.brivonix.resourcemanager.projectdao.selectprojwhrprojname";
		final String insertproject = "com.brivonix.resourcemanager.projectdao.insertprojectvalues";
		String PROJECT_ID = "";
        // Checked before a connection is borrowed, so the refusal path has nothing to release.
        if (!ApplicationUtil.canCreateProject()) {
            addStatus.setRequestSuccess(false); //add a fault code when request failed
            // 500 tells this refusal apart from the -100 used for database failures and from the
            // duplicate-name case, which sets no number.
            addStatus.setStatusNumber(500);
            addStatus.setStatusMessage("New Project cannot be created, as you have exceeded the allowed Project Count. Please contact your System Administrator");
            return addStatus;
        }
		try {
			connection = ADSConnectionPool.getConnection();
			String name = projectdetailsvo.getProjName();
			String descr = projectdetailsvo.getProjDescr();
			String costCenter = projectdetailsvo.getProjCostCenter();
			String itSponser = projectdetailsvo.getProjItSponsorFullName();
			String busSponser = projectdetailsvo.getProjBusSponsorFullName();
			String projMgr = projectdetailsvo.getProjMgrAppOwnerFullName();
			String projectETL = projectdetailsvo.getProjectETL();
			String showNullValue = projectdetailsvo.getShowNullValue();
			Timestamp createdDateTime;
			// Stays -100 throughout; it only becomes the status number when the insert reports
			// zero rows, matching the code of the SQLException path.
			int result = -100;
			CommonDao cm = new CommonDao();
			// One CommonDao timestamp serves as both creation and last-modification time of a
			// fresh project, and as the second argument of the import conversions.
			createdDateTime = cm.getDateTime();
			String lastModifiedBy = projectdetailsvo.getCreatedBy();
			// Creator and last modifier are both taken from getCreatedBy for a new project.
			String createdBy = lastModifiedBy;
			ps = SqlQueryLoader.prepareStatement(connection, selectproject);
			// The name is bound in upper case, so "Sales" is looked up as "SALES"; how that meets
			// stored names is decided by the named query. A null name throws NullPointerException
			// here, which the SQLException handler does not catch, though the finally block still
			// runs.
			ps.setString(1, name.toUpperCase());
			rs = ps.executeQuery();
			// A matching row means the name is taken; the method returns before any insert, and
			// the finally block releases the select's result set, statement and connection.
			if (rs.next()) {
				addStatus.setRequestSuccess(false);
				addStatus.setStatusMessage("Project '"+name+"' already exist");
				return addStatus;
			}else{
				// The select statement is released before ps is reassigned, because the finally
				// block only sees whatever ps holds last and would not close this one.
				ADSConnectionPool.release(ps);
				// Asking for the PROJ_ID column lets getGeneratedKeys return the id the database
				// assigned to the inserted row.
				ps = SqlQueryLoader.prepareStatementWithColumnNames(connection, insertproject,new String[] {"PROJ_ID"});
				
				ps.setString(1, name);
				ps.setString(2, descr);
				ps.setString(3, costCenter);
				ps.setString(4, itSponser);
				ps.setString(5, busSponser);
				ps.setString(6, projMgr);
				
				// For an imported project the audit times come from the imported value object,
				// each converted by ImportMMProjectHelper.getAuditTimeStamp with the current time
				// as its second argument; the user names are the same in both branches.
				if (isImported){
					ps.setTimestamp(7, ImportMMProjectHelper.getAuditTimeStamp(projectdetailsvo.getLastModifieDatetime(),createdDateTime));
					ps.setString(8, lastModifiedBy);
					ps.setTimestamp(9, ImportMMProjectHelper.getAuditTimeStamp(projectdetailsvo.getCreatedDatetime(),createdDateTime));
					ps.setString(10, createdBy);
				} else {
					ps.setTimestamp(7, createdDateTime);
					ps.setString(8, lastModifiedBy);
					ps.setTimestamp(9, createdDateTime);
					ps.setString(10, createdBy);
				}
				// Every project created here gets "SUBJECT_NAME ASC" as this stored value; callers
				// cannot choose it.
				ps.setString(11, "SUBJECT_NAME ASC");
				// An empty ETL tool is replaced by the fixed default name in this ternary, while
				// "X" stays "X"; a null value is bound as null, because "".equalsIgnoreCase(null)
				// is false. loadProject applies the same default when reading, there also for
				// null.
				ps.setString(12, "".equalsIgnoreCase(projectETL)? "INFORMATICA_PSEUDOCODE" : projectETL);
				ps.setString(13, showNullValue);
				
				// The update count decides success; any positive count is taken as a created
				// project.
				int updateCount = ps.executeUpdate();
				if (updateCount > 0) {
					rs = ps.getGeneratedKeys();
					// When the driver returns no key row, PROJECT_ID stays "" and the status
					// carries no id, yet the project still counts as created and the empty id is
					// passed on to the assignment call.
					if (!Objects.isNull(rs) && rs.next()) {
					    PROJECT_ID = rs.getString(1);
					    addStatus.setId(PROJECT_ID);
					}
					// Hands the object type "MM_PROJECT", the new id and the acting user to
					// ApplicationUtil.assignUserOnCreation, after the insert so that the id
					// exists.
					ApplicationUtil.assignUserOnCreation("MM_PROJECT",PROJECT_ID,userDetails);
					
					addStatus.setRequestSuccess(true);
					addStatus.setStatusMessage("Project Created");
					return addStatus;
				} else {
					addStatus.setRequestSuccess(false);
					addStatus.setStatusNumber(result);
					addStatus.setStatusMessage("Create failed!");
					return addStatus;
				}
			}
		} catch (SQLException e) {
			// An SQLException from any step becomes a -100 failure status rather than an
			// exception; the logged id is "" unless the generated key was already read.
			addStatus.setRequestSuccess(false);
			addStatus.setStatusNumber(-100);
			addStatus.setStatusMessage("Create failed!");
			log.error("Exception Occured during Adding a Project" + " in method "	+ "addProject" + " for projectId: "+ ApplicationUtil.replaceCLRFString(PROJECT_ID), e);
		} finally {
			// Runs on every return from the try block as well, including the duplicate-name
			// return, so each path gives back its connection.
			ADSConnectionPool.release(rs, ps, connection);
		}
		return addStatus;

	}
	

	// Rewrites the project row of getProjId and returns true, or throws DaoException when no row
	// was updated or SQL failed. Before the update it fetches the stored name through
	// MappingHelper; after it, a changed name (ignoring case) is pushed into transformation scopes
	// by updateTransformationScopes on a connection of its own. isImport takes the modification
	// time from the value object instead of the clock.
	@SneakyThrows
	public final boolean updateProject(ProjectDetailsVo projectdetailsvo, boolean isImport) {
		Connection connection = null;
		PreparedStatement ps = null;
		final String updateProject = "com.brivonix.resourcemanager.projectdao.updateprojectwhrpid";
		String projectid = projectdetailsvo.getProjId();
		try {
			CommonDao cm = new CommonDao();
			Timestamp lastModifieDatetime = cm.getDateTime();
			connection = ADSConnectionPool.getConnection();
			String name = projectdetailsvo.getProjName();
			String descr = projectdetailsvo.getProjDescr();
			String costCenter = projectdetailsvo.getProjCostCenter();
			String itSponser = projectdetailsvo.getProjItSponsorFullName();
			String busSponser = projectdetailsvo.getProjBusSponsorFullName();
			String projMgr = projectdetailsvo.getProjMgrAppOwnerFullName();
			// createdBy here holds getLastModifiedBy and is bound as parameter 7, the modifying
			// user.
			String createdBy = projectdetailsvo.getLastModifiedBy();
			String projectETL = projectdetailsvo.getProjectETL();
			String showNullValue = projectdetailsvo.getShowNullValue();
			ps = SqlQueryLoader.prepareStatement(connection, updateProject);
			ps.setString(1, name);
			ps.setString(2, descr);
			ps.setString(3, costCenter);
			ps.setString(4, itSponser);
			ps.setString(5, busSponser);
			ps.setString(6, projMgr);
			ps.setString(7, createdBy);
			// Imports use the one-argument getAuditTimeStamp of the carried modification time;
			// other callers get the CommonDao time read at the start.
			if (isImport){
				ps.setTimestamp(8, ImportMMProjectHelper.getAuditTimeStamp(projectdetailsvo.getLastModifieDatetime()));				
			} else {
				ps.setTimestamp(8, lastModifieDatetime);
			}
			ps.setString(9, projectETL);
			ps.setString(10, showNullValue);
			// A non-numeric or null id throws NumberFormatException, which is not an SQLException
			// and so leaves unlogged, after the finally block releases the statement and
			// connection.
			ps.setInt(11, Integer.parseInt(projectid));
            MappingHelper helper = new MappingHelper();
            // The old name must be read before executeUpdate; read afterwards it would already
            // equal the new name and the scope rename below would not happen.
            String oldName = helper.getProjectName(projectdetailsvo.getProjId());
			int rows = ps.executeUpdate();
			// The comparison ignores case, so renaming "Sales" to "SALES" leaves scopes unchanged
			// while "Sales" to "Revenue" rewrites them. A null old name throws
			// NullPointerException here. The rename runs before the row count is checked.
			if(!oldName.equalsIgnoreCase(name))
                ProjectDao.updateTransformationScopes(oldName,name);
			if (rows > 0) {
				return true;
			} else {
				// Zero updated rows, e.g. an id with no project, is reported by throwing;
				// @SneakyThrows lets DaoException leave without a throws clause.
				throw new DaoException(
						"Exception Occured during updating a Project " + projectid);
			}
		} catch (SQLException e) {
			// SQL failures are logged with the project id and replaced by a DaoException that
			// carries only the message.
			log.error(ApplicationUtil.escapeJava("Exception Occured during updating a Project " + " in method updateProject" + " for projectId:  " + projectid), e);
			throw new DaoException(
					"Exception Occured during updating a Project " + " in method updateProject" + " for projectId:  " + projectid);
		}

		finally {
			// No result set was opened here, so null is passed for it.
			ADSConnectionPool.release(null, ps, connection);
		}

	}

	// Replaces oldName with newName inside the comma-separated TRANSFORMATION_SCOPE of each
	// transformation the select finds for oldName. Scopes are gathered first, then rewritten in
	// one batch on the same connection. Returns the batch's update counts, or null after an
	// SQLException; the failure is logged, not thrown, so updateProject does not fail because of
	// it.
	public static int[] updateTransformationScopes(String oldName, String newName) {
		Connection connection = null;
		PreparedStatement ps = null;        
		int[] transUpdated=null;
		List<String> scopeArray;
		final String selectTransformationProjects = "com.brivonix.mappingmanager.dao.transformationdao.selecttransformationscopebyproject";
		final String updateTransformation = "com.brivonix.mappingmanager.dao.transformationdao.updatetransformationscope";


		try {
			connection = ADSConnectionPool.getConnection();
			//step 1: get TransformationNames which has old name value in the scope
			ps = SqlQueryLoader.prepareStatement(connection, selectTransformationProjects);
			// The select is bound with the old name alone; which scopes it returns is up to the
			// named query, and the list check below decides which of them are rewritten.
			ps.setString(1, oldName);
			ResultSet rs = ps.executeQuery();

			// Keyed by TRANSF_NAME, so if two rows share a transformation name only the scope of
			// the later row is kept and rewritten.
			Map<String,String> transMap=new HashMap<String,String>();

			while (rs.next()) {			
				transMap.put(rs.getString("TRANSF_NAME"),rs.getString("TRANSFORMATION_SCOPE"));
			}
			// Result set and statement are closed before ps is reused for the update, leaving only
			// the connection open.
			ADSConnectionPool.release(rs,ps);

			//step 2:upadtate newname as scope in corresponding transformation name

			ps = SqlQueryLoader.prepareStatement(connection, updateTransformation);
			
			// Each gathered transformation adds at most one statement to the batch; those whose
			// list lacks an exact entry add none.
			for(Map.Entry<String,String> transRow : transMap.entrySet()) {			
				// A null TRANSFORMATION_SCOPE would throw NullPointerException on split, which the
				// SQLException handler does not catch.
				scopeArray = Arrays.asList(transRow.getValue().split(","));
				
				// Entries from the split keep any surrounding spaces, so oldName is replaced only
				// where a list entry matches it exactly; a scope the LIKE matched otherwise (a "_"
				// or "%" of the name, a case-insensitive collation) is left as it is. Arrays.asList
				// allows set but not add or remove, so the list keeps its length. For example,
				// "A,OLD,B" becomes "A,NEW,B".
				int position = scopeArray.indexOf(oldName);
				if (position < 0)
					continue;
				// Only the first equal entry changes, since indexOf stops there: "OLD,A,OLD"
				// becomes "NEW,A,OLD".
				scopeArray.set(position, newName);
				
				// Entries are rejoined with a bare comma, so spaces inside entries survive
				// unchanged: "A, OLD,OLD" splits into "A", " OLD", "OLD" and becomes "A, OLD,NEW".
				ps.setString(1,String.join(",",scopeArray));
				ps.setString(2,transRow.getKey());
				ps.addBatch();
			}			
			// One update count per batched transformation, in the HashMap's iteration order.
			transUpdated = ps.executeBatch();
			
		} catch (SQLException e) {
			log.error("Exception occurred while updating transformation scopes", e);			
		} finally {
			ADSConnectionPool.release(null, ps, connection);
		}
		// null after an SQLException, otherwise the counts of the batch.
		return transUpdated;
	}

	// Removes a project's resource rows, then its document rows, then the project row, each by the
	// same parsed id on one connection. Returns true whenever no exception occurs, even when no
	// row matched; SQL failures become DaoException and a non-numeric id throws
	// NumberFormatException.
	@SneakyThrows
	public static boolean deleteProject(String projectId) {
		Connection connection = null;
		PreparedStatement ps = null;
		PreparedStatement ps1 = null;
		PreparedStatement ps2 = null;
		final String deleteproject = "com.brivonix.resourcemanager.projectdao.deleteprojectwhrpid";
		final String deleteprojresources = "com.brivonix.resourcemanager.projectdao.deleteprojresourceswhrpid";
		final String deleteprojdocs = "com.brivonix.resourcemanager.projectdao.deleteprojdocswhrpid";
		try {

			connection = ADSConnectionPool.getConnection();
			ps1 = SqlQueryLoader.prepareStatement(connection,
					deleteprojresources);
			// parseInt runs for each statement; a non-numeric id fails at the first one, before
			// anything is deleted.
			ps1.setInt(1, Integer.parseInt(projectId));
			ps1.executeUpdate();

			ps2 = SqlQueryLoader.prepareStatement(connection,
					deleteprojdocs);
			ps2.setInt(1, Integer.parseInt(projectId));
			ps2.executeUpdate();

			ps = SqlQueryLoader.prepareStatement(connection, deleteproject);
			ps.setInt(1, Integer.parseInt(projectId));
			// Update counts are not read, so an unknown id still ends in true.
			ps.executeUpdate();

		} catch (SQLException e) {
			log.error("Exception Occured during Deleting  a Project" + " in method "
					+ "deleteProject" + " for projectId:  " + projectId, e);
			throw new DaoException(
					"Exception Occured during" + " in method deleteProject deleting a Project " + projectId);
		}

		finally {

			// All three statements are released; the connection is released together with the last
			// one.
			ADSConnectionPool.release(ps);
			ADSConnectionPool.release(ps1);
			ADSConnectionPool.release(null, ps2, connection);
		}

		return true;
	}

	/**
	 * This method is used for fetching all the projects.
	 */
	@SneakyThrows
	public static List getAllProjects() {
		// Builds one ProjectDetailsVo per row carrying only name and id, in the order the query
		// returns them.
		List projectList = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			// Here getQuery fetches the SQL text and that text goes to prepareStatement, whereas
			// most methods in this class hand prepareStatement the query name directly.
			String sql = SqlQueryLoader
					.getQuery("com.brivonix.dwr.dwrmanager.selectproject");
			ps = SqlQueryLoader.prepareStatement(con, sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				String projectName = rs.getString("PROJ_NAME");
				int projectId = rs.getInt("PROJ_ID");
				ProjectDetailsVo projlistvo = new ProjectDetailsVo();
				projlistvo.setProjName(projectName);
				// getInt reads a NULL id as 0, which becomes the string "0".
				projlistvo.setProjId(projectId + "");
				projectList.add(projlistvo);
			}

		} catch (SQLException e) {
			log.error("Exception Occured during Getting  ProjectDetails"
					+ " in method " + "getallProjects" , e);
			throw new DaoException(
					"Exception Occured during getall project" + " in method getallProjects");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return projectList;
	}
    /**
     * This method is used for fetching all the project names and ids, keyed case-insensitively by name.
     */
    @SneakyThrows
    public static Map<String,Integer> getAllProjectsMap() {
        // Lookups by name ignore case, e.g. get("sales") finds a project stored as "Sales"; two
        // names differing only in case collapse into one entry holding the later row's id.
        Map projectMap = new CaseInsensitiveMap();
        Connection con = null;
        PreparedStatement ps = null;
        ResultSet rs = null;
        String sql = "com.brivonix.dwr.dwrmanager.selectprojectnameandid";
        try {
            con = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(con, sql);
            rs = ps.executeQuery();
            while (rs.next()) {                
                // The id is boxed to Integer, matching the declared Map<String,Integer> return
                // type.
                projectMap.put(rs.getString("PROJ_NAME"), rs.getInt("PROJ_ID"));
            }

        } catch (SQLException e) {
            log.error("Exception Occured during Getting  ProjectDetails"
                    + " in method " + "getallProjectsMap" , e);
            throw new DaoException(
                    "Exception Occured during getall project" + " in method getallProjectsMap");
        } finally {
            ADSConnectionPool.release(rs, ps, con);
        }
        return projectMap;
    }

    /**
	 * This method is used for fetching all the projects. The given connection is only used, and left open,
	 * when isReusedCon is true.
	 */
	@SneakyThrows
	public static List getAllProjectsList(Connection connection, Boolean isReusedCon) {
		// Same row mapping as getAllProjects, but over a different named query and able to run on
		// a caller's connection.
		List projectList = new ArrayList();

		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "com.brivonix.dwr.dwrmanager.selectallproject";
		try {
			// A null connection or a false flag means a fresh pooled connection; the flag is
			// forced to FALSE so the finally block returns that connection. A null isReusedCon
			// throws NullPointerException when unboxed, before any connection is taken.
			if (!isReusedCon || Objects.isNull(connection)) {
				isReusedCon = Boolean.FALSE;
				connection = ADSConnectionPool.getConnection();
			}

			ps = SqlQueryLoader.prepareStatement(connection, sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				String projectName = rs.getString("PROJ_NAME");
				int projectId = rs.getInt("PROJ_ID");
				ProjectDetailsVo projlistvo = new ProjectDetailsVo();
				projlistvo.setProjName(projectName);
				projlistvo.setProjId(projectId + "");
				projectList.add(projlistvo);
			}

		} catch (SQLException e) {
			log.error("Exception Occured during Getting  ProjectDetails"
					+ " in method " + "getAllProjectsList" , e);
			throw new DaoException(
					"Exception Occured during getall project" + " in method getAllProjectsList");
		} finally {
			// Result set and statement are always released; the connection only when this method
			// borrowed it, so a caller's connection stays open for further use.
			ADSConnectionPool.release(rs, ps);
			if (!isReusedCon) {
				ADSConnectionPool.release(connection);
			}
		}
		return projectList;
	}

	/**
	 * This method is used for fetching a project with its documents and resources.
	 */
	public final ProjectVo getProjectById(String projectId) {
		// Passing null and FALSE makes loadProject borrow and release its own connection.
		return loadProject(projectId, null, Boolean.FALSE);
	}

	// Loads one project in three queries on one connection: the project row, then its documents
	// ordered by name, then its resources ordered by user, all into a single ProjectVo. With no
	// matching project row the details stay null, yet the document and resource queries still run
	// and their possibly empty lists are set. A caller-supplied connection is used only when
	// isReusedCon is true.
	@SneakyThrows
	private static ProjectVo loadProject(String projectId, Connection con,
			Boolean isReusedCon) {
		ProjectDetailsVo projectdetvo = null;
		ProjectUserVo projectResvo = null;
		ProjectDocumentVo projectdoc = null;
		ProjectVo projectVo = new ProjectVo();
		List prodoclist = new ArrayList();
		List projResourceList = new ArrayList();
		PreparedStatement ps = null;
		ResultSet rs = null;
		final String selectprojectwhrpid = "com.brivonix.resourcemanager.projectdao.selectprojwhrpid";
		final String selectprojresrcesordrbypuserd = "com.brivonix.resourcemanager.projectdao.selectprojresrcesordrbypuserd";
		final String selectprojdocsordrbydocname = "com.brivonix.resourcemanager.projectdao.selectprojdocsordrbydocname";
		try {
			// Parsed before any connection is borrowed; a non-numeric id throws
			// NumberFormatException, which the SQLException handler does not catch.
			int projectidInt = Integer.parseInt(projectId);
			CommonDao cm = new CommonDao();
			// a new connection is used unless a reusable one was passed in
			if (con == null || !isReusedCon) {
				con = ADSConnectionPool.getConnection();
				// The flag is reset so the finally block releases the connection borrowed here and
				// not a caller's. With a non-null connection and a null flag, the unboxing in the
				// test throws NullPointerException.
				isReusedCon = Boolean.FALSE;
			}
			ps = SqlQueryLoader.prepareStatement(con, selectprojectwhrpid);
			ps.setInt(1, projectidInt);
			rs = ps.executeQuery();
			// Should several rows come back, each overwrites projectdetvo and the last one is
			// kept.
			while (rs.next()) {
				String projectid = "";
				String name = "";
				String descr = "";
				String costCenter = "";
				String itSponser = "";
				String busSponser = "";
				String projMgr = "";
				Timestamp creationdate;
				String creationdateString = "";
				Timestamp createdDateTime;
				String createdDateString = "";
				String lastModifiedBy = "";
				String createdBy = "";
				projectid = rs.getInt("PROJ_ID") + "";
				name = rs.getString("PROJ_NAME");
				descr = rs.getString("PROJ_DESCR");
				costCenter = rs.getString("PROJ_COST_CENTER");
				itSponser = rs.getString("PROJ_IT_SPONSOR_FULL_NAME");
				busSponser = rs.getString("PROJ_BUS_SPONSOR_FULL_NAME");
				projMgr = rs.getString("PROJ_MGR_APP_OWNER_FULL_NAME");
				creationdate = rs.getTimestamp("CREATED_DATETIME");
				creationdateString = cm.formatTimestamp(creationdate);
				lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				// The variable named createdDateTime holds LAST_MODIFIED_DATE_TIME and is stored
				// as the last-modified datetime; both times are turned into strings by
				// CommonDao.formatTimestamp.
				createdDateTime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				createdDateString = cm.formatTimestamp(createdDateTime);
				createdBy = rs.getString("CREATED_BY");
				projectdetvo = new ProjectDetailsVo();
				projectdetvo.setProjId(projectid);
				projectdetvo.setProjName(name);
				projectdetvo.setProjDescr(descr);
				projectdetvo.setProjCostCenter(costCenter);
				projectdetvo.setProjItSponsorFullName(itSponser);
				projectdetvo.setProjBusSponsorFullName(busSponser);
				projectdetvo.setProjMgrAppOwnerFullName(projMgr);
				projectdetvo.setCreatedDatetime(creationdateString);
				projectdetvo.setLastModifiedBy(lastModifiedBy);
				projectdetvo.setLastModifieDatetime(createdDateString);
				projectdetvo.setCreatedBy(createdBy);
				// A null or empty ETL_TOOL reads as the same default name createProject writes for
				// an empty value; any other value is kept.
				String projectETL = ("".equalsIgnoreCase(rs.getString("ETL_TOOL")) || rs.getString("ETL_TOOL") == null ) ? "INFORMATICA_PSEUDOCODE":rs.getString("ETL_TOOL");
				projectdetvo.setProjectETL(projectETL);
				String showNullValue = rs.getString("ETL_SHOW_EMPTY_PSEUDOCODE");
				// Only "1" becomes "true"; null, "0" or any other text becomes "false".
				projectdetvo.setShowNullValue(showNullValue != null && showNullValue.equals("1") ? "true" : "false");
			}
			// Set after the loop, so it is null when no row matched the id.
			projectVo.setProjectDetailsVO(projectdetvo);
			// Closed before ps and rs are reused; otherwise the finally block would only release
			// the last query's objects.
			ADSConnectionPool.release(rs, ps);
			ps = SqlQueryLoader.prepareStatement(con, selectprojdocsordrbydocname);
			ps.setInt(1, projectidInt);
			rs = ps.executeQuery();
			while (rs.next()) {

				String projDocId = "";
				String documentName = "";
				String documentType = "";
				String projDocIntededUse = "";
				String attachDoc = "";
				String documentStatus = "";
				String docOwner = "";
				String docLink = "";
				projDocId = rs.getInt("PROJ_DOC_ID") + "";
				documentName = rs.getString("PROJ_DOC_NAME");
				documentType = rs.getString("PROJ_DOC_TYPE");
				projDocIntededUse = rs.getString("PROJ_DOC_INTEDED_USE_DESCR");
				attachDoc = rs.getString("PROJECT_DOC_OBJECT");
				documentStatus = rs.getString("DOCUMENT_STATUS");
				docOwner = rs.getString("PROJ_DOC_OWNER");
				String approvalFlag = rs.getString("APPROVAL_REQD_FLAG");
				projectdoc = new ProjectDocumentVo();
				projectdoc.setProjDocId(projDocId);
				projectdoc.setProjDocName(documentName);
				// The type is trimmed, so a padded "SPEC  " becomes "SPEC"; a null type throws
				// NullPointerException, which the SQLException handler does not catch.
				projectdoc.setProjDocType(documentType.trim());
				projectdoc.setProjDocIntededUseDescr(projDocIntededUse);
				projectdoc.setAttachDoc(attachDoc);
				projectdoc.setDocumentStatus(documentStatus);
				projectdoc.setProjDocOwner(docOwner);
				projectdoc.setApprovalFlag(approvalFlag);
				docLink = rs.getString("OBJECT_DOC_LINK");
				projectdoc.setDocumentLink(docLink);
				prodoclist.add(projectdoc);
			}
			projectVo.setProjectDocumentVO(prodoclist);
			ADSConnectionPool.release(rs, ps);
			ps = SqlQueryLoader
					.prepareStatement(con, selectprojresrcesordrbypuserd);
			ps.setInt(1, projectidInt);
			rs = ps.executeQuery();
			while (rs.next()) {
				String assignedRole = "";
				String responsibilites = "";
				String userId = "";
				String roleId = "";
				assignedRole = rs.getString("ASSIGNED_ROLE");
				responsibilites = rs.getString("ASSIGNED_RESPONSIBILITIES");
				userId = rs.getString("USER_ID");
				roleId = rs.getString("ROLE_ID");

				projectResvo = new ProjectUserVo();
				projectResvo.setUserId(userId);
				// String concatenation turns a null ROLE_ID into the text "null".
				projectResvo.setRoleId(roleId + "");
				projectResvo.setAssignedRole(assignedRole);
				projectResvo.setAssignedResponsibilties(responsibilites);
				projResourceList.add(projectResvo);
			}
			projectVo.setProjectResourceVO(projResourceList);
		} catch (SQLException e) {
			log.error("Exception Occured during Getting the ProjectDetails"	+ " in method " + "getProjectById" + " for projectid:  " + ApplicationUtil.replaceCLRFString(projectId) , e);
			throw new DaoException(
					"Exception Occured during Getting the ProjectDetails" + " in method getProjectById" + " for projectid" + projectId);
		} finally {
			// Statement and result set of the last query are released; the connection only when it
			// was borrowed here.
			ADSConnectionPool.release(rs, ps);
			if (!isReusedCon) {
				ADSConnectionPool.release(con);
			}
		}
		return projectVo;
	}

	/**
	 * This method is used for fetching the details of the ProjectDoc for the projectdocId.
	 * 
	 * @param pdId
	 *            the document id
	 * @return the document details, or null when none is found
	 */
	@SneakyThrows
	public static ProjectDocumentVo getProjectDocumentById(String pdId) {
		// Maps the first row of the document with this PROJ_DOC_ID onto a ProjectDocumentVo, with
		// all three timestamps formatted by CommonDao; null when there is no such row.
		ProjectDocumentVo projectdocumentVo = null;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Parsed before the try block, so a non-numeric id throws before any connection is
		// borrowed; the second parse inside yields the same value.
		int projectdocId = Integer.parseInt(pdId);
		String projectDocCreateDate = "";
		String projectDocLastModifieDate = "";
		final String selectprojdocswhrdocid = "com.brivonix.resourcemanager.projectdao.selectprojdocswhrdocid";
		CommonDao cm = new CommonDao();
		try {

			con = ADSConnectionPool.getConnection();
			projectdocId = Integer.parseInt(pdId);
			ps = SqlQueryLoader.prepareStatement(con, selectprojdocswhrdocid);
			ps.setInt(1, projectdocId);
			rs = ps.executeQuery();
			// Only the first row is read.
			if (rs.next()) {
				String documentName = "";
				String documentType = "";
				String projDocIntededUse = "";
				String projReference = "";
				String projDocReferenceNo = "";
				String projDocOwner = "";
				String projId = "";
				String projDocId = "";
				Timestamp createdDateTime;
				Timestamp lastModifieDateTime;
				String lastModifiedBy = "";
				String createdBy = "";
				String attachDoc = "";
				String documentStatus = "";
				String approvalFlag = "";
				String approvalDate = "";
				String approvedBy = "";
				documentName = rs.getString("PROJ_DOC_NAME");
				documentType = rs.getString("PROJ_DOC_TYPE");
				projDocIntededUse = rs.getString("PROJ_DOC_INTEDED_USE_DESCR");
				projReference = rs.getString("PROJECT_DOC_REFERENCE");
				projDocReferenceNo = rs.getString("PROJ_DOC_REF_NUMBER");
				projDocOwner = rs.getString("PROJ_DOC_OWNER");
				projDocId = rs.getInt("PROJ_DOC_ID") + "";
				projId = rs.getInt("PROJ_ID") + "";
				createdDateTime = rs.getTimestamp("CREATED_DATE_TIME");
				projectDocCreateDate = cm.formatTimestamp(createdDateTime);
				lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				lastModifieDateTime = rs
						.getTimestamp("LAST_MODIFIED_DATE_TIME");
				projectDocLastModifieDate = cm
						.formatTimestamp(lastModifieDateTime);
				createdBy = rs.getString("CREATED_BY");
				attachDoc = rs.getString("PROJECT_DOC_OBJECT");
				approvalFlag = rs.getString("APPROVAL_REQD_FLAG");
				approvedBy = rs.getString("APPROVED_BY");
				Timestamp approvalDatetime = rs
						.getTimestamp("APROVAL_DATETIME");
				// The approval time is formatted the same way as the audit times; what a null
				// timestamp turns into is up to formatTimestamp.
				approvalDate = cm.formatTimestamp(approvalDatetime);
				documentStatus = rs.getString("DOCUMENT_STATUS");

				projectdocumentVo = new ProjectDocumentVo();

				projectdocumentVo.setProjDocId(projDocId);
				projectdocumentVo.setProjDocName(documentName);
				projectdocumentVo.setProjDocType(documentType);
				projectdocumentVo.setApprovedBy(approvedBy);
				projectdocumentVo.setAprovalDate(approvalDate);
				projectdocumentVo.setCreatedBy(createdBy);
				projectdocumentVo.setCreatedDate(projectDocCreateDate);
				projectdocumentVo.setDocumentStatus(documentStatus);
				projectdocumentVo.setLastModifiedBy(lastModifiedBy);
				projectdocumentVo
						.setLastModifiedDatetime(projectDocLastModifieDate);
				projectdocumentVo.setProjDocOwner(projDocOwner);
				projectdocumentVo.setProjDocRefNumber(projDocReferenceNo);
				projectdocumentVo.setProjDocIntededUseDescr(projDocIntededUse);
				projectdocumentVo.setProjId(projId);
				projectdocumentVo.setApprovalFlag(approvalFlag);
				projectdocumentVo.setProjectDocReference(projReference);
				projectdocumentVo.setAttachDoc(attachDoc);
				projectdocumentVo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
			}

		} catch (SQLException e) {
			log.error("Exception Occured in method" + " getProjectDocById"+ " during Getting the ProjectDoc for Id:  " + projectdocId, e);
			throw new DaoException(
					"Exception Occured in method" + " getProjectDocById"+ " during get project" + projectdocId);
		}

		finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return projectdocumentVo;
	}

	/**
	 * Fetches all the ICC Roles, ICC Users and ICC Projects for populating the Trees.
	 * 
	 * @return map of the role, user and project lists
	 */
	@SneakyThrows
	public static HashMap getAllTreeValues() {
		// Runs three queries on one connection and returns a HashMap whose three fixed keys map to
		// a list of RolesVo, a list of UserVo and a list of ProjectDetailsVo respectively.
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection connection = null;
		final String selectsecurityroles = "com.brivonix.resourcemanager.projectdao.selectsecurityroles";
		final String selectuserwhruserid = "com.brivonix.resourcemanager.projectdao.selectuserwhruserid";
		final String selectprojectordrbyname = "com.brivonix.resourcemanager.projectdao.selectprojectordrbyname";
		HashMap iccmap = new HashMap();
		List projlist = new ArrayList();
		List arrUser = new ArrayList();
		List arrRole = new ArrayList();
		try {
			String roleId = "";
			String roleName = "";
			String roleDesc = "";
			String userId = "";
			String userFullName = "";
			int projectId;
			String projectName = "";
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection,selectsecurityroles);
			rs = ps.executeQuery();
			while (rs.next()) {
				roleId = rs.getString("ROLE_ID");
				roleName = rs.getString("ROLE_NAME");
				roleDesc = rs.getString("ROLE_DESCR");
				RolesVo rolevo = new RolesVo();
				// A null ROLE_ID becomes the text "null" through the concatenation.
				rolevo.setRoleId(roleId + "");
				rolevo.setRoleName(roleName);
				rolevo.setRoleDescr(roleDesc);
				arrRole.add(rolevo);
			}
			// Each list is put into the map as soon as its query is done, so even an empty role
			// list is present under its key.
			iccmap.put("ICC Roles", arrRole);
			// Released before ps and rs are reused for the user query.
			ADSConnectionPool.release(rs, ps);
			ps = SqlQueryLoader.prepareStatement(connection,selectuserwhruserid);
			rs = ps.executeQuery();
			while (rs.next()) {
				userId = rs.getString("USER_ID");
				userFullName = rs.getString("USER_FULL_NAME");
				UserVo userVo = new UserVo();
				userVo.setUserId(userId);
				userVo.setUserFullName(userFullName);
				arrUser.add(userVo);
			}
			iccmap.put("ICC Users", arrUser);
			// Released before the project query reuses ps and rs.
			ADSConnectionPool.release(rs, ps);
			ps = SqlQueryLoader.prepareStatement(connection,selectprojectordrbyname);
			rs = ps.executeQuery();
			while (rs.next()) {
				projectId = rs.getInt("PROJ_ID");
				projectName = rs.getString("PROJ_NAME");
				ProjectDetailsVo projectvo = new ProjectDetailsVo();
				projectvo.setProjId(projectId + "");
				projectvo.setProjName(projectName);
				projlist.add(projectvo);
			}
			iccmap.put("ICC Projects", projlist);
		}

		catch (SQLException e) {
			log.error(	"Exception Occured during method "+  " AllTreeValues()", e);
			throw new DaoException(
					"Exception Occured during method " + " AllTreeValues()");
		}

		finally {
			ADSConnectionPool.release(rs, ps, connection);
		}

		return iccmap;

	}

    /**
	 * Gets the project id for the Project name.
	 * 
	 * @param projname
	 *            the project name
	 * @return the project id, or null when none is found
	 */
	@SneakyThrows
	public static String getProjectIdByName(String projname) {
		// Returns the first column of the last matching row as a string, or null when no project
		// has this name.
		String projId = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection connection = null;
		final String selectprojectwhrprojname = "com.brivonix.resourcemanager.projectdao.selectprojectwhrname";
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection,selectprojectwhrprojname);
			ps.setString(1, projname);
			rs = ps.executeQuery();
			// A loop rather than a single next(), so with several matches the last one wins.
			while (rs.next()) {
				projId = rs.getString(1);
			}
		} catch (SQLException e) {
			log.error("Exception Occured during Getting the ProjectDetails"	+ " in method " + "getprojectId" + " for projectname : " + ApplicationUtil.replaceCLRFString(projname) , e);
			throw new DaoException(
					"Exception Occured during Getting the  ProjectDetails" + " in method getprojectId" + " for projectname" + projname);
		}

		finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return projId;
	}

    // Binds the whole projIds text as one parameter; how the named query treats the list inside it
    // is not decided here. Returns each name followed by a comma, e.g. "Sales,Finance,", or ""
    // when no row matches or any exception occurs, since failures are logged and not rethrown.
    public static String getProjectNamesByIds(String projIds) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection connection = null;
        StringBuilder projNames = new StringBuilder();
        String sql = "com.brivonix.resourcemanager.dao.getprojectNameforProjectIds";
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, sql);
            ps.setString(1, projIds);
            rs = ps.executeQuery();
            while (rs.next()) {
                String tempProjName = rs.getString("PROJ_NAME");
                // Every name gets a trailing comma, including the last one, so a single match "A"
                // comes back as "A,".
                projNames.append(tempProjName).append(',');
            }
        } catch (Exception e) {
            log.error("Exception Occured during Getting the ProjectDetails"	+ " in method getprojectNameforProjectIds  :" + ApplicationUtil.replaceCLRFString(projIds) , e);
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return projNames.toString();
    }

    // Mirrors getProjectNamesByIds: the names text is bound as one parameter and ids come back
    // comma-terminated, e.g. "4,9,", or "" on no match or any exception.
    public static String getProjectIdsByNames(String projNames) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        Connection connection = null;
        StringBuilder projIds = new StringBuilder();
        String sql = "com.brivonix.resourcemanager.dao.getprojectIdforProjectNames";
        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, sql);
            ps.setString(1, projNames);
            rs = ps.executeQuery();
            while (rs.next()) {
                String tempProjId = rs.getString("PROJ_ID");
                projIds.append(tempProjId).append(',');
            }
        } catch (Exception e) {
            log.error("Exception Occured during Getting the ProjectDetails"	+ " in method getprojectNameforProjectIds  :" + ApplicationUtil.replaceCLRFString(projNames) , e);
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return projIds.toString();
    }
    /**
	 * This method is used for fetching a project as a ProjectForm.
	 * 
	 * @return the project form, or null when none is found
	 */
	@SneakyThrows
	public static ProjectForm getProjectForm(String projectId) {
		// Maps the project row onto a ProjectForm; null when no row matches. The ETL tool and
		// show-null flag are copied as stored, without the defaults loadProject applies.
		ProjectForm projectForm = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection connection = null;
        final String selectprojectwhrpid = "com.brivonix.resourcemanager.projectdao.selectprojwhrpid";

		CommonDao cm = new CommonDao();
		int projectidInt = 0;
		try {
			// Parsed inside the try, yet a NumberFormatException is still not caught by the
			// SQLException handler and leaves as it is.
			projectidInt = Integer.parseInt(projectId);
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, selectprojectwhrpid);
			ps.setInt(1, projectidInt);
			rs = ps.executeQuery();

			while (rs.next()) {
				rs.getInt("PROJ_ID");
				String name = rs.getString("PROJ_NAME");
				String descr = rs.getString("PROJ_DESCR");
				String costCenter = rs.getString("PROJ_COST_CENTER");
				String itSponser = rs.getString("PROJ_IT_SPONSOR_FULL_NAME");
				String busSponser = rs
						.getString("PROJ_BUS_SPONSOR_FULL_NAME");
				String projMgr = rs.getString("PROJ_MGR_APP_OWNER_FULL_NAME");
				Timestamp createdDatetime = rs.getTimestamp("CREATED_DATETIME");
				String cdt = cm.formatTimestamp(createdDatetime);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				Timestamp lastModifieDatetime = rs
						.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String lmdt = cm.formatTimestamp(lastModifieDatetime);
				String createdBy = rs.getString("CREATED_BY");
                String projectETL = rs.getString("ETL_TOOL");
                String showNullValue = rs.getString("ETL_SHOW_EMPTY_PSEUDOCODE");
				projectForm = new ProjectForm();
				// The form's id is the caller's string exactly as passed, e.g. "007" stays "007"
				// though 7 was queried.
				projectForm.setProjectId(projectId);
				projectForm.setProjectName(name);
				projectForm.setProjectDescription(descr);
				projectForm.setProjectCostCenter(costCenter);
				projectForm.setProjectITSponserName(itSponser);
				projectForm.setProjectBusinessSponcerName(busSponser);
				projectForm.setProjectManagerName(projMgr);
				projectForm.setCreatedDateTime(cdt);
				projectForm.setLastModifiedBy(lastModifiedBy);
				projectForm.setLastModifiedDateTime(lmdt);
				projectForm.setCreatedBy(createdBy);
				projectForm.setProjectETL(projectETL);
				projectForm.setShowNullValue(showNullValue);
			}
		} catch (SQLException e) {
			log.error("Exception Occured during Getting the ProjectDetails", e);
			throw new DaoException("Exception Occured during get project"+ projectId);
		}

		finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return projectForm;
	}

	/**
	 * Fetches a project document as a ProjectDocumentForm.
	 * 
	 * @param projectDocId
	 *            the document id
	 * @return the document form, or null when none is found
	 */
	@SneakyThrows
	public static ProjectDocumentForm getProjectDocumentForm(String projectDocId) {
		// Maps the document row onto a ProjectDocumentForm, formatting the creation, modification
		// and approval times; null when no row matches.
		ProjectDocumentForm projectDocForm = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection con = null;
		// Parsed before the try block, so a non-numeric id throws before any connection is
		// borrowed.
		int projectdocId = Integer.parseInt(projectDocId);
		String projectDocCreateDate = "";
		String projectDocLastModifieDate = "";
		final String selectprojdocswhrdocid = "com.brivonix.resourcemanager.projectdao.selectprojdocswhrdocid";
		CommonDao common = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();


			projectdocId = Integer.parseInt(projectDocId);
			ps = SqlQueryLoader.prepareStatement(con, selectprojdocswhrdocid);
			ps.setInt(1, projectdocId);
			rs = ps.executeQuery();
			while (rs.next()) {
				String projectDocName = rs.getString("PROJ_DOC_NAME");
				String projectDocType = rs.getString("PROJ_DOC_TYPE");
				String projectDocIntededUsedesc = rs
						.getString("PROJ_DOC_INTEDED_USE_DESCR");
				String projectDocReference = rs
						.getString("PROJECT_DOC_REFERENCE");
				String projectDocReferenceNumber = rs
						.getString("PROJ_DOC_REF_NUMBER");
				String projectDocOwner = rs.getString("PROJ_DOC_OWNER");
				int projectDocId2 = rs.getInt("PROJ_DOC_ID");
				int projectId = rs.getInt("PROJ_ID");

				Timestamp projectDocCreateTimestamp = rs.getTimestamp(
						"CREATED_DATE_TIME");
				projectDocCreateDate = common.formatTimestamp(projectDocCreateTimestamp);
				String projectDocLastModifiedBy = rs
						.getString("LAST_MODIFIED_BY");
				Timestamp projectDocLastModifiedTimestamp = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				projectDocLastModifieDate = common.formatTimestamp(projectDocLastModifiedTimestamp);

				String projectDocCreatedBy = rs.getString("CREATED_BY");

				String projectDocObject = rs
						.getString("PROJECT_DOC_OBJECT");
				String projectDocApprovalRequiredFlag = rs
						.getString("APPROVAL_REQD_FLAG");
				String projectDocApprovedBy = rs.getString("APPROVED_BY");
				Timestamp projectDocApprovedTimestamp = rs
						.getTimestamp("APROVAL_DATETIME");
				String projectDocApprovedDateTime = common
						.formatTimestamp(projectDocApprovedTimestamp);
				String projectDocStatus = rs.getString("DOCUMENT_STATUS");
				// A required-approval flag of "Y", in any case, becomes "on" for the form; "N" or
				// any other value passes through unchanged.
				if ("Y".equalsIgnoreCase(projectDocApprovalRequiredFlag)) {
					projectDocApprovalRequiredFlag = "on";
				}
				projectDocForm = new ProjectDocumentForm();

				// Here the id is taken from the row, unlike getProjectForm, which keeps the
				// caller's string.
				projectDocForm.setProjectDocId(projectDocId2 + "");
				projectDocForm.setProjectDocName(projectDocName);
				projectDocForm.setProjectDocType(projectDocType);
				projectDocForm.setApprovedBy(projectDocApprovedBy);
				projectDocForm
						.setApprovedDateTime(projectDocApprovedDateTime);
				projectDocForm.setCreatedBy(projectDocCreatedBy);
				projectDocForm
						.setCreatedDateTime(projectDocCreateDate);
				projectDocForm.setProjectDocStatus(projectDocStatus);
				projectDocForm.setLastModifiedBy(projectDocLastModifiedBy);
				projectDocForm
						.setLastModifiedDateTime(projectDocLastModifieDate);
				projectDocForm.setProjectDocOwner(projectDocOwner);
				projectDocForm
						.setProjectDocReferenceNo(projectDocReferenceNumber);
				projectDocForm
						.setProjectDocIntendedUseDesc(projectDocIntededUsedesc);
				projectDocForm.setProjectId(projectId + "");
				projectDocForm
						.setProjectDocApprovalFlag(projectDocApprovalRequiredFlag);
				projectDocForm.setProjectDocReference(projectDocReference);
				projectDocForm.setProjectDocObject(projectDocObject);
			}
		} catch (SQLException e) {
			log.error("Exception Occured during Getting the ProjectDetails", e);
			throw new DaoException("Exception Occured during get project" + projectdocId);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return projectDocForm;
	}

	/**
	 * Fetches the assignment of a user to a project.
	 * 
	 * @return the project user form
	 */
	@SneakyThrows
	public static ProjectUserForm getProjectUserForm(String projectId, String userId) {
		// Returns the assignment row for the project and user as a ProjectUserForm; unlike the
		// other lookups, finding no row throws DaoException instead of returning null.
		ProjectUserForm projecUserForm = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		Connection connection = null;
        final String sltallprojresources = "com.brivonix.resourcemanager.dao.projectresourcesdao.sltallprojresources";
		CommonDao common = new CommonDao();
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, sltallprojresources);
			int projectId1 = Integer.parseInt(projectId);
			// Project id and user id fill the two parameters of the named query in that order; a
			// non-numeric project id throws NumberFormatException uncaught.
			ps.setInt(1, projectId1);
			ps.setString(2, userId);
			rs = ps.executeQuery();
			while (rs.next()) {
				String assignedRole = rs.getString("ASSIGNED_ROLE");
				String assignedResponsibilities = rs
						.getString("ASSIGNED_RESPONSIBILITIES");
				int projectId2 = rs.getInt("PROJ_ID");
				String userId1 = rs.getString("USER_ID");
				String roleId = rs.getString("ROLE_ID");
				String createdBy = rs.getString("CREATED_BY");
				Timestamp createdDateTime = rs.getTimestamp("CREATED_DATETIME");
				Timestamp modifiedDateTime = rs.getTimestamp("LAST_MODIFIED_DATE_TIME");
				String createdDatetime = common.formatTimestamp(createdDateTime);
				String lastModifiedDatetime = common.formatTimestamp(modifiedDateTime);
				String lastModifiedBy = rs.getString("LAST_MODIFIED_BY");

				projecUserForm = new ProjectUserForm();
				projecUserForm.setProjectId(projectId2 + "");
				projecUserForm.setUserId(userId1);
				// The ROLE_ID column is what the form receives as its role name.
				projecUserForm.setRoleName(roleId);
				projecUserForm.setAssignedUserRoles(assignedRole);
				projecUserForm
						.setAssignedResponsibilities(assignedResponsibilities);
				projecUserForm.setCreatedBy(createdBy);
				projecUserForm.setCreatedDateTime(createdDatetime);
				projecUserForm.setLastModifiedBy(lastModifiedBy);
				projecUserForm
						.setLastModifiedDateTime(lastModifiedDatetime);

			}

			// The DaoException thrown here is not an SQLException, so it passes the catch block
			// untouched and leaves through @SneakyThrows.
			if (projecUserForm == null) {
				throw new DaoException(
						"unable to retrieve project user for project "+ projectId);
			}
		} catch (SQLException e) {
			log.error("Exception Occured during Adding a Project" , e);
			throw new DaoException(
					"unable to retrieve project user for project "+ projectId);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return projecUserForm;
	}

	/**
	 * This method is used to get the count of documents, maps and subject names assigned to a project.
	 * 
	 * @param projectId
	 * @return the counts in docCount$mapCount$subCount format
	 */
	@SneakyThrows
	public static String getProjectDocMapCounts(String projectId) {

		// Counts the project's documents, active mappings and subject names on one connection and
		// joins them with "$", e.g. 3 documents, 5 mappings and 2 subjects give "3$5$2"; a count
		// whose query returns no row stays 0. The id is parsed before the try block, so a
		// non-numeric id throws NumberFormatException out of the method.
		int projId = Integer.parseInt(projectId);
		PreparedStatement ps = null;
		Connection connection = null;
		ResultSet rs = null;
		int docCount = 0;
		int mapCount = 0;
		int projSubCount = 0;
		// SQL to get the Document counts
		String getDocCount = "com.brivonix.dwr.dwrmanager.selectprojdocprojid";

		// SQL to get the Mapping counts
		final String selectcountmappingdetails = "com.brivonix.dwr.dwrmanager.selectcountmappaingdetails";

		// SQL to get the Project SubjectName count
		final String selcountsubidfrmsubdetailwhereproid = "com.brivonix.resourcemanager.dao.projectdao.selcountsubidfrmsubdetailwhereproid";

		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, getDocCount);
			ps.setInt(1, projId);
			rs = ps.executeQuery();
			// A loop over the document count rows keeps the last row's value.
			while (rs.next()) {
				docCount = rs.getInt("COUNT_PROJ_DOC_ID");
			}
			// Released before ps and rs are reused for the mapping count.
			ADSConnectionPool.release(rs, ps);
			ps = SqlQueryLoader.prepareStatement(connection, selectcountmappingdetails);
			// The mapping count binds "Active" as the first parameter, ahead of the project id.
			ps.setString(1, "Active");
			ps.setInt(2, projId);
			rs = ps.executeQuery();
			if (rs.next()) {
				mapCount = rs.getInt("COUNT_PROJECT_ID");
			}
			ADSConnectionPool.release(rs, ps);
			ps = SqlQueryLoader.prepareStatement(connection, selcountsubidfrmsubdetailwhereproid);
			ps.setInt(1, projId);
			rs = ps.executeQuery();
			if (rs.next()) {
				projSubCount = rs.getInt("COUNT_SUBJECT_ID");
			}
		} catch (Exception e) {
			log.error("Exception Occured in getprojDocMapList method," + "for projectId:"	+ ApplicationUtil.replaceCLRFString(projectId), e);
			throw new DaoException("Exception Occured in getprojDocMapList method,"
					+ "for projectId: " + projectId);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return (docCount + "$" + mapCount + "$" + projSubCount);
	}

	// Sets transformation scopes to the comma-separated list of every project name. The names are
	// gathered first by getAllProjectNamesAsString on its own connection, then bound as the single
	// parameter of the update.
	@SneakyThrows
	public final void refreshTransformationScope() {
			Connection connection = null;
			PreparedStatement ps = null;
			// Runs before the try block, so a DaoException from the name lookup leaves without
			// this method's log entry; with no projects the string is null and null is bound.
			String str = getAllProjectNamesAsString();
			final String updatetranssetscope = "com.brivonix.mappingmanager.dao.transformationdao.updatetranssetscope";
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, updatetranssetscope);
			ps.setString(1,str);
			ps.executeUpdate();

		} catch (Exception e) {
			log.error("Exception Occured in getprojDocMapList method," + "for projectId:"
					+ ApplicationUtil.replaceCLRFString(str), e);
			throw new DaoException("Exception Occured in getprojDocMapList method,"
					+ "for projectId: " + str);
		} finally {
			ADSConnectionPool.release(null, ps, connection);
		}
	}

	@SneakyThrows
	public static String getAllProjectNamesAsString() {
		// Joins every PROJ_NAME of the query with commas and no trailing comma, e.g.
		// "Sales,Finance"; null, not "", when there is no project.
		String allProjects = null;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "com.brivonix.dwr.dwrmanager.selectallproject";
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				String projectName = rs.getString("PROJ_NAME");
				// The first name starts the string, each later one is appended after a comma.
				if (allProjects == null) {
					allProjects = projectName;
				} else {
					allProjects = allProjects + "," + projectName;
				}
			}

		} catch (SQLException e) {
			log.error("Exception Occured during getAllProjectsAsString method",
					e);
			throw new DaoException(
					"Exception Occured during getAllProjectsAsString method");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return allProjects;
	}

	@SneakyThrows
	public static String getProjectNamesExcept(String exceptproject) {
		// Same joining as getAllProjectNamesAsString, over a query that takes exceptproject as its
		// one parameter; null when no row comes back.
		String allProjects = null;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "com.brivonix.dwr.dwrmanager.selectallprojectexceptthatproject";
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, sql);
			ps.setString(1, exceptproject);
			
			rs = ps.executeQuery();
			while (rs.next()) {
				String projectName = rs.getString("PROJ_NAME");
				if (allProjects == null) {
					allProjects = projectName;
				} else {
					allProjects = allProjects + "," + projectName;
				}
			}

		} catch (SQLException e) {
			log.error("Exception Occured during getAllProjectsAsString method",
					e);
			throw new DaoException(
					"Exception Occured during getAllProjectsAsString method");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return allProjects;
	}
	@SneakyThrows
	public static ArrayList getAllProjectNames() {
		// Same query as getAllProjectNamesAsString, but the names are returned as a list in query
		// order.
		ArrayList arrAllProject = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "com.brivonix.dwr.dwrmanager.selectallproject";
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, sql);
			rs = ps.executeQuery();
			while (rs.next()) {
				String projectName = rs.getString("PROJ_NAME");

				arrAllProject.add(projectName);
			}

		} catch (SQLException e) {
			log.error("Exception Occured during getAllProjectNames method", e);
			throw new DaoException(
					"Exception Occured during getAllProjectNames method");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return arrAllProject;
	}

	/**
	 * Fetches the names of the documents of a project.
	 * 
	 * @param projId
	 * @return the document names
	 */
	@SneakyThrows
	public static ArrayList getProjectDocumentNames(String projId) {
		// The returned ArrayList is a fresh, modifiable list; addDocuments appends to it while
		// checking a batch for repeated names.
		ArrayList arrPorjDocNames = new ArrayList();
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "com.brivonix.dwr.dwrmanager.getprojectdocumentnames";
		try {
			con = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(con, sql);
			// A non-numeric project id throws NumberFormatException, which is not caught here.
			ps.setInt(1, Integer.parseInt(projId));
			rs = ps.executeQuery();
			while (rs.next()) {
				String projectDocumentName = rs.getString("PROJ_DOC_NAME");

				arrPorjDocNames.add(projectDocumentName);
			}

		} catch (SQLException e) {
			log.error(
					"Exception Occured during getProjectDcoumentNames method", e);
			throw new DaoException(
					"Exception Occured during getProjectDcoumentNames method");
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return arrPorjDocNames;
	}

	@SneakyThrows
	public static ProjectDocumentVo getProjectDocumentDetails(String projId, String projDocName) {
		// Looks up one document by project id and by the value of projDocName, both parsed to int
		// and bound in that order; null when no row matches.
		ProjectDocumentVo projectdocumentVo = null;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "com.brivonix.dwr.dwrmanager.getprojectdocumentdetails";
		CommonDao cm = new CommonDao();
		try {
			con = ADSConnectionPool.getConnection();

			ps = SqlQueryLoader.prepareStatement(con, sql);
			ps.setInt(1, Integer.parseInt(projId));
			// projDocName must hold a number: it is parsed with parseInt, and a non-numeric value
			// throws NumberFormatException uncaught.
			ps.setInt(2, Integer.parseInt(projDocName));
			String projectDocCreateDate = "";
			String projectDocLastModifieDate = "";
			rs = ps.executeQuery();
			if (rs.next()) {
				String documentName = "";
				String documentType = "";
				String projDocIntededUse = "";
				String projReference = "";
				String projDocReferenceNo = "";
				String projDocOwner = "";
				Timestamp createdDateTime;
				Timestamp lastModifieDateTime;
				String lastModifiedBy = "";
				String createdBy = "";
				String attachDoc = "";
				String documentStatus = "";
				String approvalFlag = "";
				String approvalDate = "";
				String approvedBy = "";
				documentName = rs.getString("PROJ_DOC_NAME");
				documentType = rs.getString("PROJ_DOC_TYPE");
				projDocIntededUse = rs.getString("PROJ_DOC_INTEDED_USE_DESCR");
				projReference = rs.getString("PROJECT_DOC_REFERENCE");
				projDocReferenceNo = rs.getString("PROJ_DOC_REF_NUMBER");
				projDocOwner = rs.getString("PROJ_DOC_OWNER");
				createdDateTime = rs.getTimestamp("CREATED_DATE_TIME");
				projectDocCreateDate = cm.formatTimestamp(createdDateTime);
				lastModifiedBy = rs.getString("LAST_MODIFIED_BY");
				lastModifieDateTime = rs
						.getTimestamp("LAST_MODIFIED_DATE_TIME");
				projectDocLastModifieDate = cm
						.formatTimestamp(lastModifieDateTime);
				createdBy = rs.getString("CREATED_BY");
				attachDoc = rs.getString("PROJECT_DOC_OBJECT");
				approvalFlag = rs.getString("APPROVAL_REQD_FLAG");
				approvedBy = rs.getString("APPROVED_BY");
				Timestamp approvalDatetime = rs
						.getTimestamp("APROVAL_DATETIME");
				approvalDate = cm.formatTimestamp(approvalDatetime);
				documentStatus = rs.getString("DOCUMENT_STATUS");

				projectdocumentVo = new ProjectDocumentVo();
				// The document id of the result is the projDocName argument as given, and the
				// project id is projId as given, not values read from the row.
				projectdocumentVo.setProjDocId(projDocName);
				projectdocumentVo.setProjDocName(documentName);
				projectdocumentVo.setProjDocType(documentType);
				projectdocumentVo.setApprovedBy(approvedBy);
				projectdocumentVo.setAprovalDate(approvalDate);
				projectdocumentVo.setCreatedBy(createdBy);
				projectdocumentVo.setCreatedDate(projectDocCreateDate);
				projectdocumentVo.setDocumentStatus(documentStatus);
				projectdocumentVo.setLastModifiedBy(lastModifiedBy);
				projectdocumentVo
						.setLastModifiedDatetime(projectDocLastModifieDate);
				projectdocumentVo.setProjDocOwner(projDocOwner);
				projectdocumentVo.setProjDocRefNumber(projDocReferenceNo);
				projectdocumentVo.setProjDocIntededUseDescr(projDocIntededUse);
				projectdocumentVo.setProjId(projId);
				projectdocumentVo.setApprovalFlag(approvalFlag);
				projectdocumentVo.setProjectDocReference(projReference);
				projectdocumentVo.setAttachDoc(attachDoc);
				projectdocumentVo.setDocumentLink(rs.getString("OBJECT_DOC_LINK"));
			}
		} catch (SQLException e) {
			log.error(
					"Exception Occured in method"
							+ " getProjectDocumentDetails"
							+ " during Getting the ProjectDoc for Id:  " + ApplicationUtil.replaceCLRFString(projDocName), e);
			throw new DaoException(
					"Exception Occured in method"
							+ " getProjectDocumentDetails"
							+ " during get project" + projDocName);
		} finally {
			ADSConnectionPool.release(rs, ps, con);
		}
		return projectdocumentVo;
	}
	
    /**
     * Used to get the Maps,SubjectNames,Documents,Discussion thread count under a project.
     * return a string in docCount:mapCount:subCount:publishedMapCount:promotedMapCount:chatCount format
     * @param projId
     * @return
     */
    @SneakyThrows
    public static String getProjectDataCounts(int projId) {

        // Runs six count queries on one connection and joins the counts with ":" in the order
        // documents, active mappings, subjects, published maps, promoted tasks, chat threads, e.g.
        // "3:5:2:1:0:4". The queries run in a different order from the output; a query with no row
        // leaves its count at 0. Any exception is logged and rethrown as DaoException.
        PreparedStatement ps = null;
        Connection connection = null;
        ResultSet rs = null;
        int docCount = 0;
        int mapCount = 0;
        int projSubCount = 0;
        int publishMapCount = 0;
        int promTasksCount = 0;
        int chatCount = 0;
        // SQL to get the Document counts
        String getDocCount = "com.brivonix.dwr.dwrmanager.selectprojdocprojid";

        // SQL to get the Mapping counts
        final String selectcountmappingdetails = "com.brivonix.dwr.dwrmanager.selectcountmappaingdetails";

        // SQL to get the Project SubjectName count
        final String selcountsubidfrmsubdetailwhereproid = "com.brivonix.resourcemanager.dao.projectdao.selcountsubidfrmsubdetailwhereproid";
        // SQL to get the Published Maps Count for Project
        final String getPublishedMapsCount = "com.brivonix.mappingmanager.dao.mappingdao.getpublishedmapscountinproject";
          // SQL to get the Promoted Tasks Count for Project
        final String getPromotedTasksCount = "com.brivonix.mappingmanager.dao.mappingdao.getpromotedmapscountinproject";
        
        final String executeSelectChatThreadCountSQL = "com.ads.chat.dao.ammchatdao.getCountofChatThreadObject";

        try {
            connection = ADSConnectionPool.getConnection();
            ps = SqlQueryLoader.prepareStatement(connection, getPublishedMapsCount);
            ps.setInt(1, projId);
            rs = ps.executeQuery();
            if (rs.next()) {
                publishMapCount = rs.getInt("PUBLISHED_MAPS_COUNT");
            }
            // Each release before the next prepare keeps only one statement and result set open at
            // a time.
            ADSConnectionPool.release(rs, ps);
            ps = SqlQueryLoader.prepareStatement(connection, getPromotedTasksCount);
            ps.setInt(1, projId);
            rs = ps.executeQuery();
            if (rs.next()) {
                promTasksCount = rs.getInt("PROMOTE_RM_MAP_ID_COUNT");
            }
            ADSConnectionPool.release(rs, ps);
            ps = SqlQueryLoader.prepareStatement(connection,getDocCount);
            ps.setInt(1, projId);
            rs = ps.executeQuery();
            // A loop over the document count rows keeps the last row's value.
            while (rs.next()) {
                docCount = rs.getInt("COUNT_PROJ_DOC_ID");
            }
            ADSConnectionPool.release(rs, ps);
            ps = SqlQueryLoader.prepareStatement(connection,selectcountmappingdetails);
            ps.setString(1, "Active");
            ps.setInt(2, projId);
            rs = ps.executeQuery();
            if (rs.next()) {
                mapCount = rs.getInt("COUNT_PROJECT_ID");
            }
            ADSConnectionPool.release(rs, ps);
            ps = SqlQueryLoader.prepareStatement(connection,selcountsubidfrmsubdetailwhereproid);
            ps.setInt(1,projId);
            rs = ps.executeQuery();
            if (rs.next()) {
                projSubCount = rs.getInt("COUNT_SUBJECT_ID");
            }
            ADSConnectionPool.release(rs,ps);					
			ps = SqlQueryLoader.prepareStatement(connection,executeSelectChatThreadCountSQL);
			ps.setInt(1,projId);
			// The chat thread query binds the project id, the project object type id parsed from
			// AMMObjectTypes.MM_PROJECT_ID, then the project id again.
			ps.setInt(2,Integer.parseInt(AMMObjectTypes.MM_PROJECT_ID));
			ps.setInt(3,projId);
			rs = ps.executeQuery();
            if (rs.next()) {
				chatCount = rs.getInt("TOTAL");
			}
        } catch (Exception e) {
            log.error("Exception Occured in getProjectDataCounts method," + "for projectId:" + projId, e);
            throw new DaoException("Exception Occured in getProjectDataCounts method,"+ "for projectId: " + projId);
        } finally {
            ADSConnectionPool.release(rs, ps, connection);
        }
        return (docCount + ":" + mapCount + ":" + projSubCount + ":" + publishMapCount + ":" + promTasksCount+":"+chatCount);
    }
	/**
	 * Fetches the projects assigned to a user.
	 *
	 * @param userId
	 * @return List
	 */
	@SneakyThrows
	public static List<ObjectAssignmentVO> getProjectAssignmentsByUser(String userId) {
		// Lists the projects assigned to the user, one ObjectAssignmentVO per row, each carrying
		// the project object type id and the type name "MM_PROJECT" alongside OBJECT_ID,
		// OBJECT_NAME and ASSIGNMENT_ID.
		PreparedStatement ps = null;
		Connection connection = null;
		ResultSet rs = null;
		String sql = "com.brivonix.resourcemanager.dao.projectdao.getprojectassignmentsbyuser";
		List list = new ArrayList();
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, sql);
			ps.setString(1, userId);
			rs = ps.executeQuery();
			while (rs.next()) {
				// The object type id is parsed again for every row; the last constructor argument
				// is null.
				list.add(new ObjectAssignmentVO(rs.getInt("OBJECT_ID"), ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID), "MM_PROJECT", rs.getString("OBJECT_NAME"), rs.getString("ASSIGNMENT_ID"), null));
			}
		} catch (SQLException e) {
			log.error("Exception Occured during getProjectAssignments method", e);
			throw new DaoException("Exception Occured during getProjectAssignments method");
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return list;
	}

	/**
	 * Updates the given projects in one batch and commits only when every project was updated.
	 * @param projects the projects to update
	 */
	public static RequestStatus updateProjects(List<Project> projects) {
		// Updates every project of the list through one batch on a connection with auto-commit
		// off, committing only when the affected row total equals the list size; otherwise it
		// returns a failure status without committing. An SQLException triggers a rollback and is
		// logged, not thrown.
		Connection con = null;
		PreparedStatement ps = null;
		RequestStatus requestStatus = new RequestStatus();
		CommonDao cm = new CommonDao();
		final String updateProject = "com.brivonix.resourcemanager.projectdao.updateprojects";
		try {
			con = ADSConnectionPool.getConnection();
			// Turning auto-commit off keeps the batched updates uncommitted until the explicit
			// commit below.
			con.setAutoCommit(false);
			ps = SqlQueryLoader.prepareStatement(con, updateProject);
			for (Project project : projects) {
				// A fresh CommonDao time is read for each project, so projects in one call may
				// carry slightly different modification times.
				Timestamp updateTimeStamp = cm.getDateTime();
				ps.setString(1, project.getProjectName());
				ps.setString(2, project.getProjectDescription());
				ps.setString(3, project.getProjectCostCenter());
				ps.setString(4, project.getProjectITSponsorFullName());
				ps.setString(5, project.getProjectBusinessSponsorFullName());
				ps.setString(6, project.getProjectOwnerFullName());
				// getProjectAuditHistory supplies the modifying user; a project without audit
				// history throws NullPointerException, which the SQLException handler does not
				// catch.
				ps.setString(7, project.getProjectAuditHistory().getLastModifiedBy());
				ps.setTimestamp(8, updateTimeStamp);
				ps.setInt(9, project.getProjectId());
				ps.addBatch();
			}
			int[] counts =ps.executeBatch();
			// When getUpdateCount gives -1 the batch counts are summed instead: three projects
			// each updating one row give {1,1,1}, sum 3, and the batch is committed, while {1,0,1}
			// sums to 2 and is not. An empty list sums to 0, equals the size 0, and reports
			// success.
			int updateCount = ps.getUpdateCount();
			int count = updateCount<0 ?IntStream.of(counts).sum(): updateCount;
			if (count == projects.size()) {
				con.commit();
				requestStatus.setRequestSuccess(true);
			} else {
				// Nothing is committed in this branch; the caller sees only the failed status.
				requestStatus.setRequestSuccess(false);
			}
		} catch (SQLException e) {
			// The rollback undoes the batch on this connection; if the rollback itself fails, that
			// is logged too. The returned status keeps whatever RequestStatus starts with, since
			// its success flag is not set on this path.
			if (con != null) {
				try {
					con.rollback();
				} catch (SQLException ex) {
					log.error("Exception Occured during updating a Projects"+ "  in method "+ "updateProjects", ex);

				}
			}
			log.error(ApplicationUtil.escapeJava("Exception Occured during updating a Projects"+ "  in method "+ "updateProjects"), e);
		} finally {
			ADSConnectionPool.release(null, ps, con);
		}

		return requestStatus;
	}

	// Prefix of the document statements; saveProjectDocument and deleteProjectDocument append the
	// statement name to it.
	private static final String PROJECT_DOCUMENTS_KEY = "com.brivonix.resourcemanager.projectdao.";

	/**
	 * Saves a project document: the row of its PROJ_DOC_ID is updated when it exists (its creation
	 * audit stays), else a row is inserted. The approval date is in the user date format.
	 */
	public final RequestStatus saveProjectDocument(ProjectDocumentVo documentVo) {
		// The update is tried first and binds 15 parameters: the 12 document columns, the
		// modifying user, the document id and the project id. Only when no row matches is the
		// insert prepared, on the same connection.
		Connection connection = null;
		PreparedStatement ps = null;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, PROJECT_DOCUMENTS_KEY + "updateprojdocwhrdocid");
			int i = setDocumentColumns(ps, documentVo);
			// The modifying user falls back to the creator when none is set, as for a document
			// coming from addDocuments.
			ps.setString(i++, documentVo.getLastModifiedBy() == null ? documentVo.getCreatedBy() : documentVo.getLastModifiedBy());
			ps.setInt(i++, Integer.parseInt(documentVo.getProjDocId()));
			ps.setInt(i, Integer.parseInt(documentVo.getProjId()));
			// Any positive count means the document existed and has been rewritten; the method
			// returns and finally releases statement and connection.
			if (ps.executeUpdate() > 0) {
				return new RequestStatus(true, "Project document updated");
			}
			// The update statement is released before ps is reassigned, since the finally block
			// only closes the last statement.
			ADSConnectionPool.release(ps);
			ps = SqlQueryLoader.prepareStatement(connection, PROJECT_DOCUMENTS_KEY + "insertprojdoc");
			i = setDocumentColumns(ps, documentVo);
			// The insert binds 16 parameters: the same 12 columns, then document id, project id
			// and getCreatedBy twice; the insert's update count is not checked.
			ps.setInt(i++, Integer.parseInt(documentVo.getProjDocId()));
			ps.setInt(i++, Integer.parseInt(documentVo.getProjId()));
			ps.setString(i++, documentVo.getCreatedBy());
			ps.setString(i, documentVo.getCreatedBy());
			ps.executeUpdate();
			return new RequestStatus(true, "Project document created");
		} catch (SQLException | NumberFormatException e) {
			log.error("Exception Occured during saving the project document " + documentVo.getProjDocId(), e);
			RequestStatus status = new RequestStatus(false, "Create failed!");
			status.setStatusNumber(-100);
			return status;
		} finally {
			ADSConnectionPool.release(null, ps, connection);
		}
	}

	// name, type, intended use, reference, reference number, owner, stored file, link, approval flag,
	// approved by, approval date, status: the first 12 parameters of the insert and of the update
	private static int setDocumentColumns(PreparedStatement ps, ProjectDocumentVo vo) throws SQLException {
		// Starts at parameter 1 and returns the next free index, so each caller binds its own
		// trailing parameters from there.
		int i = 1;
		ps.setString(i++, vo.getProjDocName());
		ps.setString(i++, vo.getProjDocType());
		ps.setString(i++, vo.getProjDocIntededUseDescr());
		ps.setString(i++, vo.getProjectDocReference());
		ps.setString(i++, vo.getProjDocRefNumber());
		ps.setString(i++, vo.getProjDocOwner());
		ps.setString(i++, vo.getAttachDoc());
		ps.setString(i++, vo.getDocumentLink());
		ps.setString(i++, vo.getApprovalFlag());
		ps.setString(i++, vo.getApprovedBy());
		// A null or empty approval date is bound as SQL NULL; otherwise the text is turned into a
		// timestamp by DateFormatUtil.getTimeStamp, which addDocuments feeds with
		// getFormattedDateFromDateObject output.
		ps.setTimestamp(i++, ApplicationUtil.isNullOrEmpty(vo.getAprovalDate()) ? null
				: com.quarazo.util.dateutil.DateFormatUtil.getTimeStamp(vo.getAprovalDate()));
		ps.setString(i++, vo.getDocumentStatus());
		// i has been advanced once per column, so it is 13 here.
		return i;
	}

	/** Deletes the project document of the value object (its PROJ_DOC_ID in its PROJ_ID); true when one was deleted. */
	public final boolean deleteProjectDocument(ProjectDocumentVo documentVo) {
		// A null or non-numeric id throws NumberFormatException out of the method; both ids are
		// bound, so the document is only deleted within the given project.
		return update(PROJECT_DOCUMENTS_KEY + "deleteprojdocwhrdocid", Integer.parseInt(documentVo.getProjDocId()),
				Integer.parseInt(documentVo.getProjId())) > 0;
	}

	/** True when the user is assigned to the project, by name or through one of the user's roles. */
	public final boolean hasProjectUser(String userId, String projectId) {
		// Rests entirely on getProjectUserRole returning null only when no row came back.
		return getProjectUserRole(userId, projectId) != null;
	}

	/**
	 * The role the user holds in the project: the assigned role of the user's own row, else the
	 * name of a role of the user assigned to the project; null when the user is not assigned.
	 */
	public final String getProjectUserRole(String userId, String projectId) {
		// The user id is bound twice, once for each way of being assigned; only the first row
		// counts. A matched row whose ROLE is null yields "", not null, so such a user still
		// counts as assigned in hasProjectUser.
		List<Map<String, Object>> rows = query("com.brivonix.resourcemanager.projectdao.selectprojuserrole", Integer.parseInt(projectId), userId, userId);
		return rows.isEmpty() ? null : Objects.toString(rows.get(0).get("ROLE"), "");
	}

	/** The user's own assignment to the project, or null. */
	public final ProjectUserVo getProjectUser(String userId, String projectId) {
		// Same named query as getProjectUserForm, read through the generic helper; only the first
		// row is used.
		List<Map<String, Object>> rows = query("com.brivonix.resourcemanager.dao.projectresourcesdao.sltallprojresources", Integer.parseInt(projectId), userId);
		if (rows.isEmpty()) {
			return null;
		}
		Map<String, Object> row = rows.get(0);
		ProjectUserVo projectUser = new ProjectUserVo();
		projectUser.setProjId(projectId);
		projectUser.setUserId(userId);
		// Objects.toString turns a numeric ROLE_ID into its text and keeps a null as null; the
		// other columns are cast to String directly.
		projectUser.setRoleId(Objects.toString(row.get("ROLE_ID"), null));
		projectUser.setAssignedRole((String) row.get("ASSIGNED_ROLE"));
		projectUser.setAssignedResponsibilties((String) row.get("ASSIGNED_RESPONSIBILITIES"));
		projectUser.setCreatedBy((String) row.get("CREATED_BY"));
		return projectUser;
	}

	/**
	 * Sets the users assigned to the project by name to those of the value object (its user id, or
	 * user ids separated by commas); assignments through roles stay.
	 */
	public final boolean saveProjectUser(ProjectUserVo projectUser) {
		// The project's by-name users are deleted first and the listed ones inserted afterwards,
		// each statement through update on a connection of its own. If an insert throws, the
		// delete and the inserts already done are not undone by this method. A null user id leaves
		// the project with no by-name users. Returns true whenever nothing throws.
		int projectId = Integer.parseInt(projectUser.getProjId());
		update("com.brivonix.resourcemanager.projectdao.deleteprojusers", projectId);
		if (projectUser.getUserId() != null) {
			// The user ids are split on commas and trimmed, so " u1, u2,,u3" inserts u1, u2 and u3
			// and skips the empty piece; repeated ids are not filtered.
			for (String userId : projectUser.getUserId().split(",")) {
				if (!userId.trim().isEmpty()) {
					// The same role and responsibilities go to every listed user, and getCreatedBy
					// fills both of the last two parameters.
					update("com.brivonix.resourcemanager.projectdao.insertprojuser", projectId, userId.trim(),
							projectUser.getAssignedRole(), projectUser.getAssignedResponsibilties(), projectUser.getCreatedBy(),
							projectUser.getCreatedBy());
				}
			}
		}
		return true;
	}

	/** Removes the user's own assignment to the project; true when there was one. */
	public final boolean deleteProjectUser(ProjectUserVo projectUser) {
		// true only when the delete removed at least one row.
		return update("com.brivonix.resourcemanager.projectdao.deleteprojuser", Integer.parseInt(projectUser.getProjId()),
				projectUser.getUserId()) > 0;
	}

	/** Hands the project assignments of one user over to another; true when any was moved. */
	public final boolean updateProjectUser(String sourceUserId, String targetUserId) {
		// The target user fills the first parameter and the source user the second.
		return update("com.brivonix.resourcemanager.projectdao.updateprojuser", targetUserId, sourceUserId) > 0;
	}

	/** Archives the project (ARCHIVED 'Y') instead of deleting it; true when it was found. */
	public final boolean softDeleteProject(int projectId) {
		// The acting user's id, or null when the object has none, is bound as the first parameter
		// ahead of the project id.
		return update("com.brivonix.resourcemanager.projectdao.archiveproject", userDetails == null ? null : userDetails.getUserId(),
				projectId) > 0;
	}

	/** Deletes the project with its users and documents (see deleteProject). */
	public final boolean deleteProjectById(int projectId) {
		// Goes through the same three deletes as deleteProject, so a missing id still yields true.
		return deleteProject(String.valueOf(projectId));
	}

	/** Removes the associations of the project with other objects, in both directions. */
	public static void clearProjectAssociations(int projectId) {
		// The project id and its object type id are bound twice, once for each direction of the
		// association.
		int projectTypeId = ApplicationUtil.parseInt(AMMObjectTypes.MM_PROJECT_ID);
		update("com.brivonix.resourcemanager.projectdao.deleteprojassociations", projectId, projectTypeId, projectId, projectTypeId);
	}

	/**
	 * The document with its project (PROJ_DOC_ID, PROJ_DOC_NAME, PROJECT_DOC_OBJECT, PROJ_ID,
	 * PROJ_NAME) and, as USER_ROLE, the role the user holds in that project (null when none); empty
	 * when there is no such document.
	 */
	public final HashMap getProjectDetailsMap(String docId, String userId) {
		// Reads the document row through the generic helper, copies its columns into a plain
		// HashMap, then adds USER_ROLE from getProjectUserRole for the project id read from that
		// map.
		HashMap details = new HashMap();
		List<Map<String, Object>> rows = query("com.brivonix.resourcemanager.projectdao.selectprojdocproject", Integer.parseInt(docId));
		if (!rows.isEmpty()) {
			// putAll copies the row's entries into a HashMap, whose lookups compare keys exactly,
			// unlike the case-insensitive row map.
			details.putAll(rows.get(0));
			details.put("USER_ROLE", getProjectUserRole(userId, String.valueOf(details.get("PROJ_ID"))));
		}
		return details;
	}

	/** Adds the document to the project whose id its user data holds under "PROJ_ID". */
	public final RequestStatus addDocument(Document document) {
		// The project id is read from the document's user data under "PROJ_ID" and converted by
		// ApplicationUtil.parseInt before the single document goes through addDocuments.
		return addDocuments(ApplicationUtil.parseInt(document.getUserData("PROJ_ID")), Arrays.asList(document));
	}

	/**
	 * Adds the documents to the project, each with the next project document id; a document whose
	 * name the project already has is refused, and nothing is added then.
	 */
	public final RequestStatus addDocuments(int projectId, List<Document> documentList) {
		// The project's current document names seed the duplicate check.
		List<String> names = getProjectDocumentNames(String.valueOf(projectId));
		List<ProjectDocumentVo> documents = new ArrayList<>();
		// First pass: every document is checked and converted before anything is written, so a
		// refused name leaves the project unchanged.
		for (Document document : documentList) {
			// List.contains compares names exactly, so "Spec" and "spec" are both accepted.
			if (names.contains(document.getDocumentName())) {
				return new RequestStatus(false, "Document '" + document.getDocumentName() + "' already exists in the project");
			}
			// Adding each accepted name catches repeats inside the same call: with "Plan" twice in
			// the list, the second is refused and nothing is added.
			names.add(document.getDocumentName());
			ProjectDocumentVo vo = new ProjectDocumentVo();
			vo.setProjId(String.valueOf(projectId));
			vo.setProjDocName(document.getDocumentName());
			vo.setProjDocType(document.getDocumentType());
			vo.setProjDocIntededUseDescr(document.getDocumentIntendedPurpose());
			vo.setProjectDocReference(document.getDocumentReference());
			vo.setProjDocRefNumber(document.getDocumentReferenceNumber());
			vo.setProjDocOwner(document.getDocumentOwner());
			vo.setAttachDoc(document.getDocumentObject());
			vo.setDocumentLink(document.getDocumentLink());
			// The boolean is stored as "Y" or "N"; getProjectDocumentForm later shows "Y" as "on".
			vo.setApprovalFlag(document.isApprovalRequired() ? "Y" : "N");
			vo.setApprovedBy(document.getDocumentApprovedBy());
			// The date is turned into text here and parsed back into a timestamp by
			// setDocumentColumns when saved.
			vo.setAprovalDate(document.getDocumentApprovedDate() == null ? null
					: com.quarazo.util.dateutil.DateFormatUtil.getFormattedDateFromDateObject(document.getDocumentApprovedDate()));
			vo.setDocumentStatus(document.getDocumentStatus());
			// The creator is the acting user's id, or null when none is set; saveProjectDocument
			// then also uses it as the modifying user.
			vo.setCreatedBy(userDetails == null ? null : userDetails.getUserId());
			documents.add(vo);
		}
		// Second pass: ids are drawn and rows written one document at a time.
		for (ProjectDocumentVo vo : documents) {
			// Drawing the id only here means refusals in the first pass consume no ids. A freshly
			// drawn id normally matches no row, so saveProjectDocument's update finds nothing and
			// it inserts.
			vo.setProjDocId(String.valueOf(com.brivonix.resourcemanager.dao.IDGenerator.getNextKey("ProjectDocument")));
			RequestStatus status = saveProjectDocument(vo);
			// A failed save returns its status at once; documents saved before it stay saved.
			if (!status.isRequestSuccess()) {
				return status;
			}
		}
		// Reports the number added, e.g. "2 document(s) added".
		return new RequestStatus(true, documents.size() + " document(s) added");
	}

	/**
	 * Adds to the project a copy of the document docId of the document store, which must belong
	 * to an object of the type docType.
	 */
	public final RequestStatus addDocumentWithType(int projectId, String docId, int docType) {
		// The stored document must exist and its object type id must equal docType after
		// ApplicationUtil.parseInt, else the request is refused without touching the project.
		com.brivonix.systemmanager.vo.ObjectDocumentVO stored = DocumentService.getDocument(docId);
		if (stored == null || ApplicationUtil.parseInt(stored.getObjectTypeId()) != docType) {
			return new RequestStatus(false, "No document " + docId + " of object type " + docType);
		}
		// Only name, type, owner, stored file, link and status are copied; approval details are
		// left unset.
		Document document = new Document().setDocumentName(stored.getObjectDocName());
		document.setDocumentType(stored.getObjectDocType());
		document.setDocumentOwner(stored.getObjectDocOwner());
		document.setDocumentObject(stored.getObjectDocObject());
		document.setDocumentLink(stored.getDocumentLink());
		document.setDocumentStatus(stored.getObjecttDocStatus());
		return addDocuments(projectId, Arrays.asList(document));
	}

	/** Adds to the project a document of the given name without a file. */
	public final RequestStatus addDocumentByName(int projectId, String docId) {
		// The argument named docId becomes the document's name; the duplicate-name check of
		// addDocuments still applies.
		return addDocuments(projectId, Arrays.asList(new Document().setDocumentName(docId)));
	}

	// the rows of a named query, each a map of column label to value
	@SneakyThrows
	private static List<Map<String, Object>> query(String key, Object... values) {
		// Runs a named query with the values bound in order through setObject and returns every
		// row as a map from column label to value; empty when nothing matches.
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		List<Map<String, Object>> rows = new ArrayList<>();
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, key);
			// The values fill parameters 1, 2, and so on in the order given, so callers pass them
			// in the statement's parameter order.
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			rs = ps.executeQuery();
			while (rs.next()) {
				// Each row map ignores case on lookup, so get("ROLE") finds a column labelled
				// "role".
				Map<String, Object> row = new CaseInsensitiveMap<>();
				for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
					row.put(rs.getMetaData().getColumnLabel(c), rs.getObject(c));
				}
				rows.add(row);
			}
		} catch (SQLException e) {
			// SQL failures are logged with the query name and rethrown as DaoException through
			// @SneakyThrows.
			log.error("Exception Occured in " + key, e);
			throw new DaoException("Exception Occured in " + key);
		} finally {
			ADSConnectionPool.release(rs, ps, connection);
		}
		return rows;
	}

	// the update count of a named statement
	@SneakyThrows
	private static int update(String key, Object... values) {
		// Runs a named insert, update or delete with the values bound in order through setObject
		// and returns executeUpdate's count; each call borrows and releases its own connection.
		Connection connection = null;
		PreparedStatement ps = null;
		try {
			connection = ADSConnectionPool.getConnection();
			ps = SqlQueryLoader.prepareStatement(connection, key);
			for (int i = 0; i < values.length; i++) {
				ps.setObject(i + 1, values[i]);
			}
			return ps.executeUpdate();
		} catch (SQLException e) {
			// SQL failures become DaoException, so callers such as saveProjectUser stop at the
			// first failing statement.
			log.error("Exception Occured in " + key, e);
			throw new DaoException("Exception Occured in " + key);
		} finally {
			ADSConnectionPool.release(null, ps, connection);
		}
	}
}
