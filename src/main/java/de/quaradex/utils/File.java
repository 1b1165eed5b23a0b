package de.quaradex.utils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;

/**
 * Shares its simple name with java.io.File, so code here must write java.io.File in full to reach
 * the standard class.
 */
public class File {

	/**
	 * Debug level: 0 stays silent, above 0 prints a message, above 1 also prints the stack trace.
	 */
	private static int debug = 0;

	/**
	 * Open File and return reader or null if file doesn't exists
	 *
	 * @param fileName Filename
	 * @return Reader
	 */
	public static BufferedReader getBufferedReader(String fileName) {
		FileReader fileReader = null;

		try {
			fileReader = new FileReader(fileName);
		} catch (FileNotFoundException e) {

			if (debug > 1)
				e.printStackTrace();

			if (debug > 0)
				System.out.println("File not found.");

			// Callers must check for null; a missing file is not thrown as an exception.
			return null;
		}
		
		BufferedReader reader = new BufferedReader(fileReader);
		
		return reader;
	}
	
	
	/**
	 * False for directories and for paths that do not exist.
	 */
	public static boolean isFile(String fileName) {
		
		java.io.File myFile = new java.io.File(fileName);
		
		return myFile.isFile();
	}
	
}
