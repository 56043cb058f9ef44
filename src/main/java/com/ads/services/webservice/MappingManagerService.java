/*
 * Publishes the mapping manager API as one SOAP endpoint whose operations all have the same shape.
 * The Username and Password SOAP headers, the outputFormat element and the operation's own
 * elements are handed to WebServiceSignIn.call, together with MappingManagerUtil::new and a lambda
 * that calls one util method. The string the helper returns goes back to the client as is. Many
 * operations reach the same util method name with different argument types, such as an int id
 * versus a String name, or a map id versus a node id, node type and map name. Java overload
 * resolution, not the name, decides which util method runs. Besides the injected context the class
 * holds no fields.
 */
package com.ads.services.webservice;

import com.ads.api.util.MappingManagerUtil;
import com.security.WebServiceSignIn;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

import java.util.Date;

/**
 * Description: MappingManagerService handles the requests of web service clients for the mapping
 * manager API (MappingManagerUtil): projects, subjects, mappings, their rows and documents. Each
 * operation signs the caller in with the Username and Password headers and answers in the output
 * format asked for (XML or JSON).
 */
@WebService(serviceName = "MappingManagerService")
public class MappingManagerService {

	/**
	 * The JAX-WS runtime injects this context, and the one field is shared by every operation and
	 * request. It is handed to the helper on each call so the helper can reach the message context
	 * of the request currently being served.
	 */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * Forwards the project as a JSON string in mmProjectObjJson without parsing it here. Checking
	 * and reading that JSON is left to MappingManagerUtil.createProjectAs.
	 */
	@WebMethod(operationName = "createProject")
	public String createProject(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mmProjectObjJson") String mmProjectObjJson) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.createProjectAs(mmProjectObjJson, outputFormat));
	}

	/**
	 * Shares the util method name getProjectAs with getProject. The int projectId makes Java pick
	 * the int overload, so changing this parameter to a String would quietly route the call to the
	 * name lookup instead.
	 */
	@WebMethod(operationName = "getProjectById")
	public String getProjectById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getProjectAs(projectId, outputFormat));
	}

	/**
	 * Reaches the String overload of getProjectAs with projectName. Both overloads take
	 * outputFormat last.
	 */
	@WebMethod(operationName = "getProject")
	public String getProject(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectName") String projectName) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getProjectAs(projectName, outputFormat));
	}

	/**
	 * Passes projectName to getProjectIdAs. Other operations here, such as getProjectById,
	 * getProjectDocuments and deleteProject, take an int projectId element instead of a name.
	 */
	@WebMethod(operationName = "getProjectId")
	public String getProjectId(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectName") String projectName) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getProjectIdAs(projectName, outputFormat));
	}

	/**
	 * Declares no element besides outputFormat and calls the one-argument getProjectsAs.
	 * getProjectsByDepth reaches the two-argument overload of the same method by adding a depth
	 * string.
	 */
	@WebMethod(operationName = "getProjects")
	public String getProjects(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getProjectsAs(outputFormat));
	}

	/**
	 * Selects the project by int projectId and forwards it with outputFormat to
	 * getProjectDocumentsAs. There is no name-based counterpart in this class.
	 */
	@WebMethod(operationName = "getProjectDocuments")
	public String getProjectDocuments(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getProjectDocumentsAs(projectId, outputFormat));
	}

	/**
	 * Takes its JSON under the same element name, mmProjectObjJson, as createProject. Which field
	 * identifies the project to update is decided inside updateProjectAs, not here.
	 */
	@WebMethod(operationName = "updateProject")
	public String updateProject(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mmProjectObjJson") String mmProjectObjJson) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.updateProjectAs(mmProjectObjJson, outputFormat));
	}

	/**
	 * Deletes by int projectId only. The id reaches deleteProjectAs unchecked, so an id of zero or
	 * a negative id is handled, or rejected, by the util.
	 */
	@WebMethod(operationName = "deleteProject")
	public String deleteProject(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.deleteProjectAs(projectId, outputFormat));
	}

	/**
	 * Mirrors createProject for subjects: the mmSubjectObjJson string is forwarded unparsed to the
	 * single-argument createSubjectAs overload. createSubjectInProject and
	 * createSubjectWithDescription reach the int-keyed overloads instead.
	 */
	@WebMethod(operationName = "createSubject")
	public String createSubject(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mmSubjectObjJson") String mmSubjectObjJson) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.createSubjectAs(mmSubjectObjJson, outputFormat));
	}

	/**
	 * Calls getSubjectAs(int, int, String, String) with projectId, then parentSubjectId, then
	 * subjectName. Both ids are int, so swapping them in the lambda would compile without any
	 * warning.
	 */
	@WebMethod(operationName = "getSubjectByName")
	public String getSubjectByName(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId, @XmlElement(required = true) @WebParam(name = "parentSubjectId") int parentSubjectId, @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getSubjectAs(projectId, parentSubjectId, subjectName, outputFormat));
	}

	/**
	 * getSubjectAs is reached through four overloads from this class. This one takes only
	 * subjectId and outputFormat, so the int-and-String pair is what selects it.
	 */
	@WebMethod(operationName = "getSubjectById")
	public String getSubjectById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "subjectId") int subjectId) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getSubjectAs(subjectId, outputFormat));
	}

	/**
	 * Reaches getSubjectsAs with a String projectName. getSubjectsByProjectId calls the same name
	 * with an int, and overload resolution tells the two apart.
	 */
	@WebMethod(operationName = "getSubjects")
	public String getSubjects(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectName") String projectName) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getSubjectsAs(projectName, outputFormat));
	}

	/**
	 * Calls getSubjectIdAs(int, String, String, String) with parentNodeId, nodeType and
	 * subjectName. nodeType and subjectName are both String, so their order in the lambda is
	 * checked only by the util, not by the compiler.
	 */
	@WebMethod(operationName = "getSubjectIdInNode")
	public String getSubjectIdInNode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getSubjectIdAs(parentNodeId, nodeType, subjectName, outputFormat));
	}

	/**
	 * Reaches the all-String overload getSubjectIdAs(String, String, String). projectName and
	 * subjectName must stay in this order, since swapping them still compiles.
	 */
	@WebMethod(operationName = "getSubjectId")
	public String getSubjectId(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectName") String projectName, @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getSubjectIdAs(projectName, subjectName, outputFormat));
	}

	/**
	 * The int projectId selects the int overload of getSubjectsAs. getSubjects passes a project
	 * name to the String overload of the same method.
	 */
	@WebMethod(operationName = "getSubjectsByProjectId")
	public String getSubjectsByProjectId(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getSubjectsAs(projectId, outputFormat));
	}

	/**
	 * Forwards the mmSubjectObjJson string unparsed to updateSubjectAs. It uses the same element
	 * name as createSubject.
	 */
	@WebMethod(operationName = "updateSubject")
	public String updateSubject(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mmSubjectObjJson") String mmSubjectObjJson) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.updateSubjectAs(mmSubjectObjJson, outputFormat));
	}

	/**
	 * Deletes by int subjectId through deleteSubjectAs. No name-based subject delete is offered by
	 * this class.
	 */
	@WebMethod(operationName = "deleteSubject")
	public String deleteSubject(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "subjectId") int subjectId) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.deleteSubjectAs(subjectId, outputFormat));
	}

	/**
	 * Calls the two-argument createMappingAs(String, String). createMappingWithSpecifications
	 * inserts a boolean to reach the three-argument overload of the same method.
	 */
	@WebMethod(operationName = "createMapping")
	public String createMapping(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mmMappingObjJson") String mmMappingObjJson) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.createMappingAs(mmMappingObjJson, outputFormat));
	}

	/**
	 * The boolean addSpecifications, placed between the JSON and outputFormat, selects
	 * createMappingAs(String, boolean, String) rather than the two-String overload used by
	 * createMapping.
	 */
	@WebMethod(operationName = "createMappingWithSpecifications")
	public String createMappingWithSpecifications(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mmMappingObjJson") String mmMappingObjJson, @XmlElement(required = true) @WebParam(name = "addSpecifications") boolean addSpecifications) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.createMappingAs(mmMappingObjJson, addSpecifications, outputFormat));
	}

	/**
	 * getMappingAs is reached through five overloads from this class. This one takes only
	 * mappingId and outputFormat, so no fill flags are passed.
	 */
	@WebMethod(operationName = "getMappingById")
	public String getMappingById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getMappingAs(mappingId, outputFormat));
	}

	/**
	 * Reaches getMappingAs(int, boolean, String). The element is named fillSpecification in the
	 * singular, unlike the plural fillSpecifications of the list operations, and clients must send
	 * each as spelled.
	 */
	@WebMethod(operationName = "getMappingWithSpecifications")
	public String getMappingWithSpecifications(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId, @XmlElement(required = true) @WebParam(name = "fillSpecification") boolean fillSpecification) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getMappingAs(mappingId, fillSpecification, outputFormat));
	}

	/**
	 * Reaches getMappingAs(int, boolean, boolean, String) with fillSpecification before
	 * fillDocuments. Both are boolean, so their order is not checked by the compiler.
	 */
	@WebMethod(operationName = "getMappingWithDocuments")
	public String getMappingWithDocuments(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId, @XmlElement(required = true) @WebParam(name = "fillSpecification") boolean fillSpecification, @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getMappingAs(mappingId, fillSpecification, fillDocuments, outputFormat));
	}

	/**
	 * Selects the subject by String subjectName for getMappingsInSubjectAs, followed by
	 * fillSpecifications then fillDocuments. getMappingsInSubjectById reaches the int overload.
	 */
	@WebMethod(operationName = "getMappingsInSubject")
	public String getMappingsInSubject(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName, @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications, @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getMappingsInSubjectAs(subjectName, fillSpecifications, fillDocuments, outputFormat));
	}

	/**
	 * The int subjectId picks the int overload of getMappingsInSubjectAs. The two fill flags keep
	 * the same order as in getMappingsInSubject.
	 */
	@WebMethod(operationName = "getMappingsInSubjectById")
	public String getMappingsInSubjectById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "subjectId") int subjectId, @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications, @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getMappingsInSubjectAs(subjectId, fillSpecifications, fillDocuments, outputFormat));
	}

	/**
	 * Uses the int overload of getMappingsInProjectAs. The flag order is fillSpecifications then
	 * fillDocuments, the same as the subject-scoped list operations.
	 */
	@WebMethod(operationName = "getMappingsInProjectById")
	public String getMappingsInProjectById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId, @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications, @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getMappingsInProjectAs(projectId, fillSpecifications, fillDocuments, outputFormat));
	}

	/**
	 * The String projectName routes to the name overload of getMappingsInProjectAs. Apart from
	 * that, its arguments match getMappingsInProjectById.
	 */
	@WebMethod(operationName = "getMappingsInProject")
	public String getMappingsInProject(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectName") String projectName, @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications, @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getMappingsInProjectAs(projectName, fillSpecifications, fillDocuments, outputFormat));
	}

	/**
	 * Calls getMappingIdAs(int, String, String, String) with parentNodeId, nodeType and
	 * mappingName. getMapping passes the same argument types to getMappingAs instead.
	 */
	@WebMethod(operationName = "getMappingIdInNode")
	public String getMappingIdInNode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "mappingName") String mappingName) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getMappingIdAs(parentNodeId, nodeType, mappingName, outputFormat));
	}

	/**
	 * Reaches getMappingAs(int, String, String, String). Its element list is identical to
	 * getMappingIdInNode; only the util method called differs.
	 */
	@WebMethod(operationName = "getMapping")
	public String getMapping(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "mappingName") String mappingName) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getMappingAs(parentNodeId, nodeType, mappingName, outputFormat));
	}

	/**
	 * Forwards the int mappingId to getMappingDocumentsAs. getMappingWithDocuments reaches
	 * documents through getMappingAs with fillDocuments instead.
	 */
	@WebMethod(operationName = "getMappingDocuments")
	public String getMappingDocuments(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getMappingDocumentsAs(mappingId, outputFormat));
	}

	/**
	 * Reaches getMappingIdAs(String, String, String). projectName and mappingName are both String,
	 * so swapping them compiles and would search by the wrong values.
	 */
	@WebMethod(operationName = "getMappingId")
	public String getMappingId(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectName") String projectName, @XmlElement(required = true) @WebParam(name = "mappingName") String mappingName) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getMappingIdAs(projectName, mappingName, outputFormat));
	}

	/**
	 * Calls getMappingsAs(int, String, String) with parentNodeId and nodeType. getMappingsByIds
	 * reaches the (String, boolean, boolean, String) overload of the same name.
	 */
	@WebMethod(operationName = "getMappings")
	public String getMappings(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "parentNodeId") int parentNodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getMappingsAs(parentNodeId, nodeType, outputFormat));
	}

	/**
	 * Forwards mmMappingObjJson unparsed to updateMappingAs. It uses the same element name as
	 * createMapping and versionMapping.
	 */
	@WebMethod(operationName = "updateMapping")
	public String updateMapping(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mmMappingObjJson") String mmMappingObjJson) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.updateMappingAs(mmMappingObjJson, outputFormat));
	}

	/**
	 * Reaches deleteMappingAs(int, String). deleteMappingInNode and deleteMappingVersion call
	 * other overloads of the same method that add version arguments.
	 */
	@WebMethod(operationName = "deleteMapping")
	public String deleteMapping(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.deleteMappingAs(mappingId, outputFormat));
	}

	/**
	 * Passes the int mapId and a JSON array string of specification rows to
	 * addMappingSpecificationsAs. Parsing the array and handling an empty one happen in the util.
	 */
	@WebMethod(operationName = "addMappingSpecifications")
	public String addMappingSpecifications(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId, @XmlElement(required = true) @WebParam(name = "mmMapSpecRowObjJsonArray") String mmMapSpecRowObjJsonArray) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.addMappingSpecificationsAs(mapId, mmMapSpecRowObjJsonArray, outputFormat));
	}

	/**
	 * The singular form: mmMapSpecRowObjJson carries one row object, forwarded with mapId to
	 * addMappingSpecificationAs.
	 */
	@WebMethod(operationName = "addMappingSpecification")
	public String addMappingSpecification(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId, @XmlElement(required = true) @WebParam(name = "mmMapSpecRowObjJson") String mmMapSpecRowObjJson) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.addMappingSpecificationAs(mapId, mmMapSpecRowObjJson, outputFormat));
	}

	/**
	 * Uses getMappingSpecificationsAs(int, String). getMappingSpecificationsByIds reaches the
	 * (String, String) overload with a JSON array of sequence ids.
	 */
	@WebMethod(operationName = "getMappingSpecifications")
	public String getMappingSpecifications(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getMappingSpecificationsAs(mappingId, outputFormat));
	}

	/**
	 * Calls deleteMappingSpecificationsAs(int, String) with a mapping id.
	 * deleteMappingSpecificationsByIds reaches the String overload with sequence ids instead.
	 */
	@WebMethod(operationName = "deleteMappingSpecifications")
	public String deleteMappingSpecifications(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingId") int mappingId) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.deleteMappingSpecificationsAs(mappingId, outputFormat));
	}

	/**
	 * Deletes by the int mappingSequenceId through deleteMappingSpecificationAs, not by a mapping
	 * id.
	 */
	@WebMethod(operationName = "deleteMappingSpecification")
	public String deleteMappingSpecification(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingSequenceId") int mappingSequenceId) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.deleteMappingSpecificationAs(mappingSequenceId, outputFormat));
	}

	/**
	 * Forwards projectId, versionLabel and changeDescription to baselineProjectAs. The two strings
	 * must keep this order, since swapping them still compiles.
	 */
	@WebMethod(operationName = "baselineProject")
	public String baselineProject(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId, @XmlElement(required = true) @WebParam(name = "versionLabel") String versionLabel, @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.baselineProjectAs(projectId, versionLabel, changeDescription, outputFormat));
	}

	/**
	 * Takes the mapping as JSON, the same element name as createMapping and updateMapping, and
	 * hands it to versionMappingAs.
	 */
	@WebMethod(operationName = "versionMapping")
	public String versionMapping(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mmMappingObjJson") String mmMappingObjJson) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.versionMappingAs(mmMappingObjJson, outputFormat));
	}

	/**
	 * Passes visibleColumns then includePseudocode to exportMappingToExcelAs. Both are boolean, so
	 * this order is not checked by the compiler.
	 */
	@WebMethod(operationName = "exportMappingToExcel")
	public String exportMappingToExcel(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId, @XmlElement(required = true) @WebParam(name = "visibleColumns") boolean visibleColumns, @XmlElement(required = true) @WebParam(name = "includePseudocode") boolean includePseudocode) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.exportMappingToExcelAs(mapId, visibleColumns, includePseudocode, outputFormat));
	}

	/**
	 * Names the mapping by nodeId, nodeType and mapName, and keeps the same visibleColumns then
	 * includePseudocode order as exportMappingToExcel.
	 */
	@WebMethod(operationName = "exportMappingToExcelInNode")
	public String exportMappingToExcelInNode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "mapName") String mapName, @XmlElement(required = true) @WebParam(name = "visibleColumns") boolean visibleColumns, @XmlElement(required = true) @WebParam(name = "includePseudocode") boolean includePseudocode) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.exportMappingToExcelAs(nodeId, nodeType, mapName, visibleColumns, includePseudocode, outputFormat));
	}

	/**
	 * The element here is spelled includePseudoCode, and it comes before visibleColumns, the
	 * reverse of the Excel export operations. The lambda passes both booleans in that declared
	 * order to exportAllAs.
	 */
	@WebMethod(operationName = "exportAll")
	public String exportAll(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "selectionCriteria") String selectionCriteria, @XmlElement(required = true) @WebParam(name = "exportOption") String exportOption, @XmlElement(required = true) @WebParam(name = "includePseudoCode") boolean includePseudoCode, @XmlElement(required = true) @WebParam(name = "visibleColumns") boolean visibleColumns) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.exportAllAs(nodeId, nodeType, selectionCriteria, exportOption, includePseudoCode, visibleColumns, outputFormat));
	}

	/**
	 * Forwards nodeId, nodeType and selectionCriteria to exportMappingXmlAs. Unlike exportAll, it
	 * takes no exportOption or column flags.
	 */
	@WebMethod(operationName = "exportMappingXml")
	public String exportMappingXml(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "selectionCriteria") String selectionCriteria) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.exportMappingXmlAs(nodeId, nodeType, selectionCriteria, outputFormat));
	}

	/**
	 * The float versionNo selects getMappingAs(int, String, String, float, String), the only
	 * getMappingAs overload in this class that takes a version.
	 */
	@WebMethod(operationName = "getMappingVersion")
	public String getMappingVersion(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "mapName") String mapName, @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getMappingAs(nodeId, nodeType, mapName, versionNo, outputFormat));
	}

	/**
	 * The element name MapIdsJsonArray starts with a capital letter, and clients must send it as
	 * spelled. It reaches getMappingsAs(String, boolean, boolean, String).
	 */
	@WebMethod(operationName = "getMappingsByIds")
	public String getMappingsByIds(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "MapIdsJsonArray") String MapIdsJsonArray, @XmlElement(required = true) @WebParam(name = "fillSpecifications") boolean fillSpecifications, @XmlElement(required = true) @WebParam(name = "fillDocuments") boolean fillDocuments) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getMappingsAs(MapIdsJsonArray, fillSpecifications, fillDocuments, outputFormat));
	}

	/**
	 * Calls cloneMappingAs(int, boolean, String, int, String, String). The target type element is
	 * spelled tgtnodeType and must be sent that way.
	 */
	@WebMethod(operationName = "cloneMapping")
	public String cloneMapping(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "srcMapId") int srcMapId, @XmlElement(required = true) @WebParam(name = "createNewVersion") boolean createNewVersion, @XmlElement(required = true) @WebParam(name = "newMapName") String newMapName, @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId, @XmlElement(required = true) @WebParam(name = "tgtnodeType") String tgtnodeType) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.cloneMappingAs(srcMapId, createNewVersion, newMapName, tgtNodeId, tgtnodeType, outputFormat));
	}

	/**
	 * Reaches the eight-argument cloneMappingAs overload. The source type element is spelled
	 * srcnodeType here, whereas mergeMappingInNode uses srcNodeType.
	 */
	@WebMethod(operationName = "cloneMappingInNode")
	public String cloneMappingInNode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "srcNodeId") int srcNodeId, @XmlElement(required = true) @WebParam(name = "srcnodeType") String srcnodeType, @XmlElement(required = true) @WebParam(name = "srcMapName") String srcMapName, @XmlElement(required = true) @WebParam(name = "createNewVersion") boolean createNewVersion, @XmlElement(required = true) @WebParam(name = "newMapName") String newMapName, @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId, @XmlElement(required = true) @WebParam(name = "tgtnodeType") String tgtnodeType) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.cloneMappingAs(srcNodeId, srcnodeType, srcMapName, createNewVersion, newMapName, tgtNodeId, tgtnodeType, outputFormat));
	}

	/**
	 * srcMapId and tgtMapId are both int, so swapping them in the lambda would still compile. The
	 * changeDescription comes after the createNewVersion flag.
	 */
	@WebMethod(operationName = "mergeMapping")
	public String mergeMapping(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "srcMapId") int srcMapId, @XmlElement(required = true) @WebParam(name = "tgtMapId") int tgtMapId, @XmlElement(required = true) @WebParam(name = "createNewVersion") boolean createNewVersion, @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.mergeMappingAs(srcMapId, tgtMapId, createNewVersion, changeDescription, outputFormat));
	}

	/**
	 * Identifies both the source and target mapping by node id, node type and map name. Here the
	 * elements are spelled srcNodeType and tgtNodeType with capital N.
	 */
	@WebMethod(operationName = "mergeMappingInNode")
	public String mergeMappingInNode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "srcNodeId") int srcNodeId, @XmlElement(required = true) @WebParam(name = "srcNodeType") String srcNodeType, @XmlElement(required = true) @WebParam(name = "srcMapName") String srcMapName, @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId, @XmlElement(required = true) @WebParam(name = "tgtNodeType") String tgtNodeType, @XmlElement(required = true) @WebParam(name = "tgtMapName") String tgtMapName, @XmlElement(required = true) @WebParam(name = "createNewVersion") boolean createNewVersion, @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.mergeMappingAs(srcNodeId, srcNodeType, srcMapName, tgtNodeId, tgtNodeType, tgtMapName, createNewVersion, changeDescription, outputFormat));
	}

	/**
	 * Calls moveMappingAs(int, int, String, boolean, String, String). The target type element is
	 * spelled tgtnodeType, and newMapName follows replaceIfExists.
	 */
	@WebMethod(operationName = "moveMapping")
	public String moveMapping(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "srcMapId") int srcMapId, @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId, @XmlElement(required = true) @WebParam(name = "tgtnodeType") String tgtnodeType, @XmlElement(required = true) @WebParam(name = "replaceIfExists") boolean replaceIfExists, @XmlElement(required = true) @WebParam(name = "newMapName") String newMapName) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.moveMappingAs(srcMapId, tgtNodeId, tgtnodeType, replaceIfExists, newMapName, outputFormat));
	}

	/**
	 * Mixes spellings within one operation: srcNodeType has a capital N and tgtnodeType does not,
	 * and clients must send both as declared.
	 */
	@WebMethod(operationName = "moveMappingInNode")
	public String moveMappingInNode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "srcNodeId") int srcNodeId, @XmlElement(required = true) @WebParam(name = "srcNodeType") String srcNodeType, @XmlElement(required = true) @WebParam(name = "srcMapName") String srcMapName, @XmlElement(required = true) @WebParam(name = "tgtNodeId") int tgtNodeId, @XmlElement(required = true) @WebParam(name = "tgtnodeType") String tgtnodeType, @XmlElement(required = true) @WebParam(name = "replaceIfExists") boolean replaceIfExists, @XmlElement(required = true) @WebParam(name = "newMapName") String newMapName) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.moveMappingAs(srcNodeId, srcNodeType, srcMapName, tgtNodeId, tgtnodeType, replaceIfExists, newMapName, outputFormat));
	}

	/**
	 * The JAXB default binding maps java.util.Date to xs:dateTime, so effectiveDate arrives as a
	 * Date and is passed through to publishMappingAs.
	 */
	@WebMethod(operationName = "publishMapping")
	public String publishMapping(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId, @XmlElement(required = true) @WebParam(name = "effectiveDate") Date effectiveDate, @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription, @XmlElement(required = true) @WebParam(name = "publishNotes") String publishNotes) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.publishMappingAs(mapId, effectiveDate, changeDescription, publishNotes, outputFormat));
	}

	/**
	 * Adds nodeId, nodeType and mapName in front of the publishMapping arguments. The
	 * effectiveDate, changeDescription and publishNotes keep the same order.
	 */
	@WebMethod(operationName = "publishMappingInNode")
	public String publishMappingInNode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "mapName") String mapName, @XmlElement(required = true) @WebParam(name = "effectiveDate") Date effectiveDate, @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription, @XmlElement(required = true) @WebParam(name = "publishNotes") String publishNotes) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.publishMappingAs(nodeId, nodeType, mapName, effectiveDate, changeDescription, publishNotes, outputFormat));
	}

	/**
	 * Takes only the int mapId and calls the two-argument unPublishMapAs. No version is chosen at
	 * this level.
	 */
	@WebMethod(operationName = "unPublishMap")
	public String unPublishMap(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.unPublishMapAs(mapId, outputFormat));
	}

	/**
	 * The float versionNo selects the five-argument unPublishMapAs overload, naming the mapping by
	 * node and name.
	 */
	@WebMethod(operationName = "unPublishMapInNode")
	public String unPublishMapInNode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "mapName") String mapName, @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.unPublishMapAs(nodeId, nodeType, mapName, versionNo, outputFormat));
	}

	/**
	 * The boolean lockStatus is forwarded unchanged with mapId to setMappingLockAs. The same
	 * method handles both locking and unlocking.
	 */
	@WebMethod(operationName = "setMappingLock")
	public String setMappingLock(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId, @XmlElement(required = true) @WebParam(name = "lockStatus") boolean lockStatus) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.setMappingLockAs(mapId, lockStatus, outputFormat));
	}

	/**
	 * Reaches the node-and-name overload of setMappingLockAs, with lockStatus placed after
	 * mapName.
	 */
	@WebMethod(operationName = "setMappingLockInNode")
	public String setMappingLockInNode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "mapName") String mapName, @XmlElement(required = true) @WebParam(name = "lockStatus") boolean lockStatus) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.setMappingLockAs(nodeId, nodeType, mapName, lockStatus, outputFormat));
	}

	/**
	 * Calls getMappingSpecificationsAs(String, String). Both arguments are String, so swapping the
	 * JSON array and outputFormat would compile unnoticed.
	 */
	@WebMethod(operationName = "getMappingSpecificationsByIds")
	public String getMappingSpecificationsByIds(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapSeqIdsJsonArray") String mapSeqIdsJsonArray) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getMappingSpecificationsAs(mapSeqIdsJsonArray, outputFormat));
	}

	/**
	 * Forwards one row as JSON to updateMappingSpecificationAs. The element name is shared with
	 * deleteMappingSpecificationRow.
	 */
	@WebMethod(operationName = "updateMappingSpecification")
	public String updateMappingSpecification(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingSpecificationRowJsonObj") String mappingSpecificationRowJsonObj) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.updateMappingSpecificationAs(mappingSpecificationRowJsonObj, outputFormat));
	}

	/**
	 * Sends a JSON array of rows to updateMappingSpecificationsAs. Its element name ends in
	 * JsonArray rather than JsonObj.
	 */
	@WebMethod(operationName = "updateMappingSpecifications")
	public String updateMappingSpecifications(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingSpecificationRowJsonArray") String mappingSpecificationRowJsonArray) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.updateMappingSpecificationsAs(mappingSpecificationRowJsonArray, outputFormat));
	}

	/**
	 * Reaches deleteMappingSpecificationsAs(String, String) with sequence ids as JSON.
	 * deleteMappingSpecifications takes an int mapping id instead.
	 */
	@WebMethod(operationName = "deleteMappingSpecificationsByIds")
	public String deleteMappingSpecificationsByIds(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapSeqIdsJsonArray") String mapSeqIdsJsonArray) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.deleteMappingSpecificationsAs(mapSeqIdsJsonArray, outputFormat));
	}

	/**
	 * Calls deleteMappingsAs(String, String, float, String) with the JSON id array, versionMode
	 * and versionNo.
	 */
	@WebMethod(operationName = "deleteMappings")
	public String deleteMappings(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingIdsJsonArray") String mappingIdsJsonArray, @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode, @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.deleteMappingsAs(mappingIdsJsonArray, versionMode, versionNo, outputFormat));
	}

	/**
	 * Reaches deleteMappingAs(int, String, String, String, float, String): nodeId, nodeType and
	 * mapName come before versionMode and versionNo.
	 */
	@WebMethod(operationName = "deleteMappingInNode")
	public String deleteMappingInNode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "mapName") String mapName, @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode, @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.deleteMappingAs(nodeId, nodeType, mapName, versionMode, versionNo, outputFormat));
	}

	/**
	 * Calls deleteMappingsAs(int, String, String, float, String) for every mapping under the node.
	 * deleteMappingsByNames reaches a different overload only because it adds one more String.
	 */
	@WebMethod(operationName = "deleteMappingsInNode")
	public String deleteMappingsInNode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode, @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.deleteMappingsAs(nodeId, nodeType, versionMode, versionNo, outputFormat));
	}

	/**
	 * Passes the document string unchanged with mapId to addMappingDocumentAs. Its encoding is
	 * decided by the util, not here.
	 */
	@WebMethod(operationName = "addMappingDocument")
	public String addMappingDocument(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId, @XmlElement(required = true) @WebParam(name = "document") String document) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.addMappingDocumentAs(mapId, document, outputFormat));
	}

	/**
	 * Names the mapping by nodeId, nodeType and mapName, then passes the document string to the
	 * node overload of addMappingDocumentAs.
	 */
	@WebMethod(operationName = "addMappingDocumentInNode")
	public String addMappingDocumentInNode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "mapName") String mapName, @XmlElement(required = true) @WebParam(name = "document") String document) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.addMappingDocumentAs(nodeId, nodeType, mapName, document, outputFormat));
	}

	/**
	 * depth is declared as a String, not an int, so it reaches getProjectsAs(String, String). Any
	 * numeric parsing happens in the util.
	 */
	@WebMethod(operationName = "getProjectsByDepth")
	public String getProjectsByDepth(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "depth") String depth) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getProjectsAs(depth, outputFormat));
	}

	/**
	 * Calls uploadMappingAs(int, String, String) with mapId and the import-helper JSON.
	 */
	@WebMethod(operationName = "uploadMapping")
	public String uploadMapping(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId, @XmlElement(required = true) @WebParam(name = "mappingImportHelperObjJson") String mappingImportHelperObjJson) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.uploadMappingAs(mapId, mappingImportHelperObjJson, outputFormat));
	}

	/**
	 * Calls uploadMappingAs(int, String, String, String). Dropping nodeType from the lambda would
	 * compile and send nodeId to the mapId overload.
	 */
	@WebMethod(operationName = "uploadMappingInNode")
	public String uploadMappingInNode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "mappingImportHelperObjJson") String mappingImportHelperObjJson) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.uploadMappingAs(nodeId, nodeType, mappingImportHelperObjJson, outputFormat));
	}

	/**
	 * Forwards one row as JSON to deleteMappingSpecificationRowAs. Here rows are removed by
	 * content rather than by sequence id.
	 */
	@WebMethod(operationName = "deleteMappingSpecificationRow")
	public String deleteMappingSpecificationRow(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingSpecificationRowJsonObj") String mappingSpecificationRowJsonObj) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.deleteMappingSpecificationRowAs(mappingSpecificationRowJsonObj, outputFormat));
	}

	/**
	 * Sends a JSON array of rows to deleteMappingSpecificationRowsAs. The element name is
	 * mappingSpecificationRowsJsonArray, with a plural Rows.
	 */
	@WebMethod(operationName = "deleteMappingSpecificationRows")
	public String deleteMappingSpecificationRows(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappingSpecificationRowsJsonArray") String mappingSpecificationRowsJsonArray) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.deleteMappingSpecificationRowsAs(mappingSpecificationRowsJsonArray, outputFormat));
	}

	/**
	 * Reaches deleteMappingsAs(int, String, String, String, float, String). Leaving out
	 * mapNamesJsonArray would still compile and call the overload used by deleteMappingsInNode.
	 */
	@WebMethod(operationName = "deleteMappingsByNames")
	public String deleteMappingsByNames(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "mapNamesJsonArray") String mapNamesJsonArray, @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode, @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.deleteMappingsAs(nodeId, nodeType, mapNamesJsonArray, versionMode, versionNo, outputFormat));
	}

	/**
	 * Calls deleteMappingAs(int, String, float, String) with mapId, versionMode and versionNo.
	 */
	@WebMethod(operationName = "deleteMappingVersion")
	public String deleteMappingVersion(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapId") int mapId, @XmlElement(required = true) @WebParam(name = "versionMode") String versionMode, @XmlElement(required = true) @WebParam(name = "versionNo") float versionNo) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.deleteMappingAs(mapId, versionMode, versionNo, outputFormat));
	}

	/**
	 * Reaches createSubjectAs(int, int, String, String). projectId comes before parentSubjectId,
	 * and both are int, so their order is not checked by the compiler.
	 */
	@WebMethod(operationName = "createSubjectInProject")
	public String createSubjectInProject(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId, @XmlElement(required = true) @WebParam(name = "parentSubjectId") int parentSubjectId, @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.createSubjectAs(projectId, parentSubjectId, subjectName, outputFormat));
	}

	/**
	 * Adds subjectDescription to reach the five-argument createSubjectAs. subjectName and
	 * subjectDescription are both String and must stay in this order.
	 */
	@WebMethod(operationName = "createSubjectWithDescription")
	public String createSubjectWithDescription(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId, @XmlElement(required = true) @WebParam(name = "parentSubjectId") int parentSubjectId, @XmlElement(required = true) @WebParam(name = "subjectName") String subjectName, @XmlElement(required = true) @WebParam(name = "subjectDescription") String subjectDescription) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.createSubjectAs(projectId, parentSubjectId, subjectName, subjectDescription, outputFormat));
	}

	/**
	 * Takes the map ids as a JSON array string, together with the same Date, changeDescription and
	 * publishNotes elements as publishMapping.
	 */
	@WebMethod(operationName = "publishMappings")
	public String publishMappings(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapIdsJsonArray") String mapIdsJsonArray, @XmlElement(required = true) @WebParam(name = "effectiveDate") Date effectiveDate, @XmlElement(required = true) @WebParam(name = "changeDescription") String changeDescription, @XmlElement(required = true) @WebParam(name = "publishNotes") String publishNotes) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.publishMappingsAs(mapIdsJsonArray, effectiveDate, changeDescription, publishNotes, outputFormat));
	}

	/**
	 * Calls createMappingsAs(String, boolean, String). mappings holds the batch as one string, and
	 * addSpecifications is applied to the whole call.
	 */
	@WebMethod(operationName = "createMappings")
	public String createMappings(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappings") String mappings, @XmlElement(required = true) @WebParam(name = "addSpecifications") boolean addSpecifications) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.createMappingsAs(mappings, addSpecifications, outputFormat));
	}

	/**
	 * Calls util.createMappingsWithFillOptions, the one util method in this class without an As
	 * suffix. The int fillOptions is passed through unchanged.
	 */
	@WebMethod(operationName = "createMappingsWithFillOptions")
	public String createMappingsWithFillOptions(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mappings") String mappings, @XmlElement(required = true) @WebParam(name = "fillOptions") int fillOptions) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.createMappingsWithFillOptions(mappings, fillOptions, outputFormat));
	}

	/**
	 * Reaches getSubjectAs(int, String, String) with projectId and the subjectHierarchy string.
	 */
	@WebMethod(operationName = "getSubjectByHierarchy")
	public String getSubjectByHierarchy(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectId") int projectId, @XmlElement(required = true) @WebParam(name = "subjectHierarchy") String subjectHierarchy) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getSubjectAs(projectId, subjectHierarchy, outputFormat));
	}

	/**
	 * Reaches getSubjectAs(String, String, String). projectName, subjectHierarchy and outputFormat
	 * are all String, so their order is checked only by the util, not by the compiler.
	 */
	@WebMethod(operationName = "getSubjectByProjectNameAndHierarchy")
	public String getSubjectByProjectNameAndHierarchy(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "projectName") String projectName, @XmlElement(required = true) @WebParam(name = "subjectHierarchy") String subjectHierarchy) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.getSubjectAs(projectName, subjectHierarchy, outputFormat));
	}

	/**
	 * Forwards the JSON array of map ids to syncMetadataAs. This is the last operation and follows
	 * the same pattern as the others.
	 */
	@WebMethod(operationName = "syncMetadata")
	public String syncMetadata(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "mapIdsJsonArray") String mapIdsJsonArray) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, MappingManagerUtil::new, util -> util.syncMetadataAs(mapIdsJsonArray, outputFormat));
	}
}
