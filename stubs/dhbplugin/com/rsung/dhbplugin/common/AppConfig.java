// Stands in for the unpublished helper library com.rsung.dhbplugin: the app's API version that
// HttpRequestUtils adds to every request.
package com.rsung.dhbplugin.common;

public final class AppConfig {

    public static final String VERSION = "3.16.1501";

    private AppConfig() {
    }
}
