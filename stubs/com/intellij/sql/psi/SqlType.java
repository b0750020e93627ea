// Stand-in for the host IDE (not rebuilt): sql.psi.SqlType.
package sql.psi;

public interface SqlType {
}
