package de.quaradex.utils;

import java.util.StringTokenizer;

/**
 * Various tools
 */
public class Utilities {
    
    /**
     * Compares two versions given as string.
     * 
     * @param version_1  the first string
     * @param version_2  the second string
     * @return an integer representing the difference: if the first version is larger than
     * the second, the return value is greater 0. Equal to 0 if both are equal, less than 0
     * if the first version is lower than the second one. 
     */
    public static int compareVersions(String version_1,String version_2) {
        int number1 = 0, number2 = 0;
        
        try {
            // A leading dot is prefixed with zero, so ".5" compares like "0.5".
            if (version_1.startsWith(".")) {
                version_1 = "0" + version_1;
            }
            if (version_2.startsWith(".")) {
                version_2 = "0" + version_2;
            }
            
            // Every non-digit character becomes a separator, so "1.2b3" compares as 1.2.3 and
            // "1-rc2" compares as 1.2.
            version_1 = version_1.replaceAll("[^0-9.]",".");
            version_2 = version_2.replaceAll("[^0-9.]",".");
            
            StringTokenizer tok1 = new StringTokenizer(version_1,".");
            StringTokenizer tok2 = new StringTokenizer(version_2,".");
            
            for (;;) {
                // both versions have more tokens - do the compare and return result
                // unless the compare was unequal
                if (tok1.hasMoreTokens() && tok2.hasMoreTokens()) {
                    number1 = Integer.parseInt(tok1.nextToken());
                    number2 = Integer.parseInt(tok2.nextToken());
                    if (number1 != number2)
                    {
                        // The result can be any magnitude here, for example 10 vs 7 gives 3,
                        // whereas trailing-token cases give only 1 or -1.
                        return number1 - number2;
                    }
                    // one version has more tokens - return if not zero
                } else if (tok1.hasMoreTokens()) {
                    int value1 = Integer.parseInt(tok1.nextToken());
                    // Extra zero components are ignored, so "1.0.0" equals "1".
                    if (value1 != 0) {
                        return 1;
                    }
                    // other version has more tokens - return if not zero
                } else if (tok2.hasMoreTokens()) {
                    int value2 = Integer.parseInt(tok2.nextToken());
                    if (value2 != 0) {
                        return -1;
                    }
                    // both versions have no more tokens , return equal
                } else {
                    return 0;
                }
            }
        } catch (Throwable e) {
          return 0;
        }
        
    }
    
}
