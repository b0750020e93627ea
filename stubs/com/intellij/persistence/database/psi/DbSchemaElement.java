// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.psi.DbSchemaElement.
package com.intellij.persistence.database.psi;

public interface DbSchemaElement extends DbElement {
}
