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

    @BeforeEach
    public void noTrayPapers() throws Exception {
        Office.sql("DELETE FROM tray_paper WHERE printer = ?", Office.QUEUE);
    }

    static JudasTraysConfigDialog dialog(XFrame frame) throws Exception {
        JudasTraysConfigDialog dialog = new JudasTraysConfigDialog(Office.context(), frame);
        dialog.createDialog();
        list(dialog, "Druckerliste").selectItem(Office.QUEUE, true);
        dialog.new PrinterListActionListener(null).actionPerformed(null);
        return dialog;
    }

    @Test
    public void trayPaperIsInsertedUpdatedAndShown() throws Exception {
        XFrame frame = Office.frame(Office.writer(1));
        JudasTraysConfigDialog dialog = dialog(frame);
        list(dialog, "Trayliste").selectItem("Tray 1", true);
        text(dialog, "Briefkopf").setText("Kopfbogen");
        dialog.new SaveButtonActionListener(null).actionPerformed(null);
        text(dialog, "Briefkopf").setText("Briefkopf");
        dialog.new SaveButtonActionListener(null).actionPerformed(null);

        assertEquals("Wert in der Datenbank gespeichert.", label(dialog, "Message"));
        List<IPrinterTrayModel> stored = ServiceFactory.getInstance().getTrayService()
                .loadAllTraysOfPrinter(Office.QUEUE);
        assertEquals(1, stored.size());
        assertEquals("Tray 1:Briefkopf", stored.get(0).getName() + ":" + stored.get(0).getPaper());

        JudasTraysConfigDialog again = dialog(frame);
        text(again, "Briefkopf").setText("");
        list(again, "Trayliste").selectItem("Tray 1", true);
        again.new TrayListActionListener(null).actionPerformed(null);
        assertEquals("Briefkopf", text(again, "Briefkopf").getText());

        JudasPrintConfigDialog configDialog = new JudasPrintConfigDialog(Office.context(), frame,
                ModelHandler.getInstance().generatePrinterConfigModel());
        configDialog.createDialog();
        list(configDialog, "PrinterList01").selectItem(Office.QUEUE, true);
        configDialog.new PrinterListActionListener01(null).actionPerformed(null);
        assertTrue(Arrays.asList(list(configDialog, "PrinterList02").getItems()).contains("Tray 1 (Briefkopf)"));
    }

    @Test
    public void testPageIsPrintedOnTheChosenTray() throws Exception {
        JudasTraysConfigDialog dialog = dialog(Office.frame(Office.writer(1)));
        list(dialog, "Trayliste").selectItem("Tray 3", true);
        int before = Office.lastJob();

        dialog.new TestPrintButtonActionListener(null).actionPerformed(null);

        assertEquals("Druckauftrag erfolgreich an Drucksystem \u00fcbergeben.", label(dialog, "Message"));
        assertEquals(Arrays.asList("Tray3:1"), Office.jobsAfter(before));
    }
}
