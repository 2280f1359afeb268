// Example: opens the Etsy settings dialog over a parent shell and sets its status.
import com.selsavio.plugins.modules.etsy.EtsySettingsDialogShell;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class EtsySettingsDialogExample {
    public static void main(String[] args) {
        // The Display must exist before any Shell is made on it.
        Display display = new Display();
        Shell parent = new Shell(display);
        parent.setText("Parent window");
        parent.setSize(500, 400);
        parent.open();
        EtsySettingsDialogShell dialog = new EtsySettingsDialogShell(parent);
        // The status is set before pack(), so the packed size fits the status text.
        dialog.setStatus("Connecting...");
        // The dialog's own 250 x 225 is too small for its text in GTK's fonts.
        dialog.pack();
        dialog.open();
        // Turns SWT's event loop until the dialog is disposed, sleeping while no event is waiting;
        // display.dispose() afterwards releases any shells still open, the parent included.
        while (!dialog.isDisposed())
            if (!display.readAndDispatch())
                display.sleep();
        display.dispose();
    }
}
