// Stand-in for the Baidu map SDK (a device, a renderer and a server, not served here): a layer of the map.
package com.baidu.mapapi.map;

public class Overlay {
}
