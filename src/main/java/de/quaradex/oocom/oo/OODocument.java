package de.quaradex.oocom.oo;

import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.XComponentLoader;
import com.sun.star.lang.XComponent;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.util.XCloseable;

/**
 * One office document, loaded through the Desktop of the OOWorkbench context.
 */
public class OODocument {

    private PropertyValue[] loadProperties;
    private XComponent xComponent = null;

    /**
     * @param loadProperties the properties for loading, e.g. Hidden
     * @param url the document url, e.g. "private:factory/swriter"; loadDocument loads it
     */
    public OODocument(PropertyValue[] loadProperties, String url) {
        this.loadProperties = loadProperties;
    }

    /**
     * Loads the document into a new frame. When loading fails, getXComponent returns null.
     */
    public void loadDocument(String url) {
        try {
            Object desktop = OOWorkbench.getXMCF().createInstanceWithContext(
                    "com.sun.star.frame.Desktop", OOWorkbench.getXComponentContext());
            XComponentLoader xComponentLoader = (XComponentLoader) UnoRuntime.queryInterface(
                    XComponentLoader.class, desktop);
            // The target "_blank" always opens a new frame, so each call loads a separate
            // document; the flag 0 adds no frame search options.
            xComponent = xComponentLoader.loadComponentFromURL(url, "_blank", 0, loadProperties);
        } catch (Exception e) {
            // Any failure, including a context not yet set in OOWorkbench, ends here, so callers
            // must test getXComponent for null.
            xComponent = null;
        }
    }

    public XComponent getXComponent() {
        return xComponent;
    }

    /**
     * Closes the document without asking, whatever it holds.
     */
    public void close() throws com.sun.star.util.CloseVetoException {
        XCloseable xCloseable = (XCloseable) UnoRuntime.queryInterface(XCloseable.class, xComponent);
        // Passing true gives up ownership: a listener that vetoes the close takes on the duty to
        // close the document later.
        xCloseable.close(true);
    }
}
