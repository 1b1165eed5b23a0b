/*
 * Checks the Printer helper against the CUPS test queue. The queue must be listed and reported as
 * existing with at least Tray 1 to Tray 4, while an unknown or null printer name gives no trays.
 */
package de.quaradex.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Runs against the CUPS queue with trays that .ci/run and the README set up.
 */
public class PrinterTest {

    /**
     * Uses the same property and default as Office.QUEUE, so both classes refer to the same queue.
     */
    static final String QUEUE = System.getProperty("judas.test.queue", "JudasTest");

    @Test
    public void installedQueueIsListedWithItsTrays() {
        assertTrue(Arrays.asList(Printer.getPrinters()).contains(QUEUE));
        assertTrue(Printer.checkPrinterExists(QUEUE));
        List<String> trays = Arrays.asList(Printer.getPrinterTrays(QUEUE));
        // containsAll allows the queue to report more trays than these four, and the failure
        // message shows the full list.
        assertTrue(trays.containsAll(Arrays.asList("Tray 1", "Tray 2", "Tray 3", "Tray 4")), trays.toString());
    }

    @Test
    public void unknownPrinterHasNoTrays() {
        assertFalse(Printer.checkPrinterExists("Unbekannt"));
        assertEquals(0, Printer.getPrinterTrays("Unbekannt").length);
        // A null printer name gives an empty array, not an exception.
        assertEquals(0, Printer.getPrinterTrays(null).length);
    }
}
