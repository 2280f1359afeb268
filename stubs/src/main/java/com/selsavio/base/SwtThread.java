// Stand-in for the host program's UI-thread helper (the host is not part of this plug-in).
package com.selsavio.base;

import org.eclipse.swt.widgets.Display;

public class SwtThread {
    public static void asyncExec(Runnable runnable) {
        Display.getDefault().asyncExec(runnable);
    }
}
