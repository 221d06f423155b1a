// Stand-in for the unserved ihsanbal LoggingInterceptor: only the members the app calls.
package com.ihsanbal.logging;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/** Logs each call's method, URL and status when loggable; otherwise passes it through. */
public class LoggingInterceptor implements Interceptor {
    private final Builder builder;

    private LoggingInterceptor(Builder builder) {
        this.builder = builder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (!builder.loggable || builder.level == Level.NONE) return chain.proceed(request);
        // Every level other than NONE logs the same two lines here, while the library's
        // interceptor widens its output with the level, up to headers and bodies.
        Log.println(builder.priority, builder.requestTag, request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Log.println(builder.priority, builder.responseTag, response.code() + " " + request.url());
        return response;
    }

    public static class Builder {
        boolean loggable = true;
        Level level = Level.BASIC;
        int priority = Log.INFO;
        String requestTag = "Request";
        String responseTag = "Response";

        public Builder loggable(boolean loggable) {
            this.loggable = loggable;
            return this;
        }

        public Builder setLevel(Level level) {
            this.level = level;
            return this;
        }

        public Builder log(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder request(String tag) {
            requestTag = tag;
            return this;
        }

        public Builder response(String tag) {
            responseTag = tag;
            return this;
        }

        public LoggingInterceptor build() {
            return new LoggingInterceptor(this);
        }
    }
}
