package com.ibm.pvcws.internal.binding;

import com.ibm.pvcws.internal.jaxrpc.encoding.Base64;
import com.ibm.pvcws.internal.trace.Messages;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

/**
 * Sends a SOAP request to an in-process binder instead of over HTTP. All request fields travel in
 * one Hashtable whose key names form the contract with the binder.
 */
public class OSGiEndpointTransport {

    private static final String AUTHORIZATION = "Authorization";

    private static final String SOAP_REQUEST = "SOAPRequest";
    private static final String SERVICE_URI = "ServiceURI";
    private static final String BINDING_URL = "BindingURL";
    private static final String SOAP_ACTION = "SOAPAction";
    /**
     * The trailing space separates the scheme from the encoded credentials.
     */
    private static final String TYPE = "Basic ";
    private static final String WS_PREFIX = "/ws/";

    /**
     * Keys the binder uses in its reply table.
     */
    private static final String IS_ERROR = "IsError";
    private static final String REPLY_MESSAGE = "ReplyMessage";

    /**
     * Loaded by name at run time, so the binder is not needed to compile this class.
     */
    private static final String OSGI_BINDING_SERVICE = "com.ibm.wsrf.binding.osgi.OSGiBinder";
    private static final String OSGI_BINDING_SERVICE_METHOD = "bindToService";

    /**
     * Return the copyright text.
     */
    static String copyright() {
        return "\n\n" + "Licensed Materials - Property of Sample Vendor\n" + "Bundle com.ibm.wsrf.client\n" + "(C) Copyright Sample Vendor Inc. 2007. All Rights Reserved.\n" + "US Government Users Restricted Rights - Use, duplication or\n" + "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc.\n" + "\n";
    }

    // Request Information
    private Hashtable requestInfo = null;
    private String bindingURL = null;

    // Result information
    private boolean serverError = false;
    private boolean invocationError = false;
    private byte[] replyMessage = null;

    // Tmp
    private Hashtable replyInfo = null;

    /**
     * Create a new OSGi Endpoint which will handle that binding.
     */
    public OSGiEndpointTransport() {
        // setup the request information.
        requestInfo = new Hashtable();
    }


    /**
     * Set the SOAP Message that was places in the body of the HTTP Post
     */
    public void setSOAPRequest(String argSOAPRequest) {
        // Hashtable rejects null values, so a null argument here, or in the other setters, throws
        // NullPointerException.
        requestInfo.put(SOAP_REQUEST, argSOAPRequest);
    }


    /**
     * This method applys all information to the request map and will return the
     * byte array as the response.
     */
    public byte[] makeRequest() {

        // Get the requested ServiceURI request
        String serviceURI = getServiceURI();

        // The ServiceURI comes from the URL given to setBindingURL. Without one holding "/ws/"
        // there is no service to bind to, which is an invocation error.
        if (serviceURI == null) {
            invocationError = true;
            return null;
        }
        requestInfo.put(SERVICE_URI, serviceURI);

        try {
            // make the request to the Service.  The request information has been setup through the data.
            replyInfo = invokeService(requestInfo);
        } catch (OSGiBindingFailedException e) {
            // The OSGi service could not be invoked; notify the caller and do not continue.
            invocationError = true;
            // Callers must check isInvocationError, because a successful reply may also carry a
            // null message.
            return null;
        }

        // Read the error status and reply message from the reply information
        Boolean errorStatus = (Boolean) replyInfo.get(IS_ERROR);
        // The reply must contain IsError as a Boolean; unboxing requires it to be present.
        serverError = errorStatus;
        // Null when the binder sent no ReplyMessage.
        replyMessage = (byte[]) replyInfo.get(REPLY_MESSAGE);

        // Return the reply message, null if none was sent.
        return replyMessage;
    }

    /**
     * Given the client's user name and password, set up an header that has the userName
     * and password encode as Basic authorization.
     */
    public void setUserCredentials(String usernameProperty, String passwordProperty) throws IOException {

        // check for null parms
        if ((usernameProperty != null) && (passwordProperty != null)) {
            // Setup id for Basic Authorization
            requestInfo.put(AUTHORIZATION, new StringBuffer(TYPE).append(getCredentials(usernameProperty, passwordProperty)).toString());
        }

        // If either value is null nothing is stored, so an Authorization entry from an earlier
        // call stays in place.
        return;
    }


    /**
     * Setup the Binding request URL so that the ServiceURI can be determined.
     */
    public void setBindingURL(String argBindingURL) {

        // Kept so getServiceURI can derive the service path when makeRequest runs.
        bindingURL = argBindingURL;

        requestInfo.put(BINDING_URL, argBindingURL);
    }


    /*
     *
     * Get the base64 representation of the username and password in the form:
     * <user>:<password>
     *
     */
    private String getCredentials(String usernameProperty, String passwordProperty) throws IOException {

        // For example, "bob" and "pw" become "bob:pw", which standard Base64 encodes as
        // "Ym9iOnB3". The header is then "Basic Ym9iOnB3".
        StringBuffer s = new StringBuffer(usernameProperty);

        s.append(":");
        s.append(passwordProperty);

        byte[] credentials;

        // getBytes and new String both use the platform default charset, so non-ASCII credentials
        // depend on it.
        credentials = Base64.encode(s.toString().getBytes());

        return new String(credentials);
    }


    /**
     * Returns null when no binding URL is set or it has no "/ws/".
     */
    private String getServiceURI() {

        String serviceURI = null;

        // Parse the BindingURL so that the ServiceURI can be found
        if (bindingURL != null) {

            if (bindingURL.indexOf(WS_PREFIX) > -1) {
                serviceURI = bindingURL.substring(bindingURL.indexOf(WS_PREFIX));
            }

        }

        return serviceURI;
    }


    /**
     * Setup the SOAP action for the OSGi Endpoint.
     */
    public void setSOAPAction(String argSOAPAction) {
        requestInfo.put(SOAP_ACTION, argSOAPAction);
    }


    /**
     * Create the OSGiBinding service and initiate a method call.
     */
    private Hashtable invokeService(Hashtable argRequestInfo) throws OSGiBindingFailedException {

        Hashtable reply = null;

        // Only the checked reflection exceptions below are wrapped. A runtime exception, such as a
        // reply that is not a Hashtable, leaves this method unchanged.
        try {
            // params for the bindToService method
            Class[] paramsClasses = new Class[]{Hashtable.class};
            Object[] paramsObj = new Object[]{argRequestInfo};

            // Create the service to allow for binding
            Object serviceObject = null;

            // A fresh binder instance is created for each request.
            serviceObject = Class.forName(OSGI_BINDING_SERVICE).newInstance();

            // Make find and execute the service method
            Method serviceBindingMethod = Class.forName(OSGI_BINDING_SERVICE).getMethod(OSGI_BINDING_SERVICE_METHOD, paramsClasses);
            reply = (Hashtable) serviceBindingMethod.invoke(serviceObject, paramsObj);

        } catch (InvocationTargetException e) {
            // An exception was thrown within the execution of the OSGi binding.
            throw new OSGiBindingFailedException(Messages.getString("9378"), e);
        } catch (ClassNotFoundException e) {
            // Could not find the binding service class.
            throw new OSGiBindingFailedException(Messages.getString("9378"), e);
        } catch (NoSuchMethodException e) {
            // Could not find the binding service method.
            throw new OSGiBindingFailedException(Messages.getString("9378"), e);
        } catch (InstantiationException e) {
            // Could not instantiate the binding service class.
            throw new OSGiBindingFailedException(Messages.getString("9378"), e);
        } catch (IllegalAccessException e) {
            // Could not access the binding service class or method.
            throw new OSGiBindingFailedException(Messages.getString("9378"), e);
        }

        return reply;
    }


    /**
     * Return flag to notify if we ran into an invocation problem
     */
    public boolean isInvocationError() {
        // Set only by a failed makeRequest; it is never cleared on this instance.
        return invocationError;
    }


    /**
     * Return flag to notify the caller if the remote service had an error.
     */
    public boolean isServerError() {
        return serverError;
    }

}
