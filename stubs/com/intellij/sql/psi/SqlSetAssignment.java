// Stand-in for the host IDE (not rebuilt): sql.psi.SqlSetAssignment.
package sql.psi;

public interface SqlSetAssignment extends SqlElement {
  SqlElement getLValue();

  SqlElement getRValue();
}
