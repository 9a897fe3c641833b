/*
 * Turns typed method calls into router requests addressed to named providers for push, analytics,
 * panel, location, speech and mesh work. Each method builds an ActionParams from a provider name
 * and an action string, attaches arguments under fixed keys, and hands it to the inherited
 * sendAction. The exception is getLocationBean, which goes through syncRequest to get a
 * LocationBean back. The last three methods instead send provider-less EventParams through
 * sendEvent. The class holds no state of its own, and the provider names, action strings and param
 * keys are what the receiving side is matched against.
 */
package com.syteno.stencil.action;

import android.content.Context;

import com.tuya.smart.router.ActionBusiness;
import com.syteno.stencil.bean.location.LocationBean;

import java.util.Map;

import unnamed.ActionParams;
import unnamed.EventParams;

public class StencilActionBusiness extends ActionBusiness {


    /**
     * Provider names are the first ActionParams argument, so a different string here addresses a
     * different provider; SpeechProvider is the one name written inline instead of held in a
     * constant.
     */
    private static final String PROVIDER_PUSH = "PushProvider";
    private static final String PROVIDER_UMENG = "UmengPushProvider";
    private static final String PROVIDER_PANEL="PanelProvider";
    private static final String PROVIDER_LOCATION="LocationProvider";
    private static final String PROVIDER_MESH="MeshProvider";

    /**
     * PushProvider handles push setup; Umeng's provider the analytics, lifecycle and error reports
     * below.
     */
    public void initPush() {
        // initPush, unRegister and afterLoginBind all go to PROVIDER_PUSH and carry no parameters.
        ActionParams actionParams = new ActionParams(PROVIDER_PUSH, "initPush");
        sendAction(actionParams);
    }

    public void initUmeng() {
        ActionParams actionParams = new ActionParams(PROVIDER_UMENG, "initUmeng");
        sendAction(actionParams);
    }

    public void initFresco(Context context) {
        ActionParams actionParams = new ActionParams(PROVIDER_PANEL, "initFresco");
        // The context goes in as the named param "context", the same key used by the lifecycle,
        // mesh and most event calls below.
        actionParams.setParam("context", context);
        sendAction(actionParams);
    }

    public void unRegister() {
        ActionParams actionParams = new ActionParams(PROVIDER_PUSH, "unRegister");
        sendAction(actionParams);
    }

    public void afterLoginBind() {
        ActionParams actionParams = new ActionParams(PROVIDER_PUSH, "afterLoginBind");
        sendAction(actionParams);
    }

    public void onAppStart(Context context) {
        ActionParams actionParams = new ActionParams(PROVIDER_UMENG, "onAppStart");
        actionParams.setParam("context", context);
        sendAction(actionParams);
    }

    public void resume(Context context)
    {
        ActionParams actionParams = new ActionParams(PROVIDER_UMENG, "resume");
        actionParams.setParam("context", context);
        sendAction(actionParams);
    }

    public void onPageStart(String pageName)
    {
        ActionParams actionParams = new ActionParams(PROVIDER_UMENG, "onPageStart");
        actionParams.setParam("pageName", pageName);
        sendAction(actionParams);
    }

    public void onPause(Context context)
    {
        ActionParams actionParams = new ActionParams(PROVIDER_UMENG, "onPause");
        actionParams.setParam("context", context);
        sendAction(actionParams);
    }

    public void onPageEnd(String pageName)
    {
        ActionParams actionParams = new ActionParams(PROVIDER_UMENG, "onPageEnd");
        actionParams.setParam("pageName", pageName);
        sendAction(actionParams);
    }

    public void exit(Context context)
    {
        ActionParams actionParams = new ActionParams(PROVIDER_UMENG, "exit");
        actionParams.setParam("context", context);
        sendAction(actionParams);
    }

    public void event(Context context, String event)
    {
        // The three event overloads are told apart by action name, which spells out what is sent:
        // event_context carries context and event, event_context_param adds the map, and
        // event_context_param_value also adds the int value.
        ActionParams actionParams = new ActionParams(PROVIDER_UMENG, "event_context");
        actionParams.setParam("context", context);
        actionParams.setParam("event", event);
        sendAction(actionParams);
    }

    public void event(Context context, String event, Map<String, String> param)
    {
        ActionParams actionParams = new ActionParams(PROVIDER_UMENG, "event_context_param");
        actionParams.setParam("context", context);
        actionParams.setParam("event", event);
        actionParams.setParam("param", param);
        sendAction(actionParams);
    }

    public void event(Context context, String event, Map<String, String> param, int value)
    {
        ActionParams actionParams = new ActionParams(PROVIDER_UMENG, "event_context_param_value");
        actionParams.setParam("context", context);
        actionParams.setParam("event", event);
        actionParams.setParam("param", param);
        actionParams.setParam("value", value);
        sendAction(actionParams);
    }

    public void error(Context context, Throwable e)
    {
        // The two error overloads differ in both action name and key: a Throwable goes under
        // "throwable" with error_throwable, and a message string goes under "error" with
        // error_string.
        ActionParams actionParams = new ActionParams(PROVIDER_UMENG, "error_throwable");
        actionParams.setParam("throwable", e);
        actionParams.setParam("context", context);
        sendAction(actionParams);
    }

    public void error(Context context, String error)
    {
        ActionParams actionParams = new ActionParams(PROVIDER_UMENG, "error_string");
        actionParams.setParam("error", error);
        actionParams.setParam("context", context);
        sendAction(actionParams);
    }

    public LocationBean getLocationBean(){
        ActionParams actionParams = new ActionParams(PROVIDER_LOCATION, "getLocationBean");
        // The only call here that returns something: syncRequest is asked for a LocationBean,
        // which is returned to the caller as is.
        return syncRequest(actionParams,LocationBean.class);
    }

    public void updateLocaltion(){
        // The action string sent is updateLocation, spelled differently from this method's name;
        // only the string is part of the request.
        ActionParams actionParams = new ActionParams(PROVIDER_LOCATION, "updateLocation");
        sendAction(actionParams);
    }

    public void initSpeech(Context context) {
        ActionParams actionParams = new ActionParams("SpeechProvider", "initSpeech");
        // Unlike the other context-taking calls, the context is attached with setContext rather
        // than as a "context" param.
        actionParams.setContext(context);
        sendAction(actionParams);
    }

    public void initMesh(Context context){
        ActionParams actionParams = new ActionParams(PROVIDER_MESH, "initMesh");
        actionParams.setParam("context", context);
        sendAction(actionParams);
    }

    public void onDestroyMesh(Context context){
        // Mesh action names drop the on prefix: onDestroyMesh sends destroyMesh, onStopMeshSearch
        // sends stopMeshSearch. Only the init, destroy and start-client calls carry a context.
        ActionParams actionParams = new ActionParams(PROVIDER_MESH, "destroyMesh");
        actionParams.setParam("context",context);
        sendAction(actionParams);
    }

    public void onStartMeshClient(Context context){
        ActionParams actionParams = new ActionParams(PROVIDER_MESH, "startMeshClient");
        actionParams.setParam("context", context);
        sendAction(actionParams);
    }

    public void onStopMeshClient(){
        ActionParams actionParams = new ActionParams(PROVIDER_MESH, "stopMeshClient");
        sendAction(actionParams);
    }

    public void onStartMeshSearch(){
        ActionParams actionParams = new ActionParams(PROVIDER_MESH, "startMeshSearch");
        sendAction(actionParams);
    }

    public void onStopMeshSearch(){
        ActionParams actionParams = new ActionParams(PROVIDER_MESH, "stopMeshSearch");
        sendAction(actionParams);
    }

    public void sendLoginEvent(){
        // Login and logout go out as events built from just an event name, with no provider or
        // params, through sendEvent instead of sendAction.
        EventParams actionParam = new EventParams("event_login");
        sendEvent(actionParam);
    }

    public void sendLogoutEvent(){
        EventParams actionParam= new EventParams("event_logout");
        sendEvent(actionParam);
    }

    public void initModel(Context context) {
        // initApplication is also an event, but it attaches the context with putContext.
        EventParams actionParams = new EventParams("initApplication");
        actionParams.putContext(context);
        sendEvent(actionParams);
    }
}
