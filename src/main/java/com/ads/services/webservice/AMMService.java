package com.ads.services.webservice;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.email.EmailContext;
import com.ads.api.util.BaseUtil;
import com.ads.api.util.EmailUtil;
import com.ads.api.util.EventUtil;
import com.raldaro.events.EventsManager;
import com.security.EventFilterBuilder;
import com.security.WebServiceSignIn;

import jakarta.annotation.Resource;
import jakarta.jws.WebMethod;
import jakarta.jws.WebParam;
import jakarta.jws.WebService;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.ws.WebServiceContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: AMMService handles the requests of web service clients for what the application
 * offers all modules: send an e-mail through the configured e-mail service (EmailUtil) and fire an
 * event of a node type on the event bus (EventsManager), to this instance's listeners and the
 * other instances that listen for it. Each operation signs the caller in with the Username and
 * Password headers and answers in the output format asked for (XML or JSON).
 */
@WebService(serviceName = "AMMService")
public class AMMService {

	/**
	 * The context of the current call, passed to WebServiceSignIn.call with every request.
	 */
	@Resource
	private WebServiceContext wsctx;

	@WebMethod(operationName = "sendEmail")
	public String sendEmail(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "toAddresses") String toAddresses, @XmlElement(required = true) @WebParam(name = "subject") String subject, @XmlElement(required = true) @WebParam(name = "content") String content) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, BaseUtil::new, util -> WebServiceSignIn.format(outputFormat, () -> {
			EmailContext context = new EmailContext();
			// split drops trailing empty entries, but "a,,b" passes an empty address in the
			// middle.
			for (String to : toAddresses.split(",")) {
				context.addToEmail(to.trim());
			}
			context.setSubject(subject);
			context.setEmailContent(content);
			return EmailUtil.send(context, false);
		}));
	}

	@WebMethod(operationName = "fireEvent")
	public String fireEvent(@WebParam(header = true, name = "Username") String userName, @WebParam(header = true, name = "Password") String password, @XmlElement(required = true) @WebParam(name = "outputFormat") String outputFormat, @XmlElement(required = true) @WebParam(name = "eventType") String eventType, @XmlElement(required = true) @WebParam(name = "nodeType") String nodeType, @XmlElement(required = true) @WebParam(name = "objectIds") String objectIds) {
		return WebServiceSignIn.call(wsctx, userName, password, outputFormat, BaseUtil::new, util -> WebServiceSignIn.format(outputFormat, () -> {
			List<Integer> ids = new ArrayList<>();
			for (String id : objectIds.split(",")) {
				// A non-numeric id throws NumberFormatException before the filter is built, so no
				// event fires for any of the ids.
				ids.add(Integer.valueOf(id.trim()));
			}
			// eventType must be the exact name of an EventUtil.EventType constant, or valueOf
			// throws. The signed-in user's id becomes the filter's name.
			EventFilterBuilder filter = EventFilterBuilder.create().withEventType(EventUtil.EventType.valueOf(eventType))
					.withNodeType(Node.NodeType.getNodeType(nodeType)).withObjectIds(ids).withName(util.getUserDetails().getUserId());
			// The filter is marked synchronous before it is fired, and the answer text is built
			// only after fireEvent returns.
			filter.synchronous = true;
			EventsManager.getInstance().fireEvent(filter);
			// For example, objectIds "4, 7" give "... fired for 2 ... node(s)".
			return "Event " + eventType + " fired for " + ids.size() + " " + nodeType + " node(s)";
		}));
	}
}
