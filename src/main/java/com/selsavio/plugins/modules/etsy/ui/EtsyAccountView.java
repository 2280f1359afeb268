/*
 * Builds the settings panel for an existing Etsy account, stacked in a one-column grid. It holds
 * an "Account Settings" group with an alias text field, a group with an order-status text field,
 * and a feedback label. The constructor creates every widget at once, so the getters return
 * non-null fields as soon as construction finishes.
 */
package com.selsavio.plugins.modules.etsy.ui;

import com.selsavio.cordage.util.CoreUtil;
import com.selsavio.util.gui.FeedbackLabel;
import com.selsavio.util.gui.Label;
import com.selsavio.util.gui.SHintText;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.jetbrains.annotations.NotNull;

public class EtsyAccountView extends Composite {
  /**
   * Width hint shared by the left labels of both groups, so their text fields line up; it is
   * smaller on macOS.
   */
  private static final int LABEL_WIDTH = CoreUtil.isMac() ? 160 : 190;

  private SHintText accountNameText;
  private FeedbackLabel feedbackLabel;
  private SHintText orderStatusesReadyToShip;

  public EtsyAccountView(Composite parent, int style) {
    super(parent, style);

    createContents();
  }

  private void createContents() {
    setupLayout();

    createAccountSettingsGroup();
    createImportOptionsGroup();
    createFeedbackLabel();
  }

  private void setupLayout() {
    GridLayout layout = new GridLayout();
    layout.horizontalSpacing = 10;
    layout.verticalSpacing = 10;
    layout.marginHeight = 15;
    layout.marginWidth = 0;
    setLayout(layout);
  }

  private void createAccountSettingsGroup() {
    Group group = new Group(this, SWT.NONE);
    group.setText("Account Settings");
    // Both groups grab extra space in both directions, so spare height is shared between them.
    group.setLayoutData(new GridData(SWT.FILL, GridData.FILL, true, true));
    group.setLayout(new GridLayout(2, false));

    Label label = new Label(group, SWT.NONE);
    label.setText("Account alias:");
    label.setAlignment(SWT.RIGHT);
    GridData gd_label = new GridData(SWT.RIGHT, SWT.CENTER, false, false);
    gd_label.widthHint = LABEL_WIDTH;
    label.setLayoutData(gd_label);
    accountNameText = new SHintText(group, SWT.BORDER);
    accountNameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
  }

  private void createImportOptionsGroup() {
    Group group = new Group(this, SWT.NONE);
    group.setText("Where to import fields");
    group.setLayoutData(new GridData(SWT.FILL, GridData.FILL, true, true));
    group.setLayout(new GridLayout(2, false));

    Label label = new Label(group, SWT.WRAP);
    label.setText("Ready to ship order statuses:");
    // Here the width comes from the GridData(width, height) constructor, and SWT.WRAP lets the
    // longer caption break onto more lines instead of widening the column.
    label.setLayoutData(new GridData(LABEL_WIDTH, SWT.DEFAULT));
    label.setAlignment(SWT.RIGHT);
    orderStatusesReadyToShip = new SHintText(group, SWT.BORDER);
    orderStatusesReadyToShip.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
    orderStatusesReadyToShip.setToolTipText("List of Etsy order statuses which are ready to ship in ReadyShipper.");
    orderStatusesReadyToShip.setHint("E.g. Paid, Unpaid");
  }

  private void createFeedbackLabel() {
    feedbackLabel = new FeedbackLabel(this, SWT.WRAP);
    feedbackLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 2, 1));
  }

  public SHintText getAccountNameText() {
    return accountNameText;
  }

  public FeedbackLabel getFeedbackLabel() {
    return feedbackLabel;
  }

  /**
   * Passes straight to the feedback label; status must not be null.
   */
  public void setFeedback(@NotNull FeedbackLabel.FeedbackStatus status, String message) {
    feedbackLabel.setFeedback(status, message);
  }

  public SHintText getOrderStatusesReadyToShip() {
    return orderStatusesReadyToShip;
  }
}
