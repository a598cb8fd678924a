package cn.galvizo.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.galvizo.Globals;
import cn.galvizo.data.Goods;

import com.alnozo.stock.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class InfoTextWebClient extends WebViewClient {
	final CBlockInfoText text;

	InfoTextWebClient(CBlockInfoText blockinfotext) {
		text = blockinfotext;
	}

	/**
	 * Returns true only when a link became an app action, such as a quote request, a block switch
	 * or an external intent.
	 */
	private boolean handleUrl(String hrefUrl) {
		boolean handled = false;
		if (hrefUrl != null) {
			if (hrefUrl.startsWith("objc://callExt")) {
				String tempParas = null;
				int paraSubStartIdx = hrefUrl.indexOf("?");
				if (paraSubStartIdx < hrefUrl.length() && paraSubStartIdx > 0) {
					tempParas = hrefUrl.substring(paraSubStartIdx + 1);
					String[] params = tempParas.split("&");
					try {
						int requestInfoType = Integer.valueOf(params[0]);
						int requestInfoPageType = Integer.valueOf(params[1]);
						String startDate = URLDecoder.decode(params[2],
								"utf-8");
						String endDate = URLDecoder.decode(params[3],
								"utf-8");
						text.requestQuote(requestInfoType,
								requestInfoPageType, startDate, endDate);
						handled = true;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			} else if (hrefUrl.startsWith("showgoods:")) {
				try {
					hrefUrl = URLDecoder.decode(hrefUrl, "utf-8");
					String tempParas = null;
					int paraSubStartIdx = hrefUrl.indexOf(":");
					if (paraSubStartIdx < hrefUrl.length()
							&& paraSubStartIdx > 0) {
						tempParas = hrefUrl.substring(paraSubStartIdx + 1)
								.trim();
						String[] params = tempParas.split("[|]");
						int stockCode = Integer.valueOf(params[0]);
						String stockName = params[1];

						// Codes from 2000000 to 2999999 open the sector detail block and return at
						// once.
						if (stockCode / 1000000 == 2) { // 版块
							CBlockBKDetail im = (CBlockBKDetail) text
									.SwitchBlock(R.layout.cstock_bk_lenovo,
											R.id.c_block);
							im.InitBlock();
							im.m_blockBack = text;
							im.SetGoods(new Goods(stockCode, params[1]));
							text.AddBlock(im);
							return true;
						} else {
							// Codes below 1000000 get 1000000 added when the remainder by 100000
							// is 3 or the market type is none of 1, 2, 5, 7 and 10; e.g. 100003
							// becomes 1100003.
							if (stockCode / 1000000 <= 0) {
								stockCode = ((stockCode % 100000 == 3) || (Goods
										.getMarketType(stockCode) != 1
										&& Goods.getMarketType(stockCode) != 2
										&& Goods.getMarketType(stockCode) != 5
										&& Goods.getMarketType(stockCode) != 7
										&& Goods.getMarketType(stockCode) != 10)) ? (stockCode + 1000000)
										: stockCode;
							}
						}
						CBlockGoods goodsblock = text
								.OnGoodsPager(text);
						goodsblock.SetGoods(new Goods(stockCode,
								stockName));
						text.AddBlock(goodsblock);
						handled = true;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else if (hrefUrl.contains(":")) {// 兼容tel: 以及sms: 等直接调用外部；
				// tel:123 dials with the whole link, sms:123 opens a message to smsto:123 with a
				// preset body; other schemes with a colon are left for the web view.
				String[] params = hrefUrl.split(":");
				if (params.length > 1
						&& (params[0].equals("tel") || params[0].equals("sms"))) {
					if (params[0].equals("tel")) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri
								.parse(hrefUrl));
						text.getContext().startActivity(
								intent); // 调用打电话的程序；
					} else if (params[0].equals("sms")) {
						Uri smsToUri = Uri.parse("smsto:" + params[1]);
						Intent intent = new Intent(Intent.ACTION_SENDTO,
								smsToUri);
						intent.putExtra("sms_body", "A");
						text.getContext().startActivity(intent);
					}
					handled = true;
				}
			}
		}
		return handled;
	}

	@Override
	public final void onPageFinished(WebView webview, String s) {
		// 隐藏
		text.dialogDismiss();
		super.onPageFinished(webview, s);
	}

	@Override
	public final void onPageStarted(WebView webview, String s, Bitmap bitmap) {
		// The current info is stored globally on every page start, before the tel: check.
		Globals.secondaryBuffer = text.currentInfo;
		// 如果是电话，就不执行此操作
		if (!s.toLowerCase().contains("tel:")) {
			Globals.primaryBuffer = null;
			super.onPageStarted(webview, s, bitmap);
		}
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
		boolean handled = handleUrl(s);
		if (!handled) {
			webview.loadUrl(s);
		}
		return handled;
	}
}
