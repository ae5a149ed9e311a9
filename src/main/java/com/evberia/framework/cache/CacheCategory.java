/*
 * Final holder class with no members; the private constructor blocks instantiation.
 */
package com.evberia.framework.cache;

/**
 * 各首页展示的缓存数据对应的类型
 *
 */
public final class CacheCategory {
    private CacheCategory() {
    }
}
