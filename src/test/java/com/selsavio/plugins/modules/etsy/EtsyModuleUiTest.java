/*
 * GUI tests that drive the Etsy module's account creation, account settings and menus as the host
 * would, with every Etsy call going to a local EtsyApiStandInServer that is started before each
 * test and stopped after it. spinUntil keeps the display's event loop turning until an awaited
 * result appears, and fails the test after 30 seconds. The sign-in page is filled in and submitted
 * by JavaScript run in its Browser. All shells are opened on the default Display, and closeShells
 * disposes every one of them so that none carries over into the next test.
 */
package com.selsavio.plugins.modules.etsy;

import com.etsy.etsyServer.EtsyApiStandInServer;
import com.selsavio.cordage.config.ModuleConfiguration;
import com.selsavio.plugins.PluginMenu;
import com.selsavio.plugins.modules.etsy.ui.EtsyAccountView;
import com.selsavio.registration.accounts.AccountCreateView;
import com.selsavio.util.gui.CompositeWithBrowser;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.*;

/** Adding an account, its settings and the module in the host, in real SWT widgets under Xvfb; adding an account signs in through a real browser. */
public class EtsyModuleUiTest {
    /**
     * Display.getDefault() gives every test in this thread the same display, which is why
     * closeShells disposes all of its shells.
     */
    private final Display display = Display.getDefault();
    private final EtsyImportModule module = new EtsyImportModule();
    private EtsyApiStandInServer server;

    @Before
    public void startServer() throws Exception {
        // This also sets the system property that sends the client's requests to this server.
        server = EtsyOrdersTest.startStandInServer();
    }

    @After
    public void closeShells() {
        for (Shell shell : display.getShells())
            shell.dispose();
        server.stop();
    }

    private void spinUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            assertTrue("Timed out", System.currentTimeMillis() < deadline);
            // When no event was waiting, a 20 ms timer is queued so that the sleep below wakes
            // again to recheck the condition; without it, display.sleep() could block until some
            // unrelated event arrives.
            if (!display.readAndDispatch())
                display.timerExec(20, () -> { });
            display.sleep();
        }
    }

    private Browser signInPage() {
        // A one-element array lets the lambda record the shell it finds, since a lambda can only
        // capture effectively final locals; if several shells carry the title, the last one wins.
        Shell[] found = new Shell[1];
        spinUntil(() -> {
            for (Shell shell : display.getShells())
                if (shell.getText().equals("Etsy Sign-up"))
                    found[0] = shell;
            return found[0] != null;
        });
        // This expects the sign-in shell's first child to be a CompositeWithBrowser; any other
        // first child throws ClassCastException here.
        Browser browser = ((CompositeWithBrowser) found[0].getChildren()[0]).getBrowser();
        // Waits until the page has its login field. Browser.evaluate gives JavaScript numbers as
        // Double, so the count is compared with Double 1 rather than an int.
        spinUntil(() -> Double.valueOf(1).equals(browser.evaluate("return document.getElementsByName('login').length")));
        return browser;
    }

    private AccountCreateView openCreateView() {
        // Builds the create view through the account type's factories, as the host does, then
        // presses Create by firing a Selection event, which opens the sign-in window.
        Shell dialog = new Shell(display);
        AccountCreateView view = EtsyAccount.ETSY_ACCOUNT_TYPE.getAccountCreateControllerFactory()
                .makeAccountCreateController(EtsyAccount.ETSY_ACCOUNT_TYPE).createView(dialog);
        dialog.open();
        view.getCreateButton().notifyListeners(SWT.Selection, new Event());
        return view;
    }

    @Test
    public void signingInThroughTheBrowserCreatesTheAccount() {
        AccountCreateView view = openCreateView();
        // Types a login and presses the page's allow button as a user would. The account reaches
        // the module only later, so the test waits for hasAccount.
        signInPage().execute("document.getElementsByName('login')[0].value = 'maker'; document.getElementById('allow').click();");
        spinUntil(module::hasAccount);
        EtsyAccount account = (EtsyAccount) module.getAccounts().get(0);
        assertTrue(account.isConfigured());
        assertEquals("maker", account.getId());
        // A successful sign-in also disposes the create view.
        assertTrue(view.isDisposed());
    }

    @Test
    public void closingTheSignInWindowOrAUserWithoutShopsCreatesNoAccount() {
        AccountCreateView view = openCreateView();
        // While a sign-in window is open the Create button stays disabled, and closing that window
        // without signing in enables it again.
        assertFalse(view.getCreateButton().isEnabled());
        signInPage().getShell().close();
        assertTrue(view.getCreateButton().isEnabled());

        view.getCreateButton().notifyListeners(SWT.Selection, new Event());
        // This login signs in, but its user has no shops, so no account is made and the feedback
        // label says why.
        signInPage().execute("document.getElementsByName('login')[0].value = 'browser'; document.getElementById('allow').click();");
        spinUntil(() -> view.getFeedbackLabel().getText().startsWith("Your Etsy Account does not have shops"));
        assertFalse(module.hasAccount());
    }

    @Test
    public void settingsViewShowsAndSavesTheAccountsEdits() {
        EtsyAccount account = new EtsyAccount(module, new ModuleConfiguration());
        EtsyAccountView view = (EtsyAccountView) EtsyAccount.ETSY_ACCOUNT_TYPE.getAccountSettingsControllerFactory()
                .makeAccountSettingsController(account).createView(new Shell(display));
        assertEquals("", view.getOrderStatusesReadyToShip().getText());
        // SWT's setText fires the field's modify listeners at once, so each edit reaches the
        // account with no save step, as the asserts just below show.
        view.getOrderStatusesReadyToShip().setText("Paid, Unpaid");
        view.getAccountNameText().setText("Mug shop");
        assertEquals("Paid, Unpaid", account.getOrderStatusesToImport().toString());
        assertEquals("Mug shop", account.getStoreName());
    }

    @Test
    public void moduleOffersMenusAndSettingsLinksOnceAnAccountExists() {
        // The module offers no menu items until it has an account.
        assertFalse(module.getPluginUI().hasMenuItems());
        EtsyAccount account = new EtsyAccount(module, new ModuleConfiguration());
        account.setAlias("Mug shop");
        module.addAccount(account);
        assertTrue(module.getPluginUI().hasMenuItems());
        assertEquals(account, module.getImporters().get(0));
        PluginMenu[] items = module.getPluginUI().getMenuItems();
        assertSame(module, items[0].getModule());
        // The first item of the filled menu bar carries the account's alias.
        Menu menu = module.getPluginUI().buildMenu(new Menu(new Shell(display), SWT.BAR), new ArrayList<>());
        assertEquals("Mug shop", menu.getItem(0).getText());

        int shells = display.getShells().length;
        // "export" opens no window, while "settings:N" opens the settings shell of the account at
        // index N in the module, titled with its alias; the new shell is read at the index just
        // past those counted before.
        module.handleLink("export");
        assertEquals(shells, display.getShells().length);
        module.handleLink("settings:0");
        assertEquals("Mug shop settings", display.getShells()[shells].getText());
    }
}
