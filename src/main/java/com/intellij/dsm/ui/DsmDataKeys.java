/*
 * Keys under which the DSM selection, model and table are offered to IDE actions through the data
 * context.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmModel;
import com.intellij.openapi.actionSystem.DataKey;

import java.util.Collection;

public interface DsmDataKeys {
  DataKey<Collection<DsmSelection>> SELECTION = DataKey.create("DSM_SELECTION");
  DataKey<DsmModel> DSM_MODEL = DataKey.create("DSM_MODEL");
  DataKey<DsmTable> DSM_TABLE = DataKey.create("DSM_TABLE");
}
