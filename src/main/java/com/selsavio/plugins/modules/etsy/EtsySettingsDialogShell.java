/*
 * Builds a fixed-size SWT dialog for connecting an Etsy account, laid out on a two-column grid. An
 * icon sits beside wrapped instructions, then a group spanning both columns holds the connect
 * button and a status label, and a right-aligned row holds Cancel and Save. The buttons are
 * protected fields with no listeners here, so whoever opens the dialog attaches the actions, and
 * setStatus changes the status text.
 */
package com.selsavio.plugins.modules.etsy;

import com.swtdesigner.SWTResourceManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class EtsySettingsDialogShell extends Shell {
	/**
	 * Protected so code outside this class can add selection listeners; none are added here.
	 */
	protected Button connectToEtsy;
	protected Button okButton;
	protected Button cancelButton;
	private Label statusLabel;

	public EtsySettingsDialogShell(Shell parent) {
		// The trim gives a title bar and close box, and SWT.MIN adds a minimize button.
		super(parent, SWT.DIALOG_TRIM | SWT.MIN);
		// The size is fixed at 250 by 225 pixels and is not computed from the contents.
		setSize(250, 225);

		setText("Etsy Account Settings");
		createContents();
	}

	private void createContents() {
		GridLayout gridLayout = new GridLayout();
		gridLayout.horizontalSpacing = 10;
		gridLayout.numColumns = 2;
		gridLayout.marginHeight = 15;
		gridLayout.marginWidth = 15;
		gridLayout.makeColumnsEqualWidth = false;
		setLayout(gridLayout);

		Label storeLabel = new Label(this, SWT.NONE);
		GridData gd_storeLabel = new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1);
		storeLabel.setLayoutData(gd_storeLabel);
		// Loaded as a classpath resource relative to this class, so the image file must be
		// packaged under that path.
		storeLabel.setImage(SWTResourceManager.getImage(EtsySettingsDialogShell.class, "/com/selsavio/plugins/modules/etsy/Preferences.png"));

		Label lblInstructions = new Label(this, SWT.WRAP);
		lblInstructions.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));
		lblInstructions.setText("Click the button below to connect your Etsy account to ReadyShipper. \r\nYou will be asked to enter your user name and password in the Etsy page. \r\nAfter login, click on the Allow Access button to allow \r\nReadyShipper to access your Etsy Shop.");

		Group connectionSettings = new Group(this, SWT.NONE);
		connectionSettings.setText("Account Settings");
		GridLayout gl_connectionSettings = new GridLayout(2, false);
		gl_connectionSettings.marginHeight = 5;
		gl_connectionSettings.marginWidth = 5;
		connectionSettings.setLayout(gl_connectionSettings);
		GridData gd_connectionSettings = new GridData(SWT.FILL, SWT.TOP, false, false, 2, 1);
		connectionSettings.setLayoutData(gd_connectionSettings);


	    // The group's grid has two columns, so this button takes row one, column one.
	    connectToEtsy = new Button(connectionSettings, SWT.NONE);
		connectToEtsy.setText("Connect to Etsy ...");

		// Empty label filling row one, column two, so the status label starts a new row.
		Label label2 = new Label(connectionSettings, SWT.NONE);
		label2.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1));
		label2.setText("");
		
		statusLabel = new Label(connectionSettings, SWT.NONE);
		statusLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
		statusLabel.setText("Not yet Connected");

		// Empty filler for the second cell of the status row.
		new Label(connectionSettings, SWT.NONE);

		Composite buttonsComposite = new Composite(this, SWT.NONE);
		// SWT.TRAIL pushes the button row to the trailing edge, the right side in a left-to-right
		// layout.
		buttonsComposite.setLayoutData(new GridData(SWT.TRAIL, SWT.BOTTOM, false, false, 2, 1));
		GridLayout gl_buttonsComposite = new GridLayout();
		gl_buttonsComposite.marginWidth = 0;
		gl_buttonsComposite.marginHeight = 0;
		// Four columns hold Cancel, Save and two empty spacer labels.
		gl_buttonsComposite.numColumns = 4;
		buttonsComposite.setLayout(gl_buttonsComposite);
		cancelButton = new Button(buttonsComposite, SWT.PUSH);
		cancelButton.setText("Cancel");
		GridData gd_cancelButton = new GridData(SWT.CENTER, SWT.BOTTOM, false, false);
		gd_cancelButton.widthHint = 77;
		cancelButton.setLayoutData(gd_cancelButton);
		okButton = new Button(buttonsComposite, SWT.NONE);
		okButton.setText("Save");
		new Label(buttonsComposite, SWT.NONE);
		// Pressing Enter in the dialog triggers Save.
		this.setDefaultButton(okButton);

		new Label(buttonsComposite, SWT.NONE);
	}

	/**
	 * Left empty so SWT permits subclassing Shell; the default check rejects subclasses with an
	 * error.
	 */
	@Override
	protected void checkSubclass() {
	}

	/**
	 * As with any SWT widget, this must be called on the display thread.
	 */
	public void setStatus(String status){
		statusLabel.setText(status);
	}
}
