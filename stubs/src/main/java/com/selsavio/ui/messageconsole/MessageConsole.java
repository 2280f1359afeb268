// Stand-in for the host program's message console (the host is not part of this plug-in).
package com.selsavio.ui.messageconsole;

import com.selsavio.registration.accounts.StoreAccount;

import java.util.ArrayList;
import java.util.List;

/** Lines may carry links as <a href="...">text</a>; the host hands a clicked link to the module's handleLink. */
public class MessageConsole {
    private static final List<String> lines = new ArrayList<String>();
    private static Runnable listener;

    public static synchronized void addLineToHeader(String header, String title, String line) {
        lines.add(header + " | " + title + ": " + line);
        if (listener != null)
            listener.run();
    }

    public static void addImportCredentialsMissingMessageForStoreAccount(StoreAccount account) {
        addLineToHeader("Import Errors", account.getEffectiveName(),
                "Sign-in details are missing. Open <a href=\"settings:" + account.getModule().getAccounts().indexOf(account)
                        + "\">settings</a> to provide them.");
    }

    public static synchronized List<String> getLines() {
        return new ArrayList<String>(lines);
    }

    public static synchronized void setListener(Runnable changed) {
        listener = changed;
    }
}
