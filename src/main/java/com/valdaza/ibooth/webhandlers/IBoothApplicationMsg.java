package com.valdaza.ibooth.webhandlers;

import com.lanlarex.janoslib.messagepump.ApplicationSystemMsg;

public class IBoothApplicationMsg extends ApplicationSystemMsg {

	/**
	 * Every iBooth message is sent with the fixed message type 1800 ahead of the given message
	 * string.
	 */
	protected IBoothApplicationMsg(String messageString) {
		super(1800, messageString);
	}
}
