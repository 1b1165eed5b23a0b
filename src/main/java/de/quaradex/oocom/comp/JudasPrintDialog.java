/*
 * Shows a print dialog built from UNO AWT control models where the user picks one of their printer
 * configurations and prints the current document tray by tray. The constructor resolves a user id
 * from the stored document's file name and loads that user's configurations into printerConfigs.
 * createDialog then lays out the controls, fills the list box from that list, wires one listener
 * per control and runs the dialog modally. Each listener finds the chosen config by comparing the
 * list box's selected text with config names, ignoring case. Create, edit and delete change
 * printerConfigs and the list rows in step, so row positions keep matching list indexes.
 */
package de.quaradex.oocom.comp;

import com.sun.star.awt.ActionEvent;
import com.sun.star.awt.XActionListener;
import com.sun.star.awt.XButton;
import com.sun.star.awt.XControl;
import com.sun.star.awt.XControlContainer;
import com.sun.star.awt.XControlModel;
import com.sun.star.awt.XDialog;
import com.sun.star.awt.XFixedText;
import com.sun.star.awt.XListBox;
import com.sun.star.awt.XToolkit;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XNameContainer;
import com.sun.star.frame.XFrame;
import com.sun.star.frame.XStorable;
import com.sun.star.lang.EventObject;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.style.VerticalAlignment;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;

import de.quaradex.domain.IPrinterConfigModel;
import de.quaradex.domain.IPrinterTrayModel;
import de.quaradex.domain.IUserModel;
import de.quaradex.domain.ModelHandler;
import de.quaradex.oocom.oo.OOPrint;
import de.quaradex.oocom.utils.OOGUIUtils;
import de.quaradex.oocom.utils.OOUtils;
import de.quaradex.service.DocumentServiceImpl;
import de.quaradex.service.IDocumentService;
import de.quaradex.service.IPrinterConfigService;
import de.quaradex.service.ServiceFactory;
import de.quaradex.utils.FileUtils;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Inherits xComponentContext, xModel and the dialog field from JudasDialog. The inner listeners
 * read and change this instance's printerConfigs and userID directly.
 */
public class JudasPrintDialog extends JudasDialog
{
	
	/**
	 * These names are the keys under which each control model is inserted into the dialog model
	 * and later fetched with getControl, so each must stay unique within the dialog.
	 */
	final String _BUTTON_PRINT = "Drucken";
	final String _BUTTON_CANCEL = "Abbrechen";
	final String _BUTTON_BEARBEITEN = "Bearbeiten";
	final String _BUTTON_ERSTELLEN = "Neu erstellen";
	final String _BUTTON_DELETE = "Loeschen";
	
	/**
	 * Only the constants for the two detail labels are looked up again after creation; the other
	 * two only name their models.
	 */
	final String _LABEL_TEXT01 = "Text01";
	final String _LABEL_TEXT02 = "Details Label";
	final String _LABEL_TEXT03 = "Details01";
	final String _LABEL_TEXT04 = "Details02";
	
	/**
	 * The list box is looked up by this name in every listener, since each one re-reads the
	 * current selection at click time.
	 */
	final String _LIST_KONFIG = "KonfigAuswahl";
	
	/**
	 * Its order must mirror the list box rows: edit and delete use the loop index of the matching
	 * config as the row position to remove or replace.
	 */
	private List<IPrinterConfigModel> printerConfigs;
	private IPrinterConfigService configService;
	
	/**
	 * Used as is when the document's file name resolves to no user or to a user id that is not
	 * positive.
	 */
	private Integer userID = 1000000001;

	
	/**
	 * Resolves the user from the stored document's file name and loads that user's printer
	 * configurations. If loading fails, a failure dialog shows the stack trace and the dialog opens
	 * with an empty list.
	 */
	public JudasPrintDialog(XComponentContext xC, XFrame frame)
	{
		super(xC, frame);
		
		// xModel is the inherited document model; an unsaved document has no location, so filename
		// stays null.
		XStorable xStorage = (XStorable) UnoRuntime.queryInterface(XStorable.class, xModel);
		String filename = null;
		if (xStorage.hasLocation()) {
		    try {
                // The location URL is turned into a File just to take its last path segment. A
                // malformed URL or a URI that File cannot accept leaves filename null instead of
                // failing construction.
                URL url = new URL(xStorage.getLocation());
                File file = new File(url.toURI());
                filename = file.getName();
            } catch (Exception e) {
                // ignore
            }
		}
		
		IDocumentService componentService = new DocumentServiceImpl();
		// The user lookup receives the bare file name, or null when the document has no usable
		// location.
		IUserModel user = componentService.getUserInformationByTitle(filename);
		// Only a positive id replaces the default, so a user record with id 0 or below keeps the
		// preset userID.
		if(user != null && user.getUserId() > 0)
		  this.userID = user.getUserId();
		
	    try
	    {
			    // The service is kept in a field, but the delete listener fetches its own instance
			    // from the factory.
			    configService = ServiceFactory.getInstance().getConfigService();
			    printerConfigs = configService.loadUsersPrinterConfigModels(this.userID);	    
	    }
	    catch (Exception e)
		{
	    	 // The trace is built by hand with the platform line separator so the failure dialog
	    	 // can show the exception and every stack frame as separate lines.
	    	 String trace = e.toString() + System.getProperty("line.separator");
	    	 StackTraceElement[] arr = e.getStackTrace();
	    	 for (int i = 0; i < arr.length; i++)
	    	 {
	              trace += "  at " + arr[i].toString() + System.getProperty("line.separator");
	    	 }

			 // The failure dialog gets the current frame and the full trace text.
			 JudasFailureDialog judasFailureDialog = new JudasFailureDialog(xC, frame, trace);

			 // Any exception while showing the failure dialog is swallowed, so the constructor
			 // still finishes and leaves printerConfigs usable.
			 try
				{
				  judasFailureDialog.createDialog();
				}
				catch (Exception ex)
				{
 				}
				System.err.println(e.getLocalizedMessage());
				// The dialog then opens with an empty list.
				printerConfigs = new ArrayList<IPrinterConfigModel>();
		}
		
	}


  /**
   * Builds the dialog model and its child models, inserts them, creates the live dialog, attaches
   * the listeners and runs it. The method returns only after the modal run ends, which the cancel
   * button triggers via endExecute. It relies on the constructor having set printerConfigs.
   */
  public void createDialog() throws com.sun.star.uno.Exception
  {
		XMultiComponentFactory xMCF = xComponentContext.getServiceManager();
		
		Object dialogModel = xMCF.createInstanceWithContext("com.sun.star.awt.UnoControlDialogModel", xComponentContext);
		XPropertySet xDialogModelPropertySet = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, dialogModel);
		
		// Position and size values are in the dialog model's own units. Height is left out here
		// and set near the end, once the last row's position is known.
		xDialogModelPropertySet.setPropertyValue("PositionX", new Integer(100));
	  xDialogModelPropertySet.setPropertyValue("PositionY", new Integer(100));
	  xDialogModelPropertySet.setPropertyValue("Width", new Integer(210));
  	xDialogModelPropertySet.setPropertyValue("Title", new String("Judas Druckdialog"));
  	
  	// The dialog model doubles as the factory for its child control models, so every child below
  	// is created through it.
  	XMultiServiceFactory xMultiServiceFactory = (XMultiServiceFactory) UnoRuntime.queryInterface(XMultiServiceFactory.class, dialogModel);
  	
  	// Vertical layout cursor; each later row is placed by adding a fixed step to it.
  	Integer textPosY = new Integer(10);
  	Object labelModel;
  	XPropertySet xLabelModel;
  	 
  	// Label Text 01
  	labelModel = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlFixedTextModel" );
  	xLabelModel = (XPropertySet) UnoRuntime.queryInterface( XPropertySet.class, labelModel );
  	xLabelModel.setPropertyValue( "PositionX", new Integer( 5 ) );
  	xLabelModel.setPropertyValue( "PositionY", textPosY );
  	xLabelModel.setPropertyValue( "Width", new Integer( 180 ) );
  	xLabelModel.setPropertyValue( "Height", new Integer( 14 ) );
  	xLabelModel.setPropertyValue( "Name", _LABEL_TEXT01 );
  	xLabelModel.setPropertyValue( "Label", "Mit welcher Druckerkonfiguration wollen Sie drucken?" );
  	
  	// Traced layout: list, edit and delete at 30; create at 50; details label at 70; first detail
  	// text at 90; second at 115; cancel and print at 140; dialog height 160.
  	Integer listItemPosY = textPosY + 20;
  	Object listBoxDropdown;
  	XPropertySet xListBoxDropdown;
  	listBoxDropdown = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlListBoxModel");
  	xListBoxDropdown = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, listBoxDropdown);
  	xListBoxDropdown.setPropertyValue("PositionX", new Integer(5));
    xListBoxDropdown.setPropertyValue("PositionY", listItemPosY );
    xListBoxDropdown.setPropertyValue("Width", new Integer(80));
    xListBoxDropdown.setPropertyValue("Height", new Integer(14));
    xListBoxDropdown.setPropertyValue("Dropdown", true);
    xListBoxDropdown.setPropertyValue("Name", _LIST_KONFIG);
    
    // The names are copied into a plain array, because StringItemList takes a string array rather
    // than a List.
    String[] list = new String[printerConfigs.size()];
    // Defaults to row 0 and is overwritten by every standard config, so the last standard one
    // wins. Example: configs A, B (standard), C (standard) preselect row 2.
    short selectedEntry[] = {0};
    for (int i = 0; i < printerConfigs.size() ; i++)
    {
    	IPrinterConfigModel printerConfigModel = printerConfigs.get(i);
    	list[i] = printerConfigModel.getName();
    	if(printerConfigModel.isStandard())
    		selectedEntry[0] = (short) i;
    }
    xListBoxDropdown.setPropertyValue("StringItemList", list);
    // SelectedItems takes an array of row positions; one entry gives a single preselected row.
    xListBoxDropdown.setPropertyValue("SelectedItems",selectedEntry);
     // Button Bearbeiten
 	Object BearbeitenButtonModel;
 	XPropertySet xBearbeitenButtonModelPS;
 	BearbeitenButtonModel = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlButtonModel");
 	xBearbeitenButtonModelPS = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, BearbeitenButtonModel);

 	xBearbeitenButtonModelPS.setPropertyValue("PositionX", new Integer(100));
 	xBearbeitenButtonModelPS.setPropertyValue("PositionY", listItemPosY );
 	xBearbeitenButtonModelPS.setPropertyValue("Width", new Integer(50));
 	xBearbeitenButtonModelPS.setPropertyValue("Height", new Integer(14));
 	xBearbeitenButtonModelPS.setPropertyValue("ImagePosition", (short)1);
 		  
 	// Button images are loaded from images/button under the path FileUtils reports for this class,
 	// converted to a UNO file URL.
 	xBearbeitenButtonModelPS.setPropertyValue("ImageURL", OOUtils.createUNOFileURL(FileUtils.getCurrentPath(getClass()) + "images/button/edit.png"));
 	xBearbeitenButtonModelPS.setPropertyValue("Name", _BUTTON_BEARBEITEN);
 	xBearbeitenButtonModelPS.setPropertyValue( "Label", " Bearbeiten" );
 	
 	// Edit starts disabled when there are no configs. The create listener re-enables it once a
 	// config has been added.
 	if(list.length == 0)
 	{
 		xBearbeitenButtonModelPS.setPropertyValue("Enabled", Boolean.FALSE);
 	}
 	
 	  // Button Löschen
 	Object DeleteButtonModel;
 	XPropertySet xDeleteButtonModelPS;
 	DeleteButtonModel = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlButtonModel");
 	xDeleteButtonModelPS = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, DeleteButtonModel);

 	xDeleteButtonModelPS.setPropertyValue("PositionX", new Integer(155));
 	xDeleteButtonModelPS.setPropertyValue("PositionY", listItemPosY );
 	xDeleteButtonModelPS.setPropertyValue("Width", new Integer(50));
 	xDeleteButtonModelPS.setPropertyValue("Height", new Integer(14));
 	xDeleteButtonModelPS.setPropertyValue("ImagePosition", (short)1);
 		  
 	xDeleteButtonModelPS.setPropertyValue("ImageURL", OOUtils.createUNOFileURL(FileUtils.getCurrentPath(getClass()) + "images/button/delete.png"));
 	xDeleteButtonModelPS.setPropertyValue("Name", _BUTTON_DELETE);
 	xDeleteButtonModelPS.setPropertyValue( "Label", " Löschen" );
 	
 	// Advancing after the first button row puts the create button on its own row below edit.
 	listItemPosY = listItemPosY + 20;
 	
 	// Button Neu erstellen
 	Object NeuButtonModel;
 	XPropertySet xNeuButtonModelPS;
 	NeuButtonModel = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlButtonModel");
 	xNeuButtonModelPS = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, NeuButtonModel);
 		  
 	xNeuButtonModelPS.setPropertyValue("PositionX", new Integer(100));
 	xNeuButtonModelPS.setPropertyValue("PositionY", listItemPosY );
 	xNeuButtonModelPS.setPropertyValue("Width", new Integer(50));
 	xNeuButtonModelPS.setPropertyValue("Height", new Integer(14));
 	xNeuButtonModelPS.setPropertyValue("ImagePosition", (short)1);
 		  
 	xNeuButtonModelPS.setPropertyValue("ImageURL", OOUtils.createUNOFileURL(FileUtils.getCurrentPath(getClass()) + "images/button/new.png"));
 	xNeuButtonModelPS.setPropertyValue("Name", _BUTTON_ERSTELLEN);
 	xNeuButtonModelPS.setPropertyValue( "Label", " Erstellen" );
 	
 	listItemPosY = listItemPosY + 20;
  	
    // Text Details Label
 	Object detailsTextModel;
 	XPropertySet xDetailsLabel;
 	detailsTextModel = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlFixedTextModel");
 	xDetailsLabel = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, detailsTextModel);
 	xDetailsLabel.setPropertyValue("PositionX", new Integer(5));
 	xDetailsLabel.setPropertyValue("PositionY", listItemPosY );
 	xDetailsLabel.setPropertyValue("Width", new Integer(120));
  	xDetailsLabel.setPropertyValue("Height", new Integer(14));
  	xDetailsLabel.setPropertyValue("Name", _LABEL_TEXT02);
  	xDetailsLabel.setPropertyValue("Label", "Details der gewählten Konfiguration:");
  	
  	listItemPosY = listItemPosY + 20;
  	
  	// trays stays null when there are no configs. The checks below test printerConfigs.size()
  	// first, so the short-circuit keeps trays.size() from being called on null.
  	List<IPrinterTrayModel> trays = null;
  	if (printerConfigs.size() > 0)
  	{
  		// Uses the same index as the preselected row, so the initial details match the entry the
  		// list box shows.
  		IPrinterConfigModel printerConf = printerConfigs.get(selectedEntry[0]);
  		trays = printerConf.getTrays();
  	}
  	
  	Object detailsTexte01Model;
 	XPropertySet xDetailsText01Model;
 	detailsTexte01Model = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlFixedTextModel");
 	xDetailsText01Model = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, detailsTexte01Model);
 	xDetailsText01Model.setPropertyValue("PositionX", new Integer(5));
 	xDetailsText01Model.setPropertyValue("PositionY", listItemPosY );
 	xDetailsText01Model.setPropertyValue("Width", new Integer(180));
 	xDetailsText01Model.setPropertyValue("Height", new Integer(20));
 	xDetailsText01Model.setPropertyValue("Name", _LABEL_TEXT03);
 	xDetailsText01Model.setPropertyValue("MultiLine", true);
 	xDetailsText01Model.setPropertyValue("VerticalAlign", VerticalAlignment.TOP);
 	// Shows only the first tray here and the second tray in the next label. Any further trays are
 	// printed but never shown in the details.
 	if (printerConfigs.size() > 0 && trays.size() > 0)
 	 	xDetailsText01Model.setPropertyValue("Label", getDetails(trays.get(0)));
 	
 	// Steps of 25 instead of 20 leave room for the two-line, height-20 detail labels.
 	listItemPosY = listItemPosY + 25;
  	
  	Object detailsTexte02Model;
 	XPropertySet xDetailsText02Model;
 	detailsTexte02Model = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlFixedTextModel");
 	xDetailsText02Model = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, detailsTexte02Model);
 	xDetailsText02Model.setPropertyValue("PositionX", new Integer(5));
 	xDetailsText02Model.setPropertyValue("PositionY", listItemPosY );
 	xDetailsText02Model.setPropertyValue("Width", new Integer(180));
 	xDetailsText02Model.setPropertyValue("Height", new Integer(20));
 	xDetailsText02Model.setPropertyValue("Name", _LABEL_TEXT04);
 	xDetailsText02Model.setPropertyValue("MultiLine", true);
 	xDetailsText02Model.setPropertyValue("VerticalAlign", VerticalAlignment.TOP);
	if (printerConfigs.size() > 0 && trays.size() > 1)
	 	xDetailsText02Model.setPropertyValue("Label", getDetails(trays.get(1)));
 	
  	listItemPosY = listItemPosY + 25;
 
  	// Button Abbrechen
     Object CancelButtonModel;
  	XPropertySet xCancelButtonModelPS;
  	CancelButtonModel = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlButtonModel");
	xCancelButtonModelPS = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, CancelButtonModel);
          
    xCancelButtonModelPS.setPropertyValue("PositionX", new Integer(100));
  	xCancelButtonModelPS.setPropertyValue("PositionY", listItemPosY );
  	xCancelButtonModelPS.setPropertyValue("Width", new Integer(50));
  	xCancelButtonModelPS.setPropertyValue("Height", new Integer(14));
  	xCancelButtonModelPS.setPropertyValue("Name", _BUTTON_CANCEL);
      	  
  	xCancelButtonModelPS.setPropertyValue("ImagePosition", (short)1);
		  
	xCancelButtonModelPS.setPropertyValue("ImageURL", OOUtils.createUNOFileURL(FileUtils.getCurrentPath(getClass()) + "images/button/cancel.png"));  	  
  	xCancelButtonModelPS.setPropertyValue("Label", new String(" Abbrechen") );
  	
  	Object PrintButtonModel;
  	XPropertySet xPrintButtonModelPS;
  	PrintButtonModel = xMultiServiceFactory.createInstance("com.sun.star.awt.UnoControlButtonModel");
  	xPrintButtonModelPS = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, PrintButtonModel);
  	  
  	xPrintButtonModelPS.setPropertyValue("PositionX", new Integer(155));
  	xPrintButtonModelPS.setPropertyValue("PositionY", listItemPosY );
  	xPrintButtonModelPS.setPropertyValue("Width", new Integer(50));
  	xPrintButtonModelPS.setPropertyValue("Height", new Integer(14));
  	xPrintButtonModelPS.setPropertyValue("Name", _BUTTON_PRINT);
  	    	  
  	xPrintButtonModelPS.setPropertyValue("ImagePosition", (short)1);
  			  
  	xPrintButtonModelPS.setPropertyValue("ImageURL", OOUtils.createUNOFileURL(FileUtils.getCurrentPath(getClass()) + "images/button/print-trays.gif"));
  	xPrintButtonModelPS.setPropertyValue("Label", new String(" Drucken"));
  	    	 
  	// With the traced layout, listItemPosY is 140 here, so the dialog height becomes 160: the
  	// button row plus a margin.
  	xDialogModelPropertySet.setPropertyValue( "Height", listItemPosY +20);
  		
  	// Inserting under the control names links each model to the names that getControl uses later.
  	// Insertion order does not change the layout, which comes from the positions set above.
  	XNameContainer xNameCont = (XNameContainer) UnoRuntime.queryInterface( XNameContainer.class, dialogModel );
  	xNameCont.insertByName( _LABEL_TEXT01, labelModel );
  	xNameCont.insertByName( _LIST_KONFIG, listBoxDropdown );
  	xNameCont.insertByName( _BUTTON_BEARBEITEN, BearbeitenButtonModel );
  	xNameCont.insertByName( _BUTTON_DELETE, DeleteButtonModel );
  	xNameCont.insertByName( _BUTTON_ERSTELLEN, NeuButtonModel );
  		
  	xNameCont.insertByName( _LABEL_TEXT02, detailsTextModel );
  	xNameCont.insertByName( _LABEL_TEXT03, detailsTexte01Model );
  	xNameCont.insertByName( _LABEL_TEXT04, detailsTexte02Model );
  		
  	xNameCont.insertByName( _BUTTON_PRINT, PrintButtonModel );

  	xNameCont.insertByName( _BUTTON_CANCEL, CancelButtonModel );
	
  
	
	// setModel on the new dialog control creates its child controls from the models inserted
	// above, so getControl below can find them by name.
	dialog = xMCF.createInstanceWithContext("com.sun.star.awt.UnoControlDialog", xComponentContext);
	
	XControl xControl = (XControl) UnoRuntime.queryInterface( XControl.class, dialog);
	XControlModel xControlModel = (XControlModel) UnoRuntime.queryInterface( XControlModel.class, dialogModel);
	xControl.setModel(xControlModel);
	
	XControlContainer xControlContainer = (XControlContainer) UnoRuntime.queryInterface( XControlContainer.class, dialog);
	
	XControl xControlList = xControlContainer.getControl(_LIST_KONFIG);
	XListBox  xListBox = (XListBox) UnoRuntime.queryInterface(XListBox.class, xControlList);
	
	  // Add ActionListener to the list box
	xListBox.addActionListener(new ConfigSelectionActionListener(xControlContainer));
	
	XControl xControlOK = xControlContainer.getControl(_BUTTON_PRINT);
	XButton xPrintButton = (XButton) UnoRuntime.queryInterface(XButton.class, xControlOK);
	xPrintButton.addActionListener(new PrintButtonActionListener(xControlContainer));
	
	XControl xControlErstellen = xControlContainer.getControl(_BUTTON_ERSTELLEN);
	XButton xCreateButton = (XButton) UnoRuntime.queryInterface(XButton.class, xControlErstellen);
	xCreateButton.addActionListener(new CreateButtonActionListener(xControlContainer));
	
	XControl xControlBearbeiten = xControlContainer.getControl(_BUTTON_BEARBEITEN);
	XButton xBearbeitenButton = (XButton) UnoRuntime.queryInterface(XButton.class, xControlBearbeiten);
	xBearbeitenButton.addActionListener(new EditButtonActionListener(xControlContainer));
	
	XControl xControlDelete = xControlContainer.getControl(_BUTTON_DELETE);
	XButton xDeleteButton = (XButton) UnoRuntime.queryInterface(XButton.class, xControlDelete);
	xDeleteButton.addActionListener(new DeleteButtonActionListener(xControlContainer));
	
	XControl xControlAbbrechen = xControlContainer.getControl(_BUTTON_CANCEL);
	XButton xCancelbutton = (XButton) UnoRuntime.queryInterface(XButton.class, xControlAbbrechen);
	xCancelbutton.addActionListener(new CancelButtonActionListener(xControlContainer));
	
	// The peer is created with no parent window. execute then blocks until endExecute is called or
	// the dialog is closed.
	Object toolkit = xMCF.createInstanceWithContext("com.sun.star.awt.ExtToolkit", xComponentContext);
  XToolkit xToolkit = (XToolkit) UnoRuntime.queryInterface(XToolkit.class, toolkit);
  xControl.createPeer(xToolkit, null);
  XDialog xDialog = (XDialog) UnoRuntime.queryInterface(XDialog.class, dialog);
  xDialog.execute();
	
  }

	/**
	 * Updates the two detail labels when a list entry is picked. A label without a tray of the
	 * matched config is cleared.
	 */
	public class ConfigSelectionActionListener implements XActionListener
	{
		public ConfigSelectionActionListener(XControlContainer xControlContainer)
		{
			
		};

		public void disposing(EventObject oEvent)
		{};

		public void actionPerformed (ActionEvent aEvent)
		{
			// Controls are fetched on each event, so the handler always reads the list box's
			// current state.
			XControlContainer xControlContainer = (XControlContainer) UnoRuntime.queryInterface(XControlContainer.class, dialog);
			XControl xListControl = xControlContainer.getControl(_LIST_KONFIG);
			XListBox  xListBox = (XListBox) UnoRuntime.queryInterface(XListBox.class, xListControl);
			
			for (int i = 0; i < printerConfigs.size() ; i++)
			{
		    	IPrinterConfigModel printerConfigModel = printerConfigs.get(i);
		    	// The first config whose name matches the selected text, ignoring case, wins. Two
		    	// names that differ only in case would both show the first one's details.
		    	if (printerConfigModel.getName().equalsIgnoreCase(xListBox.getSelectedItem()))
		    	{
		    		List<IPrinterTrayModel> trays = printerConfigModel.getTrays();
		    		
		    	 	XControl xDetailsObj0 = xControlContainer.getControl(_LABEL_TEXT03);
		   	    XFixedText xFText = (XFixedText) UnoRuntime.queryInterface(XFixedText.class, xDetailsObj0);
		   	    xFText.setText(trays.size() > 0 ? getDetails(trays.get(0)) : "");
		   	    		    		
		    		XControl xDetailsObj1 = xControlContainer.getControl(_LABEL_TEXT04);
		   	    XFixedText xFText1 = (XFixedText) UnoRuntime.queryInterface(XFixedText.class, xDetailsObj1);
		   	    xFText1.setText(trays.size() > 1 ? getDetails(trays.get(1)) : "");
		    		break;
		    	}
		    }
		  } 
    }
	
	/**
	 * Prints the document once per tray of the selected config. The dialog stays open afterwards.
	 */
	public class PrintButtonActionListener implements XActionListener
	{
		public PrintButtonActionListener(XControlContainer xControlContainer)
		{
			
		};

		public void disposing(EventObject oEvent)
		{};

		public void actionPerformed (ActionEvent aEvent)
		{
			XControlContainer xControlContainer = (XControlContainer) UnoRuntime.queryInterface(XControlContainer.class, dialog);
			XControl xListControl = xControlContainer.getControl(_LIST_KONFIG);
			XListBox  xListBox = (XListBox) UnoRuntime.queryInterface(XListBox.class, xListControl);
			// One print helper on the document model is reused and reconfigured for each tray.
			OOPrint print = new OOPrint(xModel);
			for (int i = 0; i < printerConfigs.size() ; i++)
			{
		    	IPrinterConfigModel printerConfigModel = printerConfigs.get(i);
		    	if (printerConfigModel.getName().equalsIgnoreCase(xListBox.getSelectedItem()))
		    	{
		    		List<IPrinterTrayModel> trays = printerConfigModel.getTrays();
		  	    // Trays are printed in list order, each with its own printer, tray name and page
		  	    // range. Example: trays (P1, T1, "1") and (P2, T2, "2-5") set P1/T1 and print "1",
		  	    // then set P2/T2 and print "2-5". A config with no trays prints nothing.
		  	    for(int pos = 0; pos < trays.size(); pos++)
					{
		  	    	IPrinterTrayModel printerTrayModel = trays.get(pos);
					  print.setPrinter(printerTrayModel.getPrinter());
					  print.setPrinterTray(printerTrayModel.getName());
					  
					  print.print(printerTrayModel.getPages());
					}
		    		break;
		    	}
		    }
		  } 
    }
	
	/**
	 * Opens the config editor on a fresh model for the current user and, when the result has a
	 * name, appends it to the list and selects it.
	 */
	public class CreateButtonActionListener implements XActionListener
	{
		public CreateButtonActionListener(XControlContainer xControlContainer)
		{
			
		};

		public void disposing(EventObject oEvent)
		{};

		public void actionPerformed (ActionEvent aEvent)
		{
			XControlContainer xControlContainer = (XControlContainer) UnoRuntime.queryInterface(XControlContainer.class, dialog);
			
			// A new empty config is generated, and its user model is set from the userID resolved
			// in the constructor.
			IPrinterConfigModel newPrinterConfig = ModelHandler.getInstance().generatePrinterConfigModel();
			// Forcing some specific properties
			newPrinterConfig.setUserModel(ModelHandler.getInstance().generateUserModel(userID, 1));
			
			JudasPrintConfigDialog createDlg = new JudasPrintConfigDialog(xComponentContext, xModel.getCurrentController().getFrame(), newPrinterConfig);
			 
			try
			{
				// Editor failures are only printed; the result is still read below.
				createDlg.createDialog();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			
			IPrinterConfigModel myPrinterConf = createDlg.getMyPrinterConf();
			// A null or empty name is treated as nothing created, so the list and labels stay
			// unchanged.
			if(myPrinterConf.getName() != null &&  myPrinterConf.getName().length() > 0)
			{
				printerConfigs.add(createDlg.getMyPrinterConf());
				
				// All rows are rebuilt from printerConfigs so the list box matches the list, with
				// the new config appended last.
				String[] list = new String[printerConfigs.size()];
	    
			    for (int i = 0; i < printerConfigs.size() ; i++)
			    {
			    	IPrinterConfigModel printerConfigModel = printerConfigs.get(i);
			    	list[i] = printerConfigModel.getName();
			    }
			    
			    XControl xListControl = xControlContainer.getControl(_LIST_KONFIG);
			    XListBox  xListBox = (XListBox) UnoRuntime.queryInterface(XListBox.class, xListControl);
			    
			    xListBox.removeItems((short)0, xListBox.getItemCount());
			    xListBox.addItems(list, (short)0);
			    
			    // The new entry is always last. Example: with three configs after the add, row 2
			    // is selected.
			    short selectPos = (short) (list.length - 1);
			    xListBox.selectItemPos(selectPos, true);
			 
			    List<IPrinterTrayModel> trays = myPrinterConf.getTrays();
			    		    		
			    XControl xDetailsObj0 = xControlContainer.getControl(_LABEL_TEXT03);
		    	XFixedText xFText = (XFixedText) UnoRuntime.queryInterface(XFixedText.class, xDetailsObj0);
		    	// A label without a tray of the new config is cleared.
		    	xFText.setText(trays.size() > 0 ? getDetails(trays.get(0)) : "");
		   	    		    		
		    	XControl xDetailsObj1 = xControlContainer.getControl(_LABEL_TEXT04);
		    	XFixedText xFText1 = (XFixedText) UnoRuntime.queryInterface(XFixedText.class, xDetailsObj1);
		    	xFText1.setText(trays.size() > 1 ? getDetails(trays.get(1)) : "");
		    	
		    	// Edit may have started disabled on an empty list; now that the list has at least
		    	// one entry it is enabled.
		    	XControl xControlBearbeiten = xControlContainer.getControl(_BUTTON_BEARBEITEN);
		    	
		    	try
				{
		    		OOGUIUtils.setUnoPropertyValue(xControlBearbeiten.getModel(), "Enabled", true);
				}
				catch (com.sun.star.lang.IllegalArgumentException e)
				{
					e.printStackTrace();
				}
		    	
			}				
		  } 
    }
	
	/**
	 * Opens the editor on the selected config and replaces the list entry with the editor's
	 * result. The visible list text is refreshed too, so a renamed config is still found by its
	 * label.
	 */
	public class EditButtonActionListener implements XActionListener
	{
		public EditButtonActionListener(XControlContainer xControlContainer)
		{
			
		};

		public void disposing(EventObject oEvent)
		{};

		public void actionPerformed (ActionEvent aEvent)
		{
			XControlContainer xControlContainer = (XControlContainer) UnoRuntime.queryInterface(XControlContainer.class, dialog);
			XControl xListControl = xControlContainer.getControl(_LIST_KONFIG);
			XListBox  xListBox = (XListBox) UnoRuntime.queryInterface(XListBox.class, xListControl);
			
			IPrinterConfigModel printerConfigModel = null;
			
			for (int i = 0; i < printerConfigs.size() ; i++)
			{
		    	// The loop stops at the first config whose name matches the selected text,
		    	// ignoring case; its index is reused as the row position.
		    	printerConfigModel = printerConfigs.get(i);
		    	if (printerConfigModel.getName().equalsIgnoreCase(xListBox.getSelectedItem()))
		    	{
		    		JudasPrintConfigDialog editDlg = new JudasPrintConfigDialog(xComponentContext, xModel.getCurrentController().getFrame(), printerConfigModel);
		    		
		    		try
					{
		    			editDlg.createDialog();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
		    		// The editor's result replaces the entry at the same index whether or not
		    		// anything was changed.
		    		IPrinterConfigModel myPrinterConf = editDlg.getMyPrinterConf();
		    		printerConfigs.set(i, myPrinterConf);
		    		// The row is removed and reinserted at the same position with the current
		    		// name, which keeps rows and list indexes aligned.
		    		xListBox.removeItems((short) i, (short) 1);
		    		xListBox.addItem(myPrinterConf.getName(), (short) i);
		    		xListBox.selectItemPos((short) i, true);
		    		
		    		List<IPrinterTrayModel> trays = myPrinterConf.getTrays();
		    		
		    	 	XControl xDetailsObj0 = xControlContainer.getControl(_LABEL_TEXT03);
		    	    XFixedText xFText = (XFixedText) UnoRuntime.queryInterface(XFixedText.class, xDetailsObj0);
		    	    // A label without a tray of the edited config is cleared.
		    	    xFText.setText(trays.size() > 0 ? getDetails(trays.get(0)) : "");
		    	   	    		    		
		    		XControl xDetailsObj1 = xControlContainer.getControl(_LABEL_TEXT04);
		    	    XFixedText xFText1 = (XFixedText) UnoRuntime.queryInterface(XFixedText.class, xDetailsObj1);
		    	    xFText1.setText(trays.size() > 1 ? getDetails(trays.get(1)) : "");
		    		break;
		    	}
		    }
		  } 
    }
	
	/**
	 * Its constructor ignores the container it receives; the handler queries the dialog itself.
	 */
	public class DeleteButtonActionListener implements XActionListener
	{
		public DeleteButtonActionListener(XControlContainer xControlContainer)
		{
			
		};

		public void disposing(EventObject oEvent)
		{};

		/**
		 * Deletes the selected config through the service and removes it from printerConfigs and
		 * its row from the list box.
		 */
		public void actionPerformed (ActionEvent aEvent)
		{
			XControlContainer xControlContainer = (XControlContainer) UnoRuntime.queryInterface(XControlContainer.class, dialog);
			XControl xListControl = xControlContainer.getControl(_LIST_KONFIG);
			XListBox  xListBox = (XListBox) UnoRuntime.queryInterface(XListBox.class, xListControl);
			
			for (int i = 0; i < printerConfigs.size() ; i++)
			{
		    	IPrinterConfigModel printerConfigModel = printerConfigs.get(i);
		    	if (printerConfigModel.getName().equalsIgnoreCase(xListBox.getSelectedItem()))
		    	{
		    		// This local service shadows the field of the same name and is fetched again
		    		// from the factory on each delete.
		    		IPrinterConfigService configService = ServiceFactory.getInstance().getConfigService();
		    		configService.deletePrinterConfigModel(printerConfigModel);
		    		// The config and its row are removed at the same index i, so later rows shift
		    		// up in both and stay aligned.
		    		printerConfigs.remove(i);
		    		xListBox.removeItems((short) i, (short) 1);
		    		break;
		    	}
		    }
			
			// Both detail labels are cleared even when no config matched. The Edit button's
			// enabled state is not changed, even when the last config is removed.
			XControl xDetailsObj0 = xControlContainer.getControl(_LABEL_TEXT03);
		    XFixedText xFText = (XFixedText) UnoRuntime.queryInterface(XFixedText.class, xDetailsObj0);
		    xFText.setText("");
    	   	    		    		
    		XControl xDetailsObj1 = xControlContainer.getControl(_LABEL_TEXT04);
		    XFixedText xFText1 = (XFixedText) UnoRuntime.queryInterface(XFixedText.class, xDetailsObj1);
		    xFText1.setText("");
		  } 
    }
	
	/**
	 * Ends the modal run, which makes execute in createDialog return.
	 */
	public class CancelButtonActionListener implements XActionListener 
     {
        public CancelButtonActionListener( XControlContainer xControlContainer )
        {
        	
        };

        public void disposing( EventObject oEvent )
        {};

        public void actionPerformed ( ActionEvent aEvent )
        {
        	XDialog xd = (XDialog) UnoRuntime.queryInterface(XDialog.class, dialog);     	
            xd.endExecute();
        }
      }
    
	/**
	 * Builds two-line detail text for one tray from its pages, printer and paper, split by the
	 * platform line separator. Example: pages "1-3", printer "P", paper "A4" give "Seite(n) 1-3
	 * wird auf Drucker P", then "mit Papier A4 gedruckt.".
	 */
	private String getDetails(IPrinterTrayModel printerTrayModel)
	{
		String details = "Seite(n) " + printerTrayModel.getPages() + " wird auf Drucker " + printerTrayModel.getPrinter() + System.getProperty("line.separator");
		details += "mit Papier " + printerTrayModel.getPaper() + " gedruckt.";
		return details;
	}

}
