package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (renderer): something added to the map (only Marker here). */
public abstract class Overlay {
}
