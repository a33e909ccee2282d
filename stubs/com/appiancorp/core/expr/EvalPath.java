// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.core.expr;

/** Where in an expression an evaluation happens; the functions here do not read it. */
public class EvalPath {
}
