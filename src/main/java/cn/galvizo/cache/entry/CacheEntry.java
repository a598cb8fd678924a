package cn.galvizo.cache.entry;

import cn.galvizo.data.Goods;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A screen's data kept in the cache: the goods it was shown for and the market time (HHmmss) at
 * which it was taken, which tells the screen whether to ask the server again.
 */
public abstract class CacheEntry {
	/** Market time (HHmmss) the data was taken at. */
	public int refreshTime;

	private final Goods m_goods;

	protected CacheEntry(Goods goods) {
		m_goods = goods;
	}

	public final Goods getGoods() {
		return m_goods;
	}

	/** Copies every field of from into to (a shallow copy). */
	protected static void copyFields(Goods to, Goods from) {
		if (to == null || from == null || to == from)
			return;
		for (Class<?> c = Goods.class; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isFinal(mod))
					continue;
				try {
					f.setAccessible(true);
					f.set(to, f.get(from));
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
