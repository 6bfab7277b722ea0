// Stand-in for the Conviva SDK (see Client): its checked exception.
package com.conviva.api;

public class ConvivaException extends Exception {
    public ConvivaException(String message) {
        super(message);
    }
}
