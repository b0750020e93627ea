// Stand-in for the host IDE (not rebuilt): sql.psi.SqlNameElement.
package sql.psi;

public interface SqlNameElement extends SqlElement {
  String getName();
}
