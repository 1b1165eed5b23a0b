/*
 * Base for dialogs that are built against the model of a given frame. Subclasses fill the `dialog`
 * field when they implement createDialog.
 */
package de.quaradex.oocom.comp;

import com.sun.star.frame.XFrame;
import com.sun.star.frame.XModel;
import com.sun.star.uno.XComponentContext;

/**
 * Basisklasse für die Judas-Dialoge.
 */
public abstract class JudasDialog {
    // XComponentContext
    protected XComponentContext xComponentContext = null;

    // XModel
    protected XModel xModel = null;


    // Dialogcontainer
    Object dialog = null;

    // Konstruktor
    public JudasDialog(XComponentContext xComponentContext, XFrame xFrame) {
        this.xComponentContext = xComponentContext;
        // Needs a frame with an active controller, since the model is read from that controller.
        xModel = xFrame.getController().getModel();
    }

    /**
     * Implementations build the dialog model, create the dialog and show it.
     */
    public abstract void createDialog() throws com.sun.star.uno.Exception;

}
