/*
 * Applies an edited robot membership list to one robot pool through the RPA REST service. activate
 * builds two-way name/id maps from the known robots and the pool's current members, and turns the
 * current and requested member lists into sets of robot ids. It then sends an add request and a
 * remove request for the differences. The two static helpers extend and read the maps that
 * activate creates, so they must run in the order activate calls them.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.RobotPoolUpdateMembersRequest;
import com.appiancorp.core.data.Dictionary;
import com.appiancorp.core.expr.exceptions.ParameterCountException;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.core.expr.reaction.ReactionFunction;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.springframework.util.StringUtils;

public class RpaRobotPoolUpdateRobotMembersReaction implements ReactionFunction {

    private static final String RPA_ROBOT_POOL_UPDATE_ROBOT_MEMBERS_REACTION_KEY = "rpa_pool_update_robot_members_reaction";

    /**
     * Field names read from each robot dictionary. Only members whose type equals DIRECT are added
     * or removed.
     */
    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String TYPE = "type";
    public static final String DIRECT = "Direct";

    private final transient SecurityContextProvider securityContextProvider;
    private final transient RpaRestClient rpaRestClient;
    private final transient RpaInternalNameSupplier rpaInternalNameSupplier;
    private final transient TokenSupplier tokenSupplier;

    public RpaRobotPoolUpdateRobotMembersReaction(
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
        return RPA_ROBOT_POOL_UPDATE_ROBOT_MEMBERS_REACTION_KEY;
    }

    @Override
    public Value activate(Value[] value) {
        // Takes exactly four arguments: pool id, known robots, current members and requested
        // members. Each of the last three must hold a Dictionary array, or the cast throws
        // ClassCastException.
        ParameterCountException.check(value, 4, 4);
        SecurityContext securityContext = securityContextProvider.get();
        String userUuid = securityContext.getUserUuid();
        String robotPoolId = value[0].toString();
        // Two-way lookup between robot names and ids. A later entry with the same name or id
        // overwrites an earlier one.
        Map<String, String> robotNameToIdMap = new HashMap<>();
        Map<String, String> robotIdToNameMap = new HashMap<>();
        Arrays.stream((Dictionary[]) value[1].getValue())
            .forEach(dict -> {
                robotNameToIdMap.put(dict.getValue(NAME).toString(), dict.getValue(ID).toString());
                robotIdToNameMap.put(dict.getValue(ID).toString(), dict.getValue(NAME).toString());
            });
        // The current members must be read first, because that call adds them to both maps and
        // getNewMemberRobots resolves requested entries through those maps.
        Set<String> originalMemberRobots = getOriginalMemberRobots(value[2], robotNameToIdMap, robotIdToNameMap);
        Set<String> newMemberRobots = getNewMemberRobots(value[3], robotNameToIdMap, robotIdToNameMap);
        // The change is the difference of the two sets. For example, current {A, B} and requested
        // {B, C} add {C}, remove {A} and leave B alone.
        Set<String> memberRobotsToRemove = new HashSet<>(originalMemberRobots);
        memberRobotsToRemove.removeAll(newMemberRobots);
        Set<String> memberRobotsToAdd = new HashSet<>(newMemberRobots);
        memberRobotsToAdd.removeAll(originalMemberRobots);
        String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
        try {
            // The add request is sent before the remove request, and each is sent only when its
            // set is non-empty. An unchanged list therefore makes no REST call and still returns
            // true. A pool id that is not a UUID, or a failing call, ends in a RuntimeException,
            // and an add that already succeeded stays in place.
            if (!memberRobotsToAdd.isEmpty()) {
                RobotPoolUpdateMembersRequest addMembersRequest = new RobotPoolUpdateMembersRequest();
                addMembersRequest.setUserUuid(userUuid);
                addMembersRequest.setRpdoUuid(UUID.fromString(robotPoolId));
                addMembersRequest.setPoolUuidsToUpdate(Collections.emptyList());
                addMembersRequest.setMemberRobotIdsToUpdate(new ArrayList<>(memberRobotsToAdd));
                rpaRestClient.addRobotMembersForRobotPool(baseUrl, addMembersRequest, tokenSupplier.getToken());
            }
            if (!memberRobotsToRemove.isEmpty()) {
                RobotPoolUpdateMembersRequest removeMembersRequest = new RobotPoolUpdateMembersRequest();
                removeMembersRequest.setUserUuid(userUuid);
                removeMembersRequest.setRpdoUuid(UUID.fromString(robotPoolId));
                removeMembersRequest.setPoolUuidsToUpdate(Collections.emptyList());
                removeMembersRequest.setMemberRobotIdsToUpdate(new ArrayList<>(memberRobotsToRemove));
                rpaRestClient.removeRobotMembersForRobotPool(baseUrl, removeMembersRequest, tokenSupplier.getToken());
            }
            return Type.BOOLEAN.valueOf(1);
        } catch (Exception exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Collects the ids of current members whose type is exactly DIRECT. Every member, whatever its
     * type, is still recorded in both maps.
     */
    @NotNull
    private static Set<String> getOriginalMemberRobots(Value value, Map<String, String> robotNameToIdMap, Map<String, String> robotIdToNameMap) {

        return Arrays.stream((Dictionary[]) value.getValue())
            .map(dict -> {
                String name = dict.getValue(NAME).toString();
                String id = dict.getValue(ID).toString();
                String type = dict.getValue(TYPE).toString();
                robotNameToIdMap.put(name, id);
                robotIdToNameMap.put(id, name);
                return type.equals(DIRECT) ? id : null;
            })
            .filter(Objects::nonNull)
            .collect(Collectors.toSet());
    }

    /**
     * Resolves requested members to ids by way of names. Each entry yields a name, null and blank
     * names are dropped, and the name is looked up in robotNameToIdMap. A name that is not there is
     * dropped too.
     */
    @NotNull
    private static Set<String> getNewMemberRobots(Value value, Map<String, String> robotNameToIdMap, Map<String, String> robotIdToNameMap) {
        return Arrays.stream((Dictionary[]) value.getValue())
            .map(dict -> {
                // An entry with no type field counts as direct, so an entry that carries only a
                // name or an id is kept.
                if (dict.containsKey(TYPE) && !dict.getValue(TYPE).toString().equals(DIRECT)) {
                    return null;
                }
                // Without an id, the name is used as given. For example, {name: bot1} with a known
                // robot named bot1 with id 7 ends as 7.
                if (!dict.containsKey(ID)) {
                    return dict.getValue(NAME).toString();
                }

                // With an id, the id is turned back into a name through robotIdToNameMap. An id
                // that is not in the map gives null, and the entry is dropped.
                return robotIdToNameMap.get(dict.get(ID).toString());
            })
            .filter(Objects::nonNull)
            .filter(StringUtils::hasText)
            .map(robotNameToIdMap::get)
            .filter(Objects::nonNull)
            .collect(Collectors.toSet());
    }
}
