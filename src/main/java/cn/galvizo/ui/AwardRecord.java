/*
 * Mutable holder for a code, name, text and value, tied to an award query block.
 */
package cn.galvizo.ui;

final class AwardRecord
{
  public short code;
  public String name;
  public String text;
  public int value;
  final CBlockQueryAward queryAward;

  AwardRecord(CBlockQueryAward queryAward)
  {
    this.queryAward = queryAward;
  }
}
