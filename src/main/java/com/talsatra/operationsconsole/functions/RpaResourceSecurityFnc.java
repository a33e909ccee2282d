/*
 * Exposes a one-argument function that fetches the security role map of a single RPA resource for
 * the current user. It returns a dictionary with the default role and a list of role entries. Each
 * raw entry map from the response is converted according to whether it names a user or a group.
 * Only the REST call is wrapped in a ScriptException; errors while converting the response
 * propagate unchanged.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.ResourceSecurityRoleMapQueryRequest;
import com.talsatra.operationsconsole.client.models.ResourceSecurityRoleMapQueryResponse;
import com.appiancorp.core.data.ImmutableDictionary;
import com.appiancorp.core.expr.TalsatraScriptContext;
import com.appiancorp.core.expr.Domain;
import com.appiancorp.core.expr.EvalPath;
import com.appiancorp.core.expr.Id;
import com.appiancorp.core.expr.exceptions.ScriptException;
import com.appiancorp.core.expr.fn.Function;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;
import java.util.Map;

@SuppressFBWarnings(value = "REC_CATCH_EXCEPTION")
public class RpaResourceSecurityFnc extends Function {
  private static final long serialVersionUID = 1L;
  public static final String FN_NAME = "getRpaResourceSecurity";
  public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

  private transient SecurityContextProvider securityContextProvider;
  private transient RpaRestClient rpaRestClient;
  private transient RpaInternalNameSupplier rpaInternalNameSupplier;
  private transient TokenSupplier tokenSupplier;

  public RpaResourceSecurityFnc(SecurityContextProvider securityContextProvider, RpaRestClient rpaRestClient,
      RpaInternalNameSupplier rpaInternalNameSupplier, TokenSupplier tokenSupplier) {
    this.securityContextProvider = securityContextProvider;
    this.rpaRestClient = rpaRestClient;
    this.rpaInternalNameSupplier = rpaInternalNameSupplier;
    this.tokenSupplier = tokenSupplier;
  }

  @Override
  public Value eval(EvalPath evalPath, Value[] value, TalsatraScriptContext context) throws ScriptException {
    // Exactly one argument is required, the resource identifier, which is read through its string
    // form.
    check(value, 1, 1);
    SecurityContext securityContext = this.securityContextProvider.get();
    String userUuid = securityContext.getUserUuid();
    String resourceId = value[0].toString();
    String baseUrl = this.rpaInternalNameSupplier.get() + "/rpa/rest/";

    ResourceSecurityRoleMapQueryRequest request = new ResourceSecurityRoleMapQueryRequest();
    request.setIdentifier(resourceId);
    request.setUserUuid(userUuid);
    ResourceSecurityRoleMapQueryResponse response;
    try {
      // Client failures become a ScriptException here; the conversion steps below run outside this
      // try.
      response = this.rpaRestClient.getSecurityRoleMapForResource(baseUrl, request, this.tokenSupplier.getToken());
    } catch (Exception e) {
      throw new ScriptException(e);
    }

    ImmutableDictionary[] entries;
    List<Map<String, Object>> roleMapDefinitions = response.getRoleMapDefinitions();
    entries = new ImmutableDictionary[roleMapDefinitions.size()];
    // Produces one output dictionary per definition, in the same order, so entries has exactly the
    // length of roleMapDefinitions.
    for (int i = 0; i < roleMapDefinitions.size(); i++) {
      Map<String, Object> roleMapDefinition = roleMapDefinitions.get(i);
      // Entries with a "username" key are user mappings and keep the name as a string; every other
      // entry is read as a group. Both shapes share the keys "rolename" and "userOrGroup", so only
      // the value type differs.
      if (roleMapDefinition.containsKey("username")) {
        entries[i] = new ImmutableDictionary(new String[] {"rolename", "userOrGroup"}, new Value[] {
            Type.STRING.valueOf((String) roleMapDefinition.get("role")),
            Type.STRING.valueOf((String) roleMapDefinition.get("username"))
        });
      } else {
        // The group id is expected as a Double and truncated to an int, so 42.0 becomes 42. A
        // missing "group" key or a value of another type fails at this line.
        entries[i] = new ImmutableDictionary(new String[] {"rolename", "userOrGroup"}, new Value[] {
            Type.STRING.valueOf((String) roleMapDefinition.get("role")),
            Type.INTEGER.valueOf(((Double) roleMapDefinition.get("group")).intValue())
        });
      }
    }

    // The default role comes from getDefaultForAllUsers; the entries list keeps the server's
    // order.
    ImmutableDictionary securityRoleMapDict = new ImmutableDictionary(new String[] {
        "defaultRole", "roleMapEntries"}, new Value[] {
        Type.STRING.valueOf(response.getDefaultForAllUsers()),
        Type.LIST_OF_MAP.valueOf(entries)
    });

    return Type.MAP.valueOf(securityRoleMapDict);
  }
}
