package cn.galvizo.ui;

/**
 * One award entry. The constructor takes label, type, detail and count in that order.
 */
final class AwardItem
{
  final CBlockQueryAward queryAward;
  public int count;
  public String detail;
  public String label;
  public int type;

  public AwardItem(CBlockQueryAward paramCBlockQueryAward, String paramString1, int paramInt1, String paramString2, int paramInt2)
  {
    this.queryAward = paramCBlockQueryAward;
    this.label = paramString1;
    this.type = paramInt1;
    this.detail = paramString2;
    this.count = paramInt2;
  }
}
