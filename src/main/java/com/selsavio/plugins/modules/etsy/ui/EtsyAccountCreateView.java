/*
 * Shows which Etsy profile has been signed in during account creation: createCustomContents adds a
 * centered two-column row holding one label, and setSignedInAccount rewrites that label and
 * re-lays out the view.
 */
package com.selsavio.plugins.modules.etsy.ui;

import com.selsavio.registration.accounts.AccountCreateView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.jetbrains.annotations.Nullable;

public class EtsyAccountCreateView extends AccountCreateView {
  private Label signedAccount;
  private Composite signinLine;

  public EtsyAccountCreateView(Composite parent, int style) {
    super(parent, style, 2);
  }

  protected void createCustomContents(Composite shell) {
    signinLine = new Composite(shell, SWT.NONE);

    GridLayout layout = new GridLayout(2, false);
    layout.marginHeight = 15;
    layout.marginWidth  = 0;
    layout.verticalSpacing = 10;
    signinLine.setLayout(layout);
    GridData gd = new GridData(SWT.CENTER, SWT.CENTER, true, false);
    signinLine.setLayoutData(gd);

    signedAccount = new Label(signinLine, SWT.NONE);
    // Starts the label as "Etsy Account: None"; signedAccount must already be assigned, because
    // setSignedInAccount dereferences it.
    setSignedInAccount(null);
    signedAccount.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
  }

  public void setSignedInAccount(@Nullable String accountName) {
    signedAccount.setText("Etsy Account: " + (accountName != null ? accountName : "None"));
    // Re-lays out this composite and every descendant so the label is resized to fit its new text.
    layout(true, true);
  }

}
