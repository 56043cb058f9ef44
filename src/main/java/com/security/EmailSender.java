/*
 * Sends an email either on the caller's thread or on a new thread, while subclasses supply the
 * actual delivery through deliver.
 */
package com.security;

import com.ads.api.beans.email.EmailContext;
import com.brivonix.util.RequestStatus;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public abstract class EmailSender {

  private static final Logger logger = LogManager.getLogger(EmailSender.class);

  public abstract RequestStatus deliver(EmailContext emailContext);

  /**
   * In synchronous mode this returns deliver's own status. In asynchronous mode it returns a new
   * status at once, the status from deliver is dropped, and the thread changes the returned object
   * only if deliver throws.
   */
  public final RequestStatus send(final EmailContext emailContext, boolean isSynchronous) {
    RequestStatus status = new RequestStatus<>();
    if (isSynchronous) {
      return deliver(emailContext);
    } else {
      new Thread(
              () -> {
                try {
                  deliver(emailContext);
                } catch (Exception e) {
                  logger.debug("Exception Occured ", e);
                  status.setRequestSuccess(false);
                  status.setStatusMessage(e.getMessage());
                }
              })
          .start();
    }
    return status;
  }
}
