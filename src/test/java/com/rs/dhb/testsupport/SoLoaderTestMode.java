package com.rs.dhb.testsupport;

import com.facebook.soloader.SoLoader;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Puts SoLoader in test mode before the Application is created, so that Fresco.initialize runs on the JVM
 * (there is no nativeLibraryDir under Robolectric).
 */
public class SoLoaderTestMode implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        // Runs before the Application is created, which is when Fresco.initialize needs it.
        SoLoader.setInTestMode();
    }
}
