// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.BaseConfigurable.
package com.intellij.openapi.options;

public class BaseConfigurable {
}
