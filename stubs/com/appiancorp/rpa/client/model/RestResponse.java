// Stand-in for the host platform, which cannot be had here: only the members this project calls.
package com.appiancorp.rpa.client.model;

/** The envelope of every RPA server answer: whether the call worked, and its result. */
public class RestResponse<T> {
  private final EResult invocationResult;
  private final T result;

  public RestResponse(EResult invocationResult, T result) {
    this.invocationResult = invocationResult;
    this.result = result;
  }

  public EResult getInvocationResult() {
    return invocationResult;
  }

  public T getResult() {
    return result;
  }
}
