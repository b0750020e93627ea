/*
 * A mutable model of one relationship between two tables. It holds a source and a target Role, an
 * optional join table, and a list of Join entries that pair up columns. Each Role keeps a
 * back-reference to its parent so that getOppositeRole can switch to the other side. getJoins
 * returns the list object itself, so callers add or remove joins on it directly.
 */
package com.intellij.jpa.generation.ui;

import com.intellij.persistence.database.DatabaseColumnInfo;
import com.intellij.persistence.database.DatabaseTableLongInfo;
import com.intellij.persistence.util.JavaContainerType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class DatabaseRelationshipData {
  /**
   * Both roles are created with this instance as their parent, which getOppositeRole depends on.
   */
  private final Role source = new Role(this);
  private final Role target = new Role(this);
  private final List<Join> joins = new ArrayList<Join>();
  /**
   * Null until setJoinTable is called.
   */
  private DatabaseTableLongInfo joinTable;

  public Role getSource() {
    return source;
  }

  public Role getTarget() {
    return target;
  }

  public DatabaseTableLongInfo getJoinTable() {
    return joinTable;
  }

  public void setJoinTable(final DatabaseTableLongInfo joinTable) {
    this.joinTable = joinTable;
  }

  public List<Join> getJoins() {
    return joins;
  }

  /**
   * One side of the relationship: its table, the Java container type, the attribute name and an
   * optional map-key column, all null until set.
   */
  public static class Role {
    private DatabaseTableLongInfo table;
    private JavaContainerType containerType;
    private String attribute;
    private DatabaseColumnInfo mapKey;

    private final DatabaseRelationshipData myRelationship;

    public Role(DatabaseRelationshipData parent) {
      myRelationship = parent;
    }

    public DatabaseRelationshipData getRelationship() {
      return myRelationship;
    }

    public DatabaseTableLongInfo getTable() {
      return table;
    }

    public void setTable(final DatabaseTableLongInfo table) {
      this.table = table;
    }

    /**
     * Compares by identity: a role that is not this relationship's source gets the source back, so
     * the answer is only meaningful for the two roles created here.
     */
    public Role getOppositeRole() {
      return getRelationship().getSource() == this ? getRelationship().getTarget() : getRelationship().getSource();
    }

    public JavaContainerType getContainerType() {
      return containerType;
    }

    public void setContainerType(final JavaContainerType containerType) {
      this.containerType = containerType;
    }

    public String getAttribute() {
      return attribute;
    }

    public void setAttribute(final String attribute) {
      this.attribute = attribute;
    }

    public DatabaseColumnInfo getMapKey() {
      return mapKey;
    }

    public void setMapKey(final DatabaseColumnInfo mapKey) {
      this.mapKey = mapKey;
    }
  }

  /**
   * Holds four columns, source, sourceJoin, targetJoin and target; the setters accept null for any
   * of them, so each may be absent.
   */
  public static class Join {
    private DatabaseColumnInfo source;
    private DatabaseColumnInfo sourceJoin;
    private DatabaseColumnInfo targetJoin;
    private DatabaseColumnInfo target;

    public Join(final DatabaseColumnInfo source,
                final DatabaseColumnInfo sourceJoin,
                final DatabaseColumnInfo targetJoin,
                final DatabaseColumnInfo target) {
      this.source = source;
      this.sourceJoin = sourceJoin;
      this.targetJoin = targetJoin;
      this.target = target;
    }

    public DatabaseColumnInfo getSource() {
      return source;
    }

    public void setSource(@Nullable final DatabaseColumnInfo source) {
      this.source = source;
    }

    public DatabaseColumnInfo getSourceJoin() {
      return sourceJoin;
    }

    public void setSourceJoin(@Nullable final DatabaseColumnInfo sourceJoin) {
      this.sourceJoin = sourceJoin;
    }

    public DatabaseColumnInfo getTargetJoin() {
      return targetJoin;
    }

    public void setTargetJoin(@Nullable final DatabaseColumnInfo targetJoin) {
      this.targetJoin = targetJoin;
    }

    public DatabaseColumnInfo getTarget() {
      return target;
    }

    public void setTarget(@Nullable final DatabaseColumnInfo target) {
      this.target = target;
    }
  }

}
