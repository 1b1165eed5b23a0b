/*
 * Builds and shows a modal error dialog with a fixed heading, a read-only scrollable field holding
 * the text given to the constructor, and an OK button. createDialog first sets properties on a
 * dialog model and on the three control models. It then inserts the control models by name, binds
 * the model to a new dialog control, wires the button and runs the dialog. The button's listener
 * reaches the running dialog through the inherited `dialog` field, which createDialog assigns
 * before execute is called, and calls endExecute on it.
 */
package de.quaradex.oocom.comp;

import com.sun.star.awt.ActionEvent;
import com.sun.star.awt.XActionListener;
import com.sun.star.awt.XButton;
import com.sun.star.awt.XControl;
import com.sun.star.awt.XControlContainer;
import com.sun.star.awt.XControlModel;
import com.sun.star.awt.XDialog;
import com.sun.star.awt.XToolkit;
import com.sun.star.beans.XPropertySet;
import com.sun.star.container.XNameContainer;
import com.sun.star.frame.XFrame;
import com.sun.star.lang.EventObject;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;

import de.quaradex.oocom.utils.OOUtils;
import de.quaradex.utils.FileUtils;

/**
 * Dialog zum Anzeigen einer Fehlermeldung.
 */
public class JudasFailureDialog extends JudasDialog {
    // Namen der Controls
    final String _BUTTON_CANCEL  = "OK";
    /**
     * Each control name serves as both the model's Name property and its key in the name
     * container, so names must stay distinct.
     */
    final String _LABEL_TEXT01   = "Text01";
    final String _INPUT_PAPER    = "Briefkopf";

    // Failuretext
    private String failureText = "";

    // Konstruktor
    public JudasFailureDialog(XComponentContext xComponentContext, XFrame xFrame, String failureText) {
        super(xComponentContext, xFrame);
        this.failureText = failureText;
    }
    
    // Fehlerdialog erzeugen
    @Override
    public void createDialog() throws com.sun.star.uno.Exception {
        // Dialogmodel bauen
        XMultiComponentFactory xMultiComponentFactory = xComponentContext.getServiceManager();
        // Services are created through the context's service manager, and the dialog's size and
        // position are set as properties on this model.
        Object dialogModel = xMultiComponentFactory.createInstanceWithContext( "com.sun.star.awt.UnoControlDialogModel", xComponentContext );
        XPropertySet xPropertySet = UnoRuntime.queryInterface(XPropertySet.class, dialogModel);
        xPropertySet.setPropertyValue( "PositionX", new Integer(60) );
        xPropertySet.setPropertyValue( "PositionY", new Integer(40) );
        xPropertySet.setPropertyValue( "Width", new Integer(200) );
        xPropertySet.setPropertyValue( "Title", new String( "Fehler!" ) );

        XMultiServiceFactory xMultiControlFactory = UnoRuntime.queryInterface(XMultiServiceFactory.class,dialogModel);

        Integer nPos = new Integer(5);
        
        // ### Text01
        Object fixedText = xMultiControlFactory.createInstance("com.sun.star.awt.UnoControlFixedTextModel");
        XPropertySet xFixedTextPS = UnoRuntime.queryInterface(XPropertySet.class, fixedText);
        xFixedTextPS.setPropertyValue( "PositionX", new Integer(5) );
        xFixedTextPS.setPropertyValue( "PositionY", nPos );
        xFixedTextPS.setPropertyValue( "Width", new Integer(190) );
        xFixedTextPS.setPropertyValue( "Height", new Integer(20) );
        xFixedTextPS.setPropertyValue( "MultiLine", new Boolean(true) );
        xFixedTextPS.setPropertyValue( "Name", _LABEL_TEXT01 );
        xFixedTextPS.setPropertyValue( "Label", new String( "Es ist ein Fehler aufgetreten:" ) );
        // nPos tracks the next free vertical position, and the label occupies 5 to 25, so nPos
        // becomes 25.
        nPos += 20;

        // ### Briefkopf
        Object editField = xMultiControlFactory.createInstance("com.sun.star.awt.UnoControlEditModel");
        XPropertySet xEditModelPS = UnoRuntime.queryInterface(XPropertySet.class, editField);
        xEditModelPS.setPropertyValue( "PositionX", new Integer(5) );
        // Starts two units above nPos, at 23, so the field spans 23 to 143 with its height of 120.
        xEditModelPS.setPropertyValue( "PositionY", nPos-2 );
        xEditModelPS.setPropertyValue( "Width", new Integer(190) );
        xEditModelPS.setPropertyValue( "Height", new Integer(120) );
        xEditModelPS.setPropertyValue( "MultiLine", new Boolean(true) );
        xEditModelPS.setPropertyValue( "HScroll", new Boolean(true) );
        xEditModelPS.setPropertyValue( "VScroll", new Boolean(true) );
        xEditModelPS.setPropertyValue( "ReadOnly", new Boolean(true) );
        xEditModelPS.setPropertyValue( "Text", failureText );
        xEditModelPS.setPropertyValue( "Name", _INPUT_PAPER );
        // nPos becomes 155, which leaves a gap of 12 between the field's bottom at 143 and the
        // button.
        nPos += 130;

        // ### Button Cancel
        Object model = xMultiControlFactory.createInstance("com.sun.star.awt.UnoControlButtonModel");
        XPropertySet xButtonPS = UnoRuntime.queryInterface(XPropertySet.class, model);
        xButtonPS.setPropertyValue( "PositionX", new Integer(80) );
        xButtonPS.setPropertyValue( "PositionY", nPos );
        xButtonPS.setPropertyValue( "Width", new Integer(50) );
        xButtonPS.setPropertyValue( "Height", new Integer(14) );
        xButtonPS.setPropertyValue( "ImagePosition", new Short((short)1) );
        // The image path is the directory FileUtils.getCurrentPath returns for this class, joined
        // with a relative button-image path.
        xButtonPS.setPropertyValue( "ImageURL", OOUtils.createUNOFileURL(FileUtils.getCurrentPath(this.getClass()) + "images/button/cancel.png") );
        xButtonPS.setPropertyValue( "Name", _BUTTON_CANCEL );
        xButtonPS.setPropertyValue( "Label", new String( " OK" ) );
        // The button spans 155 to 169, and nPos ends at 175, which becomes the dialog height.
        nPos += 20;

        // Dialoghöhe festlegen
        xPropertySet.setPropertyValue( "Height", new Integer(nPos) );
        
        // Controls an Dialogmodel anbinden
        XNameContainer xNameContainer = UnoRuntime.queryInterface(XNameContainer.class,  dialogModel);
        xNameContainer.insertByName( _LABEL_TEXT01, fixedText);
        xNameContainer.insertByName( _INPUT_PAPER, editField);
        // insertByName rejects a name that is already present, so these calls depend on the three
        // names differing.
        xNameContainer.insertByName( _BUTTON_CANCEL, model);
            
        // Dialog erzeugen
        dialog = xMultiComponentFactory.createInstanceWithContext( "com.sun.star.awt.UnoControlDialog", xComponentContext );
        XControl xControl = UnoRuntime.queryInterface(XControl.class, dialog);
        // The model must be set before getControl, because the child controls are created from the
        // model's elements.
        xControl.setModel(UnoRuntime.queryInterface(XControlModel.class, dialogModel));

        // Buttons feuern Events ab
        XControlContainer xControlContainer = UnoRuntime.queryInterface(XControlContainer.class, dialog);
        // Found by the same name the button model was inserted under.
        XControl cancelButtonControl = xControlContainer.getControl(_BUTTON_CANCEL);
        XButton xCancelButton = UnoRuntime.queryInterface(XButton.class, cancelButtonControl);
        xCancelButton.addActionListener(new CancelButtonActionListener(xControlContainer));

        // Dialog anzeigen
        Object toolkit = xMultiComponentFactory.createInstanceWithContext( "com.sun.star.awt.ExtToolkit", xComponentContext );
        // A null parent makes the dialog a top-level window.
        xControl.createPeer(UnoRuntime.queryInterface(XToolkit.class, toolkit), null);

        // Dialog modal ausführen
        XDialog xDialog = UnoRuntime.queryInterface(XDialog.class, dialog);
        // Blocks until the dialog is closed, for example through endExecute in the button
        // listener, and its result is ignored.
        xDialog.execute();
    }


    /**
     * Declared as an inner class rather than static so it can read the outer instance's `dialog`
     * field, and it ignores the container passed to its constructor.
     */
    public class CancelButtonActionListener implements XActionListener {
        public CancelButtonActionListener(XControlContainer xControlContainer) {
        }

        public void disposing(EventObject eventObject) {
        }
        
        public void actionPerformed(ActionEvent actionEvent) {
            XDialog xDialog = UnoRuntime.queryInterface(XDialog.class, dialog);
            // Makes the blocking execute call in createDialog return.
            xDialog.endExecute();
        }
    }
}
