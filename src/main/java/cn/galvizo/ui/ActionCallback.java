/*
 * Single-method callback interface; implementers receive a no-argument onDone notification.
 */
package cn.galvizo.ui;

public interface ActionCallback {
	void onDone();
}
