// Stand-in for the host IDE (not rebuilt): com.intellij.database.model.DasTable.
package com.intellij.database.model;

public interface DasTable extends DasObject {
}
