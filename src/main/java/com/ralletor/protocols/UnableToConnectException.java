/*
 * Unchecked exception whose message names the host and port, such as "Unable to Connect to
 * host:23".
 */
package com.ralletor.protocols;

public class UnableToConnectException extends RuntimeException {

    public UnableToConnectException(String host, int port) {
        super(String.format("Unable to Connect to %s:%d", host, port));
    }
}
