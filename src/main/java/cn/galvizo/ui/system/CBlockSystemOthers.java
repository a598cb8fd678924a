/*
 * Builds the "others" settings page, an inflated list of entries whose clicks open sibling blocks
 * or web pages, start an update check, or open a site selector. The sales-network entry needs a
 * province name. It shows a spinner and asks either the LocationManagerProxy "lbs" provider or the
 * platform network provider for one fix. onLocationFound stores the scaled coordinates in Globals
 * and queues a province query, and onStringRequestSuccess writes the province into
 * Globals.defaultStock and posts a task that closes the spinner and opens the sales page. Both
 * location listeners are held in fields so stopLocationUpdates can remove them after the first fix
 * and again in OnDestroy.
 */
package cn.galvizo.ui.system;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.Globals;
import cn.galvizo.StockFrameManager;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.queue.RequestQueue;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlock;

import com.amap.mapapi.location.LocationManagerProxy;
import com.alnozo.stock.R;
import com.alnozo.ui.SwCBlockCustomerServicePhone;
import com.alnozo.ui.SwCBlockRegisterInfo;
import com.alnozo.ui.SwCBlockSalesNetwork;
import com.alnozo.ui.SwSiteSelection;
import com.alnozo.ui.UrlConfig;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class CBlockSystemOthers extends CBlock implements View.OnClickListener{
	protected String agreementUrl=UrlConfig.userAgreementUrl;
	protected String softDescriptionUrl=UrlConfig.explanationUrl;
	private LinearLayout customerServiceLayout;
	private LinearLayout salesNetworkLayout;
	private TextView siteSelectionEntry;
	private TextView registerInfoView;
	private TextView updateView,aboutView,userAgreementView,softDescriptionView,siteSelectionView;

	LocationManager locationManager;
	 Location location;
	/**
	 * Created in InitBlock only when the platform level is 7 or higher and the stored province
	 * name is a non-null empty string; in every other case it stays null.
	 */
	private LocationManagerProxy locationManagerProxy=null;
	 /**
	  * Holds the last province query URL built by onLocationFound.
	  */
	 public  String requestUrl="";

	public CBlockSystemOthers(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	public CBlockSystemOthers(Context context)
	{
		super(context);
	}

	@Override
	protected void InitProgressDialog() {
		if(m_progress == null)
		{
			m_progress = new ProgressDialog(getContext());
			m_progress
			.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			m_progress.setIndeterminate(true);
			m_progress.setCancelable(false);
			m_progress.setOnDismissListener(new OthersDismissListener(this));
		}
	}
	@Override
	public void InitBlock()
	{
		// Build.VERSION.SDK is a numeric string parsed here; for example "8" gives 8, which passes
		// the check.
		if(Integer.valueOf(android.os.Build.VERSION.SDK) >=7)
		{
			if(Globals.defaultStock!=null)
			{
					if(Globals.defaultStock.length()==0)
					{
						locationManagerProxy=LocationManagerProxy.getInstance(this.getContext());
					}
			}
		}


		// The platform LocationManager is fetched on every init because the sales-network branch
		// falls back to it when the proxy path throws.
		locationManager=(LocationManager)CBlockSystemOthers.this.getActivity().getSystemService(Context.LOCATION_SERVICE);
		super.InitBlock();
		// The layout is inflated only when the block has no children, so a repeated InitBlock does
		// not add a second copy of the page.
		if (this.getChildCount() == 0)
		{
			LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
			ScrollView view =(ScrollView) inflater.inflate(R.layout.sw_cstock_system_others, null);
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT));
			this.addView(view);
			this.m_bSocketed = true;
			SetContentView();
		}
	}

	@Override
	public void SetContentView()
	{
		aboutView=(TextView)this.getViewById(R.id.system_other_about);
		aboutView.setOnClickListener(this);
		softDescriptionView=(TextView)this.getViewById(R.id.system_other_softdescrption);
		softDescriptionView.setOnClickListener(this);
		userAgreementView=(TextView)this.getViewById(R.id.system_other_useragreement);
		userAgreementView.setOnClickListener(this);
		updateView=(TextView)this.getViewById(R.id.system_other_otherthis_update);
		updateView.setOnClickListener(this);

		siteSelectionView=(TextView)this.getViewById(R.id.tv_site_selection);
		siteSelectionView.setOnClickListener(this);
        customerServiceLayout = (LinearLayout)this.getViewById(R.id.layout_csp);
		customerServiceLayout.setOnClickListener(this);
        salesNetworkLayout = (LinearLayout)this.getViewById(R.id.layout_sn);
		salesNetworkLayout.setOnClickListener(this);
	
		registerInfoView=(TextView)this.getViewById(R.id.tv_register_info);
		registerInfoView.setOnClickListener(this);
		
		// On special devices the rows with ids system_update, other_htzx and other_pay are hidden.
		// Each lookup is null-checked because the inflated layout may lack a row.
		if (Globals.isSpecialDevice())
		{
			LinearLayout layout;
			layout = (LinearLayout)this.getViewById(R.id.system_update);
			if (layout != null)
			{
				layout.setVisibility(LinearLayout.GONE);
			}
			layout = (LinearLayout)this.getViewById(R.id.other_htzx);
			if (layout != null)
			{
				layout.setVisibility(LinearLayout.GONE);
			}	
			layout = (LinearLayout)this.getViewById(R.id.other_pay);
			if (layout != null)
			{
				layout.setVisibility(LinearLayout.GONE);
			}						
		}
		
		//这些产品隐藏在线帮助和更新入口
		Integer productCodeValus[] = {370,830};
		// Arrays.asList wraps the Integer array and contains compares with equals, so a freshly
		// boxed productCode matches 370 or 830 by value; those two codes hide the other_htzx and
		// system_update rows.
		List productCodeList = Arrays.asList(productCodeValus);
        Integer productCode = new Integer(Globals.productCode);
        if(productCodeList.contains(productCode))
        {
        	LinearLayout layout;
        	layout = (LinearLayout)this.getViewById(R.id.other_htzx);
			if (layout != null)
			{
				layout.setVisibility(LinearLayout.GONE);
			}
			layout = (LinearLayout)this.getViewById(R.id.system_update);
			if (layout != null)
			{
				layout.setVisibility(LinearLayout.GONE);
			}
        }
	}


	@Override
	protected void InitTitleBar() {
		if (m_titBar != null) {
			m_titBar.setLayout(R.layout.cstock_title);
			setTitleBarBg(m_titBar);
		}
	}

	@Override
	public void OnDestroy() {
		stopLocationUpdates();
		super.OnDestroy();
	}

	@Override
	public void RequestData() {
	}

	@Override
	public void onClick(View v) {
		if(v.equals(userAgreementView))
		{
			gotoWebViewForOther(this,agreementUrl,"软件协议");
		}
		else if(v.equals(softDescriptionView))
		{
			gotoWebViewForOther(this,softDescriptionUrl,"软件说明");
		}
		else if(v.equals(this.aboutView))
		{
			CBlockAboutSoft about = (CBlockAboutSoft)SwitchBlock(R.layout.cstock_system_about_soft, R.id.c_block);
			about.m_blockBack = StockFrameManager.instance.currentBlock;
			AddBlock(about);
		}
		else if(v.equals(updateView))
		{
			if(StockFrameManager.instance==null) return;
			// The frame manager is null-checked first. testServerSpeed returns an index stored on
			// the manager, and a value of -1 returns before requestUpdate is called.
			StockFrameManager.instance.forcedUpdateIndex=CStock.instance.testServerSpeed();
			if(StockFrameManager.instance.forcedUpdateIndex==-1) return;
			StockFrameManager manager = StockFrameManager.instance;
			getActivity();
			manager.requestUpdate();
		}
		else if(v.equals(customerServiceLayout))
		{
			SwCBlockCustomerServicePhone customer = (SwCBlockCustomerServicePhone)SwitchBlock(R.layout.sw_cstock_system_csp,R.id.c_block );
			customer.m_blockBack = StockFrameManager.instance.currentBlock;
			AddBlock(customer);
		}
		else if(v.equals(salesNetworkLayout))
		{
		  // Both zero means no coordinates are stored yet, since onLocationFound writes them here.
		  // A stored fix without a province name (its query failed) locates and queries again too.
		  // With a stored fix the page opens directly, but only if the province name is non-empty.
		  if(Globals.pushCount==0&&Globals.pushMode==0||Globals.defaultStock!=null&&Globals.defaultStock.length()==0)
		  {
			  InitProgressDialog();
			  if(m_progress != null)
			  {
				  if(!m_progress.isShowing())
				  {
					  m_progress.setMessage("正在定位...");
					  m_progress.show();
				  }
			  }
		   delayedClose(m_progress, 20000L);
		
		    	// A listener is created only when none is held; stopLocationUpdates nulls it, so
		    	// each new search gets a fresh one.
		    	if(lbsListener==null)
		    	{
		    		lbsListener = new LocationUpdateListener();
		    	}
		    	
		      try
		      {
		    	// Only a provider named "lbs" is subscribed, with updates every 1000 ms and no
		    	// minimum distance. If locationManagerProxy is null because InitBlock did not
		    	// create it, or the proxy throws, the catch subscribes the platform network
		    	// provider instead. If that also throws, a failure toast is shown.
		    	List list = locationManagerProxy.getProviders(true);
		    	for(String provider:(List<String>)list)
		    	{
		    		if ("lbs".equals(provider)&&provider!=null) {
						locationManagerProxy.requestLocationUpdates(provider, 1000, 0.0f, lbsListener);
					}
		    	}
		      }
		      catch(Exception e)
		      {
		    	  try
		    	  {
		    		  	
			    		if(networkListener==null)
			    		{
			    			networkListener = new LocationUpdateListener();
			    		}
		    			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0.0f, networkListener);
		    			
		    	  }
			      catch(Exception eee)
			      {
			    	  Toast.makeText(this.getContext(), "定位失败",Toast.LENGTH_SHORT).show();
			      }
		      }
		  }
		  else
		  {
			  // When defaultStock is null this branch does nothing: it neither locates nor opens
			  // the page.
			  if(Globals.defaultStock!=null)
			  {
					if(Globals.defaultStock.length()!=0)
					{
				showSalesNetwork();
					}
			  }
		  }
		}
		else if(v.equals(siteSelectionEntry)||v.equals(siteSelectionView))
		{
			showSiteSelection();
		}
		else if(v.equals(registerInfoView))
		{
			SwCBlockRegisterInfo registerInfo = (SwCBlockRegisterInfo)SwitchBlock(R.layout.sw_cstock_system_reg_info,R.id.c_block );
			registerInfo.m_blockBack = StockFrameManager.instance.currentBlock;
			AddBlock(registerInfo);
		}
	}
  final void showSalesNetwork()
  {
	  // The new block records the current block as m_blockBack before AddBlock, so leaving it
	  // returns here; every page opened from this block follows the same pattern.
	  SwCBlockSalesNetwork sales = (SwCBlockSalesNetwork)SwitchBlock(R.layout.sw_cstock_system_sn,R.id.c_block );
	  sales.m_blockBack = StockFrameManager.instance.currentBlock;
	  AddBlock(sales);
  }
  
  private void showSiteSelection()
  {
	  SwSiteSelection siteSelection = (SwSiteSelection)SwitchBlock(R.layout.sw_system_site_page,R.id.c_block );
	  // The backup server URL is passed to a static setter on SwSiteSelection before the block is
	  // added.
	  SwSiteSelection.setAccountName(Globals.backupServerUrl);
	  siteSelection.m_blockBack = StockFrameManager.instance.currentBlock;
	  AddBlock(siteSelection);
  }
  
  protected static final int TWO_MINUTES = 1000 * 30;
  private LocationListener networkListener = null;
  private LocationListener lbsListener = null;
  /**
   * Each listener is removed and nulled only if present, so repeated calls do nothing extra. The
   * lbs listener is left in place when no proxy exists.
   */
  final void stopLocationUpdates()
  {
	  if(networkListener!=null)
    {
  	  locationManager.removeUpdates(networkListener);
  	  networkListener = null;
    }
	  if(locationManagerProxy!=null&&lbsListener!=null)
	  {
		  locationManagerProxy.removeUpdates(lbsListener);
		  lbsListener = null;
	  }

  }

  //根据经纬度查询省份
  void onLocationFound(Location location)
  {
	  String latitudeText = "纬度 Latitude:" + location.getLatitude();
	  String longitudeText = "经度 Longitude:" + location.getLongitude();
	  String accuracyText = "精确度 Accuracy:" + location.getAccuracy();
	  if (location != null)
	  {
		  Double latitude = location.getLatitude();
		  Double longitude = location.getLongitude();
		  // Coordinates are stored as integer micro-degrees, truncated toward zero; for example
		  // latitude 31.2304 becomes 31230400 and longitude 121.4737 becomes 121473700.
		  Globals.pushCount = (int) (latitude * 1E06);
		  Globals.pushMode = (int) (longitude * 1E06);
		  // The province is queried only when Globals.needProvinceUpdate is set or the stored name
		  // is an empty string. The boxed coordinates come from primitive getters, so they are
		  // never null here.
		  if ((Globals.needProvinceUpdate || Globals.defaultStock != null && Globals.defaultStock.length() == 0) && latitude != null && longitude != null)
		  {
			  requestUrl = String.format(UrlConfig.provinceQueryUrl, "" + latitude, "" + longitude);
			  String url = requestUrl;
			  StringRequest stringRequest = new StringRequest();
			  stringRequest.setUrl(url);
			  // The callbacks are given as method-name strings that match onStringRequestSuccess
			  // and onStringRequestError below, so those names must stay in step.
			  stringRequest.setSuccessCallback(this, "onStringRequestSuccess");
			  stringRequest.setErrorCallback(this, "onStringRequestError");
			  RequestQueue.getInstance().add(stringRequest);
		  }
		  // Updates are stopped whether or not a query was queued.
		  stopLocationUpdates();
	  }
  }
  
  /**
   * Handles a single fix: onLocationChanged removes both listeners before processing, so the first
   * fix from either provider ends the search.
   */
  class LocationUpdateListener implements LocationListener
  {
		@Override
		public void onLocationChanged(Location location) {
			CBlockSystemOthers.this.stopLocationUpdates();
			if (location != null) {
				CBlockSystemOthers.this.onLocationFound(location);
			} else {
				Toast.makeText(CBlockSystemOthers.this.getContext(), "定位失败", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			if(provider!=null)
			{
				// Only the "lbs" provider reporting OUT_OF_SERVICE with no extras counts as a failure.
				if("lbs".equals(provider)&&status==LocationProvider.OUT_OF_SERVICE&&extras==null)
				{
					Toast.makeText(CBlockSystemOthers.this.getContext(), "定位失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
  }
  
  /**
   * Any fix wins when there is no current best. A fix more than TWO_MINUTES (30000 ms) newer wins,
   * and one more than that older loses. Otherwise a smaller accuracy radius wins, a newer fix wins
   * unless it is less accurate, and a newer fix from the same provider wins if its radius is at
   * most 200 larger. Example: new 50 at t=10000 against old 80 at t=0 gives timeDelta 10000 and
   * accuracyDelta -30, so the result is true.
   */
  protected static boolean isBetterLocation(Location location,Location currentBestLocation)
  {
	if (currentBestLocation != null)
	{
			long timeDelta = location.getTime() - currentBestLocation.getTime();
			boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
			boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
			boolean isNewer = timeDelta > 0;
			if (isSignificantlyNewer)
			{
				return true;
		//如果它明显更老，我们不接受它
		} else if (isSignificantlyOlder)
		{
			return false;
		}
		// 更精确的位置
		int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation
				.getAccuracy());
		boolean isLessAccurate = accuracyDelta > 0;
		boolean isMoreAccurate = accuracyDelta < 0;
		boolean isSignificantlyLessAccurate = accuracyDelta > 200;
		String locationProvider = location.getProvider();
		String lastProvider = currentBestLocation.getProvider();
		boolean isFromSameProvider = (locationProvider == null) ? lastProvider == null
				: locationProvider.equals(lastProvider);
		if (isMoreAccurate) {
			return true;
		} else if (isNewer && !isLessAccurate) {
			return true;
		} else if (isNewer && !isSignificantlyLessAccurate
				&& isFromSameProvider) {
			return true;
		}
		return false;
	}

	return true;
  }


	/**
	 * Runs on m_handler after a province arrives. It acts only while the spinner is still held, so
	 * if the dialog was already dismissed (its dismiss listener nulls m_progress), the sales page
	 * is not opened.
	 */
	private class OthersProgressDismissTask implements Runnable {
		   private CBlockSystemOthers block;
		   public OthersProgressDismissTask(CBlockSystemOthers owner){
			   super();
			   block=owner;
		   }
		@Override
		public void run() {
			if(block.m_progress != null)
			{
				block.m_progress.dismiss();
				block.m_progress = null;
				block.showSalesNetwork();
			}
		}
		
	}
	
	/**
	 * On any dismissal, marks unfinished request threads as finished and clears the block's
	 * references to the dialog and both threads, so InitProgressDialog builds a new dialog next
	 * time.
	 */
	private class OthersDismissListener implements DialogInterface.OnDismissListener {
	    CBlockSystemOthers block;
	    public OthersDismissListener(CBlockSystemOthers owner){
	    	   super();
	    	   block=owner;
	       }
		@Override
		public void onDismiss(DialogInterface dialog) 
		{
			try
			{
				if( m_rThread != null && !m_rThread.finished  ){
					m_rThread.finished = true;	
				}
				if(m_rEndThread != null && !m_rEndThread.finished)
				{
					m_rEndThread.finished = true;
				}
			}
			catch(Exception e)
			{}
			block.m_progress = null;
			block.m_rThread = null;
			block.m_rEndThread = null;
		}
	}

@Override
public void onStringRequestSuccess(StringRequest request) {
	// A null or empty result returns without closing the spinner.
	if(request==null||request.getResult()==null||((String)request.getResult()).length()==0) return;
    String jsonString = (String)request.getResult();
    if(jsonString!=null&&jsonString.length()>0)
  {   	
    JSONTokener jsonparser = new JSONTokener(jsonString);
  
    try {
	     JSONObject temp = new JSONObject(jsonparser);
	     // getString throws JSONException when province_name is missing; the exception is caught
	     // and logged, so the dismiss task is not posted and the spinner stays up.
	     Globals.defaultStock = temp.getString("province_name");
		     m_handler.post(new OthersProgressDismissTask(this));
	    } 
	   catch (JSONException e) 
	   {
		   e.printStackTrace();
	   }
	  
  }
}


public void onStringRequestError(StringRequest request) {
	// Each retry sleeps 500 ms on the calling thread, raises the retry count and requeues the same
	// request until canRetry is false; the count is then reset to 0.
	if(request!=null&&request.canRetry())
    {
   	 try {
   		 Thread.sleep(500);
   	 } catch (InterruptedException e) {
   	 }
        request.setRetryCount(request.getRetryCount()+1);
        RequestQueue.getInstance().add(request);
    }
    else
    {
   	request.setRetryCount(0);
    }
}

}
