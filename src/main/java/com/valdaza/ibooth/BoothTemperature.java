/*
 * Polls an external environmental sensor every five seconds on one daemon thread. It keeps the
 * latest temperature, in Fahrenheit, and humidity in static fields. Each new reading calls
 * IBoothMain.reportStatus, which reads the values back through the getters. Until the first
 * reading arrives, both getters return 0.0.
 */
package com.valdaza.ibooth;

import com.lanlarex.janoslib.externalmodules.DeviceInfo;
import com.lanlarex.janoslib.externalmodules.EnvironSensor;
import com.lanlarex.janoslib.externalmodules.ExternalDeviceMap;
import com.dallelor.janoslib.io.AppLog;

public class BoothTemperature {


    private static double _temperature;
    private static double _humidity;

    private static Thread THREAD = null;

    /**
     * Only the first call starts the thread, which then loops for the life of the process.
     */
    public static void start() {
        if (null==THREAD) {
            THREAD = new Thread(new Runnable() {
                @Override
                public void run() {
                    while(true) {
                        try {
                            ExternalDeviceMap.update();
                            // Refreshes the device map and looks the sensor up by type on every
                            // pass rather than once.
                            DeviceInfo externalDevice = ExternalDeviceMap.getByType("Type7E_1");
                            System.out.println("device: " + externalDevice);
                            if (null != externalDevice) {
                                System.out.println("device.isPresent(): " + externalDevice.isPresent());
                                if (externalDevice.isPresent()) {
                                    externalDevice.update();
                                    System.out.println("device.Updated: " + externalDevice.Updated);
                                    // Status is reported only when update marked the reading as
                                    // new and the device is an EnvironSensor; otherwise the stored
                                    // values stay as they were.
                                    if (externalDevice.Updated) {
                                        if (externalDevice instanceof EnvironSensor) {
                                            EnvironSensor environSensor = (EnvironSensor)externalDevice;
                                            // The sensor's Celsius value goes through
                                            // getFahrenheit, so getTemperature returns Fahrenheit.
                                            _temperature = environSensor.getFahrenheit(environSensor.Celsius);
                                            _humidity = environSensor.Humidity;
                                            IBoothMain.getInstance().reportStatus();
                                        }
                                    }
                                    else {
                                        System.out.println("Environmental Sensor or Temperature Probe is not present");
                                    }
                                }
                                else {
                                    System.out.println("Environmental Sensor or Temperature Probe does not exist");
                                }
                            }
                        }
                        catch (Exception ex) {
                            // a failed reading is logged, and the next one is tried
                            AppLog.error(ex);
                        }
                        // The sleep follows every pass, failed or not. An interrupt only cuts one
                        // wait short, since the loop carries on.
                        try {
                            Thread.sleep(5000);
                        }
                        catch (InterruptedException ie) {
                        }
                    }
                }
            });
            THREAD.setName(BoothTemperature.class.getName());
            THREAD.setDaemon(true);
            THREAD.start();
        }
    }

    public static double getTemperature() {
        return _temperature;
    }

    static double getHumidity() {
        return _humidity;
    }
}
