// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.AccessToken.
package com.intellij.openapi.application;

/**
 * A held lock; finish releases it.
 */
public abstract class AccessToken {
  public static final AccessToken EMPTY_ACCESS_TOKEN = new AccessToken() {
    public void finish() {
    }
  };

  public abstract void finish();
}
