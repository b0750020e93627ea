// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.application.AccessToken.
package com.intellij.openapi.application;

public interface AccessToken {
}
