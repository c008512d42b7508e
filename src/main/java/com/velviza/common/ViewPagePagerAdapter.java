package com.velviza.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter of a view page's tabs: one given fragment per title, in the same order.
 */
public class ViewPagePagerAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList;
	private List<String> titleList;

	public ViewPagePagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList, List<String> titleList) {
		super(fragmentManager);
		this.fragmentList = fragmentList;
		this.titleList = titleList;
	}

	/**
	 * Returns the fragment built for the page, so callers reach the live instance.
	 */
	@Override
	public Fragment getItem(int position) {
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titleList.get(position);
	}
}
