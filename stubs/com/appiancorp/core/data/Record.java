// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.core.data;

import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;

import java.util.Map;

/** A record of named fields: text, a nested Record[] or a Variant. */
public class Record implements Dictionary {
  private final Map<String, Object> fields;

  public Record(Map<String, Object> fields) {
    this.fields = fields;
  }

  @Override
  public Value getValue(String key) {
    Object field = fields.get(key);
    if (field == null || field instanceof Value) {
      return field == null ? Value.getNull() : (Value) field;
    }
    return Type.STRING.valueOf(field.toString());
  }

  @Override
  public Object get(String key) {
    return fields.get(key);
  }

  @Override
  public boolean containsKey(String key) {
    return fields.containsKey(key);
  }
}
