// Stand-in for the Baidu map SDK (a device, a renderer and a server, not served here): the driver's own position as the map shows it.
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
    public float accuracy;
    public float direction;
}
