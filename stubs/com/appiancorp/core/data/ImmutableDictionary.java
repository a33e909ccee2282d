// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.core.data;

import com.appiancorp.core.expr.portable.Value;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class ImmutableDictionary implements Dictionary, Serializable {
  private static final long serialVersionUID = 1L;

  private final Map<String, Value> entries = new LinkedHashMap<>();

  public ImmutableDictionary(String[] keys, Value[] values) {
    if (keys.length != values.length) {
      throw new IllegalArgumentException("keys and values differ in length");
    }
    for (int i = 0; i < keys.length; i++) {
      entries.put(keys[i], values[i]);
    }
  }

  @Override
  public Value getValue(String key) {
    Value value = entries.get(key);
    return value == null ? Value.getNull() : value;
  }

  @Override
  public Object get(String key) {
    return getValue(key).getValue();
  }

  @Override
  public boolean containsKey(String key) {
    return entries.containsKey(key);
  }

  /** The entries in their order, for the host to print. */
  public Map<String, Value> asMap() {
    return Collections.unmodifiableMap(entries);
  }
}
