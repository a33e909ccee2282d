/*
 * Deletes one or more resources on the remote automation service. activate takes one text-array
 * parameter of identifiers and sends them with the caller's UUID and a fresh token. It returns
 * TRUE only when the response's result map holds no false value.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.ResourceDeleteRequest;
import com.talsatra.operationsconsole.client.models.ResourceDeleteResponse;
import com.appiancorp.core.expr.exceptions.ParameterCountException;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.core.expr.reaction.ReactionFunction;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;

import java.util.Arrays;
import java.util.List;

public class RpaResourceDeleteReaction implements ReactionFunction {

  private static final String RPA_DELETE_RESOURCE_REACTION_KEY = "rpa_delete_resource_reaction";

  private final transient SecurityContextProvider securityContextProvider;
  private final transient RpaRestClient rpaRestClient;
  private final transient RpaInternalNameSupplier rpaInternalNameSupplier;
  private final transient TokenSupplier tokenSupplier;

  public RpaResourceDeleteReaction(
      SecurityContextProvider securityContextProvider,
      RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier,
      TokenSupplier tokenSupplier) {
    this.securityContextProvider = securityContextProvider;
    this.rpaRestClient = rpaRestClient;
    this.rpaInternalNameSupplier = rpaInternalNameSupplier;
    this.tokenSupplier = tokenSupplier;
  }

  @Override
  public String getKey() {
    return RPA_DELETE_RESOURCE_REACTION_KEY;
  }

  @Override
  public Value activate(Value[] parameters) {
    // Exactly one parameter is accepted: the array holding every identifier to delete.
    ParameterCountException.check(parameters, 1, 1);
    SecurityContext securityContext = securityContextProvider.get();
    String userUuid = securityContext.getUserUuid();

    // The parameter must hold a text array. Arrays.asList wraps it as a fixed-size list rather
    // than building a new collection.
    List<String> identifiers = Arrays.asList((String[]) parameters[0].getValue());

    ResourceDeleteRequest resourceDeleteRequest = new ResourceDeleteRequest();
    resourceDeleteRequest.setUserUuid(userUuid);
    resourceDeleteRequest.setIdentifiers(identifiers);

    // The base URL is built the same way as in the other resource reactions: the internal name
    // followed by "/rpa/rest/".
    String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
    try {
      ResourceDeleteResponse resourceDeleteResponse = rpaRestClient.deleteResource(baseUrl, resourceDeleteRequest, tokenSupplier.getToken());
      // One false value anywhere makes the result FALSE. For example, {a=true, b=false} gives
      // FALSE, and an empty map gives TRUE.
      return resourceDeleteResponse.getResult().containsValue(false) ? Value.FALSE : Value.TRUE;
    } catch (Exception e) {
      // Token or REST failures are rethrown unchecked with the original exception kept as the
      // cause.
      throw new RuntimeException(e);
    }
  }
}
