/*
 * Runs the screen where the user edits the shared list of saved stocks in Globals.recentStocks:
 * adding items found through a search dialog, deleting checked rows and reordering rows by drag.
 * currentGoods is the on-screen copy. refreshList rebuilds it from the shared list, and reorder,
 * save and destroy copy it back. Edits are queued in pendingGoods under an operation code: 0
 * replaces the whole list, 1 adds and 2 deletes. When a server request is made, WriteData sends
 * the queue and ReadData handles the reply; otherwise applyChanges edits the list on the phone and
 * saves it under "ZXGNAME". With Globals.useCustomServer set, the list can instead be uploaded
 * through TradeNavigator as a comma-separated code string.
 */
package cn.galvizo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.SocketRequestThread;
import cn.galvizo.StockFrameManager;
import cn.galvizo.data.Goods;
import cn.galvizo.data.GoodsItem;
import cn.galvizo.cache.store.CacheManager;
import cn.galvizo.ctrl.ItemMoveListener;
import cn.galvizo.ctrl.ymListView;
import cn.galvizo.level2.CStock;

import com.alnozo.stock.R;
import com.alnozo.trade.order.TradeNavigator;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class CBlockAddZXG extends CBlock
{
    /**
     * Text of the most recent handleInput call, kept in a static so it outlives this block.
     */
    protected static String lastInput;
    private Button selectAllButton;
    private TextView uploadButton;
    private TextView downloadButton;
    /**
     * Search text held across a screen rebuild; OnReSume reruns the search when it is non-empty,
     * and searchAndAdd empties it once the request has been sent.
     */
    static String pendingCode = "";
    /**
     * Text placed in the input box by InitBlock; the value "true" opens the box empty instead of
     * filling it.
     */
    protected static String presetInput = "";
    protected static int unitCount = 5;
    /**
     * Leading digits that handleInput rejects for 3- or 4-character numeric input, because such
     * prefixes match too many codes.
     */
    protected static String[] codePrefixes = { "600", "000", "002", "900", "500", "300", "010", "020", "030", "040", "050", "060", "070", "080", "090" };
    protected static int typeSzStock = 1;
    protected static int typeShStock = 2;
    protected static int typeFund = 3;
    protected static int typeBond = 4;
    protected static int typeOther = 5;
    protected static int typeBlock = 9;
    /**
     * Per-row selection flags copied from the previous block in OnReSume; restoreSelection uses
     * them once and then sets the field back to null.
     */
    private boolean[] selectedStates;
    private int targetCode;
    /**
     * Items the next request will send; WriteData writes their ids and ReadData drops those the
     * server rejected.
     */
    public Vector pendingGoods = new Vector();
    protected Vector currentGoods = new Vector();
    public Vector goodsBuffer;
    /**
     * Operation code written by WriteData: 0 sends the whole list as a replacement, 1 adds, 2
     * deletes.
     */
    short operation = 1;
    /**
     * Scroll position that refreshList restores; -1 until the scroll listener or OnReSume sets it.
     */
    int selectedPosition = -1;
    /**
     * When false, both ShowAlert overloads return null without showing anything.
     */
    private boolean dialogsEnabled = true;
    protected EditText inputEdit = null;
    protected TextView hintView = null;
    protected TextView countView = null;
    protected TextView imeButton = null;
    protected ymListView listView = null;
    Button deleteButton;
    protected ZxgListAdapter adapter = null;
    /**
     * Adapter rows; each is a map holding one GoodsItem under the key "zxg_goods".
     */
    protected ArrayList goodsMaps = new ArrayList();
    protected AlertDialog searchDialog = null;
    protected CBlockSearch searchBlock = null;
    protected boolean notAllSelected = false;
    private CBlockGrid gridBlock = null;
    /**
     * Action stored by checkSaveZXGOperation and passed again by checkAndSave, so a later check
     * keeps the first stored action.
     */
    Runnable pendingSaveAction;
    protected ItemMoveListener rowListener = new ZxgReorderListener(this);
    
    public CBlockAddZXG(Context context) {
        super(context);
        goodsBuffer = new Vector();
    }
    
    public CBlockAddZXG(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        goodsBuffer = new Vector();
    }
    
    /**
     * Picks the type number placed in the upload string. Bond and fund tests run before the
     * millions digit is read, so a bond below 1000000 still gets typeBond.
     */
    private static int getGoodsType(int code) {
        if (Goods.isBond(code)) {
            return CBlockAddZXG.typeBond;
        }
        if (Goods.isFund((long) code)) {
            return CBlockAddZXG.typeFund;
        }
        // For example, 600000 / 1000000 = 0 gives typeSzStock, 1600000 / 1000000 = 1 gives
        // typeShStock, and 2000123 / 1000000 = 2 falls through to typeBlock.
        if (code / 1000000 == 0) {
            return CBlockAddZXG.typeSzStock;
        }
        if (code / 1000000 == 1) {
            return CBlockAddZXG.typeShStock;
        }
        return CBlockAddZXG.typeBlock;
    }
    
    /**
     * Copies the saved flags back onto the items only when the row count still matches the
     * snapshot, so a list that grew or shrank in the meantime starts with the default label
     * instead.
     */
    private void restoreSelection(final ArrayList list) {
        if (this.selectedStates != null && this.selectedStates.length == list.size()) {
            Iterator<Map> iterator = list.iterator();
            int i = 0;
            boolean b = false;
            while (iterator.hasNext()) {
                final GoodsItem goodsItem = (GoodsItem) iterator.next().get("zxg_goods");
                goodsItem.selected = this.selectedStates[i];
                if (!goodsItem.selected) {
                    b = true;
                }
                ++i;
            }
            // The label is reset only when at least one row is unchecked; if every restored row is
            // checked, the label is left as it was.
            if (b) {
                this.setSelectAllState(b);
            }
            // Cleared so that later refreshes keep the flags the user sets now rather than the old
            // snapshot.
            this.selectedStates = null;
        }
        else {
            this.setSelectAllState(true);
        }
    }
    
    /**
     * true shows the first label and sets notAllSelected to false; false shows the other label and
     * sets it to true.
     */
    void setSelectAllState(final boolean b) {
        if (b) {
            this.selectAllButton.setText("全选");
        }
        else {
            this.selectAllButton.setText("取消全选");
        }
        this.notAllSelected = !b;
    }
    
    /**
     * Creates the search block and its dialog only on first use, then reuses them. Each call
     * refills the keyword bytes and sends a new search request.
     */
    private void searchAndAdd(String pendingCode) {
        if (this.searchDialog == null || this.searchBlock == null) {
            // The text is parked in the static field while the dialog is built, and emptied at the
            // end once the request has gone out.
            cn.galvizo.ui.CBlockAddZXG.pendingCode = pendingCode;
            this.searchBlock = new CBlockSearch(this.getContext());
            final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
            this.searchBlock.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            ((LinearLayout)this.searchBlock).setOrientation(1);
            this.searchBlock.zxgAddBlock = this;
            // CStock.instance is the dialog's context, not this view's context; the confirm
            // listener receives this block so the search results can be added back here.
            this.searchDialog = new AlertDialog.Builder((Context)CStock.instance).setTitle("添加自选").setView(this.searchBlock).setPositiveButton("完成", new AddZxgConfirmListener(this)).create();
            this.searchBlock.dialog = this.searchDialog;
        }
        this.searchBlock.fuzzy = true;
        // The byte array is sized by character count, and arraycopy copies exactly that many bytes
        // from getBytes().
        this.searchBlock.keywordBytes = new byte[pendingCode.length()];
        this.searchBlock.m_bSocketed = false;
        // Digit-only codes are sent as typed; any other text is upper-cased first, so "abc" is
        // searched as "ABC".
        if (!Globals.isDigits(pendingCode)) {
            pendingCode = pendingCode.toUpperCase();
        }
        System.arraycopy(pendingCode.getBytes(), 0, this.searchBlock.keywordBytes, 0, pendingCode.length());
        this.searchBlock.RequestData();
        cn.galvizo.ui.CBlockAddZXG.pendingCode = "";
    }
    
    public static void clearPendingCode() {
        cn.galvizo.ui.CBlockAddZXG.pendingCode = "";
    }
    
    /**
     * Applies the queued items to the shared list. Operation 1 appends items whose id is absent,
     * operation 2 removes items whose id is present, and any other code leaves the list unchanged.
     * The screen copy is then refreshed and the list is saved.
     */
    final void applyChanges() {
        if (this.pendingGoods != null && Globals.recentStocks != null) {
            for (int i = 0; i < this.pendingGoods.size(); ++i) {
                final GoodsItem goodsItem = (GoodsItem)this.pendingGoods.elementAt(i);
                final Integer value = goodsItem.id;
                // A negative index means the id is not in the list. Because of this check, a
                // duplicate id queued twice for adding is appended only once.
                final int indexOfId = Globals.indexOfId(Globals.recentStocks, value.intValue());
                if (indexOfId < 0 && this.operation == 1) {
                    Globals.recentStocks.addElement(goodsItem);
                    if (this.adapter != null) {
                        this.adapter.notifyDataSetChanged();
                    }
                }
                else if (indexOfId >= 0 && this.operation == 2) {
                    Globals.recentStocks.removeElementAt(indexOfId);
                }
            }
            // currentGoods is rebuilt in the shared list's order so the screen matches what is
            // about to be saved.
            if (this.currentGoods != null) {
                this.currentGoods.removeAllElements();
                for (int size = Globals.recentStocks.size(), j = 0; j < size; ++j) {
                    this.currentGoods.addElement(Globals.recentStocks.elementAt(j));
                }
            }
            if (Globals.dataStatus == 0) {
                this.setWidgetBroadCast();
            }
            CStock.instance.saveGoods("ZXGNAME", Globals.recentStocks);
        }
    }
    
    /**
     * An emptied shared list is refilled by Globals.initStockList before the parent's delete steps
     * run, so the list is never left empty.
     */
    @Override
    public void BeforeDelete() {
        if (Globals.recentStocks != null && Globals.recentStocks.size() == 0) {
            Globals.initStockList(Globals.recentStocks);
        }
        super.BeforeDelete();
    }
    
    @Override
    public int GetDataLength() {
        // The 14 fixed bytes match what WriteData writes after the name: two ints, one short and
        // the count int (4 + 4 + 2 + 4). Each queued id adds 4, so three queued items add 12.
        return Globals.encryptedUserNameLength() + 14 + this.pendingGoods.size() * 4;
    }
    
    @Override
    public short GetDataType() {
        // Returns type 0 once this block is marked socketed; otherwise it returns request type
        // 3003.
        if (this.m_bSocketed) {
            return 0;
        }
        return 3003;
    }
    
    @Override
    public void InitBlock() {
        super.InitBlock();
        final ViewGroup viewGroup = (ViewGroup)this.getViewById(R.id.title_cxgpcontent);
        if (viewGroup != null) {
            viewGroup.removeAllViews();
            // The extra button in the title container is built only when the custom server is off;
            // with it on, the container is just emptied.
            if (!Globals.useCustomServer) {
                final TextView textView = new TextView(this.getContext());
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1);
                layoutParams.gravity = 17;
                layoutParams.setMargins(20, 6, 20, 6);
                textView.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
                textView.setPadding(0, 3, 0, 3);
                textView.setText((CharSequence)"完成");
                textView.setTextSize(16.0f);
                textView.setTextColor(-1);
                textView.setGravity(17);
                textView.getPaint().setFakeBoldText(true);
                textView.setBackgroundResource(R.drawable.addzxg_done);
                textView.setOnClickListener(new ZxgLoginClickListener(this));
                viewGroup.addView(textView);
            }
        }
        this.inputEdit = (EditText)this.getViewById(R.id.addzxg_inputedt);
        if (this.inputEdit != null) {
            // Input is limited to six characters, which is also the length at which handleInput
            // treats digits as a full code.
            this.inputEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6) });
            this.inputEdit.setSingleLine();
            this.inputEdit.setHint((CharSequence)"请输入拼音或股票代码");
            if (cn.galvizo.ui.CBlockAddZXG.presetInput != null && cn.galvizo.ui.CBlockAddZXG.presetInput.length() > 0 && this.inputEdit != null) {
                // Any preset other than "true" is shown with the cursor after the last character.
                // Either way the block's own input method is opened with a width of 6.
                if (!cn.galvizo.ui.CBlockAddZXG.presetInput.equals("true")) {
                    this.inputEdit.setText((CharSequence)cn.galvizo.ui.CBlockAddZXG.presetInput);
                    this.inputEdit.setSelection(cn.galvizo.ui.CBlockAddZXG.presetInput.length());
                }
                else if (cn.galvizo.ui.CBlockAddZXG.presetInput.contains("true")) {
                    this.inputEdit.setText((CharSequence)"");
                }
                this.OnYmEditInputMethod(this.inputEdit, 6);
            }
            this.inputEdit.requestFocus();
            this.inputEdit.setOnTouchListener(new EditBoxTouchListener(this));
            this.inputEdit.addTextChangedListener(new AddZxgTextWatcher(this));
        }
        final LinearLayout linearLayout = (LinearLayout)this.getViewById(R.id.addzxg_input);
        if (linearLayout != null) {
            linearLayout.setBackgroundResource(R.drawable.edit_text);
            linearLayout.setPadding(0, 1, 0, 1);
            // The input's own background is removed because the surrounding layout now draws the
            // edit frame.
            this.inputEdit.setBackgroundDrawable(null);
            this.inputEdit.setPadding(10, 0, 0, 0);
        }
        this.imeButton = (TextView)this.getViewById(R.id.e_addimg);
        if (this.imeButton != null) {
            this.imeButton.setClickable(true);
            this.imeButton.setFocusable(true);
            this.imeButton.getPaint().setFakeBoldText(true);
            this.imeButton.setOnClickListener(new InputCloseListener(this));
        }
        this.selectAllButton = (Button)this.findViewById(R.id.addZXG_selectAll);
        if (this.selectAllButton != null) {
            this.selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        }
        this.deleteButton = (Button)this.findViewById(R.id.addZXG_del);
        if (this.deleteButton != null) {
            // The delete button starts disabled (not clickable, drawn as selected); refreshList
            // enables it once any row is checked.
            this.deleteButton.setClickable(false);
            this.deleteButton.setSelected(true);
            this.deleteButton.setOnClickListener(new RefreshClickListener2(this));
        }
        // The upload and download buttons are wired only with the custom server on, and only once,
        // because of the null checks.
        if (Globals.useCustomServer) {
            if (this.uploadButton == null) {
                this.uploadButton = (TextView)this.findViewById(R.id.sywg_upload_zxg_btn);
                if (this.uploadButton != null) {
                    this.uploadButton.setOnClickListener(new ZxgOverwriteClickListener(this));
                }
            }
            if (this.downloadButton == null) {
                this.downloadButton = (TextView)this.findViewById(R.id.sywg_download_zxg_btn);
                if (this.downloadButton != null) {
                    this.downloadButton.setOnClickListener(new ZxgAddClickListener(this));
                }
            }
        }
        // Builds the list view and fills it; it must come after the input box is looked up,
        // because SetContentView calls requestLayout on it.
        this.SetContentView();
    }
    
    @Override
    protected void InitData() {
    }
    
    /**
     * Dismisses the search dialog, destroys the search block, then writes the on-screen order back
     * into the shared list and empties the screen copy.
     */
    @Override
    public void OnDestroy() {
        super.OnDestroy();
        if (Globals.recentStocks != null) {
            for (int i = 0; i < Globals.recentStocks.size(); ++i) {
                Globals.recentStocks.elementAt(i);
            }
        }
        if (this.searchDialog != null) {
            this.searchDialog.dismiss();
            this.searchDialog = null;
        }
        if (this.searchBlock != null) {
            this.searchBlock.OnDestroy();
            this.searchBlock = null;
        }
        // The copy back runs whenever currentGoods exists, so the order shown here replaces
        // whatever order the shared list held.
        if (this.currentGoods != null) {
            Globals.recentStocks.removeAllElements();
            for (int j = 0; j < this.currentGoods.size(); ++j) {
                Globals.recentStocks.addElement(this.currentGoods.elementAt(j));
            }
            this.currentGoods.removeAllElements();
        }
    }
    
    /**
     * Closing the progress dialog also cancels the search dialog and passes the dismissal on to
     * the search block.
     */
    @Override
    public void OnDismissProgress() {
        super.OnDismissProgress();
        if (this.searchDialog != null) {
            this.searchDialog.cancel();
        }
        if (this.searchBlock != null) {
            this.searchBlock.OnDismissProgress();
        }
    }
    
    @Override
    protected void OnDraw(final Canvas canvas) {
    }
    
    /**
     * Takes over state from the previous instance of this screen: the socket flag, scroll
     * position, selection flags and the update-needed flag. Returns true only when the previous
     * block is a CBlockAddZXG and the parent's resume succeeds.
     */
    @Override
    public boolean OnReSume(final CBlock cBlock) {
        boolean m_bSocketed = false;
        if (cBlock instanceof CBlockAddZXG && super.OnReSume(cBlock)) {
            this.m_bSocketed = cBlock.m_bSocketed;
            this.selectedPosition = ((CBlockAddZXG)cBlock).selectedPosition;
            final ArrayList goodsMaps = ((CBlockAddZXG)cBlock).goodsMaps;
            int n = 0;
            // Selection is stored as a boolean snapshot, one per row, in the same order as the old
            // goodsMaps; restoreSelection applies it by position.
            this.selectedStates = new boolean[goodsMaps.size()];
            for (final HashMap hashMap : (ArrayList<HashMap>) goodsMaps) {
                this.selectedStates[n] = ((GoodsItem) hashMap.get("zxg_goods")).selected;
                ++n;
            }
            if (cn.galvizo.ui.CBlockAddZXG.pendingCode != null && cn.galvizo.ui.CBlockAddZXG.pendingCode.length() > 0) {
                this.searchAndAdd(cn.galvizo.ui.CBlockAddZXG.pendingCode);
            }
            this.inputEdit.requestFocus();
            this.m_bNeedToUpdateZXG = ((CBlockAddZXG)cBlock).m_bNeedToUpdateZXG;
            // The adapter is dropped so the next refreshList builds a new one over this instance's
            // goodsMaps.
            this.adapter = null;
            m_bSocketed = true;
        }
        return m_bSocketed;
    }
    
    @Override
    public void ReSetTitle() {
        this.SetTitleView("自选股同步");
    }
    
    /**
     * Reads the server reply in a fixed order: a status int and a message string, then extra
     * fields only when the status is not negative. The socket flag and finished flag are set after
     * a complete read, and the progress dialog is cleared even when reading throws.
     */
    @Override
    public boolean ReadData(final DataInputStream dataInputStream, final SocketRequestThread socketRequestThread) {
        try {
            final int status = dataInputStream.readInt();
            final String string = Globals.readString(dataInputStream);
            // A negative status carries only the message. After an add or delete the list is still
            // flagged as needing an update; after a full replace (operation 0) the flag is
            // cleared.
            if (status < 0) {
                if (this.operation != 0) {
                    this.m_bNeedToUpdateZXG = true;
                }
                else {
                    this.m_bNeedToUpdateZXG = false;
                }
                // Only this exact message string triggers a refresh of the list.
                if (string.equals("执行成功")) {
                    this.m_handler.post(new RefreshZxgTask(this));
                }
                if (this.m_blockBack != null) {
                    this.m_blockBack.m_handler.post(new AlertMessageTask(this, string));
                }
                else if (StockFrameManager.instance != null && StockFrameManager.instance.currentBlock != null) {
                    this.ShowAlert(string, "确定");
                }
            }
            else {
                // On a non-negative status, two ints follow; they are stored into globals only
                // when the fail count is zero.
                final int int2 = dataInputStream.readInt();
                final int int3 = dataInputStream.readInt();
                final int failCount = dataInputStream.readInt();
                // The update flag stays set only when an add or delete had rejected codes; a full
                // replace always clears it.
                if (this.operation != 0 && failCount > 0) {
                    this.m_bNeedToUpdateZXG = true;
                }
                else {
                    this.m_bNeedToUpdateZXG = false;
                }
                if (failCount > 0) {
                    String s = "";
                    for (int i = 0; i < failCount; ++i) {
                        // Each rejected entry is a code int, a status int and a reason string.
                        // Only the first queued item with that id is removed from pendingGoods.
                        final int code = dataInputStream.readInt();
                        for (int j = 0; j < this.pendingGoods.size(); ++j) {
                            if (Integer.valueOf(((GoodsItem)this.pendingGoods.elementAt(j)).id) == code) {
                                this.pendingGoods.removeElementAt(j);
                                break;
                            }
                        }
                        final int codeStatus = dataInputStream.readInt();
                        String reason = Globals.readString(dataInputStream);
                        // A status of 1 replaces the server's reason with a fixed retry message.
                        if (codeStatus == 1) {
                            reason = "匹配不正确，请重新输入。";
                        }
                        // One line per rejected code. For example, codes 600001 and 600002 give
                        // "600001  reason\n600002  reason\n".
                        s = String.valueOf(s) + code + "  " + reason + "\n";
                    }
                    if (this.m_blockBack != null) {
                        this.m_blockBack.m_handler.post(new ZxgOperationAlert(this, s));
                    }
                    else if (StockFrameManager.instance.currentBlock != null) {
                        StockFrameManager.instance.currentBlock.m_handler.post(new ZxgOperationAlertDup(this, s));
                    }
                }
                // The list reload is posted whether or not any codes were rejected.
                this.m_handler.post(new ZxgReloadTask(this));
                // With no rejections, the first int goes to queryLimit and lineWidth and the
                // second to sessionId and stepCount. A result alert is then posted, the widget is
                // notified and the cached grid is reset.
                if (failCount == 0) {
                    Globals.queryLimit = int2;
                    Globals.sessionId = int3;
                    Globals.lineWidth = int2;
                    Globals.stepCount = int3;
                    Globals.showVolume = true;
                    if (this.m_blockBack != null) {
                        this.m_blockBack.m_handler.post(new ZxgResultAlertTask(this));
                    }
                    else if (StockFrameManager.instance.currentBlock != null) {
                        StockFrameManager.instance.currentBlock.m_handler.post(new ZxgStaticResultAlertTask(this));
                    }
                    this.setWidgetBroadCast();
                    this.doResetCacheByGridName();
                }
            }
            this.m_bSocketed = true;
            socketRequestThread.finished = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Posted outside the try block so the progress dialog is cleared even when reading throws.
        this.m_handler.post(new ClearProgressTask(this));
        return true;
    }
    
    @Override
    public void RequestData() {
    }
    
    @Override
    public void SetContentView() {
        if (this.listView == null) {
            this.listView = this.createOneymListView();
            this.listView.setItemMoveListener(this.rowListener);
            this.listView.setOnScrollListener(new ScrollPositionListener(this));
            ((LinearLayout)this.findViewById(R.id.addZXG_ListView)).addView(this.listView);
        }
        this.refreshList();
        this.ReSetTitle();
        this.inputEdit.requestLayout();
    }
    
    @Override
    public AlertDialog ShowAlert(final String s, final String s2) {
        AlertDialog create;
        if (!this.dialogsEnabled) {
            create = null;
        }
        else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setMessage((CharSequence)s).setCancelable(false).setPositiveButton((CharSequence)s2, new AddZxgCancelListener(this));
            create = builder.create();
            create.setOnDismissListener(new AddZxgDismissListener(this));
            create.show();
        }
        return create;
    }
    
    @Override
    public AlertDialog ShowAlert(final String s, final String s2, final String s3, final boolean b) {
        AlertDialog create;
        if (!this.dialogsEnabled) {
            create = null;
        }
        else {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
            builder.setMessage((CharSequence)s2).setTitle((CharSequence)s).setCancelable(false).setPositiveButton((CharSequence)s3, new SearchNoticeListener(this, b));
            create = builder.create();
            create.show();
        }
        return create;
    }
    
    @Override
    public void Size() {
        super.Size();
    }
    
    /**
     * Writes, in order: the encrypted user name, two zero ints, the operation short, the item
     * count and each item id. This must stay in step with GetDataLength and with the layout that
     * ReadData expects back.
     */
    @Override
    public void WriteData(final DataOutputStream dataOutputStream) {
        int i = 0;
        try {
            // Globals.userName is read here, so it must be set before the request is sent.
            Globals.writeEncryptedString(dataOutputStream, Globals.userName);
            dataOutputStream.writeInt(0);
            dataOutputStream.writeInt(0);
            dataOutputStream.writeShort((int)this.operation);
            // With only a few saved stocks, the ones not yet queued are sent along in front
            if (this.operation == 1 && Globals.recentStocks.size() > 0 && Globals.recentStocks.size() < 4) {
            	// Trace with saved [A, B, C] and queued [B]: the loop builds [C, A], and inserting
            	// each at index 0 gives the queue [A, C, B].
            	final Vector vector = new Vector<>();
            	for (final GoodsItem index : (Vector<GoodsItem>) Globals.recentStocks) {
					if (null != index && !this.pendingGoods.contains(index)) {
						vector.add(0, index);
					}
				}
            	for (final GoodsItem index : (Vector<GoodsItem>) vector) {
            		pendingGoods.add(0, index);
            	}
            }
            // The count is written after the prepend step, so it includes any saved stocks just
            // added to the queue.
            dataOutputStream.writeInt(this.pendingGoods.size());
            while (i < this.pendingGoods.size()) {
                dataOutputStream.writeInt(((GoodsItem)this.pendingGoods.elementAt(i)).id);
                ++i;
            }
        }
        catch (Exception ex) {}
    }
    
    protected final void fetchRemoteZxg() {
        Object navigatorState = TradeNavigator.instance;
        this.getActivity();
        new TradeNavigator().openWithResult(new ZxgLoadCallback(this));
    }
    
    /**
     * Sets the request text and operation, then queues the item. A goods id of 0 queues nothing;
     * the block is marked socketed so no request goes out. When b is true, earlier queued items
     * are dropped first.
     */
    public final void queueOperation(final CBlock m_blockBack, final short operation, final GoodsItem goodsItem, final boolean b) {
        if (m_blockBack != null) {
            this.m_blockBack = m_blockBack;
        }
        this.m_strOK = "确定";
        this.operation = operation;
        this.targetCode = goodsItem.id;
        this.m_bShowKBButton = false;
        // Only operations 1 and 2 set a progress message here; any other code keeps the previous
        // text.
        if (operation == 1) {
            this.m_strRequestInfo = "正在添加自选";
        }
        else if (operation == 2) {
            this.m_strRequestInfo = "正在删除自选";
        }
        if (this.targetCode == 0) {
            this.m_bSocketed = true;
            this.InitData();
        }
        else {
            // deleteSelected passes true only for the first checked item, so one batch holds
            // exactly the checked rows.
            if (b) {
                this.pendingGoods.removeAllElements();
            }
            this.pendingGoods.addElement(goodsItem);
        }
    }
    
    /**
     * Creates a grid view on the shared cache, fills it from cache first, then binds it to market
     * index 12 and starts its socket request.
     */
    protected final void startGridRequest() {
        (this.gridBlock = new ZxgGridView(this, this.getContext())).setCache(CacheManager.getInstance());
        if (this.gridBlock != null) {
            this.gridBlock.loadFromCache();
        }
        this.gridBlock.setBlockSimple((CBlock)this, (short)12, Globals.marketNames[12], (short)0);
        this.gridBlock.StartSocket();
    }
    
    /**
     * Builds one entry per item on screen, in screen order, and hands the joined string to
     * TradeNavigator together with a callback bound to this block.
     */
    protected final void submitZxgCodes() {
        Object navigatorState = TradeNavigator.instance;
        this.getActivity();
        final TradeNavigator navigator = new TradeNavigator();
        final ZxgUploadCallback callback = new ZxgUploadCallback(this);
        int count;
        if (this.currentGoods == null) {
            count = 0;
        }
        else {
            count = this.currentGoods.size();
        }
        // Entries are "1-<type>-<code>", separated by commas
        final StringBuffer buffer = new StringBuffer();
        final Paint paint = this.m_paint;
        final TitleFormatter formatter = new TitleFormatter(paint);
        formatter.fieldId = -2;
        // An empty currentGoods gives count 0, so an empty string is submitted.
        for (int i = 0; i < count; ++i) {
            buffer.append("1-");
            final int code = ((GoodsItem)this.currentGoods.get(i)).id;
            formatter.goodsId = code;
            formatter.value = code;
            // For example, an id of 1600000 that is neither bond nor fund gets type 2, so its
            // entry starts "1-2-".
            buffer.append(String.valueOf(getGoodsType(code)) + "-");
            // Bonds send their altName and typeBlock codes send the raw id. Other codes use the
            // formatter's code text, except the last entry, which is padded inline below.
            if (i != count - 1) {
                if (Goods.isBond(code)) {
                    buffer.append(String.valueOf(((GoodsItem)this.currentGoods.get(i)).altName) + ",");
                }
                else if (getGoodsType(code) == CBlockAddZXG.typeBlock) {
                    buffer.append(code + ",");
                }
                else {
                    buffer.append(String.valueOf(formatter.getCodeText()) + ",");
                }
            }
            else if (Goods.isBond(code)) {
                buffer.append(((GoodsItem)this.currentGoods.get(i)).altName);
            }
            else if (getGoodsType(code) == CBlockAddZXG.typeBlock) {
                buffer.append("" + code);
            }
            else {
                // The last entry has no trailing comma. For index and fund codes only code % 10000
                // is kept, otherwise code % 1000000, each passed to zeroPad with width 6. For
                // example 1000123 % 1000000 gives 123 before padding.
                buffer.append(formatter.fieldId == -2
                        ? Goods.isIndex(formatter.value) ? Globals.zeroPad((int) formatter.value % 10000, 6)
                        : Goods.isFund(formatter.value)
                        ? formatter.value / 1000000L == 3L ? Globals.zeroPad((int) formatter.value % 10000, 6) : Globals.zeroPad((int) formatter.value % 10000, 6)
                        : Globals.zeroPad((int) formatter.value % 1000000, 6) : formatter.getCodeText());
            }
        }
        // The string is passed as built, with no trailing comma after the last entry.
        navigator.submitWithResult(buffer.toString(), callback);
    }
    
    /**
     * Acts only when the update flag is set. It first copies the screen order into the shared
     * list. Returns false when the change was kept on the phone, or when there was nothing to do,
     * and true when a full-list request was started.
     */
    @Override
    protected boolean checkSaveZXGOperation(final Runnable pendingSaveAction) {
        boolean b = false;
        if (this.m_bNeedToUpdateZXG) {
            this.pendingSaveAction = pendingSaveAction;
            if (this.m_bNeedToUpdateZXG) {
                Globals.recentStocks.removeAllElements();
                for (int size = this.currentGoods.size(), i = 0; i < size; ++i) {
                    Globals.recentStocks.addElement(this.currentGoods.elementAt(i));
                }
                // Phone-only path: the custom server is on, there is no user name, or dataStatus
                // is 0. The cache is reset, queued changes are applied and saved, and the flag is
                // cleared.
                if (Globals.useCustomServer || Globals.userName.length() <= 0 || Globals.dataStatus == 0) {
                    this.doResetCacheByGridName();
                    this.applyChanges();
                    this.m_bNeedToUpdateZXG = false;
                    return b;
                }
                else {
                    // Operation 0 makes WriteData send the whole shared list as the new list, so
                    // every item is queued.
                    this.operation = 0;
                    this.m_strRequestInfo = "正在更新自选";
                    this.pendingGoods.removeAllElements();
                    for (int j = 0; j < Globals.recentStocks.size(); ++j) {
                        this.pendingGoods.addElement((GoodsItem)Globals.recentStocks.elementAt(j));
                    }
                    this.m_bJustIO = true;
                    this.m_bSocketed = false;
                    this.StartSocket();
                    // The progress dialog appears only if StartSocket has not already finished the
                    // request; delayedClose is given the dialog.
                    if (!Globals.useCustomServer && !this.m_bSocketed) {
                        if (this.m_progress == null) {
                            this.InitProgressDialog();
                        }
                        this.m_progress.setMessage((CharSequence)this.m_strRequestInfo);
                        this.m_progress.show();
                        this.delayedClose(this.m_progress);
                    }
                }
                b = true;
            }
            else {
                b = true;
            }
        }
        return b;
    }
    
    protected final void deleteSelected() {
        // Unsaved reorders are handled before deletion so they are not lost when refreshList
        // rebuilds the screen copy.
        this.checkAndSave();
        final Iterator<GoodsItem> iterator = this.currentGoods.iterator();
        int n2;
        int n = n2 = 0;
        while (iterator.hasNext()) {
            final GoodsItem goodsItem = iterator.next();
            if (goodsItem.selected) {
                // In the phone-only case each checked item is handed to saveZXG with operation 2;
                // otherwise the items are queued for one batched request.
                if (Globals.useCustomServer || Globals.userName.length() <= 0 || Globals.dataStatus == 0) {
                    this.dialogsEnabled = true;
                    this.saveZXG(goodsItem, (short)2, false);
                    n = 1;
                }
                else {
                    this.m_bSocketed = false;
                    // n2 counts queued items; only the first call passes true, which empties
                    // pendingGoods before the batch is built.
                    final int n3 = n2 + 1;
                    if (n2 == 0) {
                        n2 = n3;
                        this.queueOperation((CBlock)null, (short)2, goodsItem, true);
                        n = 1;
                    }
                    else {
                        n2 = n3;
                        this.queueOperation((CBlock)null, (short)2, goodsItem, false);
                        n = 1;
                    }
                }
            }
        }
        // Nothing is shown or sent when no row was checked.
        if (n != 0) {
            if (Globals.useCustomServer || Globals.userName.length() <= 0 || Globals.dataStatus == 0) {
                this.ShowAlert("删除自选成功", "确定");
            }
            else {
                this.m_bJustIO = true;
                this.m_bSocketed = false;
                this.startSyncRequest();
            }
            // In the server path the rows stay listed until the reply is handled, because
            // refreshList rebuilds from the shared list, which has not changed yet.
            this.refreshList();
            if (Globals.dataStatus == 0) {
                CStock.instance.saveGoods("ZXGNAME", Globals.recentStocks);
                this.setWidgetBroadCast();
            }
        }
    }
    
    /**
     * The text is read before the box is cleared; the reverse order would always submit an empty
     * string.
     */
    protected final void submitInput() {
        this.handleInput();
        this.clearInput();
    }
    
    protected final void clearInput() {
        if (this.inputEdit != null) {
            this.inputEdit.setText((CharSequence)"");
        }
    }
    
    /**
     * Chooses what to do with the typed text by its length. Six or more characters search
     * directly, except a six-digit code for which VerifyIsZXG returns true, which stops here.
     * Empty input opens or explains the input method. Shorter text passes the filter below.
     */
    protected final void handleInput() {
        boolean searchable = false;
        final String string = this.inputEdit.getText().toString();
        CBlockAddZXG.lastInput = string;
        if (string.length() >= 6) {
            if (Globals.isDigits(string)) {
                // The digits are parsed as an int, so "000001" is checked as 1.
                if (this.VerifyIsZXG(Integer.valueOf(string), true)) {
                    return;
                }
                this.m_bSocketed = false;
            }
            this.searchAndAdd(string);
        }
        else if (string.length() == 0) {
            // With no custom edit box yet, the input method is opened; otherwise a hint alert
            // explains where to type.
            this.inputEdit.requestFocus();
            if (this.m_ymEditBox == null) {
                this.OnYmEditInputMethod(this.inputEdit, 6);
            }
            else {
                this.ShowAlert("添加自选", "请点击左边股票输入框，输入拼音或股票代码。", "确定");
            }
        }
        else {
            // Short codes that begin with a common prefix match too many stocks
            if (string.length() < 5 && (Globals.isDigits(string) || string.length() <= 1)) {
                // Traces: "601" searches because no prefix matches, "600" is refused, "60" and "a"
                // are refused because only lengths 3 and 4 can pass, and "ab" or any 5-character
                // text searches.
                if (string.length() >= 3 && string.length() <= 4) {
                    searchable = true;
                    for (int i = 0; i < CBlockAddZXG.codePrefixes.length; ++i) {
                        if (string.startsWith(CBlockAddZXG.codePrefixes[i])) {
                            searchable = false;
                            break;
                        }
                    }
                }
            }
            else {
                searchable = true;
            }
            if (searchable) {
                this.searchAndAdd(string);
            }
            else {
                this.ShowAlert("添加自选", String.valueOf(string) + "匹配股票较多，请重新输入。", "确定");
            }
        }
    }
    
    /**
     * Rebuilds the screen copy and the adapter rows from the shared list, reapplies saved
     * selection, keeps one adapter across refreshes and restores the scroll position. It does
     * nothing until the list view exists.
     */
    protected final void refreshList() {
        if (this.listView != null && this.currentGoods != null) {
            // The copy is emptied first, so the size check below always passes and the copy always
            // mirrors the shared list.
            this.currentGoods.removeAllElements();
            final int size = Globals.recentStocks.size();
            if (this.currentGoods.size() == 0) {
                for (int i = 0; i < size; ++i) {
                    this.currentGoods.addElement(Globals.recentStocks.elementAt(i));
                }
            }
            if (this.goodsMaps == null) {
                this.goodsMaps = new ArrayList();
            }
            this.goodsMaps.clear();
            for (int size2 = this.currentGoods.size(), j = 0; j < size2; ++j) {
                final GoodsItem goodsItem = (GoodsItem)this.currentGoods.elementAt(j);
                final HashMap<String, GoodsItem> hashMap = new HashMap<String, GoodsItem>();
                hashMap.put("zxg_goods", goodsItem);
                this.goodsMaps.add(hashMap);
            }
            // Must run after goodsMaps is filled, since it matches the snapshot by row count.
            this.restoreSelection(this.goodsMaps);
            if (this.adapter == null) {
                this.adapter = new ZxgListAdapter(this, this.getContext(), this.goodsMaps, new String[] { "zxg_name", "zxg_code" }, new int[] { R.id.zxg_name, R.id.zxg_code });
            }
            this.adapter.notifyDataSetChanged();
            this.listView.setAdapter(this.adapter);
            // The first time, selectedPosition is still -1.
            this.listView.setSelection(this.selectedPosition);
            // The delete button is enabled only while at least one row is checked.
            if (this.deleteButton != null) {
                if (this.hasSelection()) {
                    this.deleteButton.setClickable(true);
                    this.deleteButton.setSelected(false);
                }
                else {
                    this.deleteButton.setClickable(false);
                    this.deleteButton.setSelected(true);
                }
            }
        }
    }
    
    /**
     * Sends the queued request unless the custom server is on. The progress dialog shows only when
     * StartSocket did not complete at once, and delayedClose is given it.
     */
    public final void startSyncRequest() {
        if (!Globals.useCustomServer) {
            this.StartSocket();
            if (!this.m_bSocketed) {
                if (this.m_progress == null) {
                    this.InitProgressDialog();
                }
                this.m_progress.setMessage((CharSequence)this.m_strRequestInfo);
                this.m_progress.show();
                this.delayedClose(this.m_progress);
            }
        }
    }
    
    /**
     * Reuses the stored action, so callers need not supply one.
     */
    public final boolean checkAndSave() {
        return this.checkSaveZXGOperation(this.pendingSaveAction);
    }
    
    /**
     * A row was dragged: the new order goes into the shared list and is stored on the phone at
     * once, and the list is marked for the update checkAndSave sends.
     */
    final void saveOrder() {
        this.m_bNeedToUpdateZXG = true;
        Globals.recentStocks.removeAllElements();
        for (int i = 0; i < this.currentGoods.size(); ++i) {
            Globals.recentStocks.addElement(this.currentGoods.elementAt(i));
        }
        CStock.instance.saveGoods("ZXGNAME", Globals.recentStocks);
    }
    
    @Override
    public void keyPressed(final int n) {
    }
    
    /**
     * Returns true at the first row whose item is checked, and false for an empty list or when no
     * row is checked.
     */
    protected final boolean hasSelection() {
        boolean b = true;
        final Iterator<Map> iterator = this.goodsMaps.iterator();
        while (true) {
            if (iterator.hasNext()) {
                final GoodsItem goodsItem = (GoodsItem)iterator.next().get("zxg_goods");
                boolean b2;
                if (goodsItem != null) {
                    b2 = true;
                }
                else {
                    b2 = false;
                }
                // For rows [unchecked, checked], the loop passes the first row and stops at the
                // second, so true is returned.
                if (goodsItem.selected & b2) {
                    break;
                }
                continue;
            }
            // Reached only after every row has been checked, so the result becomes false.
            b = false;
            break;
        }
        return b;
    }
}
