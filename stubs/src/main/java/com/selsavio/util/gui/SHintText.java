// Stand-in for the host program's text field with a hint (the host is not part of this plug-in).
package com.selsavio.util.gui;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class SHintText extends Text {
    public SHintText(Composite parent, int style) {
        super(parent, style);
    }

    /** Shown while the field is empty. */
    public void setHint(String hint) {
        setMessage(hint);
    }

    @Override
    protected void checkSubclass() {
    }
}
