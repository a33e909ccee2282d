/*
 * Builds the robot-membership view of one robot pool for an expression function call. The pool id
 * arrives as the only argument, and the caller's user UUID from the security context goes into
 * both requests. Two REST calls run in order: the first fetches the pool's current robot members,
 * both direct and indirect, and the second fetches the robots that may still be added. Each robot
 * list becomes a list of small dictionaries, and both lists are returned in one map under
 * currentMemberRobots and validRobotsToAdd. A failure in either call aborts the whole result with
 * a ScriptException, so a caller never gets one list without the other.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.RobotFullData;
import com.talsatra.operationsconsole.client.models.RobotPoolAllMembersRequest;
import com.talsatra.operationsconsole.client.models.RobotPoolAllMembersResponse;
import com.talsatra.operationsconsole.client.models.RobotPoolGetValidMembersRequest;
import com.talsatra.operationsconsole.client.models.RobotPoolGetValidMembersResponse;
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

import java.util.Comparator;
import java.util.UUID;

/**
 * eval catches Exception broadly so that runtime failures from the client also end up wrapped in a
 * ScriptException; the annotation silences the SpotBugs warning about that catch.
 */
@SuppressFBWarnings("REC_CATCH_EXCEPTION")
public class RpaGetMemberRobotsDataForRobotPoolFnc extends Function {


    public static final String FN_NAME = "queryMemberRobotsDataForRobotPool";
    public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);
    private static final long serialVersionUID = 1L;
    /**
     * Keys of the outer result map; ID, NAME and TYPE key each robot entry, and TYPE holds DIRECT
     * or INDIRECT.
     */
    public static final String CURRENT_MEMBER_ROBOTS = "currentMemberRobots";
    public static final String VALID_ROBOTS_TO_ADD = "validRobotsToAdd";
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String TYPE = "type";
    public static final String DIRECT = "Direct";
    public static final String INDIRECT = "Indirect";

    /**
     * These collaborators are transient, so Java serialization skips them and a deserialized
     * instance would hold null here, while eval dereferences all four on every call.
     */
    private transient SecurityContextProvider securityContextProvider;
    private transient RpaRestClient rpaRestClient;
    private transient RpaInternalNameSupplier rpaInternalNameSupplier;
    private transient TokenSupplier tokenSupplier;

    public RpaGetMemberRobotsDataForRobotPoolFnc(SecurityContextProvider securityContextProvider,
                                                 RpaRestClient rpaRestClient, RpaInternalNameSupplier rpaInternalNameSupplier,
                                                 TokenSupplier tokenSupplier) {
        this.securityContextProvider = securityContextProvider;
        this.rpaRestClient = rpaRestClient;
        this.rpaInternalNameSupplier = rpaInternalNameSupplier;
        this.tokenSupplier = tokenSupplier;
    }

    @Override
    public Value eval(EvalPath path, Value[] params, TalsatraScriptContext talsatraScriptContext) throws ScriptException {
        // params[0] is read twice below, so the pool id must be passed as the single argument.
        check(params, 1, 1);
        SecurityContext securityContext = securityContextProvider.get();
        RobotPoolAllMembersRequest allMembersRequest = new RobotPoolAllMembersRequest();
        allMembersRequest.setUserUuid(securityContext.getUserUuid());
        // UUID.fromString runs before the try, so a malformed pool id raises
        // IllegalArgumentException directly instead of a ScriptException. Both requests parse the
        // same string, so they carry equal UUIDs.
        allMembersRequest.setRpdoUuid(UUID.fromString(params[0].toString()));
        allMembersRequest.setSearchQuery("");
        // Only robots are requested, but from both direct and indirect membership, which is why
        // each entry later needs a type.
        allMembersRequest.setIncludePools(false);
        allMembersRequest.setIncludeRobots(true);
        allMembersRequest.setIncludeDirectMembers(true);
        allMembersRequest.setIncludeIndirectMembers(true);

        RobotPoolGetValidMembersRequest validMembersRequest = new RobotPoolGetValidMembersRequest();
        validMembersRequest.setRpdoUuid(UUID.fromString(params[0].toString()));
        validMembersRequest.setUserUuid(securityContext.getUserUuid());

        // A supplier value of rpa-internal gives rpa-internal/rpa/rest/. Both calls share this
        // base, and each call fetches its own token.
        String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
        try {
            //Get all Members
            RobotPoolAllMembersResponse allMembersResponse = rpaRestClient.getRobotMembersForRobotPool(baseUrl,
                    allMembersRequest,
                    tokenSupplier.getToken());

            // Sorts the list in place by natural String order, which is case-sensitive: names Beta
            // and alpha end up Beta then alpha. A null name would make the comparator throw, and
            // the catch wraps that.
            allMembersResponse.getRobots().sort(Comparator.comparing(RobotFullData::getName));
            ImmutableDictionary[] currentMemberRobots =
                    allMembersResponse.getRobots().stream().map(data -> {
                        // type is Direct when isDirectMember is true and Indirect otherwise.
                        ImmutableDictionary metadata = new ImmutableDictionary(
                                new String[]{
                                        ID,
                                        NAME,
                                    TYPE},
                                    new Value[]{
                                        Type.STRING.valueOf(data.getId()),
                                        Type.STRING.valueOf(data.getName()),
                                        Type.STRING.valueOf(data.isDirectMember() ? DIRECT : INDIRECT)
                                });
                        return metadata;
                    }).toArray(ImmutableDictionary[]::new);

            //Get Valid Members
            RobotPoolGetValidMembersResponse validMembersResponse =
                    rpaRestClient.getValidRobotsForRobotPool(baseUrl,
                        validMembersRequest,
                        tokenSupplier.getToken());
            // Valid robots carry only id and name and are not sorted, so they keep the order the
            // server returned.
            ImmutableDictionary[] validRobotsToAdd =
                    validMembersResponse.getValidRobots().stream().map(data -> {
                        ImmutableDictionary metadata = new ImmutableDictionary(
                                new String[]{
                                        ID,
                                        NAME},
                                new Value[]{
                                        Type.STRING.valueOf(data.getId()),
                                        Type.STRING.valueOf(data.getName())
                                });
                        return metadata;
                    }).toArray(ImmutableDictionary[]::new);

            return Type.MAP.valueOf(new ImmutableDictionary(
                    new String[]{
                            CURRENT_MEMBER_ROBOTS,
                            VALID_ROBOTS_TO_ADD},
                    new Value[]{
                            Type.LIST_OF_MAP.valueOf(currentMemberRobots),
                            Type.LIST_OF_MAP.valueOf(validRobotsToAdd)}
            ));

        } catch (Exception e) {
            // Client errors, a null response list and comparator failures all leave here as one
            // ScriptException wrapping the cause.
            throw new ScriptException(e);
        }

    }
}
