/*
 * Hashes a string with MD5 over its UTF-16LE bytes and returns the digest as 32 uppercase hex
 * characters.
 */
package com.security;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * MD5 hashing helper
 */
public class HashUtil {

    private static Logger logger = LogManager.getLogger(HashUtil.class);
    /**
     * UTF-16LE gives two bytes per character here, so results differ from an MD5 of the same
     * text's UTF-8 bytes.
     */
    private static Charset utf16Charset = StandardCharsets.UTF_16LE;

    public static String getMd5String(String str) {

        // Null, empty or whitespace-only input is returned as given, unhashed.
        if (str != null && !str.trim().isEmpty()) {
            try {
                Formatter formatter = new Formatter();

                MessageDigest md;
                md = MessageDigest.getInstance("MD5");
                md.update(str.getBytes(utf16Charset));
             
                for (byte b : md.digest()) {
                    // %02X prints a byte as two uppercase hex digits, treating negative bytes as
                    // unsigned, e.g. -1 gives FF.
                    formatter.format("%02X", b);
                }

                return (formatter.toString()).toUpperCase();
            } catch (NoSuchAlgorithmException e) {
                logger.error("Exception Occured in getMd5String() method", e);
                throw new AssertionError(e);
            }
        } else {
            return str;
        }
    }

}
