// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.core.data;

import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;

/** A value whose type is only known at run time, such as a user or a group. */
@SuppressWarnings("rawtypes")
public class Variant extends Value {
  private static final long serialVersionUID = 1L;

  @SuppressWarnings("unchecked")
  public Variant(Type<?> type, Object value) {
    super((Type) type, value);
  }
}
