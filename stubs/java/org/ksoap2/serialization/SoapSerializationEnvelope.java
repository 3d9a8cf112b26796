// Stand-in for the ksoap2 client library (not served by any registry here): writes a SOAP 1.1 request
// from bodyOut and reads a reply into bodyIn.
package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET services read the parameters in the function's namespace. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public String write() {
        SoapObject body = (SoapObject) bodyOut;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        sb.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"><soap:Body>");
        String prefix = dotNet ? "" : "n0:";
        sb.append('<').append(prefix).append(body.getName())
                .append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(body.getNamespace())).append("\">");
        for (int i = 0; i < body.getPropertyCount(); i++) {
            PropertyInfo info = new PropertyInfo();
            body.getPropertyInfo(i, info);
            sb.append('<').append(info.name).append('>');
            if (info.value != null) {
                sb.append(escape(info.value.toString()));
            }
            sb.append("</").append(info.name).append('>');
        }
        sb.append("</").append(prefix).append(body.getName()).append('>');
        return sb.append("</soap:Body></soap:Envelope>").toString();
    }

    public void parse(InputStream in) throws IOException {
        Element root;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            root = factory.newDocumentBuilder().parse(in).getDocumentElement();
        } catch (Exception e) {
            throw new IOException("bad SOAP reply: " + e.getMessage(), e);
        }
        // The first child element of the envelope is taken as the body, whatever its name. If the
        // reply starts with a soap:Header, that header is read as the body, unlike ksoap2, which
        // parses a Header before moving on to the Body.
        Element body = firstChild(root);
        Element content = body == null ? null : firstChild(body);
        if (content == null) {
            throw new IOException("SOAP reply without a body");
        }
        if ("Fault".equals(content.getLocalName())) {
            // Only faultcode and faultstring are read, unlike ksoap2's SoapFault, which also keeps
            // faultactor and the detail element.
            bodyIn = new SoapFault(text(content, "faultcode"), text(content, "faultstring"));
        } else {
            bodyIn = read(content);
        }
    }

    private static Object read(Element element) {
        if (firstChild(element) == null) {
            return new SoapPrimitive(element.getNamespaceURI(), element.getLocalName(), element.getTextContent());
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                object.addProperty(n.getLocalName(), read((Element) n));
            }
        }
        return object;
    }

    private static Element firstChild(Element element) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String text(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) {
                return n.getTextContent();
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
