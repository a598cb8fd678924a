/*
 * Describes one updatable resource from update.xml: its version, download URL and the error text
 * reported when its download fails. For the images resource, images maps integer image keys to
 * paths.
 */
package com.alnozo.trade.order;

import java.util.HashMap;

/**
 * 更新资源项：版本号、下载地址及出错提示
 * 
 */
public final class ResourceEntry
{
	final UpdateManager owner;
	
    public HashMap images;
    public String url;
    public int version;
    public String error;
    
    public ResourceEntry(UpdateManager owner, int sourceVersion, String sourceUrl, String source)
    {
    	this.owner = owner;
    	images = new HashMap();
    	this.url = null;
    	this.version = 0;
    	this.error = "";
    	
        version = sourceVersion;
        url = sourceUrl;
        if ( source != null ) 
        {
        	error = source;
        }
    }
    
    /**
     * Returns true when other is null or this version is strictly greater; equal versions give
     * false, so the cached copy is kept.
     */
    public final boolean isNewerThan( ResourceEntry other )
    {
        boolean retValue = true;
        if ( other == null || version > other.version )
        {
            retValue = true;
        }
        else
        {
            retValue = false;
        }
        return retValue;
    }    
}
