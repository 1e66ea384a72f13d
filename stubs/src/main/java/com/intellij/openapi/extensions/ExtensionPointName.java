// Stand-in for the host platform's ExtensionPointName: the extensions that plugin.xml files register.
package com.intellij.openapi.extensions;

import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.ApplicationManager;

import org.jdom.Attribute;
import org.jdom.Element;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtensionPointName<T> {
  private static final Map<Element, Object> ourInstances = new HashMap<Element, Object>();
  private final String myName;

  public ExtensionPointName(String name) {
    myName = name;
  }

  public static <T> ExtensionPointName<T> create(String name) {
    return new ExtensionPointName<T>(name);
  }

  @SuppressWarnings("unchecked")
  public T[] getExtensions() {
    List<T> extensions = getExtensionList();
    Element point = PluginManager.getExtensionPoint(myName);
    String type = point == null ? null : point.getAttributeValue(point.getAttribute("interface") != null ? "interface" : "beanClass");
    try {
      Class<?> componentType = type != null ? Class.forName(type) : Object.class;
      return extensions.toArray((T[])Array.newInstance(componentType, extensions.size()));
    }
    catch (ClassNotFoundException e) {
      throw new RuntimeException(e);
    }
  }

  @SuppressWarnings("unchecked")
  public List<T> getExtensionList() {
    List<T> result = new ArrayList<T>();
    synchronized (ourInstances) {
      for (Element element : PluginManager.getExtensionElements(myName)) {
        Object instance = ourInstances.get(element);
        if (instance == null) {
          ourInstances.put(element, instance = create(element));
        }
        result.add((T)instance);
      }
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  private Object create(Element element) {
    try {
      String implementation = element.getAttributeValue("implementation");
      if (implementation != null) {
        return ApplicationManager.getApplication().instantiate(Class.forName(implementation));
      }
      Object bean = Class.forName(PluginManager.getExtensionPoint(myName).getAttributeValue("beanClass")).getDeclaredConstructor().newInstance();
      // Bean extensions get each XML attribute through a public field of the same name, and an
      // attribute without such a field fails. The platform instead maps attributes through its XML
      // serializer annotations.
      for (Attribute attribute : (List<Attribute>)element.getAttributes()) {
        bean.getClass().getField(attribute.getName()).set(bean, attribute.getValue());
      }
      return bean;
    }
    catch (ReflectiveOperationException e) {
      throw new RuntimeException("Cannot create extension of " + myName, e);
    }
  }
}
