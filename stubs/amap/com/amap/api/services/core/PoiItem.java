// Plain stand-in for AMap's point of interest (com.amap.api.services.core.PoiItem); the map services are not
// rebuilt, so none is ever found and the app's AppUtils.poiItem stays null.
package com.amap.api.services.core;

/**
 * Has no members, unlike AMap's, which has a title and a location.
 */
public class PoiItem {
}
