/*
 * Maps a Protocol value to a new handler object. Only RDM produces a handler; any other value
 * leaves the handler null and ends in an exception reading "Protocol not available".
 * Reflection-related exceptions from building the handler are logged and replaced by that same
 * exception. @SneakyThrows lets the checked Exception leave without a throws clause.
 */
package com.security;

import com.ads.protocol.model.Protocol;

import java.lang.reflect.InvocationTargetException;
import java.util.Objects;

import lombok.SneakyThrows;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProtocolServiceFactory {

    private static final Logger logger = LogManager.getLogger(ProtocolServiceFactory.class);

    @SneakyThrows
    public static AbstractProtocolHandler createProtocolService(Protocol protocol) {
        AbstractProtocolHandler protocolService = null;

        try {
            // A null protocol makes this switch throw NullPointerException, which the catch clause
            // below does not cover.
            switch (protocol){

                case RDM:
                    protocolService = new RdmProtocolHandler();
                    break;
                default:
                    break;
            }

            // The exception thrown here is a plain Exception, which matches none of the caught
            // types, so it propagates straight to the caller.
            if(Objects.isNull(protocolService)){
                throw new Exception("Protocol not available");
            }
        } catch(ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e){
            logger.error(String.join(" ", "Error while initializing the protocol service", e.getMessage()), e);
            throw new Exception("Protocol not available");
        }

        return protocolService;
    }
}
