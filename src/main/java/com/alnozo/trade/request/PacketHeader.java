/*
 * Builds and parses the fixed 100-byte header that comes before every request and reply body.
 * encode writes the fields big-endian in a fixed order and, for version 0x2012 or higher, encrypts
 * bytes 4 to 99 with a key from Crypto.fillKey. decode reads magic and version in clear, decrypts
 * the rest inside the caller's array, then reads the remaining fields. Both directions exchange
 * userTag with the Session singleton, and the constructor fills the 40 reserved bytes with client
 * identification.
 */
package com.alnozo.trade.request;

import cn.galvizo.Globals;

import com.alnozo.trade.common.util.ByteUtil;
import com.alnozo.trade.security.cipher.Crypto;
import com.alnozo.trade.main.CTrade;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * 数据包的数据头部
 *
 */
public final class PacketHeader implements Packet {
    /**
     * Shared by every request: Request.nextSequence hands out its current value and stores the
     * next one.
     */
    public static int sequenceCounter = 2;
    protected String sessionKey = null;

    protected short  magic            = (short)0x9988;
    protected short  version          = (short)0x2012;
    public    int    sessionId        = 0;
    public    short  userTag          = 0;
    protected int    bodyLength       = 0;
    protected short  command          = 0;
    protected int    type             = 0;     // 设置为 0x00000077(119)
    protected int    extra            = 0;
    protected int    clientId         = 0;
    protected int    sequence         = 0;
    protected short  reserved1        = 0;
    protected short  action           = 0;     // Action Def
    protected short  errorCode        = 0;
    protected short  reserved2        = 0;
    protected byte   flagA            = 0;
    protected byte   flagB            = 0;
    protected int    payloadSize      = 0;
    protected short  reserved3        = 0;
    protected int    option           = 0;
    protected byte[] reservedBytes    = new byte[40];
    protected byte[] tokenBytes;
    
    public static void init() {    }
    
    public PacketHeader() {        
        // The user id is 10000000000 unless Globals.userName is non-blank, in which case it must
        // parse as a long; it fills reserved bytes 0 to 7 big-endian.
        long userId = 10000000000L;
		if(Globals.userName != null && Globals.userName.trim().length() > 0) {
	        userId = Long.parseLong(Globals.userName);
		}
		
        // Example: major 3, minor 5, build 2 gives 3000 + 50 + 2 = 3052, stored at reserved offset
        // 32.
        short versionCode = (short)(CTrade.g_nMajorVersion*1000 + CTrade.g_nMinorversion*10 + CTrade.g_nBuildNumber);
        
    	byte[] tmpData = reservedBytes;
    	
        tmpData[ 0] = (byte)(userId>>56);
        tmpData[ 1] = (byte)(userId>>48);
        tmpData[ 2] = (byte)(userId>>40);
        tmpData[ 3] = (byte)(userId>>32);
        tmpData[ 4] = (byte)(userId>>24);
        tmpData[ 5] = (byte)(userId>>16);
        tmpData[ 6] = (byte)(userId>> 8);
        tmpData[ 7] = (byte)(userId>> 0);
        
        // set iMei
        String iMeiNum = CTrade.m_strIMeiNum;
        // The IMEI bytes start at reserved offset 8, and the version code and OS value follow at
        // offsets 32 and 34, leaving 24 bytes for the IMEI.
        ByteUtil.copy(tmpData, 8, iMeiNum.getBytes(), 0, iMeiNum.length());

    	ByteUtil.putShort(tmpData, 32, versionCode);
    	ByteUtil.putShort(tmpData, 34, (short)CTrade.g_nMobileOS);
        
        // token设置为全0
        tokenBytes = new byte[8];
        // The token is all zero in requests; decode overwrites it with the token from a reply and
        // keeps its string form in sessionKey.
        for(int i = 0; i < 8; i++) {
        	tokenBytes[i] = (byte)0x00;
        }
    }
    
    // 包头的长度是固定值
    static public short getHeaderLength() {
    	return 100;
    }
    
    public final byte[] getReservedBytes() { return reservedBytes; }
    public final int    getClientId()      { return clientId;      }
    public final short  getErrorCode()     { return errorCode;     }
    public final short  getAction()        { return action;        }
    public final int    getPayloadSize()   { return payloadSize;   }
    public final int    getSequence()      { return sequence;      }
    
    /**
     * Offsets: magic 0, version 2, sessionId 4, userTag 8, bodyLength 10, command 14, type 16,
     * extra 20, clientId 24, sequence 28, reserved1 32, action 34, errorCode 36, reservedBytes 38
     * to 77, reserved2 78, flagA 80, flagB 81, payloadSize 82, reserved3 86, option 88, token 92
     * to 99. That totals the 100 bytes copied into header, which must have room for them.
     */
    public final short encode(byte[] header) {
        try
        {
            // userTag comes from the Session at encode time, so the value last stored by decode is
            // sent back.
            userTag = Session.getInstance().userTag;
            
        	// 开始正式构造
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(buffer);
            dos.writeShort(magic);
            dos.writeShort(version);
            dos.writeInt(sessionId);
            dos.writeShort(userTag);
            dos.writeInt(bodyLength);
            dos.writeShort(command);
            dos.writeInt(type);
            dos.writeInt(extra);

            dos.writeInt(clientId);

            dos.writeInt(sequence);
            dos.writeShort(reserved1);
            dos.writeShort(action);
            dos.writeShort(errorCode);

            dos.write(reservedBytes);
            
            dos.writeShort(reserved2);
            dos.writeByte(flagA);
            dos.writeByte(flagB);
            
            dos.writeInt(payloadSize);
            dos.writeShort(reserved3);
            dos.writeInt(option);
            
            dos.write(tokenBytes);
            
            byte[] rstHeader = buffer.toByteArray();
            
            // 对报文进行编码
            if( version >= 0x2012 ) {
                // Only bytes 4 to 99 are encrypted, leaving magic and version readable so decode
                // can check the version before decrypting.
                byte[] key = new byte[32];
                Crypto.fillKey(key);
                Crypto.encrypt(rstHeader, 4, 96, key);
            }
            
            for(int i = 0; i < 100; i++) {
            	header[i + 0] = rstHeader[i];
            }
            
            dos.close();
            buffer.close();
        }
        catch(IOException ex) {
        }
        
        return 100;
    }
    
    @Override
    public final short decode(byte[] header) {
        try {
        	// ByteArrayInputStream reads the caller's array without copying it, so the in-place
        	// decryption below is seen by every later read and stays in the caller's buffer.
        	ByteArrayInputStream buffer = new ByteArrayInputStream(header, 0, header.length);
            DataInputStream dis = new DataInputStream(buffer);

            magic            = dis.readShort();
            version          = dis.readShort();
            
            // 如果做过加密, 则要对数据报文做解密
            if( version >= 0x2012 ) {
                byte[] key = new byte[32];
                Crypto.fillKey(key);
                Crypto.decrypt(header, 4, 96, key);
            }
            
            sessionId        = dis.readInt();
            userTag          = dis.readShort();
            bodyLength       = dis.readInt();
            command          = dis.readShort();
            
            type             = dis.readInt();
            extra            = dis.readInt();
            clientId         = dis.readInt();
            
            sequence         = dis.readInt();
            reserved1        = dis.readShort();
            action           = dis.readShort();
            errorCode        = dis.readShort();
            
            dis.read(reservedBytes);
            
            reserved2        = dis.readShort();
            flagA            = dis.readByte();
            flagB            = dis.readByte();
            payloadSize      = dis.readInt();
            reserved3        = dis.readShort();
            option           = dis.readInt();
            
            dis.read(tokenBytes);
            dis.close();
            buffer.close();

            Session.getInstance().userTag = userTag;
            sessionKey = ByteUtil.bytesToString(tokenBytes);	            
        }
        catch(IOException ex) {
        }
        
        return getHeaderLength();
    }
    
    @Override
    public final int    getUserId()      { return this.sessionId; }
    @Override
    public final int    getBodyLength()  { return this.bodyLength;            }
}
