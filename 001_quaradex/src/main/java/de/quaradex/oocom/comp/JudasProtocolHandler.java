package de.quaradex.oocom.comp;

import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.DispatchDescriptor;
import com.sun.star.frame.XDispatch;
import com.sun.star.frame.XDispatchHelper;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.frame.XFrame;
import com.sun.star.frame.XModel;
import com.sun.star.frame.XStatusListener;
import com.sun.star.lang.XInitialization;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;
import com.sun.star.util.URL;

import de.quaradex.utils.FileUtils;

public class JudasProtocolHandler implements XDispatchProvider, XInitialization
{

    private XComponentContext xComponentContext;
    private XFrame xFrame;

    public JudasProtocolHandler(XComponentContext xComponentContext)
    {
        this.xComponentContext = xComponentContext;
    }

    public void initialize(Object[] objects)
    {

        try
        {

            // objects[0] is expected to be the frame the handler runs in; on any failure,
            // including an empty array, xFrame stays null and dispatches then act on no frame.
            xFrame = (XFrame) com.sun.star.uno.AnyConverter.toObject(
                getCachedClass(
                    "com.sun.star.frame.XFrame"),
                objects[0]
            );

        }
        catch (Exception e)
        {
        }
    }

    public XDispatch queryDispatch(URL url, String s, int i)
    {
        // Only URLs whose protocol starts with ".Judas:" are handled; returning null for anything
        // else lets the frame ask other providers.
        if (url.Protocol.startsWith(".Judas:"))
        {
            // A new dispatch object is created for every query, bound to the frame given at
            // initialize.
            return new OwnDispatch(xComponentContext, xFrame);
        }
        else
        {
            return null;
        }
    }

    public XDispatch[] queryDispatches(DispatchDescriptor[] dispatchDescriptors)
    {
        // The result is parallel to the descriptors, so an entry is null wherever queryDispatch
        // declined that URL.
        XDispatch[] xd = new XDispatch[dispatchDescriptors.length];
        for (int i = 0; i < dispatchDescriptors.length; ++i)
        {
            xd[i] =
                queryDispatch(
                    dispatchDescriptors[i].FeatureURL,
                    dispatchDescriptors[i].FrameName,
                    dispatchDescriptors[i].SearchFlags);
        }
        return xd;
    }

    class OwnDispatch implements XDispatch
    {
        XModel xComponent = null;

        public OwnDispatch(
            XComponentContext xComponentContext,
            XFrame xFrame)
        {
            // Each new dispatch writes its arguments back into the outer handler's fields, so
            // every OwnDispatch shares one frame and context with the handler and with each other;
            // changing these fields affects all dispatches.
            JudasProtocolHandler.this.xComponentContext = xComponentContext;
            JudasProtocolHandler.this.xFrame = xFrame;
        }

        public void dispatch(URL url, PropertyValue[] propertyValues)
        {
            try
            {
                // Path matching is exact and case-sensitive; any other path does nothing.
                if (url.Path.equals("Saveto"))
                {
                    PropertyValue[] propertyValues2 = new PropertyValue[1];
                    propertyValues2[0] = new PropertyValue();
                    propertyValues2[0].Name = "SaveTo";
                    propertyValues2[0].Value = new Boolean(true);
                    XDispatchProvider xDispatchProvider1 =
                        (com.sun.star.frame.XDispatchProvider) UnoRuntime.queryInterface(
                            getCachedClass(
                                "com.sun.star.frame.XDispatchProvider"),
                            xFrame);
                    XMultiServiceFactory xMultiServiceFactory =
                        (com.sun.star.lang.XMultiServiceFactory) UnoRuntime.queryInterface(
                            getCachedClass(
                                "com.sun.star.lang.XMultiServiceFactory"),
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
                        // query below yields null, and the call on it throws, which the outer
                        // catch then swallows.
                        System.out.println(
                            "Can't get the Dispatch Helper Object:" + exception.getLocalizedMessage());
                    }
                    XDispatchHelper xDispatchHelper =
                        (com.sun.star.frame.XDispatchHelper) UnoRuntime.queryInterface(
                            getCachedClass(
                                "com.sun.star.frame.XDispatchHelper"),
                            oDispatchHelper);
                        // This re-dispatches the built-in SaveAs command to the same frame with
                        // SaveTo set to true, which saves a copy without switching the document to
                        // the new location.
                        xDispatchHelper.executeDispatch(
                            xDispatchProvider1,
                            ".uno:SaveAs",
                            "_self",
                            0,
                            propertyValues2);
                    
                }
                else if (url.Path.equals("PrintTrays"))
                {
                    JudasPrintTrays print =
                    new JudasPrintTrays(xComponentContext, xFrame);
                	// Arguments in the dispatch URL take precedence; the config files are only
                	// consulted when the URL carries none.
                	if (url.Arguments.length() > 0) {
                    	print.setURLArguments(url.Arguments);
                	}
                	else {
                		// The config files are checked in this order and each one found calls
                		// setConfigArgs again, so when several exist the user-home files are
                		// applied last.
                		String sc_unix = "/opt/twc/etc/oocom/macro.conf";
						if (FileUtils.isFile(sc_unix)) 
						{
							print.setConfigArgs(sc_unix);
						}	
						String sc_wind = "C:\\Programme\\twc\\etc\\oocom\\macro.conf";
						if (FileUtils.isFile(sc_wind)) 
						{
							print.setConfigArgs(sc_wind);
						}	
						String sc_home_unix = System.getProperty("user.home")+"/.judas/macro.conf";
						if (FileUtils.isFile(sc_home_unix)) 
						{
							print.setConfigArgs(sc_home_unix);
						}	
						String sc_home_wind = System.getProperty("user.home")+"\\judas\\macro.conf";
						if (FileUtils.isFile(sc_home_wind)) 
						{
							print.setConfigArgs(sc_home_wind);
						}	
                	}
                	print.createPrinterSelectDialog();
                }
            }
            catch (Exception e)
            {
            }
        }

        /**
         * Status listeners are ignored, so no state or enablement updates are ever sent.
         */
        public void addStatusListener(XStatusListener xStatusListener, URL url)
        {
        }

        public void removeStatusListener(
            XStatusListener xStatusListener,
            URL url)
        {
        }

    }
    static Class xDispatchProviderClass;
    static Class xMultiServiceFactoryClass;
    static Class xDispatchHelperClass;
    static Class xFrameClass;

    static Class loadClass(String name)
    {
        try
        {
            return Class.forName(name);
        }
        catch (ClassNotFoundException x)
        {
            // The checked ClassNotFoundException is rethrown as an Error with the cause attached,
            // so callers need no try block.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(
                x);
        }
    }

    /**
     * Lazily loads and keeps one Class per known interface name; any other name throws
     * NoClassDefFoundError. The static fields are checked and set without synchronization.
     */
    static Class getCachedClass(String name)
    {
        if (name.equals("com.sun.star.frame.XDispatchProvider"))
        {
            if (xDispatchProviderClass == null)
                xDispatchProviderClass = loadClass(name);
            return xDispatchProviderClass;
        }
        if (name.equals("com.sun.star.lang.XMultiServiceFactory"))
        {
            if (xMultiServiceFactoryClass == null)
                xMultiServiceFactoryClass = loadClass(name);
            return xMultiServiceFactoryClass;
        }
        if (name.equals("com.sun.star.frame.XDispatchHelper"))
        {
            if (xDispatchHelperClass == null)
                xDispatchHelperClass = loadClass(name);
            return xDispatchHelperClass;
        }
        if (name.equals("com.sun.star.frame.XFrame"))
        {
            if (xFrameClass == null)
                xFrameClass = loadClass(name);
            return xFrameClass;
        }
        
        else
            throw new NoClassDefFoundError();
    }
}
