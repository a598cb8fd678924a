/*
 * Handles a loaded list reply: a comma-separated string whose entries hold the market in the
 * second '-'-separated field and the code in the third. On success it rebuilds
 * Globals.recentStocks from the entries, turning each code into a numeric goods id shifted by
 * market. It then re-adds earlier entries and calls addBlock.startGridRequest. A failed result
 * does nothing.
 */
package cn.galvizo.ui;

import cn.galvizo.Globals;
import cn.galvizo.data.ExchangeItem;
import cn.galvizo.data.GoodsItem;

import com.alnozo.trade.order.OperationListener;

import java.util.Vector;

final class ZxgLoadCallback implements OperationListener {

    ZxgLoadCallback(CBlockAddZXG addBlock) {
        this.addBlock = addBlock;
    }

    @Override
    public final void onResult(boolean success, String data) {
        try {
            if (success) {
                // An entry lacking its market or code is skipped; any other malformed entry
                // throws, which ends the callback silently before startGridRequest.
                String entries[] = data.split(",");
                if (entries != null) {
                    // Only the first CBlockGrid.MAX_ITEMS entries are parsed.
                    int count = entries.length > CBlockGrid.MAX_ITEMS ? CBlockGrid.MAX_ITEMS : entries.length;
                    // Copies are taken before removeAllElements because the backup must survive
                    // clearing the same Vector. Each copy keeps only id, name, selected and
                    // marked.
                    Vector backup = new Vector();
                    if (Globals.recentStocks != null) {
                        for (int k = 0; k < Globals.recentStocks.size(); k++) {
                            GoodsItem goods = (GoodsItem)Globals.recentStocks.get(k);
                            GoodsItem copy = new GoodsItem(goods.id, goods.name);
                            copy.id = goods.id;
                            copy.selected = goods.selected;
                            copy.marked = goods.marked;
                            backup.add(copy);
                        }

                        Globals.recentStocks.removeAllElements();
                        int goodsId = 0;
                        for (int n = 0; n < count; n++) {
                            String code = "";
                            String fields[] = entries[n].split("-");
                            if (fields.length < 3 || !Globals.isDigits(fields[1]))
                                continue;
                            int market = Integer.valueOf(fields[1]).intValue();
                            if (!Globals.isDigits(fields[2])) {
                                int length = 0;
                                int prefixEnd = 0;
                                if (fields[2] != null)
                                    length = fields[2].length();
                                // find where a non-digit prefix of the code ends
                                for (int pos = 0; pos < length; pos++) {
                                    char ch = fields[2].charAt(pos);
                                    if (ch >= '0' && ch <= '9')
                                        break;
                                    // prefixEnd ends on the last non-digit before the first digit.
                                    // For SH600000 it is 1, so substring(2) gives 600000. A code
                                    // that starts with a digit leaves prefixEnd at 0, and only the
                                    // first character is cut.
                                    prefixEnd = pos;
                                }

                                if (prefixEnd + 1 < fields[2].length() && Globals.isDigits(fields[2].substring(prefixEnd + 1)))
                                    goodsId = Integer.valueOf(fields[2].substring(prefixEnd + 1)).intValue();
                            } else {
                                goodsId = Integer.valueOf(fields[2]).intValue();
                            }
                            // The market shifts the id: typeShStock turns 600000 into 1600000, and
                            // typeFund adds 5000000. typeBond takes a numeric code as is;
                            // otherwise it keeps the text in code and looks the id up in
                            // Globals.stockHistory.
                            if (market == CBlockAddZXG.typeShStock) {
                                goodsId += 1000000;
                            } else if (market == CBlockAddZXG.typeBond) {
                                if (Globals.isDigits(fields[2])) {
                                    goodsId = Integer.valueOf(fields[2]).intValue();
                                } else {
                                    code = fields[2];
                                    goodsId = ExchangeItem.findGoodsId(Globals.stockHistory, code);
                                }
                            } else if (market == CBlockAddZXG.typeFund)
                                goodsId += 5000000;
                            // The name is left empty; only the bond lookup path stores a code
                            // string.
                            Globals.recentStocks.add(new GoodsItem(goodsId, "", code));
                        }

                        // previous entries missing from the loaded list are appended again
                        for (int j = 0; j < backup.size(); j++)
                            if (Globals.indexOfId(Globals.recentStocks, ((GoodsItem)backup.get(j)).id) < 0)
                                Globals.recentStocks.add((GoodsItem)backup.get(j));

                    }
                    // This is reached even when recentStocks is null, in which case the list is
                    // left untouched.
                    addBlock.startGridRequest();
                }
            }
        } catch (Exception exception) {
        }
    }

    final CBlockAddZXG addBlock;
}
