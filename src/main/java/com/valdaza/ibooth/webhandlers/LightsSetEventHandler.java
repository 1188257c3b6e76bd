/*
 * Maps the Level field of a JSON command, ignoring case, to one of four lighting outputs. The
 * output is set pulsed or steady depending on configuration. Unknown levels do nothing, and any
 * exception is logged.
 */
package com.valdaza.ibooth.webhandlers;

import com.valdaza.ibooth.Config;
import com.lanlarex.janoslib.messagepump.MessagePumpAppMessageListener;
import com.dallelor.janoslib.io.AppLog;
import com.dallelor.system.JANOS;

import java.io.IOException;
import java.util.Json;

public class LightsSetEventHandler implements MessagePumpAppMessageListener {

	@Override
	public void applicationMessageReceived(Json commandJson) {
		System.out.println("commandJson: " + commandJson);
		try {
			String level = commandJson.getString("Level");
			if ("cleaning".equalsIgnoreCase(level)) {
				setLightLevelMask(1);
			} else if ("walk-in".equalsIgnoreCase(level)) {
				setLightLevelMask(2);
			} else if ("trailer".equalsIgnoreCase(level)) {
				setLightLevelMask(3);
			} else if ("feature".equalsIgnoreCase(level)) {
				setLightLevelMask(4);
			}
		} catch(Exception ex) {
			AppLog.error("error setting lighting level", ex);
		}
	}

	private void setLightLevelMask(int level) throws IOException  {
		// The configured channel is 1-based, and subtracting one gives a bit position. With start
		// channel 3 and "trailer" (3), the value is 1 << 4 = 16 and the mask is 15 << 2 = 60,
		// covering bits 2 through 5.
		final int lightingStartChannel = Config.getLightingStartChannel() - 1;
		final int pulseDuration = Config.getLightingPulseDuration();
		// one output of the four lighting channels is set, the others in the mask are cleared
		if (0 != pulseDuration) {
			// A configured duration of 0 selects steady output states instead.
			JANOS.setOutputPulsed(1 << (level - 1 + lightingStartChannel), 15 << lightingStartChannel, pulseDuration);
		} else {
			JANOS.setOutputStates(1 << (level - 1 + lightingStartChannel), 15 << lightingStartChannel);
		}
	}
}
