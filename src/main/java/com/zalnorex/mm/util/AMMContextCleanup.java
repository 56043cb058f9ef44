/*
 * Tears down application services when the servlet context is destroyed. contextDestroyed raises a
 * static flag and stops the events manager. It runs shutdown-stage workflows when the connector
 * feature is on and shuts down lineage on the master node. It then stops Quartz and the executor,
 * closes the connection pool, deregisters JDBC drivers, and finally hands over to Spring's
 * ContextCleanupListener. The lineage, scheduler, pool and driver steps log the exception types
 * they catch instead of rethrowing them.
 */
package com.zalnorex.mm.util;

import com.brivonix.exceptions.DaoException;
import com.brivonix.resourcemanager.dao.UserDao;
import com.brivonix.resourcemanager.vo.UserDetails;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.raldaro.events.EventsManager;
import com.security.LineageDataService;
import com.security.ExecutorManager;
import com.security.CatWorkflowRunner;
import com.security.QuartzSchedulerManager;

import jakarta.servlet.ServletContextEvent;

import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.quartz.JobExecutionContext;
import org.quartz.SchedulerException;
import org.springframework.web.client.RestClientException;
import org.springframework.web.context.ContextCleanupListener;

public class AMMContextCleanup extends ContextCleanupListener {
	/**
	 * Set true at the start of shutdown and never reset; public and static so other code can tell
	 * the context is going down.
	 */
	public static boolean contextDestroyed = false;

	@Override
	public void contextDestroyed(ServletContextEvent event) {

		contextDestroyed = true;
		EventsManager.getInstance().shutdown();
		if(ApplicationUtil.isSmartConnectorEnabled()) {
			CatWorkflowRunner cat = new CatWorkflowRunner();
			cat.runShutdownCats();
			// Shutdown-stage workflows run with the Administrator user's details; if that lookup
			// fails, the error is logged and null details are passed on.
			Map shutdownDatasourceWFMap = CatWorkflowRunner.loadWorkflowsForStage("shutdown");
			UserDetails userDetails = null;
			try {
				userDetails = new UserDao().getUserDetailsByUserId("Administrator");
			} catch (DaoException daoException) {
				CatWorkflowRunner.logger.error("Exception Occured in getUserDetailsByUserId ", daoException);
			}					
			CatWorkflowRunner.runWorkflows(shutdownDatasourceWFMap, userDetails);
		}
		try {
			if(ApplicationUtil.isLineageMasterNode()) {
				LineageDataService.shutdown();
			}
		}
		catch (RestClientException exception) {
			LogManager.getLogger(AMMContextCleanup.class.getName()).error("Exception Occured in method contextDestroyed : {}", exception.getMessage());
		}
		System.out.println("Shutting Down Example Analytics Server");
		// Scheduler and executor are stopped before the pool and JDBC drivers are released.
		shutdownScheduledJobs(); //Shutdown Quartz
		shutdownConnectionPool(); //Shut Down the Connection Pool

		super.contextDestroyed(event);
	}

	/**
	 * If scheduler.shutdown throws SchedulerException, the executor shutdown after it is skipped.
	 */
	public void shutdownScheduledJobs() {
		try {
			logRunningAMMJobs();
			QuartzSchedulerManager.scheduler.shutdown();
			ExecutorManager.shutdownExecutor();
		} catch (SchedulerException sEx) {
			LogManager.getLogger(AMMContextCleanup.class.getName()).error("Exception Occured in method shutdownScheduledJobs : {}", sEx.getMessage());
		}
	}

	//Shut Down the Connection Pool
	public void shutdownConnectionPool() {
		// An exception from the pool shutdown is logged and also skips driver deregistration.
		try {
			LogManager.getLogger(AMMContextCleanup.class.getName()).info("Shutting Down the Connection Pool");
			ADSConnectionPool.shutdown();
			deregisterDBDrivers();
		} catch (Exception e) {
			LogManager.getLogger(AMMContextCleanup.class.getName()).error("Exception Occured in method shutdownConnectionPool : {}", e.getMessage());
		}
	}

	/**
	 * Deregisters each driver DriverManager reports to this caller; a failure on one driver is
	 * logged and the loop moves on.
	 */
	public void deregisterDBDrivers() {
		Enumeration<Driver> drivers = DriverManager.getDrivers();

		while (drivers.hasMoreElements()) {
			Driver driver = drivers.nextElement();
			try {                
				DriverManager.deregisterDriver(driver);
			} catch (SQLException e) {
				LogManager.getLogger(AMMContextCleanup.class.getName()).error("Exception Occured in method deregisterDBDrivers : {}", e.getMessage());
			}
		}
	}

	/**
	 * Runs before the scheduler stops and logs, at error level, the key of each job still
	 * executing; any exception is logged so shutdown continues.
	 */
	public void logRunningAMMJobs() {
		try {
			List<JobExecutionContext> currentlyExecutingJobs = QuartzSchedulerManager.scheduler.getCurrentlyExecutingJobs();
			for (JobExecutionContext jobCtx : currentlyExecutingJobs) {
				LogManager.getLogger(AMMContextCleanup.class.getName()).error("Failed to cancel job - {}", jobCtx.getJobDetail().getKey());
			}
		} catch (SchedulerException sEx) {
			LogManager.getLogger(AMMContextCleanup.class.getName()).error("Exception Occured in method logRunningAMMJobs : {}", sEx.getMessage());
		}catch (Exception e) {
			LogManager.getLogger(AMMContextCleanup.class.getName()).error("Exception Occured in method logRunningAMMJobs : {}", e.getMessage());
		}
	}
}
