package de.quaradex.oocom.utils;

import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.XDispatchHelper;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.frame.XFrame;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;

/**
 * Various tools for the office.
 */
public class OOUtils {

    /**
     * Turns a file path into the "file:///" URL that the office accepts, e.g. "/opt/a b.png"
     * becomes "file:///opt/a%20b.png".
     */
    public static String createUNOFileURL(String path) {
        return "file://" + new java.io.File(path).toURI().getRawPath();
    }

    /**
     * Dispatches a command URL such as ".uno:SaveAs" to the frame through the DispatchHelper.
     */
    public static void dispatchCommandURL(XComponentContext xComponentContext, XFrame xFrame,
            String commandURL, PropertyValue[] propertyValues) {
        // The frame is the dispatch provider, so the command goes to that frame's document.
        XDispatchProvider xDispatchProvider1 =
            (com.sun.star.frame.XDispatchProvider) UnoRuntime.queryInterface(
                XDispatchProvider.class,
                xFrame);
        // The DispatchHelper is created through the context's service manager on each call.
        XMultiServiceFactory xMultiServiceFactory =
            (com.sun.star.lang.XMultiServiceFactory) UnoRuntime.queryInterface(
                XMultiServiceFactory.class,
                xComponentContext.getServiceManager());
        Object oDispatchHelper = null;
        try
        {
            oDispatchHelper =
                xMultiServiceFactory.createInstance("com.sun.star.frame.DispatchHelper");
        }
        catch (com.sun.star.uno.Exception exception)
        {
            // A failed createInstance only logs here; oDispatchHelper stays null, the
            // query below yields null, and the call on it throws.
            System.out.println(
                "Can't get the Dispatch Helper Object:" + exception.getLocalizedMessage());
        }
        XDispatchHelper xDispatchHelper =
            (com.sun.star.frame.XDispatchHelper) UnoRuntime.queryInterface(
                XDispatchHelper.class,
                oDispatchHelper);
        // "_self" with search flags 0 keeps the dispatch in this frame. The properties pass
        // through unchanged as the command's arguments.
        xDispatchHelper.executeDispatch(
            xDispatchProvider1,
            commandURL,
            "_self",
            0,
            propertyValues);
    }
}
