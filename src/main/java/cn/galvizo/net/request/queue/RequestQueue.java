package cn.galvizo.net.request.queue;

import cn.galvizo.net.request.Request;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs requests on its own worker threads. getInstance() is the queue most screens share; a
 * screen that must drop its own requests at once keeps a queue of its own and calls cancelAll.
 */
public class RequestQueue {
	private static final int THREADS = 4;
	private static RequestQueue s_instance;

	private final ThreadPoolExecutor m_executor;
	private final Set<Request> m_pending = new HashSet<Request>();

	public RequestQueue() {
		m_executor = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread t = new Thread(r, "RequestQueue");
						t.setDaemon(true);
						return t;
					}
				});
		m_executor.allowCoreThreadTimeOut(true);
	}

	public static synchronized RequestQueue getInstance() {
		if (s_instance == null)
			s_instance = new RequestQueue();
		return s_instance;
	}

	/** Queues the request; its callbacks come on the UI thread. */
	public void add(final Request request) {
		if (request == null)
			return;
		request.reset();
		synchronized (m_pending) {
			m_pending.add(request);
		}
		m_executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					if (!request.isCancelled())
						request.perform();
				} finally {
					synchronized (m_pending) {
						m_pending.remove(request);
					}
				}
			}
		});
	}

	/** Cancels every request of this queue not yet ended; none of their callbacks is called. */
	public void cancelAll() {
		synchronized (m_pending) {
			for (Request r : m_pending)
				r.cancel();
			m_pending.clear();
		}
	}
}
