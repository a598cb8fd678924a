package cn.galvizo.upgrade.check;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.File;

/**
 * Checks a downloaded package file before it is installed: that it is a package of the given name
 * and that it is signed like the installed app.
 */
public class ApkInstallChecker {
	private final Context m_context;
	private final File m_file;

	public ApkInstallChecker(Context context, File apkFile) {
		m_context = context;
		m_file = apkFile;
	}

	private PackageInfo archiveInfo(int flags) {
		try {
			return m_context.getPackageManager().getPackageArchiveInfo(m_file.getAbsolutePath(), flags);
		} catch (Exception e) {
			return null;
		}
	}

	/** True when the file is a whole package file of this package name. */
	public boolean isPackageInstalled(String packageName) {
		PackageInfo info = archiveInfo(0);
		return info != null && packageName != null && packageName.equals(info.packageName);
	}

	/** True when the file carries the same signatures as the installed package. */
	public boolean isSignatureValid(Context context, String packageName) {
		PackageInfo file = archiveInfo(PackageManager.GET_SIGNATURES);
		PackageInfo installed;
		try {
			installed = context.getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		if (file == null || file.signatures == null || installed.signatures == null
				|| file.signatures.length != installed.signatures.length) {
			return false;
		}
		for (int i = 0; i < file.signatures.length; i++) {
			Signature s = file.signatures[i];
			if (!s.equals(installed.signatures[i])) {
				return false;
			}
		}
		return true;
	}
}
