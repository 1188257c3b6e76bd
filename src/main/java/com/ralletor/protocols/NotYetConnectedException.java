/*
 * Unchecked exception with the fixed message "Not Yet Connected".
 */
package com.ralletor.protocols;

public class NotYetConnectedException extends RuntimeException {

    public NotYetConnectedException() {
        super("Not Yet Connected");
    }
}
