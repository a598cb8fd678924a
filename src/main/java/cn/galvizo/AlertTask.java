/*
 * Holds a pushed message's title, text and option fields so it can be posted to a block's handler;
 * when run, it asks the activity of the current block, read through the static manager, to show
 * that alert for that block.
 */
package cn.galvizo;

// 在当前block的界面上弹出推送消息提示
final class AlertTask implements Runnable 
{
	final StockFrameManager manager;
	private final String title;
	private final String message;
	private final int optionType;
	private final String optionContent;

	
	AlertTask(StockFrameManager manager, String title,String message,int optionType,String optionContent)
	{
		this.manager = manager;
		this.title = title;
		this.message = message;
		this.optionType = optionType;
		this.optionContent = optionContent;
	}

	@Override
	public final void run()
	{
		StockFrameManager.instance.currentBlock.getActivity().showAlert(StockFrameManager.instance.currentBlock, this.title, this.message, this.optionType, this.optionContent);
	}
	
}
