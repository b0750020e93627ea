// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.projectRoots.impl.MockJdkWrapper.
package com.intellij.openapi.projectRoots.impl;

public class MockJdkWrapper {
}
