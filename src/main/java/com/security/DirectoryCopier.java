package com.security;

import com.brivonix.util.SaferFile;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;

import org.apache.commons.io.FileUtils;

/**
 * Copies the document folder of a requirements object (specification or specification artifact)
 * to the folder of its copy.
 */
public class DirectoryCopier {

	/**
	 * Copies the folder with its files and sub-folders into the destination folder, which is made
	 * when missing; a source folder that does not exist (an object without documents) copies
	 * nothing.
	 */
	public void copyDirectory(String sourceDirectory, String destinationDirectory) {
		File source = SaferFile.getInstance(sourceDirectory);
		// isDirectory is false for a missing path and for a plain file, so either copies nothing.
		if (!source.isDirectory()) {
			return;
		}
		try {
			FileUtils.copyDirectory(source, SaferFile.getInstance(destinationDirectory));
		} catch (IOException e) {
			// Files copied before the failure stay in the destination.
			throw new UncheckedIOException("Could not copy " + sourceDirectory + " to " + destinationDirectory, e);
		}
	}
}
