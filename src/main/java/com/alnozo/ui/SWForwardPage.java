/*
 * Runs the home page: a seven-button circular menu and a pager of advertisement images fed by a
 * JSON feed. setUp parses the last feed saved in shared preferences and schedules a delayed task.
 * RequestData asks the server for ads newer than the stored update time, and onADRequestSuccess
 * parses the reply and rebuilds the views. Each image URL maps to a tag that names its PNG file in
 * the cache directory; missing images are downloaded, written there by onADImgRequestSuccess, and
 * set as the background of the ImageView in the same slot as the URL's item. m_adItems and
 * m_adViews are kept index-aligned, and the pager adapter wraps m_adViews.
 */
package com.alnozo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;

import cn.galvizo.Globals;
import cn.galvizo.net.request.ImageRequest;
import cn.galvizo.net.request.StringRequest;
import cn.galvizo.net.request.queue.RequestQueue;
import cn.galvizo.ctrl.CircleAdapter;
import cn.galvizo.ctrl.CircleItem;
import cn.galvizo.ctrl.SWCircleLayout;
import cn.galvizo.level2.CStock;
import cn.galvizo.ui.CBlockGrid;
import cn.galvizo.ui.CBlockPageIndicator;
import cn.galvizo.ui.IndicatorPagerAdapter;

import com.alnozo.stock.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页的广告类广告
 */
public class SWForwardPage extends SWGuiBase {
    /**
     * Found in onFinishInflate; InitBlock builds the menu only once this is set and still has no
     * adapter.
     */
    private SWCircleLayout m_circleArea;// 圆形布局

    /**
     * Posted by setUp to run refreshDelay ms after construction; what it does is defined in
     * ForwardPageRunnable.
     */
    public Runnable rotateTask;

    public Handler handler;

    /**
     * In milliseconds, as passed to Handler.postDelayed.
     */
    public int refreshDelay = 10000;// 刷新间隔时间

    private final String m_strPrefName = "sw_settings"; // 配置文件名

    /**
     * Preference key for the feed's updateTime; parseAds writes the same key by literal and
     * RequestData reads it.
     */
    private final String m_strParamKey = "lastADTime"; // 配置key

    private ViewPager m_adPager;

    /**
     * ImageViews shown by the pager; index i shows the image of m_adItems entry i. The same list
     * object is handed to IndicatorPagerAdapter, so what is in this list is what the pager shows
     * after refresh().
     */
    private List m_adViews = new ArrayList();

    /**
     * ForwardItem entries from the last feed whose area array was non-empty, in feed order.
     */
    private List m_adItems = new ArrayList();

    /**
     * Preference key holding the full feed JSON, which setUp reloads at startup.
     */
    private final String m_strParamTimeKey = "lastADJson";

    /**
     * Sent by RequestData when no stored time of at least five characters exists; replaced by the
     * stored value once one is read.
     */
    private String m_strLastUpdate = "201304111429"; // 默认第一次的广告更新时间

    /**
     * Built in setUp from the package name; holds one tag.png file per ad image.
     */
    private String m_strCacheDir; // 缓存文件目录

    private SharedPreferences m_sharedPreferences;

    /**
     * Image URL to tag "position_index" (e.g. "top_2"). The tag is the cache file name; the view
     * slot is the position of the URL's item in m_adItems.
     */
    private final LinkedHashMap m_mapImg = new LinkedHashMap();

    /**
     * Created in InitBlock and null before that, so refreshViews and onADImgRequestSuccess skip
     * pager updates until then.
     */
    private IndicatorPagerAdapter m_pagerAdapter;

    public SWForwardPage(Context ctx) {
        super(ctx);
        setUp();
    }

    public SWForwardPage(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        setUp();
    }

    /**
     * Queues a download for one ad image. Both the success and the error callback name
     * onADImgRequestSuccess, which writes a file only when the request carries a bitmap.
     */
    private void loadAdImage(String url) {
        ImageRequest imgRequest = new ImageRequest();
        imgRequest.setUrl(url);
        imgRequest.setSuccessCallback(this, "onADImgRequestSuccess");
        imgRequest.setErrorCallback(this, "onADImgRequestSuccess");
        RequestQueue.getInstance().add(imgRequest);
    }

    /**
     * Writes one string preference synchronously with commit(), so the value is on disk before the
     * next read.
     */
    private void putPref(String key, String val) {
        SharedPreferences.Editor editor = m_sharedPreferences.edit();
        editor.putString(key, val);
        editor.commit();
    }

    /**
     * 初始化
     */
    private void setUp() {
        // The cache path must be set before parseAds runs below, because parsing starts image
        // downloads whose handler writes into this directory.
        m_strCacheDir = "/data/data/" + this.getContext().getPackageName() + "/sw_phone_cache";
        m_sharedPreferences = this.getContext().getSharedPreferences("sw_settings", Activity.MODE_PRIVATE);
        // An empty default means nothing was saved yet; parseAds ignores strings of four
        // characters or fewer, so no items are created.
        String json = m_sharedPreferences.getString(m_strParamTimeKey, "");
        
        parseAds(json);

        // 旋转线程
        rotateTask = new ForwardPageRunnable(this);
        // 初始化handler
        handler = new Handler();
        // 启动定时线程
        handler.postDelayed(rotateTask, refreshDelay);
    }

    /**
     * Parses a feed shaped as {updateTime, area:[{position, data:[{imageUrl, link, pageKey}]}]};
     * null input or input of four characters or fewer changes nothing. A feed carrying updateTime
     * is saved with its time before area is read, so it stays stored even if parsing fails later.
     * A missing area key throws JSONException, which is only printed, and the earlier items stay
     * in place.
     */
    private void parseAds(String json) {
        if (json != null) {
            int len = json.length();
            try {
                if (len > 4) {
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("updateTime")) {
                        String updateTime = jsonObject.getString("updateTime");
                        putPref("lastADTime", updateTime);
                        putPref(m_strParamTimeKey, json);
                    }

                    JSONArray array = jsonObject.getJSONArray("area");
                    if (array != null && array.length() > 0) {
                        // Items are replaced only when the new area array is non-empty; m_mapImg
                        // is not cleared, so tags for URLs from earlier feeds remain.
                        m_adItems.clear();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            String pos = null;
                            JSONArray data = null;
                            if (item.has("position")) {
                                pos = item.getString("position");
                            }

                            if (item.has("data")) {
                                data = item.getJSONArray("data");
                            }

                            // An area without a data array, or with an empty one, adds nothing.
                            if (data == null || data.length() <= 0) {
                                continue;
                            }
                            for (int j = 0; j < data.length(); j++) {
                                JSONObject object = data.getJSONObject(j);

                                String imgUrl = "", link = "", pageKey = "";
                                if (object.has("imageUrl")) {
                                    imgUrl = object.getString("imageUrl");
                                    // The tag is the position plus the index within its area:
                                    // position top with j = 2 gives top_2. A missing position
                                    // gives the text null before the underscore.
                                    m_mapImg.put(imgUrl, pos + "_" + j);

                                    // The download starts during parsing, so setUp already fetches
                                    // each image listed in the saved feed.
                                    loadAdImage(imgUrl);
                                }
                                if (object.has("link")) {
                                    link = object.getString("link");
                                }
                                if (object.has("pageKey")) {
                                    pageKey = object.getString("pageKey");
                                }

                                // Any of the three fields missing from the entry stays an empty
                                // string.
                                ForwardItem forwardItem = new ForwardItem(this, imgUrl, link,
                                        pageKey);
                                // Duplicate detection depends on ForwardItem's equals.
                                if (!m_adItems.contains(forwardItem)) {
                                    m_adItems.add(forwardItem);
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载图片
     */
    private void refreshViews() {
        // Walks m_adItems in order. When an item has no view yet and its key has a tag, a new view
        // is inflated; otherwise the item is skipped. Each view then shows its cached PNG, or a
        // download is requested when the file is missing.
        ForwardItem item = null;
        ImageView imageView = null;
        for (int i = 0; i < m_adItems.size(); i++) {
            item = (ForwardItem) m_adItems.get(i);
            // item.title is the key looked up in m_mapImg, the same value findAdViewIndex compares
            // against a request URL.
            String tag = (String) m_mapImg.get(item.title);
            if (m_adViews.size() <= i) {
                if (tag != null) {
                    imageView = (ImageView) LayoutInflater.from(this.getActivity()).inflate(
                            R.layout.ad_item, null);
                    m_adViews.add(imageView);
                } else {
                    continue;
                }
            } else {
                imageView = (ImageView) m_adViews.get(i);
            }
            if (imageView != null) {
                // This is the same path onADImgRequestSuccess writes, so an image downloaded
                // earlier is reused here without a new request.
                String path = m_strCacheDir + "/" + tag + ".png";
                File file = new File(path);
                try {
                    if (!file.exists()) { // 如果不存在该文件
                        // No cached file: request it; the callback sets the image once the file is
                        // written.
                        loadAdImage(item.title);
                    } else {
                        FileInputStream fis = new FileInputStream(file);
                        // An empty file is left alone, and the view keeps its current background.
                        if (fis.available() > 0) { // 存在该文件
                            Drawable drawable = new BitmapDrawable(BitmapFactory
                                    .decodeFile(path));
                            imageView.setBackgroundDrawable(drawable);
                            fis.close();
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Extra views are removed from the end until the counts match: 5 views and 3 items remove
        // index 3 twice. With an empty item list all views are kept, so the pager keeps its first
        // page.
        if (m_adItems.size() > 0) {
            while (m_adViews.size() > m_adItems.size()) { // 最后几张图片删除
                int removeIndex = m_adItems.size();
                m_adViews.remove(removeIndex);
            }
        }
        if (m_pagerAdapter != null) {
            // The adapter shares m_adViews, so refresh() makes it pick up the added or removed
            // views.
            m_pagerAdapter.refresh();
        }
    }

    /**
     * Returns the first slot whose item title equals url. Only slots that have both an item and a
     * view are searched, so any non-negative result is a valid m_adViews index; returns -1
     * otherwise.
     */
    private int findAdViewIndex(String url) {
        for (int i = 0; i < m_adItems.size() && i < m_adViews.size(); i++) {
            if (url != null && url.equals(((ForwardItem) m_adItems.get(i)).title)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Major version for the request URL: the text before the first dot of versionName, so 3.2.1
     * gives 3. Empty when the package lookup fails.
     */
    private String getAppVersion() {
        String ver = "";
        PackageManager packageManager = this.getContext().getPackageManager();
        if (packageManager != null) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(this.getContext()
                        .getPackageName(), PackageManager.GET_CONFIGURATIONS);
                if (packageInfo != null) {
                    ver += packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (ver.contains(".")) {
            ver = ver.substring(0, ver.indexOf("."));
        }

        return ver;
    }

    /**
     * 广告图片请求成功
     */
    private void onADImgRequestSuccess(ImageRequest request) {
        // Handles both finished and failed image requests. A bitmap, when present, is written as
        // PNG to the tag's file; PNG is lossless, so the quality value 80 has no effect. The file,
        // new or cached earlier, is then applied to the matching view when the tag is valid and
        // the pager exists.
        if (request != null) {
            String requestUrl = request.getUrl();
            Bitmap bitmap = request.getBitmap();
            String tag = (String) m_mapImg.get(requestUrl);
            if (bitmap != null) {
                try {
                    File dir = new File(m_strCacheDir);
                    if (!dir.exists()) { // 缓存目录不存在时创建
                        // mkdir creates only the last directory; the app's own data directory
                        // above it already exists.
                        dir.mkdir();
                    }
                    FileOutputStream fos = new FileOutputStream(m_strCacheDir + "/" + tag + ".png");
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, baos);
                    byte[] imageBuffer = baos.toByteArray();
                    if (imageBuffer != null && imageBuffer.length > 0) {
                        fos.write(imageBuffer);
                        fos.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 更新Adviews的显示
            if (tag != null) {
                // Only tags that split into exactly two parts are applied. A position holding "_"
                // gives more parts and is skipped. The view is the one at the URL's item position.
                if (tag.contains("_")) {
                    String[] arr = tag.split("_");
                    if (arr != null && arr.length == 2) {
                        // Before InitBlock has created the adapter, the image is only cached here;
                        // refreshViews applies it later.
                        if (m_pagerAdapter != null && m_pagerAdapter.pages != null) {
                            // A URL with no item or no view yet is skipped.
                            int index = findAdViewIndex(requestUrl);
                            if (index < 0) {
                                return;
                            }
                            ImageView imageView = (ImageView) m_adViews.get(index);
                            String path = m_strCacheDir + "/" + tag + ".png";
                            File file = new File(path);
                            try {
                                FileInputStream fis = new FileInputStream(file);
                                if (fis.available() > 0) { // 存在该文件
                                    Drawable drawable = new BitmapDrawable(BitmapFactory
                                            .decodeFile(path));
                                    imageView.setBackgroundDrawable(drawable);
                                    fis.close();
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the feed reply and rebuilds the views. Failed requests also arrive here; a null or
     * short result leaves the items unchanged, and refreshViews then redraws from the current
     * lists.
     */
    private void onADRequestSuccess(StringRequest request) {
        String str = (String) request.getResult();
        parseAds(str);
        refreshViews();
    }

    /**
     * 初始化
     */
    public void InitBlock() {
        super.InitBlock();
        // Runs once per menu: the null-adapter check keeps repeated calls from adding a second
        // first page or binding the listeners again.
        if (m_circleArea != null && m_circleArea.getAdapter() == null) {
            List items = new ArrayList();
            // Each drawable id pairs with the name at the same index, and the click listener
            // receives this same id array, so both arrays must keep the same order and length.
            int[] drawableIds = new int[] {
            R.drawable.sywg_forward_home_btn_bg, // 首页
                    R.drawable.sywg_forward_market_btn_bg, // 市场
                    R.drawable.sywg_forward_trade_btn_bg, // 交易
                    R.drawable.sywg_forward_info_btn_bg, // 资讯
                    R.drawable.sywg_forward_financial_btn_bg, // 理财
                    R.drawable.sywg_forward_hall_btn_bg,// 掌厅
                    R.drawable.sywg_forward_home_btn_bgwjf, // 开户
            };
            String[] names = new String[] { "首页", "市场", "交易", "资讯", "理财", "掌厅", "开户" };

            for (int i = 0; i < drawableIds.length; i++) {
                items.add(new CircleItem(drawableIds[i], names[i]));
            }

            CircleAdapter adapter = new CircleAdapter(getContext(), items);
            m_circleArea.setAdapter(adapter);
            // 添加按钮事件绑定
            m_circleArea.setOnItemClickListener(new ForwardButtonListener(this, drawableIds));

            m_adPager = (ViewPager) findViewById(R.id.forward_circle_addimage);
            ImageView imageView = (ImageView) LayoutInflater.from(this.getActivity()).inflate(
                    R.layout.ad_item, null);
            // One view is added before the adapter is built so the pager starts with a page;
            // refreshViews then fills it with the first item's image.
            m_adViews.add(imageView);

            m_pagerAdapter = new IndicatorPagerAdapter(m_adViews);
            m_adPager.setAdapter(m_pagerAdapter);
            // Called after the adapter exists, so refreshViews also calls refresh() on it.
            refreshViews();

            // The indicator may be absent from the layout; the pager still works without it, but
            // then no page-change listener is set.
            CBlockPageIndicator indicator = (CBlockPageIndicator) getViewById(R.id.indicator);
            if (indicator != null) {
                indicator.setViewPager(m_adPager);
                indicator.setOnPageChangeListener(new ForwardPageChangeListener(this));
            }
        }
    }

    /**
     * Builds the feed URL from the app's major version and the last update time, then queues it.
     * Both the success and the error callback go to onADRequestSuccess.
     */
    public void RequestData() {
        StringRequest stringRequest = new StringRequest();
        StringBuilder builder = new StringBuilder();
        builder.append(Globals.serverUrl).append("/Info/ad.ashx?flag=1&platForm=iphone&version=v")
                .append(getAppVersion()).append("&time=");

        String time = getContext().getSharedPreferences("sw_settings", Activity.MODE_PRIVATE).getString(
                m_strParamKey, "");
        // A stored time shorter than five characters is ignored, and the field's current value is
        // sent instead.
        if (time != null && time.length() >= 5) { // 时间彻底为空时用默认更新时间
            m_strLastUpdate = time;
        }

        // The time is the last query value, so it is URL-encoded before it is appended.
        builder.append(URLEncoder.encode(m_strLastUpdate));
        stringRequest.setUrl(builder.toString());
        stringRequest.setSuccessCallback(this, "onADRequestSuccess");
        stringRequest.setErrorCallback(this, "onADRequestSuccess");
        RequestQueue.getInstance().add(stringRequest);
    }

    /**
     * 市场: the ranking list of the markets.
     */
    public final void goToMarket() {
        // Switches the c_block area to the grid layout. When that returns a grid, it is set up
        // with the 涨跌排名 title and added as a block.
        CBlockGrid grid = (CBlockGrid) SwitchBlock(R.layout.cstock_grid, R.id.c_block);
        if (grid != null) {
            grid.setBlockWithTitle(this, "涨跌排名", (short) 0, "", (short) 42, 0);
            AddBlock(grid);
        }
    }

    /**
     * 掌厅: the business hall page, returning to the given page.
     */
    static void openHall(SWForwardPage page) {
        page.gotoHall(page);
    }

    // 滚动到下一页
    protected final void scrollToNext() {
        if (m_adPager == null) {
            return;
        }
        // The page count is taken from the pager's adapter. With one page or none, nothing
        // moves, and the last page wraps to 0.
        if (m_adPager != null && m_adPager.getAdapter() != null
                && m_adPager.getAdapter().getCount() > 1) {
            int index = m_adPager.getCurrentItem();
            if (index == m_adPager.getAdapter().getCount() - 1) {
                index = 0;
            } else {
                index++;
            }
            m_adPager.setCurrentItem(index);
        }
    }

    /**
     * 解析完方法
     * 
     * @see android.view.View#onFinishInflate()
     */
    @Override
    protected void onFinishInflate() {
        // Child views exist only after inflation, so m_circleArea is looked up here and is null
        // before this runs.
        super.onFinishInflate();
        m_circleArea = (SWCircleLayout) findViewById(R.id.forward_circle_area);
    }

    /*
     * @see
     * cn.galvizo.ui.CBlock#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int arg0, KeyEvent arg1) {
        // Back clears the search text and closes an open search dialog, or else asks CStock to
        // confirm exit. Back is always consumed; other keys return false.
        switch (arg0) {
        case KeyEvent.KEYCODE_BACK:

            ggSearchTextTemp = "";
            if (m_SearchDialog != null && m_SearchDialog.isShowing()) {
                m_SearchDialog.dismiss();
                m_SearchDialog = null;

            } else {
                if (CStock.instance != null) {
                    CStock.instance.confirmExit();
                }
            }

            return true;

        default:
            break;
        }
        return false;
    }

}
