/*
 * Hands out a new, field-less service object on every call from one shared factory, and each
 * service opens its own connection per method.
 */
package de.quaradex.service;

/**
 * Liefert die Services fuer den Datenbankzugriff.
 */
public class ServiceFactory {

    private static final ServiceFactory instance = new ServiceFactory();

    public static ServiceFactory getInstance() {
        return instance;
    }

    public IPrinterConfigService getConfigService() {
        return new PrinterConfigServiceImpl();
    }

    public IPrinterTrayService getTrayService() {
        return new PrinterTrayServiceImpl();
    }
}
