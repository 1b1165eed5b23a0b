package de.quaradex.domain;

/**
 * Ein Druckerschacht: Drucker, Name des Schachts, Papiersorte und die Seiten, die darauf gedruckt
 * werden.
 */
public interface IPrinterTrayModel {
    String getPrinter();
    void setPrinter(String printer);
    String getName();
    void setName(String name);
    String getPaper();
    void setPaper(String paper);
    /**
     * Free-form page text such as '1', '2-' or '2,4', stored without parsing.
     */
    String getPages();
    void setPages(String pages);
}
