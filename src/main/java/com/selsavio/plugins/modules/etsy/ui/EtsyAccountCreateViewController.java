/*
 * Runs Etsy authorization in the background before the inherited account-creation step.
 * handleCreate is overridden to start connectToEtsy. On success, authComplete keeps the token
 * storage and profile name in fields and then calls the base handleCreate.
 * setupNewAccountCredentials copies those fields onto the new account. Failures and a closed
 * browser re-enable the buttons and reset the feedback on the SWT thread.
 */
package com.selsavio.plugins.modules.etsy.ui;

import com.selsavio.base.SwtThread;
import com.selsavio.cordage.base.BackgroundTask;
import com.selsavio.cordage.base.ExceptionHandler;
import com.selsavio.cordage.registration.accounts.AccountType;
import com.selsavio.cordage.util.dbtypes.DBString;
import com.selsavio.plugins.modules.etsy.AuthorizationCompletedCallback;
import com.selsavio.plugins.modules.etsy.EtsyAccount;
import com.selsavio.plugins.modules.etsy.EtsyAuthorizationTask;
import com.selsavio.plugins.modules.etsy.EtsyImportModule;
import com.selsavio.plugins.modules.etsy.EtsyTokenStorage;
import com.selsavio.registration.accounts.AccountCreateController;
import com.selsavio.util.gui.FeedbackLabel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

public class EtsyAccountCreateViewController extends AccountCreateController<EtsyAccount, EtsyAccountCreateView> {
  /**
   * Set only by authComplete on success; setupNewAccountCredentials reads this and profileName, so
   * both stay null until authorization succeeds.
   */
  private EtsyTokenStorage storage;
  private String profileName;

  public EtsyAccountCreateViewController(AccountType accountType) {
    super(accountType);
  }

  @NotNull
  @Override
  protected EtsyAccountCreateView createAccountCreateView(Composite parent) {
    return new EtsyAccountCreateView(parent, SWT.NONE);
  }

  @Override
  protected void fillInData() {
    super.fillInData();
    view.getCreateButton().setEnabled(true);
  }

  @Override
  protected void wireEvents() {
    super.wireEvents();
  }

  private void connectToEtsy() {
    setFeedback(FeedbackLabel.FeedbackStatus.IN_PROGRESS, "Working...");

    EtsyAuthorizationTask authorizationTask = new EtsyAuthorizationTask(view.getShell(), this);
    authorizationTask.setAuthorizedCallback(new AuthorizationCompletedCallback() {
      @Override
      public void authorizationComplete(FeedbackLabel.FeedbackStatus status, String message,
                                        EtsyTokenStorage storage, String profileName) {
        // authComplete moves its own work to the SWT thread; the signed-in label gets profileName
        // whatever the status is.
        authComplete(status, message, storage, profileName);
        view.setSignedInAccount(profileName);
      }
    });

    BackgroundTask bgTask = authorizationTask.asBackgroundTask();
    bgTask.setExceptionHandler(new ExceptionHandler() {
      @Override
      public void handleException(Throwable exception) {
        // The UI update is posted through SwtThread, and it is skipped if the dialog was disposed
        // in the meantime.
        SwtThread.asyncExec(new Runnable() {
          public void run() {
            if (view.isDisposed()) {
              return;
            }

            enableButtons(true);
            setFeedback(FeedbackLabel.FeedbackStatus.ERROR, exception.getMessage());
          }
        });
      }
    });
    authorizationTask.setBrowserClosedCallback(new Runnable() {
      @Override
      public void run() {
        handleBrowserClose();
      }
    });
    bgTask.start();

    // Buttons stay disabled while authorization runs; the exception handler and handleBrowserClose
    // are the paths shown that turn them back on.
    enableButtons(false);
    setFeedback(FeedbackLabel.FeedbackStatus.IN_PROGRESS, authorizationTask.getWorkTask());
  }

  private void handleBrowserClose() {
    if (view.isDisposed()) {
      return;
    }

    // Closing the browser counts as a cancel: the feedback is cleared and the buttons come back,
    // with no error shown.
    setFeedback(FeedbackLabel.FeedbackStatus.NONE, "");
    enableButtons(true);
  }

  public void authComplete(final FeedbackLabel.FeedbackStatus status,
                           final String message,
                           final EtsyTokenStorage storage,
                           final String profileName) {
    SwtThread.asyncExec(new Runnable() {
      public void run() {
        setFeedback(status, message);
        // On any other status only the message is shown; the fields stay as they were and no
        // account is created.
        if (status == FeedbackLabel.FeedbackStatus.SUCCESS) {
          EtsyAccountCreateViewController.this.storage = storage;
          EtsyAccountCreateViewController.this.profileName = profileName;
          // The fields are set before this call so setupNewAccountCredentials finds them; super is
          // needed because this class's handleCreate would start authorization again.
          EtsyAccountCreateViewController.super.handleCreate();
        }
      }
    });
  }

  @Override
  @NotNull
  protected EtsyAccount createNewAccountInstance() {
    // The cast assumes the module's empty account is an EtsyAccount.
    return (EtsyAccount) EtsyImportModule.getInstance().createEmptyAccount();
  }

  @Override
  @NotNull
  protected EtsyAccount setupNewAccountCredentials(@NotNull EtsyAccount newAccount) {
    // Adds the Etsy secret, the token and the profile name (as user ID) on top of the base
    // credentials; storage is non-null only after a successful authComplete.
    EtsyAccount result = super.setupNewAccountCredentials(newAccount);

    result.setEtsyRequestSecret(storage.getSecret());
    result.setEtsyRequestToken(storage.getToken());
    result.setUserID(DBString.of(profileName));

    return result;
  }

  @Override
  protected void handleCreate() {
    connectToEtsy();
  }
}
