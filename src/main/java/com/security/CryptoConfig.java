/*
 * Holds mutable static crypto settings, which AesCipher's no-argument constructor and AesEncryptor
 * read at use time. configure overwrites all six from a Properties object. CHAR_CODE chooses
 * whether the salt, secret key and IV are read as text or as comma-separated values. For AES/CBC
 * the IV must be 16 bytes long, or cipher initialization fails.
 */
package com.security;

import com.brivonix.util.ApplicationConstants;
import com.brivonix.util.ApplicationUtil;

import java.util.Properties;

public class CryptoConfig {
	
    // Default values; replaced by configure()
    public static byte[] salt = new byte[64];
    
    public static byte[] secretKeyBytes = new byte[64];
    
    public static byte[] iv = new byte[16];

    public static String cipherName = "AES/CBC/PKCS5Padding";
    public static String secretKeyFactoryName = "PBKDF2WithHmacSHA256";
    public static String keyGeneratorName = "AES";
    
	public static void configure(Properties properties) {
    	if ("CHAR".equalsIgnoreCase(properties.getProperty("CHAR_CODE"))) {
    		// The "CHAR" match ignores case, and the raw property text is encoded, so the array
    		// length follows the text length. A missing property throws here.
    		salt = properties.getProperty("SALTBYTES").getBytes(ApplicationConstants.CHARACTER_SET_ENCODING);
    		secretKeyBytes = properties.getProperty("SECRETKEYBYTES").getBytes(ApplicationConstants.CHARACTER_SET_ENCODING);
    		iv = properties.getProperty("IV").getBytes(ApplicationConstants.CHARACTER_SET_ENCODING);
    	}
    	else {
    		// Any other CHAR_CODE value, including none at all, takes this branch.
    		salt = ApplicationUtil.convertStringToByteArrayWithSeperator(properties.getProperty("SALTBYTES"), ",");
    		secretKeyBytes = ApplicationUtil.convertStringToByteArrayWithSeperator(properties.getProperty("SECRETKEYBYTES"), ",");
    		iv = ApplicationUtil.convertStringToByteArrayWithSeperator(properties.getProperty("IV"), ",");
    	}
		
		// These three are set unconditionally, so an absent key replaces the default name with
		// null.
		cipherName = properties.getProperty("CIPHER_NAME");
		secretKeyFactoryName = properties.getProperty("SECRET_KEY_FACTORY");
		keyGeneratorName = properties.getProperty("KEY_GENERATOR");
    }
}
