/*
 * Serves the getRpaRoboticTaskExecutions expression function. It turns nine arguments into an
 * executions query for one resource and the current user, and sends it to the RPA REST service.
 * The reply goes to RpaRoboticTaskExecutionsResponseFormatter, which builds the returned map.
 * Before paging is set up, getOrderProperty translates the sort column named by the caller into
 * the service's field name.
 */
package com.talsatra.operationsconsole.functions;

import com.talsatra.operationsconsole.client.RpaRestClient;
import com.talsatra.operationsconsole.client.models.Order;
import com.talsatra.operationsconsole.client.models.Pagination;
import com.talsatra.operationsconsole.client.models.RoboticTaskExecutionsQueryRequest;
import com.talsatra.operationsconsole.client.models.RoboticTaskExecutionsQueryResponse;
import com.appiancorp.core.expr.TalsatraScriptContext;
import com.appiancorp.core.expr.Domain;
import com.appiancorp.core.expr.EvalPath;
import com.appiancorp.core.expr.Id;
import com.appiancorp.core.expr.exceptions.ScriptException;
import com.appiancorp.core.expr.fn.Function;
import com.appiancorp.core.expr.portable.Value;
import com.appiancorp.rpa.config.RpaInternalNameSupplier;
import com.appiancorp.rpa.token.TokenSupplier;
import com.appiancorp.security.auth.SecurityContext;
import com.appiancorp.security.auth.SecurityContextProvider;
import com.google.common.base.Strings;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.Arrays;
import java.util.HashSet;

@SuppressFBWarnings("REC_CATCH_EXCEPTION")
public class RpaRoboticTaskExecutionsFnc extends Function {

    private static final long serialVersionUID = 1L;

    public static final String FN_NAME = "getRpaRoboticTaskExecutions";
    public static final Id FN_ID = new Id(Domain.SYS, FN_NAME);

    private transient SecurityContextProvider securityContextProvider;
    private transient RpaRestClient rpaRestClient;
    private transient RpaInternalNameSupplier rpaInternalNameSupplier;
    private transient TokenSupplier tokenSupplier;

    public RpaRoboticTaskExecutionsFnc(SecurityContextProvider securityContextProvider, RpaRestClient rpaRestClient, RpaInternalNameSupplier rpaInternalNameSupplier, TokenSupplier tokenSupplier) {
        this.securityContextProvider = securityContextProvider;
        this.rpaRestClient = rpaRestClient;
        this.rpaInternalNameSupplier = rpaInternalNameSupplier;
        this.tokenSupplier = tokenSupplier;
    }

    @Override
    public Value eval(EvalPath evalPath, Value[] value, TalsatraScriptContext context) throws ScriptException {
        // Arguments in order: resource id, name search text, status filter, start-time filter in
        // minutes, start, length, sort column, order name and time offset in minutes.
        check(value, 9, 9);

        SecurityContext securityContext = securityContextProvider.get();
        String resourceId = value[0].toString();
        String roboticTaskNameSearch = value[1].toString();
        Value statusFilter = value[2];
        String timeFilterMins = value[3].toString();
        int start = value[4].intValue();
        int length = value[5].intValue();
        String orderProperty = getOrderProperty(value[6].toString());
        Order order = Order.valueOf(value[7].toString());
        int timeOffsetMins = value[8].intValue();

        Pagination pagination = new Pagination(start, length, orderProperty, order, "", Arrays.asList("executionNumber"));
        RoboticTaskExecutionsQueryRequest roboticTaskExecutionsQueryRequest = new RoboticTaskExecutionsQueryRequest();
        roboticTaskExecutionsQueryRequest.setPagination(pagination);
        roboticTaskExecutionsQueryRequest.setUserUuid(securityContext.getUserUuid());
        roboticTaskExecutionsQueryRequest.setCurrentView("All");
        roboticTaskExecutionsQueryRequest.setResourceId(resourceId);
        roboticTaskExecutionsQueryRequest.setName(roboticTaskNameSearch);
        // Statuses arrive as one text joined by "; ". For example, "A; B" becomes the set {A, B},
        // and duplicates collapse. An empty text leaves the status filter unset.
        if (!Strings.isNullOrEmpty(statusFilter.toString())) {
            roboticTaskExecutionsQueryRequest.setStatusFilter(new HashSet<>(Arrays.asList(statusFilter.toString().split("; "))));
        }
        // The start-time filter is passed on as text without being parsed.
        roboticTaskExecutionsQueryRequest.setStartTimeFilterMins(timeFilterMins);
        String baseUrl = rpaInternalNameSupplier.get() + "/rpa/rest/";
        try {
            RoboticTaskExecutionsQueryResponse roboticTaskExecutionsQueryResponse = rpaRestClient.getRoboticTaskExecutionsList(baseUrl, roboticTaskExecutionsQueryRequest, tokenSupplier.getToken());
            // A missing not-visible count is set to 0, so the formatter always has a number to put
            // in the result.
            if (roboticTaskExecutionsQueryResponse.getNumExecutionsNotVisible() == null) {
                roboticTaskExecutionsQueryResponse.setNumExecutionsNotVisible(0);
            }

            // Parse errors inside the formatter are also inside the try block, so they surface as
            // a ScriptException too.
            return RpaRoboticTaskExecutionsResponseFormatter.format(roboticTaskExecutionsQueryResponse, timeOffsetMins);
        } catch (Exception exception) {
            throw new ScriptException(exception);
        }
    }

    /**
     * Maps the caller's column keys, which are the formatter's output keys, to the service's sort
     * fields. For example, startDateTime becomes startTimeMillis. executionNumber and any unknown
     * name pass through unchanged.
     */
    private String getOrderProperty(String orderProperty) {
        if ("roboticTaskName".equals(orderProperty)) {
            return "robotCustomName";
        } else if ("roboticTaskStatus".equals(orderProperty)) {
            return "result";
        } else if ("startDateTime".equals(orderProperty)) {
            return "startTimeMillis";
        } else if ("endDateTime".equals(orderProperty)) {
            return "endTimeMillis";
        } else if ("executionNumber".equals(orderProperty)) {
            return "executionNumber";
        } else {
            return orderProperty;
        }
    }
}
