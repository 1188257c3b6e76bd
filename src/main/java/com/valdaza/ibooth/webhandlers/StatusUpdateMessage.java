/*
 * Builds a status.update message that carries the given JSON under the Data key.
 */
package com.valdaza.ibooth.webhandlers;

import java.util.Json;

public class StatusUpdateMessage extends IBoothApplicationMsg {

	public StatusUpdateMessage(Json json) {
		super("status.update");
		super.put("Data", json);
	}
}
