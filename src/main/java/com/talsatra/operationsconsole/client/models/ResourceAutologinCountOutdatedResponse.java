/*
 * Holds one count of outdated auto-login services; the constructor's parameter name differs from
 * the field it fills.
 */
package com.talsatra.operationsconsole.client.models;

public class ResourceAutologinCountOutdatedResponse {
  private final int outdatedCount;

  public ResourceAutologinCountOutdatedResponse(int numberOfAutologinServicesOutdated) {
    this.outdatedCount = numberOfAutologinServicesOutdated;
  }

  public int getOutdatedCount() {
    return outdatedCount;
  }
}
