/*
 * Routes a protocol request to the handler that the factory builds for that protocol and returns
 * the handler's status.
 */
package com.security;

import com.ads.protocol.model.Protocol;
import com.brivonix.util.RequestStatus;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class ProtocolEventDispatcher {

  private static final Logger logger = LogManager.getLogger(ProtocolEventDispatcher.class);


  public static RequestStatus handleProtocolEvent(Protocol protocol, JSONObject requestParams) {
    AbstractProtocolHandler protocolHandler = null;
    RequestStatus requestStatus = null;
    try {
      protocolHandler = ProtocolServiceFactory.createProtocolService(protocol);
      requestStatus = protocolHandler.serve(requestParams);
    } catch (Exception e) {
      logger.error(String.join(" ", "Error in protocolEventHandler method reason:", e.getMessage()),
          e);
    }
    return requestStatus;
  }

}
