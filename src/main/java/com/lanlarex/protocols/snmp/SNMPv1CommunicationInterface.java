package com.lanlarex.protocols.snmp;

import java.net.InetAddress;

/**
 * The SNMP version, host and community of an agent to talk to.
 */
public class SNMPv1CommunicationInterface {
    private final int _version;
    private final InetAddress _hostAddress;
    private final String _community;

    /**
     * Holds the agent's version, address and community together; all three are fixed once built.
     */
    public SNMPv1CommunicationInterface(int version, InetAddress hostAddress, String community) {
        _version = version;
        _hostAddress = hostAddress;
        _community = community;
    }
}
