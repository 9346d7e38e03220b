package com.rs.dhb.location;

/**
 * The app's location source for the IM kit's location messages (set in DhbApplication).
 */
public class LocationProvider implements com.netease.nim.uikit.api.model.location.LocationProvider {
}
