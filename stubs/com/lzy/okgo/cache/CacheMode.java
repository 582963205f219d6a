// Stand-in for OkGo's cache modes (OkGo is not served by any registry): the one mode this SDK sets.
package com.lzy.okgo.cache;

public enum CacheMode {
    NO_CACHE
}
