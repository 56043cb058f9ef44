/*
 * Encrypts and decrypts strings with one key that is built once, when the object is created. The
 * no-argument constructor reads the current CryptoConfig statics, the other takes salt, password
 * bytes and IV directly, and both hand them to initCiphers. initCiphers derives the key and
 * prepares one Cipher per direction, which encrypt and decrypt then reuse. Encrypted text is
 * Base64 of the cipher output. CryptoConfig.configure must run before the no-argument constructor
 * for configured values to apply.
 */
package com.security;

import com.quarazo.util.TextUtil;
import com.brivonix.util.ApplicationConstants;

import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.lang3.StringUtils;

public class AesCipher {
    /**
     * Each Cipher is held for the object's lifetime and reused by every call, which is why encrypt
     * and decrypt are synchronized.
     */
    private Cipher encryptCipher;
    private Cipher decryptCipher;

    public AesCipher() {
    	// The statics are read once here, so a later CryptoConfig.configure call does not change
    	// an existing instance.
    	byte[] salt = CryptoConfig.salt;
    	byte[] secretKeyBytes = CryptoConfig.secretKeyBytes;
    	byte[] iv = CryptoConfig.iv;
    	
    	initCiphers(salt, secretKeyBytes, iv);
    }

    public AesCipher(byte[] salt, byte[] secretKeyBytes, byte[] iv) {
    	initCiphers(salt, secretKeyBytes, iv);
    }
    
	private void initCiphers(byte[] salt, byte[] secretKeyBytes, byte[] iv) {
        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            SecretKeyFactory factory = SecretKeyFactory.getInstance(CryptoConfig.secretKeyFactoryName);
            // The secret key bytes are decoded as text in
            // ApplicationConstants.CHARACTER_SET_ENCODING and used as the password, with 65536
            // iterations and a 256-bit derived key.
            KeySpec spec = new PBEKeySpec(
            		new String(secretKeyBytes, ApplicationConstants.CHARACTER_SET_ENCODING).toCharArray(), 
            		salt, 65536, 256);
            SecretKey tmp = factory.generateSecret(spec);
            // The derived bytes are rewrapped under CryptoConfig.keyGeneratorName so that
            // Cipher.init accepts them as a key of that algorithm.
            SecretKeySpec secretKey = new SecretKeySpec(
            		tmp.getEncoded(), 
            		CryptoConfig.keyGeneratorName);

            // Both ciphers share the same key and IV, so decrypt reverses encrypt for any instance
            // built from the same three inputs.
            encryptCipher = Cipher.getInstance(CryptoConfig.cipherName);
            encryptCipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);

            decryptCipher = Cipher.getInstance(CryptoConfig.cipherName);
            decryptCipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        } catch (Exception e) {
            // Any failure, such as an unknown algorithm name or an IV of the wrong length, becomes
            // an unchecked SecurityException.
            throw new SecurityException("Could not initialize CryptoLibrary: " + e.getMessage());
        }
	}
	
    /**
     * doFinal returns the cipher to its initialized state with the same IV, so equal inputs give
     * equal Base64 outputs.
     */
    public final synchronized String encrypt(String value) {
        try {
            byte[] stringBytes = TextUtil.convertToBytes(value);
            byte[] raw = encryptCipher.doFinal(stringBytes);
            String base64 = Base64Util.encodeBytes(raw);
            return base64;
        } catch (Exception e) {
            throw new SecurityException("Could not encrypt: " + e.getMessage());
        }
    }
	  
    public final synchronized String decrypt(String encrypted) {
        try {
        	// Blank input is returned as is rather than decoded. For example, null returns null
        	// and "  " returns "  ".
        	if(StringUtils.trimToEmpty(encrypted).isEmpty()) {
        		return encrypted;
        	}
            byte[] raw = Base64Util.decodeBytes(encrypted);
            byte[] stringBytes = decryptCipher.doFinal(raw);
            return TextUtil.convertToString(stringBytes);
        } catch (Exception e) {
            throw new SecurityException("Could not decrypt: " + e.getMessage());
        }
    }
}
