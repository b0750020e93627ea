// Stand-in for the host IDE (not rebuilt): com.intellij.database.model.DasTypedObject.
package com.intellij.database.model;

public interface DasTypedObject extends DasObject {
}
