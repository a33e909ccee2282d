// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.core.expr.portable;

import com.appiancorp.core.data.ImmutableDictionary;
import com.appiancorp.core.data.Record;
import com.appiancorp.core.data.TimestampWithTimezone;

import java.io.Serializable;
import java.time.LocalDate;

public final class Type<T> implements Serializable {
  private static final long serialVersionUID = 1L;

  public static final Type<String> STRING = new Type<>("Text");
  public static final Type<Integer> INTEGER = new Type<>("Number (Integer)");
  /** Holds 1 for true and 0 for false; may hold null. */
  public static final Type<Integer> BOOLEAN = new Type<>("Boolean");
  public static final Type<ImmutableDictionary> MAP = new Type<>("Map");
  public static final Type<ImmutableDictionary[]> LIST_OF_MAP = new Type<>("List of Map");
  public static final Type<String[]> LIST_OF_STRING = new Type<>("List of Text");
  public static final Type<TimestampWithTimezone> TIMESTAMP_WITH_TZ = new Type<>("Date and Time");
  public static final Type<LocalDate> DATE = new Type<>("Date");
  public static final Type<Integer> GROUP = new Type<>("Group");
  public static final Type<String> USERNAME = new Type<>("User");
  public static final Type<Record> RECORD = new Type<>("Record");
  public static final Type<Record[]> LIST_OF_RECORD = new Type<>("List of Record");

  private final String name;

  private Type(String name) {
    this.name = name;
  }

  public Value<T> valueOf(T value) {
    return new Value<>(this, value);
  }

  @Override
  public String toString() {
    return name;
  }
}
