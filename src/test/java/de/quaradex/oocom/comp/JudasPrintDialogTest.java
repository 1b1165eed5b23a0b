/*
 * Integration tests for the print dialog, run against a live office, the services' database and
 * the CUPS test queue. Before each test, user 4711 gets two configurations (Brief, and Rechnung as
 * the standard one), user 1000000001 gets one standard configuration, and the title brief-4711.odt
 * is mapped to user 4711. The helpers store a document under that title, create the dialog, and
 * look up its controls by name. The listeners are then called directly with null events, because
 * selecting an item does not fire them. Printed output is checked by reading the queue's job ids
 * before the action and the new jobs after it.
 */
package de.quaradex.oocom.comp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.star.awt.XControlContainer;
import com.sun.star.awt.XFixedText;
import com.sun.star.awt.XListBox;
import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.XStorable;
import com.sun.star.text.XTextDocument;
import com.sun.star.uno.UnoRuntime;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.quaradex.domain.IPrinterConfigModel;
import de.quaradex.domain.IPrinterTrayModel;
import de.quaradex.domain.ModelHandler;
import de.quaradex.oocom.utils.OOUtils;
import de.quaradex.service.ServiceFactory;

public class JudasPrintDialogTest {

    static final String NL = System.getProperty("line.separator");

    @BeforeEach
    public void configurations() throws Exception {
        // The old rows for both users and the title mapping are deleted first, so that every run
        // starts from the same three configurations and repeated runs do not add duplicates.
        Office.sql("DELETE FROM printer_config WHERE user_id IN (4711, 1000000001)");
        Office.sql("DELETE FROM document_user WHERE title = 'brief-4711.odt'");
        Office.sql("INSERT INTO document_user (title, user_id) VALUES ('brief-4711.odt', 4711)");
        save(4711, "Brief", false, "Tray 1", "Briefkopf", "1", "Tray 2", "Blanko", "2-");
        save(4711, "Rechnung", true, "Tray 3", "Rechnung", "1", "Tray 4", "Blanko", "2");
        save(1000000001, "Allgemein", true, "Tray 1", "Blanko", "1-", "Tray 1", "Blanko", "");
    }

    /**
     * The trays come in groups of three: tray name, paper, pages. They are passed on as name,
     * pages, paper, which matches the check of the stored trays in
     * deleteRemovesTheSelectedConfiguration. An argument count that is not a multiple of three
     * throws an ArrayIndexOutOfBoundsException in the loop. An empty pages value, as in the second
     * tray of Allgemein, is passed on unchanged.
     */
    static void save(int user, String name, boolean standard, String... trays) {
        ModelHandler models = ModelHandler.getInstance();
        IPrinterConfigModel config = models.generatePrinterConfigModel();
        config.setUserModel(models.generateUserModel(user, 1));
        config.setName(name);
        config.setStandard(standard);
        // tray, paper and pages of each tray
        List<IPrinterTrayModel> trayModels = new ArrayList<IPrinterTrayModel>();
        for (int i = 0; i < trays.length; i += 3) {
            trayModels.add(models.generateTrayModel(trays[i], trays[i + 2], trays[i + 1], Office.QUEUE));
        }
        config.setTrays(trayModels);
        ServiceFactory.getInstance().getConfigService().savePrinterConfigModel(config);
    }

    /** A print dialog on a document stored as brief-4711.odt, with its dialog shown. */
    static JudasPrintDialog dialogOfUser4711(int pages) throws Exception {
        XTextDocument document = Office.writer(pages);
        // The document is stored as brief-4711.odt in a fresh temporary directory, so its file
        // name matches the document_user row inserted before each test.
        UnoRuntime.queryInterface(XStorable.class, document).storeAsURL(OOUtils.createUNOFileURL(
                Files.createTempDirectory("oocom").resolve("brief-4711.odt").toString()), new PropertyValue[0]);
        JudasPrintDialog dialog = new JudasPrintDialog(Office.context(), Office.frame(document));
        dialog.createDialog();
        return dialog;
    }

    static XListBox list(JudasDialog dialog, String name) {
        return UnoRuntime.queryInterface(XListBox.class, controls(dialog).getControl(name));
    }

    static String label(JudasDialog dialog, String name) {
        return UnoRuntime.queryInterface(XFixedText.class, controls(dialog).getControl(name)).getText();
    }

    static XControlContainer controls(JudasDialog dialog) {
        // The dialog's own dialog field is queried for the control container, which lets tests
        // reach any control by its name.
        return UnoRuntime.queryInterface(XControlContainer.class, dialog.dialog);
    }

    @Test
    public void documentOwnersConfigurationsAreShownSelectedAndPrinted() throws Exception {
        JudasPrintDialog dialog = dialogOfUser4711(3);
        XListBox configs = list(dialog, "KonfigAuswahl");
        // Only user 4711's configurations are listed. Rechnung is preselected, and the assertion
        // below expects that its first tray's pages and paper appear in Details01.
        assertArrayEquals(new String[] { "Brief", "Rechnung" }, configs.getItems());
        assertEquals("Rechnung", configs.getSelectedItem());
        assertEquals("Seite(n) 1 wird auf Drucker " + Office.QUEUE + NL + "mit Papier Rechnung gedruckt.",
                label(dialog, "Details01"));

        configs.selectItem("Brief", true);
        // selectItem does not notify listeners, so the selection listener is run by hand to
        // refresh the details for Brief, whose second tray prints pages "2-".
        dialog.new ConfigSelectionActionListener(null).actionPerformed(null);
        assertEquals("Seite(n) 2- wird auf Drucker " + Office.QUEUE + NL + "mit Papier Blanko gedruckt.",
                label(dialog, "Details02"));

        int before = Office.lastJob();
        dialog.new PrintButtonActionListener(null).actionPerformed(null);
        // With three pages, Brief is expected to give two jobs: page 1 on Tray 1, then pages 2 and
        // 3 on Tray 2, which reads as "Tray1:1" and "Tray2:2". Only jobs newer than before are
        // counted.
        assertEquals(Arrays.asList("Tray1:1", "Tray2:2"), Office.jobsAfter(before));
    }

    @Test
    public void unknownDocumentFallsBackToTheDefaultUser() throws Exception {
        // This document was never stored, so it has no title in document_user, and the test
        // expects only the configuration of user 1000000001.
        JudasPrintDialog dialog = new JudasPrintDialog(Office.context(), Office.frame(Office.writer(1)));
        dialog.createDialog();

        assertArrayEquals(new String[] { "Allgemein" }, list(dialog, "KonfigAuswahl").getItems());
    }

    @Test
    public void deleteRemovesTheSelectedConfiguration() throws Exception {
        JudasPrintDialog dialog = dialogOfUser4711(1);
        list(dialog, "KonfigAuswahl").selectItem("Brief", true);

        dialog.new DeleteButtonActionListener(null).actionPerformed(null);
        // pressed again, with nothing selected
        dialog.new DeleteButtonActionListener(null).actionPerformed(null);

        // After deleting Brief, the list and the database both hold only Rechnung. The repeated
        // delete with nothing selected changed neither of them.
        assertArrayEquals(new String[] { "Rechnung" }, list(dialog, "KonfigAuswahl").getItems());
        List<IPrinterConfigModel> stored = ServiceFactory.getInstance().getConfigService()
                .loadUsersPrinterConfigModels(4711);
        assertEquals(1, stored.size());
        assertEquals("Rechnung", stored.get(0).getName());
        List<IPrinterTrayModel> trays = stored.get(0).getTrays();
        // The remaining configuration keeps both trays in their saved order, with name, paper and
        // pages intact.
        assertEquals("Tray 3|Rechnung|1|Tray 4|Blanko|2", String.join("|", trays.get(0).getName(),
                trays.get(0).getPaper(), trays.get(0).getPages(), trays.get(1).getName(), trays.get(1).getPaper(),
                trays.get(1).getPages()));

        list(dialog, "KonfigAuswahl").selectItem("Rechnung", true);
        dialog.new DeleteButtonActionListener(null).actionPerformed(null);
        // Deleting the last configuration leaves the list empty, not holding a stale entry.
        assertEquals(0, list(dialog, "KonfigAuswahl").getItemCount());
    }

    @Test
    public void configurationWithOneTrayShowsOnlyThatTray() throws Exception {
        // Eins has a single tray, so the second detail label has nothing to show.
        save(4711, "Eins", false, "Tray 2", "Briefkopf", "1");
        JudasPrintDialog dialog = dialogOfUser4711(1);

        list(dialog, "KonfigAuswahl").selectItem("Eins", true);
        dialog.new ConfigSelectionActionListener(null).actionPerformed(null);
        assertEquals("Seite(n) 1 wird auf Drucker " + Office.QUEUE + NL + "mit Papier Briefkopf gedruckt.",
                label(dialog, "Details01"));
        assertEquals("", label(dialog, "Details02"));

        // the editor is left without saving
        dialog.new EditButtonActionListener(null).actionPerformed(null);
        assertEquals("", label(dialog, "Details02"));
    }

    @Test
    public void unreachableDatabaseLeadsToTheFailurePath() throws Exception {
        // The URL points at port 1, where no database is expected to listen. The finally block
        // clears it so that later tests use the configured database again.
        System.setProperty("judas.db.url", "jdbc:postgresql://localhost:1/judas");
        try {
            JudasPrintDialog dialog = new JudasPrintDialog(Office.context(), Office.frame(Office.writer(1)));
            // the failure dialog was shown and no configurations were loaded
            dialog.createDialog();
            assertEquals(0, list(dialog, "KonfigAuswahl").getItemCount());
        } finally {
            System.clearProperty("judas.db.url");
        }
    }
}
