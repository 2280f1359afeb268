// Stand-in for the host program's plug-in UI base class (the host is not part of this plug-in).
package com.selsavio.plugins;

import com.selsavio.importing.ImportExportModule;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Menu;

public abstract class PluginUI {
    protected final ImportExportModule plugin;

    public PluginUI(ImportExportModule plugin) {
        this.plugin = plugin;
    }

    public abstract Menu buildMenu(Menu parent, ArrayList<MenuDescriptor> adMenus);

    public abstract PluginMenu[] getMenuItems();

    public abstract boolean hasMenuItems();

    /** Extra menu entries the host may offer; the stand-in offers none. */
    public static class MenuDescriptor {
    }
}
