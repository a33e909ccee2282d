/*
 * Disables one or more RPA resources for the current user by sending their identifiers to the RPA
 * REST service, then reports whether all of them were disabled. getKey supplies the key the
 * reaction is registered under. activate builds the request, calls the client with a fresh token,
 * and reduces the per-resource result map to a single boolean.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.ResourceDisableRequest;
import com.talsatra.operationsconsole.client.models.ResourceDisableResponse;
import com.appiancorp.core.expr.exceptions.ParameterCountException;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.core.expr.reaction.ReactionFunction;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;

import java.util.Arrays;
import java.util.List;

public class RpaResourceDisableReaction implements ReactionFunction {
  private static final String RPA_DISABLE_RESOURCE_REACTION_KEY = "rpa_disable_resource_reaction";
  /**
   * Collaborators from the constructor, final and excluded from serialization.
   */
  private final transient SecurityContextProvider securityContextProvider;
  private final transient RpaRestClient rpaRestClient;
  private final transient RpaInternalNameSupplier rpaInternalNameSupplier;
  private final transient TokenSupplier tokenSupplier;

  public RpaResourceDisableReaction(
      SecurityContextProvider securityContextProvider,
      RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier,
      TokenSupplier tokenSupplier
  ) {
    this.securityContextProvider = securityContextProvider;
    this.rpaRestClient = rpaRestClient;
    this.rpaInternalNameSupplier = rpaInternalNameSupplier;
    this.tokenSupplier = tokenSupplier;
  }

  @Override
  public String getKey() {
    return RPA_DISABLE_RESOURCE_REACTION_KEY;
  }

  /**
   * Takes exactly one argument, whose value must be a String array of resource identifiers; the
   * resulting list is a fixed-size view over that array. Returns FALSE if any entry in the result
   * map equals Boolean.FALSE, and TRUE otherwise, including when the map is empty. Any failure is
   * rethrown as an unchecked RuntimeException.
   */
  @Override
  public Value activate(Value[] value) {
    ParameterCountException.check(value, 1, 1);
    SecurityContext securityContext = securityContextProvider.get();
    String userUuid = securityContext.getUserUuid();
    List<String> identifiers = Arrays.asList((String[]) value[0].getValue());
    ResourceDisableRequest resourceDisableRequest = new ResourceDisableRequest();
    resourceDisableRequest.setUserUuid(userUuid);
    resourceDisableRequest.setResourceIds(identifiers);
    final String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
    try {
      ResourceDisableResponse resourceDisableResponse = rpaRestClient.disableResource(baseUrl, resourceDisableRequest, tokenSupplier.getToken());
      return resourceDisableResponse.getResult().containsValue(Boolean.FALSE) ? Value.FALSE : Value.TRUE;
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }
}
