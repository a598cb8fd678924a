/*
 * A tree node tied to a CBlockLenovo that holds a code, a text, a loaded flag and child nodes; a
 * new node starts unloaded, with code 0, empty text and no children.
 */
package cn.galvizo.ui;

final class BlockLenovoItem {
    protected boolean loaded;
    protected short code;
    protected String text;
    protected BlockLenovoItem[] children;
    final CBlockLenovo lenovoBlock;  // 指向父级

    BlockLenovoItem(CBlockLenovo lenovo) {
        this.lenovoBlock = lenovo;
        this.code = 0;
        this.loaded = false;
        this.text = "";
        this.children = null;
    }
}
