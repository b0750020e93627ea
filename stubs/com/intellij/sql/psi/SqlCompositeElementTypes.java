// Stand-in for the host IDE (not rebuilt): sql.psi.SqlCompositeElementTypes.
package sql.psi;

import com.intellij.psi.tree.IElementType;

public interface SqlCompositeElementTypes {
  IElementType SQL_BLOCK_STATEMENT = new IElementType("SQL_BLOCK_STATEMENT", null);
}
