// Stand-in for the host program's label (the host is not part of this plug-in).
package com.selsavio.util.gui;

import org.eclipse.swt.widgets.Composite;

public class Label extends org.eclipse.swt.widgets.Label {
    public Label(Composite parent, int style) {
        super(parent, style);
    }

    @Override
    protected void checkSubclass() {
    }
}
