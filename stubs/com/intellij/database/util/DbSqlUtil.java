// Stand-in for the host IDE (not rebuilt): com.intellij.database.util.DbSqlUtil.
package com.intellij.database.util;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.openapi.project.Project;
import com.intellij.sql.psi.SqlTableType;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;

public class DbSqlUtil {
  /**
   * @return the column names of type, in order
   */
  public static List<String> getUnambiguousColumnNames(Project project, DatabaseDialectEx dialect, SqlTableType type,
                                                       BiPredicate<SqlTableType, Integer> forceQualify) {
    return getUnambiguousColumnNames(project, dialect, type, type, forceQualify);
  }

  /**
   * @return the column names of type, qualified where another column of all has the same name
   */
  public static List<String> getUnambiguousColumnNames(Project project, DatabaseDialectEx dialect, SqlTableType type, SqlTableType all,
                                                       BiPredicate<SqlTableType, Integer> forceQualify) {
    final List<String> result = new ArrayList<String>();
    for (int i = 0; i < type.getColumnCount(); i++) {
      final String name = type.getColumnName(i);
      int same = 0;
      for (int j = 0; j < all.getColumnCount(); j++) {
        if (name != null && name.equalsIgnoreCase(all.getColumnName(j))) same++;
      }
      result.add(same > 1 || forceQualify.test(type, i) ? "t." + name : name);
    }
    return result;
  }
}
