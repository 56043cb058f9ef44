/*
 * Exposes key value operations as SOAP methods that each pass a one-line function to call. call
 * gives WebServiceSignIn.call the KeyValueUtil constructor together with that function. The
 * function receives the util built for the caller and returns the answer string, and no formatting
 * is applied to that string afterwards. Operations given a nodeType or a JSON key value object
 * convert outputFormat with OutputFormat.getOutputFormat, and nodeType with NodeType.getNodeType.
 * Operations addressed by an object type id pass their ids and the raw outputFormat string
 * straight through. Many KeyValueUtil methods are overloaded only by argument count, with String
 * parameters throughout, so the compiler does not check argument order.
 */
package com.ads.services.webservice;

import com.ads.api.beans.common.APIConstants.OutputFormat;
import com.ads.api.beans.common.Node.NodeType;
import com.ads.api.util.KeyValueUtil;
import com.security.WebServiceSignIn;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

import java.util.function.Function;

/**
 * Description: KeyValueService handles the requests of web service clients on the key values (extended properties) of objects.
 * In the pattern of SystemManagerService, each operation signs the caller in by the Username and
 * Password headers and answers the result of its KeyValueUtil call in the output format asked (XML or
 * JSON).
 */
@WebService(serviceName = "KeyValueService")
public class KeyValueService {

	/** The context of the current call, which holds the HTTP request the sign-in is counted on. */
	@Resource
	private WebServiceContext wsctx;

	/**
	 * Adds the key value given as JSON to the object it names.
	 */
	@WebMethod(operationName = "addKeyValue")
	public String addKeyValue(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyValueJson") String keyValueJson) {
		// No node type or object id is passed, so KeyValueUtil takes the target from the JSON; the
		// format goes in converted to an OutputFormat.
		return call(userName, password, outputFormat, util -> util.addKeyValueAs(keyValueJson, OutputFormat.getOutputFormat(outputFormat)));
	}

	/**
	 * Adds the key value given as JSON to the object.
	 */
	@WebMethod(operationName = "addKeyValueToObject")
	public String addKeyValueToObject(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyValueJson") String keyValueJson, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "objectId") int objectId) {
		// Same addKeyValueAs name as addKeyValue with two more arguments; nodeType is resolved
		// with NodeType.getNodeType and objectId arrives as an int.
		return call(userName, password, outputFormat, util -> util.addKeyValueAs(keyValueJson, NodeType.getNodeType(nodeType), objectId, OutputFormat.getOutputFormat(outputFormat)));
	}

	/**
	 * Adds the key values given as a JSON array to the object.
	 */
	@WebMethod(operationName = "addKeyValuesToObject")
	public String addKeyValuesToObject(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyValuesJson") String keyValuesJson, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "objectId") int objectId) {
		// With an object id, addKeyValuesAs adds to a single object; the overload without it, used
		// by addKeyValuesToObjects, reads the objects from its JSON.
		return call(userName, password, outputFormat, util -> util.addKeyValuesAs(keyValuesJson, NodeType.getNodeType(nodeType), objectId, OutputFormat.getOutputFormat(outputFormat)));
	}

	/**
	 * Adds the key values given per object id to the objects of the node type.
	 */
	@WebMethod(operationName = "addKeyValuesToObjects")
	public String addKeyValuesToObjects(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyValuesMapJson") String keyValuesMapJson, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType) {
		// Only the node type is passed; which objects get which key values is carried entirely by
		// keyValuesMapJson.
		return call(userName, password, outputFormat, util -> util.addKeyValuesAs(keyValuesMapJson, NodeType.getNodeType(nodeType), OutputFormat.getOutputFormat(outputFormat)));
	}

	/**
	 * The ids of the key on the object.
	 */
	@WebMethod(operationName = "getKeyIds")
	public String getKeyIds(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "key") String key, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
		// Four-argument getKeyIdsAs (key, object type id, object id, format); getKeyIdsOfObject
		// calls the three-argument overload without the key, so the argument count selects the
		// lookup.
		return call(userName, password, outputFormat, util -> util.getKeyIdsAs(key, objectTypeId, objectId, outputFormat));
	}

	/**
	 * The ids of the key on the objects.
	 */
	@WebMethod(operationName = "getKeyIdsByObjectIds")
	public String getKeyIdsByObjectIds(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "key") String key, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectIdsJson") String objectIdsJson) {
		// Unlike its neighbours, this KeyValueUtil method has no As suffix; the object ids go in
		// as one unparsed JSON string.
		return call(userName, password, outputFormat, util -> util.getKeyIdsByObjectIds(key, objectTypeId, objectIdsJson, outputFormat));
	}

	/**
	 * The key values of the object.
	 */
	@WebMethod(operationName = "getKeyValues")
	public String getKeyValues(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
		// Object type id and object id stay Strings, and the raw outputFormat is passed; contrast
		// getKeyValuesOfNode, which resolves a node type and takes an int id.
		return call(userName, password, outputFormat, util -> util.getKeyValues(objectTypeId, objectId, outputFormat));
	}

	/**
	 * The key values of the objects, given as object ids per object type id.
	 */
	@WebMethod(operationName = "getKeyValuesOfObjects")
	public String getKeyValuesOfObjects(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectIdsByObjectTypeIdJson") String objectIdsByObjectTypeIdJson) {
		// A single JSON argument holds each object type id with its object ids, so one call spans
		// several types.
		return call(userName, password, outputFormat, util -> util.getKeyValuesAs(objectIdsByObjectTypeIdJson, outputFormat));
	}

	/**
	 * The key values of the objects, as a map per object type and object.
	 */
	@WebMethod(operationName = "getKeyValueMap")
	public String getKeyValueMap(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectIdsByObjectTypeIdJson") String objectIdsByObjectTypeIdJson) {
		// Takes the same JSON as getKeyValuesOfObjects; only the KeyValueUtil method differs, so
		// the two share their request shape but not their answer shape.
		return call(userName, password, outputFormat, util -> util.getKeyValueMapAs(objectIdsByObjectTypeIdJson, outputFormat));
	}

	/**
	 * The ids of the keys of the object.
	 */
	@WebMethod(operationName = "getKeyIdsOfObject")
	public String getKeyIdsOfObject(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
		// Three-argument getKeyIdsAs without a key, so no single key narrows the result.
		return call(userName, password, outputFormat, util -> util.getKeyIdsAs(objectTypeId, objectId, outputFormat));
	}

	/**
	 * The ids of the keys named on the object.
	 */
	@WebMethod(operationName = "getKeyIdList")
	public String getKeyIdList(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keys") String keys, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
		// keys is handed to getKeyIdListAs unparsed, in the form that method reads.
		return call(userName, password, outputFormat, util -> util.getKeyIdListAs(keys, objectTypeId, objectId, outputFormat));
	}

	/**
	 * The ids of the keys of the objects.
	 */
	@WebMethod(operationName = "getKeyIdsOfObjects")
	public String getKeyIdsOfObjects(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectIdsByObjectTypeIdJson") String objectIdsByObjectTypeIdJson) {
		// Two-argument getKeyIdsAs taking the object-ids-per-type JSON; it shares its name with
		// the single-object lookups, so only the argument count selects it.
		return call(userName, password, outputFormat, util -> util.getKeyIdsAs(objectIdsByObjectTypeIdJson, outputFormat));
	}

	/**
	 * The key values of the object of the node type.
	 */
	@WebMethod(operationName = "getKeyValuesOfNode")
	public String getKeyValuesOfNode(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "objectId") int objectId) {
		// Node-type variant: nodeType goes through NodeType.getNodeType, outputFormat through
		// OutputFormat.getOutputFormat, and the int objectId goes unchanged to getKeyValueAs.
		return call(userName, password, outputFormat, util -> util.getKeyValueAs(NodeType.getNodeType(nodeType), objectId, OutputFormat.getOutputFormat(outputFormat)));
	}

	/**
	 * The key values of the objects (ids comma separated) of the node type.
	 */
	@WebMethod(operationName = "getKeyValuesOfNodes")
	public String getKeyValuesOfNodes(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "objectIds") String objectIds) {
		// objectIds is split on commas, and each piece is trimmed and parsed with Integer.valueOf,
		// so "12, 7 ,30" gives [12, 7, 30]. String.split drops trailing empty pieces, so "1,2,"
		// gives [1, 2]. An empty string, an inner gap such as "1,,2" or a non-number throws
		// NumberFormatException before KeyValueUtil is reached.
		return call(userName, password, outputFormat, util -> util.getKeyValuesAs(NodeType.getNodeType(nodeType), java.util.Arrays.stream(objectIds.split(",")).map(String::trim).map(Integer::valueOf).collect(java.util.stream.Collectors.toList()), OutputFormat.getOutputFormat(outputFormat)));
	}

	/**
	 * Updates the value of the key of the object.
	 */
	@WebMethod(operationName = "updateKeyValue")
	public String updateKeyValue(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyId") String keyId, @XmlElement(required = true) @WebParam(name = "value") String value, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
		// Five String arguments in the order key id, value, object type id, object id, format;
		// updateKeyValueOfObjects uses the same order with a JSON array of ids in fourth place.
		return call(userName, password, outputFormat, util -> util.updateKeyValue(keyId, value, objectTypeId, objectId, outputFormat));
	}

	/**
	 * Updates the value of the key of the objects.
	 */
	@WebMethod(operationName = "updateKeyValueOfObjects")
	public String updateKeyValueOfObjects(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyId") String keyId, @XmlElement(required = true) @WebParam(name = "value") String value, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectIdsJson") String objectIdsJson) {
		// One key id and value with the object ids as an unparsed JSON array; the method is
		// updateKeyValueAs, not the updateKeyValue used for a single object.
		return call(userName, password, outputFormat, util -> util.updateKeyValueAs(keyId, value, objectTypeId, objectIdsJson, outputFormat));
	}

	/**
	 * Updates the values of the keys (key id to value) of the object.
	 */
	@WebMethod(operationName = "updateKeyValueMap")
	public String updateKeyValueMap(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyIdValueMapJson") String keyIdValueMapJson, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
		// Four-argument updateKeyValueAs: the key-id-to-value JSON comes first, then object type
		// id and object id.
		return call(userName, password, outputFormat, util -> util.updateKeyValueAs(keyIdValueMapJson, objectTypeId, objectId, outputFormat));
	}

	/**
	 * Updates the values of the keys (key id to value) of the objects.
	 */
	@WebMethod(operationName = "updateKeyValues")
	public String updateKeyValues(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyIdValueMapJson") String keyIdValueMapJson, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectIds") String objectIds) {
		// objectIds is passed through as a String, unlike getKeyValuesOfNodes, which splits its
		// comma separated ids into Integers here.
		return call(userName, password, outputFormat, util -> util.updateKeyValuesAs(keyIdValueMapJson, objectTypeId, objectIds, outputFormat));
	}

	/**
	 * Updates the values of the keys of the objects, given as object ids per object type id.
	 */
	@WebMethod(operationName = "updateKeyValueMapOfObjects")
	public String updateKeyValueMapOfObjects(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyIdValueMapJson") String keyIdValueMapJson, @XmlElement(required = true) @WebParam(name = "objectIdsByObjectTypeIdJson") String objectIdsByObjectTypeIdJson) {
		// Calls the three-argument updateKeyValue, not an As variant, with the key-id-to-value
		// JSON first and the object-ids-per-type JSON second; the five-argument updateKeyValue in
		// updateKeyValue updates one key on one object.
		return call(userName, password, outputFormat, util -> util.updateKeyValue(keyIdValueMapJson, objectIdsByObjectTypeIdJson, outputFormat));
	}

	/**
	 * Updates the key value given as JSON.
	 */
	@WebMethod(operationName = "updateKeyValueJson")
	public String updateKeyValueJson(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyValueJson") String keyValueJson) {
		// Shares the updateKeyValueAs name with the String-only overloads and is told apart by the
		// OutputFormat converted here.
		return call(userName, password, outputFormat, util -> util.updateKeyValueAs(keyValueJson, OutputFormat.getOutputFormat(outputFormat)));
	}

	/**
	 * Updates the key values given as a JSON array.
	 */
	@WebMethod(operationName = "updateKeyValuesJson")
	public String updateKeyValuesJson(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyValuesJson") String keyValuesJson) {
		// The array counterpart of updateKeyValueJson, also given a converted OutputFormat.
		return call(userName, password, outputFormat, util -> util.updateKeyValuesAs(keyValuesJson, OutputFormat.getOutputFormat(outputFormat)));
	}

	/**
	 * Deletes the key of the object.
	 */
	@WebMethod(operationName = "deleteKeyValue")
	public String deleteKeyValue(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "key") String key, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
		// Four-argument deleteKeyValuesAs (key, object type id, object id, format); the three- and
		// two-argument overloads in deleteKeyValuesOfObject and deleteKeyValuesByIds do not take a
		// key.
		return call(userName, password, outputFormat, util -> util.deleteKeyValuesAs(key, objectTypeId, objectId, outputFormat));
	}

	/**
	 * Deletes the keys of the object.
	 */
	@WebMethod(operationName = "deleteKeyValueList")
	public String deleteKeyValueList(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keysJson") String keysJson, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
		// keysJson comes ahead of the object type id and object id; deleteKeyValuesOfObjects calls
		// the same deleteKeyValueListAs name with three arguments, where the second String is a
		// JSON array of object ids.
		return call(userName, password, outputFormat, util -> util.deleteKeyValueListAs(keysJson, objectTypeId, objectId, outputFormat));
	}

	/**
	 * Deletes the key values of the ids.
	 */
	@WebMethod(operationName = "deleteKeyValuesByIds")
	public String deleteKeyValuesByIds(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "keyIdsJson") String keyIdsJson) {
		// Two-argument deleteKeyValuesAs: the JSON of key value ids is the only input, so no
		// object type or object is named.
		return call(userName, password, outputFormat, util -> util.deleteKeyValuesAs(keyIdsJson, outputFormat));
	}

	/**
	 * Deletes the key values of the object.
	 */
	@WebMethod(operationName = "deleteKeyValuesOfObject")
	public String deleteKeyValuesOfObject(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectId") String objectId) {
		// Three-argument deleteKeyValuesAs with no key, so the whole object's key values are the
		// target.
		return call(userName, password, outputFormat, util -> util.deleteKeyValuesAs(objectTypeId, objectId, outputFormat));
	}

	/**
	 * Deletes the key values of the objects.
	 */
	@WebMethod(operationName = "deleteKeyValuesOfObjects")
	public String deleteKeyValuesOfObjects(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectTypeId") String objectTypeId, @XmlElement(required = true) @WebParam(name = "objectIdsJson") String objectIdsJson) {
		// The order differs from deleteKeyValueList: the object type id comes first and
		// objectIdsJson second; both are Strings, so a swap would still compile.
		return call(userName, password, outputFormat, util -> util.deleteKeyValueListAs(objectTypeId, objectIdsJson, outputFormat));
	}

	/**
	 * Deletes the key values of the objects, given as object ids per object type id.
	 */
	@WebMethod(operationName = "deleteKeyValueMap")
	public String deleteKeyValueMap(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "objectIdsByObjectTypeIdJson") String objectIdsByObjectTypeIdJson) {
		// A single JSON argument covers several object types and their objects.
		return call(userName, password, outputFormat, util -> util.deleteKeyValueMapAs(objectIdsByObjectTypeIdJson, outputFormat));
	}

	/**
	 * KeyValueUtil::new is the factory for the util each operation receives; the operation's
	 * String is returned as the answer with no further formatting, so each KeyValueUtil method
	 * produces its own output in the format it is given.
	 */
	private String call(String userName, String password, String outputFormat, Function<KeyValueUtil, String> operation) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, KeyValueUtil::new, operation);
	}
}
