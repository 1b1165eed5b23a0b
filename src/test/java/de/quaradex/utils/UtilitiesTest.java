/*
 * Pins down how Utilities.compareVersions orders version strings, with the cases below chosen to
 * show its edge behaviour.
 */
package de.quaradex.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class UtilitiesTest {

    @Test
    public void compareVersionsComparesNumbersPartByPart() {
        // The parts are compared as numbers, so 10 beats 9. A missing part counts as 0, so "1"
        // equals "1.0.0" but is less than "1.0.1". The last three cases expect an empty leading
        // part, "1.2b3", and a null argument to compare as equal to their counterparts.
        assertTrue(Utilities.compareVersions("1.10", "1.9") > 0);
        assertTrue(Utilities.compareVersions("1", "1.0.1") < 0);
        assertTrue(Utilities.compareVersions("2.0.1", "2") > 0);
        assertEquals(0, Utilities.compareVersions("1.0.0", "1"));
        assertEquals(0, Utilities.compareVersions(".5", "0.5"));
        assertEquals(0, Utilities.compareVersions("1.2b3", "1.2.3"));
        assertEquals(0, Utilities.compareVersions(null, "1"));
    }
}
