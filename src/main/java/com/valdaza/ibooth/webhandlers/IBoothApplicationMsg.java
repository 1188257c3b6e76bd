package com.valdaza.ibooth.webhandlers;

import com.valdaza.ibooth.AssemblyInfo;
import com.lanlarex.janoslib.messagepump.ApplicationSystemMsg;

public class IBoothApplicationMsg extends ApplicationSystemMsg {

	/**
	 * Every iBooth message is sent with the program's message type, AssemblyInfo.APP_ID (1800),
	 * ahead of the given message string.
	 */
	protected IBoothApplicationMsg(String messageString) {
		super(AssemblyInfo.APP_ID, messageString);
	}
}
