/*
 * Plain holder for one award entry, made up of label, type, detail text and count, tied to the
 * award query block that created it.
 */
package cn.galvizo.ui;

final class AwardItem
{
  final CBlockQueryAward queryAward;
  public int count;
  public String detail;
  public String label;
  public int type;

  public AwardItem(CBlockQueryAward queryAward, String label, int type, String detail, int count)
  {
    this.queryAward = queryAward;
    this.label = label;
    this.type = type;
    this.detail = detail;
    this.count = count;
  }
}
