package com.intellij.jpa.model.xml;

import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.Attributes;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.javaee.module.Dom;
import com.intellij.jpa.MappingDomFileDescription;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.util.PersistenceModelBrowserImpl;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiType;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.util.xml.GenericAttributeValue;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** An orm.xml attribute's name resolves to its member in the entity's class, by the entity's access type. */
class OrmAttributeMemberTest {
  @Test
  void aBasicAttributesNameResolvesToTheFieldOrGetterByAccess() {
    MappingDomFileDescription orm = null;
    for (Object description : ExtensionPointName.create("com.intellij.dom.fileDescription").getExtensions()) {
      if (description instanceof MappingDomFileDescription) orm = (MappingDomFileDescription)description;
    }
    // <entity class="Person" access="FIELD"><attributes><basic name="name"/></attributes></entity>; Person has a field and a getter "name"
    PsiField field = Dom.of(PsiField.class, Map.of("getName", "name", "getType", PsiType.INT));
    PsiMethod getter = Dom.of(PsiMethod.class, Map.of("getName", "getName", "getReturnType", PsiType.LONG, "getParameterList", Dom.of(PsiParameterList.class, Map.of())));
    PsiClass person = Dom.of(PsiClass.class, Map.of("findFieldByName", field, "getMethods", new PsiMethod[]{getter}));
    GenericAttributeValue<AccessType> access = Dom.value(GenericAttributeValue.class, AccessType.FIELD);
    Map<String, Object> entityDom = new HashMap<>(Map.of("getClazz", Dom.value(GenericAttributeValue.class, person), "getAccess", access));
    PersistentObjectBase entity = (PersistentObjectBase)Dom.impl(orm.getImplementations().get(PersistentObjectBase.class), entityDom);
    Map<String, Object> basicDom = new HashMap<>(Map.of("getName", Dom.value(GenericAttributeValue.class, "name")));
    AttributeBase basic = (AttributeBase)Dom.impl(orm.getImplementations().get(AttributeBase.class), basicDom);
    Attributes attributes = (Attributes)Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Attributes.class}, (p, m, args) ->
      m.getName().equals("getParent") ? entity : m.getName().equals("getBasics") ? List.of(basic) : m.getReturnType() == List.class ? List.of() : null);
    entityDom.put("getAttributes", attributes);
    basicDom.put("getParent", attributes);

    List<PersistentAttribute> found = (List<PersistentAttribute>)PersistenceModelBrowserImpl.INSTANCE.queryAttributes(entity).findAll();
    assertEquals(List.of(basic), found);
    assertSame(entity, basic.getPersistentObject());
    assertSame(field, found.get(0).getPsiMember());
    assertTrue(basic.getAttributeModelHelper().isFieldAccess());
    assertSame(PsiType.INT, JpaUtil.findType(basic, attribute -> null));

    access.setValue(AccessType.PROPERTY);
    assertSame(getter, basic.getPsiMember());
    assertFalse(basic.getAttributeModelHelper().isFieldAccess());
    assertEquals("long", basic.getDefaultTypeName());
  }
}
