/*
 * Static entry point that builds a new BupRegistrationDao on each call and returns its list of
 * registered BUP forms unchanged, including the empty list the DAO returns on failure.
 */
package com.security;

import com.quarazo.dg.bup.registrations.vo.BUPRegistrationForm;

import java.util.LinkedList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BupRegistrationService
{
  private static final Logger logger = LogManager.getLogger(BupRegistrationService.class);
  
  public static LinkedList<BUPRegistrationForm> getAllRegisteredBups()
  {
    BupRegistrationDao registerbupDao = new BupRegistrationDao();
    return registerbupDao.getAllRegistered2();
  }
}
