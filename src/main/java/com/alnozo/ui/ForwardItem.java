/*
 * Holds a title, a subtitle and a detail string plus the owning page; equality and hashing use
 * only the title, so two items with the same title but different other fields count as equal.
 */
package com.alnozo.ui;

final class ForwardItem {
	final SWForwardPage page;
	
	public ForwardItem(SWForwardPage page,String text, String buttonText, String fragmentType) {
		this.page=page;
		this.title = text;
		this.subtitle = buttonText;
		this.detail = fragmentType;
	}

	@Override
	public boolean equals(Object o2) {
		if (o2 == null || !(o2 instanceof ForwardItem))
			return false;
		ForwardItem item = (ForwardItem) o2;
		if (title.equals(item.title)) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		StringBuilder sb = new StringBuilder();
		sb.append(this.title);
		// Hashing the title alone keeps hashCode consistent with equals.
		return sb.toString().hashCode();
	}

	@Override
	public String toString() {
		return this.title;
	}

	public String title;

	public String subtitle;

	public String detail;


}
