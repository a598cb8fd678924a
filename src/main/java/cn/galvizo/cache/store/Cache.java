package cn.galvizo.cache.store;

import cn.galvizo.cache.store.policy.CachePolicy;

/**
 * A store of screen data under string keys (a block's getKey()), so a screen opened again shows
 * its last data at once.
 */
public interface Cache {
	/** The value kept under key, or null when there is none or it is older than the policy allows. */
	Object get(String key, CachePolicy policy);

	/** Keeps value under key, replacing what was there, for as long as the policy allows. */
	void put(String key, Object value, CachePolicy policy);

	void remove(String key);
}
