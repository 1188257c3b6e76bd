/*
 * Holds the listeners added to a connection and calls each one, in the order added, about
 * connection attempts, established connections, received messages and closed connections. Attempt,
 * established and message calls run on the caller's thread, so a slow listener holds up connect or
 * the reader loop. connectionClosed calls run on a new thread started for each notification.
 */
package com.ralletor.protocols;

import com.dallelor.janoslib.net.MessageReceivedEvent;
import com.dallelor.janoslib.net.TcpConnectionListener;

import java.util.ArrayList;
import java.util.EventObject;

public class ConnectionListenerNotifier {

    /**
     * Not deduplicated: a listener added twice is called twice for each event.
     */
    private final ArrayList<TcpConnectionListener> _connectionListeners = new ArrayList<TcpConnectionListener>();

    public void addConnectionListener(TcpConnectionListener connectionListener) {
        _connectionListeners.add(connectionListener);
    }

    void notifyConnectionAttempt(EventObject eventObject) {
        for(TcpConnectionListener tcpConnectionListener : _connectionListeners) {
            tcpConnectionListener.connectionAttempt(eventObject);
        }
    }

    void notifyMessageReceived(MessageReceivedEvent messageReceivedEvent) {
        for(TcpConnectionListener tcpConnectionListener : _connectionListeners) {
            tcpConnectionListener.messageReceived(messageReceivedEvent);
        }
    }

    void notifyConnectionEstablished(EventObject eventObject) {
        for(TcpConnectionListener tcpConnectionListener : _connectionListeners) {
            tcpConnectionListener.connectionEstablished(eventObject);
        }
    }

    void notifyConnectionClosed(final EventObject eventObject) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for(TcpConnectionListener tcpConnectionListener : _connectionListeners) {
                    tcpConnectionListener.connectionClosed(eventObject);
                }

            }
        }).start();
    }
}
