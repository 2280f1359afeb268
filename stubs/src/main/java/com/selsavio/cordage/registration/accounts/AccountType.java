// Stand-in for the host program's account type (the host is not part of this plug-in).
package com.selsavio.cordage.registration.accounts;

public class AccountType {
    private final String name;
    private final String smallIcon;
    private final String mediumIcon;
    private String usernamePropertyName;
    private String passwordPropertyName;
    private AccountSettingsControllerFactory accountSettingsControllerFactory;
    private AccountCreateControllerFactory accountCreateControllerFactory;

    public AccountType(String name, String smallIcon, String mediumIcon) {
        this.name = name;
        this.smallIcon = smallIcon;
        this.mediumIcon = mediumIcon;
    }

    public String getName() {
        return name;
    }

    public AccountType setUsernamePropertyName(String usernamePropertyName) {
        this.usernamePropertyName = usernamePropertyName;
        return this;
    }

    public AccountType setPasswordPropertyName(String passwordPropertyName) {
        this.passwordPropertyName = passwordPropertyName;
        return this;
    }

    public AccountType setAccountSettingsControllerFactory(AccountSettingsControllerFactory factory) {
        this.accountSettingsControllerFactory = factory;
        return this;
    }

    public AccountType setAccountCreateControllerFactory(AccountCreateControllerFactory factory) {
        this.accountCreateControllerFactory = factory;
        return this;
    }

    public AccountSettingsControllerFactory getAccountSettingsControllerFactory() {
        return accountSettingsControllerFactory;
    }

    public AccountCreateControllerFactory getAccountCreateControllerFactory() {
        return accountCreateControllerFactory;
    }
}
