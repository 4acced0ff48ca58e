/*
 * Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh.library):
 * passes label changes on to each loading layout it holds (header and/or footer).
 */
package com.handmark.pulltorefresh.library;

import java.util.LinkedHashSet;
import java.util.Set;

public class LoadingLayoutProxy implements ILoadingLayout {

	private final Set<LoadingLayout> layouts = new LinkedHashSet<LoadingLayout>();

	LoadingLayoutProxy() {
	}

	public void addLayout(LoadingLayout layout) {
		if (layout != null)
			layouts.add(layout);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		for (LoadingLayout layout : layouts)
			layout.setLastUpdatedLabel(label);
	}

	@Override
	public void setPullLabel(CharSequence label) {
		for (LoadingLayout layout : layouts)
			layout.setPullLabel(label);
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		for (LoadingLayout layout : layouts)
			layout.setRefreshingLabel(refreshingLabel);
	}

	@Override
	public void setReleaseLabel(CharSequence label) {
		for (LoadingLayout layout : layouts)
			layout.setReleaseLabel(label);
	}
}
