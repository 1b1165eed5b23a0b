/*
 * Tests the tray-paper dialog, which stores the paper loaded in a printer's tray in the tray_paper
 * table and shows it again when that printer and tray are selected. Each test starts with no rows
 * for the test queue or the second queue. The dialog helper preselects the test queue and runs its
 * listener, because list selection alone fires nothing. configurationTrays opens a new
 * configuration dialog to check how stored papers appear in its tray list, e.g. "Tray 3
 * (Briefkopf)".
 */
package de.quaradex.oocom.comp;

import static de.quaradex.oocom.comp.JudasPrintConfigDialogTest.text;
import static de.quaradex.oocom.comp.JudasPrintDialogTest.label;
import static de.quaradex.oocom.comp.JudasPrintDialogTest.list;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.star.frame.XFrame;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.quaradex.domain.IPrinterTrayModel;
import de.quaradex.domain.ModelHandler;
import de.quaradex.service.ServiceFactory;

public class JudasTraysConfigDialogTest {

    /** The second print queue that .ci/run and the README set up. */
    static final String OTHER_QUEUE = "JudasBuero";

    @BeforeEach
    public void noTrayPapers() throws Exception {
        // Both queue names are bound as statement parameters, so only these two printers' rows are
        // cleared.
        Office.sql("DELETE FROM tray_paper WHERE printer IN (?, ?)", Office.QUEUE, OTHER_QUEUE);
    }

    static JudasTraysConfigDialog dialog(XFrame frame) throws Exception {
        JudasTraysConfigDialog dialog = new JudasTraysConfigDialog(Office.context(), frame);
        dialog.createDialog();
        list(dialog, "Druckerliste").selectItem(Office.QUEUE, true);
        dialog.new PrinterListActionListener(null).actionPerformed(null);
        return dialog;
    }

    /** The first tray list of a new configuration's dialog, once the printer is chosen. */
    static List<String> configurationTrays(XFrame frame, String printer) throws Exception {
        JudasPrintConfigDialog configDialog = new JudasPrintConfigDialog(Office.context(), frame,
                ModelHandler.getInstance().generatePrinterConfigModel());
        configDialog.createDialog();
        list(configDialog, "PrinterList01").selectItem(printer, true);
        configDialog.new PrinterListActionListener01(null).actionPerformed(null);
        return Arrays.asList(list(configDialog, "PrinterList02").getItems());
    }

    @Test
    public void trayPaperIsInsertedUpdatedAndShown() throws Exception {
        XFrame frame = Office.frame(Office.writer(1));
        JudasTraysConfigDialog dialog = dialog(frame);
        list(dialog, "Trayliste").selectItem("Tray 1", true);
        text(dialog, "Briefkopf").setText("Kopfbogen");
        dialog.new SaveButtonActionListener(null).actionPerformed(null);
        text(dialog, "Briefkopf").setText("Briefkopf");
        // The second save for the same printer and tray must update the row instead of adding one.
        // The single stored row holding Briefkopf, not Kopfbogen, confirms this.
        dialog.new SaveButtonActionListener(null).actionPerformed(null);

        assertEquals("Wert in der Datenbank gespeichert.", label(dialog, "Message"));
        List<IPrinterTrayModel> stored = ServiceFactory.getInstance().getTrayService()
                .loadAllTraysOfPrinter(Office.QUEUE);
        assertEquals(1, stored.size());
        assertEquals("Tray 1:Briefkopf", stored.get(0).getName() + ":" + stored.get(0).getPaper());

        JudasTraysConfigDialog again = dialog(frame);
        // The field is cleared first, so the value checked below can only come from the database
        // when the tray is selected in a second dialog.
        text(again, "Briefkopf").setText("");
        list(again, "Trayliste").selectItem("Tray 1", true);
        again.new TrayListActionListener(null).actionPerformed(null);
        assertEquals("Briefkopf", text(again, "Briefkopf").getText());

        // The stored paper now shows in a configuration dialog as a suffix to the tray name.
        assertTrue(configurationTrays(frame, Office.QUEUE).contains("Tray 1 (Briefkopf)"));
    }

    @Test
    public void trayPaperIsShownOnlyForItsOwnPrinter() throws Exception {
        // The test queue gets papers for Printer Default and Tray 2, and the second queue only for
        // Tray 3. This lets each lookup show whether it stays within its own printer.
        Office.sql("INSERT INTO tray_paper (printer, tray, paper) VALUES (?, 'Printer Default', 'Normal')",
                Office.QUEUE);
        Office.sql("INSERT INTO tray_paper (printer, tray, paper) VALUES (?, 'Tray 2', 'Normal')", Office.QUEUE);
        Office.sql("INSERT INTO tray_paper (printer, tray, paper) VALUES (?, 'Tray 3', 'Briefkopf')", OTHER_QUEUE);
        XFrame frame = Office.frame(Office.writer(1));

        JudasTraysConfigDialog dialog = new JudasTraysConfigDialog(Office.context(), frame);
        dialog.createDialog();
        // the first printer, JudasBuero (CUPS lists the queues by name), has no paper for its first tray
        assertEquals("", text(dialog, "Briefkopf").getText());
        list(dialog, "Druckerliste").selectItem(OTHER_QUEUE, true);
        dialog.new PrinterListActionListener(null).actionPerformed(null);
        list(dialog, "Trayliste").selectItem("Tray 2", true);
        dialog.new TrayListActionListener(null).actionPerformed(null);
        // Tray 2 has a paper only on the test queue, so on the second queue its field must stay
        // empty.
        assertEquals("", text(dialog, "Briefkopf").getText());
        list(dialog, "Trayliste").selectItem("Tray 3", true);
        dialog.new TrayListActionListener(null).actionPerformed(null);
        assertEquals("Briefkopf", text(dialog, "Briefkopf").getText());
        // a tray, or a printer's first tray, without a stored paper leaves the field empty
        list(dialog, "Trayliste").selectItem("Tray 4", true);
        dialog.new TrayListActionListener(null).actionPerformed(null);
        assertEquals("", text(dialog, "Briefkopf").getText());
        list(dialog, "Druckerliste").selectItem(Office.QUEUE, true);
        dialog.new PrinterListActionListener(null).actionPerformed(null);
        // Going back to the test queue shows Normal, a paper stored only for that queue's rows.
        assertEquals("Normal", text(dialog, "Briefkopf").getText());
        list(dialog, "Druckerliste").selectItem(OTHER_QUEUE, true);
        dialog.new PrinterListActionListener(null).actionPerformed(null);
        assertEquals("", text(dialog, "Briefkopf").getText());

        // Within the first five entries of the second queue's list, only Tray 3 carries a paper
        // suffix. Any further trays are not checked.
        assertEquals(Arrays.asList("Printer Default", "Tray 1", "Tray 2", "Tray 3 (Briefkopf)", "Tray 4"),
                configurationTrays(frame, OTHER_QUEUE).subList(0, 5));
    }

    @Test
    public void testPageIsPrintedOnTheChosenTray() throws Exception {
        JudasTraysConfigDialog dialog = dialog(Office.frame(Office.writer(1)));
        list(dialog, "Trayliste").selectItem("Tray 3", true);
        int before = Office.lastJob();

        // The test print goes to the tray selected in Trayliste on the test queue. It is expected
        // to produce one single-page job from Tray 3 and a success message.
        dialog.new TestPrintButtonActionListener(null).actionPerformed(null);

        assertEquals("Druckauftrag erfolgreich an Drucksystem \u00fcbergeben.", label(dialog, "Message"));
        assertEquals(Arrays.asList("Tray3:1"), Office.jobsAfter(before));
    }
}
