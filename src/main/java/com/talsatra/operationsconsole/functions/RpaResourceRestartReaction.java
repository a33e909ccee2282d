/*
 * Implements a UI reaction, keyed "rpa_restart_resource_reaction", that asks the RPA service to
 * restart one or more resources on behalf of the current user. activate builds a
 * ResourceRestartRequest from the user's id and the given identifier array and sends it through
 * RpaRestClient with a fresh token. It then reduces the per-resource result map to one boolean.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.ResourceRestartRequest;
import com.talsatra.operationsconsole.client.models.ResourceRestartResponse;
import com.appiancorp.core.expr.exceptions.ParameterCountException;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.core.expr.reaction.ReactionFunction;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;

import java.util.Arrays;

public class RpaResourceRestartReaction implements ReactionFunction {
  private static final String RPA_RESTART_RESOURCE_REACTION_KEY = "rpa_restart_resource_reaction";

  private final transient SecurityContextProvider securityContextProvider;
  private final transient RpaRestClient rpaRestClient;
  private final transient RpaInternalNameSupplier rpaInternalNameSupplier;
  private final transient TokenSupplier tokenSupplier;

  public RpaResourceRestartReaction(SecurityContextProvider securityContextProvider, RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier, TokenSupplier tokenSupplier) {
    this.securityContextProvider = securityContextProvider;
    this.rpaRestClient = rpaRestClient;
    this.rpaInternalNameSupplier = rpaInternalNameSupplier;
    this.tokenSupplier = tokenSupplier;
  }

  @Override
  public String getKey() {
    return RPA_RESTART_RESOURCE_REACTION_KEY;
  }

  @Override
  public Value activate(Value[] values) {
    // Exactly one argument is required: an array of resource identifiers. It is cast to String[],
    // so an array of any other type fails with ClassCastException.
    ParameterCountException.check(values, 1, 1);
    SecurityContext securityContext = this.securityContextProvider.get();
    String userUuid = securityContext.getUserUuid();
    String[] identifiers = (String[]) values[0].getValue();

    ResourceRestartRequest resourceRestartRequest = new ResourceRestartRequest();
    resourceRestartRequest.setUserUuid(userUuid);
    resourceRestartRequest.setIdentifiers(Arrays.asList(identifiers));

    String baseUrl = this.rpaInternalNameSupplier.get() + "/rpa/rest/";
    try {
      ResourceRestartResponse resourceRestartResponse =
          this.rpaRestClient.restartResource(baseUrl, resourceRestartRequest, this.tokenSupplier.getToken());
      // Returns TRUE only when no entry in the result map is false. For example, {a=true, b=false}
      // gives FALSE, and an empty map gives TRUE.
      return resourceRestartResponse.getResult().containsValue(false) ? Value.FALSE : Value.TRUE;
    } catch (Exception e) {
      // Client failures are wrapped in an unchecked exception because activate declares no checked
      // exceptions, so the reaction fails instead of returning FALSE.
      throw new RuntimeException(e);
    }
  }
}
