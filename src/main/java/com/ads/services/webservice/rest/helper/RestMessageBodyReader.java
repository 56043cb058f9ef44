/*
 * JAX-RS provider that turns a JSON or XML request body into a list of one BusinessObject subtype.
 * It buffers the whole body and first parses it as generic Node entries to find their shared node
 * type. It then parses the same bytes again as a list of the matching concrete class. Mixed node
 * types, or input that cannot be parsed, become a 400 response. An empty list or an unhandled node
 * type yields null.
 */
package com.ads.services.webservice.rest.helper;

import com.ads.api.beans.bgm.BusinessObject;
import com.ads.api.beans.bgm.BusinessPolicy;
import com.ads.api.beans.bgm.BusinessRule;
import com.ads.api.beans.bgm.BusinessTerm;
import com.ads.api.beans.bgm.CustomObject;
import com.ads.api.beans.common.Node;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.ws.rs.Consumes;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.Provider;

/**
 * This class will be responsible for providing support to the REST endpoint to accept both XML and JSON input.
 *
 */
@Provider
@Consumes({"application/json", "application/xml"})
public class RestMessageBodyReader implements MessageBodyReader<List<BusinessObject>> {

	@Override
	public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
		// Accepts a raw type that is BusinessObject or a subclass, or a generic type whose name
		// exactly matches that string. A List<BusinessTerm> parameter fails both tests: its raw
		// type is List and its type name differs, so it returns false.
		if (!BusinessObject.class.isAssignableFrom(type) && (!genericType.getTypeName().equals("java.util.List<com.ads.api.beans.bgm.BusinessObject>"))) {
			return false;
		}
	
		return true;
	}
	
	@Override
	public List<BusinessObject> readFrom(Class<List<BusinessObject>> type, Type genericType, Annotation[] annotations, MediaType mediaType, MultivaluedMap<String, String> httpHeaders, InputStream entityStream) {
		// Stays null when the body is an empty array or the node type falls to the default case,
		// and is returned as null.
		List<BusinessObject> result = null;

        try {
            ByteArrayOutputStream cos = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Copies the whole body into memory in 1024-byte chunks until read returns -1.
            for (int n; 0 <= (n = entityStream.read(buf)); ) {
                cos.write(buf, 0, n);
            }
            cos.flush();
            // Two separate streams are needed because the first parse consumes bais, and the
            // second typed parse must start from the beginning of the bytes.
            final ByteArrayInputStream bais = new ByteArrayInputStream(cos.toByteArray());
            final ByteArrayInputStream bais2 = new ByteArrayInputStream(cos.toByteArray());

            // Only the exact subtype "xml" uses the XML mapper; every other subtype, including
            // "json", takes the JSON branch below.
            if (mediaType.getSubtype().equals("xml")) {
    			XmlMapper mapper = new XmlMapper();
    			// Unknown properties are ignored so the first pass into Node does not fail on
    			// fields that only the concrete subtypes define.
    			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    			
    			List<Node> tempNodes = mapper.readValue(bais, mapper.getTypeFactory().constructCollectionType(ArrayList.class, Node.class));
    			
    			if (!tempNodes.isEmpty()) {
    				// For example, two terms and one rule give two distinct types, so an
    				// IOException is thrown and turned into a 400.
    				List<?> nodeTypes = tempNodes.stream().map(Node::getNodeType).distinct().collect(Collectors.toList());
    				
    				if (nodeTypes.size() > 1) {
    					throw new IOException("The node types should be unique.");
    				}
    				
    				switch (tempNodes.get(0).getNodeType()) {
    					case BGM_TERM:
    						result = mapper.readValue(bais2, mapper.getTypeFactory().constructCollectionType(ArrayList.class, BusinessTerm.class));
    						break;
    					case BGM_RULE:
    						result = mapper.readValue(bais2, mapper.getTypeFactory().constructCollectionType(ArrayList.class, BusinessRule.class));
    						break;
    					case BGM_POLICY:
    						result = mapper.readValue(bais2, mapper.getTypeFactory().constructCollectionType(ArrayList.class, BusinessPolicy.class));
    						break;
    					case BGM_CUSTOM:
    						result = mapper.readValue(bais2, mapper.getTypeFactory().constructCollectionType(ArrayList.class, CustomObject.class));
    						break;
    					default:
    						break;
    				}
    			}
    			
    		} else {
    			// This JSON branch mirrors the XML branch step for step, using a plain
    			// ObjectMapper.
    			ObjectMapper mapper = new ObjectMapper();
    			mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    			
    			List<Node> tempNodes = mapper.readValue(bais, mapper.getTypeFactory().constructCollectionType(ArrayList.class, Node.class));
    			
    			if (!tempNodes.isEmpty()) {
    				List<?> nodeTypes = tempNodes.stream().map(Node::getNodeType).distinct().collect(Collectors.toList());
    				
    				if (nodeTypes.size() > 1) {
    					throw new IOException("The node types should be unique.");
    				}
    				
    				switch (tempNodes.get(0).getNodeType()) {
    					case BGM_TERM:
    						result = mapper.readValue(bais2, mapper.getTypeFactory().constructCollectionType(ArrayList.class, BusinessTerm.class));
    						break;
    					case BGM_RULE:
    						result = mapper.readValue(bais2, mapper.getTypeFactory().constructCollectionType(ArrayList.class, BusinessRule.class));
    						break;
    					case BGM_POLICY:
    						result = mapper.readValue(bais2, mapper.getTypeFactory().constructCollectionType(ArrayList.class, BusinessPolicy.class));
    						break;
    					case BGM_CUSTOM:
    						result = mapper.readValue(bais2, mapper.getTypeFactory().constructCollectionType(ArrayList.class, CustomObject.class));
    						break;
    					default:
    						break;
    				}
    			}
    		}

        } catch (IOException e) {
			// Jackson parse errors are IOExceptions, so malformed JSON or XML also ends here as a
			// 400 response.
			throw new WebApplicationException(e, Response.Status.BAD_REQUEST);
		}

		return result;
        
	}

}
