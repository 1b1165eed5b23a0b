package de.quaradex.service;

import java.util.List;

import de.quaradex.domain.IPrinterTrayModel;

/**
 * Keeps the paper of each printer's trays in the database.
 */
public interface IPrinterTrayService {
    /** A database failure throws an IllegalStateException. */
    List<IPrinterTrayModel> loadAllTraysOfPrinter(String printer);

    /**
     * Inserts or updates the paper of the tray.
     *
     * @return the stored tray, null on failure
     */
    IPrinterTrayModel savePrinterTray(IPrinterTrayModel tray);
}
