/*
 * Keeps an app's downloadable resources in step with a remote update.xml. parseUpdateXml downloads
 * and parses that file into the resources map, CTrade's site list and its screen versions.
 * updateResources then compares each of res, theme and TransBusinessEx against either the bundled
 * app version or the metadata cached under key updatedata in table resdata of emstock.db. It
 * downloads newer files, publishes the bytes on CTrade's static fields and stores them in that
 * table. Image paths go to the shared ImageFactory, and the metadata record is rewritten only when
 * a download succeeded.
 */
package com.alnozo.trade.order;

import android.content.Context;
import android.util.Xml;

import com.alnozo.stock.R;
import com.alnozo.trade.request.ResponseDecoder;
import com.alnozo.trade.main.CTrade;
import cn.galvizo.data.DataReader;
import cn.galvizo.data.DataWriter;
import com.alnozo.trade.storage.DbStore;
import com.alnozo.trade.ctrls.images.ImageFactory;
import com.alnozo.trade.loader.ResourceLoader;
import com.alnozo.trade.util.CodeConverter;
import com.alnozo.trade.network.NetworkClient;
import com.alnozo.trade.network.NetworkUtil;
import com.alnozo.trade.request.DataRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 更新管理器
 * 
 */
public final class UpdateManager
{
	/**
	 * Made on the first CreateInstance call and shared afterwards.
	 */
	private static UpdateManager instance = null;
	/**
	 * Maps resource names from i tags to their ResourceEntry; each parseUpdateXml that gets
	 * update.xml clears and refills it.
	 */
	public HashMap resources = new HashMap();
	/**
	 * Set from the ver_debug attribute of the class tag; when true, the cached path downloads
	 * every listed file and applies images whatever their versions.
	 */
	public static boolean verDebug = false;
	/**
	 * Set from the ui_debug attribute of the class tag, true only for the exact text "true".
	 */
	public static boolean uiDebug = false;
	/**
	 * Created on the first updateResources call and reset at the start of each run before new
	 * image paths are set.
	 */
	public static ImageFactory imageLoader = null;
	
	/**
	 * Created by downloadResource when null and closed and cleared by releaseClient, so a
	 * successful download leaves no client behind.
	 */
	NetworkClient httpClient = null;//HTTP客户端
	
	public static UpdateManager CreateInstance()
	{
		UpdateManager retValue = null;
		if ( instance == null )
		{
		    instance = new UpdateManager();
		}
		retValue = instance;
		return retValue;
	}
	
	/**
	 * Reads an int version, then the URL and error strings, the order writeEntry writes them; any
	 * read failure gives null, so the cached map can hold null values.
	 */
	private ResourceEntry readEntry(DataReader dr)
	{
		ResourceEntry retValue = null;
		try {
			int iVersion = dr.readInt();
			String url = dr.readString();
			String error = dr.readString();
			retValue = new ResourceEntry(this, iVersion, url, error);
		} catch (Exception e) {
			e.printStackTrace();
			retValue = null;
		}
		return retValue;
	}
	
	/**
	 * Returns null when emstock.db is absent or has no updatedata record. Otherwise it reads four
	 * entries in the fixed order res, theme, TransBusinessEx, images, matching the write order in
	 * updateResources; an exception is printed and any entries already read are returned.
	 */
	private HashMap loadCachedResources(Context appCtx)
	{
		HashMap retValue = null;
		if ( !DbStore.exists(appCtx, "emstock.db") )
		{
			return retValue;
		}
		
        DbStore dr = null;
	    try
        {
            dr = DbStore.open(appCtx, "emstock.db", "resdata");
            byte[] bb = dr.read( "updatedata" );
            if ( bb != null )
            {
                retValue = new HashMap();
                DataReader r = new DataReader( "", bb );
                retValue.put( "res", readEntry(r));		            
                retValue.put( "theme", readEntry(r));
                retValue.put( "TransBusinessEx", readEntry(r));
                retValue.put( "images", readEntry(r));
                r.close();
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        } finally
        {
            if ( dr != null )
            {
                dr.close();
            }
        }	
		return retValue;
	}
	
	/**
	 * A null writer or entry leaves the stream unchanged; write errors are printed and not thrown.
	 */
	private static void writeEntry(DataWriter wr, ResourceEntry e)
	{
		if ( wr == null || e == null )
		{
		    return;
		}

	    try {
            wr.writeInt(e.version);
            wr.writeString(e.url);
            wr.writeString(e.error);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
		
	}
	
	/**
	 * For a key whose download failed this run, stores a copy with version 0 so the saved metadata
	 * does not claim the remote version. E.g. remote res 5 fails, so version 0 is saved; next run
	 * 5 is newer than 0 and the download is tried again.
	 */
	private ResourceEntry entryToSave(String key, HashMap failed)
	{
		ResourceEntry e = (ResourceEntry)resources.get(key);
		if ( e != null && failed.containsKey(key) )
		{
		    return new ResourceEntry(this, 0, e.url, e.error);
		}
		return e;
	}
	
	/**
	 * Replaces the record under key with data written through DataWriter.writeBytes; a null key or
	 * data is skipped, and any exception is dropped without a message.
	 */
	private static void saveResource(String key, byte[] data, Context appCtx)
	{
	    if ( key == null || data == null ) 
	    { 
	        return; 
	    }

	    try
	    {
	        DbStore dr = DbStore.open(appCtx, "emstock.db", "resdata");
	        dr.delete(key);
	        DataWriter dw = new DataWriter();
	        dw = new DataWriter();
	        dw.writeBytes(data);
	        dr.write(key, dw.buffer.toByteArray());
	        dr.close();
	        dw.close();
	    }
	    catch (Exception e)
	    {}	    
	}
	
	/**
	 * Returns the bytes stored under key, or null when the database file is absent or reading
	 * fails.
	 */
	private static  byte[] loadResource(String key, Context appCtx)
	{
		byte[] retValue = null;
		if ( !DbStore.exists(appCtx, "emstock.db") )
        {
            return retValue;
        }
		
		DbStore dr = null;
		try
        {
            dr = DbStore.open(appCtx, "emstock.db", "resdata");
            retValue = dr.read(key);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if ( dr != null )
            {
                 dr.close();
            }
        }	
		
		return retValue;
	}
	
	/**
	 * Runs one full update and returns the gathered error text, empty when nothing failed.
	 * parseUpdateXml must fill resources first, which this method does itself. Errors from
	 * parsing, from failed downloads and from any exception thrown during the update are all
	 * appended.
	 */
	public final String updateResources(String appName, Context appCtx, int appVersion)
	{
	    String strError = "";
	    byte[] retValue = null;
		if ( imageLoader == null )
        {
		    imageLoader = ImageFactory.getInstance();
        }
		imageLoader.reset();

		if ( resources == null )
		{
		    return strError;
		}

		// The update goes on even if parsing failed. If update.xml could not be downloaded,
		// resources keeps what an earlier parse left, which is empty on the first run.
		strError = parseUpdateXml(appName, true, appVersion); // 从网络读取版本信息
		try
		{
			HashMap cachedResources = loadCachedResources(appCtx);
			HashMap failed = new HashMap();
			// Set to true by each successful download; it decides below whether the metadata
			// record is rewritten.
			CTrade.m_instance.bShouldUpdate = false;
			// With no cached metadata, each remote version is compared with the version bundled in
			// the app's XML resources.
			if ( cachedResources == null )
			{
			    /* 无本地缓存时使用网络资源 */
                if ( resources.get("res") != null )
                {
                    // E.g. bundled res version 3 and remote 4 download the file; remote 3 keeps
                    // the bundled copy and sets nothing.
                    if ( ResourceLoader.getLoader(appCtx).getVersion(R.xml.res) < ((ResourceEntry)resources.get("res")).version )
                    {
                        /* 版本低时才使用网络数据 */
                        retValue = downloadResource(((ResourceEntry)resources.get("res")).url);
                        if ( retValue != null && retValue.length > 0 )
                        {
                            CTrade.m_instance.sendLogMessage("界面版本:"+((ResourceEntry)resources.get("res")).version);
                            CTrade.data_ui = retValue;
                            saveResource( "res", CTrade.data_ui, appCtx );
                            CTrade.m_instance.bShouldUpdate = true;
                        }
                        else
                        {
                            // Marks the key so entryToSave stores version 0 for it; the error text
                            // is the entry's error attribute, or empty when that was absent.
                            failed.put("res", Boolean.TRUE);
                            strError += ((ResourceEntry)resources.get("res")).error + "\n";
                        }
                    }
                }
                
                if ( resources.get("theme") != null )
                {
                    if ( ResourceLoader.getLoader(appCtx).getVersion(R.xml.theme) < ((ResourceEntry)resources.get("theme")).version )
                    {
                        /* 版本低时才使用网络数据 */
                        retValue = downloadResource(((ResourceEntry)resources.get("theme")).url);
                        if ( retValue != null && retValue.length > 0)
                        {
                            CTrade.m_instance.sendLogMessage("主题版本:"+((ResourceEntry)resources.get("theme")).version);
                            CTrade.data_theme = retValue;
                            saveResource( "theme", CTrade.data_theme, appCtx );
                            CTrade.m_instance.bShouldUpdate = true;
                        }
                        else
                        {
                            failed.put("theme", Boolean.TRUE);
                            strError += ((ResourceEntry)resources.get("theme")).error + "\n";
                        }
                    }
                }
                
                if ( resources.get("TransBusinessEx") != null )
                {
                    if ( ResourceLoader.getLoader(appCtx).getVersion(R.xml.transbusinessex) < ((ResourceEntry)resources.get("TransBusinessEx")).version )
                    {
                        /* 版本低时才使用网络数据 */
                        retValue = downloadResource(((ResourceEntry)resources.get("TransBusinessEx")).url);
                        if ( retValue != null && retValue.length > 0 )
                        {
                            CTrade.m_instance.sendLogMessage("业务版本:"+((ResourceEntry)resources.get("TransBusinessEx")).version);
                            CTrade.data_struct = retValue;
                            saveResource( "TransBusinessEx", CTrade.data_struct, appCtx );
                            CTrade.m_instance.bShouldUpdate = true;
                        }
                        else
                        {
                            failed.put("TransBusinessEx", Boolean.TRUE);
                            strError += ((ResourceEntry)resources.get("TransBusinessEx")).error + "\n";
                        }
                    }
                }
                
                // With no cache, image paths are applied without a version check whenever the
                // images entry lists any; keys were boxed to Integer when parsed.
                if ( resources.get("images") != null )
                {
                    HashMap newImages = ((ResourceEntry)resources.get("images")).images;
                    if ( newImages.size() > 0 )
                    {  
                        CTrade.m_instance.sendLogMessage("图片版本:"+((ResourceEntry)resources.get("images")).version);
                        Iterator iter = newImages.entrySet().iterator();
                        while (iter.hasNext()) 
                        {
                                Map.Entry entry = (Map.Entry) iter.next();
                                int key = ((Integer)entry.getKey()).intValue();
                            imageLoader.setImage(key, (String)entry.getValue());
                        }				
                    }
                }
            } else
			{
				// 如果当前版本号大于缓存里的版本号，则更新，否则使用缓存里的数据
			    ResourceEntry cr = (ResourceEntry)resources.get("res");
                // Unless verDebug is set, the cached copy is used when the remote entry is missing
                // or its version is not strictly higher than the cached one. E.g. cached 5 and
                // remote 5 load the cache, and remote 6 downloads; a missing cached entry counts
                // as older.
                if ( !verDebug && (cr == null || !cr.isNewerThan((ResourceEntry)cachedResources.get("res"))) )
                { // 版本不高于缓存里的版本,使用缓存里的数据
                    CTrade.data_ui = loadResource( "res", appCtx );
                }
			    else
			    {
            		// cr can be null here only when verDebug is true.
            		if ( cr != null )
            		{
            			retValue = downloadResource(cr.url);
            		}
            		else
            		{
            			retValue = null;
            		}
            		if ( retValue != null && retValue.length > 0 )
            		{
	            		CTrade.m_instance.sendLogMessage("界面版本:"+(cachedResources.get("res") != null ? String.valueOf(((ResourceEntry)cachedResources.get("res")).version) : "")+"更新至"+cr.version);
	            		CTrade.data_ui = retValue;
	            		saveResource( "res", CTrade.data_ui, appCtx );
	            		CTrade.m_instance.bShouldUpdate = true;
            		}
            		else
            		{
            			// A failed download falls back to the previously stored bytes.
            			CTrade.data_ui = loadResource( "res", appCtx );
            			failed.put("res", Boolean.TRUE);
            			strError += ((ResourceEntry)resources.get("res")).error + "\n";
            		}
			    }

			    cr = (ResourceEntry)resources.get("theme");
                // Same choice as for res: use the cache unless verDebug or a strictly newer remote
                // version.
                if ( !verDebug && (cr == null || !cr.isNewerThan((ResourceEntry)cachedResources.get("theme"))) )
                {
                    CTrade.data_theme = loadResource( "theme", appCtx );
                }
                else
                {
                	if ( cr != null )
                	{
                		retValue = downloadResource(cr.url);
                	}
                	else
                	{
                		retValue = null;
                	}
                	if ( retValue != null && retValue.length > 0 )
                	{
                		CTrade.m_instance.sendLogMessage("主题版本:"+(cachedResources.get("theme") != null ? String.valueOf(((ResourceEntry)cachedResources.get("theme")).version) : "")+"更新至"+cr.version);
                		CTrade.m_instance.bShouldUpdate = true;
                		CTrade.data_theme = retValue;
                		saveResource( "theme", CTrade.data_theme, appCtx );
                	}
                	else
                	{
                		CTrade.data_theme = loadResource( "theme", appCtx );
                		failed.put("theme", Boolean.TRUE);
                		strError += ((ResourceEntry)resources.get("theme")).error + "\n";
                	}
                }

			    cr = (ResourceEntry)resources.get("TransBusinessEx");
                // Same choice as for res, for the business-definition file.
                if ( !verDebug && (cr == null || !cr.isNewerThan((ResourceEntry)cachedResources.get("TransBusinessEx"))) )
                {
                    CTrade.data_struct = loadResource( "TransBusinessEx", appCtx );
                }
                else
                {
                	retValue = null;
                	if ( cr != null )
                		retValue = downloadResource(cr.url);
                	if ( retValue != null && retValue.length > 0 )
                	{
                		CTrade.m_instance.sendLogMessage("业务版本:"+(cachedResources.get("TransBusinessEx") != null ? String.valueOf(((ResourceEntry)cachedResources.get("TransBusinessEx")).version) : "")+"更新至"+cr.version);
                		CTrade.data_struct = retValue;
                		saveResource( "TransBusinessEx", CTrade.data_struct, appCtx );
                		CTrade.m_instance.bShouldUpdate = true;
                	}
                	else
                	{
                		CTrade.data_struct = loadResource( "TransBusinessEx", appCtx );
                		failed.put("TransBusinessEx", Boolean.TRUE);
                		strError += ((ResourceEntry)resources.get("TransBusinessEx")).error + "\n";
                	}
                }

                if ( resources.get("images") != null )
                {
	                ResourceEntry r = (ResourceEntry)resources.get("images");
	                if ( r != null )
	                {
	                	ResourceEntry r_cached = (ResourceEntry)cachedResources.get("images");
	
		                // Images are applied when verDebug is set, no cached entry exists or the
		                // remote version is newer; otherwise no image paths are set this run.
		                if ( verDebug || (r_cached == null || r.isNewerThan(r_cached)) )
		                {
		                	HashMap newImages = ((ResourceEntry)resources.get("images")).images;
		                	if ( newImages.size() > 0 )
		                	{  
		                        String verText = "";
		                        if ( r_cached != null )
		                        	verText = String.valueOf(r_cached.version);
		                        CTrade.m_instance.sendLogMessage("图片版本:"+verText+"更新至"+((ResourceEntry)resources.get("images")).version);
			                    Iterator iter = newImages.entrySet().iterator();
			                    while (iter.hasNext()) 
			                    {
			                            Map.Entry entry = (Map.Entry) iter.next();
			                            int key = ((Integer)entry.getKey()).intValue();
				                        imageLoader.setImage(key, (String)entry.getValue());
			                    }		                		
		                	}
		                }
	                }
                }
            }
			// The four entries are written in the order loadCachedResources reads them. Images are
			// written as they are, since failures are never recorded for that key.
			if ( CTrade.m_instance.bShouldUpdate )
			{
				CTrade.m_instance.sendLogMessage("版本已更新，正在保存资源......");
	            HashMap resources = this.resources;
	            if ( resources != null )
	            {
		            try
		            {
			            DbStore dr = DbStore.open(appCtx, "emstock.db", "resdata");
			            dr.delete( "updatedata" );
			            DataWriter dw = new DataWriter();
			            dw = new DataWriter();
		                writeEntry(dw, entryToSave("res", failed));
		                writeEntry(dw, entryToSave("theme", failed));
		                writeEntry(dw, entryToSave("TransBusinessEx", failed));
		                writeEntry(dw, (ResourceEntry)resources.get("images"));
		                dw.buffer.close();
			            dr.write( "updatedata", dw.buffer.toByteArray() );
			            dr.close();
			            dw.close();
			        } catch (Exception e) {
			        }
	            }
		        // Cleared after saving so the flag starts false on the next run.
		        CTrade.m_instance.bShouldUpdate = false;
			}
			releaseClient();
		} catch (Exception e) {
			e.printStackTrace();
			strError += e.getMessage();
		}
		return strError;
	}

	/**
	 * Downloads appName + "update.xml" and walks it with a pull parser. class sets the debug
	 * flags, and site tags inside a sitelist add title and ip records to vtStorages. With getRes,
	 * the first matching item chooses dir; its i tags become ResourceEntry values, its s tags
	 * become image paths, and i tags under a screen before that record screen versions. Returns
	 * empty text on success, a fixed message when the download fails, or exception messages.
	 */
	public final String parseUpdateXml(String appName, boolean getRes, int appVersion)
	{
		String retValue = "";
		try
		{
			String dir = null;

			// Once one item is chosen, any later item ends resource collection.
			boolean item_started = false; // 节点是否被选中，为true时由节点中取资源
			boolean screen_started = false;

            byte[] b = downloadResource(appName+"update.xml");
            if ( b == null )
            {
                return "更新文件下载失败！";
            }
            ByteArrayInputStream bi = new ByteArrayInputStream(b);
			XmlPullParser xmlReader = Xml.newPullParser();
			xmlReader.setInput(bi, "UTF-8");

			// Cleared only after update.xml downloaded, so a failed download keeps the old
			// entries.
			resources.clear();

			String nodes = null;
			String resName = null;
			boolean isSiteList = false;
			CTrade.m_instance.vtStorages.clear();

			// The first call to next() moves past START_DOCUMENT, and each loop pass handles one
			// event.
			for ( int eventType=xmlReader.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType=xmlReader.next() )
            {
                switch ( eventType )
                {
                    case XmlPullParser.START_TAG:
                        if( "class".equals(xmlReader.getName()) )
                        {
                        	String debug = xmlReader.getAttributeValue(null, "ver_debug");
                        	if ( debug != null && debug.equals("true") )
                        		verDebug = true;
                        	else
                        		verDebug = false;
                        	debug = xmlReader.getAttributeValue(null, "ui_debug");
                        	if ( debug != null && debug.equals("true") )
                        		uiDebug = true;
                        	else
                        		uiDebug = false;
                        }
                    	else if ( "sitelist".equals(xmlReader.getName()) )
                        {
                            isSiteList = true;
                        }
                        else if ( "site".equals(xmlReader.getName()) )
                        {
                            // A site tag before any sitelist tag is ignored; isSiteList is never
                            // reset during a parse.
                            if ( !isSiteList )
                            {
                                break;
                            }
                            String site_ip = xmlReader.getAttributeValue(null, "ip");
                            String site_title = xmlReader.getAttributeValue(null, "title");
                            DataRecord r = new DataRecord();
                            r.put( 0, site_title );
                            r.put( 1, site_ip );
                            CTrade.m_instance.vtStorages.add( r );
                        }
                        else if ( "screen".equals(xmlReader.getName()) )
                        {
                            if ( !getRes )
                            {
                            	// continue skips to the next event, the same as break would here,
                            	// so screen and item tags are ignored without getRes.
                            	continue;
                            }
                            screen_started = true;
                        }
                        else if ( "item".equals(xmlReader.getName()) )
                        {
                            if ( !getRes )
                            {
                            	continue;
                            }

                            // 已选中一个节点后，后续节点不再读取
                            if ( item_started )
                            {
                                // Clearing nodes at a second item stops later i and s tags from
                                // being taken as resources.
                                nodes = null;
                                break;
                            }

                            String type = xmlReader.getAttributeValue(null, "name");
							String platform = xmlReader.getAttributeValue(null, "platform");

							// An item named Aphone on the android platform matches whatever
							// appVersion is.
							if ( platform.equals("android") && type.equals("Aphone") )
							{
								dir = xmlReader.getAttributeValue(null, "dir");
								nodes = xmlReader.getName();
								item_started = true;
							}
							else if ( platform.equals("android") && type.contains("_") )
							{
								int start_version = 0;
								int index = type.indexOf("_");
								if ( index != -1 )
									start_version = Integer.parseInt(type.substring(0, index));
								// The number before the underscore must be positive and within 40
								// of appVersion, e.g. name "120_x" matches appVersion 80 to 160
								// but not 161.
								if ( start_version > 0 &&
										appVersion >= (start_version - 40) && appVersion <= (start_version + 40) )
								{
									dir = xmlReader.getAttributeValue(null, "dir");
									nodes = xmlReader.getName();
									item_started = true;
								}
							}
                        }
                        else if ( "i".equals(xmlReader.getName()) )
                        {
                        	if ( getRes )
                        	{
                            if ( nodes != null )
                            {
                                resName = xmlReader.getAttributeValue(null, "name");
                                int ver = CodeConverter.toInt(xmlReader.getAttributeValue(null, "ver"));
                                String pathTemp = xmlReader.getAttributeValue(null, "path");
                                String error = xmlReader.getAttributeValue(null, "error");
                                // The download URL is appName followed by the chosen item's dir, a
                                // slash and the path attribute.
                                ResourceEntry e = new ResourceEntry(this, ver, appName+dir+"/"+pathTemp, error);
                                resources.put(resName, e);
                                // Ends screen-version collection once resource entries start.
                                screen_started = false;
                            }

                            //读取主题里的界面定义，控件版本号
                            if ( screen_started )
                            {
                                // Screen versions are recorded only before an item is chosen, and
                                // a ver of 0 is skipped.
                                if ( nodes == null )
                                {
                                    String screen_name = xmlReader.getAttributeValue(null, "name");
                                    int screen_ver = CodeConverter.toInt(xmlReader.getAttributeValue(null, "ver"));
                                    if ( screen_ver != 0 )
                                        CTrade.m_instance.screenTheme.put(screen_name, screen_ver);
                                }
                            }
                        	}
                        }
                        else if ( "s".equals(xmlReader.getName()) )
                        {
                            if ( getRes && nodes != null )
                            {
                                // resName is the name of the most recent resource i tag, so s tags
                                // count only after an i named images.
                                if ( resName != null && resName.equals("images") )
                                {
                                    int skey = CodeConverter.toInt(xmlReader.getAttributeValue(null, "name"));
                                    String path = xmlReader.getAttributeValue(null, "path");
                                    ResourceEntry e = (ResourceEntry)resources.get(resName);
                                    String s = appName+dir+"/"+path;
                                    e.images.put( skey, s );									
                                }
                            }
                        }
                        break;
                }
            }	
		}
		catch (MalformedURLException e)
		{
		    e.printStackTrace();
			retValue += e.getMessage();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			retValue += e.getMessage();
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
			retValue += e.getMessage();
		} catch (Exception e)
        {
            e.printStackTrace();
            retValue += e.getMessage();
        }

		// Closes any client left open by a failed download.
		releaseClient();
		return retValue;
	}
	
    /**
     * 从指定URL下载资源
     * @param urlString : 资源的URL
     * @return 下载得到的数据，失败时为null
     */
    private byte[] downloadResource(String urlString)
    {
        byte[] retValue = null;
        if ( urlString == null )
        {
            return retValue;
        }
        String strResult = null;
        try
        {
            HttpGet get = new HttpGet(urlString);
            Context appCtx = CTrade.m_instance.getContext();
            if ( appCtx == null )
            {
                return retValue;
            }
            if ( !NetworkUtil.isAvailable(appCtx) )
            {
                return retValue;
            }
            
            // Reuses a client left open by an earlier failed download, otherwise makes a new one.
            if ( httpClient == null )
            {
                httpClient = new NetworkClient(appCtx);
            }
            HttpResponse response = httpClient.execute(get);
            // Only 4xx and 5xx codes count as failures here; other codes go on to read the body.
            if ( response.getStatusLine().getStatusCode() >= 400 )
            {
                return retValue;
            }
            String strTemp = urlString;
            if ( strTemp.toLowerCase().contains("res.xml") || strTemp.toLowerCase().contains("theme.xml")
            			|| strTemp.toLowerCase().contains("transbusinessex.xml") )
            {
                // 资源文件需经解码后使用
                InputStream s = response.getEntity().getContent();
                
                ByteArrayOutputStream outstream = new ByteArrayOutputStream();
                int temp = 0;
                while((temp =s.read()) != -1){
                    outstream.write((byte)temp);
                }

                ResponseDecoder rd = new ResponseDecoder();
                byte[] data = outstream.toByteArray();
                outstream.toByteArray();
                
                ByteArrayInputStream ai = new ByteArrayInputStream(data, 0 , data.length );
                strResult = rd.decode( new DataInputStream(ai));
            } else
            {
                strResult = NetworkClient.readResponse( response );
            }
        } catch (IOException e)
        {
            return retValue;
        }
        // A successful download closes the client, so the next download opens a new one.
        releaseClient();
        retValue = strResult.getBytes();
        return retValue;
    }
    
    /**
     * Closes and clears the client so the next download creates a fresh one; with no client,
     * nothing happens.
     */
    private void releaseClient()
    {
        if ( httpClient != null )
        {
            httpClient.close();
            httpClient = null;
        }
    }
}
