// Stand-in for the Baidu map SDK (renderer): the description of an overlay (only MarkerOptions here).
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
