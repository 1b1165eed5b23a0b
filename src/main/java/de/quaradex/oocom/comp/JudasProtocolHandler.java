package de.quaradex.oocom.comp;

import com.sun.star.beans.PropertyValue;
import com.sun.star.frame.DispatchDescriptor;
import com.sun.star.frame.XDispatch;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.frame.XFrame;
import com.sun.star.frame.XModel;
import com.sun.star.frame.XStatusListener;
import com.sun.star.lang.XInitialization;
import com.sun.star.uno.AnyConverter;
import com.sun.star.uno.XComponentContext;
import com.sun.star.util.URL;

import de.quaradex.oocom.oo.OOWorkbench;
import de.quaradex.oocom.utils.OOUtils;
import de.quaradex.utils.FileUtils;

/**
 * Dispatches the calls for the protocol 'Judas'
 *
 */
public class JudasProtocolHandler implements XDispatchProvider, XInitialization {

    private XComponentContext xComponentContext;
    private XFrame xFrame;

    /**
     * Constructor
     */
    public JudasProtocolHandler(XComponentContext xCompC) {
        xComponentContext = xCompC;
    }

    
    /*
     * (non-Javadoc)
     * 
     * @see com.sun.star.lang.XInitialization#initialize(java.lang.Object[])
     */
    public void initialize(Object[] aArguments) {

        try {
            // Only the first argument is read, and it is taken as the frame. A missing or
            // non-frame argument is swallowed, which leaves xFrame null, so later dispatches run
            // without a frame.
            xFrame = (XFrame) AnyConverter.toObject(XFrame.class, aArguments[0]);
        } catch (Exception e) {}
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.sun.star.frame.XDispatchProvider#queryDispatch(com.sun.star.util.URL,
     *      java.lang.String, int)
     */
    public XDispatch queryDispatch(URL aURL, String sTargetFrameName, int iSearchFlags) {
        // Matches only URLs whose protocol part starts with ".Judas:"; any other URL gets null,
        // which tells the frame to ask other dispatch providers. Each match gets a new OwnDispatch
        // bound to the current frame.
        if (aURL.Protocol.startsWith(".Judas:")) { return new OwnDispatch(xComponentContext,
                xFrame); }
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.sun.star.frame.XDispatchProvider#queryDispatches(com.sun.star.frame.DispatchDescriptor[])
     */
    public XDispatch[] queryDispatches(DispatchDescriptor[] xDescriptor) {

        // The result array has the same length and order as the descriptors, and holds null
        // wherever a descriptor's URL is not handled.
        XDispatch[] lReturn = new XDispatch[xDescriptor.length];
        for (int i = 0; i < xDescriptor.length; i++) {
            lReturn[i] = queryDispatch(xDescriptor[i].FeatureURL, xDescriptor[i].FrameName,
                    xDescriptor[i].SearchFlags);
        }
        return lReturn;
    }

    /**
     * Class OwnDispatch
     * 
     * Inner class, which executes the action for the command
     */
    class OwnDispatch implements XDispatch {

        XModel xComponent = null;


        /**
         * Constructor for OwnDispatch 
         * 
         * @param xCompC
         * @param xF
         */
        public OwnDispatch(XComponentContext xCompC, XFrame xF) {

            // These assign the outer handler's fields, not fields of the dispatch, so the values
            // passed in here replace the handler's context and frame.
            JudasProtocolHandler.this.xComponentContext = xCompC;
            JudasProtocolHandler.this.xFrame = xF;
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.sun.star.frame.XDispatch#dispatch(com.sun.star.util.URL,
         *      com.sun.star.beans.PropertyValue[])
         */
        public void dispatch(URL aURL, PropertyValue[] aArguments) {

            // The workbench is pointed at this context before getXMCF is called, so the static
            // helpers work with the same component context as this dispatch.
            OOWorkbench.xComponentContext = xComponentContext;
            OOWorkbench.getXMCF();

                try {
                    // Matching is by prefix and is case-sensitive, so any path starting with
                    // "Saveto" saves a copy through .uno:SaveAs with SaveTo=true. "PrintTrays"
                    // with arguments or a macro.conf goes to JudasPrintTrays, otherwise to
                    // JudasPrintDialog. Paths matching neither branch do nothing.
                    if (aURL.Path.startsWith("Saveto")) {
                        PropertyValue[] lArgs = new PropertyValue[1];
                        lArgs[0] = new PropertyValue();
                        lArgs[0].Name = "SaveTo";
                        lArgs[0].Value = new Boolean(true);
                        OOUtils.dispatchCommandURL(xComponentContext, xFrame, ".uno:SaveAs", lArgs);
                    } else if(aURL.Path.startsWith("PrintTrays")){
                        
                        // LibreOffice hands the arguments on in the path ("PrintTrays?p1Name=A"),
                        // older versions in Arguments. Arguments in the dispatch URL take
                        // precedence; the config files are only consulted when the URL carries none.
                        String urlArguments = aURL.Arguments.length() > 0 ? aURL.Arguments
                                : aURL.Path.substring("PrintTrays".length());
                        JudasPrintTrays print = new JudasPrintTrays(xComponentContext, xFrame);
                        if (urlArguments.length() > 0) {
                            print.setURLArguments(urlArguments);
                            print.createPrinterSelectDialog();
                            return;
                        }
                        // The config files are checked in this order and each one found calls
                        // setConfigArgs again, so when several exist the user-home files are
                        // applied last.
                        boolean configFound = false;
                        String[] configFiles = { "/opt/twc/etc/oocom/macro.conf",
                                "C:\\Programme\\twc\\etc\\oocom\\macro.conf",
                                System.getProperty("user.home")+"/.judas/macro.conf",
                                System.getProperty("user.home")+"\\judas\\macro.conf" };
                        for (String configFile : configFiles) {
                            if (FileUtils.isFile(configFile)) {
                                print.setConfigArgs(configFile);
                                configFound = true;
                            }
                        }
                        if (configFound) {
                            print.createPrinterSelectDialog();
                            return;
                        }
                        
                        /*Setting up the right classloader for the UNO-Components */
                        ClassLoader prev = Thread.currentThread().getContextClassLoader(); 
                        // UNO components are loaded through the thread's context class loader, so
                        // the dialog is built with this extension's loader in place. The previous
                        // loader is restored even when createDialog throws.
                        ClassLoader cl = JudasProtocolHandler.class.getClassLoader(); 
                        Thread.currentThread().setContextClassLoader(cl);
                        
                        
                        try {
                            JudasPrintDialog printDiag = new JudasPrintDialog(xComponentContext,
                                    xFrame);
                            printDiag.createDialog();
                        } finally {
                            //Restore previous contextClassLoader of the thread
                            Thread.currentThread().setContextClassLoader(prev);
                        }
                        
                    }  
                    
                } catch (Exception e) {
                    
                    // The trace is built by hand, one "at" line per stack frame, so it can be
                    // shown as text in the failure dialog.
                    String trace = e.toString()+System.getProperty("line.separator");  
                    StackTraceElement[] elements = e.getStackTrace();  
                    for (int i=0; i<elements.length; i++)  
                    trace += "  at " + elements[i].toString()+System.getProperty("line.separator");  
                    JudasFailureDialog jfd = new JudasFailureDialog(OOWorkbench.getXComponentContext(), xFrame, trace);
                    // A failure while showing the dialog is ignored, so the original error is
                    // still printed to stderr below.
                    try {
                        jfd.createDialog();
                    } catch (Exception e2) {
                    }
                    
                    e.printStackTrace();
                }
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.sun.star.frame.XDispatch#addStatusListener(com.sun.star.frame.XStatusListener,
         *      com.sun.star.util.URL)
         */
        public void addStatusListener(XStatusListener xControl, URL aURL) {
        }

        /*
         * (non-Javadoc)
         * 
         * @see com.sun.star.frame.XDispatch#removeStatusListener(com.sun.star.frame.XStatusListener,
         *      com.sun.star.util.URL)
         */
        public void removeStatusListener(XStatusListener xControl, URL aURL) {
        }
    }

}
