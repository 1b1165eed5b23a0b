package de.quaradex.utils;

import java.util.ArrayList;
import java.util.List;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaTray;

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
     * Returns the names of all installed printers.
     *
     * @return the printer names, an empty array if there are none
     */
    public static String[] getPrinters() {
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
        String[] printers = new String[services.length];
        for (int i = 0; i < services.length; i++) {
            printers[i] = services[i].getName();
        }
        return printers;
    }

    /**
     * Returns the paper trays of a printer, e.g. "Tray 1".
     *
     * @param printerName   the name of the printer
     * @return              the tray names, an empty array for an unknown printer
     */
    public static String[] getPrinterTrays(String printerName) {
        List<String> trays = new ArrayList<String>();
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
        for (int i = 0; i < services.length; i++) {
            if (printerName != null && services[i].getName().trim().equals(printerName.trim())) {
                Object media = services[i].getSupportedAttributeValues(Media.class, null, null);
                if (media instanceof Media[]) {
                    for (Media medium : (Media[]) media) {
                        if (medium instanceof MediaTray) {
                            trays.add(medium.toString());
                        }
                    }
                }
            }
        }
        return trays.toArray(new String[trays.size()]);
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
