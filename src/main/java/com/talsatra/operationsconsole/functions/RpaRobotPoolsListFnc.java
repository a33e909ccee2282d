/*
 * Serves the queryRpaRobotPools expression function. It reads paging and sort arguments, asks the
 * RPA REST service for one page of robot pools for the current user, and converts the reply into a
 * map holding the total count and a list of per-pool maps. A failure in the REST call or in the
 * conversion is rethrown as a ScriptException.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.Order;
import com.talsatra.operationsconsole.client.models.Pagination;
import com.talsatra.operationsconsole.client.models.RobotPoolQueryData;
import com.talsatra.operationsconsole.client.models.RobotPoolsQueryRequest;
import com.talsatra.operationsconsole.client.models.RobotPoolsQueryResponse;
import com.appiancorp.core.data.ImmutableDictionary;
import com.appiancorp.core.data.TimestampWithTimezone;
import com.appiancorp.core.expr.TalsatraScriptContext;
import com.appiancorp.core.expr.Domain;
import com.appiancorp.core.expr.EvalPath;
import com.appiancorp.core.expr.Id;
import com.appiancorp.core.expr.exceptions.ScriptException;
import com.appiancorp.core.expr.fn.Function;
import com.appiancorp.core.expr.portable.Type;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.core.type.Cast;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

@SuppressFBWarnings("REC_CATCH_EXCEPTION")
public class RpaRobotPoolsListFnc extends Function {

    private static final long serialVersionUID = 1L;

    public static final String FN_NAME = "queryRpaRobotPools";
    public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

    /**
     * Keys of each per-pool map. TOTAL_COUNT and ROBOT_POOLS_LIST are the keys of the outer map.
     */
    public static final String ROBOT_POOL_ID = "id";
    public static final String ROBOT_POOL_NAME = "name";
    public static final String ROBOT_POOL_DESCRIPTION = "description";
    public static final String ROBOT_POOL_NUM_OF_MEMBER_ROBOTS = "numOfMemberRobots";
    public static final String ROBOT_POOL_LAST_MODIFIED_AT = "lastModifiedAt";
    public static final String TOTAL_COUNT = "totalCount";
    public static final String ROBOT_POOLS_LIST = "robotPools";


    /**
     * Set only by the constructor, and transient, so they are left out when the function is
     * serialized.
     */
    private transient SecurityContextProvider securityContextProvider;
    private transient RpaRestClient rpaRestClient;
    private transient RpaInternalNameSupplier rpaInternalNameSupplier;
    private transient TokenSupplier tokenSupplier;

    public RpaRobotPoolsListFnc(SecurityContextProvider securityContextProvider, RpaRestClient rpaRestClient, RpaInternalNameSupplier rpaInternalNameSupplier, TokenSupplier tokenSupplier) {
        this.securityContextProvider = securityContextProvider;
        this.rpaRestClient = rpaRestClient;
        this.rpaInternalNameSupplier = rpaInternalNameSupplier;
        this.tokenSupplier = tokenSupplier;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Value eval(EvalPath evalPath, Value[] value, TalsatraScriptContext context) throws ScriptException {
        // Takes exactly five arguments: start, length, order property, order name and the caller's
        // time offset in minutes.
        check(value, 5, 5);

        SecurityContext securityContext = securityContextProvider.get();
        String userUuid = securityContext.getUserUuid();
        int start = value[0].intValue();
        int length = value[1].intValue();
        String orderProperty = value[2].toString();
        // Order.valueOf runs before the try block, so a failure here is not wrapped in a
        // ScriptException.
        Order order = Order.valueOf(value[3].toString());
        int timeOffsetMins = value[4].intValue();

        // The order property is passed unchanged, unlike in the executions function, which renames
        // it. The last two pagination fields stay null.
        Pagination pagination = new Pagination(start, length, orderProperty, order, null, null);
        RobotPoolsQueryRequest robotPoolsQueryRequest = new RobotPoolsQueryRequest();
        robotPoolsQueryRequest.setPagination(pagination);
        robotPoolsQueryRequest.setUserUuid(userUuid);
        String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
        try {
            RobotPoolsQueryResponse robotPoolsQueryResponse = rpaRestClient.getRobotPoolsList(baseUrl, robotPoolsQueryRequest, tokenSupplier.getToken());
            List<RobotPoolQueryData> robotPoolDataList = robotPoolsQueryResponse.getRobotPoolQueryDataList();
            // One map is built per returned pool, in the order the service returns them. An empty
            // page gives an empty list, and totalCount is still taken from the response as it
            // comes.
            int robotPoolsCount = robotPoolDataList.size();
            ImmutableDictionary[] robotPoolsDicts = new ImmutableDictionary[robotPoolsCount];

            for (int i = 0; i < robotPoolsCount; i++) {
                RobotPoolQueryData robotPoolQueryData = robotPoolDataList.get(i);
                // A null description becomes an empty string, so the map always holds text for
                // that key.
                String description = (robotPoolQueryData.getDescription() == null) ? "" : robotPoolQueryData.getDescription();
                // The offset in minutes is added in milliseconds before the conversion. For
                // example, lastModifiedAt 1,000,000 with offset -300 gives 1,000,000 - 18,000,000
                // = -17,000,000. The 60L keeps the product in long arithmetic.
                TimestampWithTimezone lastModifiedAt = new TimestampWithTimezone(Cast.toKTimestamp(robotPoolQueryData.getLastModifiedAt() + (timeOffsetMins * 60L * 1000)));
                robotPoolsDicts[i] = new ImmutableDictionary(new String[]{ROBOT_POOL_ID, ROBOT_POOL_NAME, ROBOT_POOL_DESCRIPTION, ROBOT_POOL_NUM_OF_MEMBER_ROBOTS, ROBOT_POOL_LAST_MODIFIED_AT},
                        new Value[]{Type.STRING.valueOf(robotPoolQueryData.getId()),
                                Type.STRING.valueOf(robotPoolQueryData.getName()),
                                Type.STRING.valueOf(description),
                                Type.INTEGER.valueOf(robotPoolQueryData.getNumOfMemberRobots()),
                                Type.TIMESTAMP_WITH_TZ.valueOf(lastModifiedAt)});
            }

            // The outer map holds the count and the list. The list is typed as a list of maps even
            // when it is empty.
            ImmutableDictionary queryResponse = new ImmutableDictionary(new String[]{TOTAL_COUNT, ROBOT_POOLS_LIST},
                    new Value[]{
                            Type.INTEGER.valueOf(robotPoolsQueryResponse.getTotalCount()),
                            Type.LIST_OF_MAP.valueOf(robotPoolsDicts)});

            return Type.MAP.valueOf(queryResponse);
        } catch (Exception exception) {
            throw new ScriptException(exception);
        }
    }
}
