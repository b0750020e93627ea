// Stand-in for the host IDE (not rebuilt): com.intellij.database.script.generator.NamingServices.
package com.intellij.database.script.generator;

public interface NamingServices {
}
