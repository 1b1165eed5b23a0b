package de.quaradex.service;

import java.util.List;

import de.quaradex.domain.IPrinterConfigModel;

/**
 * Keeps the printer configurations in the database; a database failure throws an
 * IllegalStateException.
 */
public interface IPrinterConfigService {
    /**
     * The user's configurations in id order, each with its trays in stored order.
     */
    List<IPrinterConfigModel> loadUsersPrinterConfigModels(Integer userId);

    /** Inserts a new configuration or updates an existing one, each with its trays. */
    void savePrinterConfigModel(IPrinterConfigModel printerConfig);

    /**
     * Needs a configuration with its id set.
     */
    void deletePrinterConfigModel(IPrinterConfigModel printerConfig);
}
