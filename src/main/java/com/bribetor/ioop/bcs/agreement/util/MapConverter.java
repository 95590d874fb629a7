/*
 * Wraps a caller-supplied Map and reads entries by key. Each getter converts the value through its
 * toString text into a boxed number or String, or casts it to a map or list shape. Every getter
 * goes through getParameter, so a missing key and a key mapped to null both give null. The wrapped
 * map is the caller's own object: writes through setParameter or setParameters show up in it, and
 * setData swaps it out.
 */
package com.bribetor.ioop.bcs.agreement.util;

import com.bribetor.ioop.bcs.agreement.Agreement;

import java.util.List;
import java.util.Map;

/**
 * 对 Map 数据按关键字取值并转换类型
 */
public class MapConverter<T> implements Agreement {

  /**
   * Read by Java serialization when an instance is serialized; changing it stops earlier
   * serialized forms from loading.
   */
  private static final long serialVersionUID = -6866684251362146760L;

  /**
   * Set by the constructor and setData; if it is null, every method except getData and setData
   * throws NullPointerException.
   */
  private Map<String, T> data = null;

  /**
   * Keeps the given reference without copying, so later changes made by either side are visible to
   * the other.
   */
  public MapConverter(Map<String, T> data) {
    this.data = data;
  }

  /**
   * <p>Description: 向map中添加对象
   * @param key    关键字
   * @param value  值
   */
  public void setParameter(String key, T value) {
    // Replaces any earlier value for the key; whether a null key or value is accepted depends on
    // the map implementation.
    this.data.put(key, value);
  }

  /**
   * <p>Description: 向map中添加对象
   * @param parameters  Map<String, T> 对象
   */
  public void setParameters(Map<String, T> parameters) {
    // Entries from parameters overwrite existing entries with equal keys.
    this.data.putAll(parameters);
  }

  /**
   * <p>Description: 从map中获取相应关键字的值
   * @param key 关键字
   */
  public Object getParameter(String key) {
    // Returns null both for an absent key and for a key mapped to null.
    return data.get(key);
  }

  public Object getParameter(String key, Object defaultValue) {
    // Falls back to defaultValue in both of those cases, e.g. {A=null} with default 0 gives 0.
    return data.containsKey(key) && data.get(key) != null ? data.get(key) : defaultValue;
  }

  public Integer getInteger(String key) {
    Object obj = getParameter(key);
    // Parses the text, so Integer 5 or String "5" give 5, while "5.0", " 5" or "3000000000" throw
    // NumberFormatException.
    return obj == null ? null : Integer.valueOf(Integer.parseInt(obj.toString()));
  }

  public Long getLong(String key) {
    Object obj = getParameter(key);
    // Parses the same way over the long range; a Double such as 2.0 still throws, because its text
    // is "2.0".
    return obj == null ? null : Long.valueOf(Long.parseLong(obj.toString()));
  }

  public Float getFloat(String key) {
    Object obj = getParameter(key);
    // Accepts decimal or exponent text, e.g. "1.5e3" gives 1500.0, and surrounding whitespace is
    // trimmed.
    return obj == null ? null : Float.valueOf(Float.parseFloat(obj.toString()));
  }

  public Double getDouble(String key) {
    Object obj = getParameter(key);
    // Parses like getFloat but keeps double precision.
    return obj == null ? null : Double.valueOf(Double.parseDouble(obj.toString()));
  }

  public Byte getByte(String key) {
    Object obj = getParameter(key);
    // Only -128 to 127 parse, so "200" throws NumberFormatException.
    return obj == null ? null : Byte.valueOf(Byte.parseByte(obj.toString()));
  }

  public String getString(String key) {
    Object obj = getParameter(key);
    // Accepts any value type; a nested map yields its toString text.
    return obj == null ? null : obj.toString();
  }

  @SuppressWarnings("unchecked")
  public Map<String, String> getMap(String key) {
    Object obj = getParameter(key);
    // The cast checks only that the value is a Map. Entry types are not checked, so a non-String
    // entry fails with ClassCastException only when it is read as a String.
    return obj == null ? null : (Map<String, String>) obj;
  }

  @SuppressWarnings("unchecked")
  public List<Map<String, String>> getList(String key) {
    Object obj = getParameter(key);
    // Makes the same unchecked cast for a list of maps; a value that is not a List throws
    // ClassCastException here.
    return obj == null ? null : (List<Map<String, String>>) obj;
  }

  @SuppressWarnings("unchecked")
  public List<Map<String, List<Map<String, Object>>>> getList2(String key) {
    Object obj = getParameter(key);
    // Casts to a list whose maps hold lists of maps, checking only the outer List type.
    return obj == null ? null : (List<Map<String, List<Map<String, Object>>>>) obj;
  }

  @SuppressWarnings("unchecked")
  public List<Map<String, Object>> getList3(String key) {
    Object obj = getParameter(key);
    // Casts without checking element types, like getList.
    return obj == null ? null : (List<Map<String, Object>>) obj;
  }

  /**
   * 获得data
   * @return the data
   */
  public Map<String, T> getData() {
    // Returns the live map, not a copy.
    return data;
  }

  /**
   * 设置data
   * @param data the data to set
   */
  public void setData(Map<String, T> data) {
    // Replaces the wrapped map, so later reads and writes use the new one.
    this.data = data;
  }

}
