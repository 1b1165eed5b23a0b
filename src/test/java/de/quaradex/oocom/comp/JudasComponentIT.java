/*
 * Installs the packed extension with unopkg before the tests and removes it after them. In between
 * it checks, through a Writer document's frame, that the frame returns a dispatch for the .Judas
 * protocol and none for an unknown one.
 */
package de.quaradex.oocom.comp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sun.star.frame.XDispatchProvider;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.URL;
import com.sun.star.util.XURLTransformer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Installs the built extension into LibreOffice, before the office of this test JVM starts.
 */
public class JudasComponentIT {

    @BeforeAll
    public static void install() throws Exception {
        // as root, unopkg only installs for all users
        assertEquals(0, new ProcessBuilder("unopkg", "add", "--shared", "--suppress-license", "target/oocom.oxt")
                .inheritIO().start().waitFor());
    }

    @AfterAll
    public static void remove() throws Exception {
        // The exit code of the removal is not checked, so a failed removal does not fail the run.
        new ProcessBuilder("unopkg", "remove", "--shared", "oocom.oxt").inheritIO().start().waitFor();
    }

    @Test
    public void documentFrameDispatchesJudasUrlsOnly() throws Exception {
        XDispatchProvider frame = UnoRuntime.queryInterface(XDispatchProvider.class,
                Office.frame(Office.writer(1)));

        // A non-null dispatch for .Judas:PrintTrays and a null one for an unknown protocol show
        // that the frame gives out a dispatch only for .Judas URLs.
        assertNotNull(frame.queryDispatch(url(".Judas:PrintTrays"), "", 0));
        assertNull(frame.queryDispatch(url(".Unbekannt:PrintTrays"), "", 0));
    }

    private static URL url(String complete) throws Exception {
        // parseStrict fills the URL in place through the one-element array, which stands in for an
        // out parameter, and splits Complete into parts such as Protocol and Path.
        URL[] url = { new URL() };
        url[0].Complete = complete;
        UnoRuntime.queryInterface(XURLTransformer.class, Office.context().getServiceManager()
                .createInstanceWithContext("com.sun.star.util.URLTransformer", Office.context())).parseStrict(url);
        return url[0];
    }
}
