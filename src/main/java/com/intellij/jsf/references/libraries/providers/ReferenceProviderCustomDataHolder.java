package com.intellij.jsf.references.libraries.providers;

/**
 * A reference provider that takes a string of its own from the library description that
 * declares it.
 */
public interface ReferenceProviderCustomDataHolder {
  /**
   * The provider's own string, taken from its library's description.
   */
  String getUserData();

  void putUserData(String data);
}
