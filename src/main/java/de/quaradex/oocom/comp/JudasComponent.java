/*
 * Publishes a UNO component through the two static entry points `__getServiceFactory` and
 * `__writeRegistryServiceInfo`. Both entry points hand out and register JudasProtocolHandler, not
 * this class, under the single service name SERVICENAME. Instances keep the component context they
 * were built with and answer XServiceInfo queries against that same name.
 */
package de.quaradex.oocom.comp;

import com.sun.star.comp.loader.FactoryHelper;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.lang.XServiceInfo;
import com.sun.star.lang.XSingleServiceFactory;
import com.sun.star.lib.uno.helper.WeakBase;
import com.sun.star.registry.XRegistryKey;
import com.sun.star.uno.XComponentContext;

/**
 * Klasse zum Anlegen der UNO Komponente für Judas.
 */
public class JudasComponent extends WeakBase
      implements XServiceInfo,
                 XJudasComponent 
{
    // XComponentContext
    XComponentContext xComponentContext = null;

    // Dienstname
    static final String SERVICENAME = "de.quaradex.oocom.comp.JudasProtocolHandler";


    // Komponente instanziieren
    public JudasComponent(XComponentContext xComponentContext) {
        // The context is only stored here and is not read by any method of this class.
        this.xComponentContext = xComponentContext;
    }

    // XServiceInfo::getImplementationName
    public String getImplementationName() {
        // Uses the runtime class, so a subclass reports its own name rather than this class's
        // name.
        return this.getClass().getName();
    }

    // XServiceInfo::supportsService
    public boolean supportsService(String sServiceName) {
        // Only an exact, case-sensitive match with SERVICENAME succeeds, and a null argument
        // throws a NullPointerException.
        if (sServiceName.equals(SERVICENAME))
            return true;
        else
            return false;
    }

    // XServiceInfo::getSupportedServiceNames
    public String[] getSupportedServiceNames() {
        String aServiceNames[] = new String[1];
        // Repeats SERVICENAME as a literal, so both must be changed together or supportsService
        // and this list disagree.
        aServiceNames[0] = "de.quaradex.oocom.comp.JudasProtocolHandler";
        return aServiceNames;
    }

    // Methoden für die UNO Komponenten benötigt
    public static XSingleServiceFactory __getServiceFactory( String implName,
            XMultiServiceFactory multiFactory, XRegistryKey regKey ) {
        XSingleServiceFactory xSingleServiceFactory = null;

        // Any other implementation name leaves the factory null, which tells the loader this
        // library cannot create it.
        if (implName.equals (JudasProtocolHandler.class.getName())) {
            xSingleServiceFactory = FactoryHelper.getServiceFactory (JudasProtocolHandler.class,
                    SERVICENAME, 
                    multiFactory, 
                    regKey);
        }

        return xSingleServiceFactory;
    }

    /**
     * Writes the JudasProtocolHandler class name under SERVICENAME into the given registry key and
     * returns the helper's success flag.
     */
    public static boolean __writeRegistryServiceInfo( XRegistryKey regKey ) {
        return FactoryHelper.writeRegistryServiceInfo(JudasProtocolHandler.class.getName(),
                SERVICENAME, regKey);
    }
}
