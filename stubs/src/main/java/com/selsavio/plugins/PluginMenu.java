// Stand-in for the host program's plug-in menu entry (the host is not part of this plug-in).
package com.selsavio.plugins;

import com.selsavio.importing.ImportExportModule;

public class PluginMenu {
    private final int id;
    private final ImportExportModule module;

    public PluginMenu(int id, ImportExportModule module) {
        this.id = id;
        this.module = module;
    }

    public ImportExportModule getModule() {
        return module;
    }
}
