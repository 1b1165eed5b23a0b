package de.quaradex.oocom.oo;

import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.uno.XComponentContext;

/**
 * Holds the component context of the running office for the helper classes. The protocol handler
 * sets it on every dispatch, before any helper is used.
 */
public class OOWorkbench {

    /**
     * Static and shared by all callers, it stays null until the protocol handler's first dispatch
     * sets it.
     */
    public static XComponentContext xComponentContext = null;

    /**
     * Returns the service manager of the current component context.
     */
    public static XMultiComponentFactory getXMCF() {
        // Throws NullPointerException when called before the context is set.
        return xComponentContext.getServiceManager();
    }

    public static XComponentContext getXComponentContext() {
        return xComponentContext;
    }
}
