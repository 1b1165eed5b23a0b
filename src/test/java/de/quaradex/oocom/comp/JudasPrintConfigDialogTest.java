/*
 * Drives the printer configuration dialog against the real database for user 4711 and the printer
 * Office.QUEUE. It fills controls, calls the dialog's listeners directly with null events, and
 * checks the rows read back through the config service. Each test starts with no configurations
 * and no tray papers for that user and printer. The first test also checks what the print dialog
 * then shows.
 */
package de.quaradex.oocom.comp;

import static de.quaradex.oocom.comp.JudasPrintDialogTest.controls;
import static de.quaradex.oocom.comp.JudasPrintDialogTest.label;
import static de.quaradex.oocom.comp.JudasPrintDialogTest.list;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.sun.star.awt.XCheckBox;
import com.sun.star.awt.XTextComponent;
import com.sun.star.frame.XFrame;
import com.sun.star.uno.UnoRuntime;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import de.quaradex.domain.IPrinterConfigModel;
import de.quaradex.domain.IPrinterTrayModel;
import de.quaradex.domain.ModelHandler;
import de.quaradex.service.ServiceFactory;

public class JudasPrintConfigDialogTest {

    /**
     * Clearing both tables first means stored().size() counts only what the test itself saved, and
     * the tray lists show only the papers the test inserts.
     */
    @BeforeEach
    public void noConfigurations() throws Exception {
        Office.sql("DELETE FROM printer_config WHERE user_id = 4711");
        Office.sql("DELETE FROM tray_paper WHERE printer = ?", Office.QUEUE);
    }

    static XTextComponent text(JudasDialog dialog, String name) {
        return UnoRuntime.queryInterface(XTextComponent.class, controls(dialog).getControl(name));
    }

    /**
     * Reads the rows anew on each call, so the assertions see the database and not the models held
     * by a dialog.
     */
    static List<IPrinterConfigModel> stored() {
        return ServiceFactory.getInstance().getConfigService().loadUsersPrinterConfigModels(4711);
    }

    /**
     * Joins each tray, in stored order, as printer/tray/paper/pages followed by a semicolon. An
     * empty paper gives two adjacent slashes, as in Office.QUEUE + "/Tray 3//2-;".
     */
    static String trays(IPrinterConfigModel config) {
        StringBuilder trays = new StringBuilder();
        for (IPrinterTrayModel tray : config.getTrays()) {
            trays.append(tray.getPrinter()).append('/').append(tray.getName()).append('/').append(tray.getPaper())
                    .append('/').append(tray.getPages()).append(';');
        }
        return trays.toString();
    }

    @Test
    public void createdAndEditedConfigurationIsStoredWithItsTwoTrays() throws Exception {
        // With this row the test expects Tray 2 to appear as "Tray 2 (Briefkopf)", while Tray 3
        // has no row and appears by its name alone.
        Office.sql("INSERT INTO tray_paper (printer, tray, paper) VALUES (?, 'Tray 2', 'Briefkopf')", Office.QUEUE);
        XFrame frame = Office.frame(Office.writer(1));
        // as the print dialog's "Erstellen" button makes it
        IPrinterConfigModel config = ModelHandler.getInstance().generatePrinterConfigModel();
        config.setUserModel(ModelHandler.getInstance().generateUserModel(4711, 1));
        JudasPrintConfigDialog create = new JudasPrintConfigDialog(Office.context(), frame, config);
        create.createDialog();
        text(create, "Configurationname").setText("Brief");
        list(create, "PrinterList01").selectItem(Office.QUEUE, true);
        // The printer listener is called by hand after the printer is selected, before a tray of
        // that printer is picked below.
        create.new PrinterListActionListener01(null).actionPerformed(null);
        list(create, "PrinterList03").selectItem(Office.QUEUE, true);
        create.new PrinterListActionListener02(null).actionPerformed(null);
        UnoRuntime.queryInterface(XCheckBox.class, controls(create).getControl("Standard")).setState((short) 1);
        list(create, "PrinterList02").selectItem("Tray 2 (Briefkopf)", true);
        list(create, "PrinterList04").selectItem("Tray 3", true);
        text(create, "Pages01").setText("1");
        text(create, "Pages02").setText("2-");
        // Saving goes through the service, and the assertions then read the result back from the
        // database.
        create.new SaveButtonActionListener(null).actionPerformed(null);

        assertEquals(1, stored().size());
        IPrinterConfigModel created = stored().get(0);
        assertEquals("Brief", created.getName());
        assertEquals(true, created.isStandard());
        String queue = Office.QUEUE;
        // The list shows "Tray 2 (Briefkopf)", but the stored tray name is "Tray 2" with the paper
        // kept apart. Tray 3 has no paper, so its paper part is empty.
        assertEquals(queue + "/Tray 2/Briefkopf/1;" + queue + "/Tray 3//2-;", trays(created));

        // Opening the saved configuration must preselect both stored trays, the first again with
        // its paper in brackets.
        JudasPrintConfigDialog edit = new JudasPrintConfigDialog(Office.context(), frame, created);
        edit.createDialog();
        assertEquals("Tray 2 (Briefkopf)", list(edit, "PrinterList02").getSelectedItem());
        assertEquals("Tray 3", list(edit, "PrinterList04").getSelectedItem());
        text(edit, "Configurationname").setText("Brief neu");
        text(edit, "Pages02").setText("2-3");
        edit.new SaveButtonActionListener(null).actionPerformed(null);

        assertEquals(1, stored().size());
        assertEquals("Brief neu", stored().get(0).getName());
        // The same count and the same id show that the second save updated the row the first save
        // inserted, using the id written back into the model.
        assertEquals(created.getId(), stored().get(0).getId());
        assertEquals(queue + "/Tray 2/Briefkopf/1;" + queue + "/Tray 3//2-3;", trays(stored().get(0)));
        JudasPrintDialog printDialog = JudasPrintDialogTest.dialogOfUser4711(1);
        assertArrayEquals(new String[] { "Brief neu" }, list(printDialog, "KonfigAuswahl").getItems());
        // Details02 describes the second tray, and its empty paper leaves two blanks between
        // Papier and gedruckt.
        assertEquals("Seite(n) 2-3 wird auf Drucker " + queue + JudasPrintDialogTest.NL
                + "mit Papier  gedruckt.", label(printDialog, "Details02"));
    }

    @Test
    public void configurationWithOneTrayIsSavedWithTheChosenTraysBesideTraysWithoutPaper() throws Exception {
        // Tray rows with an empty paper and with a NULL paper give the printer tray entries that
        // carry no paper, beside the trays the test chooses.
        Office.sql("INSERT INTO tray_paper (printer, tray, paper) VALUES (?, 'Printer Default', '')", Office.QUEUE);
        Office.sql("INSERT INTO tray_paper (printer, tray, paper) VALUES (?, 'Tray 1', NULL)", Office.QUEUE);
        // The test starts from a stored configuration named Eins with a single tray.
        JudasPrintDialogTest.save(4711, "Eins", false, "Tray 2", "", "1");

        JudasPrintConfigDialog edit = new JudasPrintConfigDialog(Office.context(), Office.frame(Office.writer(1)),
                stored().get(0));
        edit.createDialog();
        list(edit, "PrinterList03").selectItem(Office.QUEUE, true);
        edit.new PrinterListActionListener02(null).actionPerformed(null);
        list(edit, "PrinterList02").selectItem("Tray 3", true);
        list(edit, "PrinterList04").selectItem("Tray 4", true);
        text(edit, "Pages02").setText("2-");
        edit.new SaveButtonActionListener(null).actionPerformed(null);

        String queue = Office.QUEUE;
        // The first slot keeps its pages "1" but takes Tray 3, and the second slot is stored with
        // Tray 4 and pages "2-".
        assertEquals(queue + "/Tray 3//1;" + queue + "/Tray 4//2-;", trays(stored().get(0)));
    }

    @Test
    public void pageFieldsKeepOnlyDigitsBlanksCommasAndHyphens() throws Exception {
        IPrinterConfigModel config = ModelHandler.getInstance().generatePrinterConfigModel();
        JudasPrintConfigDialog dialog = new JudasPrintConfigDialog(Office.context(), Office.frame(Office.writer(1)),
                config);
        dialog.createDialog();

        // The filter drops a and x, so "1a-3, 5x" becomes "1-3, 5". From "S. 2-" it drops S and
        // the dot but keeps the leading blank.
        text(dialog, "Pages01").setText("1a-3, 5x");
        dialog.new PageFieldTextListener01(null).textChanged(null);
        text(dialog, "Pages02").setText("S. 2-");
        dialog.new PageFieldTextListener02(null).textChanged(null);

        assertEquals("1-3, 5", text(dialog, "Pages01").getText());
        assertEquals(" 2-", text(dialog, "Pages02").getText());
    }
}
