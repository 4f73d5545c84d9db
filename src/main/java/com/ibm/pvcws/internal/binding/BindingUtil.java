package com.ibm.pvcws.internal.binding;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * util methods related to binding!
 */
public class BindingUtil {

    static String copyright() {
        return "\n\n" + "Licensed Materials - Property of Sample Vendor\n" + "Bundle com.ibm.wsrf.client\n" + "(C) Copyright Sample Vendor Inc. 2007. All Rights Reserved.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n" + "\n";
    }

    private final String OSGI_BINDING_SERVICE = "com.ibm.wsrf.binding.osgi.OSGiBinder";
    private final String OSGI_BINDING_SERVICE_METHOD = "isOSGiBindingAllowed";

    private final String LOCAL_HOST = "localhost";
    private final String LOCAL_HOST_IP = "127.0.0.1";


    /**
     * Simple utility to determine if a given HTTP request is destined for a server
     * that is running on the same machine as the client.  If so, then this request
     * will be a candidate for the OSGi binding.
     */
    public boolean isLocalRequest(String argServiceBindingURL) {
        // Every failure path answers false, so callers never see an exception; a null or
        // unparsable URL is treated as not local.
        try {
            URL url = new URL(argServiceBindingURL);

            // Determine if host is the localhost
            String server = url.getHost();

            // Host names are compared case-insensitively, and the two loopback forms are accepted
            // without any name lookup.
            if (server.equalsIgnoreCase(LOCAL_HOST)) {
                return true;
            }

            // local ip address
            if (server.equalsIgnoreCase(LOCAL_HOST_IP)) {
                return true;
            }

            // Determine if server is actually this box
            String localhostAddress = InetAddress.getLocalHost().getHostAddress();

            // Only the numeric address of the local host is compared, so a server given by any
            // host name other than localhost yields false here.
            if (!localhostAddress.equalsIgnoreCase(server)) {
                return false;
            }

            return true;
        } catch (MalformedURLException urlE) {
            // Got a URL that we cant process return false
            return false;
        } catch (UnknownHostException unkE) {
            // Got a URL that we cant process return false
            return false;
        } catch (Exception e) {
            // Unknown error return false
            return false;
        }
    }


    /**
     * Determines if the OSGi Binding can be used, by asking the OSGi binding service.
     */
    public boolean isOSGiBindingAllowed(String argServiceBindingURL) {

        Boolean isBindingAllowed = false;

        try {
            // params for the isOSGiBindingAllowed method
            Class[] paramsClasses = new Class[]{String.class};
            Object[] paramsObj = new Object[]{argServiceBindingURL};

            // Create the service to allow for binding
            Object serviceObject = null;

            // The binder is loaded by name at run time, so when its class is absent the catch
            // below answers false. A new instance is created on every call.
            serviceObject = Class.forName(OSGI_BINDING_SERVICE).newInstance();

            // Make find and execute the service method
            Method isServiceBindingAllowedMethod = Class.forName(OSGI_BINDING_SERVICE).getMethod(OSGI_BINDING_SERVICE_METHOD, paramsClasses);
            // A result that is not a Boolean throws ClassCastException, which the catch turns into
            // false.
            isBindingAllowed = (Boolean) isServiceBindingAllowedMethod.invoke(serviceObject, paramsObj);

        } catch (Exception e) {
            // Missing or No Service Register.  This means we can't use the OSGi binding.
            isBindingAllowed = false;
        }

        return isBindingAllowed;
    }
}
