package de.quaradex.utils;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

/**
 * Class for handling printers
 */
public class Printer {
    
    private static int debug = 0;
    
    /**
     * Checks whether a printer exists.
     * 
     * @param printerName   the name of the printer to check
     * @return              true if printer exists, false if it does not exist
     */
    public static boolean checkPrinterExists(String printerName) {
        // A null printerName throws here only when debugging is on, and at the comparison
        // otherwise.
        if (debug > 0) {
            System.out.print("Checking whether printer \'" + printerName.trim()
                    + "\' exists... ");
        }
        // Null flavor and attributes return every installed print service.
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null,
                null);
        for (int i = 0; i < services.length; i++) {
            // The match is exact and case-sensitive after trimming surrounding whitespace on both
            // names.
            if (services[i].getName().trim().equals(printerName.trim())) {
                if (debug > 0) {
                    System.out.println("done.");
                }
                return true;
            }
        }
        if (debug > 0) {
            System.out.println("failed. Selected printer was not found.");
        }
        return false;
    }
    
    /**
     * Sets the debug level for the methods and classes contained in this class
     * 
     * @param debug  the level of debug, usually 0-2
     */
    public static void setDebug (int debug) {
        Printer.debug = debug;
    }

}
