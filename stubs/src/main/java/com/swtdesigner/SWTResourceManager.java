// Stand-in for the SWT Designer resource manager the host program ships (not part of this plug-in).
package com.swtdesigner;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class SWTResourceManager {
    private static final Map<String, Image> images = new HashMap<String, Image>();

    /** Loads a class-path image once and keeps it for later calls. */
    public static synchronized Image getImage(Class<?> clazz, String path) {
        Image image = images.get(path);
        if (image == null) {
            try (InputStream in = clazz.getResourceAsStream(path)) {
                // Throws here, unlike SWT Designer, which caches and returns a placeholder image
                // for an unreadable resource.
                if (in == null)
                    throw new IllegalArgumentException("No image at " + path);
                image = new Image(Display.getCurrent(), in);
            } catch (IOException e) {
                throw new IllegalArgumentException("Cannot read image " + path, e);
            }
            images.put(path, image);
        }
        return image;
    }
}
