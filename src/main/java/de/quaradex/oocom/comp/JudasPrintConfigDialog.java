/*
 * Builds and runs a modal UNO dialog that edits one printer configuration model: a name, a
 * standard flag, and two print rows made of a printer, a tray and a page range. The constructor
 * loads the installed printer names and every stored tray model of those printers into allTrays.
 * createDialog then creates the control models, inserts them by name into the dialog model,
 * attaches listeners to the live controls and blocks in execute. The listeners find controls again
 * through the shared dialog field and the name constants; they refill tray lists, filter the page
 * fields, and either write the controls back into the model and save it or just close. Tray list
 * entries use the 'name (paper)' form produced by getTraysWithPaper, which the save handler parses
 * back apart.
 */
package de.quaradex.oocom.comp;

import com.sun.star.awt.Selection;
import com.sun.star.awt.TextEvent;
import com.sun.star.awt.XButton;
import com.sun.star.awt.XCheckBox;
import com.sun.star.awt.XControl;
import com.sun.star.awt.XControlContainer;
import com.sun.star.awt.XControlModel;
import com.sun.star.awt.XDialog;
import com.sun.star.awt.XListBox;
import com.sun.star.awt.XTextComponent;
import com.sun.star.awt.XTextListener;
import com.sun.star.awt.XToolkit;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XNameContainer;
import com.sun.star.frame.XFrame;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;

import de.quaradex.domain.IPrinterConfigModel;
import de.quaradex.domain.IPrinterTrayModel;
import de.quaradex.domain.ModelHandler;
import de.quaradex.oocom.utils.OOUtils;
import de.quaradex.service.IPrinterConfigService;
import de.quaradex.service.IPrinterTrayService;
import de.quaradex.service.ServiceFactory;
import de.quaradex.utils.FileUtils;
import de.quaradex.utils.Printer;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Dialog zur Bearbeitung einer Drucker-Konfiguration.
 * 
 */
public class JudasPrintConfigDialog extends JudasDialog {

	/**
	 * Each control name is used both as the model's Name property and as its key in the dialog's
	 * name container, and the listeners look controls up again by the same string; two equal names
	 * would make insertByName throw for the second one.
	 */
	final String _LABEL_TEXT00 = "Text00";
	final String _LABEL_TEXT01 = "Text01";
	final String _LABEL_TEXT02 = "Text02";
	final String _LABEL_TEXT03 = "Text03";
	final String _LABEL_TEXT04 = "Text04";
	final String _LABEL_TEXT05 = "Text05";
	final String _LABEL_TEXT06 = "Text06";

	/**
	 * Name of the check box for the standard flag; state 1 means checked, both when createDialog
	 * fills it and when the save handler reads it.
	 */
	final String _LABEL_CHECKBOX01 = "Standard";

	/**
	 * PrinterList01 and PrinterList03 list printers, while PrinterList02 and PrinterList04 list
	 * the trays of the printer chosen in the list just above them; the listeners keep each pair in
	 * step.
	 */
	final String _LIST_PRINTER01 = "PrinterList01";
	final String _LIST_PRINTER02 = "PrinterList02";
	final String _LIST_PRINTER03 = "PrinterList03";
	final String _LIST_PRINTER04 = "PrinterList04";

	/**
	 * Edit fields for the configuration name, up to 20 characters, and the page ranges of the
	 * first and second row, up to 10 characters each.
	 */
	final String _INPUT_CONF_NAME = "Configurationname";
	final String _INPUT01 = "Pages01";
	final String _INPUT02 = "Pages02";

	/**
	 * Both association buttons get the same listener type, so pressing either one refreshes both
	 * tray lists.
	 */
	final String _BUTTON_ASSOCIATE01 = "Zuordnen01";
	final String _BUTTON_ASSOCIATE02 = "Zuordnen02";

	final String _BUTTON_CANCEL = "Abbrechen";

	final String _BUTTON_SAVE = "Speichern";

	/**
	 * Konfiguration zur Erstellung der Dialogelemente. 
	 */
	private IPrinterConfigModel myPrinterConf;

	/**
	 * Tray models of every installed printer, filled in the constructor and replaced after the
	 * association dialog closes; getTraysWithPaper and the save handler search it for the paper
	 * assigned to a tray.
	 */
	private List<IPrinterTrayModel> allTrays = new LinkedList<IPrinterTrayModel>();
	/**
	 * Printer names from Printer.getPrinters; the same array feeds both printer lists, so a list
	 * position equals an index into this array.
	 */
	private String[] printerlist;

	/**
	 * Binds the dialog to the given configuration model, which is edited in place rather than
	 * copied. Trays and printer data are prepared here, before any control exists, so createDialog
	 * and every listener work from the same allTrays.
	 */
	public JudasPrintConfigDialog(XComponentContext xCtx, XFrame frame, IPrinterConfigModel pConf) {
		super(xCtx, frame);
		myPrinterConf = pConf;
		// Only a null list is replaced. A list with fewer than two entries is kept as it is; the
		// save handler adds the missing trays.
		if (myPrinterConf.getTrays() == null) {
			// Two fresh models, one per print row; they are written into the passed model even if
			// the dialog is later cancelled.
			List<IPrinterTrayModel> newTrays = new LinkedList<IPrinterTrayModel>();
			newTrays.add(ModelHandler.getInstance().generateTrayModel());
			newTrays.add(ModelHandler.getInstance().generateTrayModel());
			myPrinterConf.setTrays(newTrays);
		}
		printerlist = Printer.getPrinters();
		IPrinterTrayService printerTrayService = ServiceFactory.getInstance().getTrayService();
		allTrays = new LinkedList<IPrinterTrayModel>();
		if (printerlist != null && printerlist.length > 0) {
			for (int i = 0; i < printerlist.length; i++) {
				// The trays of all printers are merged into one list; both getTraysWithPaper and
				// the save handler filter it by printer name, compared without regard to case.
				allTrays.addAll(printerTrayService.loadAllTraysOfPrinter(printerlist[i]));
			}
		}
	}

	/**
	 * Erzeugt das Dialogfenster.
	 */
	@Override
	public void createDialog() throws com.sun.star.uno.Exception {

		// Initialisierung der grundlegenden Uno-Objekte
		XMultiComponentFactory xMCF = xComponentContext.getServiceManager();
		// Rueckgabe einer Instanz eines Uno-Dialog-Control-Models
		Object oUnoDialogModel = xMCF.createInstanceWithContext(
				"com.sun.star.awt.UnoControlDialogModel", xComponentContext);
		// Zugriff auf die Properties des Dialog ermoeglichen
		XPropertySet xDialogModelProps = (XPropertySet) UnoRuntime.queryInterface(
				XPropertySet.class, oUnoDialogModel);
		// Dialogposition und -groesse
		xDialogModelProps.setPropertyValue("PositionX", new Integer(-50));
		// This height is only provisional; once every row is laid out it is overwritten with the
		// last row's position plus 20.
		xDialogModelProps.setPropertyValue("PositionY", new Integer(0));
		xDialogModelProps.setPropertyValue("Width", new Integer(310));
		xDialogModelProps.setPropertyValue("Height", new Integer(150));
		xDialogModelProps.setPropertyValue("Title", new String("Judas Drucker Konfiguration"));

		// XMultiServiceFactory des hervorgebrachten Dialog-Models
		XMultiServiceFactory xMultiServiceFactory = (XMultiServiceFactory) UnoRuntime.queryInterface(
				XMultiServiceFactory.class, oUnoDialogModel);

		// Vertical position of the current row in dialog units; each block adds 20 or 30. Traced:
		// 10 for the name, 40 first printer, 60 first tray, 80 first pages, 110 second printer,
		// 130 second tray, 150 second pages, 170 buttons.
		Integer currentRow = new Integer(10);
		// Shared help text of both page fields, whose listeners remove every character other than
		// whitespace, digits, commas and hyphens.
		String pages_helptext = "Seiten, die Sie drucken wollen, z.B. '1', '2-','2,4'";
		// After the constructor this list may still hold fewer than two entries, which is why
		// every use of index 1 below checks the size first.
		List<IPrinterTrayModel> trays = myPrinterConf.getTrays();
		// Label Configurationname
		Object oFixedTextConfName = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlFixedTextModel");
		XPropertySet xFixedTextConfNameProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				oFixedTextConfName);
		xFixedTextConfNameProps.setPropertyValue("PositionX", new Integer(5));
		xFixedTextConfNameProps.setPropertyValue("PositionY", currentRow);
		xFixedTextConfNameProps.setPropertyValue("Width", new Integer(75));
		xFixedTextConfNameProps.setPropertyValue("Height", new Integer(14));
		xFixedTextConfNameProps.setPropertyValue("Name", _LABEL_TEXT00);
		xFixedTextConfNameProps.setPropertyValue("Label", "Name der Konfiguration:");

		// Textfeld Configurationname
		Object oInputConfName = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlEditModel");
		XPropertySet xInputConfNameProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				oInputConfName);
		xInputConfNameProps.setPropertyValue("PositionX", new Integer(85));
		// Input controls sit 2 units above their label's row; the list boxes and association
		// buttons below are placed the same way.
		xInputConfNameProps.setPropertyValue("PositionY", currentRow - 2);
		xInputConfNameProps.setPropertyValue("Width", new Integer(60));
		xInputConfNameProps.setPropertyValue("Height", new Integer(14));
		// The name is only set when the model has one; otherwise the field starts empty and the
		// save handler stores an empty text.
		xInputConfNameProps.setPropertyValue("MaxTextLen", (short) 20);
		xInputConfNameProps.setPropertyValue("Name", _INPUT_CONF_NAME);
		if (myPrinterConf.getName() != null)
			xInputConfNameProps.setPropertyValue("Text", myPrinterConf.getName());

		// Checkbox Standard
		Object oCheckBoxStandard = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlCheckBoxModel");
		XPropertySet xCBStandardProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				oCheckBoxStandard);
		xCBStandardProps.setPropertyValue("PositionX", new Integer(150));
		xCBStandardProps.setPropertyValue("PositionY", currentRow);
		xCBStandardProps.setPropertyValue("Width", new Integer(140));
		xCBStandardProps.setPropertyValue("Height", new Integer(14));
		xCBStandardProps.setPropertyValue("Name", _LABEL_CHECKBOX01);
		xCBStandardProps.setPropertyValue("Label", "Diese Konfiguration als Standard verwenden.");
		// A model that is not standard leaves the check box at its default state.
		if (myPrinterConf.isStandard())
			xCBStandardProps.setPropertyValue("State", (short) 1);

		// New Row:
		currentRow = currentRow + 30;

		// Label Drucker
		Object oLabel1 = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlFixedTextModel");
		XPropertySet xLabel1Props = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				oLabel1);
		xLabel1Props.setPropertyValue("PositionX", new Integer(5));
		xLabel1Props.setPropertyValue("PositionY", currentRow);
		xLabel1Props.setPropertyValue("Width", new Integer(150));
		xLabel1Props.setPropertyValue("Height", new Integer(14));
		xLabel1Props.setPropertyValue("Name", _LABEL_TEXT01);
		xLabel1Props.setPropertyValue("Label", "Auf welchem Drucker wollen Sie drucken?");

		// Auswahlbox Drucker
		Object oComboxDrucker = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlListBoxModel");
		XPropertySet xComboxDruckerProps = (XPropertySet) UnoRuntime.queryInterface(
				XPropertySet.class, oComboxDrucker);
		xComboxDruckerProps.setPropertyValue("PositionX", new Integer(160));
		xComboxDruckerProps.setPropertyValue("PositionY", new Integer(currentRow - 2));
		xComboxDruckerProps.setPropertyValue("Width", new Integer(60));
		xComboxDruckerProps.setPropertyValue("Height", new Integer(14));
		xComboxDruckerProps.setPropertyValue("Dropdown", true);
		xComboxDruckerProps.setPropertyValue("Name", _LIST_PRINTER01);
		// Every installed printer is offered; the selection below picks the first row's stored
		// printer.
		xComboxDruckerProps.setPropertyValue("StringItemList", printerlist);
		// With no printers nothing is selected. If the first tray names a printer, every entry
		// equal to it without regard to case is selected in turn, so the last such entry wins, and
		// a printer that is no longer installed leaves the list unselected. A tray without a
		// printer selects entry 0.
		if (printerlist.length > 0) {
			if (trays.size() > 0 && trays.get(0).getPrinter() != null) {
				IPrinterTrayModel tray = trays.get(0);
				for (int i = 0; i < printerlist.length; i++) {
					String printer = tray.getPrinter();
					if (printer != null && printerlist[i].equalsIgnoreCase(printer)) {
						// SelectedItems takes an array of short positions; a one-element array
						// selects a single entry.
						xComboxDruckerProps.setPropertyValue("SelectedItems", new short[] { (short) i });
					}
				}
			} else {
				xComboxDruckerProps.setPropertyValue("SelectedItems", new short[] { (short) 0 });
			}
		}

		// Button Papiersorte zuordnen
		Object oButtonPapersorteZuordnen01 = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlButtonModel");
		XPropertySet xButtonPapersortenZuordnen01Props = (XPropertySet) UnoRuntime.queryInterface(
				XPropertySet.class, oButtonPapersorteZuordnen01);
		xButtonPapersortenZuordnen01Props.setPropertyValue("PositionX", new Integer(225));
		xButtonPapersortenZuordnen01Props.setPropertyValue("PositionY", currentRow - 2);
		xButtonPapersortenZuordnen01Props.setPropertyValue("Width", new Integer(80));
		xButtonPapersortenZuordnen01Props.setPropertyValue("Height", new Integer(14));
		xButtonPapersortenZuordnen01Props.setPropertyValue("Name", _BUTTON_ASSOCIATE01);
		xButtonPapersortenZuordnen01Props.setPropertyValue("Label", new String("Papiersorte zuordnen"));

		// New Row:
		currentRow = currentRow + 20;

		// Label Papier/Schacht
		Object oLabel2 = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlFixedTextModel");
		XPropertySet xLabel2Props = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				oLabel2);
		xLabel2Props.setPropertyValue("PositionX", new Integer(5));
		xLabel2Props.setPropertyValue("PositionY", currentRow);
		xLabel2Props.setPropertyValue("Width", new Integer(150));
		xLabel2Props.setPropertyValue("Height", new Integer(14));
		xLabel2Props.setPropertyValue("Name", _LABEL_TEXT02);
		xLabel2Props.setPropertyValue("Label", "Auf welchem Schacht (Papier) wollen Sie drucken?");

		// Auswahlbox Papier/Schacht
		Object oComboxPapier = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlListBoxModel");
		XPropertySet xComboxPapierProps = (XPropertySet) UnoRuntime.queryInterface(
				XPropertySet.class, oComboxPapier);
		xComboxPapierProps.setPropertyValue("PositionX", new Integer(160));
		xComboxPapierProps.setPropertyValue("PositionY", new Integer(currentRow - 2));
		xComboxPapierProps.setPropertyValue("Width", new Integer(100));
		xComboxPapierProps.setPropertyValue("Height", new Integer(14));
		xComboxPapierProps.setPropertyValue("Dropdown", true);
		xComboxPapierProps.setPropertyValue("Name", _LIST_PRINTER02);
		// The list follows the first tray's stored printer only when that tray has a paper value,
		// even an empty one; otherwise it shows the trays of the first installed printer and
		// selects the first of them.
		if (printerlist.length > 0) {
			if (trays.size() > 0 && trays.get(0).getPaper() != null) {
				IPrinterTrayModel tray = trays.get(0);
				xComboxPapierProps.setPropertyValue("StringItemList", getTraysWithPaper(tray.getPrinter()));
				// The selection index is looked up among the plain tray names. It matches the
				// suffixed list because getTraysWithPaper only appends to each entry and keeps
				// their order. Example: stored name 'Tray2' found at index 1 selects entry 1,
				// shown as 'Tray2 (A4)' when A4 is assigned to it.
				String[] trays1 = Printer.getPrinterTrays(tray.getPrinter());
				for (int i = 0; i < trays1.length; i++) {
					if (tray.getName() != null && trays1[i].equalsIgnoreCase(tray.getName())) {
						xComboxPapierProps.setPropertyValue("SelectedItems", new short[] { (short) i });
					}
				}
			} else {
				String[] printerTraysWithPaper = getTraysWithPaper(printerlist[0]);
				xComboxPapierProps.setPropertyValue("StringItemList", printerTraysWithPaper);
				// A printer without trays gives an empty list, which stays unselected.
				if (printerTraysWithPaper.length > 0)
					xComboxPapierProps.setPropertyValue("SelectedItems", new short[] { (short) 0 });
			}
		}

		// New Row:
		currentRow = currentRow + 20;

		// Label Anzahl 1
		Object oLabel3 = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlFixedTextModel");
		XPropertySet xLabel3Props = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				oLabel3);
		xLabel3Props.setPropertyValue("PositionX", new Integer(5));
		xLabel3Props.setPropertyValue("PositionY", currentRow);
		xLabel3Props.setPropertyValue("Width", new Integer(150));
		xLabel3Props.setPropertyValue("Height", new Integer(14));
		xLabel3Props.setPropertyValue("Name", _LABEL_TEXT03);
		xLabel3Props.setPropertyValue("Label", "Welche Seiten sollen gedruckt werden?");

		// Textfeld Anzahl 1
		Object oInputAnzahl01 = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlEditModel");
		XPropertySet xTextField2Props = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				oInputAnzahl01);
		xTextField2Props.setPropertyValue("PositionX", new Integer(160));
		xTextField2Props.setPropertyValue("PositionY", currentRow - 2);
		xTextField2Props.setPropertyValue("Width", new Integer(60));
		xTextField2Props.setPropertyValue("Height", new Integer(14));
		xTextField2Props.setPropertyValue("HelpText", pages_helptext);
		xTextField2Props.setPropertyValue("MaxTextLen", (short) 10);
		xTextField2Props.setPropertyValue("Name", _INPUT01);
		// The first row's pages come from tray 0 when it has any; otherwise the field starts empty
		// and the save handler stores whatever text it holds then.
		if (trays != null && trays.size() > 0) {
			IPrinterTrayModel tray = trays.get(0);
			if (tray.getPages() != null)
				xTextField2Props.setPropertyValue("Text", tray.getPages());
		}
		// New Row:
		currentRow = currentRow + 30;

		// Label Drucker
		Object oLabel4 = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlFixedTextModel");
		XPropertySet xLabel4Props = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				oLabel4);
		xLabel4Props.setPropertyValue("PositionX", new Integer(5));
		xLabel4Props.setPropertyValue("PositionY", currentRow);
		xLabel4Props.setPropertyValue("Width", new Integer(150));
		xLabel4Props.setPropertyValue("Height", new Integer(14));
		xLabel4Props.setPropertyValue("Name", _LABEL_TEXT04);
		xLabel4Props.setPropertyValue("Label", "Auf welchem Drucker wollen Sie noch drucken?");

		// Auswahlbox Drucker
		Object oComboxDrucker2 = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlListBoxModel");
		XPropertySet xComboxDrucker2Props = (XPropertySet) UnoRuntime.queryInterface(
				XPropertySet.class, oComboxDrucker2);
		xComboxDrucker2Props.setPropertyValue("PositionX", new Integer(160));
		xComboxDrucker2Props.setPropertyValue("PositionY", new Integer(currentRow - 2));
		xComboxDrucker2Props.setPropertyValue("Width", new Integer(60));
		xComboxDrucker2Props.setPropertyValue("Height", new Integer(14));
		xComboxDrucker2Props.setPropertyValue("Dropdown", true);
		xComboxDrucker2Props.setPropertyValue("Name", _LIST_PRINTER03);
		xComboxDrucker2Props.setPropertyValue("StringItemList", printerlist);
		// Same selection rules as the first printer list, applied to tray 1; with fewer than two
		// trays the list falls back to entry 0.
		if (printerlist.length > 0) {
			if (trays.size() > 1 && trays.get(1).getPrinter() != null) {
				IPrinterTrayModel tray = trays.get(1);
				for (int i = 0; i < printerlist.length; i++) {
					String printer = tray.getPrinter();
					if (printer != null && printerlist[i].equalsIgnoreCase(printer)) {
						xComboxDrucker2Props.setPropertyValue("SelectedItems", new short[] { (short) i });
					}
				}
			} else {
				xComboxDrucker2Props.setPropertyValue("SelectedItems", new short[] { (short) 0 });
			}
		}

		// Button Papierzuordnung
		Object oButtonPapersorteZuordnen02 = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlButtonModel");
		XPropertySet xButtonPapersortenZuordnen02Props = (XPropertySet) UnoRuntime.queryInterface(
				XPropertySet.class, oButtonPapersorteZuordnen02);
		xButtonPapersortenZuordnen02Props.setPropertyValue("PositionX", new Integer(225));
		xButtonPapersortenZuordnen02Props.setPropertyValue("PositionY", currentRow - 2);
		xButtonPapersortenZuordnen02Props.setPropertyValue("Width", new Integer(80));
		xButtonPapersortenZuordnen02Props.setPropertyValue("Height", new Integer(14));
		xButtonPapersortenZuordnen02Props.setPropertyValue("Name", _BUTTON_ASSOCIATE02);
		xButtonPapersortenZuordnen02Props.setPropertyValue("Label", new String("Papiersorte zuordnen"));

		// New Row:
		currentRow = currentRow + 20;

		// Label Papier/Lade
		Object oLabel5 = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlFixedTextModel");
		XPropertySet xLabel5Props = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				oLabel5);
		xLabel5Props.setPropertyValue("PositionX", new Integer(5));
		xLabel5Props.setPropertyValue("PositionY", currentRow);
		xLabel5Props.setPropertyValue("Width", new Integer(150));
		xLabel5Props.setPropertyValue("Height", new Integer(14));
		xLabel5Props.setPropertyValue("Name", _LABEL_TEXT05);
		xLabel5Props.setPropertyValue("Label", "Auf welchem Schacht (Papier) wollen Sie drucken?");
		// Auswahlbox Papier/Lade
		Object oComboxPapier2 = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlListBoxModel");
		XPropertySet xComboxPapier2Props = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				oComboxPapier2);
		xComboxPapier2Props.setPropertyValue("PositionX", new Integer(160));
		xComboxPapier2Props.setPropertyValue("PositionY", new Integer(currentRow - 2));
		xComboxPapier2Props.setPropertyValue("Width", new Integer(100));
		xComboxPapier2Props.setPropertyValue("Height", new Integer(14));
		xComboxPapier2Props.setPropertyValue("Dropdown", true);
		xComboxPapier2Props.setPropertyValue("Name", _LIST_PRINTER04);
		if (printerlist.length > 0) {
			// Same rules as the first tray list, using tray 1 and the same mapping between plain
			// and suffixed tray names.
			if (trays.size() > 1 && trays.get(1).getPaper() != null) {
				IPrinterTrayModel tray = trays.get(1);
				xComboxPapier2Props.setPropertyValue("StringItemList", getTraysWithPaper(tray.getPrinter()));
				String[] trays1 = Printer.getPrinterTrays(tray.getPrinter());
				for (int i = 0; i < trays1.length; i++) {
					if (tray.getName() != null && trays1[i].equalsIgnoreCase(tray.getName())) {
						xComboxPapier2Props.setPropertyValue("SelectedItems", new short[] { (short) i });
					}
				}
			} else {
				String[] printerTrays2 = getTraysWithPaper(printerlist[0]);
				xComboxPapier2Props.setPropertyValue("StringItemList", printerTrays2);
				if (printerTrays2.length > 0)
					xComboxPapier2Props.setPropertyValue("SelectedItems", new short[] { (short) 0 });
			}
		}

		// New Row:
		currentRow = currentRow + 20;

		// Label Anzahl 2
		Object oLabel6 = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlFixedTextModel");
		XPropertySet xLabel6Props = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				oLabel6);
		xLabel6Props.setPropertyValue("PositionX", new Integer(5));
		xLabel6Props.setPropertyValue("PositionY", currentRow);
		xLabel6Props.setPropertyValue("Width", new Integer(150));
		xLabel6Props.setPropertyValue("Height", new Integer(14));
		xLabel6Props.setPropertyValue("Name", _LABEL_TEXT06);
		xLabel6Props.setPropertyValue("Label", "Welche Seiten sollen gedruckt werden?");

		// Textfeld Anzahl 2
		Object oInputAnzahl2 = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlEditModel");
		XPropertySet xTextField3Props = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				oInputAnzahl2);
		xTextField3Props.setPropertyValue("PositionX", new Integer(160));
		xTextField3Props.setPropertyValue("PositionY", currentRow - 2);
		xTextField3Props.setPropertyValue("Width", new Integer(60));
		xTextField3Props.setPropertyValue("Height", new Integer(14));
		xTextField3Props.setPropertyValue("HelpText", pages_helptext);
		xTextField3Props.setPropertyValue("MaxTextLen", (short) 10);
		xTextField3Props.setPropertyValue("Name", _INPUT02);
		// The second row's pages come from tray 1 only when the model holds at least two trays.
		if (trays != null && trays.size() > 1) {
			IPrinterTrayModel tray = trays.get(1);
			if (tray.getPages() != null)
				xTextField3Props.setPropertyValue("Text", tray.getPages());
		}

		// New Row:
		currentRow = currentRow + 20;

		// Abbrechen Button
		Object oCancelButton = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlButtonModel");
		XPropertySet xCancelButtonProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				oCancelButton);
		xCancelButtonProps.setPropertyValue("PositionX", new Integer(110));
		xCancelButtonProps.setPropertyValue("PositionY", currentRow);
		xCancelButtonProps.setPropertyValue("Width", new Integer(50));
		xCancelButtonProps.setPropertyValue("Height", new Integer(14));
		// ImagePosition 1 places the image beside the label; createUNOFileURL turns the image's
		// local path, built from the class's location, into a URL for the ImageURL property.
		xCancelButtonProps.setPropertyValue("ImagePosition", (short) 1);
		xCancelButtonProps.setPropertyValue("ImageURL",
				OOUtils.createUNOFileURL(FileUtils.getCurrentPath(this.getClass()) + "images/button/cancel.png"));
		xCancelButtonProps.setPropertyValue("Name", _BUTTON_CANCEL);
		xCancelButtonProps.setPropertyValue("Label", new String(" Abbrechen"));

		// Uebernehmen/Speichern
		Object oSaveButton = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlButtonModel");
		XPropertySet xSaveButtonProps = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class,
				oSaveButton);
		xSaveButtonProps.setPropertyValue("PositionX", new Integer(170));
		xSaveButtonProps.setPropertyValue("PositionY", currentRow);
		xSaveButtonProps.setPropertyValue("Width", new Integer(50));
		xSaveButtonProps.setPropertyValue("Height", new Integer(14));
		xSaveButtonProps.setPropertyValue("ImagePosition", (short) 1);
		xSaveButtonProps.setPropertyValue("ImageURL",
				OOUtils.createUNOFileURL(FileUtils.getCurrentPath(this.getClass()) + "images/button/save.png"));
		xSaveButtonProps.setPropertyValue("Name", _BUTTON_SAVE);
		xSaveButtonProps.setPropertyValue("Label", new String(" Speichern"));

		// Final height is the button row plus 20, here 170 + 20 = 190.
		xDialogModelProps.setPropertyValue("Height", currentRow + 20);

		// Komponenten hinzufuegen
		XNameContainer xNameCont = (XNameContainer) UnoRuntime.queryInterface(XNameContainer.class,
				oUnoDialogModel);

		// Text00
		xNameCont.insertByName(_LABEL_TEXT00, oFixedTextConfName);
		// Configurationname
		xNameCont.insertByName(_INPUT_CONF_NAME, oInputConfName);
		// Standard
		xNameCont.insertByName(_LABEL_CHECKBOX01, oCheckBoxStandard);
		// Text01
		xNameCont.insertByName(_LABEL_TEXT01, oLabel1);
		// Printerlist01
		xNameCont.insertByName(_LIST_PRINTER01, oComboxDrucker);
		// Zuordnen01
		xNameCont.insertByName(_BUTTON_ASSOCIATE01, oButtonPapersorteZuordnen01);
		// Text02
		xNameCont.insertByName(_LABEL_TEXT02, oLabel2);
		// Printerlist02
		xNameCont.insertByName(_LIST_PRINTER02, oComboxPapier);
		// Text03
		xNameCont.insertByName(_LABEL_TEXT03, oLabel3);
		// Pages01
		xNameCont.insertByName(_INPUT01, oInputAnzahl01);
		// Text04
		xNameCont.insertByName(_LABEL_TEXT04, oLabel4);
		// Printerlist03
		xNameCont.insertByName(_LIST_PRINTER03, oComboxDrucker2);
		// Zuordnen02
		xNameCont.insertByName(_BUTTON_ASSOCIATE02, oButtonPapersorteZuordnen02);
		// Text05
		xNameCont.insertByName(_LABEL_TEXT05, oLabel5);
		// Printerlist04
		xNameCont.insertByName(_LIST_PRINTER04, oComboxPapier2);
		// Text06
		xNameCont.insertByName(_LABEL_TEXT06, oLabel6);
		// Pages02
		xNameCont.insertByName(_INPUT02, oInputAnzahl2);
		// Abbrechen
		xNameCont.insertByName(_BUTTON_CANCEL, oCancelButton);
		// Speichern
		xNameCont.insertByName(_BUTTON_SAVE, oSaveButton);

		// Erzeugen eines Dialog
		dialog = xMCF.createInstanceWithContext("com.sun.star.awt.UnoControlDialog",
				xComponentContext);

		// Attaching the model gives the dialog control one child control per inserted model,
		// reachable through getControl by the name used at insertion.
		XControl xUnoDialogControl = (XControl) UnoRuntime.queryInterface(XControl.class, dialog);
		// Den Dialog mit einem Model verbinden
		xUnoDialogControl.setModel((XControlModel) UnoRuntime.queryInterface(XControlModel.class,
				oUnoDialogModel));

		// Listeners can only be added to the live controls, so they are registered after setModel
		// and before execute, which blocks until the dialog ends.
		XControlContainer xControlCont = (XControlContainer) UnoRuntime.queryInterface(XControlContainer.class,
				dialog);

		// die Listener hinzufuegen
		XControl xControl1 = xControlCont.getControl(_LIST_PRINTER01);
		XListBox xPrinterListBox = (XListBox) UnoRuntime.queryInterface(
				XListBox.class, xControl1);
		// Changing the first printer refills the first tray list.
		xPrinterListBox.addActionListener(new PrinterListActionListener01(xControlCont));

		// listener
		XControl xControl5 = xControlCont.getControl(_LIST_PRINTER03);
		XListBox xPrinterListBox2 = (XListBox) UnoRuntime.queryInterface(
				XListBox.class, xControl5);
		// Changing the second printer refills the second tray list.
		xPrinterListBox2.addActionListener(new PrinterListActionListener02(xControlCont));

		// listener
		XControl xControl2 = xControlCont.getControl(_BUTTON_ASSOCIATE01);
		XButton xButton01 = (XButton) UnoRuntime.queryInterface(XButton.class,
				xControl2);
		// Opens the tray association dialog; afterwards both tray lists are rebuilt.
		xButton01.addActionListener(new AssociateButtonActionListener(xControlCont));

		// listener
		XControl xControl6 = xControlCont.getControl(_BUTTON_ASSOCIATE02);
		XButton xButton02 = (XButton) UnoRuntime.queryInterface(XButton.class,
				xControl6);
		xButton02.addActionListener(new AssociateButtonActionListener(xControlCont));

		// listener fuer Speichern
		XControl xControl3 = xControlCont.getControl(_BUTTON_SAVE);
		XButton xButton2 = (XButton) UnoRuntime.queryInterface(XButton.class, xControl3);
		// Save writes the controls back into the model, stores it and closes the dialog; Cancel
		// only closes it.
		xButton2.addActionListener(new SaveButtonActionListener(xControlCont));

		// addActionListener fuer Abbrechen
		XControl xControl4 = xControlCont.getControl(_BUTTON_CANCEL);
		XButton xButton3 = (XButton) UnoRuntime.queryInterface(XButton.class, xControl4);
		xButton3.addActionListener(new CancelButtonActionListener(xControlCont));

		// addTextListener
		XControl xControl7 = xControlCont.getControl(_INPUT01);
		XTextComponent xTextComponent1 = (XTextComponent) UnoRuntime.queryInterface(
				XTextComponent.class, xControl7);
		// Each page field gets its own listener type, which finds that field by its control name.
		xTextComponent1.addTextListener(new PageFieldTextListener01(xControlCont));

		// addTextListener
		XControl xControl8 = xControlCont.getControl(_INPUT02);
		XTextComponent xTextComponent2 = (XTextComponent) UnoRuntime.queryInterface(
				XTextComponent.class, xControl8);
		xTextComponent2.addTextListener(new PageFieldTextListener02(xControlCont));

		// Peer ueber das Toolkit erzeugen
		Object oToolkitInstance = xMCF.createInstanceWithContext("com.sun.star.awt.ExtToolkit",
				xComponentContext);
		XToolkit xToolkit = (XToolkit) UnoRuntime.queryInterface(XToolkit.class, oToolkitInstance);
		// The peer is created with no parent window peer, after all listeners are in place.
		xUnoDialogControl.createPeer(xToolkit, null);

		// Dialog anzeigen
		XDialog xDialog = (XDialog) UnoRuntime.queryInterface(XDialog.class, dialog);
		// execute runs the dialog modally; within this class, only the save and cancel listeners
		// call endExecute.
		xDialog.execute();
	}

	/**
	 * Returns the tray names of a printer. A tray whose name appears in allTrays for that printer
	 * with a non-empty paper gets the paper appended in parentheses. Example: "Tray1" with paper
	 * "A4" becomes "Tray1 (A4)". The save handler splits this format back apart, so both must
	 * change together.
	 */
	private String[] getTraysWithPaper(String printer) {
		// The array from Printer.getPrinterTrays is changed in place and returned with its length
		// and order kept, which createDialog relies on when it maps a plain tray name to a list
		// position.
		String[] trays = Printer.getPrinterTrays(printer);
		for (int i = 0; i < trays.length; i++) {
			for (IPrinterTrayModel tray : allTrays) {
				// Matching here is by tray name, compared case-sensitively, and by printer, as the
				// tray papers are stored per printer and tray.
				if (tray.getName().equals(trays[i]) && tray.getPrinter().equalsIgnoreCase(printer)
						&& tray.getPaper() != null && tray.getPaper().length() > 0) {
					// Each matching tray model appends one suffix, so two matches for the same
					// printer and tray name give two parenthesized parts.
					trays[i] = trays[i] + " (" + tray.getPaper() + ")";
				}
			}
		}
		return trays;
	}

	/**
	 * Eigener ActionListener innerhalb der DialogView.
	 */
	public class PrinterListActionListener01 implements com.sun.star.awt.XActionListener {

		/**
		 * Konstruktor.
		 */
		public PrinterListActionListener01(XControlContainer xCntrl) {
		}

		public void disposing(com.sun.star.lang.EventObject eventObject) {
		};

		/**
		 * The constructor argument is not kept; the container is looked up through the outer
		 * dialog field each time.
		 */
		public void actionPerformed(com.sun.star.awt.ActionEvent actionEvent) {

			XControlContainer xControlCont = (XControlContainer) UnoRuntime.queryInterface(XControlContainer.class,
					dialog);

			XControl xControl1 = xControlCont.getControl(_LIST_PRINTER01);
			XListBox xPrinterListbox = (XListBox) UnoRuntime.queryInterface(XListBox.class,
					xControl1);

			XControl xControl2 = xControlCont.getControl(_LIST_PRINTER02);
			XListBox xTraysListbox = (XListBox) UnoRuntime.queryInterface(XListBox.class,
					xControl2);

			// removeItems from position 0 over the current count empties the list; the trays of
			// the printer now selected are added at 0 and the first entry is selected, so a tray
			// chosen earlier is not kept.
			xTraysListbox.removeItems((short) 0, xTraysListbox.getItemCount());
			xTraysListbox.addItems(getTraysWithPaper(xPrinterListbox.getSelectedItem()), (short) 0);
			xTraysListbox.selectItemPos((short) 0, true);
		}
	}

	/**
	 * Eigener ActionListener innerhalb der DialogView.
	 */
	public class PrinterListActionListener02 implements com.sun.star.awt.XActionListener {

		/**
		 * Konstruktor.
		 */
		public PrinterListActionListener02(XControlContainer xCntrl) {
		}

		public void disposing(com.sun.star.lang.EventObject eventObject) {
		};

		/**
		 * Same as the first printer listener, applied to PrinterList03 and PrinterList04.
		 */
		public void actionPerformed(com.sun.star.awt.ActionEvent actionEvent) {

			XControlContainer xControlCont = (XControlContainer) UnoRuntime.queryInterface(XControlContainer.class,
					dialog);

			XControl xControl1 = xControlCont.getControl(_LIST_PRINTER03);
			XListBox xPrinterListbox = (XListBox) UnoRuntime.queryInterface(XListBox.class,
					xControl1);

			XControl xControl2 = xControlCont.getControl(_LIST_PRINTER04);
			XListBox xTraysListbox = (XListBox) UnoRuntime.queryInterface(XListBox.class,
					xControl2);

			xTraysListbox.removeItems((short) 0, xTraysListbox.getItemCount());
			xTraysListbox.addItems(getTraysWithPaper(xPrinterListbox.getSelectedItem()), (short) 0);
			xTraysListbox.selectItemPos((short) 0, true);
		}
	}

	/**
	 * Eigener ActionListener innerhalb der DialogView.
	 */
	public class AssociateButtonActionListener implements com.sun.star.awt.XActionListener {

		/**
		 * Konstruktor.
		 */
		public AssociateButtonActionListener(XControlContainer xCntrl) {
		}

		public void disposing(com.sun.star.lang.EventObject eventObject) {
		};

		/**
		 * Opens the tray association dialog on the current allTrays and then takes its list back,
		 * so the paper suffixes shown reflect the new assignments.
		 */
		public void actionPerformed(com.sun.star.awt.ActionEvent actionEvent) {

			XControlContainer xControlCont = (XControlContainer) UnoRuntime.queryInterface(XControlContainer.class,
					dialog);

			// xModel is inherited; the tray dialog runs on the frame of its current controller and
			// receives the current allTrays list object.
			JudasTraysConfigDialog traysConfigDialog = new JudasTraysConfigDialog(xComponentContext,
					xModel.getCurrentController().getFrame(), allTrays);
			try {
				// Any exception from building the tray dialog is dropped, and getAllTrays is still
				// read afterwards.
				traysConfigDialog.createDialog();
			} catch (Exception e) {
			}
			// From here on, getTraysWithPaper and the save handler use the new list; nothing is
			// saved at this point.
			allTrays = traysConfigDialog.getAllTrays();

			XControl xControl1 = xControlCont.getControl(_LIST_PRINTER01);
			XListBox xPrinterListbox = (XListBox) UnoRuntime.queryInterface(XListBox.class,
					xControl1);
			XControl xControl2 = xControlCont.getControl(_LIST_PRINTER02);
			XListBox xTraysListbox = (XListBox) UnoRuntime.queryInterface(XListBox.class,
					xControl2);
			// Both tray lists are rebuilt for their current printer and reset to entry 0, so the
			// tray choices of both rows have to be made again after an association.
			xTraysListbox.removeItems((short) 0, xTraysListbox.getItemCount());
			xTraysListbox.addItems(getTraysWithPaper(xPrinterListbox.getSelectedItem()), (short) 0);
			xTraysListbox.selectItemPos((short) 0, true);

			XControl xControl3 = xControlCont.getControl(_LIST_PRINTER03);
			XListBox xPrinterListbox2 = (XListBox) UnoRuntime.queryInterface(XListBox.class,
					xControl3);
			XControl xControl4 = xControlCont.getControl(_LIST_PRINTER04);
			XListBox xTraysListbox2 = (XListBox) UnoRuntime.queryInterface(XListBox.class,
					xControl4);
			xTraysListbox2.removeItems((short) 0, xTraysListbox2.getItemCount());
			xTraysListbox2.addItems(getTraysWithPaper(xPrinterListbox2.getSelectedItem()), (short) 0);
			xTraysListbox2.selectItemPos((short) 0, true);
		}
	}

	/**
	 * Eigener ActionListener innerhalb der DialogView.
	 */
	public class SaveButtonActionListener implements com.sun.star.awt.XActionListener {

		/**
		 * Konstruktor.
		 */
		public SaveButtonActionListener(XControlContainer xCntrl) {
		}

		public void disposing(com.sun.star.lang.EventObject eventObject) {
		};

		/**
		 * Reads all controls, writes them into myPrinterConf and its first two trays, saves
		 * through the config service and closes the dialog. The model changes before the save, so
		 * after a failed save it stays changed in memory while the dialog still closes.
		 */
		public void actionPerformed(com.sun.star.awt.ActionEvent actionEvent) {

			XControlContainer xControlCont = (XControlContainer) UnoRuntime.queryInterface(XControlContainer.class,
					dialog);

			XControl xControl0 = xControlCont.getControl(_INPUT_CONF_NAME);
			XTextComponent xTextComponentConfName = (XTextComponent) UnoRuntime.queryInterface(XTextComponent.class,
					xControl0);
			XControl xControl5 = xControlCont.getControl(_LABEL_CHECKBOX01);
			XCheckBox xCheckbox01 = (XCheckBox) UnoRuntime.queryInterface(XCheckBox.class,
					xControl5);

			XControl xControl1 = xControlCont.getControl(_LIST_PRINTER01);
			XListBox xPrinterListbox = (XListBox) UnoRuntime.queryInterface(XListBox.class,
					xControl1);
			XControl xControl2 = xControlCont.getControl(_LIST_PRINTER02);
			XListBox xTraysListbox = (XListBox) UnoRuntime.queryInterface(XListBox.class,
					xControl2);
			XControl xControl6 = xControlCont.getControl(_INPUT01);
			XTextComponent xTextComponent1 = (XTextComponent) UnoRuntime.queryInterface(XTextComponent.class,
					xControl6);

			XControl xControl3 = xControlCont.getControl(_LIST_PRINTER03);
			XListBox xPrinterListbox2 = (XListBox) UnoRuntime.queryInterface(XListBox.class,
					xControl3);
			XControl xControl4 = xControlCont.getControl(_LIST_PRINTER04);
			XListBox xTraysListbox2 = (XListBox) UnoRuntime.queryInterface(XListBox.class,
					xControl4);
			XControl xControl7 = xControlCont.getControl(_INPUT02);
			XTextComponent xTextComponent2 = (XTextComponent) UnoRuntime.queryInterface(XTextComponent.class,
					xControl7);

			// Store the information into the model
			myPrinterConf.setName(xTextComponentConfName.getText());
			// Only state 1 counts as standard; any other state clears the flag.
			if (xCheckbox01.getState() == (short) 1)
				myPrinterConf.setStandard(true);
			else
				myPrinterConf.setStandard(false);

			List<IPrinterTrayModel> trays = myPrinterConf.getTrays();
			// The dialog shows two tray rows, so a configuration stored with fewer trays gets fresh
			// tray models for the missing ones.
			while (trays.size() < 2)
				trays.add(ModelHandler.getInstance().generateTrayModel());
			// These are the model's own tray objects, so the setters below change the model
			// directly.
			IPrinterTrayModel tray0 = trays.get(0);
			IPrinterTrayModel tray1 = trays.get(1);

			// The entry shown by getTraysWithPaper is split at the first ' ('. Example: 'Tray1
			// (A4)' has ' (' at index 5, giving the name 'Tray1' and the paper substring(7, 9) =
			// 'A4', with the closing parenthesis dropped. An entry without ' (' is taken whole as
			// the name, with an empty paper.
			String printer1 = xPrinterListbox.getSelectedItem();
			String name1 = xTraysListbox.getSelectedItem();
			String paper1 = "";
			if (xTraysListbox.getSelectedItem().contains(" (")) {
				int iParen = xTraysListbox.getSelectedItem().indexOf(" (");
				name1 = xTraysListbox.getSelectedItem().substring(0, iParen);
				paper1 = xTraysListbox.getSelectedItem().substring(iParen + 2, xTraysListbox.getSelectedItem().length() - 1);
			}
			// The parsed values are set first; the loop below may replace name and paper with
			// those of a stored model, while printer and pages always come from the controls.
			tray0.setPrinter(printer1);
			tray0.setName(name1);
			tray0.setPaper(paper1);
			tray0.setPages(xTextComponent1.getText());
			// Replaces the parsed name and paper with the stored tray model of the same printer,
			// compared without regard to case, whose name equals the selected tray or whose
			// non-empty paper occurs in it. The first match in allTrays wins.
			for (IPrinterTrayModel traymodel : allTrays) {
				if (traymodel.getPrinter().equalsIgnoreCase(printer1)) {
					if (name1.equals(traymodel.getName()) || (traymodel.getPaper() != null
							&& traymodel.getPaper().length() > 0 && name1.contains(traymodel.getPaper()))) {
						tray0.setName(traymodel.getName());
						tray0.setPaper(traymodel.getPaper());
						break;
					}
				}
			}

			// Same parsing and lookup as for the first row, applied to the second printer and tray
			// lists.
			String printer2 = xPrinterListbox2.getSelectedItem();
			String name2 = xTraysListbox2.getSelectedItem();
			String paper2 = "";
			if (xTraysListbox2.getSelectedItem().contains(" (")) {
				int iParen = xTraysListbox2.getSelectedItem().indexOf(" (");
				name2 = xTraysListbox2.getSelectedItem().substring(0, iParen);
				paper2 = xTraysListbox2.getSelectedItem().substring(iParen + 2, xTraysListbox2.getSelectedItem().length() - 1);
			}
			tray1.setPrinter(printer2);
			tray1.setName(name2);
			tray1.setPaper(paper2);
			tray1.setPages(xTextComponent2.getText());
			for (IPrinterTrayModel traymodel : allTrays) {
				if (traymodel.getPrinter().equalsIgnoreCase(printer2)) {
					if (name2.equals(traymodel.getName()) || (traymodel.getPaper() != null
							&& traymodel.getPaper().length() > 0 && name2.contains(traymodel.getPaper()))) {
						tray1.setName(traymodel.getName());
						tray1.setPaper(traymodel.getPaper());
						break;
					}
				}
			}

			// tray0 and tray1 were read from these positions, so this writes the same objects
			// back.
			trays.set(0, tray0);
			trays.set(1, tray1);

			IPrinterConfigService configService = ServiceFactory.getInstance().getConfigService();
			try {
				// Any exception while saving is only printed; the dialog is closed below either
				// way.
				configService.savePrinterConfigModel(myPrinterConf);
			} catch (Exception e) {
				e.printStackTrace();
			}

			XDialog xDialog = (XDialog) UnoRuntime.queryInterface(XDialog.class, dialog);
			xDialog.endExecute();
		}
	}

	/**
	 * Eigener ActionListener innerhalb der DialogView.
	 */
	public class CancelButtonActionListener implements com.sun.star.awt.XActionListener {

		/**
		 * Konstruktor.
		 */
		public CancelButtonActionListener(XControlContainer xCntrl) {
		}

		public void disposing(com.sun.star.lang.EventObject eventObject) {
		};

		/**
		 * Closes the dialog without reading the controls; the model keeps whatever the constructor
		 * already set, such as freshly created trays.
		 */
		public void actionPerformed(com.sun.star.awt.ActionEvent actionEvent) {
			// Dialog beenden
			XDialog xDialog = (XDialog) UnoRuntime.queryInterface(XDialog.class, dialog);
			xDialog.endExecute();
		}
	}

	public class PageFieldTextListener01 implements XTextListener {

		public PageFieldTextListener01(XControlContainer xControlCont) {
		}

		public void disposing(com.sun.star.lang.EventObject eventObject) {
		};

		/**
		 * Removes every character that is not whitespace, a digit, a comma or a hyphen. Example:
		 * '1-3a,5' becomes '1-3,5'.
		 */
		public void textChanged(TextEvent textEvent) {
			XControlContainer xControlCont = (XControlContainer) UnoRuntime.queryInterface(XControlContainer.class,
					dialog);

			XControl xControl = xControlCont.getControl(_INPUT01);
			XTextComponent xPageField = (XTextComponent) UnoRuntime.queryInterface(XTextComponent.class,
					xControl);
			try {
				// The class matches a single character outside the allowed set; the loop only
				// detects whether any such character occurs.
				Pattern pattern = Pattern.compile("[^\\s\\d,-]");
				Matcher matcher = pattern.matcher(xPageField.getText());

				boolean charFound = false;
				while (matcher.find()) {
					charFound = true;
				}
				if (charFound) {
					Selection selection = new Selection();
					selection.Min = 0;
					selection.Max = xPageField.getText().length();
					// replaceAll resets the matcher, so the earlier finds do not affect it.
					// Replacing the whole text fires textChanged again, but the cleaned text has
					// no match then, so the second call changes nothing and the repetition ends.
					xPageField.insertText(selection, matcher.replaceAll(""));
				}
			} catch (Exception e) {
			}
		}
	}

	public class PageFieldTextListener02 implements XTextListener {

		public PageFieldTextListener02(XControlContainer xControlCont) {
		}

		public void disposing(com.sun.star.lang.EventObject eventObject) {
		};

		/**
		 * Same filter as the first page field, applied to the second row's field.
		 */
		public void textChanged(TextEvent textEvent) {
			XControlContainer xControlCont = (XControlContainer) UnoRuntime.queryInterface(XControlContainer.class,
					dialog);

			XControl xControl = xControlCont.getControl(_INPUT02);
			XTextComponent xPageField = (XTextComponent) UnoRuntime.queryInterface(XTextComponent.class,
					xControl);
			try {
				Pattern pattern = Pattern.compile("[^\\s\\d,-]");
				Matcher matcher = pattern.matcher(xPageField.getText());

				boolean charFound = false;
				while (matcher.find()) {
					charFound = true;
				}
				if (charFound) {
					Selection selection = new Selection();
					selection.Min = 0;
					selection.Max = xPageField.getText().length();
					xPageField.insertText(selection, matcher.replaceAll(""));
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the model passed to the constructor, the same object the save handler edits.
	 */
	public IPrinterConfigModel getMyPrinterConf() {
		return myPrinterConf;
	}
}
