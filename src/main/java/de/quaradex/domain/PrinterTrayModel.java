/*
 * Holds one tray as four independent strings, and any of them may be null, as pages is for every
 * tray that loadAllTraysOfPrinter builds.
 */
package de.quaradex.domain;

public class PrinterTrayModel implements IPrinterTrayModel {

    private String printer;
    private String name;
    private String paper;
    private String pages;

    public String getPrinter() {
        return printer;
    }

    public void setPrinter(String printer) {
        this.printer = printer;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPaper() {
        return paper;
    }

    public void setPaper(String paper) {
        this.paper = paper;
    }

    public String getPages() {
        return pages;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }
}
