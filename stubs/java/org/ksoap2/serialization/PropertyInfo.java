// Stand-in for the ksoap2 client library (not served by any registry here): a named child of a SoapObject.
package org.ksoap2.serialization;

public class PropertyInfo {
    public String name;
    public Object value;

    public String getName() {
        return name;
    }
}
