/*
 * Runnable that reads the raw template resource into the owning CBlockInfoTextZXG's htmlTemplate
 * as a UTF-8 string. If an IOException occurs, its stack trace is printed and htmlTemplate is not
 * assigned.
 */
package cn.galvizo.ui;

import com.alnozo.stock.R;

import java.io.IOException;

final class TemplateLoader implements Runnable {
    TemplateLoader(CBlockInfoTextZXG owner) {
        this.owner = owner;
    }

    public final void run() {
        java.io.InputStream in = owner.getResources().openRawResource(
                R.raw.template);
        try {
            byte buffer[] = new byte[in.available()];
            in.read(buffer);
            in.close();
            owner.htmlTemplate = new String(buffer, "utf-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    final CBlockInfoTextZXG owner;
}
