package de.quaradex.oocom.oo;

import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XNameAccess;
import com.sun.star.lang.XComponent;
import com.sun.star.style.XStyleFamiliesSupplier;
import com.sun.star.text.XTextDocument;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.view.XPrintable;

import de.quaradex.oocom.oo.text.OOTextDoc;
import de.quaradex.utils.Printer;

/**
 * Prints a document on a chosen printer and paper tray.
 */
public class OOPrint {

    private XComponent xComponent;

    public OOPrint(XComponent xComponent) {
        this.xComponent = xComponent;
    }

    /**
     * Sets the printer of the document.
     *
     * @param printerName the name of an installed printer
     * @return false when the printer does not exist or cannot be set
     */
    public boolean setPrinter(String printerName) {
        // Checked first so that an unknown name returns false before the document's printer is
        // touched.
        if (!Printer.checkPrinterExists(printerName)) {
            return false;
        }
        XPrintable xPrintable = (XPrintable) UnoRuntime.queryInterface(XPrintable.class, xComponent);
        try {
            xPrintable.setPrinter(new PropertyValue[] { property("Name", printerName) });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Sets the paper tray of the page style in use, e.g. "Tray 2".
     *
     * @return false when the document has no such page style or the printer no such tray
     */
    public boolean setPrinterTray(String trayName) {
        try {
            // A component that is not a text document gives null here, and the exception that
            // follows is caught and returns false.
            XTextDocument xTextDocument = (XTextDocument) UnoRuntime.queryInterface(
                    XTextDocument.class, xComponent);
            XStyleFamiliesSupplier xStyleFamiliesSupplier = (XStyleFamiliesSupplier) UnoRuntime
                    .queryInterface(XStyleFamiliesSupplier.class, xComponent);
            XNameAccess pageStyles = (XNameAccess) UnoRuntime.queryInterface(XNameAccess.class,
                    xStyleFamiliesSupplier.getStyleFamilies().getByName("PageStyles"));
            XPropertySet pageStyle = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
                    pageStyles.getByName(OOTextDoc.getXTextDocumentPageStyleName(xTextDocument)));
            pageStyle.setPropertyValue("PrinterPaperTray", trayName);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Prints the given pages, e.g. "1" or "2-", and returns when the job is handed on.
     */
    public boolean print(String pages) {
        XPrintable xPrintable = (XPrintable) UnoRuntime.queryInterface(XPrintable.class, xComponent);
        try {
            // Wait makes print block until the job is handed on, so closing the document right
            // afterwards does not cut the job short.
            xPrintable.print(new PropertyValue[] { property("Pages", pages), property("Wait", Boolean.TRUE) });
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Builds one name and value pair for the property arrays that the printing calls take.
     */
    private static PropertyValue property(String name, Object value) {
        PropertyValue propertyValue = new PropertyValue();
        propertyValue.Name = name;
        propertyValue.Value = value;
        return propertyValue;
    }
}
