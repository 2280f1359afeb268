/*
 * Binds an EtsyAccount's settings to an EtsyAccountView. The view is built once, and the alias
 * field is handed to an AccountAliasViewController. The order-status field is loaded from the
 * account and written back on each edit.
 */
package com.selsavio.plugins.modules.etsy.ui;

import com.selsavio.cordage.util.dbtypes.DBString;
import com.selsavio.plugins.modules.etsy.EtsyAccount;
import com.selsavio.registration.accounts.AccountAliasViewController;
import com.selsavio.registration.accounts.AccountSettingsController;
import com.selsavio.util.gui.FeedbackLabel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class EtsyAccountViewController extends AccountSettingsController<EtsyAccount>
    implements PropertyChangeListener {

  private EtsyAccountView view;

  public EtsyAccountViewController(EtsyAccount account) {
    super(account);
  }

  public Composite createView(Composite parent) {
    // The view is created lazily: later calls return the same view and ignore parent.
    if (view == null) {
      initView(parent);
    }
    return view;
  }

  private void initView(Composite parent) {
    setView(new EtsyAccountView(parent, SWT.NONE));

    new AccountAliasViewController(account, view.getAccountNameText());
  }

  private void setView(EtsyAccountView etsyAccountView) {
    view = etsyAccountView;
    // The listener is attached before fillData, so a Modify raised by its setText would write the
    // loaded value straight back.
    wireEvents();
    fillData();
  }

  private void fillData() {
    view.setFeedback(FeedbackLabel.FeedbackStatus.NONE, "");

    // A null status list is shown as an empty field.
    view.getOrderStatusesReadyToShip().setText(Objects.toString(account.getOrderStatusesToImport(), ""));
  }

  private void wireEvents() {
    view.getOrderStatusesReadyToShip().addListener(SWT.Modify, new Listener() {
      @Override
      public void handleEvent(Event event) {
        saveData();
      }
    });
  }

  private void saveData() {
    // Saves on every Modify, so the account always holds the raw text exactly as typed, unparsed.
    account.setOrderStatusesToImport(DBString.of(view.getOrderStatusesReadyToShip().getText()));
  }

  public void propertyChange(PropertyChangeEvent event) {
  }
}
