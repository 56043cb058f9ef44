/*
 * Runs a text search over projects, releases and migration objects, and gathers the project,
 * release and migration-object details for one project or release. Each method takes a pooled
 * connection and gets a prepared statement from SqlStatementFactory by query key. It binds
 * object-type ids and history-type codes, then any search text or ids, and maps every row into
 * Project, Release or MigrationObject beans before releasing resources in a finally block. The
 * three search methods turn any failure into a DaoException through rethrowUnchecked, while
 * getProjectReleasesAndReleaseObjects logs the failure and returns what it had gathered. The only
 * shared state is the oracleDatabase flag, fixed at class load, which decides whether
 * searchReleaseObjects escapes special characters in the search text.
 */
package com.security;

import com.ads.api.beans.common.AMMObjectTypes;
import com.cs.cmm.admin.systables.form.MigrationStatus;
import com.cs.cmm.common.vo.MigrationObject;
import com.cs.cmm.common.vo.Project;
import com.cs.cmm.common.vo.Release;
import com.cs.cmm.util.CMMResourceDetails;
import com.quarazo.util.dateutil.DateFormatUtil;
import com.brivonix.exceptions.DaoException;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.brivonix.util.DBProperties;
import com.brivonix.util.DatabaseUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class will act as model class between bean and database.
 */
public class ReleaseManagerGlobalSearchDao
{
    //logger instance
    private static final Logger logger = LogManager.getLogger( ReleaseManagerGlobalSearchDao.class );
    
    /**
     * Computed once from the pool's reported database type when the class loads, and it keeps that
     * value for the life of the loaded class. Only searchReleaseObjects reads it, to skip escaping
     * on Oracle.
     */
    private static final boolean oracleDatabase = ADSConnectionPool.getDatabaseType() == DBProperties.DatabaseType.ORACLE;

    /**
     * This method helps to retrieve the search results based on the search
     * string provided, and constructs Project list.
     *
     * @return List
     */
    public static List< Project > searchProjects( String searchString, String matchPoint )
    {
        // Declared outside the try so the finally block can pass all three to
        // ADSConnectionPool.release; any not yet assigned when a failure happens are still null at
        // that point.
        Connection connection = null;
        PreparedStatement pStatement = null;
        ResultSet resultSet = null;
        List< Project > returnList = new ArrayList<>();
        try
        {
            connection = ADSConnectionPool.getConnection();
            // A lookup key handed to SqlStatementFactory rather than SQL text; the positions bound
            // below must line up with the placeholders of the statement this key yields.
            String query = "com.cs.cmm.projects.dao.rmglobalsearchdao.projectsearch";
            pStatement = SqlStatementFactory.prepareStatement( connection, query );
            // A JDBC hint for how many rows the driver fetches per round trip; it does not cap how
            // many rows the search returns.
            pStatement.setFetchSize( 1000 );
            // Positions 1 to 14 hold the fixed filters: the project object type id, interleaved
            // with add and edit history codes in the exact order the stored query expects; moving
            // one shifts every later placeholder.
            pStatement.setString( 1, AMMObjectTypes.RM_PROJECT_ID );
            pStatement.setInt( 2, DatabaseUtil.historyTypeAdd );
            pStatement.setString( 3, AMMObjectTypes.RM_PROJECT_ID );
            pStatement.setInt( 4, DatabaseUtil.historyTypeAdd );
            pStatement.setString( 5, AMMObjectTypes.RM_PROJECT_ID );
            pStatement.setString( 6, AMMObjectTypes.RM_PROJECT_ID );
            pStatement.setInt( 7, DatabaseUtil.historyTypeEdit );
            pStatement.setString( 8, AMMObjectTypes.RM_PROJECT_ID );
            pStatement.setInt( 9, DatabaseUtil.historyTypeEdit );
            pStatement.setString( 10, AMMObjectTypes.RM_PROJECT_ID );
            pStatement.setString( 11, AMMObjectTypes.RM_PROJECT_ID );
            pStatement.setString( 12, AMMObjectTypes.RM_PROJECT_ID );
            pStatement.setInt( 13, DatabaseUtil.historyTypeAdd );
            pStatement.setString( 14, AMMObjectTypes.RM_PROJECT_ID );
            // The match mode is compared case-insensitively with "Exact"; any other value, null
            // included, falls through to the contains branch.
            if( "Exact".equalsIgnoreCase( matchPoint ) )
            {
                // The same text fills each of the nine positions 15 to 23, unchanged in exact
                // mode.
                for (int i=15;i<=23;i++)
                    pStatement.setString( i, searchString );
            }
            else
            {
                // Contains mode wraps each copy in percent signs, so a search for abc binds %abc%
                // into all nine slots; the text itself is not escaped here, and a null search
                // string becomes the literal %null%.
                for (int i=15;i<=23;i++)                    
                    pStatement.setString( i, "%" + searchString + "%" );
            }
            resultSet = pStatement.executeQuery();
            while( resultSet.next() )
            {
                // A new Project and CMMResourceDetails per row; the resource columns from the same
                // row are attached to that project, so each result carries its own resource
                // record.
                Project project = new Project();
                CMMResourceDetails resourceDetails = new CMMResourceDetails();
                project.setProjectId( resultSet.getInt( "PROJECTID" ) );
                project.setProjectName( resultSet.getString( "PROJECTNAME" ) );
                project.setProjectDescription( resultSet.getString( "PROJECTDESC" ) );
                project.setCreatedBy( resultSet.getString( "CREATED_BY" ) );
                // Timestamps are reduced to date-only strings by DateFormatUtil before they are
                // stored on the bean.
                project.setCreatedDate( DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp( resultSet.getTimestamp( "CREATED_DATE_TIME" ) ) );
                project.setModifiedBy( resultSet.getString( "LAST_MODIFIED_BY" ) );
                project.setLastModifiedDate( DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp( resultSet.getTimestamp( "LAST_MODIFIED_DATE_TIME" ) ) );
                resourceDetails.setResourceId( resultSet.getInt( "RESOURCEID" ) );
                resourceDetails.setResourceName( resultSet.getString( "RESOURCENAME" ) );
                resourceDetails.setResourceDescription( resultSet.getString( "RESOURCEDESC" ) );
                resourceDetails.setResourceCellPhone( resultSet.getString( "RESOURCECELLPHONE" ) );
                resourceDetails.setResourceHomePhone( resultSet.getString( "RESOURCEHOMEPHONE" ) );
                resourceDetails.setResourceEmail( resultSet.getString("RESOURCEEMAIL"));                
                project.setResourceDetails( resourceDetails );             
                returnList.add( project );
            }
        }
        catch (Exception ex)
        {
            logger.error( "Exception occured in method:getProjectSearchResults with search string:" + ApplicationUtil.replaceCLRFString( searchString ), ex );
            // rethrowUnchecked never returns; it throws the DaoException itself, and the leading
            // throw only tells the compiler this path ends, so no throws clause is needed and the
            // return below is reached only on success.
            throw rethrowUnchecked( new DaoException( "Exception occured in method:getProjectSearchResults with search string:" + searchString + ex.getMessage() ) );
        }
        finally
        {
            // Runs on success and failure alike, so the pooled connection is handed back even when
            // the query throws.
            ADSConnectionPool.release( resultSet, pStatement, connection );
        }
        // An empty list, not null, when no row matched.
        return returnList;
    }

    /**
     * This method helps to retrieve the search results based on the search
     * string provided, and constructs Release list.
     *
     * @return List
     */
    public static List< Release > searchReleases( String searchString, String matchPoint )
    {

        Connection connection = null;
        PreparedStatement pStatement = null;
        ResultSet resultSet = null;
        List< Release > returnList = new ArrayList<Release>();
        try
        {
            connection = ADSConnectionPool.getConnection();
            String query = "com.cs.cmm.projects.dao.rmglobalsearchdao.releasesearch";
            pStatement = SqlStatementFactory.prepareStatement( connection, query );
            // Thirteen fixed parameters, one fewer than the project search, again alternating the
            // release object type id with history codes in the order the stored release query
            // expects.
            pStatement.setString( 1, AMMObjectTypes.RM_RELEASE_ID );
            pStatement.setInt( 2, DatabaseUtil.historyTypeAdd );
            pStatement.setString( 3, AMMObjectTypes.RM_RELEASE_ID );
            pStatement.setInt( 4, DatabaseUtil.historyTypeAdd );
            pStatement.setString( 5, AMMObjectTypes.RM_RELEASE_ID );
            pStatement.setInt( 6, DatabaseUtil.historyTypeEdit );
            pStatement.setString( 7, AMMObjectTypes.RM_RELEASE_ID );
            pStatement.setInt( 8, DatabaseUtil.historyTypeEdit );
            pStatement.setString( 9, AMMObjectTypes.RM_RELEASE_ID );
            pStatement.setString( 10, AMMObjectTypes.RM_RELEASE_ID );
            pStatement.setString( 11, AMMObjectTypes.RM_RELEASE_ID );
            pStatement.setInt( 12, DatabaseUtil.historyTypeAdd );
            pStatement.setString( 13, AMMObjectTypes.RM_RELEASE_ID );
            // Set after the bindings; any point before executeQuery works, since the fetch size
            // only applies to result sets the statement later produces.
            pStatement.setFetchSize( 1000 );
            if( "Exact".equalsIgnoreCase( matchPoint ) )
            {
                // The release query takes the search text in seventeen positions, 14 through 30;
                // if the stored query's placeholder count changes, both loop bounds must change
                // with it.
                for (int i=14;i<=30;i++)
                    pStatement.setString( i, searchString );
            }
            else
            {
                // For a search of Q3 each of the seventeen slots gets %Q3%.
                for (int i=14;i<=30;i++)
                    pStatement.setString( i, "%" + searchString + "%" );
            }
            resultSet = pStatement.executeQuery();
            while( resultSet.next() )
            {
                // Each row yields one Release with its parent project's id and name copied onto
                // it.
                Release release = new Release();
                release.setProjectId( resultSet.getInt( "PROJECTID" ) );
                release.setProjectName( resultSet.getString( "PROJECTNAME" ) );
                release.setReleaseId( resultSet.getInt( "RELEASEID" ) );
                release.setReleaseName( resultSet.getString( "RELEASENAME" ) );
                release.setReleaseDescription( resultSet.getString( "RELEASEDESC" ) );
                release.setReleaseDate( DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp( resultSet.getTimestamp( "RELEASE_DATE" ) ) );
                release.setReleaseOwner( resultSet.getString( "RELEASE_OWNER" ) );
                release.setUserDefinedField1( resultSet.getString( "USER_DEFINED_FIELD1" ) );
                release.setUserDefinedField2( resultSet.getString( "USER_DEFINED_FIELD2" ) );
                release.setUserDefinedField3( resultSet.getString( "USER_DEFINED_FIELD3" ) );
                release.setUserDefinedField4( resultSet.getString( "USER_DEFINED_FIELD4" ) );
                release.setUserDefinedField5( resultSet.getString( "USER_DEFINED_FIELD5" ) );
                release.setUserDefinedField6( resultSet.getString( "USER_DEFINED_FIELD6" ) );
                release.setUserDefinedField7( resultSet.getString( "USER_DEFINED_FIELD7" ) );
                release.setUserDefinedField8( resultSet.getString( "USER_DEFINED_FIELD8" ) );
                release.setUserDefinedField9( resultSet.getString( "USER_DEFINED_FIELD9" ) );
                release.setUserDefinedField10( resultSet.getString( "USER_DEFINED_FIELD10" ) );
                release.setCreatedBy( resultSet.getString( "CREATED_BY" ) );
                release.setCreatedDate( DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp( resultSet.getTimestamp( "CREATED_DATE_TIME" ) ) );
                release.setModifiedBy( resultSet.getString( "LAST_MODIFIED_BY" ) );
                release.setLastModifiedDate( DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp( resultSet.getTimestamp( "LAST_MODIFIED_DATE_TIME" ) ) );
                release.setChangeControllNumber( resultSet.getString( "CHANGE_CONTROL_NUMBER" ) );
                // Status fields are written into the object returned by getMigrationStatus, so
                // this relies on Release already holding a non-null MigrationStatus; no new status
                // object is assigned.
                release.getMigrationStatus().setMigrationStatusName( resultSet.getString( "MIGRATIONSTATUSNAME" ) );
                release.getMigrationStatus().setColor( resultSet.getString( "RELEASESTATUSCOLOR" ) );
                release.getMigrationStatus().setFontColor( resultSet.getString( "RELEASESTATUSFONTCOLOR" ) );
                release.getMigrationStatus().setBorderColor( resultSet.getString( "RELEASESTATUSBORDERCOLOR" ) );
                release.getMigrationStatus().setBorderType( resultSet.getString( "RELEASESTATUSBORDERTYPE" ) );
                returnList.add( release );
            }
        }
        catch (Exception ex)
        {
            logger.error( "Exception occured in method:getReleaseSearchResults with search string:" + ApplicationUtil.replaceCLRFString( searchString ), ex );
            throw rethrowUnchecked( new DaoException( "Exception occured in method:getReleaseSearchResults with search string:" + searchString + ex.getMessage() ) );
        }
        finally
        {
            ADSConnectionPool.release( resultSet, pStatement, connection );
        }
        return returnList;
    }

    /**
     * This method helps to retrieve the search results based on the search
     * string provided, and constructs release Object List.
     *
     * @return List
     */
    public final List< MigrationObject > searchReleaseObjects( String searchString, String matchPoint )
    {

        // Unlike the other searches this is an instance method, though it reads only static state;
        // callers need an instance of the class to reach it.
        Connection connection = null;
        PreparedStatement pStatement = null;
        ResultSet resultSet = null;
        List< MigrationObject > returnList = new ArrayList<>();
        try
        {
            connection = ADSConnectionPool.getConnection();
            String queryObj = "com.cs.cmm.projects.dao.rmglobalsearchdao.releaseobjectsearch";
            pStatement = SqlStatementFactory.prepareStatement( connection, queryObj );
            pStatement.setFetchSize( 1000 );
            // Ten fixed parameters made of the migration object type id and edit history codes
            // only; unlike the project and release searches, no add code is bound.
            pStatement.setString( 1, AMMObjectTypes.RM_MIGRATION_OBJECT_ID );
            pStatement.setString( 2, AMMObjectTypes.RM_MIGRATION_OBJECT_ID );
            pStatement.setInt( 3, DatabaseUtil.historyTypeEdit );
            pStatement.setString( 4, AMMObjectTypes.RM_MIGRATION_OBJECT_ID );
            pStatement.setInt( 5, DatabaseUtil.historyTypeEdit );
            pStatement.setString( 6, AMMObjectTypes.RM_MIGRATION_OBJECT_ID );
            pStatement.setString( 7, AMMObjectTypes.RM_MIGRATION_OBJECT_ID );
            pStatement.setString( 8, AMMObjectTypes.RM_MIGRATION_OBJECT_ID );
            pStatement.setInt( 9, DatabaseUtil.historyTypeEdit );
            pStatement.setString( 10, AMMObjectTypes.RM_MIGRATION_OBJECT_ID );
            // Escaping runs only on non-Oracle databases and before the percent wrapping below, so
            // the added percent signs stay wildcards while any in the user's text get a slash in
            // front: for 50%_off the exact bind is 50/%/_off and the contains bind is %50/%/_off%.
            if( !oracleDatabase )
            {
                // The parameter itself is reassigned, so the log and exception messages below show
                // the escaped form; a null search string throws inside escapeLikeWildcards and
                // lands in the catch block.
                searchString = escapeLikeWildcards( searchString );
            }
            if( "Exact".equalsIgnoreCase( matchPoint ) )
            {
                // Eleven positions, 11 through 21, take the search text.
                for (int i=11;i<=21;i++)
                    pStatement.setString( i, searchString );
            }
            else
            {
                for (int i=11;i<=21;i++)
                    pStatement.setString( i, "%" + searchString + "%" );
            }
            resultSet = pStatement.executeQuery();
            // Declared outside the loop but replaced with a new object on every row, so each list
            // entry is a distinct bean.
            MigrationObject migrationObject = null;
            while( resultSet.next() )
            {
                migrationObject = new MigrationObject();
                migrationObject.setProjectId( resultSet.getInt( "PROJECTID" ) );
                // The release id column is stored through setSubjectId as a string rather than an
                // int.
                migrationObject.setSubjectId( resultSet.getString( "RELEASEID" ) );
                migrationObject.setMigrationObjectId( resultSet.getInt( "MIGRATIONOBJECTID" ) );
                migrationObject.setMigrationObjectName( resultSet.getString( "MIGRATIONOBJECTNAME" ) );
                // A null version is stored as n/a; the column is read twice, once for the test and
                // once for the value.
                migrationObject.setVersion( resultSet.getString( "MIGRATIONOBJECTVERSION" ) == null ? "n/a" : resultSet.getString( "MIGRATIONOBJECTVERSION" ) );
                migrationObject.setMigrationObjectLiveDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(resultSet.getTimestamp("MIGRATIONOBJECTLIVEDATE")));
                migrationObject.setMigrationObjectType( resultSet.getString( "MIGRATIONOBJECTTYPENAME" ) );
                migrationObject.setMigrationObjectMigrationDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(resultSet.getTimestamp("MIGRATIONOBJECTMIGRATIONDATE")));
                migrationObject.setMigrationObjectMigrationFrom( resultSet.getString( "ENVFROM" ) );
                migrationObject.setMigrationObjectMigrationTo( resultSet.getString( "ENVTO" ) );
                migrationObject.setMigrationObjectOwner( resultSet.getString( "MIGRATION_OBJECT_OWNER" ) );
                migrationObject.setCreatedBy( resultSet.getString( "CREATED_BY" ) );
                migrationObject.setCreatedDate( DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp( resultSet.getTimestamp( "CREATED_DATE_TIME" ) ));
                migrationObject.setModifiedBy( resultSet.getString( "LAST_MODIFIED_BY" ) );
                migrationObject.setLastModifiedDate( DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp( resultSet.getTimestamp( "LAST_MODIFIED_DATE_TIME" ) ) );
                // As with releases, the status values go into the MigrationStatus the bean already
                // holds, here through the rO-prefixed setters.
                migrationObject.getMigrationStatus().setMigrationStatusName( resultSet.getString( "MIGRATIONSTATUSNAME" ) );
                migrationObject.getMigrationStatus().setrOStatusFColor( resultSet.getString( "ROSTATUSFONTCOLOR" ) );
                migrationObject.getMigrationStatus().setrOStatusBColor( resultSet.getString( "ROSTATUSBACKGROUNDCOLOR" ) );
                migrationObject.getMigrationStatus().setrOStatusBorderColor( resultSet.getString( "ROSTATUSBORDERCOLOR" ) );
                migrationObject.getMigrationStatus().setrOStatusBorderType( resultSet.getString( "ROSTATUSBORDERTYPE" ) );
                returnList.add( migrationObject );

            }
        }
        catch (Exception ex)
        {
            logger.error( "Exception occured in method:getReleaseObjectSearchResults with search string:" + ApplicationUtil.replaceCLRFString(searchString), ex );
            throw rethrowUnchecked( new DaoException( "Exception occured in method:getReleaseObjectSearchResults with search string:" + searchString + ex.getMessage() ) );
        }
        finally
        {
            ADSConnectionPool.release( resultSet, pStatement, connection );
        }

        return returnList;
    }

    /**
     * Runs three queries on one connection and returns a raw list that callers read by position:
     * one Project per project-detail row, then a list of Projects each carrying one Release, then
     * a list of Releases each carrying one MigrationObject. With one project row the result is
     * [Project, relProList, relList]. A type of project, in any letter case, scopes the second and
     * third queries to the whole project; any other value, null included, uses releaseId. Failures
     * are logged and the partial list is returned, not rethrown.
     */
    public static List getProjectReleasesAndReleaseObjects( int projectId, int releaseId, String type )
    {
        Connection connection = null;
        PreparedStatement pStatement = null;
        ResultSet resultSet = null;
        List resultList = new ArrayList();
        try
        {
            connection = ADSConnectionPool.getConnection();
            String queryProObj = "com.cs.cmm.projects.dao.rmglobalsearchdao.selprojresodtls";
            pStatement = SqlStatementFactory.prepareStatement( connection, queryProObj );

            // Only the project id at position 5 filters rows; positions 1 to 4 are history codes
            // in the order add, edit, edit, add.
            pStatement.setInt( 1, DatabaseUtil.historyTypeAdd );
            pStatement.setInt( 2, DatabaseUtil.historyTypeEdit );
            pStatement.setInt( 3, DatabaseUtil.historyTypeEdit );
            pStatement.setInt( 4, DatabaseUtil.historyTypeAdd );
            pStatement.setInt( 5, projectId );
            resultSet = pStatement.executeQuery();
            Project project = null;
            CMMResourceDetails resourceDetails = null;
            // Every row adds a Project straight to resultList, so this row count decides where the
            // two nested lists land: with two rows they sit at indices 2 and 3.
            while( resultSet.next() )
            {
                project = new Project();
                project.setProjectName( resultSet.getString( "PROJECTNAME" ) );
                project.setProjectDescription( resultSet.getString( "PROJECTDESC" ) );
                project.setCreatedBy( resultSet.getString( "CREATED_BY" ) );
                project.setCreatedDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(resultSet.getTimestamp("CREATED_DATE_TIME")));
                resourceDetails = new CMMResourceDetails();
                resourceDetails.setResourceName( resultSet.getString( "RESOURCENAME" ) );
                resourceDetails.setResourceDescription( resultSet.getString( "RESOURCEDESC" ) );
                resourceDetails.setResourceHomePhone( resultSet.getString( "RESOURCEHOMEPHONE" ) );
                resourceDetails.setResourceCellPhone( resultSet.getString( "RESOURCECELLPHONE" ) );
                resourceDetails.setResourceEmail( resultSet.getString( "RESOURCEEMAIL" ) );
                project.setResourceDetails( resourceDetails );
                project.setModifiedBy( resultSet.getString( "LAST_MODIFIED_BY" ) );
                project.setLastModifiedDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME")));
                resultList.add( project );
            }
            // Only the result set and statement are released between queries; the connection stays
            // open for the next two queries and the finally block releases it once at the end.
            ADSConnectionPool.release( resultSet );
            ADSConnectionPool.release( pStatement );
            // Begin - Retrieving Project and Releases information
            String queryProRel;
            // Compared case-insensitively, so Project or PROJECT also pick the project-wide query;
            // every other value picks the release-specific one.
            if( "project".equalsIgnoreCase( type ) )
            {
                queryProRel = "com.cs.cmm.projects.dao.rmglobalsearchdao.selprojreldtlswitpid";
                pStatement = SqlStatementFactory.prepareStatement( connection, queryProRel );
                pStatement.setInt( 1, DatabaseUtil.historyTypeAdd );
                pStatement.setString( 2, AMMObjectTypes.RM_RELEASE_ID );
                pStatement.setString( 3, AMMObjectTypes.RM_RELEASE_ID );
                pStatement.setInt( 4, DatabaseUtil.historyTypeEdit );
                pStatement.setInt( 5, DatabaseUtil.historyTypeEdit );
                pStatement.setString( 6, AMMObjectTypes.RM_RELEASE_ID );
                // The two branches differ not only in the extra releaseId at position 8 but also
                // in the order of positions 2 to 5, so each binding block must stay paired with
                // its own query key.
                pStatement.setInt( 7, projectId );
                pStatement.setInt( 8, DatabaseUtil.historyTypeAdd );
                pStatement.setString( 9, AMMObjectTypes.RM_RELEASE_ID );
            }
            else
            {
                queryProRel = "com.cs.cmm.projects.dao.rmglobalsearchdao.selprojreldtlswitpidrelid";
                pStatement = SqlStatementFactory.prepareStatement( connection, queryProRel );
                pStatement.setInt( 1, DatabaseUtil.historyTypeAdd );
                pStatement.setString( 2, AMMObjectTypes.RM_RELEASE_ID );
                pStatement.setInt( 3, DatabaseUtil.historyTypeEdit );
                pStatement.setString( 4, AMMObjectTypes.RM_RELEASE_ID );
                pStatement.setInt( 5, DatabaseUtil.historyTypeEdit );
                pStatement.setString( 6, AMMObjectTypes.RM_RELEASE_ID );
                pStatement.setInt( 7, projectId );
                pStatement.setInt( 8, releaseId );
                pStatement.setInt( 9, DatabaseUtil.historyTypeAdd );
                pStatement.setString( 10, AMMObjectTypes.RM_RELEASE_ID );
            }
            resultSet = pStatement.executeQuery();
            Release release = null;
            MigrationStatus migtatus = null;
            List relProList = new ArrayList();
            while( resultSet.next() )
            {
                // Each row gets a new Project whose own Release object is filled in place;
                // setRelease then hands that same Release back, as setMigrationStatus does for the
                // status.
                project = new Project();
                project.setProjectName( resultSet.getString( "PROJECTNAME" ) );
                release = project.getRelease();
                release.setReleaseName( resultSet.getString( "RELEASENAME" ) );
                release.setReleaseDescription( resultSet.getString( "RELEASEDESC" ) );
                release.setReleaseDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp( resultSet.getTimestamp( "RELEASE_DATE" ) ));
                release.setChangeControllNumber( resultSet.getString( "CHANGE_CONTROL_NUMBER" ));
                release.setCreatedBy( resultSet.getString( "CREATED_BY" ) );
                release.setCreatedDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(resultSet.getTimestamp("CREATED_DATE_TIME")));
                release.setModifiedBy( resultSet.getString( "LAST_MODIFIED_BY" ) );
                release.setLastModifiedDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME")));
                release.setReleaseOwner( resultSet.getString( "RELEASE_OWNER" ) );
                release.setUserDefinedField1( resultSet.getString( "USER_DEFINED_FIELD1" ) );
                release.setUserDefinedField2( resultSet.getString( "USER_DEFINED_FIELD2" ) );
                release.setUserDefinedField3( resultSet.getString( "USER_DEFINED_FIELD3" ) );
                release.setUserDefinedField4( resultSet.getString( "USER_DEFINED_FIELD4" ) );
                release.setUserDefinedField5( resultSet.getString( "USER_DEFINED_FIELD5" ) );
                release.setUserDefinedField6( resultSet.getString( "USER_DEFINED_FIELD6" ) );
                release.setUserDefinedField7( resultSet.getString( "USER_DEFINED_FIELD7" ) );
                release.setUserDefinedField8( resultSet.getString( "USER_DEFINED_FIELD8" ) );
                release.setUserDefinedField9( resultSet.getString( "USER_DEFINED_FIELD9" ) );
                release.setUserDefinedField10( resultSet.getString( "USER_DEFINED_FIELD10" ) );
                migtatus = release.getMigrationStatus();
                migtatus.setMigrationStatusName( resultSet.getString( "MIGRATIONSTATUSNAME" ) );
                release.setMigrationStatus( migtatus );
                project.setRelease( release );
                relProList.add( project );
            }
            // The whole release list goes in as one element even when empty, so its index stays
            // fixed right after the Project entries.
            resultList.add( relProList );
            //Retrieving Project and Release information - End
            ADSConnectionPool.release( resultSet );
            ADSConnectionPool.release( pStatement );
            //Retrive Releases and Migration Objects information
            String queryRelMigOb;
            // Same case-insensitive test as before; the project branch filters by projectId, the
            // other by releaseId alone, without binding projectId.
            if( "project".equalsIgnoreCase( type ) )
            {
                queryRelMigOb = "com.cs.cmm.projects.dao.rmglobalsearchdao.selmigobjwitpid";
                pStatement = SqlStatementFactory.prepareStatement( connection, queryRelMigOb );
                pStatement.setString( 1, AMMObjectTypes.RM_MIGRATION_OBJECT_ID );
                pStatement.setString( 2, AMMObjectTypes.RM_MIGRATION_OBJECT_ID );
                pStatement.setString( 3, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
                pStatement.setInt( 4, DatabaseUtil.historyTypeEdit );
                pStatement.setString( 5, AMMObjectTypes.RM_MIGRATION_OBJECT_ID );
                pStatement.setInt( 6, DatabaseUtil.historyTypeEdit );
                pStatement.setString( 7, AMMObjectTypes.RM_MIGRATION_OBJECT_ID );

                pStatement.setInt( 8, projectId );
                pStatement.setString( 9, AMMObjectTypes.RM_MIGRATION_OBJECT_ID );
            }
            else
            {
                // Seven parameters against nine in the project branch, with releaseId at position
                // 6.
                queryRelMigOb = "com.cs.cmm.projects.dao.rmglobalsearchdao.excelgenarat";
                pStatement = SqlStatementFactory.prepareStatement( connection, queryRelMigOb );
                pStatement.setString( 1, AMMObjectTypes.RM_MIGRATION_OBJECT_ID );
                pStatement.setInt( 2, DatabaseUtil.historyTypeEdit );
                pStatement.setString( 3, AMMObjectTypes.RM_MIGRATION_OBJECT_ID );
                pStatement.setInt( 4, DatabaseUtil.historyTypeEdit );
                pStatement.setString( 5, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
                pStatement.setInt( 6, releaseId );
                pStatement.setString( 7, AMMObjectTypes.RM_MIGRATION_OBJECT_ID);
            }
            MigrationObject migrationObject;
            ArrayList<MigrationObject> migList = new ArrayList<>();
            List relList = new ArrayList();
            resultSet = pStatement.executeQuery();

            while( resultSet.next() )
            {
                // Rows are not grouped by release: two migration objects in the same release give
                // two Release entries with the same name.
                release = new Release();
                release.setReleaseName( resultSet.getString( "RELEASENAME" ) );

                migrationObject = new MigrationObject();
                migrationObject.setMigrationObjectName( resultSet.getString( "MIGRATIONOBJECTNAME" ) );
                migrationObject.setMigrationObjectDescription( resultSet.getString( "MIGRATIONOBJECTDESC" ) );
                migrationObject.setVersion( resultSet.getString( "MIGRATIONOBJECTVERSION" ) == null ? "n/a" : resultSet.getString( "MIGRATIONOBJECTVERSION" ) );
                // Null live and migration dates become empty strings before formatting; the
                // created and modified dates below are formatted without that check.
                migrationObject.setMigrationObjectLiveDate( resultSet.getTimestamp( "MIGRATIONOBJECTLIVEDATE" ) == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(resultSet.getTimestamp("MIGRATIONOBJECTLIVEDATE") ));
                migrationObject.setMigrationObjectType( resultSet.getString( "MIGRATIONOBJECTTYPENAME" ) );
                migrationObject.setMigrationObjectMigrationDate( resultSet.getTimestamp( "MIGRATIONOBJECTMIGRATIONDATE" ) == null ? "" : DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(resultSet.getTimestamp("MIGRATIONOBJECTMIGRATIONDATE") ));
                migrationObject.setMigrationObjectMigrationFrom( resultSet.getString( "ENVFROM" ) );
                migrationObject.setMigrationObjectMigrationTo( resultSet.getString( "ENVTO" ) );
                migrationObject.setMigrationObjectOwner( resultSet.getString( "MIGRATION_OBJECT_OWNER" ) );
                migrationObject.setCreatedBy( resultSet.getString( "CREATED_BY" ) );
                migrationObject.setCreatedDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(resultSet.getTimestamp("CREATED_DATE_TIME")));
                migrationObject.setModifiedBy( resultSet.getString( "LAST_MODIFIED_BY" ) );
                migrationObject.setLastModifiedDate(DateFormatUtil.getFormattedDateWithoutTimeFromTimestamp(resultSet.getTimestamp("LAST_MODIFIED_DATE_TIME")));
                migrationObject.getMigrationStatus().setMigrationStatusName( resultSet.getString( "MIGRATIONSTATUSNAME" ) );

                migList = new ArrayList<>();
                migList.add( migrationObject );
                // Every Release in relList is given its own migList, holding only the migration
                // object read on its row.
                release.setMigrationObjects( migList );
                relList.add( release );
            }
            // Added even when no rows came back, so a successful call always ends with exactly two
            // list elements after the Project entries.
            resultList.add( relList );
            //Migration Objects and Releases information - End

        }
        catch (Exception ex)
        {
            // The exception is only logged; the caller gets whatever was added before the failure,
            // for example only the Project entries if the second query fails.
            logger.error( "Exception occured in method:getProjectReleasesAndReleaseObjects with projectid,releaseId:" + projectId + "," + releaseId, ex );
            return resultList;
        }
        finally
        {
            // At this point resultSet and pStatement refer to the last ones opened, the earlier
            // ones having been released in the body; the connection is returned on every path,
            // including the early return from the catch block.
            ADSConnectionPool.release( resultSet, pStatement, connection );
        }
        return resultList;
    }

    /**
     * Puts a slash before each of the five characters [ ] _ % ^ and copies every other character
     * unchanged, so a[1]_x becomes a/[1/]/_x; an empty string gives an empty string, and null
     * throws on length().
     */
    private static String escapeLikeWildcards( String searchKeyword )
    {
        StringBuilder buff = new StringBuilder();
        // Rebuilt on each call; contains compares boxed Character values by equality, so up to
        // five checks per input character.
        List< Character > wildcards = Arrays.asList( '[', ']', '_', '%', '^' );
        for (int i = 0; i < searchKeyword.length(); i++)
        {
            if( wildcards.contains( searchKeyword.charAt( i ) ) )
            {
                buff.append( "/" );
            }
            buff.append( searchKeyword.charAt( i ) );
        }
        return buff.toString();
    }

    // Throws the given exception, checked or not, without a throws declaration.
    @SuppressWarnings( "unchecked" )
    private static < T extends Throwable > RuntimeException rethrowUnchecked( Throwable thrown ) throws T
    {
        // The cast is unchecked and erased, so the original object is thrown as is; with no throws
        // clause at the call site T is inferred as RuntimeException, and the RuntimeException
        // return type exists only so callers can write throw rethrowUnchecked(...) and end that
        // path.
        throw (T) thrown;
    }
}
