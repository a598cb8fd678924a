/*
 * Shows a static about screen. When the block is initialised, it binds seven text views from the
 * inflated layout. Six of them are filled from string resources and one from the shared
 * Globals.lastMessage. It then sets the title and a back button labelled for the system screen,
 * and hides the menu bar and scroll strip. Nothing is requested from the network, since
 * RequestData is empty.
 */
package cn.galvizo.ui.system;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.galvizo.Globals;
import cn.galvizo.ui.CBlock;
import cn.galvizo.ui.DialogHelper;

import com.alnozo.stock.R;

public class CBlockAboutSoft extends CBlock
{
    private TextView nameView;
    private TextView versionView;
    private TextView openView;
    private TextView telephoneView;
    private TextView websiteView;
    private TextView techSupportView;
    private TextView techTeamworkView;

    public CBlockAboutSoft(Context context)
	{
		super(context);
	}

    public CBlockAboutSoft(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

    @Override
    public void InitBlock()
    {
        // Parent setup runs first; the views below are bound only after it.
        super.InitBlock();
        SetContentView();
        m_bJustIO = true;
        ReSetTitle(); // 标题栏
        DialogHelper.setBackButton(this, R.string.txt_system);
        DialogHelper.hideMenuBar(this);
        DialogHelper.hideScroll(this);
    }

    protected void InitTitleBar()
    {
        // With no title bar this does nothing; otherwise it swaps in the shared stock title layout
        // and applies its background.
        if (m_titBar != null)
        {
            m_titBar.setLayout(R.layout.cstock_title);
            setTitleBarBg(m_titBar);
        }
    }

    public void RequestData()
    {

    }

    @Override
    public void ReSetTitle() // 更新标题栏
    {
            // If the title view does not exist yet, the title text is simply not set.
            if (m_TitleView != null)
            {
                m_TitleView.setText("关于");
            }
    }

    @Override
    public void SetContentView()
    {
        // Each lookup is cast straight to TextView and used below without a null check, so the
        // layout must contain all seven ids or the following setText calls throw.
        nameView = (TextView) findViewById(R.id.about_soft_name);
        versionView = (TextView) findViewById(R.id.about_soft_version);
        openView = (TextView) findViewById(R.id.about_soft_open);
        telephoneView = (TextView) findViewById(R.id.about_telphone);
        websiteView = (TextView) findViewById(R.id.about_website);
        techSupportView = (TextView) findViewById(R.id.about_technical_support);
        techTeamworkView = (TextView) findViewById(R.id.about_technical_teamwork);

        nameView.setText(R.string.about_title);
        versionView.setText(R.string.about_version);
        // The open-message line is the only dynamic text. It shows whatever Globals.lastMessage
        // holds when SetContentView runs, and later changes to that field are not reflected.
        openView.setText(Globals.lastMessage);
        telephoneView.setText(R.string.about_telphone);
        websiteView.setText(R.string.about_url);
        techSupportView.setText(R.string.about_tech_sup);
        techTeamworkView.setText(R.string.about_tech_teamwork);

    }
}
