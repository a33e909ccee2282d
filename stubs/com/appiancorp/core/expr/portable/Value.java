// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.core.expr.portable;

import java.io.Serializable;

public class Value<T> implements Serializable {
  private static final long serialVersionUID = 1L;

  public static final Value<Integer> TRUE = Type.BOOLEAN.valueOf(1);
  public static final Value<Integer> FALSE = Type.BOOLEAN.valueOf(0);

  private final Type<T> type;
  private final T value;

  public Value(Type<T> type, T value) {
    this.type = type;
    this.value = value;
  }

  public static <T> Value<T> getNull() {
    return new Value<>(null, null);
  }

  public T getValue() {
    return value;
  }

  public Type<T> getType() {
    return type;
  }

  public int intValue() {
    if (value == null) {
      return 0;
    }
    return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString().trim());
  }

  public boolean booleanValue() {
    if (value instanceof Boolean) {
      return (Boolean) value;
    }
    return value instanceof Number ? ((Number) value).intValue() != 0 : Boolean.parseBoolean(String.valueOf(value));
  }

  /** The plain text of the value; a null value gives "". */
  @Override
  public String toString() {
    return value == null ? "" : value.toString();
  }
}
