/*
 * Replaces the security role map of an RPA resource. activate takes the resource identifier and a
 * role-map record. It converts the record into a plain map holding a default role and a set of
 * entries, each naming a group or a user UUID together with a role. It then posts that map through
 * the REST client and returns the service's success flag as a boolean Value. Usernames are
 * resolved to UUIDs while the map is built, before any remote call.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.ResourceSecurityRoleMapUpdateRequest;
import com.talsatra.operationsconsole.client.models.ResourceSecurityRoleMapUpdateResponse;
import com.appiancorp.core.data.Record;
import com.appiancorp.core.data.Variant;
import com.appiancorp.core.expr.exceptions.ParameterCountException;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.core.expr.reaction.ReactionFunction;
import com.appiancorp.expr.server.environment.epex.binding.UsernameToUuidTransformer;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContextProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RpaResourceUpdateSecurityReaction implements ReactionFunction {

    private static final String RPA_RESOURCE_UPDATE_SECURITY_REACTION = "rpa_resource_update_security_reaction";

    private final transient SecurityContextProvider securityContextProvider;
    private final transient RpaRestClient rpaRestClient;
    private final transient RpaInternalNameSupplier rpaInternalNameSupplier;
    private final transient TokenSupplier tokenSupplier;

    public RpaResourceUpdateSecurityReaction(
        SecurityContextProvider securityContextProvider,
        RpaRestClient rpaRestClient,
        RpaInternalNameSupplier rpaInternalNameSupplier,
        TokenSupplier tokenSupplier
    ){
        this.securityContextProvider = securityContextProvider;
        this.rpaRestClient = rpaRestClient;
        this.rpaInternalNameSupplier = rpaInternalNameSupplier;
        this.tokenSupplier = tokenSupplier;
    }

    @Override
    public String getKey() {
        return RPA_RESOURCE_UPDATE_SECURITY_REACTION;
    }

    @Override
    public Value activate(Value[] value) {
        // Exactly two arguments are required: 0 is the resource identifier and 1 is the role-map
        // record, which may be null.
        ParameterCountException.check(value, 2, 2);

        String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
        ResourceSecurityRoleMapUpdateRequest request = new ResourceSecurityRoleMapUpdateRequest();
        request.setIdentifier(value[0].toString());
        // A null record yields null role-map data, and that null is still sent to the service.
        request.setSecurityRoleMapData(this.buildSecurityRoleMapData(value[1]));
        try {
            // A token or client failure becomes an unchecked exception with the original as cause.
            ResourceSecurityRoleMapUpdateResponse response = rpaRestClient.updateSecurityRoleMapForResource(baseUrl, request, tokenSupplier.getToken());
            return response.getSuccess() ? Value.TRUE : Value.FALSE;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The record field defaultForAllUsers becomes defaultRole through toString, and entries must
     * be a Record array. An entry with no userOrGroup is skipped. For example, a GROUP entry with
     * roleName "viewer" becomes {group: <group value>, role: "viewer"}, while a USERNAME entry
     * gets userUuid in place of group.
     */
    private Map<String, Object> buildSecurityRoleMapData(Value value) {
        if (value == null || value.getValue() == null) {
            return null;
        }
        Map<String, Object> securityRoleMapData = new HashMap<>();
        Record roleMapRecord = (Record) value.getValue();
        securityRoleMapData.put("defaultRole", roleMapRecord.get("defaultForAllUsers").toString());
        Record[] roleMapRecordEntries = (Record[]) roleMapRecord.get("entries");
        // A HashSet of maps merges entries with identical keys and values into one and keeps no
        // order.
        Set<Map<String, Object>> roleMapEntries = new HashSet<>();
        for (Record roleMapRecordEntry : roleMapRecordEntries) {
            Map<String, Object> roleMapEntry = new HashMap<>();
            Variant userOrGroup = (Variant) roleMapRecordEntry.get("userOrGroup");
            if (userOrGroup != null) {
                if (userOrGroup.getType() == Type.GROUP) {
                    roleMapEntry.put("group", userOrGroup.getValue());
                } else if (userOrGroup.getType() == Type.USERNAME) {
                    // The username is exchanged for its UUID because the entry is sent under the
                    // key userUuid.
                    String uuid = new UsernameToUuidTransformer().transform((String) userOrGroup.getValue());
                    roleMapEntry.put("userUuid", uuid);
                } else {
                    // Any other type aborts the whole build, so no request is sent.
                    throw new RuntimeException("Invalid type - Not user or group!");
                }

                roleMapEntry.put("role", roleMapRecordEntry.get("roleName").toString());

                roleMapEntries.add(roleMapEntry);
            }
        }
        securityRoleMapData.put("entries", roleMapEntries);
        return securityRoleMapData;
    }
}
