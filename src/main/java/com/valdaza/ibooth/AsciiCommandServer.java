/*
 * Accepts TCP clients for the ASCII command protocol and gives each accepted socket its own
 * AsciiCommandClient and read thread. The listening is done by the inner _tcpServer, on the Config
 * port (9900 unless set), with this object as its listener.
 */
package com.valdaza.ibooth;

import com.dallelor.janoslib.net.TcpServer;
import com.dallelor.janoslib.net.TcpServerEvent;
import com.dallelor.janoslib.net.TcpServerListener;

public class AsciiCommandServer extends TcpServer implements TcpServerListener {

    private final TcpServer _tcpServer = new TcpServer("iBooth Ascii Server", Config.getAsciiCommandServerPort());

    public AsciiCommandServer() {
        super("", 9900);
        _tcpServer.setTcpServerListener(this);
    }

    @Override
    public void start() {
        _tcpServer.start();
    }

    @Override
    public void clientConnected(TcpServerEvent evt) {
        AsciiCommandClient asciiCommandClient = new AsciiCommandClient(this, evt.getSocket());
        asciiCommandClient.start();
    }
}
