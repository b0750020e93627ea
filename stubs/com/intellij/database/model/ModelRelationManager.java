// Stand-in for the host IDE (not rebuilt): com.intellij.database.model.ModelRelationManager.
package com.intellij.database.model;

import com.intellij.openapi.project.Project;
import com.intellij.util.containers.JBIterable;

public class ModelRelationManager {
  /**
   * Suggests foreign keys a schema does not declare.
   */
  public interface ModelRelationProvider {
    String getId();

    JBIterable<DasForeignKey> getForeignKeys(Project project, DasTable table, DasTable target);
  }

  /**
   * A foreign key suggested by a provider.
   */
  public abstract static class ExtraRelation implements DasForeignKey {
    private final DasTable myTable;
    private final DasTable myRefTable;

    public ExtraRelation(DasTable table, DasTable refTable) {
      myTable = table;
      myRefTable = refTable;
    }

    public abstract String getProviderId();

    public String getName() {
      return getProviderId();
    }

    /**
     * The kind is fixed to the table kind here, although this object is a foreign key; the IDE's
     * own model has a separate foreign-key kind for these.
     */
    public ObjectKind getKind() {
      return ObjectKind.TABLE;
    }

    public DasObject getDasParent() {
      return myTable;
    }

    public JBIterable<? extends DasObject> getDasChildren(ObjectKind kind) {
      return JBIterable.empty();
    }

    public DasTable getTable() {
      return myTable;
    }

    public DasTable getRefTable() {
      return myRefTable;
    }

    public String getRefTableName() {
      return myRefTable.getName();
    }
  }
}
