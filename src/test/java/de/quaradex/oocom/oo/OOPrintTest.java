/*
 * Checks that OOPrint rejects a printer name or tray that the system does not know, and accepts
 * the test queue and its Tray 2.
 */
package de.quaradex.oocom.oo;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import de.quaradex.oocom.comp.Office;

public class OOPrintTest {

    @Test
    public void unknownPrinterOrTrayIsRefused() throws Exception {
        OOPrint print = new OOPrint(Office.writer(1));

        assertFalse(print.setPrinter("Unbekannt"));
        assertTrue(print.setPrinter(Office.QUEUE));
        // The tray check runs after the test queue has been set, so it refers to that queue's
        // trays.
        assertFalse(print.setPrinterTray("Schacht 9"));
        assertTrue(print.setPrinterTray("Tray 2"));
    }
}
