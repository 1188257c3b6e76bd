/*
 * A static block fills the base class's name, version, build time and release notes when the class
 * is first used. One such use is IBoothMain passing a new instance to Application.init.
 */
package com.valdaza.ibooth;

import com.dallelor.janoslib.system.AssemblyBase;
import com.dallelor.janoslib.system.ReleaseInfo;

/**
 * The program's name, version, release notes and message pump app id (1800).
 */
public class AssemblyInfo extends AssemblyBase {

    /**
     * Given to MessagePumpAppHandler in IBoothMain, which registers the web page commands under
     * this id.
     */
    public static final int APP_ID = 1800;

    static {
         NAME = "ibooth";
         VERSION = "1.3.2./*//*/81";
         BUILD_TIME = "build-time:06/10/19 17:22 -04:00";
         // Listed oldest release first, each with its own notes.
         RELEASE_NOTES = new ReleaseInfo[] {
         new ReleaseInfo("1.0", "17 apr 2019").addNote("initial release").addNote("monitor web page command for lighting").addNote("report lighting status"),
         new ReleaseInfo("1.1", "22 may 2019").addNote("catching null pointer exception in com/valdaza/ibooth/IBoothMain.reportStatus:()V at line 93"),
         new ReleaseInfo("1.2", "06 jun 2019").addNote("assigning the given lighting names (cleaning, walk in, trailer, feature)"),
         new ReleaseInfo("1.3", "10 jun 2019").addNote("! fix to the lighting start channel"),
         new ReleaseInfo("1.3.1", "10 jun 2019").addNote("+ added pulse duration configuration"),
         new ReleaseInfo("1.3.2", "10 jun 2019").addNote("! barco sound processor debug"),
        };
    }
}
