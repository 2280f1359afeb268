/*
 * Supplies the Etsy module's menus: a stores menu built from the module, and one plugin menu entry
 * that shows only once the module has an account.
 */
package com.selsavio.plugins.modules.etsy;

import com.selsavio.importing.ui.StoresMenu;
import com.selsavio.plugins.PluginMenu;
import com.selsavio.plugins.PluginUI;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Menu;
import org.jetbrains.annotations.NotNull;

public class EtsyImportModulePluginUI extends PluginUI {
	public EtsyImportModulePluginUI(@NotNull EtsyImportModule plugin) {
		super(plugin);
	}

	@Override
	public Menu buildMenu(Menu parent, ArrayList<MenuDescriptor> adMenus) {
		// The cast holds because the constructor accepts only an EtsyImportModule.
		return new StoresMenu(parent, (EtsyImportModule) plugin).getMenu();
	}

	@Override
	public PluginMenu[] getMenuItems() {
		return new PluginMenu[]{new PluginMenu(3021, (EtsyImportModule) plugin)};
	}

	@Override
	public boolean hasMenuItems() {
		// Until an account exists, the module offers no menu items.
		return plugin.hasAccount();
	}
}
