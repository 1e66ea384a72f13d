// Stand-in for the host platform's component manager: plugin.xml services, made on first use, with their @State.
package com.intellij.openapi.components;

import com.intellij.ide.plugins.PluginManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializer;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Text;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

/**
 * Holds services only, each created on first request; the platform's component manager also holds
 * components and extension points.
 */
public abstract class ComponentManagerImpl {
  private final Map<Class<?>, Object> myServices = new LinkedHashMap<Class<?>, Object>();
  private final File myConfigDir;

  protected ComponentManagerImpl(File configDir) {
    myConfigDir = configDir;
  }

  private boolean isProject() {
    return this instanceof Project;
  }

  public synchronized <T> T getService(Class<T> serviceClass) {
    Object service = myServices.get(serviceClass);
    if (service == null) {
      Element registration = PluginManager.findService(isProject() ? "projectService" : "applicationService", serviceClass);
      if (registration == null) return null;
      try {
        service = instantiate(Class.forName(registration.getAttributeValue("serviceImplementation")));
      }
      catch (ClassNotFoundException e) {
        throw new RuntimeException(e);
      }
      myServices.put(serviceClass, service);
      loadState(service);
    }
    return serviceClass.cast(service);
  }

  public Object instantiate(Class<?> aClass) {
    Constructor<?> constructor = aClass.getDeclaredConstructors()[0];
    for (Constructor<?> candidate : aClass.getDeclaredConstructors()) {
      if (candidate.getParameterTypes().length > constructor.getParameterTypes().length) constructor = candidate;
    }
    Class<?>[] types = constructor.getParameterTypes();
    Object[] args = new Object[types.length];
    for (int i = 0; i < types.length; i++) {
      if (types[i].isInstance(this)) args[i] = this;
      else {
        args[i] = getService(types[i]);
        if (args[i] == null && this != ApplicationManager.getApplication()) args[i] = ApplicationManager.getApplication().getService(types[i]);
      }
    }
    try {
      constructor.setAccessible(true);
      return constructor.newInstance(args);
    }
    catch (ReflectiveOperationException e) {
      throw new RuntimeException("Cannot create " + aClass.getName(), e);
    }
  }

  private File getStorageFile(State state) {
    String file = state.storages().length > 0 ? state.storages()[0].file() : "";
    if (file.equals(StoragePathMacros.WORKSPACE_FILE)) file = "workspace.xml";
    else if (file.isEmpty() || file.startsWith("$") && !file.contains("/")) file = isProject() ? "misc.xml" : "other.xml";
    return new File(myConfigDir, file.substring(file.lastIndexOf('/') + 1));
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private void loadState(Object service) {
    State state = service.getClass().getAnnotation(State.class);
    File file = state == null ? null : getStorageFile(state);
    if (file == null || !file.isFile()) return;
    try {
      Element root = convertPaths(new SAXBuilder().build(file).getRootElement(), getMacros()::expandPath);
      for (Element component : (List<Element>)root.getChildren("component")) {
        if (state.name().equals(component.getAttributeValue("name"))) {
          Class<?> stateClass = getStateClass(service.getClass());
          Object stateBean = stateClass == Element.class ? component : XmlSerializer.deserialize(component, stateClass);
          ((PersistentStateComponent)service).loadState(stateBean);
        }
      }
    }
    catch (Exception e) {
      throw new RuntimeException("Cannot load " + file, e);
    }
  }

  @SuppressWarnings("unchecked")
  private static Element convertPaths(Element root, UnaryOperator<String> convert) {
    for (Iterator<?> it = root.getDescendants(); it.hasNext(); ) {
      Object node = it.next();
      if (node instanceof Text) ((Text)node).setText(convert.apply(((Text)node).getText()));
      else if (node instanceof Element) for (Attribute a : (List<Attribute>)((Element)node).getAttributes()) a.setValue(convert.apply(a.getValue()));
    }
    return root;
  }

  /**
   * For the application there is no base path, so paths in application state stay as written; the
   * platform still applies application macros such as $USER_HOME$ there.
   */
  private PathMacroManager getMacros() {
    return PathMacroManager.getInstance(isProject() ? (Project)this : null);
  }

  private static Class<?> getStateClass(Class<?> aClass) {
    for (Class<?> c = aClass; c != null; c = c.getSuperclass()) {
      for (Type type : c.getGenericInterfaces()) {
        if (type instanceof ParameterizedType && ((ParameterizedType)type).getRawType() == PersistentStateComponent.class) {
          return (Class<?>)((ParameterizedType)type).getActualTypeArguments()[0];
        }
      }
    }
    throw new IllegalArgumentException(aClass.getName());
  }

  @SuppressWarnings("unchecked")
  public synchronized void save() {
    Map<File, List<Element>> files = new LinkedHashMap<File, List<Element>>();
    for (Object service : myServices.values()) {
      State state = service.getClass().getAnnotation(State.class);
      if (state == null || !(service instanceof PersistentStateComponent)) continue;
      Object bean = ((PersistentStateComponent<Object>)service).getState();
      if (bean == null) continue;
      Element component = bean instanceof Element ? ((Element)((Element)bean).clone()).setName("component") : new Element("component");
      if (!(bean instanceof Element)) XmlSerializer.serializeInto(bean, component);
      component.setAttribute("name", state.name());
      File file = getStorageFile(state);
      if (!files.containsKey(file)) files.put(file, new ArrayList<Element>());
      files.get(file).add(component);
    }
    for (Map.Entry<File, List<Element>> entry : files.entrySet()) {
      try {
        Element root = entry.getKey().isFile() ? new SAXBuilder().build(entry.getKey()).getRootElement()
                                               : new Element(isProject() ? "project" : "application");
        root.detach();
        for (Element component : entry.getValue()) {
          for (Element old : new ArrayList<Element>(root.getChildren("component"))) {
            if (component.getAttributeValue("name").equals(old.getAttributeValue("name"))) root.removeContent(old);
          }
          root.addContent(component);
        }
        entry.getKey().getParentFile().mkdirs();
        String text = new XMLOutputter(Format.getPrettyFormat()).outputString(new Document(convertPaths(root, getMacros()::collapsePath)));
        Files.write(entry.getKey().toPath(), text.getBytes(StandardCharsets.UTF_8));
      }
      catch (Exception e) {
        throw new RuntimeException("Cannot save " + entry.getKey(), e);
      }
    }
  }
}
