/*
 * Callbacks for an import or export job: a start signal, each moved item's original path, and a
 * final OperationStatus.
 */
package com.lannelix.hidephotosandvideos.interfaces;

import com.lannelix.hidephotosandvideos.enums.OperationStatus;

public interface ImportExportListener {

    void onImportStart();

    void onItemMoved(String originalFilePath);

    void onComplete(OperationStatus status);
}
