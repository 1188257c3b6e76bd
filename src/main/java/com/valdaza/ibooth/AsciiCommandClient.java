/*
 * Serves one accepted socket of the ASCII command server. start launches a daemon thread that
 * reads text, splits it on newlines and logs each line through processMessage. Lines are only
 * logged, and nothing is written back. All clients share one static log file named after the
 * application.
 */
package com.valdaza.ibooth;

import com.dallelor.janoslib.logger.FileLog;
import com.dallelor.janoslib.logger.Log;
import com.dallelor.janoslib.logger.LogOptions;
import com.dallelor.janoslib.system.Application;

import java.io.IOException;
import java.net.Socket;

class AsciiCommandClient implements Runnable {

    private static final Log LOG = FileLog.getLog(new LogOptions(String.format("/%s_AsciiCommandClient.log", Application.getAppName())));

    private final Socket _socket;

    /**
     * Holds a partial line between reads: "st" followed by "atus\n" logs "status".
     */
    private final StringBuffer _stringBuffer = new StringBuffer();

    private Thread _thread = null;

    public AsciiCommandClient(AsciiCommandServer asciiCommandServer, Socket socket){
        _socket = socket;
    }

    /**
     * Only the first call starts a thread; later calls do nothing.
     */
    public void start() {
        if (null == _thread) {
            // start read thread
            _thread = new Thread(this);
            _thread.setName(this.getClass().getName());
            _thread.setDaemon(true);
            _thread.start();
        }
    }

    @Override
    public void run() {
        byte[] buffer = new byte[1024];
        try {
            // _socket is final, so for a non-null socket the loop ends only through an exception.
            // That is either a read failure or end of stream turned into an IOException, after
            // which the socket is closed.
            while (null != _socket) {
                int bytesRead = _socket.getInputStream().read(buffer);
                if (-1 == bytesRead) {
                    throw new IOException();
                }
                try {
                    String message = new String(buffer, 0, bytesRead);
                    _stringBuffer.append(message);

                    int markerPos = -1;
                    while (-1 != (markerPos = (_stringBuffer.indexOf("\n")))) {
                        message = _stringBuffer.substring(0, markerPos);
                        _stringBuffer.delete(0, markerPos + 1);

                        processMessage(message);
                    }
                }
                catch (Exception ex) {
                    LOG.error("error processing read bytes", ex);
                }
            }
        }
        catch (Exception ex) {
            try {
                _socket.close();
            }
            catch (IOException ioe) {
            }
            LOG.error("error in run()", ex);
        }
    }

    private void processMessage(String message) {
        try {
            LOG.info("command client received: " + message);
        }
        catch (Exception ex) {
            LOG.error("error processing read bytes", ex);
        }
    }
}
