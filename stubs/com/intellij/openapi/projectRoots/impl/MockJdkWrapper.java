// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.projectRoots.impl.MockJdkWrapper.
package com.intellij.openapi.projectRoots.impl;

/**
 * getSdkType stays the null default here instead of coming from the delegate.
 */
public class MockJdkWrapper implements com.intellij.openapi.projectRoots.Sdk {
  private final String myHomePath;
  private final com.intellij.openapi.projectRoots.Sdk myDelegate;

  public MockJdkWrapper(String homePath, com.intellij.openapi.projectRoots.Sdk delegate) {
    myHomePath = homePath;
    myDelegate = delegate;
  }

  public String getName() { return myDelegate.getName(); }
  public String getHomePath() { return myHomePath; }
  public com.intellij.openapi.roots.RootProvider getRootProvider() { return myDelegate.getRootProvider(); }
}
