// Stand-in for the Baidu search SDK (a server, not served here): a search result this stand-in never produces.
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
