package com.brivonix.cat.action;

import com.brivonix.cat.form.OrderProperties;
import com.brivonix.cat.form.StockImage;
import com.brivonix.util.ApplicationUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The Class StockImageBag used to load the stockimages.properties data in memory
 * 
 *
 */
/**
 * An object which is supposed to be a bag which holds one type of data. The Bag class like utility should
 * follow Singleton Design Pattern.
 * 
 *
 */
public class StockImageBag extends LinkedHashMap<String,StockImage> {
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;
	
	/** The instance holds it. */
	private volatile static StockImageBag instance = null;
	
	/** The logger. */
	private static Logger logger = LogManager
			.getLogger(StockImageBag.class.getName());
	
	/**
	 * Private constructor of the singleton.
	 */
	private StockImageBag()	{}
	
	/**
	 * Gets the singular instance of StockImageBag.
	 *
	 * @return single instance of StockImageBag
	 */
	public static StockImageBag getInstance()	{
		// The instance field is volatile so this unsynchronized first check never sees a
		// half-built reference; the second check under the lock stops two threads from both
		// loading the file.
		if (instance == null) {
			synchronized (StockImageBag.class){
				if (instance == null) {
					// The instance is published only after the file is read, so another thread never
					// gets it while entries are still being added, but gets an empty bag if loading
					// fails.
					StockImageBag bag = new StockImageBag();
					String fullPath = ApplicationUtil.APP_PATH + ApplicationUtil.AMM_FILE_SEPERATOR + "WEB-INF" 
							+ ApplicationUtil.AMM_FILE_SEPERATOR + "configuration" + ApplicationUtil.AMM_FILE_SEPERATOR + "properties";
					Properties props = new OrderProperties();

					// If the properties file is missing, the FileNotFoundException is logged at
					// debug level only and the bag stays empty for the life of the class.
					try (InputStream is = Files.newInputStream(new File(fullPath+ApplicationUtil.AMM_FILE_SEPERATOR+"stockimages.properties").toPath()) ) {
						props.load(is);
						
						Enumeration e = props.propertyNames();
					    String key= "",value="";
						while(e.hasMoreElements())
					    {
							Object element = e.nextElement();
							key =  ((element != null) ? element.toString() : "");
					    	// A key with no value is treated as ",", which yields no tokens, so
					    	// the entry gets a StockImage with only its name set.
					    	value = props.getProperty(key) != null ? props.getProperty(key).toString() : ",";
					    	StockImage st = new StockImage();
					    	StringTokenizer stk = new StringTokenizer(value,",");
							    st.imageName = key;
							    if(stk.hasMoreTokens())
							    	st.imagePath = stk.nextToken();
							    // width, height and image type are parsed but not stored
							    if(stk.hasMoreTokens()) 
							    	Integer.parseInt(stk.nextToken());
							    // A non-numeric width or height throws NumberFormatException,
							    // which is not caught here and aborts loading; entries put before
							    // it stay in the map.
							    if(stk.hasMoreTokens()) 
							    	Integer.parseInt(stk.nextToken());
							    // An unknown image type name throws IllegalArgumentException from
							    // valueOf, with the same effect as a bad number.
							    if(stk.hasMoreTokens()) 
							    	StockImage.ImageType.valueOf(stk.nextToken());
				    	// Underscores in the key become spaces in the map key, for example
				    	// "stock_image_1" is stored as "stock image 1", while imageName keeps the
				    	// underscores.
				    	bag.put(key.replaceAll("_", " "), st);
					    }
					} catch (FileNotFoundException e) {
						logger.debug("Exception Occured",e);
					} catch (IOException e) {
						logger.error("Exception Occured in init() ",e);
					} finally {
						instance = bag;
					}
				}
			}
		}
		 
	        return instance;
	}

}
