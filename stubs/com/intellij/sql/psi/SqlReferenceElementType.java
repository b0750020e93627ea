// Stand-in for the host IDE (not rebuilt): sql.psi.SqlReferenceElementType.
package sql.psi;

public interface SqlReferenceElementType {
  com.intellij.database.model.ObjectKind getTargetKind();
}
