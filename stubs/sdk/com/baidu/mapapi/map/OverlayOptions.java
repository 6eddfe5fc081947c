package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK (renderer): the description of an overlay (only MarkerOptions here). */
public abstract class OverlayOptions {
}
