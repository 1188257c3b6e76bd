package com.valdaza.ibooth;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.Json;

import org.junit.jupiter.api.Test;

/**
 * The booth temperature from an environmental sensor on the stand-in's sensor bus.
 */
class BoothTemperatureTest {

    private static final String SENSOR = "4A0000001234567E";

    /**
     * The sensor's address is listed both as present and in the device order.
     */
    private static final String REGISTRY = "externals/$present=" + SENSOR + "\nexternals/deviceorder/Type7E_1=" + SENSOR + "\n";

    @Test
    void eachNewReadingIsReportedInFahrenheitWithTheHumidityAfterAFailedOneToo() throws Exception {
        // 21.5 degrees Celsius and 40 % humidity, each a double
        RunningBooth.start(REGISTRY, SENSOR + "=40358000000000004044000000000000\n");
        // 21.5 °C × 9 / 5 + 32 = 70.7 °F.
        Json status = RunningBooth.awaitStatus("Temperature", "70.7", 12000);
        assertNotNull(status);
        assertEquals("40.0", status.getString("Humidity"));

        // a reading while the registry holds an address that does not parse fails
        RunningBooth.writeRegistry(REGISTRY + "externals/deviceorder/Type28_1=4A00\n");
        // Leaves time for at least one reading to happen while the address that does not parse is
        // in the registry.
        Thread.sleep(5500);
        RunningBooth.writeRegistry(REGISTRY);

        // 25 degrees Celsius and 50 % humidity
        RunningBooth.writeSensors(SENSOR + "=40390000000000004049000000000000\n");
        // 25 °C × 9 / 5 + 32 = 77.0 °F, so readings go on after the failed one.
        status = RunningBooth.awaitStatus("Temperature", "77.0", 7000);
        assertNotNull(status);
        assertEquals("50.0", status.getString("Humidity"));
    }
}
