// Stand-in for what the host program calls on an import account (the host is not part of this plug-in).
package com.selsavio.importing;

import com.selsavio.autoimport.Period;
import com.selsavio.data.SemiAbstractTableColumn;

public interface Importer {
    DownloadOrdersTask createDownloadOrdersTask() throws Exception;

    UpdateOrdersTask createUpdateOrdersTask(UpdateOrdersTask.Input input);

    SemiAbstractTableColumn[] getImportOrdersBrowserColumns();

    String getStoreName();

    Period[] getAutoImportPeriods();
}
