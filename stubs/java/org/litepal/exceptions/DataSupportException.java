package org.litepal.exceptions;

/**
 * Stand-in for the LitePal library's exception: thrown by a DataSupport query whose SQL fails
 * (e.g. an unknown column in a where clause).
 */
public class DataSupportException extends RuntimeException {

    public DataSupportException(String message, Throwable cause) {
        super(message, cause);
    }
}
