import com.ibm.pvcws.internal.binding.BindingUtil;
import com.ibm.pvcws.internal.binding.OSGiEndpointTransport;
import com.ibm.pvcws.internal.jaxrpc.net.EndpointTransport;
import com.ibm.pvcws.internal.jaxrpc.net.URL;

/**
 * Sends a SOAP envelope to an endpoint, in-process through the OSGi binding when the endpoint is
 * local and the binding allows it, else over HTTP, and prints the reply and the error flags.
 *
 * Usage: SendRequest url envelope [soapAction [user password]]
 */
public class SendRequest {

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.err.println("usage: SendRequest url envelope [soapAction [user password]]");
			System.exit(2);
		}
		String endpoint = args[0];
		String envelope = args[1];
		String action = (args.length > 2) ? args[2] : null;
		String user = (args.length > 4) ? args[3] : null;
		String password = (args.length > 4) ? args[4] : null;

		byte[] reply;
		BindingUtil util = new BindingUtil();
		if (util.isLocalRequest(endpoint) && util.isOSGiBindingAllowed(endpoint)) {
			System.out.println("transport: OSGi binding");
			OSGiEndpointTransport t = new OSGiEndpointTransport();
			t.setBindingURL(endpoint);
			if (action != null)
				t.setSOAPAction(action);
			t.setUserCredentials(user, password);
			t.setSOAPRequest(envelope);
			reply = t.makeRequest();
			print(reply);
			System.out.println("server error: " + t.isServerError() + ", invocation error: " + t.isInvocationError());
		} else {
			EndpointTransport t;
			try {
				t = new URL(endpoint).getEndpointTransport();
			} catch (Exception e) {
				System.out.println("error: " + e.getMessage());
				System.exit(1);
				return;
			}
			System.out.println("transport: HTTP");
			if (action != null)
				t.setSOAPAction(action);
			t.setUserCredentials(user, password);
			t.setSOAPRequest(envelope);
			reply = t.makeRequest();
			print(reply);
			System.out.println("server error: " + t.isServerError());
		}
	}

	private static void print(byte[] reply) throws Exception {
		System.out.println("reply: " + ((reply == null) ? "(none)" : new String(reply, "UTF-8")));
	}
}
