/*
 * Contract for filling a given map from string keys to classes.
 */
package com.seltedor.commonanno;

import java.util.HashMap;

public interface __RouteLoader {
    void loadInto(HashMap<String, Class> routes);
}
