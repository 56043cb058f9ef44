package com.ads.services.webservice;

import com.ads.api.util.DocumentUtil;
import com.security.WebServiceSignIn;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

import java.util.function.Function;

/**
 * Description: DocumentsService handles the requests of web service clients on the documents of objects. In the pattern
 * of SystemManagerService, each operation signs the caller in by the Username and Password headers
 * and answers the result of its DocumentUtil call in the output format asked (XML or JSON).
 */
@WebService(serviceName = "DocumentsService")
public class DocumentsService {

	/** The context of the current call, which holds the HTTP request the sign-in is counted on. */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * Adds the document given as JSON or XML to the node.
	 */
	@WebMethod(operationName = "addDocument")
	public String addDocument(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson) {
		// documentObjJson reaches addDocumentAs as the raw text received. Nothing in this class
		// parses or checks it, so malformed JSON or XML is left to the util.
		return call(userName, password, outputFormat, util -> util.addDocumentAs(nodeType, nodeId, documentObjJson, outputFormat));
	}

	/**
	 * Adds the documents given as a JSON array to the node.
	 */
	@WebMethod(operationName = "addDocuments")
	public String addDocuments(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "documentsObjJson") String documentsObjJson) {
		// The whole JSON array travels as one string. An empty array, or a bad entry in it, is
		// left to addDocumentsAs.
		return call(userName, password, outputFormat, util -> util.addDocumentsAs(nodeType, nodeId, documentsObjJson, outputFormat));
	}

	/**
	 * Updates the document given (named by its document id).
	 */
	@WebMethod(operationName = "updateDocument")
	public String updateDocument(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson) {
		return call(userName, password, outputFormat, util -> util.updateDocumentAs(documentObjJson, outputFormat));
	}

	/**
	 * Updates the named document of the node.
	 */
	@WebMethod(operationName = "updateDocumentByName")
	public String updateDocumentByName(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "documentName") String documentName, @XmlElement(required = true) @WebParam(name = "documentObjJson") String documentObjJson) {
		// This five-argument updateDocumentAs and the two-argument one in updateDocument are
		// overloads chosen by argument count and types. Adding or dropping an argument here can
		// switch which one runs.
		return call(userName, password, outputFormat, util -> util.updateDocumentAs(nodeType, nodeId, documentName, documentObjJson, outputFormat));
	}

	/**
	 * Sets the file (an absolute path in the documents folder) of the named document of the node.
	 */
	@WebMethod(operationName = "updateDocumentFile")
	public String updateDocumentFile(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "documentName") String documentName, @XmlElement(required = true) @WebParam(name = "filePath") String filePath) {
		// filePath is passed through unchanged, with no filePathType as in
		// updateDocumentFileByType. How the path is read is decided by updateDocumentFileAs alone.
		return call(userName, password, outputFormat, util -> util.updateDocumentFileAs(nodeType, nodeId, documentName, filePath, outputFormat));
	}

	/**
	 * Sets the file of the named document of the node, the path ABSOLUTE or RELATIVE to the documents folder.
	 */
	@WebMethod(operationName = "updateDocumentFileByType")
	public String updateDocumentFileByType(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "documentName") String documentName, @XmlElement(required = true) @WebParam(name = "filePath") String filePath, @XmlElement(required = true) @WebParam(name = "filePathType") String filePathType) {
		// filePathType goes on as the raw string. It is not compared with ABSOLUTE or RELATIVE
		// here, so any other value reaches the util as sent.
		return call(userName, password, outputFormat, util -> util.updateDocumentFileByTypeAs(nodeType, nodeId, documentName, filePath, filePathType, outputFormat));
	}

	/**
	 * Updates the documents given as a JSON array.
	 */
	@WebMethod(operationName = "updateDocuments")
	public String updateDocuments(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "documentsObjJson") String documentsObjJson) {
		return call(userName, password, outputFormat, util -> util.updateDocumentsAs(documentsObjJson, outputFormat));
	}

	/**
	 * The document of the id.
	 */
	@WebMethod(operationName = "getDocument")
	public String getDocument(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "documentId") int documentId) {
		return call(userName, password, outputFormat, util -> util.getDocumentAs(documentId, outputFormat));
	}

	/**
	 * The named document of the node.
	 */
	@WebMethod(operationName = "getDocumentByName")
	public String getDocumentByName(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "documentName") String documentName) {
		// This four-argument getDocumentAs finds the document by node and name. The two-argument
		// overload in getDocument takes the id alone.
		return call(userName, password, outputFormat, util -> util.getDocumentAs(nodeType, nodeId, documentName, outputFormat));
	}

	/**
	 * The documents of the node.
	 */
	@WebMethod(operationName = "getDocuments")
	public String getDocuments(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {
		return call(userName, password, outputFormat, util -> util.getDocumentsAs(nodeType, nodeId, outputFormat));
	}

	/**
	 * The documents of the ids (a JSON array) the caller may view.
	 */
	@WebMethod(operationName = "getDocumentsByIds")
	public String getDocumentsByIds(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "documentIdsArray") String documentIdsArray) {
		// getDocumentsAs is overloaded. The two-argument form here takes the id array, and the
		// three-argument form in getDocuments takes node type and node id. Only the argument count
		// and the int in the middle tell them apart.
		return call(userName, password, outputFormat, util -> util.getDocumentsAs(documentIdsArray, outputFormat));
	}

	/**
	 * Deletes the document of the id.
	 */
	@WebMethod(operationName = "deleteDocument")
	public String deleteDocument(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "documentId") int documentId) {
		return call(userName, password, outputFormat, util -> util.deleteDocumentAs(documentId, outputFormat));
	}

	/**
	 * Deletes the named document of the node.
	 */
	@WebMethod(operationName = "deleteDocumentByName")
	public String deleteDocumentByName(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "documentName") String documentName) {
		return call(userName, password, outputFormat, util -> util.deleteDocumentAs(nodeType, nodeId, documentName, outputFormat));
	}

	/**
	 * Deletes the documents of the node.
	 */
	@WebMethod(operationName = "deleteDocuments")
	public String deleteDocuments(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {
		return call(userName, password, outputFormat, util -> util.deleteDocumentsAs(nodeType, nodeId, outputFormat));
	}

	/**
	 * Deletes the documents of the ids (a JSON array).
	 */
	@WebMethod(operationName = "deleteDocumentsByIds")
	public String deleteDocumentsByIds(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "documentsIdsJson") String documentsIdsJson) {
		// This two-String deleteDocumentsAs takes the ids JSON. deleteDocuments reaches the
		// by-node overload only through its int nodeId.
		return call(userName, password, outputFormat, util -> util.deleteDocumentsAs(documentsIdsJson, outputFormat));
	}

	/**
	 * Every operation of the service goes through here, so the sign-in and the building of the
	 * DocumentUtil stay in one place. The operation gets only the util that WebServiceSignIn.call
	 * hands it; the request values reach it by capture in each lambda.
	 */
	private String call(String userName, String password, String outputFormat, Function<DocumentUtil, String> operation) {
		// DocumentUtil::new fills the same factory slot that FileService fills with a (type,
		// token) lambda, so DocumentUtil needs a constructor of that two-argument shape.
		// outputFormat is given here and again inside each operation; both uses take the same
		// parameter.
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, DocumentUtil::new, operation);
	}
}
