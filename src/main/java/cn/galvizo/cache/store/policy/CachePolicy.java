package cn.galvizo.cache.store.policy;

/**
 * How long a cached value stays usable.
 */
public final class CachePolicy {
	private static final CachePolicy DEFAULT = new CachePolicy(30 * 60 * 1000L);

	private final long m_nMaxAge;

	private CachePolicy(long maxAge) {
		m_nMaxAge = maxAge;
	}

	/** Values expire 30 minutes after they were stored. */
	public static CachePolicy getDefault() {
		return DEFAULT;
	}

	/** Milliseconds a value stays usable after it was stored. */
	public long getMaxAge() {
		return m_nMaxAge;
	}
}
