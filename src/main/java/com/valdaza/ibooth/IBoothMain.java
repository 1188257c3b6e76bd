/*
 * Entry point of the booth monitor. It connects to the configured sound processor and projector
 * and serves web page commands through the message pump. It also watches digital outputs for
 * lighting changes, polls the booth temperature and listens for ASCII commands. All status goes
 * into one JSON object that reportStatus fills and posts as a status update. main runs init once
 * and then keeps the main thread alive in loop.
 */
package com.valdaza.ibooth;

import com.valdaza.ibooth.projector.ProjectorConnection;
import com.valdaza.ibooth.soundprocessor.SoundProcessorConnection;
import com.valdaza.ibooth.webhandlers.GetStatusEventHandler;
import com.valdaza.ibooth.webhandlers.LightsSetEventHandler;
import com.valdaza.ibooth.webhandlers.ProjectorSetEventHandler;
import com.valdaza.ibooth.webhandlers.SoundSetEventHandler;
import com.valdaza.ibooth.webhandlers.StatusUpdateMessage;
import com.lanlarex.janoslib.iolog.DigitalOutputsIoLogMonitor;
import com.lanlarex.janoslib.messagepump.MessagePumpAppHandler;
import com.lanlarex.janoslib.messagepump.MessagePumpEngine;
import com.dallelor.janoslib.io.AppLog;
import com.dallelor.janoslib.system.Application;
import com.dallelor.janoslib.system.UnitConfig;

import java.util.Json;

public class IBoothMain {

    static {
        Application.init(new AssemblyInfo());
    }

    private static final IBoothMain INSTANCE = new IBoothMain();

    private final LightingMonitor _lightingMonitor = new LightingMonitor();

    private SoundProcessorConnection _soundProcessorConnection;

    private ProjectorConnection _projectorConnection;

    private AsciiCommandServer _asciiCommandServer = new AsciiCommandServer();

    private final Json _statusJson = new Json();

    public static void main(String[] args) throws InterruptedException {
        IBoothMain.getInstance().init();
        IBoothMain.getInstance().loop();
    }

    public static IBoothMain getInstance() {
        return INSTANCE;
    }

    public void init() {
        Config.init();

        _soundProcessorConnection = SoundProcessorConnection.getConfiguredDevice();
        // A null from getConfiguredDevice skips the start here. The same null is later handed to
        // the sound handler, and reportStatus leaves out that device's keys.
        if (null != _soundProcessorConnection) {
            _soundProcessorConnection.start();
        }

        _projectorConnection = ProjectorConnection.getConfiguredDevice();
        if (null != _projectorConnection) {
            _projectorConnection.start();
        }

        // add message pump and handler
        AppLog.info("add web page listener");
        // Routes each web page command name to its handler under this program's APP_ID.
        MessagePumpAppHandler messagePumpAppListener = new MessagePumpAppHandler(AssemblyInfo.APP_ID)
            .addCommandListener("status.get", new GetStatusEventHandler())
            .addCommandListener("lights.set", new LightsSetEventHandler())
            .addCommandListener("sound.set", new SoundSetEventHandler(_soundProcessorConnection))
            .addCommandListener("projector.set", new ProjectorSetEventHandler(_projectorConnection));
        MessagePumpEngine.addListener(messagePumpAppListener);
        MessagePumpEngine.start();

        // start collecting digital output events
        DigitalOutputsIoLogMonitor digitalOutputsIoLogMonitor = new DigitalOutputsIoLogMonitor();
        digitalOutputsIoLogMonitor.addIoLogEventListener(_lightingMonitor);
        digitalOutputsIoLogMonitor.start();

        BoothTemperature.start();

        // start ascii protocol listener on port 9900
        _asciiCommandServer.start();

        // send the current lighting condition (walk in lights or theatre show)
        _statusJson.put("Name", UnitConfig.getHostname());
        reportStatus();
    }

    /**
     * The reader and sensor threads are daemon threads, which do not keep the JVM alive, so this
     * loop holds the main thread forever.
     */
    public void loop() throws InterruptedException {
        while (true) {
            Thread.sleep(10000);
        }
    }

    /**
     * Called from the lighting and temperature threads as well as init; synchronized, so that
     * each report posts the values it put.
     */
    public synchronized void reportStatus() {
        // Keys are overwritten on each call, and a null device never gets its key. A muted
        // processor gives Volume "muted" instead of a number.
        _statusJson.put("Lights", _lightingMonitor.getLightStatus());
        if (null != _soundProcessorConnection) {
            boolean soundMuted = _soundProcessorConnection.isMuted();
            _statusJson.put("Volume", soundMuted ? "muted" : _soundProcessorConnection.getMainVolume());
        }
        _statusJson.put("Temperature", BoothTemperature.getTemperature());
        _statusJson.put("Humidity", BoothTemperature.getHumidity());
        if(null != _projectorConnection) {
            _statusJson.put("ShowType", _projectorConnection.getShowType());
        }

        StatusUpdateMessage statusUpdateMessage = new StatusUpdateMessage(_statusJson);
        MessagePumpEngine.postMessage(statusUpdateMessage.build());
    }
}
