package com.talrolia.intelligenceportal.components.taptwo;

/**
 * An indicator that follows a ViewFlow: told of the flow, of its scrolling and of each page switch.
 */
public interface FlowIndicator extends ViewFlow.ViewSwitchListener {

	void setViewFlow(ViewFlow view);

	void onScrolled(int h, int v, int oldh, int oldv);
}
