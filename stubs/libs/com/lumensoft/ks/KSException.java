// Stand-in for the KS certificate library (not served by a registry): its checked exception.
package com.lumensoft.ks;

public class KSException extends Exception {
    public KSException(String message, Throwable cause) {
        super(message, cause);
    }
}
