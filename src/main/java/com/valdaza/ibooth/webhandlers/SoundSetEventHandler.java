/*
 * Maps the Level field of a JSON command, ignoring case, to mute, volume up, volume down or unmute
 * on the sound processor connection supplied at construction. Unrecognised levels do nothing, and
 * any exception is caught and logged.
 */
package com.valdaza.ibooth.webhandlers;

import com.valdaza.ibooth.soundprocessor.SoundProcessorConnection;
import com.lanlarex.janoslib.messagepump.MessagePumpAppMessageListener;
import com.dallelor.janoslib.io.AppLog;

import java.util.Json;

public class SoundSetEventHandler implements MessagePumpAppMessageListener {

	public SoundSetEventHandler(SoundProcessorConnection soundProcessorConnection) {
		_soundProcessorConnection = soundProcessorConnection;
	}
	private final SoundProcessorConnection _soundProcessorConnection;

	@Override
	public void applicationMessageReceived(Json commandJson) {
		System.out.println("commandJson: " + commandJson);
		try {
			String level = commandJson.getString("Level");
			if ("mute".equalsIgnoreCase(level)) {
				_soundProcessorConnection.mute();
			} else if ("up".equalsIgnoreCase(level)) {
				_soundProcessorConnection.up();
			} else if ("down".equalsIgnoreCase(level)) {
				_soundProcessorConnection.down();
			} else if ("un-mute".equalsIgnoreCase(level)) {
				_soundProcessorConnection.unmute();
			}
		} catch (Exception ex) {
			AppLog.error("error setting lighting level", ex);
		}
	}
}
