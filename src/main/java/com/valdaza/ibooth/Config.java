package com.valdaza.ibooth;

import com.dallelor.janoslib.system.Application;
import com.dallelor.janoslib.system.RegistryHelper;

public class Config {

    private static final String APPDATA_ROOT = "AppData/" + Application.getAppName();

    /**
     * Reads most settings once at startup and discards the returned values.
     */
    static void init() {
        getAuditoriumNumber();
        getLightingStartChannel();
        getProjectorType();
        getProjectorIpAddress();
        getSoundProcessorType();
        getSoundProcessorIpAddress();
        getAsciiCommandServerPort();
    }

    public static int getAuditoriumNumber() {
        return RegistryHelper.getRegistryKey(String.format("%s/AuditoriumNumber", APPDATA_ROOT), -1);
    }

    public static int getLightingStartChannel() {
        return RegistryHelper.getRegistryKey(String.format("%s/LightingStartChannel", APPDATA_ROOT), 1);
    }

    public static int getLightingPulseDuration() {
        return RegistryHelper.getRegistryKey(String.format("%s/LightingPulseDuration", APPDATA_ROOT), 500);
    }

    public static String getProjectorType() {
        return RegistryHelper.getRegistryKey(String.format("%s/ProjectorType", APPDATA_ROOT), "none");
    }

    public static String getProjectorIpAddress() {
        return RegistryHelper.getRegistryKey(String.format("%s/ProjectorIpAddress", APPDATA_ROOT), "0.0.0.0");
    }

    public static String getSoundProcessorType() {
        return RegistryHelper.getRegistryKey(String.format("%s/SoundProcessorType", APPDATA_ROOT), "none");
    }

    public static String getSoundProcessorIpAddress() {
        return RegistryHelper.getRegistryKey(String.format("%s/SoundProcessorIpAddress", APPDATA_ROOT), "0.0.0.0");
    }

    static int getAsciiCommandServerPort() {
        return RegistryHelper.getRegistryKey(String.format("%s/AsciiCommandServerPort", APPDATA_ROOT), 9900);
    }
}
