/*
 * Runs the Etsy OAuth sign-in inside a modal SWT browser window and reports the outcome through a
 * callback. call hands openBrowser to SwtThread and returns at once. The window loads the
 * authorization URL from the request manager, and then two browser listeners work together. The
 * location listener flags the verifier page when a URL ends in "#". Once that flag is set, the
 * progress listener scrapes the verifier from the loaded HTML, completes the token exchange into
 * the shared EtsyTokenStorage and looks up the user's shops. Closing the window, whether the user
 * does it or the code does, runs the optional browser-closed callback.
 */
package com.selsavio.plugins.modules.etsy;

import com.etsy.etsyCore.EtsyRequestManager;
import com.etsy.etsyCore.EtsyResult;
import com.etsy.etsyModels.BaseModel;
import com.etsy.etsyModels.Shop;
import com.etsy.etsyRequests.UsersRequest;
import com.selsavio.base.MainFrame;
import com.selsavio.base.SwtThread;
import com.selsavio.cordage.base.Task;
import com.selsavio.plugins.modules.etsy.ui.EtsyAccountCreateViewController;
import com.selsavio.util.gui.CompositeWithBrowser;
import com.selsavio.util.gui.FeedbackLabel;
import com.selsavio.util.gui.SGuiUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.scribe.exceptions.OAuthException;

public class EtsyAuthorizationTask extends Task  {

    private static Logger log = Logger.getLogger(EtsyAuthorizationTask.class);
    private static final Logger trace = Logger.getLogger("trace");
    private final EtsyRequestManager etsyRequestManager;

    private AuthorizationCompletedCallback authorizationCompletedCallback;
    private CompositeWithBrowser browser;
    private Runnable browserClosedCallback;
    private @NotNull EtsyAPI etsyAPI = EtsyAPI.instance;
    private Shell parentShell;
    private EtsyAccountCreateViewController creationController;
    /**
     * Starts true and, together with a non-null callback, decides whether browserClosed runs
     * browserClosedCallback.
     */
    private boolean runClosedCallback = true;
    /**
     * Set by the location listener and never cleared here, so after the first URL ending in "#"
     * every later page load is scanned for a verifier.
     */
    private boolean authVerifierPageLoaded = false;
    /**
     * Latest URL reported by the location listener; it is read only by the debug trace of each
     * loaded page.
     */
    private String location;
    /**
     * One token store per task: the request manager is built around it, finishAuthentication fills
     * it, and every authorizationComplete call receives it.
     */
    private final EtsyTokenStorage storage = new EtsyTokenStorage();

    public EtsyAuthorizationTask(Shell parentShell,
                                 EtsyAccountCreateViewController creationController) {
        this.parentShell = parentShell;
        this.creationController = creationController;
        // Binding the manager to this task's storage is what lets tokens from the handshake land
        // where the callbacks can read them.
        etsyRequestManager = etsyAPI.getRequestManager(storage);
    }


    @Override
    public Object call() throws Exception {
        // Only schedules the window, so call returns null before the user has done anything; the
        // result arrives later through the listeners.
        openAuthorizationPage();
        return null;
    }

    private void openAuthorizationPage() {
        SwtThread.asyncExec(new Runnable() {
            @Override
            public void run() {
                openBrowser();
            }
        });
    }

    private void openBrowser() {
        int style = SWT.CLOSE | SWT.TITLE | SWT.RESIZE;
        // Uses the main frame's shell when no parent was given; APPLICATION_MODAL blocks the rest
        // of the application while the sign-in window is open.
        browser = CompositeWithBrowser.openInShell(parentShell != null ? parentShell : MainFrame.getShell(), style | SWT.APPLICATION_MODAL, false, true);
        browser.setStatusText(FeedbackLabel.FeedbackStatus.IN_PROGRESS, "Opening sign-up window...");
        browser.getBrowser().setJavascriptEnabled(true);
        browser.getShell().setSize(800, 600);
        browser.getShell().setText("Etsy Sign-up");
        // Asking for this URL starts the OAuth handshake that finishAuthorization later completes
        // with the scraped verifier.
        String url = getAuthorizationUrl();
        trace.info("Opening browser with auth url "  +url);
        browser.getBrowser().setUrl(url);
        // Fires both when the user closes the window and when closeBrowserShell closes it after a
        // verifier is found.
        browser.getShell().addListener(SWT.Close, new Listener() {
            public void handleEvent(Event e) {
                browserClosed();
            }
        });
        browser.getBrowser().addProgressListener(browserProgressListener);
        browser.getBrowser().addLocationListener(locationListener);
        SGuiUtil.centerShellRelative(browser.getShell(), null);
        browser.getShell().setVisible(true);
        browser.getShell().setFocus();
    }

    public void closeBrowserShell() {
        // Each check guards a later dereference, so calling this when the window is already gone
        // or was never opened does nothing.
        if (browser != null && !browser.isDisposed() && browser.getShell()!=null && !browser.getShell().isDisposed()) {
            browser.getShell().close();
        }
    }

    public void setAuthorizedCallback(AuthorizationCompletedCallback authorizationCompletedCallback) {
        this.authorizationCompletedCallback = authorizationCompletedCallback;
    }

    public void setBrowserClosedCallback(Runnable browserClosedCallback) {
        this.browserClosedCallback = browserClosedCallback;
    }

    private String getAuthorizationUrl() {
        return etsyRequestManager.startAuthentication();
    }

    /**
     * Wraps the library's OAuthException in one failure type; the boolean comes straight from
     * finishAuthentication.
     */
    private boolean finishAuthorization(String oauth) throws EtsyAuthenticationFailureException {
       try {
           return etsyRequestManager.finishAuthentication(oauth, storage);
       } catch (OAuthException e) {
            throw new EtsyAuthenticationFailureException(e);
       }
    }

    private List<BaseModel> getUserShops() {
        // includes=User asks for each shop's user along with it; only the first shop's login name
        // is read afterwards.
        UsersRequest request = UsersRequest.findAllUserShops(EtsyAccount.ETSY_USER_ID);
        Map<String, String> params = new HashMap<String, String>();
        params.put("includes", "User");
        request.addParams(params);
        EtsyResult result = etsyRequestManager.runRequest(request);
        return result.getResults();
    }

    @Nullable final ProgressListener browserProgressListener = new ProgressListener() {
        public void changed(ProgressEvent event) {
        }

        public void completed(ProgressEvent event) {
            // The HTML is read on every finished load, before the flag check, so the trace at the
            // end logs it either way.
            String html = browser.getBrowser().getText();
            String userName = null;
            if(authVerifierPageLoaded) {

                // The verifier is the text inside the oauth-verifier div; "." does not match line
                // breaks, so the value must sit on the same line as its closing tag.
                Pattern pattern = Pattern.compile("<div class=\"oauth-verifier\">(.*)</div>");
                Matcher matcher = pattern.matcher(html);

                while (matcher.find()) {
                    String oauth = matcher.group(1);
                    trace.info("Got value " +oauth);

                    // In SWT, closing fires the Close listener first, so browserClosed removes
                    // this listener and runs the closed callback before any result is reported.
                    closeBrowserShell();

                    boolean completedAuth = false;
                    try {
                        completedAuth = finishAuthorization(oauth);
                    } catch (EtsyAuthenticationFailureException e) {
                        trace.error(e,e);
                        // authorizationCompletedCallback is called here without a null check, so
                        // it must be set before a verifier page loads; userName is still null in
                        // every error report.
                        authorizationCompletedCallback.authorizationComplete(FeedbackLabel.FeedbackStatus.ERROR, "An error occurred while connecting to Etsy. Please try again", storage, userName);
                        // Skips the shop lookup and moves to the next verifier match, if any.
                        continue;
                    }
                    trace.info("Auth Completed " + completedAuth);

                    if(!completedAuth) {
                        authorizationCompletedCallback.authorizationComplete(FeedbackLabel.FeedbackStatus.ERROR, "There was an error trying to connect your account to Etsy. Please try again", storage, userName);
                    } else {
                        List<BaseModel> userShops = getUserShops();
                        boolean doesNotHaveShops = userShops.isEmpty();
                        if(doesNotHaveShops) {
                            authorizationCompletedCallback.authorizationComplete(FeedbackLabel.FeedbackStatus.ERROR, "Your Etsy Account does not have shops. Please create shops in Etsy to be able to use the Etsy Module", storage, userName);
                        } else {
                            // Only the first shop is read, and its login name becomes the reported
                            // user name; for shops [A, B], A's login name is used.
                            Shop shop = Shop.class.cast(userShops.get(0));
                            userName = shop.getLoginName();
                            authorizationCompletedCallback.authorizationComplete(FeedbackLabel.FeedbackStatus.SUCCESS, "Successfully connected to Etsy", storage, userName);
                        }
                    }
                }
            }
            trace.debug("Page "+ location +" loaded: " +html);
        }
    };

    final LocationListener locationListener = new LocationListener() {
        public void changing(LocationEvent event) {
        }

        public void changed(@NotNull LocationEvent event) {
            location = event.location;
            // A location such as ".../authorize#" marks the verifier page; the flag then stays set
            // for the rest of the session.
            if(location!=null && location.endsWith("#"))
            authVerifierPageLoaded = true;
            trace.info("Opened "+location);
        }
    };


    private void browserClosed() {
        // Detaching the progress listener stops later page loads from being scanned once the
        // window has closed.
        browser.getBrowser().removeProgressListener(browserProgressListener);
        if (browserClosedCallback != null && runClosedCallback) {
            browserClosedCallback.run();
        }
    }

}
