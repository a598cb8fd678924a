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


	public final byte[] getData() { return this.data; }
}
