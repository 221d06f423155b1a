// Stand-in for the unserved ihsanbal LoggingInterceptor: only the members the app calls.
package com.ihsanbal.logging;

public enum Level {
    NONE, BASIC, HEADERS, BODY
}
