/*
 * Maps twenty-nine SOAP operations onto TagUtil methods covering tag creation, update, deletion,
 * lookup, publishing, association with objects, dissociation, clearing, and association queries.
 * Each public method is one line: it captures its request parameters in a lambda and passes that
 * lambda to the private call helper. The helper adds the injected request context and the TagUtil
 * constructor reference, then delegates to WebServiceSignIn.call, whose returned string is the
 * response. The only state is the container-injected context, and outputFormat goes both to the
 * sign-in step and to the chosen TagUtil method.
 */
package com.ads.services.webservice;

import com.ads.api.util.TagUtil;
import com.security.WebServiceSignIn;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

import java.util.function.Function;

/**
 * Description: TagService handles the requests of web service clients on tags and their associations with objects.
 * In the pattern of SystemManagerService, each operation signs the caller in by the Username and
 * Password headers and answers the result of its TagUtil call in the output format asked (XML or
 * JSON).
 */
@WebService(serviceName = "TagService")
public class TagService {

	/** The context of the current call, which holds the HTTP request the sign-in is counted on. */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * Creates the tag given as JSON or XML.
	 */
	@WebMethod(operationName = "addTag")
	public String addTag(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tag") String tag) {
		// No parsing happens in this class; the raw tag string reaches addTagAs exactly as the
		// client sent it.
		return call(userName, password, outputFormat, util -> util.addTagAs(tag, outputFormat));
	}

	/**
	 * Creates the tags given as a JSON array or a Tags envelope.
	 */
	@WebMethod(operationName = "addTags")
	public String addTags(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tags") String tags) {
		// Only the util method differs from addTag; the tags string is forwarded untouched, and
		// any splitting into individual tags is left to TagUtil.
		return call(userName, password, outputFormat, util -> util.addTagsAs(tags, outputFormat));
	}

	/**
	 * Updates the tag given (named by its id).
	 */
	@WebMethod(operationName = "updateTag")
	public String updateTag(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tag") String tag) {
		// The full tag string goes to updateTagAs; this layer neither extracts nor checks the id
		// inside it.
		return call(userName, password, outputFormat, util -> util.updateTagAs(tag, outputFormat));
	}

	/**
	 * Updates the tags given.
	 */
	@WebMethod(operationName = "updateTags")
	public String updateTags(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tags") String tags) {
		// Plural counterpart of updateTag; the tags string is passed through whole to
		// updateTagsAs.
		return call(userName, password, outputFormat, util -> util.updateTagsAs(tags, outputFormat));
	}

	/**
	 * Deletes the tag given.
	 */
	@WebMethod(operationName = "deleteTag")
	public String deleteTag(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "tag") String tag) {
		// deleteTagAs is overloaded; passing the String tag binds this call to the String
		// overload, while deleteTagById binds to the int one.
		return call(userName, password, outputFormat, util -> util.deleteTagAs(tag, outputFormat));
	}

	/**
	 * Deletes the tag of the id.
	 */
	@WebMethod(operationName = "deleteTagById")
	public String deleteTagById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "id") int id) {
		// Because id is an int, the compiler picks the int overload of deleteTagAs; declaring id
		// as a String instead would silently route to the tag-body overload.
		return call(userName, password, outputFormat, util -> util.deleteTagAs(id, outputFormat));
	}

	/**
	 * Deletes the tags of the ids.
	 */
	@WebMethod(operationName = "deleteTags")
	public String deleteTags(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "ids") String ids) {
		// ids is a single string for the whole list, forwarded as is; how its elements are read is
		// up to deleteTagsAs.
		return call(userName, password, outputFormat, util -> util.deleteTagsAs(ids, outputFormat));
	}

	/**
	 * The tag of the name.
	 */
	@WebMethod(operationName = "getTag")
	public String getTag(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "name") String name) {
		// getTagAs is overloaded like deleteTagAs; the String name selects the name-based
		// overload.
		return call(userName, password, outputFormat, util -> util.getTagAs(name, outputFormat));
	}

	/**
	 * The tags of the names.
	 */
	@WebMethod(operationName = "getTags")
	public String getTags(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "names") String names) {
		// Name lists and id lists are both Strings, so they cannot share one overload signature,
		// which is why getTagsAs and getTagsByIdsAs have distinct names.
		return call(userName, password, outputFormat, util -> util.getTagsAs(names, outputFormat));
	}

	/**
	 * The tag of the id.
	 */
	@WebMethod(operationName = "getTagById")
	public String getTagById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "id") int id) {
		// The int id selects the int overload of getTagAs rather than the name-based one used by
		// getTag.
		return call(userName, password, outputFormat, util -> util.getTagAs(id, outputFormat));
	}

	/**
	 * The tags of the ids.
	 */
	@WebMethod(operationName = "getTagsByIds")
	public String getTagsByIds(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "ids") String ids) {
		// Takes ids as one string and calls the separately named getTagsByIdsAs, because a String
		// overload of getTagsAs already takes names.
		return call(userName, password, outputFormat, util -> util.getTagsByIdsAs(ids, outputFormat));
	}

	/**
	 * All tags.
	 */
	@WebMethod(operationName = "getAllTags")
	public String getAllTags(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat) {
		// Takes no selector at all; only the output format reaches getAllTagsAs.
		return call(userName, password, outputFormat, util -> util.getAllTagsAs(outputFormat));
	}

	/**
	 * The id of the tag of the name.
	 */
	@WebMethod(operationName = "getTagId")
	public String getTagId(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "name") String name) {
		// The SOAP return type stays String, so the answer is whatever getTagIdAs produces rather
		// than a bare int element.
		return call(userName, password, outputFormat, util -> util.getTagIdAs(name, outputFormat));
	}

	/**
	 * Publishes or unpublishes the tag of the id.
	 */
	@WebMethod(operationName = "publishTag")
	public String publishTag(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "id") int id, @XmlElement(required = true) @WebParam(name = "state") boolean state) {
		// The boolean goes unchanged to publishTagAs, so this one operation covers both directions
		// for a single int id.
		return call(userName, password, outputFormat, util -> util.publishTagAs(id, state, outputFormat));
	}

	/**
	 * Publishes or unpublishes the tags of the ids.
	 */
	@WebMethod(operationName = "publishTags")
	public String publishTags(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "ids") String ids, @XmlElement(required = true) @WebParam(name = "state") boolean state) {
		// Same as publishTag but with ids as one string, and the one state applies to the whole
		// list.
		return call(userName, password, outputFormat, util -> util.publishTagsAs(ids, state, outputFormat));
	}

	/**
	 * Associates the tag of the name with the object.
	 */
	@WebMethod(operationName = "associateTag")
	public String associateTag(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "name") String name) {
		// nodeType and the int nodeId together name a single object; the tag name is the last
		// request argument.
		return call(userName, password, outputFormat, util -> util.associateTagAs(nodeType, nodeId, name, outputFormat));
	}

	/**
	 * Associates the tags of the names with the objects.
	 */
	@WebMethod(operationName = "associateTags")
	public String associateTags(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") String nodeId, @XmlElement(required = true) @WebParam(name = "names") String names) {
		// Here nodeId is declared String, whereas associateTag, dissociateTag and dissociateTags
		// take an int; client stubs generated from the WSDL follow these declared types, so
		// changing one alters the contract.
		return call(userName, password, outputFormat, util -> util.associateTagsAs(nodeType, nodeId, names, outputFormat));
	}

	/**
	 * Associates the tag of the name with the objects of the ids.
	 */
	@WebMethod(operationName = "associateTagByIds")
	public String associateTagByIds(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeIds") String nodeIds, @XmlElement(required = true) @WebParam(name = "name") String name) {
		// A single tag name against nodeIds given as one string; both are forwarded unchanged to
		// associateTagByIdsAs.
		return call(userName, password, outputFormat, util -> util.associateTagByIdsAs(nodeType, nodeIds, name, outputFormat));
	}

	/**
	 * Associates the tags of the names with the objects of the ids.
	 */
	@WebMethod(operationName = "associateTagsByIds")
	public String associateTagsByIds(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeIds") String nodeIds, @XmlElement(required = true) @WebParam(name = "names") String names) {
		// Both the object ids and the tag names arrive as strings and go untouched to
		// associateTagsByIdsAs.
		return call(userName, password, outputFormat, util -> util.associateTagsByIdsAs(nodeType, nodeIds, names, outputFormat));
	}

	/**
	 * Dissociates the tag of the name from the object.
	 */
	@WebMethod(operationName = "dissociateTag")
	public String dissociateTag(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "name") String name) {
		// Mirrors associateTag: one object named by nodeType and an int nodeId, plus one tag name.
		return call(userName, password, outputFormat, util -> util.dissociateTagAs(nodeType, nodeId, name, outputFormat));
	}

	/**
	 * Dissociates the tags of the names from the object.
	 */
	@WebMethod(operationName = "dissociateTags")
	public String dissociateTags(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "names") String names) {
		// Unlike associateTags, nodeId stays an int here, so the two plural operations do not
		// share a parameter shape.
		return call(userName, password, outputFormat, util -> util.dissociateTagsAs(nodeType, nodeId, names, outputFormat));
	}

	/**
	 * Dissociates the tag of the name from the objects of the ids.
	 */
	@WebMethod(operationName = "dissociateTagByIds")
	public String dissociateTagByIds(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeIds") String nodeIds, @XmlElement(required = true) @WebParam(name = "name") String name) {
		// Mirrors associateTagByIds, passing nodeIds and the name straight to
		// dissociateTagByIdsAs.
		return call(userName, password, outputFormat, util -> util.dissociateTagByIdsAs(nodeType, nodeIds, name, outputFormat));
	}

	/**
	 * Dissociates the tags of the names from the objects of the ids.
	 */
	@WebMethod(operationName = "dissociateTagsByIds")
	public String dissociateTagsByIds(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeIds") String nodeIds, @XmlElement(required = true) @WebParam(name = "names") String names) {
		// Mirrors associateTagsByIds; both lists are forwarded as single strings.
		return call(userName, password, outputFormat, util -> util.dissociateTagsByIdsAs(nodeType, nodeIds, names, outputFormat));
	}

	/**
	 * Clears the tags of the object.
	 */
	@WebMethod(operationName = "clearTags")
	public String clearTags(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {
		// With only nodeType and nodeId given, this binds to the three-argument clearTagsAs, the
		// overload without a mode.
		return call(userName, password, outputFormat, util -> util.clearTagsAs(nodeType, nodeId, outputFormat));
	}

	/**
	 * Clears the tags of the object, and with the mode those of the objects below it.
	 */
	@WebMethod(operationName = "clearTagsForMode")
	public String clearTagsForMode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId, @XmlElement(required = true) @WebParam(name = "mode") String mode) {
		// Every other call here puts outputFormat last, but this one puts it before mode to match
		// the four-argument clearTagsAs; swapping the two would still compile, since both are
		// Strings, yet pass the wrong values.
		return call(userName, password, outputFormat, util -> util.clearTagsAs(nodeType, nodeId, outputFormat, mode));
	}

	/**
	 * Clears the tags of the objects of the ids.
	 */
	@WebMethod(operationName = "clearTagsByIds")
	public String clearTagsByIds(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeIds") String nodeIds) {
		// Clears by a list of object ids given as one string, through a separately named method
		// instead of a clearTagsAs overload.
		return call(userName, password, outputFormat, util -> util.clearTagsByIdsAs(nodeType, nodeIds, outputFormat));
	}

	/**
	 * The associations of the tag of the name.
	 */
	@WebMethod(operationName = "getAssociations")
	public String getAssociations(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "name") String name, @XmlElement(required = true) @WebParam(name = "fillInfo") boolean fillInfo) {
		// fillInfo is passed unchanged; how much each association then carries is decided in
		// getAssociationsAs.
		return call(userName, password, outputFormat, util -> util.getAssociationsAs(name, fillInfo, outputFormat));
	}

	/**
	 * The associations of the tag of the id.
	 */
	@WebMethod(operationName = "getAssociationsById")
	public String getAssociationsById(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "id") int id, @XmlElement(required = true) @WebParam(name = "fillInfo") boolean fillInfo) {
		// Takes an int id and calls the separately named getAssociationsByIdAs instead of an
		// overload of getAssociationsAs.
		return call(userName, password, outputFormat, util -> util.getAssociationsByIdAs(id, fillInfo, outputFormat));
	}

	/**
	 * The tags associated with the object.
	 */
	@WebMethod(operationName = "getAssociatedTags")
	public String getAssociatedTags(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "nodeId") int nodeId) {
		// Looks up from the object side, named by nodeType and an int nodeId, the reverse of
		// getAssociations.
		return call(userName, password, outputFormat, util -> util.getAssociatedTagsAs(nodeType, nodeId, outputFormat));
	}

	/**
	 * Shared by every operation, so each one states only its TagUtil call; the Function's input
	 * type matches the TagUtil::new reference passed beside it.
	 */
	private String call(String userName, String password, String outputFormat, Function<TagUtil, String> operation) {
		// wsctx is read at each invocation rather than captured earlier, so every call hands over
		// the context of the request being served.
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, TagUtil::new, operation);
	}
}
