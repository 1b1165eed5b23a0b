/*
 * Tests the tray printing component, configured either by URL-style arguments or by a macro
 * configuration file with printer sections. Each test builds the selection dialog, notes the
 * queue's newest job id, runs the action listener directly, and compares the jobs printed after
 * that id as slot:pages pairs.
 */
package de.quaradex.oocom.comp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.star.awt.XControlContainer;
import com.sun.star.awt.XRadioButton;
import com.sun.star.text.XTextDocument;
import com.sun.star.uno.UnoRuntime;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

public class JudasPrintTraysTest {

    @Test
    public void urlArgumentsPrintFirstPageOnTray1AndTheRestOnTray2() throws Exception {
        XTextDocument document = Office.writer(3);
        JudasPrintTrays printTrays = new JudasPrintTrays(Office.context(), Office.frame(document));
        // Printer 1 is the test queue with Tray 1 and Tray 2. Printer 2 names a queue that does
        // not exist. For a three-page document the expected result is page 1 on Tray 1 and the
        // remaining two pages on Tray 2.
        printTrays.setURLArguments("?p1Name=Briefpapier&p1URL=" + Office.QUEUE
                + "&p1Tray1=Tray 1&p1Tray2=Tray 2&p2Name=Andere&p2URL=Unbekannt");
        printTrays.createPrinterSelectDialog();
        int before = Office.lastJob();

        printTrays.new ActionListenerImpl(null).actionPerformed(null);

        assertEquals(Arrays.asList("Tray1:1", "Tray2:2"), Office.jobsAfter(before));
    }

    @Test
    public void keyWithoutEqualsSignIsFollowedByTheNextArguments() throws Exception {
        XTextDocument document = Office.writer(2);
        JudasPrintTrays printTrays = new JudasPrintTrays(Office.context(), Office.frame(document));
        // p1Name has no '=' sign, and the test expects the arguments after it to be read normally.
        // With two pages this gives one page each on Tray 3 and Tray 4.
        printTrays.setURLArguments("?p1Name&p1URL=" + Office.QUEUE + "&p1Tray1=Tray 3&p1Tray2=Tray 4");
        printTrays.createPrinterSelectDialog();
        int before = Office.lastJob();

        printTrays.new ActionListenerImpl(null).actionPerformed(null);

        assertEquals(Arrays.asList("Tray3:1", "Tray4:1"), Office.jobsAfter(before));
    }

    @Test
    public void macroConfPrintsOnTheSecondPrinterWhenChosen() throws Exception {
        Path conf = Files.createTempFile("macro", ".conf");
        // printer1 names an unknown queue. printer2 uses the test queue with Tray 3 and Tray 4, so
        // the trays of the result show which section was printed with.
        Files.write(conf, Arrays.asList("[printer1]", "name=Eins", "url=Unbekannt", "tray1=Tray 1",
                "tray2=Tray 1", "[printer2]", "name=Zwei", "url=" + Office.QUEUE, "tray1=Tray 3", "tray2=Tray 4"));
        XTextDocument document = Office.writer(2);
        JudasPrintTrays printTrays = new JudasPrintTrays(Office.context(), Office.frame(document));
        printTrays.setConfigArgs(conf.toString());
        printTrays.createPrinterSelectDialog();
        XControlContainer controls = UnoRuntime.queryInterface(XControlContainer.class, printTrays.dialog);
        // Choosing the second radio button before printing picks the [printer2] section.
        UnoRuntime.queryInterface(XRadioButton.class, controls.getControl("RadioButton02")).setState(true);
        int before = Office.lastJob();

        printTrays.new ActionListenerImpl(null).actionPerformed(null);

        assertEquals(Arrays.asList("Tray3:1", "Tray4:1"), Office.jobsAfter(before));
    }
}
