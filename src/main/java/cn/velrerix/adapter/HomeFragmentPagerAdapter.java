/*
 * Serves a fixed array of pages to a ViewPager: position i returns fragments[i], and the page
 * count is the array length, so positions run from 0 to length minus one.
 */
package cn.velrerix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 首页 ViewPager 的适配器，按数组顺序给出各页 Fragment
 */
public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {

	private Fragment[] fragments;

	public HomeFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}
}
