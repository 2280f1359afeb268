// Stand-in for the host program's GUI helpers (the host is not part of this plug-in).
package com.selsavio.util.gui;

import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Shell;

public class SGuiUtil {
    /** Centers the shell over relativeTo, or over its parent or the screen when that is null; never off the screen's top left. */
    public static void centerShellRelative(Shell shell, Shell relativeTo) {
        Shell over = relativeTo != null ? relativeTo : shell.getParent() instanceof Shell ? (Shell) shell.getParent() : null;
        Rectangle area = over != null ? over.getBounds() : shell.getDisplay().getPrimaryMonitor().getBounds();
        Rectangle bounds = shell.getBounds();
        shell.setLocation(Math.max(0, area.x + (area.width - bounds.width) / 2), Math.max(0, area.y + (area.height - bounds.height) / 2));
    }
}
