/*
 * Creates the domain objects behind their interfaces, so callers get a PrinterConfigModel,
 * PrinterTrayModel or UserModel only through the one shared instance.
 */
package de.quaradex.domain;

/**
 * Erzeugt die Model-Objekte.
 */
public class ModelHandler {

    private static final ModelHandler instance = new ModelHandler();

    public static ModelHandler getInstance() {
        return instance;
    }

    public IPrinterConfigModel generatePrinterConfigModel() {
        return new PrinterConfigModel();
    }

    public IUserModel generateUserModel(Integer userId, int userType) {
        return new UserModel(userId, userType);
    }

    public IPrinterTrayModel generateTrayModel() {
        return new PrinterTrayModel();
    }

    /**
     * The arguments come in the order name, pages, paper, printer, which is not the order of the
     * tray's getters, and the services pass their result columns in this order.
     */
    public IPrinterTrayModel generateTrayModel(String name, String pages, String paper, String printer) {
        IPrinterTrayModel tray = new PrinterTrayModel();
        tray.setName(name);
        tray.setPages(pages);
        tray.setPaper(paper);
        tray.setPrinter(printer);
        return tray;
    }
}
