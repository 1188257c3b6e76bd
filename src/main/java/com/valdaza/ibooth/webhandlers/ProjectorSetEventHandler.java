/*
 * Maps the Level field of a JSON command, ignoring case, to one of three calls on the projector
 * connection supplied at construction. Unrecognised levels do nothing, and any exception is caught
 * and logged.
 */
package com.valdaza.ibooth.webhandlers;

import com.valdaza.ibooth.projector.ProjectorConnection;
import com.lanlarex.janoslib.messagepump.MessagePumpAppMessageListener;
import com.dallelor.janoslib.io.AppLog;

import java.util.Json;

public class ProjectorSetEventHandler implements MessagePumpAppMessageListener {

	public ProjectorSetEventHandler(ProjectorConnection projectorConnection) {
		_projectorConnection = projectorConnection;
	}
	private final ProjectorConnection _projectorConnection;

	@Override
	public void applicationMessageReceived(Json commandJson) {
		System.out.println("commandJson: " + commandJson);
		try {
			String level = commandJson.getString("Level");
			if ("media-block".equalsIgnoreCase(level)) {
				_projectorConnection.mediaBlock();
			} else if ("event".equalsIgnoreCase(level)) {
				_projectorConnection.event();
			} else if ("black-out".equalsIgnoreCase(level)) {
				_projectorConnection.blackOut();
			}
		} catch (Exception ex) {
			AppLog.error("error setting lighting level", ex);
		}
	}
}
