/*
 * Base type for work items sent by HttpSender. It holds the encoded bytes to post and the Packet
 * whose user id the sender records, plus a name and command the sender uses to choose timeouts and
 * failure handling. Subclasses decide in process how a reply packet is consumed.
 */
package com.alnozo.trade.request;

abstract public class Task {
	
	protected int priority = 1;
	protected String name = "";
	protected int command = -1;
	protected Packet packet = null;
	protected byte[] data = null;
	protected boolean finished = false;
	protected String description = "";

	public final void setCommand(int cmd) { this.command = cmd; }
	public final void setName(String name) { this.name = name; }

	public final String getName() { return this.name; }
	public final int getCommand() { return this.command; }

	public abstract boolean process(Packet pkt, byte[] body, int offset, int size);

	public final void markFinished() { this.finished = true; }
	public final boolean isFinished() { return this.finished; }


	/**
	 * Returns the stored array itself; HttpSender copies it before sending.
	 */
	public final byte[] getData() { return this.data; }

	protected int requestId = -1;
	protected boolean cancelDisabled = false;

	/** The function id the request was sent as (the callId of its reply). */
	public final void setRequestId(int id) { this.requestId = id; }
	public final int getRequestId() { return this.requestId; }

	/** Marks the request as one the user cannot cancel. */
	public final void disableCancel() { this.cancelDisabled = true; }
	public final boolean isCancelDisabled() { return this.cancelDisabled; }
}
