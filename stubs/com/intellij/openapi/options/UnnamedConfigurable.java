// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.options.UnnamedConfigurable.
package com.intellij.openapi.options;

public interface UnnamedConfigurable {
}
