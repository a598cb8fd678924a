package cn.galvizo.cache.store;

import cn.galvizo.cache.store.policy.CachePolicy;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The in-memory cache the screens share. It keeps the most recently used entries, at most
 * MAX_ENTRIES of them; an entry expires after the maximum age of the policy it was stored with,
 * or earlier when read with a policy of a shorter age.
 */
public final class CacheManager implements Cache {
	public static final int MAX_ENTRIES = 64;

	private static CacheManager s_instance;

	private final LinkedHashMap<String, Record> m_entries = new LinkedHashMap<String, Record>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Record> eldest) {
			return size() > MAX_ENTRIES;
		}
	};

	private CacheManager() {
	}

	public static synchronized CacheManager getInstance() {
		if (s_instance == null)
			s_instance = new CacheManager();
		return s_instance;
	}

	@Override
	public synchronized Object get(String key, CachePolicy policy) {
		Record r = m_entries.get(key);
		if (r == null)
			return null;
		long age = System.currentTimeMillis() - r.storedAt;
		if (age > r.maxAge || (policy != null && age > policy.getMaxAge())) {
			m_entries.remove(key);
			return null;
		}
		return r.value;
	}

	@Override
	public synchronized void put(String key, Object value, CachePolicy policy) {
		if (key == null)
			return;
		if (value == null) {
			m_entries.remove(key);
			return;
		}
		CachePolicy p = policy != null ? policy : CachePolicy.getDefault();
		m_entries.put(key, new Record(value, System.currentTimeMillis(), p.getMaxAge()));
	}

	@Override
	public synchronized void remove(String key) {
		m_entries.remove(key);
	}

	private static final class Record {
		final Object value;
		final long storedAt;
		final long maxAge;

		Record(Object value, long storedAt, long maxAge) {
			this.value = value;
			this.storedAt = storedAt;
			this.maxAge = maxAge;
		}
	}
}
