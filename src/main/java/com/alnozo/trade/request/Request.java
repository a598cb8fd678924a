/*
 * Turns an action, command and body into the byte array that HttpSender posts. A new PacketHeader
 * is filled from the Session, given the next sequence number and encoded into the first 100 bytes,
 * and the body follows from offset 100. build takes a single body; buildWithPayload joins two
 * segments.
 */
package com.alnozo.trade.request;

import com.alnozo.trade.common.util.ByteUtil;

import java.util.Vector;

public class Request extends Task{

    /**
     * sequenceCounter holds one more than the last number issued. The method floors it to 65536 in
     * high-sequence sessions, returns the counter's value and advances it. Example: counter 2
     * returns 2 and leaves 3; with highSequence set, it returns 65537 and leaves 65538.
     */
    private static int nextSequence() {
        // 按会话类型选择序号基数
        int sequence = PacketHeader.sequenceCounter - 1;
        if (Session.highSequence) {
            if (sequence < 65536) {
                sequence = 65536;
            }
        } else if (sequence < 0) {
            sequence = 0;
        }
        sequence++;
        PacketHeader.sequenceCounter = sequence + 1;
        return sequence;
    }

    protected String errorMessage = null;
    public PacketHeader header = null;
    public Vector pendingResponses = new Vector();
    public String description2 = null;

    /**
     * True only when a header has been assigned and carries error code 0; build sets packet, not
     * this field.
     */
    public final boolean isSuccess() {
        return this.header != null && this.header.errorCode == 0;
    }

    @Override
    public boolean process(Packet pkt, byte[] body, int offset, int size) {
        return false;
    }

    public final boolean build(short action, byte[] body,
                               int bodySize, short command, int option, int extra) {
        this.errorMessage = null;

        PacketHeader ph = (PacketHeader)(this.packet = new PacketHeader());
        ph.sessionId  = Session.getInstance().userId;
        ph.action     = action;
        // A null body gives body length 0 whatever bodySize says. payloadSize then mirrors that
        // length, except for command 0x3e8, where it is 0.
        ph.bodyLength = body == null ? 0 : bodySize;

        if (command == 0x3e8) {
            ph.payloadSize = 0;
        }
        else {
            ph.payloadSize = ph.getBodyLength();
        }

        // Command 0x3fc is sent as 0x456 once the session holds a 24-byte cipher key, and action
        // 0x7d1 uses header version 0x2350 instead of the default.
        if ((command == 0x3fc) && (Session.getInstance().cipherKey != null) && (Session.getInstance().cipherKey.length == 24)) {
            command = (short)0x456;
        }

        if (action == 0x7d1) {
            ph.version = (short)0x2350;
            ph.reserved2 = 0;
        }

        ph.type       = 0x77;
        ph.sequence   = nextSequence();
        ph.reserved1  = (short)0xCC;
        ph.command    = command;
        ph.option     = option;
        ph.extra = extra;
        ph.clientId = Session.getInstance().clientId;

        this.data = null;
        this.data = new byte[PacketHeader.getHeaderLength() + ph.getBodyLength()];

        ph.encode(this.data);
        if (body != null) {
            ByteUtil.copy(this.data, PacketHeader.getHeaderLength(), body, 0, bodySize);
        }
        return true;
    }


    public final boolean buildWithPayload(short action, byte[] dataA, int sizeA, byte[] dataB, short sizeB) {
        this.errorMessage = null;

        PacketHeader ph = (PacketHeader)(this.packet = new PacketHeader());
        ph.sessionId  = Session.getInstance().userId;
        ph.action     = action;

        // The first segment's size goes to payloadSize and the second's to reserved3. Example:
        // sizes 30 and 10 give a 140-byte array, with the first segment at 100 to 129 and the
        // second at 130 to 139.
        ph.bodyLength = (sizeA + sizeB);
        ph.payloadSize = sizeA;
        ph.reserved3 = sizeB;

        ph.type       = 0x77;
        ph.sequence   = nextSequence();
        ph.reserved1  = (short)0xCC;

        short command = (short)0x456;
        ph.command = command;
        ph.option = 0;
        ph.extra = 0;
        ph.clientId = Session.getInstance().clientId;

        this.data = null;
        this.data = new byte[PacketHeader.getHeaderLength() + ph.getBodyLength()];

        PacketHeader.init();
        ph.encode(this.data);
        if (dataA != null) {
            ByteUtil.copy(this.data, PacketHeader.getHeaderLength(), dataA, 0, sizeA);
        }
        if (dataB != null) {
            ByteUtil.copy(this.data, PacketHeader.getHeaderLength() + sizeA, dataB, 0, sizeB);
        }
        return true;
    }

}
