package cn.galvizo.ui;

/**
 * Auxiliary indicator 资金流变, parameter set 7: 2 series read from volumeValues.
 */
final class FundFlowIndicator extends ExtendedIndicator {
	FundFlowIndicator(CBlockPicHis owner) {
		super(owner);
		paramSetIndex = 7;
		seriesCount = 2;
		title = "资金流变 ";
		labels[0] = "流变=";
		labels[1] = "均线=";
	}
}
