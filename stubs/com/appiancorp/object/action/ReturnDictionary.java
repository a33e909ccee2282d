// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.object.action;

import com.appiancorp.core.data.ImmutableDictionary;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;

public final class ReturnDictionary {
  private ReturnDictionary() {
  }

  public static Value returnSuccess(Value value) {
    return Type.MAP.valueOf(new ImmutableDictionary(new String[] {"success", "value"}, new Value[] {Value.TRUE, value}));
  }
}
