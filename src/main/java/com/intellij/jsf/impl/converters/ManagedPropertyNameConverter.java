package com.intellij.jsf.impl.converters;

import com.intellij.jsf.model.xml.managedBeans.ManagedBean;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.impl.beanProperties.BeanProperty;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A managed property's name: the bean properties of that name which the managed bean's class (or a
 * superclass) can set, one per setter; null when there is none.
 */
public class ManagedPropertyNameConverter extends Converter<Set<BeanProperty>> {
  public Set<BeanProperty> fromString(String s, ConvertContext context) {
    // Finds the nearest enclosing managed bean, not counting the invocation element itself.
    final ManagedBean bean = context.getInvocationElement().getParentOfType(ManagedBean.class, true);
    final PsiClass beanClass = bean == null ? null : bean.getManagedBeanClass().getValue();
    // A null or empty name, or no resolvable bean class, gives null, so the name counts as
    // unresolved.
    if (s == null || s.length() == 0 || beanClass == null) return null;
    final Set<BeanProperty> properties = new LinkedHashSet<BeanProperty>();
    // The setter name is derived from the property name, e.g. "count" gives "setCount". Superclass
    // methods are searched too.
    for (PsiMethod method : beanClass.findMethodsByName(PropertyUtil.suggestSetterName(s), true)) {
      if (PropertyUtil.isSimplePropertySetter(method)) properties.add(BeanProperty.createBeanProperty(method));
    }
    return properties.isEmpty() ? null : properties;
  }

  public String toString(Set<BeanProperty> properties, ConvertContext context) {
    // Uses the first property's name. The linked set keeps the order in which setters were found.
    return properties == null || properties.isEmpty() ? null : properties.iterator().next().getName();
  }
}
