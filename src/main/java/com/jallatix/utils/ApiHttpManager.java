package com.jallatix.utils;

import org.xutils.HttpManager;
import org.xutils.common.Callback;
import org.xutils.http.HttpManagerImpl;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * xUtils' own HttpManager with each request's address put through MyString.api first, so that
 * every request sent through x.http() (NewHttpUtils, initXutils, XUtilsHttp and the app's own
 * RequestParams) reaches the server that the shop.api setting names, whatever host it is written
 * with. Unset, every address stays as written.
 */
public class ApiHttpManager implements HttpManager {
    private final HttpManager http;

    private ApiHttpManager(HttpManager http) {
        this.http = http;
    }

    /** Call after x.Ext.init; puts this in front of xUtils' own manager, once. */
    public static void install() {
        HttpManagerImpl.registerInstance();
        x.Ext.setHttpManager(new ApiHttpManager(x.http()));
    }

    private static RequestParams route(RequestParams params) {
        params.setUri(MyString.api(params.getUri()));
        return params;
    }

    @Override
    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return http.get(route(params), callback);
    }

    @Override
    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return http.post(route(params), callback);
    }

    @Override
    public <T> Callback.Cancelable request(HttpMethod method, RequestParams params, Callback.CommonCallback<T> callback) {
        return http.request(method, route(params), callback);
    }

    @Override
    public <T> T getSync(RequestParams params, Class<T> resultType) throws Throwable {
        return http.getSync(route(params), resultType);
    }

    @Override
    public <T> T postSync(RequestParams params, Class<T> resultType) throws Throwable {
        return http.postSync(route(params), resultType);
    }

    @Override
    public <T> T requestSync(HttpMethod method, RequestParams params, Class<T> resultType) throws Throwable {
        return http.requestSync(method, route(params), resultType);
    }

    @Override
    public <T> T requestSync(HttpMethod method, RequestParams params, Callback.TypedCallback<T> callback) throws Throwable {
        return http.requestSync(method, route(params), callback);
    }
}
