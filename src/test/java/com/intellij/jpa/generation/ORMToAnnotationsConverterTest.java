/*
 * Checks that an orm.xml attribute named "class", which is a Java keyword and cannot name a field,
 * resolves to the entity field "clazz". This must hold both when ensuring the property exists and
 * when finding the member that will carry the attribute's annotations.
 */
package com.intellij.jpa.generation;

import com.intellij.javaee.model.xml.persistence.mapping.AccessType;
import com.intellij.javaee.module.Dom;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.assertSame;

/** orm.xml attributes moved onto the entity class as annotations. */
class ORMToAnnotationsConverterTest {
  @Test
  void attributeWhoseNameIsNoIdentifierIsFoundUnderItsFixedName() throws Exception {
    final Project project = Dom.of(Project.class, Map.of());
    // This holder lets the field's getContainingClass return the entity, which is built after the
    // field.
    final PsiClass[] entity = new PsiClass[1];
    final PsiField field = Dom.of(PsiField.class, Map.of("getName", "clazz", "getContainingClass", (Function<Object[], Object>)args -> entity[0]));
    // findFieldByName yields the field only for "clazz", and the entity has no methods. So each
    // assertSame passes only if the converter maps "class" to that name.
    entity[0] = Dom.of(PsiClass.class, Map.of("getProject", project, "getQualifiedName", "shop.Product", "getAllMethods", PsiMethod.EMPTY_ARRAY,
                                              "findFieldByName", (Function<Object[], Object>)args -> "clazz".equals(args[0]) ? field : null));
    final ORMToAnnotationsConverter converter = new ORMToAnnotationsConverter(Dom.of(Module.class, Map.of("getProject", project)));

    assertSame(field, converter.ensurePropertyExists("class", AccessType.FIELD, "java.lang.String", entity[0]));
    // the attribute's annotations are then put on the member found by the name in orm.xml
    assertSame(field, converter.findPropertyPsiMember("class", AccessType.FIELD, entity[0])[0]);
  }
}
