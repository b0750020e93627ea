// Stand-in for the host IDE (not rebuilt): com.intellij.database.util.DasUtil.
package com.intellij.database.util;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasForeignKey;
import com.intellij.database.model.DasObject;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.MultiRef;
import com.intellij.database.model.ObjectKind;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DasUtil {
  public static String getName(DasObject object) {
    return object == null ? "" : object.getName();
  }

  public static JBIterable<? extends DasColumn> getColumns(DasTable table) {
    return table == null ? JBIterable.<DasColumn>empty() : table.getDasChildren(ObjectKind.COLUMN).filter(DasColumn.class);
  }

  public static JBIterable<? extends DasForeignKey> getForeignKeys(DasTable table) {
    // Takes every child, asked with a null kind, and keeps the foreign keys, whereas the IDE asks
    // the model for foreign-key children by kind.
    return table == null ? JBIterable.<DasForeignKey>empty() : table.getDasChildren(null).filter(DasForeignKey.class);
  }

  public static <T extends DasTypedObject> MultiRef<T> asRef(Collection<? extends T> objects) {
    final List<T> list = new ArrayList<T>(objects);
    return new MultiRef<T>() {
      public Iterable<T> resolveObjects() {
        return list;
      }
    };
  }
}
