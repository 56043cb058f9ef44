package com.zalnorex.mm.util;

import com.security.AesCipher;
import com.security.CryptoConfig;
import com.security.CryptoKeys;

/**
 *
 * CryptoLibrary is a wrapper that encrypts and decrypts strings through AesCipher
 *
 */
public class CryptoLibrary {
    private AesCipher cipher = null;


    /**
     * The default instance uses the CryptoConfig key material.
     */
    public CryptoLibrary()
    {
        // Call the underlying AesCipher with the necessary parameters.
        cipher = new AesCipher(CryptoConfig.salt,
                                CryptoConfig.secretKeyBytes,
                                CryptoConfig.iv);
    }
    
     /**
      * The argument's value is never read; calling this overload, even with false or null, selects
      * the CryptoKeys key material.
      */
     public CryptoLibrary(Boolean isLicense)
    {
        // Call the underlying AesCipher with the necessary parameters.
        cipher = new AesCipher(CryptoKeys.primaryKeyData,
        							CryptoKeys.secondaryKeyData,
        							CryptoKeys.initVector);
    }
     

    /**
     * Synchronized because one AesCipher instance is shared by all callers of this object.
     */
    public synchronized String encrypt(String plainText)
    {
        return cipher.encrypt(plainText);
    }

    public synchronized String decrypt(String cipheredText)
    {
        return cipher.decrypt(cipheredText);
    }


}
