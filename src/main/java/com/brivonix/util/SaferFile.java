/*
 * File subclass whose factory methods check a path before creating the file and throw
 * SecurityException when the check fails. A path passes only if ApplicationUtil.isValidPath
 * accepts it and FilenameUtils.normalize leaves it unchanged once ':', '/' and '\' are ignored;
 * with a child name, the name must also equal its own final component.
 */
package com.brivonix.util;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

public class SaferFile extends File {

	private static final long serialVersionUID = 1L;

	public static SaferFile getInstance(String pathname)
    {
        checkValidPath(pathname);
        return new SaferFile(pathname);
    }


    public static SaferFile getInstance(String parent, String child)
    {
        checkValidPath(parent, child);
        return new SaferFile(parent, child);
    }
    
    private SaferFile(String pathname) {
        super(pathname);
    }

    private SaferFile(String parent, String child) {
        super(parent, child);
    }
    
    public static void checkValidPath(String absolutePath, String name)
    {
        // A name like "a/b" fails because its final component "b" differs from "ab"; a path like
        // "x/../y" fails because normalizing gives "y".
        if (!fileNameCompare(name, FilenameUtils.getName(name)) || !fileNameCompare(absolutePath, FilenameUtils.normalize(absolutePath))
                || !ApplicationUtil.isValidPath(absolutePath) )
        {
            throw new SecurityException("Path not allowed, did not match with Document Path:");
        }
    }

    public static void checkValidPath(String absolutePath)
    {
        if (!fileNameCompare(absolutePath, FilenameUtils.normalize(absolutePath))|| !ApplicationUtil.isValidPath(absolutePath)  )
        {
            throw new SecurityException("Path not allowed, did not match with Document Path:");
        }
    }

    /**
     * Stripping separators makes paths that differ only in separator style, such as "a/b" and
     * "a\b", compare equal.
     */
    private static boolean fileNameCompare(String first, String second){
        return first.replaceAll("[:/\\\\]","").equals(second.replaceAll("[:/\\\\]",""));
    }
}
