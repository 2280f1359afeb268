// Stand-in for the host program's main window and start (the host is not part of this plug-in): it
// loads the Etsy module as the host would and reaches each of its jobs.
package com.selsavio.base;

import com.selsavio.autoimport.Period;
import com.selsavio.cordage.orders.Order;
import com.selsavio.cordage.registration.accounts.AccountType;
import com.selsavio.data.OrderBuffer;
import com.selsavio.data.SemiAbstractTableColumn;
import com.selsavio.importing.DownloadOrdersTask;
import com.selsavio.importing.ImportExportModule;
import com.selsavio.importing.Importer;
import com.selsavio.importing.UpdateOrdersTask;
import com.selsavio.plugins.PluginMenu;
import com.selsavio.plugins.PluginUI;
import com.selsavio.plugins.modules.etsy.EtsyImportModule;
import com.selsavio.ui.messageconsole.MessageConsole;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

public class MainFrame {
    private static Shell shell;
    private static ImportExportModule module;
    private static Table table;
    private static Link console;
    private static final Map<Importer, Timer> autoImportTimers = new HashMap<Importer, Timer>();
    private static final Map<Importer, Period> autoImportPeriods = new HashMap<Importer, Period>();

    public static Shell getShell() {
        return shell;
    }

    public static void main(String[] args) {
        Display display = new Display();
        display.setRuntimeExceptionHandler(e -> MessageConsole.addLineToHeader("Errors", "Window", String.valueOf(e)));
        module = new EtsyImportModule();
        shell = new Shell(display);
        shell.setText("Order shipping (host stand-in)");
        shell.setLayout(new GridLayout(2, false));
        Button ship = new Button(shell, SWT.PUSH);
        ship.setText("Ship...");
        ship.addListener(SWT.Selection, event -> shipSelectedOrders());
        Button about = new Button(shell, SWT.PUSH);
        about.setText("About...");
        about.addListener(SWT.Selection, event -> showAbout());
        table = new Table(shell, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
        table.setHeaderVisible(true);
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        console = new Link(shell, SWT.BORDER);
        console.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
        console.addListener(SWT.Selection, event -> module.handleLink(event.text));
        MessageConsole.setListener(() -> SwtThread.asyncExec(MainFrame::refresh));
        rebuildMenus();
        refresh();
        shell.setSize(1000, 650);
        shell.open();
        while (!shell.isDisposed())
            if (!display.readAndDispatch())
                display.sleep();
        display.dispose();
        System.exit(0);
    }

    /** File: Add account..., then each plug-in menu item, built only when the plug-in offers items. */
    private static void rebuildMenus() {
        Menu bar = new Menu(shell, SWT.BAR);
        Menu file = new Menu(bar);
        MenuItem fileItem = new MenuItem(bar, SWT.CASCADE);
        fileItem.setText("File");
        fileItem.setMenu(file);
        MenuItem add = new MenuItem(file, SWT.PUSH);
        add.setText("Add " + module.getAccountType().getName() + " account...");
        add.addListener(SWT.Selection, event -> addAccount());
        PluginUI pluginUI = module.getPluginUI();
        if (pluginUI.hasMenuItems()) {
            for (PluginMenu pluginMenu : pluginUI.getMenuItems()) {
                MenuItem item = new MenuItem(bar, SWT.CASCADE);
                item.setText(pluginMenu.getModule().getOrdersName());
                item.setMenu(pluginUI.buildMenu(bar, new ArrayList<PluginUI.MenuDescriptor>()));
            }
        }
        Menu old = shell.getMenuBar();
        shell.setMenuBar(bar);
        if (old != null)
            old.dispose();
    }

    private static void addAccount() {
        AccountType type = module.getAccountType();
        Shell dialog = new Shell(shell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        dialog.setText("Add " + type.getName() + " account");
        dialog.setLayout(new FillLayout());
        type.getAccountCreateControllerFactory().makeAccountCreateController(type).createView(dialog);
        dialog.addListener(SWT.Dispose, event -> {
            rebuildMenus();
            refresh();
        });
        dialog.setSize(420, 200);
        dialog.open();
    }

    /** Downloads in the background, then keeps the orders in the order buffer; a null range is an auto-import. */
    public static void importOrders(Importer importer, ImportExportModule.DateRange range) {
        inBackground(importer.getStoreName(), () -> {
            DownloadOrdersTask task = importer.createDownloadOrdersTask();
            task.setSince(range != null ? range.getStartDate() : null);
            Object result = task.call();
            for (Order order : task.getOrders())
                OrderBuffer.getInstance().add(order);
            return task.getOrders().size() + " orders imported (" + result + ")";
        });
    }

    public static void updateOrders(Importer importer) {
        long[] keys = selectedOrders().stream().mapToLong(Order::getPrimaryKey).toArray();
        inBackground(importer.getStoreName(), () ->
                importer.createUpdateOrdersTask(new UpdateOrdersTask.Input(keys)).call() + " of " + keys.length + " orders updated");
    }

    public static Period getAutoImport(Importer importer) {
        return autoImportPeriods.get(importer);
    }

    public static void setAutoImport(Importer importer, Period period) {
        Timer old = autoImportTimers.remove(importer);
        if (old != null)
            old.cancel();
        autoImportPeriods.put(importer, period);
        if (period == null)
            return;
        Timer timer = new Timer("Auto-import", true);
        timer.schedule(new TimerTask() {
            public void run() {
                importOrders(importer, null);
            }
        }, 0, period.getMillis());
        autoImportTimers.put(importer, timer);
    }

    /** A line in the console for the outcome; a throw is shown there too, never fatal. */
    private static void inBackground(String title, Callable<String> work) {
        Thread thread = new Thread(() -> {
            String line;
            try {
                line = work.call();
            } catch (Throwable e) {
                line = "Failed: " + (e.getMessage() != null ? e.getMessage() : e.toString());
            }
            MessageConsole.addLineToHeader("Tasks", title, line);
        });
        thread.setDaemon(true);
        thread.start();
    }

    private static List<Order> selectedOrders() {
        List<Order> orders = new ArrayList<Order>();
        for (TableItem item : table.getSelection())
            orders.add((Order) item.getData());
        return orders;
    }

    private static void shipSelectedOrders() {
        Shell dialog = new Shell(shell, SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
        dialog.setText("Ship " + selectedOrders().size() + " orders");
        dialog.setLayout(new GridLayout(2, false));
        new org.eclipse.swt.widgets.Label(dialog, SWT.NONE).setText("Carrier:");
        Text carrier = new Text(dialog, SWT.BORDER);
        carrier.setLayoutData(new GridData(200, SWT.DEFAULT));
        new org.eclipse.swt.widgets.Label(dialog, SWT.NONE).setText("Tracking number:");
        Text tracking = new Text(dialog, SWT.BORDER);
        tracking.setLayoutData(new GridData(200, SWT.DEFAULT));
        Button ok = new Button(dialog, SWT.PUSH);
        ok.setText("Ship");
        ok.addListener(SWT.Selection, event -> {
            for (Order order : selectedOrders())
                order.ship(carrier.getText(), tracking.getText());
            dialog.close();
            refresh();
        });
        dialog.setDefaultButton(ok);
        dialog.pack();
        dialog.open();
    }

    private static void showAbout() {
        MessageBox box = new MessageBox(shell, SWT.ICON_INFORMATION | SWT.OK);
        box.setText("About " + module.getName());
        box.setMessage(module.getName() + "\n" + module.getDescription() + "\n\n" + module.getHelpText()
                + "\n" + module.getDebugName() + "; orders from " + module.getOrdersName());
        box.open();
    }

    /** The orders table, with the first account's browser columns and the selection kept, and the console lines. */
    private static void refresh() {
        List<Importer> importers = module.getImporters();
        SemiAbstractTableColumn[] columns = importers.isEmpty() ? null : importers.get(0).getImportOrdersBrowserColumns();
        if (table.getColumnCount() == 0 && columns != null) {
            for (SemiAbstractTableColumn column : columns)
                new TableColumn(table, SWT.NONE).setText(column.getTitle());
            new TableColumn(table, SWT.NONE).setText("Shipped");
        }
        List<Order> selected = selectedOrders();
        table.removeAll();
        for (Order order : OrderBuffer.getInstance().getOrders()) {
            TableItem item = new TableItem(table, SWT.NONE);
            if (selected.contains(order))
                table.select(table.indexOf(item));
            item.setData(order);
            for (int i = 0; i < columns.length; i++)
                item.setText(i, columns[i].getValue(order));
            item.setText(columns.length, order.hasShipped() ? order.getShipVia() + " " + order.getTrackingNumbers() : "");
        }
        for (TableColumn column : table.getColumns())
            column.pack();
        List<String> lines = MessageConsole.getLines();
        console.setText(String.join("\n", lines.subList(Math.max(0, lines.size() - 8), lines.size())));
        shell.layout(true, true);
    }
}
