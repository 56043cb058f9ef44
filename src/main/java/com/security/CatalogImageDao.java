/*
 * Fetches one value from the first row of a caller-supplied query that takes a single string
 * parameter: either a BLOB column's bytes or the CAT_STOCK_IMAGE string. Both methods log any
 * exception instead of throwing. Both return the result set, statement and connection to the pool
 * in finally.
 */
package com.security;

import com.brivonix.util.ADSConnectionPool;

import java.sql.Blob;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class CatalogImageDao {
	public static byte[] getImageBytes(String query, String fieldName, String subjectId){
		byte[] imageBytes = null;
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(query);
			ps.setString(1, subjectId);
			rs = ps.executeQuery();
			if (rs.next()) {
				Blob imageBlob = rs.getBlob(fieldName);
				// A null blob leaves the result null; otherwise the whole blob is read, starting
				// at position 1 as JDBC counts.
				imageBytes = (imageBlob != null) ? imageBlob.getBytes(1, (int) imageBlob.length()) : imageBytes;
			}
		}catch(Exception ex){
			Logger logger = LogManager.getLogger(CatalogImageDao.class.getName());
			logger.error("Exception occured in getImageData() method : " + ex.getMessage(), ex);
		}finally{
			ADSConnectionPool.release(rs, ps, con);
		}
		return imageBytes;
	}	

	public static String getImagePath(String query, String subject) {
		PreparedStatement ps	= null;
		Connection con	= null;
		ResultSet rs	= null; 
		// Returned unchanged when no row matches or the query fails.
		String imagePath = "";
		try {
			con = ADSConnectionPool.getConnection();
			ps = con.prepareStatement(query);
			ps.setString(1, subject);
			rs = ps.executeQuery();

			if (rs.next()) {
				imagePath = rs.getString("CAT_STOCK_IMAGE");
			}
		}catch(Exception ex){
			Logger logger = LogManager.getLogger(CatalogImageDao.class.getName());
			logger.error("Exception occured in getImagePath() method : " + ex.getMessage(), ex);
		}finally{
			ADSConnectionPool.release(rs, ps, con);
		}
		return imagePath;
	}
}
