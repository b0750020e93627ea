package com.intellij.javaee;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.ModelMergerUtil;
import org.jetbrains.annotations.Nullable;

/**
 * Goes from a model element (possibly merged from descriptor and annotations) to its deployment descriptor element.
 */
public class CommonModelManager {
  /**
   * The manager keeps no state, so a single shared instance serves everyone.
   */
  private static final CommonModelManager ourInstance = new CommonModelManager();

  public static CommonModelManager getInstance() {
    return ourInstance;
  }

  @Nullable
  public DomElement getDomElement(@Nullable CommonModelElement element) {
    if (element == null) return null;
    // An element that is itself a DOM element is returned as is. Otherwise the DOM part of a
    // merged model is looked up, which is null for an annotation-only element.
    if (element instanceof DomElement) return (DomElement)element;
    return ModelMergerUtil.getImplementation(element, DomElement.class);
  }

  /** Removes the element's deployment descriptor element; an element with none (annotations only) stays. */
  public void deleteModelElement(@Nullable CommonModelElement element, com.intellij.jam.view.JamUserResponse response) {
    final DomElement domElement = getDomElement(element);
    if (domElement != null) domElement.undefine();
  }

  public void deleteModelElements(java.util.List<? extends CommonModelElement> elements, com.intellij.jam.view.JamUserResponse response) {
    // Deletes in list order; an empty list does nothing.
    for (CommonModelElement element : elements) {
      deleteModelElement(element, response);
    }
  }
}
