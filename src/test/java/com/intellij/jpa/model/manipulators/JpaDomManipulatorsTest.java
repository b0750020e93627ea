package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.model.xml.persistence.mapping.Column;
import com.intellij.javaee.model.xml.persistence.mapping.Embeddable;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.JoinColumn;
import com.intellij.javaee.model.xml.persistence.mapping.ManyToMany;
import com.intellij.javaee.model.xml.persistence.mapping.ManyToOne;
import com.intellij.javaee.model.xml.persistence.mapping.OneToMany;
import com.intellij.persistence.database.DatabaseColumnInfo;
import com.intellij.persistence.database.DatabaseTableInfo;
import org.junit.jupiter.api.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The orm.xml manipulators writing relationship and column settings into the DOM model.
 */
class JpaDomManipulatorsTest {

  @Test
  void mappedByIsWrittenOnTheInverseSideAndClearedOnTheOwningSide() {
    final OneToMany oneToMany = DomFake.of(OneToMany.class);
    final JpaDomRelationshipAttributeManipulator manipulator = new JpaDomRelationshipAttributeManipulator(oneToMany);
    manipulator.setMappedByAndInverse("customer", true);
    assertEquals("customer", DomFake.valueOf(oneToMany, "getMappedBy"));
    manipulator.setMappedByAndInverse("customer", false);
    assertNull(DomFake.valueOf(oneToMany, "getMappedBy"));

    final ManyToOne manyToOne = DomFake.of(ManyToOne.class);
    new JpaDomRelationshipAttributeManipulator(manyToOne).setMappedByAndInverse("customer", true);
    assertFalse(DomFake.fake(manyToOne).children.containsKey("getMappedBy"));
  }

  @Test
  void joinTableIsWrittenOnlyForTheOwningSide() {
    final DbTable joinTable = new DbTable("ORDER_ITEM", "SHOP", null);
    final DbTable orders = new DbTable("ORDERS", "SHOP", null);
    final Map<DatabaseColumnInfo, DatabaseColumnInfo> source = new LinkedHashMap<>();
    source.put(new DbColumn(joinTable, "ORDER_ID", false), new DbColumn(orders, "ID", true));

    final ManyToMany inverse = DomFake.of(ManyToMany.class);
    new JpaDomRelationshipAttributeManipulator(inverse).setJoinTable(true, joinTable, source, Map.of());
    assertTrue(DomFake.fake(inverse).children.isEmpty());

    final ManyToMany owner = DomFake.of(ManyToMany.class);
    new JpaDomRelationshipAttributeManipulator(owner).setJoinTable(false, joinTable, source, Map.of());
    final Object jt = owner.getJoinTable();
    assertEquals("ORDER_ITEM", DomFake.valueOf(jt, "getTableName"));
    assertEquals("SHOP", DomFake.valueOf(jt, "getSchema"));
    assertEquals(1, DomFake.fake(jt).added.size());
    final JoinColumn column = (JoinColumn)DomFake.fake(jt).added.get(0);
    assertEquals("ORDER_ID", DomFake.valueOf(column, "getName"));
    assertEquals("ID", DomFake.valueOf(column, "getReferencedColumnName"));
    // a column of the join table itself names no table; only the non-default insertable=false is written
    assertNull(DomFake.valueOf(column, "getTable"));
    assertNull(DomFake.valueOf(column, "getNullable"));
    assertEquals(false, DomFake.valueOf(column, "getInsertable"));
  }

  @Test
  void columnSettingsKeepOnlyValuesThatDifferFromTheDefaults() {
    final DbTable other = new DbTable("AUDIT", null, null);
    final Column column = DomFake.of(Column.class);
    JpaDomObjectManipulator.setColumnInfo(column, new DbColumn(other, "CREATED", true), "ORDERS", false);
    assertEquals("CREATED", DomFake.valueOf(column, "getName"));
    assertEquals("AUDIT", DomFake.valueOf(column, "getTable"));
    assertNull(DomFake.valueOf(column, "getNullable"));

    final Column generated = DomFake.of(Column.class);
    JpaDomObjectManipulator.setColumnInfo(generated, new DbColumn(other, "CREATED", true), "AUDIT", true);
    assertNull(DomFake.valueOf(generated, "getTable"));
    assertEquals(false, DomFake.valueOf(generated, "getNullable"));
    assertNull(DomFake.valueOf(generated, "getInsertable"));
  }

  @Test
  void embeddablesOfferOnlyBasicAndTransientAttributes() {
    assertEquals(2, new JpaDomObjectManipulator(DomFake.of(Embeddable.class)).getCreateActions().size());
    assertEquals(11, new JpaDomObjectManipulator(DomFake.of(Entity.class)).getCreateActions().size());
  }

  private record DbTable(String name, String schema, String catalog) implements DatabaseTableInfo {
    public String getName() { return name; }
    public String getSchema() { return schema; }
    public String getCatalog() { return catalog; }
  }

  /** Not nullable when primary; never insertable unless primary, always updatable. */
  private record DbColumn(DbTable table, String name, boolean primary) implements DatabaseColumnInfo {
    public String getName() { return name; }
    public boolean isPrimary() { return primary; }
    public String getSqlType() { return "VARCHAR"; }
    public DatabaseTableInfo getTable() { return table; }
    public boolean isNullable() { return !primary; }
    public boolean isInsertable() { return primary; }
    public boolean isUpdatable() { return true; }
    public int getLength() { return 255; }
    public int getPrecision() { return 0; }
  }
}
