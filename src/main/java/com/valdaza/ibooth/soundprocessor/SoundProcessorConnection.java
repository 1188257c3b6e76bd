/*
 * Base for sound processor drivers. getConfiguredDevice picks a driver from the configured type,
 * and start launches run() on a daemon thread. run() polls every five seconds by calling
 * readIsMuted and readMainVolume but discards their results. Subclasses keep _isMuted and
 * _mainVolume current themselves, and isMuted and getMainVolume read them back.
 */
package com.valdaza.ibooth.soundprocessor;

import com.valdaza.ibooth.Config;
import com.dallelor.janoslib.io.AppLog;
import com.dallelor.janoslib.logger.FileLog;
import com.dallelor.janoslib.logger.Log;
import com.dallelor.janoslib.logger.LogOptions;
import com.dallelor.janoslib.system.Application;

public abstract class SoundProcessorConnection implements Runnable {

    protected static final Log _log = FileLog.getLog(new LogOptions(String.format("/%s_SoundProcessor.log", Application.getAppName())));
    protected boolean _isMuted = false;
    /**
     * -1 until a subclass stores a reading or a command sets it.
     */
    protected double _mainVolume = -1;
    private Thread _thread = null;

    /**
     * Returns null for "none" and for any type not matched.
     */
    public static SoundProcessorConnection getConfiguredDevice() {
        String soundProcessorType = Config.getSoundProcessorType();

        // "none" must match exactly, while model names are compared ignoring case; an unmatched
        // type is logged to both the application log and this log.
        if ("none".equals(soundProcessorType)) {
            return null;
        } else if ("Barco APX AuroMax".equalsIgnoreCase(soundProcessorType)) {
            return new APXAuroMaxSoundProcessor();
        } else if ("Dolby CP750".equalsIgnoreCase(soundProcessorType)) {
            return new DolbyCP750SoundProcessor();
        }

        AppLog.error("unknonwn sound processor type");
        _log.error("unknonwn sound processor type");
        return null;
    }

    public void start() {
        // Later calls do nothing, so the poll thread starts at most once per object.
        if (null == _thread) {
            _thread = new Thread(this);
            _thread.setName(this.getClass().getName());
            _thread.setDaemon(true);
            _thread.start();
        }
    }

    public abstract void connect();

    public abstract void mute();

    public abstract void unmute();

    public abstract void up();

    public abstract void down();

    public abstract boolean readIsMuted() throws Throwable;

    public abstract double readMainVolume() throws Throwable;

    @Override
    public void run() {
        while (true) {
            try {
                // A failure in readIsMuted skips readMainVolume for that round; the error is
                // logged and polling continues.
                readIsMuted();
                readMainVolume();
            } catch (Throwable ex) {
                _log.error(ex);
            }

            try {
                // An interrupt is swallowed, so the loop never ends on its own.
                Thread.sleep(5000);
            } catch (InterruptedException ex) {
            }
        }
    }

    public boolean isMuted() {
        return _isMuted;
    }

    public double getMainVolume() {
        return _mainVolume;
    }
}
