/*
 * Price-alert block for one goods. RequestData asks the server for the user's current alert; on
 * success trimDecimal parses the reply and applyAlertData fills the rise and fall checkboxes and
 * edits. submitAlert validates the checked limits against the current price of an inner quote
 * block and sends them to the add-alert URL, and the reply becomes a message dialog. The quote
 * block is rebuilt on each SetGoods and destroyed with this block. State that arrives before the
 * views exist is kept in currentAlert, riseValue and fallValue and reapplied in InitBlock, and
 * OnReSume copies it from a previous SWAlert.
 */
package com.alnozo.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.galvizo.Globals;
import cn.galvizo.data.Goods;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.queue.RequestQueue;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.CBlockGoods;
import cn.galvizo.ui.CBlockQuote;
import cn.galvizo.ui.TitleFormatter;

import com.alnozo.stock.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SWAlert extends CBlockGoods
{
	/**
	 * Last alert read from the server; kept so InitBlock can fill views created after the reply.
	 */
	private AlertState		currentAlert;
	CheckBox				riseCheck;
	CheckBox				fallCheck;
	/**
	 * Edit texts copied over by OnReSume and written back into the edits in InitBlock.
	 */
	protected	String		riseValue;
	protected	String		fallValue;
	EditText				riseEdit;
	EditText				fallEdit;
	private View			submitButton;
	
	/**
	 * Inner quote block for this goods, owned here; its formatted price is the bound that
	 * submitAlert checks against.
	 */
	CBlockQuote				quoteBlock;	
	
	public SWAlert(Context context, AttributeSet attrs) {
		super(context, attrs);
        
	}
	
	public SWAlert(Context context) {
        super(context);
     }
	
	/**
	 * Parses the alert list JSON. Each entry overwrites content with userId and kind with the
	 * stock id; a value starting with "-" is a lower limit, stored in title without the sign, and
	 * anything else is an upper limit stored in url. E.g.
	 * [{"stock":"5","userId":"u","value":"-9.8"}] gives kind 5 and title "9.8". On JSONException
	 * the partly filled result is returned.
	 */
	private AlertState trimDecimal(String re)
	{
		AlertState result=new AlertState(this);
		try
		{
			JSONArray arrList=new JSONArray(re);
			if(arrList.length()>0)
			{
				 JSONObject Item = null;
				for(int i=0;i<arrList.length();i++)
				{
					 Item = arrList.getJSONObject(i); 
					 if(Item!=null)
					 {
						 int kind=Integer.valueOf(Item.getString("stock"));
						 String userId=Item.getString("userId");
						 String put=Item.getString("value");				
						 
						 result.content=userId;
						 result.kind=kind;
						 
						 // 以"-"开头的为下限，否则为上限
						 if(put.startsWith("-"))
						 {
							 result.title=put.substring(1, put.length());
						 }
						 else
						 {
							 result.url=put;
						 }
					 }
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 校验输入并提交预警设置
	 */
	static void submitAlert(SWAlert alert)
	{
		// Builds addAlarmUrl?guid=..&stock=..&value1=..&value2=.. and leaves an unchecked side
		// empty. For example, an upper limit of 12.5 alone sends "&value1=12.5&value2=".
		Goods fallGoods=null;
		int defaultValue=0;
		String url=UrlConfig.addAlarmUrl;
		String guidParam="?guid="+Globals.userName;
		String stockParam="&stock="+alert.m_goods.id;
		String riseParam;
		// Rise side: an unchecked box, or a box whose input validates, yields value1; any failure
		// shows a dialog and returns before the fall side is checked or anything is sent.
		if(alert.riseCheck!=null && alert.riseCheck.isChecked())
		{
			String riseText="";
			if(alert.riseEdit!=null && alert.riseEdit.getText()!=null)
			{
				riseText=alert.riseEdit.getText().toString();
			}
			Goods riseGoods;
			if(alert.quoteBlock==null)
			{
				riseGoods=null;
			}
			else
			{
				riseGoods=alert.quoteBlock.m_goods;
			}
			// The current price comes from formatting the quote block's goods with TitleFormatter
			// and parsing that text back; with no quote block every field is 0.
			TitleFormatter formatter=new TitleFormatter(alert.m_paint);
			formatter.goodsId=riseGoods==null?0:riseGoods.id;
			formatter.value=riseGoods==null?0:riseGoods.price;
			formatter.fieldId=2;
			formatter.basePrice=riseGoods==null?0:riseGoods.preClose;
			if(riseText!=null)
			{
				String current=formatter.getText();
				// Empty or non-numeric input, or a price text Float cannot parse, throws and shows
				// the input-error dialog. Example: a current price of 10.00 rejects an upper limit
				// of 9.5 and accepts 12.5.
				try
				{
					float input=Float.valueOf(riseText);
					float price=Float.valueOf(current);
					if(riseText==null || riseText.length()==0 || input<price)
					{
						alert.ShowAlert("温馨提示","预警上限不能小于当前价格","确定");
						return;
					}
				}
				catch (Exception e)
				{
					alert.ShowAlert("温馨提示","预警价格输入有误","确定");
					return;
				}
				riseParam="&value1="+riseText;
			}
			else
			{
				riseParam="&value1=";
			}
		}
		else
		{
			riseParam="&value1=";
		}
		
		String fallParam;
		if(alert.fallCheck!=null && alert.fallCheck.isChecked())
		{
			// Fall side mirrors the rise side with the comparison reversed: against a price of
			// 10.00, a lower limit of 11 is rejected and 9 is accepted.
			String fallText="";
			if(alert.fallEdit!=null)
			{
				fallText=alert.fallEdit.getText().toString();
			}
			if(alert.quoteBlock!=null)
			{
				fallGoods=alert.quoteBlock.m_goods;
			}
			TitleFormatter formatter=new TitleFormatter(alert.m_paint);
			formatter.goodsId=fallGoods==null?0:fallGoods.id;
			formatter.value=fallGoods==null?0:fallGoods.price;
			formatter.fieldId=2;
			formatter.basePrice=fallGoods!=null?fallGoods.preClose:defaultValue;
			if(fallText!=null)
			{
				try
				{
					float input=Float.valueOf(fallText);
					float price=Float.valueOf(formatter.getText());
					if(fallText==null || fallText.length()==0 || input>price)
					{
						alert.ShowAlert("温馨提示","预警下限不能大于当前价格","确定");
						return;
					}
				}
				catch (Exception e)
				{
					alert.ShowAlert("温馨提示","预警价格输入有误","确定");
					return;
				}
				fallParam="&value2="+fallText;
			}
			else
			{
				fallParam="&value2=";
			}
		}
		else
		{
			fallParam="&value2=";
		}
		
		// && binds tighter than ||, so submission is refused when either checked side still has an
		// empty value. With neither box checked, both values are empty and the request is still
		// sent.
		if(alert.riseCheck.isChecked() && riseParam.equals("&value1=") || alert.fallCheck.isChecked() && fallParam.equals("&value2="))
		{
			alert.ShowAlert("温馨提示","请输入预警信息后再提交","确定");
		}
		else
		{
			String requestUrl=url+guidParam+stockParam+riseParam+fallParam;
			StringRequest request = new StringRequest();
			request.setUrl(requestUrl);
			// Handlers are given as strings matching the private methods onSetAlertRequestSuccess
			// and onSetAlertRequestError below.
			request.setSuccessCallback(alert, "onSetAlertRequestSuccess");
			request.setErrorCallback(alert, "onSetAlertRequestError");
			RequestQueue.getInstance().add(request);
		}
	}
	
	/**
	 * Stores the data even when it is not applied, so InitBlock can apply it again once the views
	 * exist. Only an alert whose kind equals the current goods id fills the views: url fills the
	 * rise side and title the fall side. Boxes that are already checked are never unchecked here.
	 */
	private void applyAlertData(AlertState data)
	{
		currentAlert=data;
		if(currentAlert!=null && m_goods!=null)
		{
			if(currentAlert.kind==m_goods.id)
			{
				if(currentAlert.url!=null)//价格以上
				{
					if(riseCheck!=null)
					{
						riseCheck.setChecked(true);
					}
					if(riseEdit!=null)
					{
						riseEdit.setText(currentAlert.url);
					}
					
				}
				if(currentAlert.title!=null)//价格以下
				{
					if(fallCheck!=null)
					{
						fallCheck.setChecked(true);
					}
					if(fallEdit!=null)
					{
						fallEdit.setText(currentAlert.title);			
					}
					
				}
			}
		}
	}
	
	private void onGetAlertRequestSuccess(StringRequest request)
	{
		String re=(String)request.getResult();
		if(re!=null)
		{
			AlertState data = trimDecimal(re);
			applyAlertData(data);
		}
	}
	
	private void onGetAlertRequestError(StringRequest request)
	{
		ShowAlert("预警获取失败","关闭");
	}
	
	/**
	 * Builds the dialog text: "[]" yields the success text; otherwise the "m" field of the first
	 * array element, or of the reply object, is shown. A null reply, a reply that is not JSON, or
	 * one without "m" leaves the failure text. Example: [{"m":"ok"}] shows ok.
	 */
	private void onSetAlertRequestSuccess(StringRequest request)
	{
	 	String re=(String)request.getResult();
	 	String message="";
	 	if(re!=null && re.length()>0)
	 	{
			if(re.equals("[]"))
			{
				message="预警设置成功";
			}
			else
			{
				message=re;
			}	 		
	 	}
	 	
	 	String result="预警设置失败";
	 	try {
	 		JSONObject data=null;
	 		if(re!=null && re.startsWith("["))
	 		{
	            JSONArray arrList=new JSONArray(re);
	            if(arrList.length()>0)
	            {
	            	data=arrList.getJSONObject(0);
	            }
	 		}
	 		else if(re!=null)
	 		{
	 			data=new JSONObject(re);
	 		}
	 		if(data!=null)
	 		{
	 			result=data.getString("m");
	 		}
	 		else if(re!=null)
	 		{
	 			result=message;
	 		}
		}catch (JSONException e) {

		}
	 	
	 	ShowAlert(result,"关闭");

	}
	
	private void onSetAlertRequestError(StringRequest request)
	{
		ShowAlert("预警设置失败","关闭");
	}
	
	@Override
	public void InitBlock()
	{
		super.InitBlock();
		
		if(priceArea!=null)
		{
			priceArea.setDiagnoseEnabled(false);
		}
		
		// Restores text copied by OnReSume and moves the cursor to its end before the watcher is
		// attached, so the restore does not pass through the watcher.
		riseEdit=(EditText)findViewById(R.id.sjwg_good_alert_edt_riceRise);
		if(riseEdit!=null)
		{
			if(riseValue!=null && riseValue.length()>0)
			{
				riseEdit.setText(riseValue);
				int t=riseEdit.getText().length();
				riseEdit.setSelection(t);
			}
			AlertTextWatcher edt=new AlertTextWatcher(this);
			riseEdit.addTextChangedListener(edt);
		}
		
		fallEdit=(EditText)findViewById(R.id.sjwg_good_alert_edt_riceFall);
		if(fallEdit!=null)
		{
			if(fallValue!=null && fallValue.length()>0)
			{
				fallEdit.setText(fallValue);
				int t=fallEdit.getText().length();
				fallEdit.setSelection(t);			
			}
			AlertTextWatcher2 edt2=new AlertTextWatcher2(this);
			fallEdit.addTextChangedListener(edt2);
		}
		
		riseCheck=(CheckBox)findViewById(R.id.sjwg_good_alert_cbx_riceRise);

		
		fallCheck=(CheckBox)findViewById(R.id.sjwg_good_alert_cbx_riceFall);

		
		submitButton=findViewById(R.id.sywg_good_alert_submit);
		submitButton.setOnClickListener(new AlertClickListener(this));
		// Reapplies an alert that arrived, or was copied by OnReSume, before these views existed.
		if(currentAlert!=null)
		{
			applyAlertData(currentAlert);
		}

	}
	
    @Override
    public void OnDestroy()
    {
        super.OnDestroy();
        
        // The quote block is owned by this block and destroyed with it.
        if (quoteBlock != null)
        {
            quoteBlock.OnDestroy();
        }
    }
    
    /**
     * Only a previous SWAlert whose super resume succeeds passes on its alert and edit texts; any
     * other block returns false.
     */
    @Override
    public boolean OnReSume(CBlock fromBlock)
    {
        boolean bResult = false;
        if (fromBlock instanceof SWAlert)
        {
            bResult = super.OnReSume(fromBlock);
            if (bResult)
            {
                SWAlert block = (SWAlert) fromBlock;
                if(block!=null)
                {
                	currentAlert=block.currentAlert;
                	riseValue=block.riseValue;
                	fallValue=block.fallValue;
                }
            }
        }
        return bResult;
    }
    
	@Override
	public void RequestData()
	{
		// Refreshes the quote block used for price checks, then asks for the stored alert of this
		// user and goods; m_goods must already be set by SetGoods.
		if (quoteBlock != null)
        {
            quoteBlock.RequestData();
	    }
		
		String url;
		String param;

		// 获取当前预警信息
        url=UrlConfig.getAlarmUrl;
        param="";
        param+="?guid="+Globals.userName;
        //股票编号
        param+="&stock="+m_goods.id;
        
        url+=param;
        
        StringRequest request = new StringRequest();
        request.setUrl(url);
        request.setSuccessCallback(this, "onGetAlertRequestSuccess");
        request.setErrorCallback(this, "onGetAlertRequestError");
        RequestQueue.getInstance().add(request);
		
	}
	
	 /**
	  * Releases the previous quote block with BeforeDelete and creates a new one for a Goods
	  * holding only the id and name, with AlertCallback as its listener.
	  */
	 @Override
	 public void SetGoods(Goods g)
	 {
		 super.SetGoods(g);
		 
		 if (quoteBlock != null)
		 {
			 quoteBlock.BeforeDelete();
		 }
		 quoteBlock = new CBlockQuote(getContext());
         if (quoteBlock != null)
         {
             quoteBlock.SetGoods(new Goods(g.id, g.name));
             quoteBlock.setListener(new AlertCallback(this));
         }
	 }
	 
	 @Override
	 protected boolean isNeedSetMenuBar()
	 {
		 return Globals.useCustomServer;
	 }

	@Override
	public boolean SetMenuBar()
	{             
		return buildMenuBar(true);
	}
	
}
