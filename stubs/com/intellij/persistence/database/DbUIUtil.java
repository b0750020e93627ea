// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.DbUIUtil.
package com.intellij.persistence.database;

import com.intellij.openapi.util.ActionCallback;

public class DbUIUtil {
  /** Marks the callback done (or rejected when not successful; the stand-in's callback only has done). */
  public static void setActionCallbackDone(ActionCallback callback, boolean success) {
    callback.setDone();
  }
}
