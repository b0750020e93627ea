package com.intellij.javaee.oss.transport;

import com.intellij.javaee.run.configuration.CommonModel;

/**
 * A remote server model that a RemoteServerModelDelegateBase works for.
 */
public interface RemoteServerModelBase {
  /**
   * The shared model part that the delegate works with.
   */
  CommonModel getCommonModel();
}
