package de.quaradex.oocom.utils;

import com.sun.star.beans.XPropertySet;
import com.sun.star.uno.UnoRuntime;

/**
 * Tools for dialogs and their controls.
 */
public class OOGUIUtils {

    /**
     * Sets a property of a control model, e.g. "Enabled".
     *
     * @throws com.sun.star.lang.IllegalArgumentException when the model has no such property or
     *             does not take the value
     */
    public static void setUnoPropertyValue(Object model, String name, Object value)
            throws com.sun.star.lang.IllegalArgumentException {
        // A model that does not support XPropertySet yields null here, and the call below then
        // throws a NullPointerException.
        XPropertySet xPropertySet = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, model);
        try {
            xPropertySet.setPropertyValue(name, value);
        } catch (com.sun.star.lang.IllegalArgumentException e) {
            throw e;
        } catch (Exception e) {
            // The other UNO exceptions are rewrapped so that callers handle a single type; only
            // the message is kept, not the cause.
            throw new com.sun.star.lang.IllegalArgumentException(e.getMessage());
        }
    }
}
