/*
 * Wraps an Apache HttpClient in typed calls to the RPA server's REST endpoints under tk/oo,
 * covering resources, auto-login, input blocking, robot keys, console settings, security role maps
 * and robot pools. Each public method builds a URI by joining the caller's base URL with a fixed
 * relative path. It captures its generic response type with a Gson TypeToken and passes both to
 * one of two builders: a bearer-authenticated POST with a JSON body, or a bearer-authenticated
 * GET. Both builders lead into one executor, which requires HTTP 200, decodes the body as a
 * RestResponse envelope, requires an OK invocation result and returns the envelope's result. The
 * only shared state is the injected HTTP client and an immutable serializer, so the calls need no
 * particular order.
 */
package com.talsatra.operationsconsole.client;

import com.talsatra.operationsconsole.client.models.FlushRobotSessionRequest;
import com.talsatra.operationsconsole.client.models.RPACapabilitiesRequest;
import com.talsatra.operationsconsole.client.models.RPACapabilitiesResponse;
import com.talsatra.operationsconsole.client.models.RPAConfigurationParametersRequest;
import com.talsatra.operationsconsole.client.models.RPAConfigurationParametersResponse;
import com.talsatra.operationsconsole.client.models.ResourceAutoLoginRequest;
import com.talsatra.operationsconsole.client.models.ResourceAutoLoginResponse;
import com.talsatra.operationsconsole.client.models.ResourceAutoLoginStatusResponse;
import com.talsatra.operationsconsole.client.models.ResourceAutologinCountOutdatedRequest;
import com.talsatra.operationsconsole.client.models.ResourceAutologinCountOutdatedResponse;
import com.talsatra.operationsconsole.client.models.ResourceBlockInputRequest;
import com.talsatra.operationsconsole.client.models.ResourceBlockInputResponse;
import com.talsatra.operationsconsole.client.models.ResourceCreateRequest;
import com.talsatra.operationsconsole.client.models.ResourceCreateResponse;
import com.talsatra.operationsconsole.client.models.ResourceDeleteRequest;
import com.talsatra.operationsconsole.client.models.ResourceDeleteResponse;
import com.talsatra.operationsconsole.client.models.ResourceDetailData;
import com.talsatra.operationsconsole.client.models.ResourceDetailRequest;
import com.talsatra.operationsconsole.client.models.ResourceDisableRequest;
import com.talsatra.operationsconsole.client.models.ResourceDisableResponse;
import com.talsatra.operationsconsole.client.models.ResourceEnableRequest;
import com.talsatra.operationsconsole.client.models.ResourceEnableResponse;
import com.talsatra.operationsconsole.client.models.ResourceQueryRequest;
import com.talsatra.operationsconsole.client.models.ResourceQueryResponse;
import com.talsatra.operationsconsole.client.models.ResourceRestartRequest;
import com.talsatra.operationsconsole.client.models.ResourceRestartResponse;
import com.talsatra.operationsconsole.client.models.ResourceSecurityRoleMapQueryRequest;
import com.talsatra.operationsconsole.client.models.ResourceSecurityRoleMapQueryResponse;
import com.talsatra.operationsconsole.client.models.ResourceSecurityRoleMapUpdateRequest;
import com.talsatra.operationsconsole.client.models.ResourceSecurityRoleMapUpdateResponse;
import com.talsatra.operationsconsole.client.models.ResourceUnblockInputRequest;
import com.talsatra.operationsconsole.client.models.ResourceUnblockInputResponse;
import com.talsatra.operationsconsole.client.models.ResourceUpdateRequest;
import com.talsatra.operationsconsole.client.models.ResourceUpdateResponse;
import com.talsatra.operationsconsole.client.models.RobotKeyGetRequest;
import com.talsatra.operationsconsole.client.models.RobotKeyGetResponse;
import com.talsatra.operationsconsole.client.models.RobotKeyRefreshRequest;
import com.talsatra.operationsconsole.client.models.RobotKeyRefreshResponse;
import com.talsatra.operationsconsole.client.models.RobotLimitReachedRequest;
import com.talsatra.operationsconsole.client.models.RobotPoolAllMembersRequest;
import com.talsatra.operationsconsole.client.models.RobotPoolAllMembersResponse;
import com.talsatra.operationsconsole.client.models.RobotPoolExecutionDetailsRequest;
import com.talsatra.operationsconsole.client.models.RobotPoolExecutionDetailsResponse;
import com.talsatra.operationsconsole.client.models.RobotPoolGetValidMembersRequest;
import com.talsatra.operationsconsole.client.models.RobotPoolGetValidMembersResponse;
import com.talsatra.operationsconsole.client.models.RobotPoolUpdateMembersRequest;
import com.talsatra.operationsconsole.client.models.RobotPoolUpdateMembersResponse;
import com.talsatra.operationsconsole.client.models.RobotPoolsQueryRequest;
import com.talsatra.operationsconsole.client.models.RobotPoolsQueryResponse;
import com.talsatra.operationsconsole.client.models.RoboticTaskExecutionsQueryRequest;
import com.talsatra.operationsconsole.client.models.RoboticTaskExecutionsQueryResponse;
import com.talsatra.operationsconsole.client.models.TagsRequest;
import com.talsatra.operationsconsole.client.models.TagsResponse;
import com.appiancorp.rpa.client.model.EResult;
import com.appiancorp.rpa.client.model.RestResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHeaders;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;

/**
 * Every public method takes the base URL and bearer token as arguments, so one instance can serve
 * several servers or users. A malformed URL surfaces as URISyntaxException before anything is
 * sent, and any failure inside the exchange surfaces as RuntimeException. The exception is
 * getRobotManagementAvailability, which turns every failure into false.
 */
public class RpaRestClient {
    /**
     * Used only to write request bodies. serializeNulls makes a request field left null appear as
     * an explicit JSON null instead of being dropped, so the server sees every field of the
     * request model. Gson instances are thread-safe, so one static copy serves all clients.
     */
    private static final Gson JSON_SERIALIZER = new GsonBuilder().serializeNulls().create();

    /**
     * Paths are relative, with no leading slash, and are appended to baseUrl by plain string
     * concatenation, so baseUrl must already end with a slash: a base "X/" becomes
     * "X/tk/oo/resource/query", while a base "X" would give "Xtk/oo/resource/query".
     */
    private static final String RPA_GET_RESOURCE_LIST_PATH = "tk/oo/resource/query";
    /**
     * Used by getResourceListV2; its request model, response type and error texts are identical to
     * those of the first query path, so only the endpoint differs.
     */
    private static final String RPA_GET_RESOURCE_LIST_PATH_V2 = "tk/oo/resource/query/v2";
    private static final String RPA_CREATE_RESOURCE_PATH = "tk/oo/resource/create";
    private static final String RPA_DELETE_RESOURCE_PATH = "tk/oo/resource/delete";
    private static final String RPA_GET_TAGS_LIST_PATH = "tk/oo/resource/tags";
    private static final String RPA_GET_RESOURCE_DETAILS_PATH = "tk/oo/resource/details";
    private static final String RPA_UPDATE_RESOURCE_PATH = "tk/oo/resource/update";
    private static final String RPA_DISABLE_RESOURCE_PATH = "tk/oo/resource/disable";
    private static final String RPA_ENABLE_RESOURCE_PATH = "tk/oo/resource/enable";
    private static final String RPA_RESTART_RESOURCE_PATH = "tk/oo/resource/restart";
    private static final String RPA_GET_ROBOTIC_TASK_EXECUTIONS_LIST_PATH = "tk/oo/resource/executions";
    /**
     * autoLogin chooses between this and the sign-out path below through its isSignIn flag.
     */
    private static final String RPA_AUTO_LOGIN_SIGN_IN = "tk/oo/resource/autologin/sign-in";
    private static final String RPA_AUTO_LOGIN_SIGN_OUT = "tk/oo/resource/autologin/sign-out";
    private static final String RPA_AUTO_LOGIN_SESSION_STATUS = "tk/oo/resource/autologin/session-status";
    private static final String RPA_AUTO_LOGIN_COUNT_OUTDATED = "tk/oo/resource/autologin/count-outdated";
    private static final String RPA_BLOCK_INPUT = "tk/oo/resource/blockinput";
    private static final String RPA_UNBLOCK_INPUT = "tk/oo/resource/unblockinput";
    private static final String RPA_GET_ROBOT_KEY_BY_ROBOT_ID = "tk/oo/resource/robot-key/query";
    private static final String RPA_GET_CONSOLE_CONFIGURATION_PARAMETERS = "tk/oo/console/configuration-parameters";
    private static final String RPA_GET_CAPABILITIES = "tk/oo/console/capabilities";
    private static final String RPA_REFRESH_ROBOT_KEY = "tk/oo/resource/robot-key/refresh";
    private static final String RPA_GET_RESOURCE_SECURITY_ROLE_MAP_PATH = "tk/oo/resource/security-role-map";
    private static final String RPA_UPDATE_RESOURCE_SECURITY_ROLE_MAP_PATH = "tk/oo/resource/update-security-role-map";
    /**
     * This path and the trial-limit path are posted with a JSON null body, since their methods
     * take no request model.
     */
    private static final String RPA_GET_RESOURCE_SECURITY_ROLE_MAP_AVAILABILITY_PATH = "tk/oo/resource/robot-security-role-map-availability";
    private static final String RPA_GET_ROBOT_MANAGEMENT_AVAILABILITY_PATH = "tk/oo/resource/robot-management";
    private static final String RPA_TRIAL_RESOURCE_LIMIT = "tk/oo/resource/trial-resource-limit";
    private static final String RPA_ROBOT_LIMIT_REACHED = "tk/oo/resource/robot-limit-reached";
    private static final String RPA_FLUSH_ROBOT_SESSION_PATH = "tk/oo/resource/flush-robot-session";
    /**
     * Sits under the resource path family, not under the robot pool base path used by the pool
     * methods further down.
     */
    private static final String RPA_GET_ROBOT_POOLS_LIST_PATH = "tk/oo/resource/pools/query";

    // Robot pool APIs
    private static final String RPA_ROBOT_POOLS_BASE_PATH = "tk/oo/robotpool/";
    /**
     * Begins with a slash because it follows a pool id rather than the base path: the base, then
     * "42", then this gives "tk/oo/robotpool/42/executionDetails".
     */
    private static final String RPA_GET_EXECUTIONS_FOR_POOL_PATH = "/executionDetails";
    /**
     * This and the remaining pool sub-paths have no leading slash and follow the base path's
     * trailing slash directly, giving for example "tk/oo/robotpool/robotMembers".
     */
    private static final String RPA_GET_ROBOT_MEMBERS_FOR_POOL_PATH = "robotMembers";
    private static final String RPA_GET_VALID_ROBOT_FOR_POOL_PATH = "get-valid-members-from-ops-console";
    private static final String RPA_ADD_MEMBERS_FOR_POOL_PATH = "add-members-from-ops-console";
    private static final String RPA_REMOVE_MEMBERS_FOR_POOL_PATH = "remove-members-from-ops-console";

    /**
     * Injected and never closed by this class, so whoever created it owns its lifecycle and
     * connection settings; each call borrows it for one request and closes only the response.
     */
    private final CloseableHttpClient httpClient;

    private static final String HTTP_GET = "get";
    private static final String HTTP_POST = "post";

    /**
     * Nothing checks the argument, so a null client fails with NullPointerException on the first
     * request rather than here.
     */
    public RpaRestClient(final CloseableHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Builds the class's only GET, with just a bearer Authorization header and no body. It
     * declares no checked exception, because everything after the URI is built happens in
     * executeRequest, which wraps IOException.
     */
    private <T> T executeGetRequest(final URI uri, final String authenticationToken, final String httpErrorMessage, Type dataType, final String invocationErrorMessage) {
        HttpGet request = new HttpGet();
        // The token is placed after "Bearer " unchanged, with no trimming or encoding, so callers
        // pass the bare token.
        request.setHeader(HttpHeaders.AUTHORIZATION, "Bearer " + authenticationToken);
        request.setURI(uri);
        return executeRequest(request, httpErrorMessage, dataType, invocationErrorMessage);
    }

    /**
     * The request object is serialized with the shared serializer that keeps nulls, and the body
     * is encoded as UTF-8, as JSON is.
     */
    private <T> T executePostRequest(final URI uri, final String authenticationToken, final Object requestObject, final String httpErrorMessage, Type dataType, final String invocationErrorMessage) throws IOException {
        HttpPost request = new HttpPost();
        request.setHeader(HttpHeaders.AUTHORIZATION, "Bearer " + authenticationToken);
        request.setURI(uri);
        // A null requestObject, as the availability and trial-limit calls pass, serializes to the
        // body null, because Gson writes a null root as JSON null. The Charset-taking StringEntity
        // constructor declares no exception, so encoding cannot fail here.
        final StringEntity postJson = new StringEntity(JSON_SERIALIZER.toJson(requestObject), StandardCharsets.UTF_8);
        // Replaces the text/plain type that the Charset constructor assigns with application/json,
        // without a charset parameter; the bytes themselves stay UTF-8.
        postJson.setContentType(ContentType.APPLICATION_JSON.getMimeType());
        request.setEntity(postJson);
        return executeRequest(request, httpErrorMessage, dataType, invocationErrorMessage);
    }

    /**
     * Sends the request, checks the HTTP status, decodes the envelope and checks the server's own
     * result code, in that order, so a non-200 reply is reported with its status and never parsed.
     * dataType must describe RestResponse<T> for the T the caller assigns to. Nothing verifies
     * this, so a mismatch appears as ClassCastException at the caller.
     */
    @SuppressWarnings("unchecked")
    private <T> T executeRequest(final HttpUriRequest request, final String httpErrorMessage, Type dataType, final String invocationErrorMessage) {
        // try-with-resources closes the response on every path, including the two throws below,
        // which frees the connection. The body must therefore be decoded inside this block,
        // because the stream is gone once the response is closed.
        try (final CloseableHttpResponse httpResponse = httpClient.execute(request)){
            final int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Only exactly 200 passes, so 201 or 204 also throw. With the delete texts and a 500
            // reply, the message reads "Deleting resource failed, status code: 500".
            if (HttpStatus.SC_OK != statusCode) {
                throw new RuntimeException(String.format("%s: %d", httpErrorMessage, statusCode));
            }

            final HttpEntity entity = httpResponse.getEntity();
			// The body is decoded as UTF-8 whatever charset the server declares. The charset-name
			// constructor can throw UnsupportedEncodingException, an IOException, which the catch
			// below wraps like any transport error.
			final Reader inputStreamReader = new InputStreamReader(entity.getContent(), StandardCharsets.UTF_8.name());
			// Responses are read with a default Gson rather than the shared serializer;
			// serializeNulls affects only writing, so decoding is the same either way.
			Gson gson = new Gson();
			// dataType carries the full generic type from the caller's TypeToken, so the nested
			// result is built as the declared model. Given only the raw RestResponse class, Gson
			// would not know the result's type.
			RestResponse<T> restResponse = gson.fromJson(inputStreamReader, dataType);

            // A 200 reply can still carry a failed invocation. Any value other than EResult.OK
            // throws with the value's text appended, for example "Creating resource returned
            // error, result: <value>".
            final EResult resultEnum = restResponse.getInvocationResult();
            if (EResult.OK != resultEnum) {
                throw new RuntimeException(String.format("%s: %s", invocationErrorMessage, resultEnum));
            }

            // Only the result payload reaches the caller; once checked, the envelope and its
            // invocation result are discarded.
            return restResponse.getResult();
        } catch (IOException e) {
            // Connection, protocol and read failures are rethrown unchecked with the cause kept.
            // So although the public methods declare IOException, transport problems reach callers
            // as RuntimeException.
            throw new RuntimeException("Error executing http request", e);
        }
    }

    /**
     * Posts the query model to the resource query endpoint and returns the decoded
     * ResourceQueryResponse. As with every call below, a bad baseUrl throws URISyntaxException
     * before sending. A non-200 reply or a non-OK result throws RuntimeException carrying the two
     * texts given here.
     */
    public ResourceQueryResponse getResourceList(final String baseUrl, final ResourceQueryRequest resourceQueryRequest,
                                                 final String authenticationToken) throws IOException, URISyntaxException {
        // The anonymous subclass fixes RestResponse<ResourceQueryResponse> at compile time so the
        // full type survives erasure; each method below repeats this pattern with its own response
        // model.
        Type dataType = new TypeToken<RestResponse<ResourceQueryResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_GET_RESOURCE_LIST_PATH), authenticationToken, resourceQueryRequest,
                "Retrieving resource failed, status code", dataType, "Retrieving resource returned error, result");
    }

    /**
     * Same contract as getResourceList but against the v2 path. The error texts do not name the
     * version, so failures from the two calls read alike.
     */
    public ResourceQueryResponse getResourceListV2(final String baseUrl, final ResourceQueryRequest resourceQueryRequest,
                                                   final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<ResourceQueryResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_GET_RESOURCE_LIST_PATH_V2), authenticationToken, resourceQueryRequest,
                "Retrieving resource failed, status code", dataType, "Retrieving resource returned error, result");
    }

    /**
     * Posts a creation request and returns the server's create response. On failure the message
     * reads "Creating resource failed, status code: N" or "Creating resource returned error,
     * result: R".
     */
    public ResourceCreateResponse createResource(final String baseUrl, final ResourceCreateRequest resourceCreateRequest,
                                                 final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<ResourceCreateResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_CREATE_RESOURCE_PATH), authenticationToken, resourceCreateRequest,
                "Creating resource failed, status code", dataType, "Creating resource returned error, result");
    }

    /**
     * Posts the delete request and returns the decoded delete response; a non-200 or non-OK reply
     * throws, so a returned value means the server reported OK.
     */
    public ResourceDeleteResponse deleteResource(final String baseUrl, final ResourceDeleteRequest resourceDeleteRequest,
                                                 final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<ResourceDeleteResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_DELETE_RESOURCE_PATH), authenticationToken, resourceDeleteRequest,
                "Deleting resource failed, status code", dataType, "Deleting resource returned error, result");
    }

    /**
     * Here the envelope's result is ResourceDetailData itself rather than a separate response
     * wrapper, so the TypeToken names the data model directly.
     */
    public ResourceDetailData getResourceDetails(final String baseUrl, final ResourceDetailRequest resourceDetailRequest,
                                                 final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<ResourceDetailData>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_GET_RESOURCE_DETAILS_PATH), authenticationToken, resourceDetailRequest,
                "Retrieving resource details failed, status code", dataType, "Retrieving resource details returned error, result");
    }

    /**
     * Posts the tags request to the resource tags path and returns the decoded TagsResponse, with
     * the usual two-stage failure checks.
     */
    public TagsResponse getTagsList(final String baseUrl, final TagsRequest tagsRequest, final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<TagsResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_GET_TAGS_LIST_PATH), authenticationToken, tagsRequest,
                "Retrieving tags failed, status code", dataType,"Retrieving tags returned error, result");
    }

    /**
     * Posts the update model and returns the update response; the request is serialized with nulls
     * kept, so fields left unset reach the server as explicit nulls.
     */
    public ResourceUpdateResponse updateResource(final String baseUrl, final ResourceUpdateRequest resourceUpdateRequest,
                                                 final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<ResourceUpdateResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_UPDATE_RESOURCE_PATH), authenticationToken, resourceUpdateRequest,
                "Updating resource failed, status code", dataType, "Updating resource returned error, result");
    }

    /**
     * Disable and enable are separate endpoints with separate request and response models, and
     * nothing here checks the resource's current state before posting.
     */
    public ResourceDisableResponse disableResource(final String baseUrl, final ResourceDisableRequest resourceDisableRequest,
                                                   final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<ResourceDisableResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_DISABLE_RESOURCE_PATH), authenticationToken, resourceDisableRequest,
                "Disabling resource failed, status code", dataType, "Disabling resource returned error, result");
    }

    /**
     * Counterpart of disableResource on the enable path, with its own request, response and error
     * texts.
     */
    public ResourceEnableResponse enableResource(final String baseUrl, final ResourceEnableRequest resourceEnableRequest,
                                                 final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<ResourceEnableResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_ENABLE_RESOURCE_PATH), authenticationToken, resourceEnableRequest,
                "Enabling resource failed, status code", dataType, "Enabling resource returned error, result");
    }

    /**
     * Posts the restart request and returns the restart response once the server reports an OK
     * invocation result.
     */
    public ResourceRestartResponse restartResource(final String baseUrl, final ResourceRestartRequest resourceRestartRequest,
                                                   final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<ResourceRestartResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_RESTART_RESOURCE_PATH), authenticationToken, resourceRestartRequest,
                "Restarting resource failed, status code", dataType, "Restarting resource returned error, result");
    }

    /**
     * Returns the decoded executions list. The status-failure text says "robotic tasks", while the
     * result-failure text says "robotic task executions".
     */
    public RoboticTaskExecutionsQueryResponse getRoboticTaskExecutionsList(final String baseUrl, final RoboticTaskExecutionsQueryRequest roboticTaskExecutionsQueryRequest,
                                                                           final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<RoboticTaskExecutionsQueryResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_GET_ROBOTIC_TASK_EXECUTIONS_LIST_PATH), authenticationToken, roboticTaskExecutionsQueryRequest,
                "Retrieving robotic tasks failed, status code", dataType, "Retrieving robotic task executions returned error, result");
    }

    /**
     * isSignIn chooses the endpoint: true posts to sign-in and false to sign-out. Both share the
     * request model, the response model and the error texts, so a failure message does not show
     * which direction was attempted. The flag is a boxed Boolean, so a null value throws
     * NullPointerException when the ternary unboxes it, before any request.
     */
    public ResourceAutoLoginResponse autoLogin(final String baseUrl, final ResourceAutoLoginRequest resourceAutoLoginRequest,
                                                                final String authenticationToken, Boolean isSignIn) throws IOException, URISyntaxException {
        String path = isSignIn ? RPA_AUTO_LOGIN_SIGN_IN : RPA_AUTO_LOGIN_SIGN_OUT;
        Type dataType = new TypeToken<RestResponse<ResourceAutoLoginResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + path), authenticationToken, resourceAutoLoginRequest,
                "Auto login failed, status code", dataType, "Auto login returned error, result");
    }

    /**
     * Posts to the block-input path and returns the decoded response; unblockInput below is the
     * matching call with its own models.
     */
    public ResourceBlockInputResponse blockInput(final String baseUrl, final ResourceBlockInputRequest resourceBlockInputRequest,
                                              final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<ResourceBlockInputResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_BLOCK_INPUT), authenticationToken, resourceBlockInputRequest,
                "Blocking resource input failed, status code", dataType, "Blocking resource input returned error, result");
    }

    /**
     * Mirror of blockInput on the unblock-input path, with the same failure handling.
     */
    public ResourceUnblockInputResponse unblockInput(final String baseUrl, final ResourceUnblockInputRequest resourceUnblockInputRequest,
                                                 final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<ResourceUnblockInputResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_UNBLOCK_INPUT), authenticationToken, resourceUnblockInputRequest,
                "Unblocking resource input failed, status code", dataType, "Unblocking resource input returned error, result");
    }

    /**
     * Reuses ResourceAutoLoginRequest, the model autoLogin sends, but decodes a status response
     * from the session-status path.
     */
    public ResourceAutoLoginStatusResponse getAutoLoginSessionStatus(final String baseUrl, final ResourceAutoLoginRequest resourceAutoLoginRequest,
                                                                     final String authenticationToken) throws IOException, URISyntaxException  {
        Type dataType = new TypeToken<RestResponse<ResourceAutoLoginStatusResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_AUTO_LOGIN_SESSION_STATUS), authenticationToken, resourceAutoLoginRequest,
                "Retrieving auto-login session status failed, status code", dataType, "Retrieving auto-login session status returned error, result");
    }

    /**
     * Returns the server's count of outdated auto-login services inside its response model.
     * Neither error text contains "failed", so a status failure reads "Retrieving the number of
     * auto-login services that are outdated, status code: 503".
     */
    public ResourceAutologinCountOutdatedResponse getAutoLoginServiceCountOutdated(final String baseUrl, final ResourceAutologinCountOutdatedRequest resourceAutologinCountOutdatedRequest,
                                                                     final String authenticationToken) throws IOException, URISyntaxException  {
        Type dataType = new TypeToken<RestResponse<ResourceAutologinCountOutdatedResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_AUTO_LOGIN_COUNT_OUTDATED), authenticationToken, resourceAutologinCountOutdatedRequest,
                "Retrieving the number of auto-login services that are outdated, status code", dataType, "Retrieving the number of auto-login services that are outdated, result");
    }

    /**
     * Posts the robot id query and returns the robot key response decoded from the envelope.
     */
    public RobotKeyGetResponse getRobotKeyByRobotId(final String baseUrl, final RobotKeyGetRequest robotKeyGetRequest, final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<RobotKeyGetResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_GET_ROBOT_KEY_BY_ROBOT_ID), authenticationToken, robotKeyGetRequest,
                "Retrieving Robot Key of a robot failed, status code", dataType, "Retrieving Robot Key of a robot returned error, result");
    }

    /**
     * Posts a configuration-parameters request to the console path, not the resource path, and
     * returns the decoded parameters.
     */
    public RPAConfigurationParametersResponse getRPAConfigurationParameters(final String baseUrl, final RPAConfigurationParametersRequest rpaConfigurationParametersRequest, final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<RPAConfigurationParametersResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_GET_CONSOLE_CONFIGURATION_PARAMETERS), authenticationToken, rpaConfigurationParametersRequest,
                "Retrieving RPA configuration parameters failed, status code", dataType, "Retrieving RPA configuration parameters returned error, result");
    }

    /**
     * Like the configuration call, this targets the console path family and returns the decoded
     * capabilities model.
     */
    public RPACapabilitiesResponse getRPACapabilities(final String baseUrl, final RPACapabilitiesRequest rpaCapabilitiesRequest, final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<RPACapabilitiesResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_GET_CAPABILITIES), authenticationToken, rpaCapabilitiesRequest,
                "Retrieving RPA capabilities failed, status code", dataType, "Retrieving RPA capabilities returned error, result");
    }

    /**
     * Posts to the robot-key refresh path and returns the refresh response; the read-only lookup
     * is getRobotKeyByRobotId.
     */
    public RobotKeyRefreshResponse refreshRobotKey(final String baseUrl, final RobotKeyRefreshRequest robotKeyRefreshRequest, final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<RobotKeyRefreshResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_REFRESH_ROBOT_KEY), authenticationToken, robotKeyRefreshRequest,
                "Refreshing robot key failed, status code", dataType, "Refreshing robot key returned error, result");
    }

    /**
     * Reads the role map of one resource; updateSecurityRoleMapForResource below writes it through
     * a separate endpoint and model.
     */
    public ResourceSecurityRoleMapQueryResponse getSecurityRoleMapForResource(final String baseUrl, final ResourceSecurityRoleMapQueryRequest request, final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<ResourceSecurityRoleMapQueryResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_GET_RESOURCE_SECURITY_ROLE_MAP_PATH), authenticationToken, request,
                "Retrieving resource security role map failed, status code", dataType, "Retrieving resource security role map returned error, result");
    }

    /**
     * Posts the new role map and returns the update response once the server reports OK.
     */
    public ResourceSecurityRoleMapUpdateResponse updateSecurityRoleMapForResource(final String baseUrl, final ResourceSecurityRoleMapUpdateRequest request, final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<ResourceSecurityRoleMapUpdateResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_UPDATE_RESOURCE_SECURITY_ROLE_MAP_PATH), authenticationToken, request,
                "Updating resource security role map failed, status code", dataType, "Updating resource security role map returned error, result");
    }

    /**
     * Sends a POST whose body is JSON null, since there is no request model, and returns the
     * Boolean result as decoded. Failures propagate as exceptions, unlike in
     * getRobotManagementAvailability.
     */
    public Boolean getSecurityRoleMapForResourceAvailability(final String baseUrl, final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<Boolean>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_GET_RESOURCE_SECURITY_ROLE_MAP_AVAILABILITY_PATH), authenticationToken, null,
                "Retrieving resource security role map availability failed, status code", dataType, "Retrieving resource security role map availability returned error, result");
    }

    /**
     * The only GET call. The broad catch takes every failure, including the URISyntaxException
     * from building the URI inside the try, a transport error, a non-200 status and a non-OK
     * result, and turns it into false, so false covers both an unavailable feature and a failed
     * call.
     */
    public Boolean getRobotManagementAvailability(final String baseUrl, final String authenticationToken) throws URISyntaxException {
        Type dataType = new TypeToken<RestResponse<Boolean>>() {}.getType();
        // Returned when the call throws; on success it is replaced by whatever the envelope's
        // result holds.
        Boolean result = false;
        try {
            result = executeGetRequest(new URI(baseUrl + RPA_GET_ROBOT_MANAGEMENT_AVAILABILITY_PATH), authenticationToken,
                    "Retrieving resource robot management availability failed, status code", dataType, "Retrieving resource robot management availability returned error, result");
        }
        catch(Exception e) {
            // Return false instead of propagating the failure
        }
        return result;
    }

    /**
     * Posts a JSON null body and returns the limit decoded from the envelope's result as an
     * Integer.
     */
    public Integer getRpaTrailResourceLimit(final String baseUrl, final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<Integer>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_TRIAL_RESOURCE_LIMIT), authenticationToken, null,
                "Retrieving RPA trial resource limit failed, status code", dataType, "Retrieving RPA trial resource limit returned error, result");
    }

    /**
     * Posts the robot-limit request and returns the server's Boolean result; failures throw, so
     * the value always comes from a successful call.
     */
    public Boolean isRobotLimitReached(final String baseUrl, final RobotLimitReachedRequest robotLimitReachedRequest, final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<Boolean>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_ROBOT_LIMIT_REACHED), authenticationToken, robotLimitReachedRequest,
                "Retrieving RPA Robot limitation failed, status code", dataType, "Retrieving RPA Robot limitation returned error, result");
    }

    /**
     * A false return is a successful call whose result was false, because HTTP and invocation
     * failures throw instead.
     */
    public Boolean flushRobotSession(final String baseUrl, final FlushRobotSessionRequest flushRobotSessionRequest, final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<Boolean>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_FLUSH_ROBOT_SESSION_PATH), authenticationToken, flushRobotSessionRequest,
                "Flushing robot session failed, status code", dataType, "Flushing robot session returned error, result");
    }

    /**
     * Posts the pool query to the resource path family and returns the decoded list of pools.
     */
    public RobotPoolsQueryResponse getRobotPoolsList(final String baseUrl, final RobotPoolsQueryRequest robotPoolsQueryRequest,
            final String authenticationToken) throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<RobotPoolsQueryResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_GET_ROBOT_POOLS_LIST_PATH), authenticationToken,
                robotPoolsQueryRequest, "Retrieving robot pools failed, status code", dataType,
                "Retrieving robot pools returned error, result");
    }

    /**
     * The only call with an id in the path: poolId is inserted raw between the base path and
     * "/executionDetails". It is not percent-encoded, so a character that URI forbids, such as a
     * space, makes new URI throw URISyntaxException before sending.
     */
    public RobotPoolExecutionDetailsResponse getExecutionsForRobotPool(final String baseUrl, final String poolId,
            final RobotPoolExecutionDetailsRequest request, final String authenticationToken)
            throws IOException, URISyntaxException {
        Type dataType = new TypeToken<RestResponse<RobotPoolExecutionDetailsResponse>>() {}.getType();
        return executePostRequest(
                new URI(baseUrl + RPA_ROBOT_POOLS_BASE_PATH + poolId + RPA_GET_EXECUTIONS_FOR_POOL_PATH),
                authenticationToken, request, "Retrieving executions for robot pool failed, status code",
                dataType, "Retrieving executions for robot pool returned error, result");
    }

    /**
     * The URL carries no pool id, so any pool selection can only travel in the posted request
     * model.
     */
    public RobotPoolAllMembersResponse getRobotMembersForRobotPool(final String baseUrl,
            final RobotPoolAllMembersRequest request, final String authenticationToken)
            throws URISyntaxException, IOException {
        Type dataType = new TypeToken<RestResponse<RobotPoolAllMembersResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_ROBOT_POOLS_BASE_PATH + RPA_GET_ROBOT_MEMBERS_FOR_POOL_PATH),
                authenticationToken, request, "Retrieving robot members for robot pool failed, status code",
                dataType, "Retrieving robot members for robot pool returned error, result");
    }

    /**
     * Posts to the valid-members path under the pool base and returns the decoded response, with
     * the usual two-stage failure checks.
     */
    public RobotPoolGetValidMembersResponse getValidRobotsForRobotPool(final String baseUrl,
            final RobotPoolGetValidMembersRequest request, final String authenticationToken)
            throws URISyntaxException, IOException {
        Type dataType = new TypeToken<RestResponse<RobotPoolGetValidMembersResponse>>() {}.getType();
        return executePostRequest(
                new URI(baseUrl + RPA_ROBOT_POOLS_BASE_PATH + RPA_GET_VALID_ROBOT_FOR_POOL_PATH),
                authenticationToken, request, "Retrieving valid robots for robot pool failed, status code",
                dataType, "Retrieving valid robots for robot pool returned error, result");
    }

    /**
     * Shares its request and response models with removeRobotMembersForRobotPool; only the
     * endpoint decides whether members are added or removed.
     */
    public RobotPoolUpdateMembersResponse addRobotMembersForRobotPool(final String baseUrl,
            final RobotPoolUpdateMembersRequest request, final String authenticationToken)
            throws URISyntaxException, IOException {
        Type dataType = new TypeToken<RestResponse<RobotPoolUpdateMembersResponse>>() {}.getType();
        return executePostRequest(new URI(baseUrl + RPA_ROBOT_POOLS_BASE_PATH + RPA_ADD_MEMBERS_FOR_POOL_PATH),
                authenticationToken, request, "Adding robot members for robot pool failed, status code",
                dataType, "Adding robot members for robot pool returned error, result");
    }

    /**
     * Same models and flow as addRobotMembersForRobotPool but against the remove path, so passing
     * the wrong method changes the effect without any type error.
     */
    public RobotPoolUpdateMembersResponse removeRobotMembersForRobotPool(final String baseUrl,
            final RobotPoolUpdateMembersRequest request, final String authenticationToken)
            throws URISyntaxException, IOException {
        Type dataType = new TypeToken<RestResponse<RobotPoolUpdateMembersResponse>>() {}.getType();
        return executePostRequest(
                new URI(baseUrl + RPA_ROBOT_POOLS_BASE_PATH + RPA_REMOVE_MEMBERS_FOR_POOL_PATH), authenticationToken,
                request, "Removing robot members for robot pool failed, status code", dataType,
                "Removing robot members for robot pool returned error, result");
    }

}
