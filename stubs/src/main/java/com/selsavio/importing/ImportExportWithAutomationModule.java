// Stand-in for the host program's module with auto-import (the host is not part of this plug-in);
// the auto-import timer itself runs in the stand-in's MainFrame.
package com.selsavio.importing;

public abstract class ImportExportWithAutomationModule extends ImportExportModule {
}
