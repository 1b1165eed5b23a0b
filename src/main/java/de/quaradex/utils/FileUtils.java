package de.quaradex.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.net.URI;
import java.net.URL;

/**
 * Various tools to handle files.
 */
public class FileUtils {
    
    private static int debug = 0;
    
    /**
     * Returns a BufferedReader for reading characters from a file.
     * 
     * @param  fileName    name of the file to be opened for reading characters
     * @return             the BufferedReader ready to read the file, or null if the file was not found
     * 
     */
     public static BufferedReader getBufferedReader(String fileName) {
           
        FileReader fileReader = null;
        
        try {
          // Relative names resolve against the process working directory. The reader uses the
          // platform default charset.
          fileReader = new FileReader(fileName);
        } catch (FileNotFoundException e) {
          if (debug > 1) {
            e.printStackTrace();
          }
          if (debug > 0) {
            System.out.println("File not found.");
          }
          return null;
        }
        
        BufferedReader reader = new BufferedReader(fileReader);
        return reader;
      }

     /**
      * Checks whether the string "fileName" points to a regular file
      * 
      * @param fileName string pointing to the file, in any format accepted by a
      *                 java file handle
      * @return true if fileName is a regular file, false otherwise
      */
    public static boolean isFile(String fileName){
        
        File myFile = new File(fileName);
        
        // Returns false for directories and for paths that do not exist.
        return myFile.isFile();
    }
    
    /**
     * Returns the path where the current JAR or Class-File resides.
     * 
     * @param myClass The Class of which the path of the JAR of Class-File is queried.
     * @return String containing the path of the JAR or Class-File
     */
    public static String getCurrentPath(Class<?> myClass) {
        String currentPath = null;
        URL sourceURL;
               
         sourceURL = myClass.getProtectionDomain().getCodeSource()
                           .getLocation();

         try {
            // Converting through a URI decodes escaped characters such as %20, which a plain URL
            // path would keep.
            URI sourceURI = new URI(sourceURL.toString());
          File source = new File(sourceURI);
          // A code source ending in .jar is a file, so its parent directory is used instead.
          if (source.getCanonicalPath().toString().endsWith(".jar"))
             currentPath = source.getParentFile().getCanonicalPath()+File.separator;
          else
            currentPath = source.getCanonicalPath()+File.separator;
        } catch (Exception e) {
           // we can ignore the exception, as we return null anyway
        }
        return currentPath;
    }
}
