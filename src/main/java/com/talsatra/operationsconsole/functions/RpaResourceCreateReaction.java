/*
 * Creates a resource on the remote automation service from eleven positional parameters: name,
 * operating system, JRE path, tags, an auto-login switch with its settings, and a security role
 * map. createRequest turns the parameters into a ResourceCreateRequest and stamps it with the
 * caller's UUID. buildSecurityRoleMapData converts the role map record into plain maps. activate
 * posts the request with a fresh token and wraps the new resource id as a string in a success
 * dictionary.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.ResourceAutoLoginData;
import com.talsatra.operationsconsole.client.models.ResourceCreateRequest;
import com.talsatra.operationsconsole.client.models.ResourceCreateResponse;
import com.appiancorp.core.data.Record;
import com.appiancorp.core.data.Variant;
import com.appiancorp.core.expr.exceptions.ParameterCountException;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.core.expr.reaction.ReactionFunction;
import com.appiancorp.expr.server.environment.epex.binding.UsernameToUuidTransformer;
import com.appiancorp.object.action.ReturnDictionary;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RpaResourceCreateReaction implements ReactionFunction {

  private static final String RPA_CREATE_RESOURCE_REACTION_KEY = "rpa_create_resource_reaction";

  private final transient SecurityContextProvider securityContextProvider;
  private final transient RpaRestClient rpaRestClient;
  private final transient RpaInternalNameSupplier rpaInternalNameSupplier;
  private final transient TokenSupplier tokenSupplier;

  public RpaResourceCreateReaction(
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
    return RPA_CREATE_RESOURCE_REACTION_KEY;
  }

  @Override
  public Value activate(Value[] parameters) {
    // Indices 0 to 10 are read below, so exactly eleven parameters are required.
    ParameterCountException.check(parameters, 11, 11);

    String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
    try {
      // The request is built inside the try, so parse and cast errors in createRequest are also
      // rethrown as RuntimeException.
      ResourceCreateResponse resourceCreateResponse = rpaRestClient.createResource(baseUrl, createRequest(parameters), tokenSupplier.getToken());
      return ReturnDictionary.returnSuccess(Type.STRING.valueOf(resourceCreateResponse.getResourceId()));
    } catch (Exception e) {
      throw new RuntimeException(e);
    }
  }

  private ResourceCreateRequest createRequest(Value[] parameters) {
    SecurityContext securityContext = securityContextProvider.get();
    String userUuid = securityContext.getUserUuid();

    String name = parameters[0].toString();
    String operatingSystem = parameters[1].toString();
    String jrePath = parameters[2].toString();
    // Parameter 3 must hold a text array; any other value type fails this cast.
    String[] tags = (String[]) parameters[3].getValue();
    boolean isEnabled = parameters[4].booleanValue();
    String domain = null;
    String username = null;
    String password = null;
    Integer resolutionWidth = null;
    Integer resolutionHeight = null;
    boolean isInteractiveLogon = false;
    // Parameters 5 to 9 are read only when auto-login is enabled. Otherwise domain, credentials
    // and resolution stay null and interactive logon stays false, whatever the caller passed.
    if (isEnabled) {
      domain = parameters[5].toString();
      username = parameters[6].toString();
      password = parameters[7].toString();
      String resolution = parameters[8].toString();
      // Resolution is "WIDTHxHEIGHT": "1920x1080" gives width 1920 and height 1080. A string
      // without "x", or with non-numeric parts, throws here.
      resolutionWidth = Integer.parseInt(resolution.split("x")[0]);
      resolutionHeight = Integer.parseInt(resolution.split("x")[1]);
      isInteractiveLogon = parameters[9].booleanValue();
    }

    ResourceCreateRequest resourceCreateRequest = new ResourceCreateRequest();
    resourceCreateRequest.setUserUuid(userUuid);
    resourceCreateRequest.setName(name);
    resourceCreateRequest.setOperatingSystem(operatingSystem);
    resourceCreateRequest.setJrePath(jrePath);
    resourceCreateRequest.setTags(Arrays.asList(tags));

    // The constructor takes height before width, so this argument order must match it.
    ResourceAutoLoginData resourceAutoLoginData = new ResourceAutoLoginData(isEnabled, null, null, domain, username, password, resolutionHeight, resolutionWidth, isInteractiveLogon);
    resourceCreateRequest.setResourceAutoLoginData(resourceAutoLoginData);

    // parameters[10] is the security role map
    resourceCreateRequest.setSecurityRoleMapData(buildSecurityRoleMapData(parameters[10]));
    return resourceCreateRequest;
  }

  private Map<String, Object> buildSecurityRoleMapData(Value rpaSecurityRoleMapData) {
    // A missing or null role map leaves the request's role map data null rather than empty.
    if (rpaSecurityRoleMapData == null || rpaSecurityRoleMapData.getValue() == null) {
      return null;
    }
    Map<String, Object> securityRoleMapData = new HashMap<>();
    Record roleMapRecord = (Record) rpaSecurityRoleMapData.getValue();
    securityRoleMapData.put("defaultRole", roleMapRecord.get("defaultForAllUsers").toString());
    Record[] roleMapRecordEntries = (Record[]) roleMapRecord.get("entries");
    // Entries go into a HashSet of maps, so two entries with the same principal and role collapse
    // into one, and their order is not kept.
    Set<Map<String, Object>> roleMapEntries = new HashSet<>();
    for (Record roleMapRecordEntry : roleMapRecordEntries) {
      Map<String, Object> roleMapEntry = new HashMap<>();
      Variant userOrGroup = (Variant) roleMapRecordEntry.get("userOrGroup");
      if (userOrGroup == null) {
        continue; // Don't include entry if user or group is null
      } else if (userOrGroup.getType() == Type.GROUP) {
        roleMapEntry.put("group", userOrGroup.getValue());
      } else if (userOrGroup.getType() == Type.USERNAME) {
        // Usernames are converted to user UUIDs before they are sent.
        String uuid = new UsernameToUuidTransformer().transform((String) userOrGroup.getValue());
        roleMapEntry.put("userUuid", uuid);
      } else {
        // Any other principal type aborts the whole role map and the create request.
        throw new RuntimeException("Invalid type - Not user or group!");
      }
      roleMapEntry.put("role", roleMapRecordEntry.get("roleName").toString());
      roleMapEntries.add(roleMapEntry);
    }
    securityRoleMapData.put("entries", roleMapEntries);
    return securityRoleMapData;
  }
}
