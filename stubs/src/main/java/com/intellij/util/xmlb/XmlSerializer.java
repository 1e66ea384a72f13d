// Stand-in for the host platform's XmlSerializer: a bean's properties and public fields to JDOM and back.
package com.intellij.util.xmlb;

import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.MapAnnotation;
import com.intellij.util.xmlb.annotations.Tag;

import org.jdom.Element;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XmlSerializer {
  public static void serializeInto(Object bean, Element element) {
    serializeInto(bean, element, null);
  }

  public static void serializeInto(Object bean, Element element, SerializationFilter filter) {
    for (Property property : properties(bean.getClass())) {
      if (filter != null && !filter.accepts(property, bean)) continue;
      Object value = property.get(bean);
      if (value == null) continue;
      Attribute attribute = property.getAnnotation(Attribute.class);
      if (attribute != null) {
        element.setAttribute(attribute.value().isEmpty() ? property.myName : attribute.value(), String.valueOf(value));
        continue;
      }
      Tag tag = property.getAnnotation(Tag.class);
      Element child = tag != null ? new Element(tag.value().isEmpty() ? property.myName : tag.value())
                                  : new Element("option").setAttribute("name", property.myName);
      if (value instanceof Map) writeMap((Map<?, ?>)value, property.getAnnotation(MapAnnotation.class), child);
      else write(value, property.myType, property.getAnnotation(AbstractCollection.class), child, tag != null);
      element.addContent(child);
    }
  }

  public static <T> T deserialize(Element element, Class<T> beanClass) {
    try {
      T bean = beanClass.getDeclaredConstructor().newInstance();
      deserializeInto(bean, element);
      return bean;
    }
    catch (ReflectiveOperationException e) {
      throw new RuntimeException(e);
    }
  }

  @SuppressWarnings("unchecked")
  public static void deserializeInto(Object bean, Element element) {
    for (Property property : properties(bean.getClass())) {
      Attribute attribute = property.getAnnotation(Attribute.class);
      if (attribute != null) {
        String text = element.getAttributeValue(attribute.value().isEmpty() ? property.myName : attribute.value());
        if (text != null) property.set(bean, convert(text, rawType(property.myType)));
        continue;
      }
      Tag tag = property.getAnnotation(Tag.class);
      Element child = null;
      for (Element candidate : (List<Element>)element.getChildren()) {
        boolean matches = tag != null ? candidate.getName().equals(tag.value().isEmpty() ? property.myName : tag.value())
                                      : candidate.getName().equals("option") && property.myName.equals(candidate.getAttributeValue("name"));
        if (matches) child = candidate;
      }
      if (child != null && Map.class.isAssignableFrom(rawType(property.myType))) {
        property.set(bean, readMap(child, property.getAnnotation(MapAnnotation.class)));
      }
      else if (child != null) {
        property.set(bean, read(child, property.myType, property.getAnnotation(AbstractCollection.class), tag != null));
      }
    }
  }

  private static boolean isSimple(Class<?> type) {
    return type == String.class || type.isPrimitive() || type.isEnum() || Number.class.isAssignableFrom(type) || type == Boolean.class;
  }

  private static Class<?> rawType(Type type) {
    return type instanceof ParameterizedType ? (Class<?>)((ParameterizedType)type).getRawType() : (Class<?>)type;
  }

  private static void write(Object value, Type type, AbstractCollection layout, Element element, boolean asText) {
    if (isSimple(value.getClass())) {
      if (asText) element.setText(String.valueOf(value));
      else element.setAttribute("value", String.valueOf(value));
    }
    else if (value instanceof Collection) {
      Element holder = element;
      if (layout == null || layout.surroundWithTag()) element.addContent(holder = new Element("list"));
      Type itemType = ((ParameterizedType)type).getActualTypeArguments()[0];
      for (Object item : (Collection<?>)value) {
        Element itemElement = new Element(layout != null ? layout.elementTag() : "option");
        // A simple list item is written here as the text of its item element, whereas the
        // platform's serializer writes it as a value attribute of that element.
        write(item, itemType, null, itemElement, true);
        holder.addContent(itemElement);
      }
    }
    else {
      serializeInto(value, element);
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object read(Element element, Type type, AbstractCollection layout, boolean asText) {
    Class<?> raw = rawType(type);
    if (isSimple(raw)) {
      return convert(asText ? element.getText() : element.getAttributeValue("value"), raw);
    }
    if (Collection.class.isAssignableFrom(raw)) {
      Element holder = layout == null || layout.surroundWithTag() ? element.getChild("list") : element;
      Type itemType = ((ParameterizedType)type).getActualTypeArguments()[0];
      List<Object> result = new ArrayList<Object>();
      if (holder != null) {
        for (Element item : (List<Element>)holder.getChildren()) result.add(read(item, itemType, null, true));
      }
      return result;
    }
    return deserialize(element, raw);
  }

  /**
   * Reads back only strings, booleans, ints, longs and enums; any other type, such as a double,
   * throws IllegalArgumentException, whereas the platform's serializer also handles the other
   * primitive and wrapper types.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object convert(String text, Class<?> raw) {
    if (raw == String.class) return text;
    if (raw == boolean.class || raw == Boolean.class) return Boolean.valueOf(text);
    if (raw == int.class || raw == Integer.class) return Integer.valueOf(text);
    if (raw == long.class || raw == Long.class) return Long.valueOf(text);
    if (raw.isEnum()) return Enum.valueOf((Class<Enum>)raw, text);
    throw new IllegalArgumentException("Unsupported type " + raw);
  }

  private static void writeMap(Map<?, ?> map, MapAnnotation layout, Element element) {
    Element holder = element;
    if (layout == null || layout.surroundWithTag()) element.addContent(holder = new Element("map"));
    for (Map.Entry<?, ?> entry : map.entrySet()) {
      Element entryElement = new Element("entry");
      writeMapPart(entryElement, "key", entry.getKey(), layout == null || layout.surroundKeyWithTag());
      writeMapPart(entryElement, "value", entry.getValue(), layout == null || layout.surroundValueWithTag());
      holder.addContent(entryElement);
    }
  }

  private static void writeMapPart(Element entry, String name, Object value, boolean asTag) {
    if (asTag) entry.addContent(new Element(name).setText(String.valueOf(value)));
    else entry.setAttribute(name, String.valueOf(value));
  }

  /**
   * Keys and values are read back as strings whatever the map's declared types, whereas the
   * platform converts them to those types.
   */
  @SuppressWarnings("unchecked")
  private static Map<String, String> readMap(Element element, MapAnnotation layout) {
    Map<String, String> result = new LinkedHashMap<String, String>();
    Element holder = layout == null || layout.surroundWithTag() ? element.getChild("map") : element;
    for (Element entry : holder == null ? new ArrayList<Element>() : (List<Element>)holder.getChildren("entry")) {
      result.put(layout == null || layout.surroundKeyWithTag() ? entry.getChildText("key") : entry.getAttributeValue("key"),
                 layout == null || layout.surroundValueWithTag() ? entry.getChildText("value") : entry.getAttributeValue("value"));
    }
    return result;
  }

  private static Collection<Property> properties(Class<?> beanClass) {
    TreeMap<String, Property> result = new TreeMap<String, Property>();
    for (Method getter : beanClass.getMethods()) {
      String name = getter.getName();
      int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
      if (prefix == 0 || name.length() == prefix || getter.getParameterTypes().length != 0 ||
          Modifier.isStatic(getter.getModifiers()) || getter.getDeclaringClass() == Object.class) continue;
      try {
        Method setter = beanClass.getMethod("set" + name.substring(prefix), getter.getReturnType());
        String propertyName = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
        result.put(propertyName, new Property(propertyName, getter.getGenericReturnType(), getter, setter, null));
      }
      catch (NoSuchMethodException ignored) {
      }
    }
    for (Field field : beanClass.getFields()) {
      int modifiers = field.getModifiers();
      if (!Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
        result.put(field.getName(), new Property(field.getName(), field.getGenericType(), null, null, field));
      }
    }
    return result.values();
  }

  private static class Property implements Accessor {
    final String myName;
    final Type myType;
    final Method myGetter;
    final Method mySetter;
    final Field myField;

    Property(String name, Type type, Method getter, Method setter, Field field) {
      myName = name;
      myType = type;
      myGetter = getter;
      mySetter = setter;
      myField = field;
    }

    public String getName() {
      return myName;
    }

    public Object read(Object bean) {
      return get(bean);
    }

    <A extends java.lang.annotation.Annotation> A getAnnotation(Class<A> annotationClass) {
      return myField != null ? myField.getAnnotation(annotationClass) : myGetter.getAnnotation(annotationClass);
    }

    Object get(Object bean) {
      try {
        return myField != null ? myField.get(bean) : myGetter.invoke(bean);
      }
      catch (ReflectiveOperationException e) {
        throw new RuntimeException(e);
      }
    }

    void set(Object bean, Object value) {
      try {
        if (myField != null) myField.set(bean, value);
        else mySetter.invoke(bean, value);
      }
      catch (ReflectiveOperationException e) {
        throw new RuntimeException(e);
      }
    }
  }
}
