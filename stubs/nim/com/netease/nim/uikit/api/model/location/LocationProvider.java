// Plain stand-in for the NetEase IM UI kit's location hook (com.netease.nim.uikit.api.model.location
// .LocationProvider), which the app's own LocationProvider implements. The stand-in kit never asks it.
package com.netease.nim.uikit.api.model.location;

public interface LocationProvider {
}
