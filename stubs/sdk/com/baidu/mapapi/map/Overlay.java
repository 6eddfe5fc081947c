// Stand-in for the Baidu map SDK (renderer): something added to the map (only Marker here).
package com.baidu.mapapi.map;

public abstract class Overlay {
}
