// Stand-in for the host program's task exception handler (the host is not part of this plug-in).
package com.selsavio.cordage.base;

public interface ExceptionHandler {
    void handleException(Throwable exception);
}
