/*
 * Click handler for the search dialog that sends the typed code to the current block and closes
 * the dialog. A click on a LinearLayout whose edt_close_Text label contains "收起" only closes and
 * clears the dialog. Otherwise the input box is limited to 6 characters, the text is cut to 6 and
 * passed to OnInput on CStock.blockManager's current block when non-empty, the temporary search
 * text is reset and the search box type is recorded. Input equal to 000000 shows a long toast and
 * leaves the dialog open; any other input, empty input included, closes it.
 */
package cn.galvizo.ui;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.galvizo.level2.CStock;

import com.alnozo.stock.R;

final class SearchClick implements View.OnClickListener {
    
    final CBlock owner;
    private final EditText inputBox;
    
    SearchClick(CBlock owner, EditText inputBox) {
        this.owner = owner;
        this.inputBox = inputBox;
    }
    
    public final void onClick(View v) {
        if (v instanceof LinearLayout) {
            final TextView et = (TextView) v.findViewById(R.id.edt_close_Text);
            // the collapse button closes the dialog without searching
            if (et != null && et.getText().toString().contains("收起"))
            {
                if (owner.m_SearchDialog != null) {
                    if (owner.m_SearchDialog.isShowing())
                        owner.m_SearchDialog.dismiss();
                    owner.m_SearchDialog = null;
                }
                
                return;
            }
        }
        
        final InputFilter[] setFilters = new InputFilter[] {new InputFilter.LengthFilter(6)};
        inputBox.setFilters(setFilters);
        
        String text = inputBox.getText().toString();
        // Example: typed text 6000001 becomes 600000 before it is sent.
        if (text.length() > 6) {
            text = text.substring(0, 6);
        }
        
        if (CStock.blockManager != null && text != null && text.length() > 0
                && CStock.blockManager.currentBlock != null) {
            CStock.blockManager.currentBlock.OnInput(text);
        }
        CBlock.ggSearchTextTemp = "";
        // The type is recorded only when the owner has a search box; otherwise the previous static
        // value stays.
        if (owner.m_ymSearchBox != null)
            CBlock.m_ymSearchBoxType = owner.m_ymSearchBox.getType();
        if (text.equals("000000")) {
            Toast.makeText(owner.getContext(), "匹配不成功请重新输入。", Toast.LENGTH_LONG).show();
        }
        else if (owner.m_SearchDialog != null) {
            if (owner.m_SearchDialog.isShowing())
                owner.m_SearchDialog.dismiss();
            owner.m_SearchDialog = null;
        }
        
    }
}
