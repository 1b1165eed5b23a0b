/*
 * Builds and runs a modal UNO dialog in which the user assigns a paper type to a tray of a locally
 * installed printer and stores that assignment through the tray service. A constructor collects
 * the installed printer names and the stored tray models, either loaded per printer or handed in
 * by the caller. createDialog then configures control models, inserts them into the dialog model,
 * binds a dialog control to it, registers listeners, creates the peer and blocks in execute. The
 * inner listeners share the dialog field and allTrays. The selection listeners look up the paper
 * for a printer and tray pair, ignoring case, the save listener updates or appends models, and the
 * test-print listener prints a hidden Writer page to the selected tray. getAllTrays hands the
 * resulting list back, including anything saved while the dialog ran.
 */
package de.quaradex.oocom.comp;

import com.sun.star.awt.ActionEvent;
import com.sun.star.awt.TextEvent;
import com.sun.star.awt.XActionListener;
import com.sun.star.awt.XButton;
import com.sun.star.awt.XControl;
import com.sun.star.awt.XControlContainer;
import com.sun.star.awt.XControlModel;
import com.sun.star.awt.XDialog;
import com.sun.star.awt.XFixedText;
import com.sun.star.awt.XListBox;
import com.sun.star.awt.XTextComponent;
import com.sun.star.awt.XTextListener;
import com.sun.star.awt.XToolkit;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XNameContainer;
import com.sun.star.frame.XFrame;
import com.sun.star.lang.EventObject;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.style.VerticalAlignment;
import com.sun.star.text.XText;
import com.sun.star.text.XTextDocument;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;

import de.quaradex.domain.IPrinterTrayModel;
import de.quaradex.domain.ModelHandler;
import de.quaradex.oocom.oo.OODocument;
import de.quaradex.oocom.oo.OOPrint;
import de.quaradex.oocom.utils.OOUtils;
import de.quaradex.service.IPrinterTrayService;
import de.quaradex.service.ServiceFactory;
import de.quaradex.utils.FileUtils;
import de.quaradex.utils.Printer;

import java.util.LinkedList;
import java.util.List;

/**
 * The printer list and the tray models are state shared by createDialog and every inner listener
 * class. The control-name constants serve both as the model names in the name container and as the
 * keys passed to getControl, so each of them must stay unique within the dialog.
 */
public class JudasTraysConfigDialog extends JudasDialog
{
	// Konstanten fuer die Namen der Controls
	final String _BUTTON_SAVE = "Speichern";
	/**
	 * These values are only identifiers for insertByName and getControl. The captions the user
	 * sees are set separately through each control's Label property.
	 */
	final String _BUTTON_CANCEL = "Schlie\u00dfen";
	final String _BUTTON_TEST_PRINT = "Testdruck";
	final String _LABEL_TEXT01 = "Text01";
	final String _LABEL_PRINTER = "Drucker";
	final String _LABEL_TRAYS = "Schaechte";
	final String _LABEL_PAPER = "Papiersorte";
	final String _LABEL_MESSAGE = "Message";
	final String _LIST_PRINTER = "Druckerliste";
	final String _LIST_TRAYS = "Trayliste";
	/**
	 * Name of the edit field for the paper type. The two selection listeners write into it and the
	 * save listener reads it back.
	 */
	final String _INPUT_PAPER = "Briefkopf";
	
	// Liste mit allen tatsächlich lokal installierten Druckern
	private String[]	printerlist;
	
	// Liste mit allen gespeicherten IPrinterTrayModels
	private List<IPrinterTrayModel>	allTrays = new LinkedList<IPrinterTrayModel>();
	
	/**
	 * Dialog zur Konfiguration der Papiersorten der Druckerschaechte.
	 * Die gespeicherten IPrinterTrayModels aller lokal installierten Drucker
	 * werden dabei selbst geladen.
	 * 
	 * @param context		der UNO-Context
	 * @param frame			der XFrame
	 */
	public JudasTraysConfigDialog(XComponentContext context, XFrame frame)
	{
		super(context, frame);
		
		// Alle lokal installierten Drucker ermitteln
		printerlist = Printer.getPrinters();
		
		// DB-Zugriff
		IPrinterTrayService trayService = ServiceFactory
				.getInstance().getTrayService();
		
		// Alle derzeitigen Model-Objekte ermitteln
		allTrays = new LinkedList<IPrinterTrayModel>();
		// With no printers found, allTrays stays an empty list, and createDialog then shows only
		// the error line, a disabled save button and the close button.
		if (printerlist != null && printerlist.length > 0)
		{
			// One service call is made per installed printer. Its result goes straight into
			// addAll, so loadAllTraysOfPrinter must return a list and not null.
			for (int z = 0; z < printerlist.length; z++)
			{
				// Tray models of all printers go into one list, so later lookups compare the
				// printer as well as the tray name.
				allTrays.addAll(trayService.loadAllTraysOfPrinter(printerlist[z]));
			}
		}
	}
	
	/**
	 * Dialog zur Konfiguration der Papiersorten der Druckerschaechte.
	 * Bekommt eine Liste mit allen vorhandenen IPrinterTrayModeln weitergereicht.
	 * 
	 * @param context		der UNO-Context
	 * @param frame			der XFrame
	 * @param allTrays		alle vorhandenen IPrinterTrayModels
	 */
	public JudasTraysConfigDialog(XComponentContext context, XFrame frame, List<IPrinterTrayModel> allTrays)
	{
		super(context, frame);
		
		// Alle lokal installierten Drucker ermitteln
		printerlist = Printer.getPrinters();
		
		// The caller's list is kept by reference, so any model the save listener appends also
		// shows up in the caller's list.
		this.allTrays = allTrays;
	}
	
	/**
	 * Dialog fuer Druckerschacht-Konfiguration erstellen.
	 */
	@Override
	public void createDialog() throws com.sun.star.uno.Exception
	{
		// UnoMultiComponentFactory
		XMultiComponentFactory xMCF = this.xComponentContext.getServiceManager();
		// The dialog is built model first: the dialog model and all child control models are
		// configured and inserted, and only afterwards is a UnoControlDialog bound to that model.
		Object dialogModel = xMCF.createInstanceWithContext("com.sun.star.awt.UnoControlDialogModel", xComponentContext);
		XPropertySet xPSDialogModel = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, dialogModel);
		
		// Dialog definieren:
		xPSDialogModel.setPropertyValue("PositionX", new Integer(60));
		xPSDialogModel.setPropertyValue("PositionY", new Integer(40));
		xPSDialogModel.setPropertyValue("Width", new Integer(200));
		// This height is provisional. It is overwritten once rowYpos shows how much room the rows
		// actually took.
		xPSDialogModel.setPropertyValue("Height", new Integer(140));
		xPSDialogModel.setPropertyValue("Title", new String("Druckpapier konfigurieren"));
		
		// UnoMultiServiceFactory
		XMultiServiceFactory xMSFDialogModel = (XMultiServiceFactory) UnoRuntime.queryInterface(
				XMultiServiceFactory.class, dialogModel);
		
		// Running top edge of the current row. With printers the rows sit at 5, 30, 50 and 70, the
		// message line at 90, the buttons at 110, and the dialog height becomes 130. Without
		// printers the message line sits at 5, the buttons at 25, and the height is 45.
		Integer rowYpos = new Integer(5);
		
		// Controls einbinden
		XNameContainer xNameCont = (XNameContainer) UnoRuntime.queryInterface(XNameContainer.class, dialogModel);
		// The printer-dependent controls are built only when at least one printer exists. The
		// later guards with the same condition skip their listeners, so getControl is never asked
		// for a control that was not inserted.
		if (printerlist != null && printerlist.length > 0)
		{
			// Text
			Object text = xMSFDialogModel
					.createInstance("com.sun.star.awt.UnoControlFixedTextModel");
			XPropertySet xPSControl = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, text);
			xPSControl.setPropertyValue("PositionX", new Integer(5));
			xPSControl.setPropertyValue("PositionY", rowYpos);
			xPSControl.setPropertyValue("Width", new Integer(190));
			xPSControl.setPropertyValue("Height", new Integer(20));
			// MultiLine lets the line separator inside the label break the text into two lines
			// within the height of 20.
			xPSControl.setPropertyValue("MultiLine", new Boolean(true));
			xPSControl.setPropertyValue("Name", this._LABEL_TEXT01);
			xPSControl.setPropertyValue("Label", "Legen Sie fest, welche Papiersorte in "
					+ System.getProperty("line.separator") + "welchem Druckerschacht liegt:");
			
			// Drucker
			rowYpos += 25;
			Object printerLabel = xMSFDialogModel.createInstance("com.sun.star.awt.UnoControlFixedTextModel");
			xPSControl = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, printerLabel);
			xPSControl.setPropertyValue("PositionX", new Integer(5));
			xPSControl.setPropertyValue("PositionY", rowYpos);
			xPSControl.setPropertyValue("Width", new Integer(50));
			xPSControl.setPropertyValue("Height", new Integer(14));
			xPSControl.setPropertyValue("Name", this._LABEL_PRINTER);
			xPSControl.setPropertyValue("Label", "Drucker:");
			
			// Druckerliste
			Object printerList = xMSFDialogModel.createInstance("com.sun.star.awt.UnoControlListBoxModel");
			xPSControl = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, printerList);
			xPSControl.setPropertyValue("PositionX", new Integer(60));
			xPSControl.setPropertyValue("PositionY", new Integer(rowYpos - 2));
			xPSControl.setPropertyValue("Width", new Integer(60));
			xPSControl.setPropertyValue("Height", new Integer(14));
			xPSControl.setPropertyValue("Dropdown", new Boolean(true));
			xPSControl.setPropertyValue("Name", this._LIST_PRINTER);
			// The printer names become the list entries in the order Printer.getPrinters returned
			// them, so index 0 is the same printerlist[0] used for the tray list and for the
			// initial paper lookup.
			xPSControl.setPropertyValue("StringItemList", printerlist);
			short itemSelected[] = { 0 };
			// SelectedItems takes an array of indices. {0} preselects the first entry, and the
			// same array is reused for the tray list.
			xPSControl.setPropertyValue("SelectedItems", itemSelected);
			
			// Schaechte
			rowYpos += 20;
			Object trayLabel = xMSFDialogModel.createInstance("com.sun.star.awt.UnoControlFixedTextModel");
			xPSControl = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, trayLabel);
			xPSControl.setPropertyValue("PositionX", new Integer(5));
			xPSControl.setPropertyValue("PositionY", rowYpos);
			xPSControl.setPropertyValue("Width", new Integer(55));
			xPSControl.setPropertyValue("Height", new Integer(20));
			xPSControl.setPropertyValue("Name", this._LABEL_TRAYS);
			xPSControl.setPropertyValue("Label", "Druckerschacht:");
			
			// Schachtliste
			Object trayList = xMSFDialogModel.createInstance("com.sun.star.awt.UnoControlListBoxModel");
			xPSControl = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, trayList);
			xPSControl.setPropertyValue("PositionX", new Integer(60));
			xPSControl.setPropertyValue("PositionY", new Integer(rowYpos - 2));
			xPSControl.setPropertyValue("Width", new Integer(60));
			xPSControl.setPropertyValue("Height", new Integer(14));
			xPSControl.setPropertyValue("Dropdown", new Boolean(true));
			xPSControl.setPropertyValue("Name", this._LIST_TRAYS);
			// Only the trays of the first printer are listed, which matches the preselected index
			// 0 in the printer list. PrinterListActionListener refills this list whenever the
			// printer changes.
			xPSControl.setPropertyValue("StringItemList", Printer.getPrinterTrays(printerlist[0]));
			xPSControl.setPropertyValue("SelectedItems", itemSelected);
			
			// Testdruck
			Object testPrintButton = xMSFDialogModel.createInstance("com.sun.star.awt.UnoControlButtonModel");
			xPSControl = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, testPrintButton);
			xPSControl.setPropertyValue("PositionX", new Integer(125));
			xPSControl.setPropertyValue("PositionY", rowYpos - 2);
			xPSControl.setPropertyValue("Width", new Integer(70));
			xPSControl.setPropertyValue("Height", new Integer(14));
			xPSControl.setPropertyValue("ImagePosition", new Short((short) 1));
			// The icon path is taken relative to the location FileUtils.getCurrentPath reports for
			// this class and then turned into a UNO file URL. The close and save buttons follow
			// the same pattern.
			xPSControl.setPropertyValue("ImageURL", OOUtils.createUNOFileURL(FileUtils
					.getCurrentPath(this.getClass())
					+ "images/button/print.png"));
			xPSControl.setPropertyValue("Name", this._BUTTON_TEST_PRINT);
			xPSControl.setPropertyValue("Label", new String(" Testseite drucken"));
			
			// Papiersorte
			rowYpos += 20;
			Object paperLabel = xMSFDialogModel.createInstance("com.sun.star.awt.UnoControlFixedTextModel");
			xPSControl = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, paperLabel);
			xPSControl.setPropertyValue("PositionX", new Integer(5));
			xPSControl.setPropertyValue("PositionY", rowYpos);
			xPSControl.setPropertyValue("Width", new Integer(55));
			xPSControl.setPropertyValue("Height", new Integer(20));
			xPSControl.setPropertyValue("Name", this._LABEL_PAPER);
			xPSControl.setPropertyValue("Label", "Papiersorte:");
			
			// Papiereingabefeld
			Object paperInput = xMSFDialogModel.createInstance("com.sun.star.awt.UnoControlEditModel");
			xPSControl = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, paperInput);
			xPSControl.setPropertyValue("PositionX", new Integer(60));
			xPSControl.setPropertyValue("PositionY", new Integer(rowYpos - 2));
			xPSControl.setPropertyValue("Width", new Integer(60));
			xPSControl.setPropertyValue("Height", new Integer(14));
			// Input is capped at 25 characters, so a paper name saved from this dialog is at most
			// 25 characters long.
			xPSControl.setPropertyValue("MaxTextLen", new Short((short) 25));
			xPSControl.setPropertyValue("Name", this._INPUT_PAPER);
			
			// Papiersorte des ersten Schachts des ersten vorhandenen Druckers ermitteln
			String printerTrays[] = Printer.getPrinterTrays(printerlist[0]);
			// Only the first tray of the first printer is looked up, to match the preselected tray
			// entry. The match is by tray name and printer, ignoring case. If nothing matches, the
			// field stays empty.
			if (printerTrays.length > 0)
			{
				String trayname = printerTrays[0];
				for (IPrinterTrayModel tray : allTrays)
				{
					// Both getName and getPrinter are dereferenced directly, so every stored model
					// must carry a non-null name and printer.
					if (tray.getName().equalsIgnoreCase(trayname)
							&& tray.getPrinter().equalsIgnoreCase(printerlist[0]))
					{
						// The text is set on the edit model before any control or listener exists,
						// so no text listener fires for this initial value.
						xPSControl.setPropertyValue("Text", tray.getPaper());
						break;
					}
				}
			}
			
			// Advances past the paper row, which puts the message line at 90 when printers exist.
			rowYpos += 20;
			
			// Each model is inserted under the same constant as its Name property, which lets the
			// listeners find the matching control with getControl. Inserting an existing name
			// again would raise an ElementExistException.
			xNameCont.insertByName(this._LABEL_TEXT01, text);
			xNameCont.insertByName(this._LABEL_PRINTER, printerLabel);
			xNameCont.insertByName(this._LIST_PRINTER, printerList);
			xNameCont.insertByName(this._LABEL_TRAYS, trayLabel);
			xNameCont.insertByName(this._LIST_TRAYS, trayList);
			xNameCont.insertByName(this._BUTTON_TEST_PRINT, testPrintButton);
			xNameCont.insertByName(this._LABEL_PAPER, paperLabel);
			xNameCont.insertByName(this._INPUT_PAPER, paperInput);
		}
		
		// Statuszeile der Message
		Object text = xMSFDialogModel.createInstance("com.sun.star.awt.UnoControlFixedTextModel");
		XPropertySet xPSControl = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, text);
		xPSControl.setPropertyValue("PositionX", new Integer(5));
		xPSControl.setPropertyValue("PositionY", rowYpos);
		xPSControl.setPropertyValue("Width", new Integer(190));
		xPSControl.setPropertyValue("Height", new Integer(14));
		xPSControl.setPropertyValue("Align", new Short((short) 1));
		xPSControl.setPropertyValue("VerticalAlign", VerticalAlignment.MIDDLE);
		xPSControl.setPropertyValue("MultiLine", new Boolean(false));
		xPSControl.setPropertyValue("Border", new Short((short) 2));
		xPSControl.setPropertyValue("Name", this._LABEL_MESSAGE);
		if (printerlist != null && printerlist.length > 0)
		{
			// Leeren, erst durch die Listener gefuellt
			xPSControl.setPropertyValue("Label", "");
		}
		else
		{
			// Fehlerhinweis
			xPSControl.setPropertyValue("Label", "FEHLER: es wurden keine Drucker gefunden.");
		}
		
		// Moves the button row 20 units below the message line.
		rowYpos += 20;
		
		// Buttons
		Object cancelButton = xMSFDialogModel.createInstance("com.sun.star.awt.UnoControlButtonModel");
		xPSControl = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, cancelButton);
		xPSControl.setPropertyValue("PositionX", new Integer(45));
		xPSControl.setPropertyValue("PositionY", rowYpos);
		xPSControl.setPropertyValue("Width", new Integer(50));
		xPSControl.setPropertyValue("Height", new Integer(14));
		xPSControl.setPropertyValue("ImagePosition", new Short((short) 1));
		xPSControl.setPropertyValue("ImageURL", OOUtils.createUNOFileURL(FileUtils
				.getCurrentPath(this.getClass())
				+ "images/button/close.png"));
		xPSControl.setPropertyValue("Name", this._BUTTON_CANCEL);
		xPSControl.setPropertyValue("Label", new String(" Schlie\u00dfen"));
		
		Object saveButton = xMSFDialogModel.createInstance("com.sun.star.awt.UnoControlButtonModel");
		xPSControl = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, saveButton);
		xPSControl.setPropertyValue("PositionX", new Integer(105));
		xPSControl.setPropertyValue("PositionY", rowYpos);
		xPSControl.setPropertyValue("Width", new Integer(50));
		xPSControl.setPropertyValue("Height", new Integer(14));
		xPSControl.setPropertyValue("ImagePosition", new Short((short) 1));
		xPSControl.setPropertyValue("ImageURL", OOUtils.createUNOFileURL(FileUtils
				.getCurrentPath(this.getClass())
				+ "images/button/save.png"));
		xPSControl.setPropertyValue("Name", this._BUTTON_SAVE);
		xPSControl.setPropertyValue("Label", new String(" Speichern"));
		// Only Save is disabled when there are no printers. Cancel stays active, so the dialog can
		// still be closed.
		if (printerlist == null || printerlist.length == 0)
		{
			// ... deaktivieren
			xPSControl.setPropertyValue("Enabled", new Boolean(false));
		}
		
		// Dialog-Hoehe setzen
		xPSDialogModel.setPropertyValue("Height", rowYpos + 20);
		
		// Controls jetzt einbinden
		xNameCont.insertByName(this._LABEL_MESSAGE, text);
		// Save and Cancel are inserted in both cases because their listeners are registered below
		// without any printer check.
		xNameCont.insertByName(this._BUTTON_SAVE, saveButton);
		xNameCont.insertByName(this._BUTTON_CANCEL, cancelButton);
		
		// The dialog control is assigned to the inherited dialog field. Every inner listener
		// queries its container from this field, so it must be set before any event can arrive.
		dialog = xMCF.createInstanceWithContext("com.sun.star.awt.UnoControlDialog", xComponentContext);
		XControl xctrl = (XControl) UnoRuntime.queryInterface(XControl.class, dialog);
		xctrl.setModel((XControlModel) UnoRuntime.queryInterface(XControlModel.class, dialogModel));
		
		// Controls koennen selbst mit ihrem Namen ermittelt werden
		XControlContainer xControlCont = (XControlContainer) UnoRuntime.queryInterface(
				XControlContainer.class, dialog);
		
		// Selection and text listeners exist only when the printer-dependent controls were
		// inserted.
		if (printerlist != null && printerlist.length > 0)
		{
			// Listener hinzufuegen:
			
			// ... bei Wechsel des Druckernamens ...
			XControl xListControl = xControlCont.getControl(this._LIST_PRINTER);
			XListBox xListBox = (XListBox) UnoRuntime.queryInterface(XListBox.class, xListControl);
			// Each listener receives the container, but its handler queries the container again
			// from the dialog field when it runs.
			xListBox.addActionListener(new PrinterListActionListener(xControlCont));
			
			// ... bei Wechsel des Schachts ...
			xListControl = xControlCont.getControl(this._LIST_TRAYS);
			xListBox = (XListBox) UnoRuntime.queryInterface(XListBox.class, xListControl);
			xListBox.addActionListener(new TrayListActionListener(xControlCont));
			
			// ... bei Aenderung der Papiersorte ...
			XControl xTextControl = xControlCont.getControl(this._INPUT_PAPER);
			((XTextComponent) UnoRuntime.queryInterface(XTextComponent.class, xTextControl))
					.addTextListener(new PapernameListTextListener(xControlCont));
		}
		
		// Buttons einbinden:
		
		// ... Speichern-Button ...
		XControl xButtonControl = xControlCont.getControl(this._BUTTON_SAVE);
		((XButton) UnoRuntime.queryInterface(XButton.class, xButtonControl))
				.addActionListener(new SaveButtonActionListener(xControlCont));
		
		// ... Cancel-Button
		xButtonControl = xControlCont.getControl(this._BUTTON_CANCEL);
		((XButton) UnoRuntime.queryInterface(XButton.class, xButtonControl))
				.addActionListener(new CancelButtonActionListener(xControlCont));
		
		if (printerlist != null && printerlist.length > 0)
		{
			// ... und der Testdruck-Button
			xButtonControl = xControlCont.getControl(this._BUTTON_TEST_PRINT);
			((XButton) UnoRuntime.queryInterface(XButton.class, xButtonControl))
					.addActionListener(new TestPrintButtonActionListener(xControlCont));
		}
		
		// Peer instanziieren
		Object toolkit = xMCF.createInstanceWithContext("com.sun.star.awt.ExtToolkit", xComponentContext);
		// The peer creates the native window from the bound model. A null parent peer is passed.
		xctrl.createPeer((XToolkit) UnoRuntime.queryInterface(XToolkit.class, toolkit), null);
		
		XDialog xD = (XDialog) UnoRuntime.queryInterface(XDialog.class, dialog);
		// execute runs the dialog modally and returns only after endExecute or closing.
		// createDialog therefore blocks here, and all editing happens inside the listener
		// callbacks in the meantime.
		xD.execute();
	}
	
	/**
	 * Fires when the printer selection changes. It refills the tray list, selects its first entry,
	 * shows the paper stored for that tray and clears the message line.
	 */
	public class PrinterListActionListener implements XActionListener
	{
		public PrinterListActionListener(XControlContainer xControlCont)
		{
		}
		
		// Objekt wird bei dispose disposed ...
		//    (XEventListener)
		public void disposing(EventObject evt)
		{
		}
		
		//    (XActionListener)
		public void actionPerformed(ActionEvent event)
		{
			// Trayliste neu fuellen
			XControlContainer xControlCont = (XControlContainer) UnoRuntime.queryInterface(
					XControlContainer.class, dialog);
			XControl xListControl = xControlCont.getControl(_LIST_PRINTER);
			XListBox xListBox = (XListBox) UnoRuntime.queryInterface(XListBox.class, xListControl);
			xListControl = xControlCont.getControl(_LIST_TRAYS);
			XListBox trayListBox = (XListBox) UnoRuntime.queryInterface(XListBox.class, xListControl);
			// Removing from position 0 with the current item count clears the whole list before
			// the new printer's trays are added at position 0.
			trayListBox.removeItems((short) 0, trayListBox.getItemCount());
			trayListBox.addItems(Printer.getPrinterTrays(xListBox.getSelectedItem()),
					(short) 0);
			
			// ... und den ersten Eintrag selektieren
			trayListBox.selectItemPos((short) 0, true);
			
			// Papiernamen nachtragen
			xListControl = xControlCont.getControl(_INPUT_PAPER);
			XTextComponent xTC = (XTextComponent) UnoRuntime.queryInterface(XTextComponent.class,
					xListControl);
			
			// The same first-tray lookup as in createDialog. If no stored tray matches, the paper
			// field stays empty.
			xTC.setText("");
			// The trays are queried a second time, and element 0 corresponds to the entry selected
			// above only as long as Printer.getPrinterTrays returns the same order both times.
			String printerTrays[] = Printer.getPrinterTrays(xListBox.getSelectedItem());
			if (printerTrays.length > 0)
			{
				String trayname = printerTrays[0];
				for (IPrinterTrayModel tray : allTrays)
				{
					if (tray.getName().equalsIgnoreCase(trayname)
							&& tray.getPrinter().equalsIgnoreCase(xListBox.getSelectedItem()))
					{
						xTC.setText(tray.getPaper());
						break;
					}
				}
			}
			
			// Eventuelle Meldungen loeschen
			xListControl = xControlCont.getControl(_LABEL_MESSAGE);
			((XFixedText) UnoRuntime.queryInterface(XFixedText.class, xListControl)).setText("");
		}
	}
	
	/**
	 * Called when the tray selection changes. It shows the paper stored for the selected printer's
	 * tray with that name, ignoring case. If no tray matches, the field is emptied.
	 */
	public class TrayListActionListener implements XActionListener
	{
		public TrayListActionListener(XControlContainer xControlCont)
		{
		}
		
		// Objekt wird bei dispose disposed ...
		//    (XEventListener)
		public void disposing(EventObject evt)
		{
		}
		
		//    (XActionListener)
		public void actionPerformed(ActionEvent event)
		{
			// Papiernamen nachtragen
			XControlContainer xControlCont = (XControlContainer) UnoRuntime.queryInterface(
					XControlContainer.class, dialog);
			// Unlike the printer listener, this one matches the currently selected tray name
			// directly, so any tray in the list can show its stored paper.
			XControl xListControl = xControlCont.getControl(_LIST_TRAYS);
			XListBox xListBox = (XListBox) UnoRuntime.queryInterface(XListBox.class, xListControl);
			XListBox printerListBox = (XListBox) UnoRuntime.queryInterface(XListBox.class,
					xControlCont.getControl(_LIST_PRINTER));
			xListControl = xControlCont.getControl(_INPUT_PAPER);
			XTextComponent xTC = (XTextComponent) UnoRuntime.queryInterface(XTextComponent.class,
					xListControl);
			// Emptying the field first means a tray without a stored record shows an empty field
			// instead of the previous tray's paper.
			xTC.setText("");
			for (IPrinterTrayModel tray : allTrays)
			{
				if (tray.getName().equalsIgnoreCase(xListBox.getSelectedItem())
						&& tray.getPrinter().equalsIgnoreCase(printerListBox.getSelectedItem()))
				{
					xTC.setText(tray.getPaper());
					break;
				}
			}
			
			// Eventuelle Meldungen loeschen
			xListControl = xControlCont.getControl(_LABEL_MESSAGE);
			((XFixedText) UnoRuntime.queryInterface(XFixedText.class, xListControl)).setText("");
		}
	}
	
	/**
	 * Clears the message line on every edit of the paper field, so an earlier save or print result
	 * is no longer shown next to text that has not been saved.
	 */
	public class PapernameListTextListener implements XTextListener
	{
		public PapernameListTextListener(XControlContainer xControlCont)
		{
		}
		
		//    (XEventListener)
		public void disposing(EventObject evt)
		{
		}
		
		//    (XTextListener)
		public void textChanged(TextEvent e)
		{
			// Eventuelle Meldungen loeschen
			XControlContainer xControlCont = (XControlContainer) UnoRuntime.queryInterface(
					XControlContainer.class, dialog);
			XControl xListControl = xControlCont.getControl(_LABEL_MESSAGE);
			((XFixedText) UnoRuntime.queryInterface(XFixedText.class, xListControl)).setText("");
		}
	}
	
	/**
	 * Saves the paper typed for the selected printer and tray. It updates the matching model in
	 * allTrays, or stores a new model and appends the stored result.
	 */
	public class SaveButtonActionListener implements XActionListener
	{
		public SaveButtonActionListener(XControlContainer xControlCont)
		{
		}
		
		// Objekt wird bei dispose disposed ...
		//    (XEventListener)
		public void disposing(EventObject evt)
		{
		}
		
		//    (XActionListener)
		public void actionPerformed(ActionEvent event)
		{
			// Das Statusfeld
			XControlContainer xControlCont = (XControlContainer) UnoRuntime.queryInterface(
					XControlContainer.class, dialog);
			XControl xListControl = xControlCont.getControl(_LABEL_MESSAGE);
			XFixedText xFT = (XFixedText) UnoRuntime.queryInterface(XFixedText.class, xListControl);
			// This status text is shown first and is replaced by the failure or success text on
			// each normal return below.
			xFT.setText("Verbinde mit Datenbank ...");
			
			// Druckername, Tray und Papiername
			xListControl = xControlCont.getControl(_LIST_PRINTER);
			XListBox xListBox = (XListBox) UnoRuntime.queryInterface(XListBox.class, xListControl);
			String printername = xListBox.getSelectedItem();
			xListControl = xControlCont.getControl(_LIST_TRAYS);
			xListBox = (XListBox) UnoRuntime.queryInterface(XListBox.class, xListControl);
			String trayname = xListBox.getSelectedItem();
			xListControl = xControlCont.getControl(_INPUT_PAPER);
			XTextComponent xTC = (XTextComponent) UnoRuntime.queryInterface(XTextComponent.class,
					xListControl);
			// The paper name may be empty, in which case it is saved as it is.
			String papername = xTC.getText();
			
			// Fallunterscheidung: Datensatz vorhanden?
			boolean gotIt = false;
			IPrinterTrayService trayService = ServiceFactory
					.getInstance().getTrayService();
			// An existing record must match both tray and printer, ignoring case, like the
			// lookups in the selection listeners.
			for (IPrinterTrayModel tray : allTrays)
			{
				if (tray.getName().equalsIgnoreCase(trayname)
						&& tray.getPrinter().equalsIgnoreCase(printername))
				{
					// Ja, nur Papiersorte aktualisieren
					tray.setPaper(papername);
					IPrinterTrayModel result = trayService.savePrinterTray(tray);
					// A null result from savePrinterTray counts as a failed save and ends the
					// handler with an error text.
					if (result == null)
					{
						xFT.setText("FEHLER: Speichern fehlgeschlagen.");
						return;
					}
					gotIt = true;
					// Only the first matching record is updated, and any later duplicates in
					// allTrays are left unchanged.
					break;
				}
			}
			if (!gotIt)
			{
				// Nein, neu einfuegen
				ModelHandler modelHandler = ModelHandler.getInstance();
				// generateTrayModel receives the tray name, an empty second argument, the paper
				// and the printer. What gets appended is the model the service returned, not the
				// generated one.
				final IPrinterTrayModel result = trayService.savePrinterTray(modelHandler
						.generateTrayModel(trayname, "", papername, printername));
				if (result == null)
				{
					xFT.setText("FEHLER: Speichern fehlgeschlagen.");
					return;
				}
				// Appending the stored model means that a later save for the same printer and tray
				// takes the update branch instead of inserting again.
				allTrays.add(result);
			}
			
			xFT.setText("Wert in der Datenbank gespeichert.");
			return;
		}
	}
	
	/**
	 * Prints a one-line page that names the selected tray and printer to exactly that printer and
	 * tray, and reports each step and the outcome in the message line.
	 */
	public class TestPrintButtonActionListener implements XActionListener
	{
		public TestPrintButtonActionListener(XControlContainer xControlCont)
		{
		}
		
		// Objekt wird bei dispose disposed ...
		//    (XEventListener)
		public void disposing(EventObject evt)
		{
		}
		
		//    (XActionListener)
		public void actionPerformed(ActionEvent event)
		{
			XControlContainer xControlCont = (XControlContainer) UnoRuntime.queryInterface(
					XControlContainer.class, dialog);
			
			// Drucker und Tray
			XControl xListControl = xControlCont.getControl(_LIST_PRINTER);
			XListBox printerListBox = (XListBox) UnoRuntime.queryInterface(XListBox.class,
					xListControl);
			xListControl = xControlCont.getControl(_LIST_TRAYS);
			XListBox trayListBox = (XListBox) UnoRuntime.queryInterface(XListBox.class, xListControl);
			
			// Statusfeld fuer Meldungen
			xListControl = xControlCont.getControl(_LABEL_MESSAGE);
			XFixedText xFT = (XFixedText) UnoRuntime.queryInterface(XFixedText.class, xListControl);
			
			try
			{
				// Unsichtbare Testseite erzeugen
				PropertyValue loadProperties[] = new PropertyValue[1];
				loadProperties[0] = new PropertyValue();
				loadProperties[0].Name = "Hidden";
				// Hidden loading keeps a Writer window from appearing during the test print.
				loadProperties[0].Value = new Boolean(true);
				xFT.setText("Erstelle Testseite...");
				OODocument oodoc = new OODocument(loadProperties,
						"private:factory/swriter");
				oodoc.loadDocument("private:factory/swriter");
				// A null component means the document could not be created, so the handler returns
				// before any text or print call would use it.
				if (oodoc.getXComponent() == null)
				{
					xFT.setText("Fehler: Testdokument konnte nicht erstellt werden.");
					return;
				}
				
				// Text eintragen
				String text = "Diese Seite wurde auf dem Schacht '"
						+ trayListBox.getSelectedItem() + "' des Druckers '"
						+ printerListBox.getSelectedItem() + "' gedruckt.";
				XText xText = ((XTextDocument) UnoRuntime.queryInterface(
						XTextDocument.class, oodoc.getXComponent())).getText();
				// The sentence is inserted at the start of the new, empty document without
				// absorbing anything, so the page carries only this text.
				xText.insertString(xText.getStart(), text, false);
				
				// Drucken
				xFT.setText("Testseite erstellt. Starte Druck...");
				OOPrint oop = new OOPrint(oodoc.getXComponent());
				// Printer and tray are taken from the current list selections, the same values
				// that were written into the page text.
				oop.setPrinter(printerListBox.getSelectedItem());
				oop.setPrinterTray(trayListBox.getSelectedItem());
				oop.print("1");
				
				oodoc.close();
			}
			catch (Exception e)
			{
				// An exception from document creation, text insertion or printing lands here and
				// is reported with one generic message. The exception details are not shown.
				xFT.setText("Fehler: Testseite konnte nicht gedruckt werden.");
				return;
			}
			
			// This is reached only when no exception occurred, and it reports that the job was
			// handed over for printing.
			xFT.setText("Druckauftrag erfolgreich an Drucksystem \u00fcbergeben.");
			return;
		}
	}
	
	/**
	 * Ends the modal execute started in createDialog, which then returns. Nothing is saved by this
	 * listener.
	 */
	public class CancelButtonActionListener implements XActionListener
	{
		public CancelButtonActionListener(XControlContainer xControlCont)
		{
		}
		
		// Objekt wird bei dispose disposed ...
		//    (XEventListener)
		public void disposing(EventObject evt)
		{
		}
		
		//    (XActionListener)
		public void actionPerformed(ActionEvent event)
		{
			XDialog xD = (XDialog) UnoRuntime.queryInterface(XDialog.class, dialog);
			xD.endExecute();
		}
	}
	
	/**
	 * Returns the live list, including models added by saves while the dialog ran. A caller can
	 * pass it to the three-argument constructor to avoid loading from the service again.
	 */
	public List<IPrinterTrayModel> getAllTrays()
	{
		return allTrays;
	}
}
