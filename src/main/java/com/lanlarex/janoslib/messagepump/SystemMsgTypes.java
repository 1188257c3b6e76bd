package com.lanlarex.janoslib.messagepump;

/**
 * Labels of system message types for the pump log.
 */
public class SystemMsgTypes {

    /**
     * No type is named here, so each is labelled by its number.
     */
    public static String getMessageNameByType(int type) {
        // Any int gives a label, e.g. 5 gives "type 5".
        return "type " + type;
    }
}
