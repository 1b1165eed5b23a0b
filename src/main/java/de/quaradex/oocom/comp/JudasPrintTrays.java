package de.quaradex.oocom.comp;

import com.sun.star.awt.ActionEvent;
import com.sun.star.awt.XActionListener;
import com.sun.star.awt.XButton;
import com.sun.star.awt.XControl;
import com.sun.star.awt.XControlContainer;
import com.sun.star.awt.XControlModel;
import com.sun.star.awt.XDialog;
import com.sun.star.awt.XRadioButton;
import com.sun.star.awt.XToolkit;
import com.sun.star.awt.XWindow;
import com.sun.star.beans.XMultiPropertySet;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XNameContainer;
import com.sun.star.frame.XController;
import com.sun.star.frame.XFrame;
import com.sun.star.frame.XModel;
import com.sun.star.lang.EventObject;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;

import de.quaradex.oocom.oo.OOPrint;
import de.quaradex.oocom.oo.OOWorkbench;
import de.quaradex.utils.FileUtils;

import java.io.BufferedReader;
import java.io.IOException;

/**__________________________________________________
 *
 * @file JudasPrintTrays.java
 *
 * @brief Prints the first page of a document on one printer tray and the remaining pages
 * 		  on another. The printer and its trays are taken from URL arguments or from a
 * 		  configuration file and chosen by the user in a selection dialog.
 *__________________________________________________
 */
public class JudasPrintTrays {

    private XComponentContext xComponentContext;
    protected boolean setPrinter = true;
    protected boolean setTray = true;
    private String p1Name = "Standarddrucker";	//description -> is display in the print print selection dialogue
    private String p1URL = null;	//printer url
    private String p1Tray1 = null;	//the printer tray for the first print prozeure
    private String p1Tray2 = null;
    private String p2Name = "Standarddrucker";	//description of the print-name -> is display in the print print selection dialogue
    private String p2URL = null;	//printer url
    private String p2Tray1 = null;	//the printer tray for the first print prozeure
    private String p2Tray2 = null;
    private XModel xModel;
    private String pURL = null;
    private String pTray1 = null;
    private String pPages1 = "1";
    private String pTray2 = null;
    private String pPages2 = "2-";
    final String _radioPrint01 = "RadioButton01";
    final String _radioPrint02 = "RadioButton02";
    Object dialog = null;


    /**
     * Takes the printer URL and the two trays directly, and any of them may be null. The model
     * comes from the frame's controller, so the frame must have one.
     */
    public JudasPrintTrays(XComponentContext xComponentContext,
	    XFrame aFrame, String pURL, String pTray1, String pTray2) {

	this.xComponentContext = xComponentContext;

	XController xController = aFrame.getController();

	xModel = xController.getModel();

	this.pURL = pURL;
	this.pTray1 = pTray1;
	this.pTray2 = pTray2;
    }

    /**
     * Leaves the URL and trays null. They are filled later from the URL arguments or the config
     * file through the selection dialog.
     */
    public JudasPrintTrays(XComponentContext xComponentContext,
	    XFrame aFrame) {
	this.xComponentContext = xComponentContext;

	XController xController = aFrame.getController();
	xModel = xController.getModel();
    }

    /**
     * Prints the first page, then all pages from two onward, on the same printer but with a tray
     * switch between the two jobs. pPages1 "1" and pPages2 "2-" give, for a five page document,
     * page 1 from pTray1 and pages 2 to 5 from pTray2.
     */
    public boolean print() {

	// OOWorkbench is set through a static field, so it must be set before OOPrint is created. It
	// is shared by every instance and the last caller's context wins.
	OOWorkbench.xComponentContext = xComponentContext;

	OOPrint aOOPrint = new OOPrint(xModel);

	// A null URL or tray leaves the document's current printer or tray in place for that job.
	if (pURL != null) {
	    // setPrinter and setTray only record the result of the last call. They never stop printing
	    // and never affect the return value.
	    setPrinter = aOOPrint.setPrinter(pURL);
	}

	if (pTray1 != null) {
	    setTray = aOOPrint.setPrinterTray(pTray1);
	}

	boolean didPrintSuccessfully = aOOPrint.print(pPages1);

	if (pTray2 != null) {
	    setTray = aOOPrint.setPrinterTray(pTray2);
	}

	if (pPages2 != null) {
	    // When pPages2 is not null, this result replaces the first one, so a failed first job is
	    // not reported if the second succeeds.
	    didPrintSuccessfully = aOOPrint.print(pPages2);
	}

	return didPrintSuccessfully;

    }//end -> public boolean print()


    /**
     * Shows a modal message with a single OK button, which closes it as a cancel button. UNO
     * exceptions while building it are swallowed, so no message appears then.
     */
    public void createPrintFailureDialog() {
	//----------------
	try {
	    XMultiComponentFactory mxFactory = xComponentContext.getServiceManager();

	    // Create the dialog model and set the properties
	    Object dialogModel = mxFactory.createInstanceWithContext(
		    "com.sun.star.awt.UnoControlDialogModel", xComponentContext);

	    XPropertySet xPSetDialog = (XPropertySet) UnoRuntime.queryInterface(
		    XPropertySet.class, dialogModel);

	    xPSetDialog.setPropertyValue("PositionX", new Integer(100));
	    xPSetDialog.setPropertyValue("PositionY", new Integer(100));
	    xPSetDialog.setPropertyValue("Width", new Integer(190));
	    xPSetDialog.setPropertyValue("Height", new Integer(60));
	    xPSetDialog.setPropertyValue("Title", new String(
		    "Fehler beim Drucken"));

	    // Get the factory which creates the control models of the dialog
	    XMultiServiceFactory xMSFDialogModel = (XMultiServiceFactory) UnoRuntime.
		    queryInterface(XMultiServiceFactory.class, dialogModel);

	    //create 'Label1' model and set properties()
	    Object label = xMSFDialogModel.createInstance("com.sun.star.awt.UnoControlFixedTextModel");

	    XPropertySet xPropSetLabel = (XPropertySet) UnoRuntime.queryInterface(
		    XPropertySet.class, label);

	    xPropSetLabel.setPropertyValue("PositionX", new Integer(10));
	    xPropSetLabel.setPropertyValue("PositionY", new Integer(20));
	    xPropSetLabel.setPropertyValue("Width", new Integer(170));
	    xPropSetLabel.setPropertyValue("Height", new Integer(14));
	    xPropSetLabel.setPropertyValue("Name", new String("Label1"));
	    xPropSetLabel.setPropertyValue("Label", new String(
		    "Drucken ist aus nicht bekanntem Grund fehlgeschlagen."));

	    //create 'okButton' model and set properties
	    Object button = xMSFDialogModel.createInstance("com.sun.star.awt.UnoControlButtonModel");
	    XPropertySet xPropSetButton = (XPropertySet) UnoRuntime.
		    queryInterface(XPropertySet.class, button);
	    xPropSetButton.setPropertyValue("PositionX", new Integer(70));
	    xPropSetButton.setPropertyValue("PositionY", new Integer(40));
	    xPropSetButton.setPropertyValue("Width", new Integer(50));
	    xPropSetButton.setPropertyValue("Height", new Integer(14));
	    xPropSetButton.setPropertyValue("Name", new String("Cancel"));
	    xPropSetButton.setPropertyValue("TabIndex", new Short((short) 3));
	    xPropSetButton.setPropertyValue("PushButtonType", new Short((short) 2));
	    xPropSetButton.setPropertyValue("Label", new String("OK"));

	    //Create the name container in which the models are stored
	    XNameContainer xNameCont = (XNameContainer) UnoRuntime.queryInterface(
		    XNameContainer.class, dialogModel);

	    // Insert the models into the name container - the key is the name of the respective model
	    xNameCont.insertByName("Label1", label);
	    xNameCont.insertByName("Cancel", button);
	    //---------------------------------------------------

	    //--------------------------------------------------
	    // Create the dialog control and set the model
	    Object dialog = mxFactory.createInstanceWithContext(
		    "com.sun.star.awt.UnoControlDialog", xComponentContext);

	    XControl xControl = (XControl) UnoRuntime.queryInterface(
		    XControl.class, dialog);

	    XControlModel xControlModel = (XControlModel) UnoRuntime.
		    queryInterface(XControlModel.class, dialogModel);


	    xControl.setModel(xControlModel);

	    // create a peer
	    Object toolkit = mxFactory.createInstanceWithContext(
		    "com.sun.star.awt.ExtToolkit", xComponentContext);

	    XToolkit xToolkit = (com.sun.star.awt.XToolkit) UnoRuntime.queryInterface(XToolkit.class, toolkit);

	    XWindow xWindow = (XWindow) UnoRuntime.queryInterface(XWindow.class, xControl);

	    xWindow.setVisible(false);
	    // The peer must exist before execute can show the dialog.
	    xControl.createPeer(xToolkit, null);


	    //get an XDialog interface
	    XDialog xDialog = (XDialog) UnoRuntime.queryInterface(XDialog.class, dialog);

	    // execute the dialog
	    xDialog.execute();

	} catch (com.sun.star.uno.Exception ex) {
	}

    }//end -> public void createPrintFailureDialog()


    /**
     * Builds a modal dialog with two radio buttons for printer 1 and printer 2, plus Print and
     * Cancel. The field dialog is assigned here so the action listener can read the radio state
     * and close the dialog.
     */
    protected void createPrinterSelectDialog() throws com.sun.star.uno.Exception {
	//get the service manager
	XMultiComponentFactory mxFactory = xComponentContext.getServiceManager();

	//create an xunocontroldialogmodel object
	Object dialogModel = mxFactory.createInstanceWithContext(
		"com.sun.star.awt.UnoControlDialogModel", xComponentContext);

	XPropertySet xPSetDialog = (XPropertySet) UnoRuntime.
		queryInterface(XPropertySet.class, dialogModel);

	//set the dialog propertys (PositionX etc...)
	xPSetDialog.setPropertyValue("PositionX", new Integer(100));
	xPSetDialog.setPropertyValue("PositionY", new Integer(100));
	xPSetDialog.setPropertyValue("Width", new Integer(200));
	xPSetDialog.setPropertyValue("Height", new Integer(100));
	xPSetDialog.setPropertyValue("Title", new String("Druck auf verschiedenen Druckerschächten"));

	//Creates multiservisefactory for dialogModel
	XMultiServiceFactory xMSFDialogModel = (XMultiServiceFactory) UnoRuntime.
		queryInterface(XMultiServiceFactory.class, dialogModel);

	//-----------create textfield
	Object text1 = xMSFDialogModel.createInstance(
		"com.sun.star.awt.UnoControlFixedTextModel");

	XPropertySet xPSetText1 = (XPropertySet) UnoRuntime.
		queryInterface(XPropertySet.class, text1);

	xPSetText1.setPropertyValue("PositionX", new Integer(10));
	xPSetText1.setPropertyValue("PositionY", new Integer(20));
	xPSetText1.setPropertyValue("Width", new Integer(180));
	xPSetText1.setPropertyValue("Height", new Integer(14));
	xPSetText1.setPropertyValue("Name", new String("Text"));
	xPSetText1.setPropertyValue("Label", new String("Bitte wählen Sie, auf welchem Drucker Sie Drucken wollen:"));
	//-----------end textfield

	//-----------create a radiobutton (1)
	Object opt1 = xMSFDialogModel.createInstance(
		"com.sun.star.awt.UnoControlRadioButtonModel");

	XMultiPropertySet xMPSetRadioButton1 = (XMultiPropertySet) UnoRuntime.
		queryInterface(XMultiPropertySet.class, opt1);
	// State 1 preselects printer 1, so printer 1 is used when the user just presses Print.
	xMPSetRadioButton1.setPropertyValues(new String[]{"Height", "Label", "Name", "PositionX", "PositionY", "State", "TabIndex", "Width"},
		new Object[]{new Integer(14), p1Name, _radioPrint01, new Integer(50), new Integer(40), new Short((short) 1),
		    new Short((short) 1), new Integer(180)});
	//-----------end (option 1)

	//-----------create a radiobutton (2)
	Object opt2 = xMSFDialogModel.createInstance(
		"com.sun.star.awt.UnoControlRadioButtonModel");

	XPropertySet xPSetRadioButton2 = (XPropertySet) UnoRuntime.
		queryInterface(XPropertySet.class, opt2);

	xPSetRadioButton2.setPropertyValue("PositionX", new Integer(50));
	xPSetRadioButton2.setPropertyValue("PositionY", new Integer(60));

	xPSetRadioButton2.setPropertyValue("Width", new Integer(180));
	xPSetRadioButton2.setPropertyValue("Height", new Integer(14));
	xPSetRadioButton2.setPropertyValue("Name", _radioPrint02);
	xPSetRadioButton2.setPropertyValue("TabIndex", new Short((short) 2));
	xPSetRadioButton2.setPropertyValue("Label", p2Name);
	//-----------end (option 2)

	//---------create the ok button model and set properties
	Object button1 = xMSFDialogModel.createInstance("com.sun.star.awt.UnoControlButtonModel");

	XPropertySet xPSetButton1 = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, button1);
	xPSetButton1.setPropertyValue("PositionX", new Integer(40));
	xPSetButton1.setPropertyValue("PositionY", new Integer(80));
	xPSetButton1.setPropertyValue("Width", new Integer(50));
	xPSetButton1.setPropertyValue("Height", new Integer(14));
	xPSetButton1.setPropertyValue("Name", new String("OK"));
	xPSetButton1.setPropertyValue("TabIndex", new Short((short) 0));
	xPSetButton1.setPropertyValue("Label", new String("Drucken"));

	//---------create the cancel button model and set properties
	Object button2 = xMSFDialogModel.createInstance("com.sun.star.awt.UnoControlButtonModel");

	XPropertySet xPSetButton2 = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, button2);
	xPSetButton2.setPropertyValue("PositionX", new Integer(100));
	xPSetButton2.setPropertyValue("PositionY", new Integer(80));
	xPSetButton2.setPropertyValue("Width", new Integer(50));
	xPSetButton2.setPropertyValue("Height", new Integer(14));
	xPSetButton2.setPropertyValue("Name", new String("Cancel"));
	xPSetButton2.setPropertyValue("TabIndex", new Short((short) 3));
	// PushButtonType 2 is CANCEL, so this button closes the dialog without any listener. The OK
	// button has no type and relies on the listener's endExecute.
	xPSetButton2.setPropertyValue("PushButtonType", new Short((short) 2));
	xPSetButton2.setPropertyValue("Label", new String("Abbrechen"));

	//--------------
	// Create the name container in which the models are stored
	XNameContainer xNameCont = (XNameContainer) UnoRuntime.
		queryInterface(XNameContainer.class, dialogModel);

	// Insert the models into the name container - the key is the name of the respective model
	xNameCont.insertByName("OK", button1);
	xNameCont.insertByName("RadioButton01", opt1);
	// RadioButton02 is only added when p2Name is set. The listener looks it up by this name.
	if (p2Name != null) {
	    xNameCont.insertByName("RadioButton02", opt2);
	}//if im falle von 2 opt sets
	xNameCont.insertByName("Text", text1);
	xNameCont.insertByName("Cancel", button2);

	//-------------------------------------------------------------------------------------------------------------

	//create the dialog control and set the model to it
	dialog = mxFactory.createInstanceWithContext(
		"com.sun.star.awt.UnoControlDialog", xComponentContext);

	XControl xControl = (XControl) UnoRuntime.queryInterface(
		XControl.class, dialog);

	XControlModel xControlModel = (XControlModel) UnoRuntime.queryInterface(
		XControlModel.class, dialogModel);

	// The model must be attached before getControl can find the child controls by name.
	xControl.setModel(xControlModel);

	XControlContainer xControlCont = (XControlContainer) UnoRuntime.
		queryInterface(XControlContainer.class, dialog);

	XControl xControlButton1 = xControlCont.getControl("OK");
	XButton xButton1 = (XButton) UnoRuntime.queryInterface(
		XButton.class, xControlButton1);

	//create and add an action listener which prints on the chosen printer
	ActionListenerImpl actionListener1 = new ActionListenerImpl(xControlCont);
	xButton1.addActionListener(actionListener1);


	// create a peer
	Object toolkit = mxFactory.createInstanceWithContext(
		"com.sun.star.awt.ExtToolkit", xComponentContext);

	XToolkit xToolkit = (com.sun.star.awt.XToolkit) UnoRuntime.queryInterface(XToolkit.class, toolkit);

	XWindow xWindow = (XWindow) UnoRuntime.queryInterface(XWindow.class, xControl);

	// Keeps the window hidden while the peer is created. execute then shows it modally and blocks
	// until endExecute or Cancel.
	xWindow.setVisible(false);
	xControl.createPeer(xToolkit, null);


	//get an XDialog interface
	XDialog xDialog = (XDialog) UnoRuntime.queryInterface(XDialog.class, dialog);

	// execute the dialog
	xDialog.execute();

    }//end -> protected void createPrinterSelectDialog()


    /**
     * Reads pairs like "?p1Name=A&p1URL=B" into the p1 and p2 fields. Keys not listed here are
     * skipped, and a key given twice keeps its last value.
     */
    protected void setURLArguments(String queryBuffer) {

	while (queryBuffer.length() > 0) {

	    // Only one leading '?' or '&' is dropped per pass.
	    if (queryBuffer.startsWith("?") || queryBuffer.startsWith("&")) {
		queryBuffer = queryBuffer.substring(1);
	    }

	    // Each key is matched by prefix, and its value is what follows the first '=' up to the
	    // first '&', or up to the end when there is no '&'. Without an '=' the key's own text is
	    // taken.
	    if (queryBuffer.startsWith("p1Name")) {
		if (queryBuffer.contains("&")) {
		    p1Name = queryBuffer.substring(0, queryBuffer.indexOf("&"))
			    .replaceFirst("^[^=]*=", "");
		    // The buffer then starts at the '&' after the value, which the next pass drops.
		    queryBuffer = queryBuffer.substring(queryBuffer.indexOf("&"));
		} else {
		    p1Name = queryBuffer.substring(queryBuffer.indexOf("=") + 1);
		    queryBuffer = "";
		}
	    } else if (queryBuffer.startsWith("p2Name")) {
		if (queryBuffer.contains("&")) {
		    p2Name = queryBuffer.substring(0, queryBuffer.indexOf("&"))
			    .replaceFirst("^[^=]*=", "");
		    queryBuffer = queryBuffer.substring(queryBuffer.indexOf("&"));
		} else {
		    p2Name = queryBuffer.substring(queryBuffer.indexOf("=") + 1);
		    queryBuffer = "";
		}
	    } else if (queryBuffer.startsWith("p1URL")) {
		if (queryBuffer.contains("&")) {
		    p1URL = queryBuffer.substring(0, queryBuffer.indexOf("&"))
			    .replaceFirst("^[^=]*=", "");
		    queryBuffer = queryBuffer.substring(queryBuffer.indexOf("&"));
		} else {
		    p1URL = queryBuffer.substring(queryBuffer.indexOf("=") + 1);
		    queryBuffer = "";
		}
	    } else if (queryBuffer.startsWith("p2URL")) {
		if (queryBuffer.contains("&")) {
		    p2URL = queryBuffer.substring(0, queryBuffer.indexOf("&"))
			    .replaceFirst("^[^=]*=", "");
		    queryBuffer = queryBuffer.substring(queryBuffer.indexOf("&"));
		} else {
		    p2URL = queryBuffer.substring(queryBuffer.indexOf("=") + 1);
		    queryBuffer = "";
		}
	    } else if (queryBuffer.startsWith("p1Tray1")) {
		if (queryBuffer.contains("&")) {
		    p1Tray1 = queryBuffer.substring(0, queryBuffer.indexOf("&"))
			    .replaceFirst("^[^=]*=", "");
		    queryBuffer = queryBuffer.substring(queryBuffer.indexOf("&"));
		} else {
		    p1Tray1 = queryBuffer.substring(queryBuffer.indexOf("=") + 1);
		    queryBuffer = "";
		}
	    } else if (queryBuffer.startsWith("p2Tray1")) {
		if (queryBuffer.contains("&")) {
		    p2Tray1 = queryBuffer.substring(0, queryBuffer.indexOf("&"))
			    .replaceFirst("^[^=]*=", "");
		    queryBuffer = queryBuffer.substring(queryBuffer.indexOf("&"));
		} else {
		    p2Tray1 = queryBuffer.substring(queryBuffer.indexOf("=") + 1);
		    queryBuffer = "";
		}
	    } else if (queryBuffer.startsWith("p1Tray2")) {
		if (queryBuffer.contains("&")) {
		    p1Tray2 = queryBuffer.substring(0, queryBuffer.indexOf("&"))
			    .replaceFirst("^[^=]*=", "");
		    queryBuffer = queryBuffer.substring(queryBuffer.indexOf("&"));
		} else {
		    p1Tray2 = queryBuffer.substring(queryBuffer.indexOf("=") + 1);
		    queryBuffer = "";
		}

	    } else if (queryBuffer.startsWith("p2Tray2")) {
		if (queryBuffer.contains("&")) {
		    p2Tray2 = queryBuffer.substring(0, queryBuffer.indexOf("&"))
			    .replaceFirst("^[^=]*=", "");
		    queryBuffer = queryBuffer.substring(queryBuffer.indexOf("&"));
		} else {
		    p2Tray2 = queryBuffer.substring(queryBuffer.indexOf("=") + 1);
		    queryBuffer = "";
		}
	    } else {
		// Drops one character of unknown text, so every pass shortens the buffer and the loop
		// ends.
		queryBuffer = queryBuffer.substring(1);
	    }
	}//while --end
    }

    /**
     * Reads an ini style file. Each "[printer1]" or "[printer2]" line must be followed by exactly
     * four lines, in this order: name, URL, first tray, second tray. A later section with the same
     * header overwrites the earlier values.
     */
    protected void setConfigArgs(String filePath) {
	String line;

	try (BufferedReader input = FileUtils.getBufferedReader(filePath)) {

	    while ((line = input.readLine()) != null) {

		//find printer one
		if (line.equals("[printer1]")) {
		    line = input.readLine();
		    // The value is the text after the first '='. A line without '=' gives indexOf -1, so
		    // the whole line is taken.
		    p1Name = line.substring(line.indexOf("=") + 1);

		    line = input.readLine();
		    p1URL = line.substring(line.indexOf("=") + 1);

		    line = input.readLine();
		    p1Tray1 = line.substring(line.indexOf("=") + 1);

		    line = input.readLine();
		    p1Tray2 = line.substring(line.indexOf("=") + 1);
		} else if (line.equals("[printer2]")) {
		    line = input.readLine();
		    p2Name = line.substring(line.indexOf("=") + 1);

		    line = input.readLine();
		    p2URL = line.substring(line.indexOf("=") + 1);

		    line = input.readLine();
		    p2Tray1 = line.substring(line.indexOf("=") + 1);

		    line = input.readLine();
		    p2Tray2 = line.substring(line.indexOf("=") + 1);
		}
	    }

	} catch (IOException ioe) {
	}
    }

    /**
     * Handles the Print button of the selection dialog. It reads the outer fields p1 and p2 and
     * dialog, so it must run after createPrinterSelectDialog has set dialog.
     */
    public class ActionListenerImpl implements XActionListener {

	/**
	 * The container argument is not kept. The controls are looked up again from dialog when the
	 * button is pressed.
	 */
	public ActionListenerImpl(XControlContainer xControlCont) {
	}

	public void disposing(EventObject arg0) {
	}

	public void actionPerformed(ActionEvent arg0) {

	    // Printer 1 settings are the default and are replaced only when the second radio button is
	    // checked.
	    String URL = p1URL;
	    String Tray1 = p1Tray1;
	    String Tray2 = p1Tray2;


	    //------------test which radiobutton was checked

	    XControlContainer xControlCont2 = (XControlContainer) UnoRuntime.
		    queryInterface(XControlContainer.class, dialog);

	    // Radio buttons with consecutive tab indexes act as a group, so checking only the second
	    // one is enough to tell the two choices apart.
	    XControl xControlRadioButton = xControlCont2.getControl("RadioButton02");

	    //creates a XRadioButton from the given RadioButton
	    XRadioButton xRadioButton = (XRadioButton) UnoRuntime.
		    queryInterface(XRadioButton.class, xControlRadioButton);

	    boolean final_state = xRadioButton.getState();

	    if (final_state) {
		URL = p2URL;
		Tray1 = p2Tray1;
		Tray2 = p2Tray2;
	    }

	    //---------------end-test

	    JudasPrintTrays aJudasPrintTrays = new JudasPrintTrays(xComponentContext, xModel.
		    getCurrentController().getFrame(), URL, Tray1, Tray2);

	    boolean didPrintSuccessfully = aJudasPrintTrays.print();
	    if (!didPrintSuccessfully) {
		// The failure message is shown before the selection dialog closes, on top of it.
		aJudasPrintTrays.createPrintFailureDialog();
	    }
	    XDialog xDialog = (XDialog) UnoRuntime.queryInterface(XDialog.class, dialog);

	    // Closes the selection dialog after printing, whether printing succeeded or not, and
	    // returns control from execute in createPrinterSelectDialog.
	    xDialog.endExecute();

	}//end -> public void actionPerformed(ActionEvent arg0)
    }//end -> public class ActionListenerImpl implements XActionListener
}//end -> public class JudasPrintTrays
