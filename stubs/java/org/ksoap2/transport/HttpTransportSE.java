// Stand-in for the ksoap2 client library (not served by any registry here): POSTs a SOAP 1.1 envelope
// with its SOAPAction and reads the reply (a fault arrives with HTTP 500) into the envelope.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class HttpTransportSE {
    protected final String url;
    protected final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    protected ServiceConnection getServiceConnection() throws IOException {
        return new ServiceConnectionSE(url, timeout);
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        byte[] request = envelope.write().getBytes(StandardCharsets.UTF_8);
        ServiceConnection connection = getServiceConnection();
        // Quotes are added around the action here; ksoap2 sends it as given, and "" for null.
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        OutputStream out = connection.openOutputStream();
        out.write(request);
        out.close();
        InputStream in = connection.getResponseCode() == 500 ? connection.getErrorStream() : connection.openInputStream();
        try {
            envelope.parse(in);
        } finally {
            in.close();
        }
    }

    /** Ends the exchange in progress; this transport keeps nothing to release. */
    public void reset() {
    }
}
