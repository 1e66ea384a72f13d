/*
 * Declares a single "Fields" content category for diagram nodes and counts any Map.Entry element
 * in it, such as the MyEntry values stored in ourAdditionalFields; every other category contains
 * nothing.
 */
package com.jetbrains;

import com.intellij.diagram.DiagramCategory;
import com.intellij.diagram.DiagramNodeContentManager;
import com.intellij.diagram.presentation.DiagramState;

import icons.UmlIcons;

import java.util.Map;

public class ERUmlCategoryManager
  implements DiagramNodeContentManager
{
  public static final DiagramCategory FIELDS = new DiagramCategory("Fields", UmlIcons.Field);
  private static final DiagramCategory[] CATEGORIES = { FIELDS };

  public DiagramCategory[] getContentCategories() {
    return CATEGORIES;
  }

  public boolean isInCategory(Object element, DiagramCategory category, DiagramState presentation) {
    if (FIELDS.equals(category)) {
      return element instanceof Map.Entry;
    }
    return false;
  }
}
