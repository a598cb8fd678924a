package cn.galvizo.level2;

import android.app.Service;
import android.content.Context;

import cn.galvizo.Globals;
import cn.galvizo.b.DbHelper;
import cn.galvizo.data.DataReader;

/**
 * Base of the app's background services: loads the saved user (the "Setting" record) into
 * Globals, so a service started without the activity knows who is logged in.
 */
public abstract class ServiceBase extends Service {

	/**
	 * Reads user name, password, session flags, user status and device id from the "Setting"
	 * record (the layout marked "x"). Returns false when there is no such record or it cannot be
	 * read.
	 */
	public boolean loadUserInfo(Context context) {
		DbHelper dbHelper = new DbHelper(context, "emstock.db", "estock");
		try {
			byte[] data = dbHelper.getStore().read("Setting");
			if (data == null || data.length <= 0) {
				return false;
			}
			DataReader dr = new DataReader("", data);
			dr.readString();
			dr.readInt();
			if (!dr.readString().equals("x")) {
				dr.close();
				return false;
			}
			if (dr.available() > 0) {
				dr.readInt(); // proxy mode
			}
			if (dr.available() > 0) {
				dr.readInt(); // mode two
			}
			if (dr.available() > 0) {
				Globals.userName = dr.readString();
			}
			if (dr.available() > 0) {
				Globals.userToken = dr.readString();
			}
			if (dr.available() > 0) {
				dr.readInt(); // font scale
			}
			if (dr.available() > 0) {
				Globals.permissionFlags = dr.readInt();
			}
			if (dr.available() > 0) {
				Globals.dataStatus = dr.readByte();
			}
			if (dr.available() > 0) {
				Globals.lastUser = dr.readString();
			}
			dr.close();
			if (Globals.userName == null) {
				Globals.userName = "";
			}
			if (Globals.userToken == null) {
				Globals.userToken = "";
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			dbHelper.close();
		}
	}
}
