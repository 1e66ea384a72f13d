// Stand-in for the host platform's plugin loader: reads every META-INF/plugin.xml on the class path.
package com.intellij.ide.plugins;

import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;

import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PluginManager {
  private static Map<String, List<Element>> ourExtensions;
  private static Map<String, Element> ourExtensionPoints;
  private static List<Element> ourActions;

  @SuppressWarnings("unchecked")
  private static synchronized void load() {
    if (ourExtensions != null) return;
    ourExtensions = new LinkedHashMap<String, List<Element>>();
    ourExtensionPoints = new LinkedHashMap<String, Element>();
    ourActions = new ArrayList<Element>();
    try {
      Enumeration<URL> urls = PluginManager.class.getClassLoader().getResources("META-INF/plugin.xml");
      while (urls.hasMoreElements()) {
        Element root = new SAXBuilder().build(urls.nextElement()).getRootElement();
        String pluginId = root.getChildTextTrim("id");
        for (Element points : (List<Element>)root.getChildren("extensionPoints")) {
          for (Element point : (List<Element>)points.getChildren()) {
            String name = point.getAttributeValue("qualifiedName");
            ourExtensionPoints.put(name != null ? name : pluginId + "." + point.getAttributeValue("name"), point);
          }
        }
        for (Element extensions : (List<Element>)root.getChildren("extensions")) {
          String namespace = extensions.getAttributeValue("defaultExtensionNs");
          for (Element extension : (List<Element>)extensions.getChildren()) {
            String name = namespace + "." + extension.getName();
            if (!ourExtensions.containsKey(name)) ourExtensions.put(name, new ArrayList<Element>());
            ourExtensions.get(name).add(extension);
          }
        }
        for (Element actions : (List<Element>)root.getChildren("actions")) {
          ourActions.addAll(actions.getChildren());
        }
      }
    }
    catch (Exception e) {
      throw new RuntimeException("Cannot read plugin descriptors", e);
    }
  }

  public static List<Element> getExtensionElements(String extensionPointName) {
    load();
    List<Element> elements = ourExtensions.get(extensionPointName);
    return elements != null ? elements : Collections.<Element>emptyList();
  }

  public static Element getExtensionPoint(String extensionPointName) {
    load();
    return ourExtensionPoints.get(extensionPointName);
  }

  public static Element findService(String kind, Class<?> serviceClass) {
    for (Element element : getExtensionElements("com.intellij." + kind)) {
      String key = element.getAttributeValue("serviceInterface");
      if (serviceClass.getName().equals(key != null ? key : element.getAttributeValue("serviceImplementation"))) {
        return element;
      }
    }
    return null;
  }

  public static void registerActions(ActionManager actionManager) {
    load();
    List<Element[]> additions = new ArrayList<Element[]>();
    for (Element element : ourActions) {
      register(actionManager, element, null, additions);
    }
    for (Element[] addition : additions) {
      AnAction group = actionManager.getAction(addition[1].getAttributeValue("group-id"));
      // Anchor and relative-to-action in add-to-group are ignored, so each addition goes at the
      // group's end; the platform honours them.
      if (group instanceof DefaultActionGroup) {
        ((DefaultActionGroup)group).add(actionManager.getAction(addition[0].getAttributeValue("id")));
      }
    }
  }

  @SuppressWarnings("unchecked")
  private static void register(ActionManager actionManager, Element element, DefaultActionGroup parent, List<Element[]> additions) {
    // Separators, references and other child elements are skipped here; the platform handles them.
    if (!element.getName().equals("action") && !element.getName().equals("group")) return;
    String className = element.getAttributeValue("class");
    AnAction action;
    try {
      // Each action is instantiated at once here; the platform registers lazy stubs created on
      // first use.
      action = className != null ? (AnAction)Class.forName(className).getDeclaredConstructor().newInstance()
                                 : new DefaultActionGroup();
    }
    catch (ReflectiveOperationException e) {
      throw new RuntimeException("Cannot create action " + className, e);
    }
    // Only text is copied here; descriptions, icons and shortcuts from the descriptor are applied
    // by the platform.
    String text = element.getAttributeValue("text");
    if (text != null) action.getTemplatePresentation().setText(text);
    actionManager.registerAction(element.getAttributeValue("id"), action);
    if (parent != null) parent.add(action);
    for (Element child : (List<Element>)element.getChildren()) {
      if (child.getName().equals("add-to-group")) additions.add(new Element[]{element, child});
      else register(actionManager, child, (DefaultActionGroup)action, additions);
    }
  }
}
