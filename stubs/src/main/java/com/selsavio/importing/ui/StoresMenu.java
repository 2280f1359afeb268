// Stand-in for the host program's per-account store menu (the host is not part of this plug-in).
package com.selsavio.importing.ui;

import com.selsavio.autoimport.Period;
import com.selsavio.base.MainFrame;
import com.selsavio.cordage.registration.accounts.Account;
import com.selsavio.importing.ImportExportModule;
import com.selsavio.importing.Importer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/** For each account: Settings..., Import orders (a date range), Update orders, Auto-import. */
public class StoresMenu {
    private final Menu menu;

    public StoresMenu(Menu parent, ImportExportModule module) {
        menu = new Menu(parent);
        for (Account account : module.getAccounts()) {
            Importer importer = (Importer) account;
            Menu accountMenu = cascade(menu, account.getEffectiveName());
            item(accountMenu, SWT.PUSH, "Settings...", () -> module.openAccountSettings(account));
            Menu importMenu = cascade(accountMenu, "Import orders");
            for (ImportExportModule.DateRange range : ImportExportModule.DateRange.values()) {
                String name = range.name().replace('_', ' ').toLowerCase();
                item(importMenu, SWT.PUSH, Character.toUpperCase(name.charAt(0)) + name.substring(1),
                        () -> MainFrame.importOrders(importer, range));
            }
            item(accountMenu, SWT.PUSH, "Update orders", () -> MainFrame.updateOrders(importer));
            Menu autoMenu = cascade(accountMenu, "Auto-import");
            item(autoMenu, SWT.RADIO, "Off", () -> MainFrame.setAutoImport(importer, null))
                    .setSelection(MainFrame.getAutoImport(importer) == null);
            for (Period period : importer.getAutoImportPeriods())
                item(autoMenu, SWT.RADIO, period.toString(), () -> MainFrame.setAutoImport(importer, period))
                        .setSelection(MainFrame.getAutoImport(importer) == period);
        }
    }

    public Menu getMenu() {
        return menu;
    }

    private static Menu cascade(Menu parent, String text) {
        Menu menu = new Menu(parent);
        item(parent, SWT.CASCADE, text, null).setMenu(menu);
        return menu;
    }

    private static MenuItem item(Menu parent, int style, String text, Runnable action) {
        MenuItem item = new MenuItem(parent, style);
        item.setText(text);
        if (action != null)
            item.addListener(SWT.Selection, event -> {
                if (style != SWT.RADIO || item.getSelection())
                    action.run();
            });
        return item;
    }
}
