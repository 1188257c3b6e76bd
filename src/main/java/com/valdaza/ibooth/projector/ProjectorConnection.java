/*
 * Base for projector drivers. getConfiguredDevice picks a driver from the configured type. run()
 * is a polling loop that calls readLastMacro every five seconds and reports status through
 * IBoothMain when the reading differs from the last one, which is kept in _showType. Each
 * subclass's start decides whether that loop gets a thread.
 */
package com.valdaza.ibooth.projector;

import com.valdaza.ibooth.Config;
import com.valdaza.ibooth.IBoothMain;
import com.dallelor.janoslib.io.AppLog;
import com.dallelor.janoslib.logger.FileLog;
import com.dallelor.janoslib.logger.Log;
import com.dallelor.janoslib.logger.LogOptions;
import com.dallelor.janoslib.system.Application;

public abstract class ProjectorConnection implements Runnable {

    protected static final Log _log = FileLog.getLog(new LogOptions(String.format("/%s_Projector.log", Application.getAppName())));
    protected String _showType = "none";

    /**
     * Returns null for "none" and for any type not matched.
     */
    public static ProjectorConnection getConfiguredDevice() {
        String projectorType = Config.getProjectorType();

        // "none" must match exactly, while the model names are compared ignoring case; an
        // unmatched type is logged to both the application log and this log.
        if ("none".equals(projectorType)) {
            return null;
        } else if ("Barco DP4K-BLP".equalsIgnoreCase(projectorType)) {
            return new DP4KBLPProjector();
        } else if ("Christie CP4230".equalsIgnoreCase(projectorType)) {
            return new ChristieCP4320();
        }

        AppLog.error("unknonwn projector type");
        _log.error("unknonwn projector type");
        return null;
    }

    public abstract void start();

    public String getShowType() {
        return _showType;
    }

    public abstract String readLastMacro();

    public abstract void connect();

    public abstract void mediaBlock();

    public abstract void event();

    public abstract void blackOut();

    @Override
    public void run() {
        while (true) {
            try {
                String showType = readLastMacro();

                // _showType starts as "none", so the first non-"none" reading counts as a change;
                // a null reading throws here and is logged, and _showType keeps its value.
                if (!showType.equals(_showType)) {
                    _showType = showType;
                    IBoothMain.getInstance().reportStatus();
                }
            } catch (Throwable ex) {
                // Failures are logged and polling carries on after the usual pause.
                _log.error(ex);
            }

            try {
                // An interrupt is swallowed, so the loop never ends on its own.
                Thread.sleep(5000);
            } catch (InterruptedException ex) {
            }
        }
    }
}
