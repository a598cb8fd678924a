package cn.galvizo.net.cache;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Where a request keeps its last good reply on disk: a folder under the context's cache dir, or
 * under the external (SD card) cache dir when asked for and mounted. The kept reply is used when
 * the network fails. A null context keeps nothing.
 */
public class RequestParams {
	private final File m_dir;

	public RequestParams(Context context, String dir) {
		this(context, dir, false);
	}

	public RequestParams(Context context, String dir, boolean external) {
		File root = null;
		if (context != null) {
			if (external)
				root = context.getExternalCacheDir();
			if (root == null)
				root = context.getCacheDir();
		}
		m_dir = root == null ? null : new File(root, dir);
	}

	/** Keeps the reply of a request of this type and URL, replacing the earlier one. */
	public final synchronized void store(int type, String url, byte[] data) {
		File f = fileFor(type, url);
		if (f == null || (!m_dir.isDirectory() && !m_dir.mkdirs()))
			return;
		File tmp = new File(m_dir, f.getName() + ".tmp");
		try {
			FileOutputStream os = new FileOutputStream(tmp);
			try {
				os.write(data);
			} finally {
				os.close();
			}
			if (!tmp.renameTo(f)) {
				f.delete();
				tmp.renameTo(f);
			}
		} catch (IOException e) {
			tmp.delete();
		}
	}

	/** The kept reply for this type and URL, or null. */
	public final synchronized byte[] load(int type, String url) {
		File f = fileFor(type, url);
		if (f == null || !f.isFile())
			return null;
		try {
			return readAll(new FileInputStream(f));
		} catch (IOException e) {
			return null;
		}
	}

	/** The rest of the stream, which is closed after. */
	public static byte[] readAll(InputStream is) throws IOException {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = is.read(buf)) != -1)
				bos.write(buf, 0, n);
			return bos.toByteArray();
		} finally {
			is.close();
		}
	}

	private File fileFor(int type, String url) {
		if (m_dir == null || url == null)
			return null;
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			sb.append(type).append('_');
			for (byte b : digest)
				sb.append(String.format("%02x", b & 0xff));
			return new File(m_dir, sb.toString());
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
