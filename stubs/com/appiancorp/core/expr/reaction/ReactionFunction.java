// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.core.expr.reaction;

import com.appiancorp.core.expr.portable.Value;

/** A UI reaction that the host activates by its key. */
public interface ReactionFunction {
  String getKey();

  Value activate(Value[] parameters);
}
