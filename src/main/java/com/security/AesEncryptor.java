/*
 * Turns an input string into a Base64 value by using the input as the PBE salt, not as the data.
 * Each encrypt call first rebuilds the cipher through initCipher, with a key derived from
 * CryptoConfig.secretKeyBytes and the input's bytes. It then encrypts the fixed CryptoConfig.salt
 * bytes, so the input affects the result only through the key, and the same input and config give
 * the same output. Both overloads run the same steps.
 */
package com.security;

import com.quarazo.util.TextUtil;
import com.brivonix.util.ApplicationConstants;

import java.security.spec.KeySpec;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class AesEncryptor {
    /**
     * The cipher is replaced on every encrypt call and holds only the state of the most recent
     * call.
     */
    private Cipher cipher;

    public final String encrypt(CharSequence charSequence) {
        try {
            // A null argument throws here and is rethrown as a SecurityException.
            initCipher(charSequence.toString());
            // The data encrypted is always the configured salt, decoded to text and back to bytes,
            // whatever the argument.
            byte[] serviceKeyRawData = TextUtil.convertToBytes(new String(CryptoConfig.salt, ApplicationConstants.CHARACTER_SET_ENCODING));
            serviceKeyRawData = cipher.doFinal(serviceKeyRawData);      
            Base64.Encoder encoder = Base64.getEncoder();
            return encoder.encodeToString(serviceKeyRawData);
        } catch (Exception e) {
            throw new SecurityException("Could not encrypt: " + e.getMessage());
        }
    }
    
    /**
     * String arguments resolve to this overload as the more specific one, and it does the same
     * work as the CharSequence version.
     */
    public final String encrypt(String plainText) {
        try {
            initCipher(plainText);
            byte[] serviceKeyRawData = TextUtil.convertToBytes(new String(CryptoConfig.salt, ApplicationConstants.CHARACTER_SET_ENCODING));
            serviceKeyRawData = cipher.doFinal(serviceKeyRawData);
            Base64.Encoder encoder = Base64.getEncoder();
            return encoder.encodeToString(serviceKeyRawData);
        } catch (Exception e) {
            throw new SecurityException("Could not encrypt: " + e.getMessage());
        }
    }

    private void initCipher(String plainText) {
        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(CryptoConfig.iv);
            SecretKeyFactory factory = SecretKeyFactory.getInstance(CryptoConfig.secretKeyFactoryName);
            // The argument's bytes become the salt. An empty string gives an empty salt, which
            // PBEKeySpec rejects, so the caller sees "Could not encrypt: Could not initialize
            // CryptoLibrary: ..." from the two nested catch blocks.
            KeySpec spec = new PBEKeySpec(new String(CryptoConfig.secretKeyBytes, ApplicationConstants.CHARACTER_SET_ENCODING).toCharArray(), plainText.getBytes(ApplicationConstants.CHARACTER_SET_ENCODING), 65536, 256);
            SecretKey tmp = factory.generateSecret(spec);
            SecretKeySpec secretKey = new SecretKeySpec(tmp.getEncoded(), CryptoConfig.keyGeneratorName);

            cipher = Cipher.getInstance(CryptoConfig.cipherName);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
        } catch (Exception e) {
            throw new SecurityException("Could not initialize CryptoLibrary: " + e.getMessage());
        }
    }
}
