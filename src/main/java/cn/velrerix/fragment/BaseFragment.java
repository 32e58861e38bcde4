package cn.velrerix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 首页各页的基类：onCreateView 加载 setContentView() 的布局到 view，再依次调用 initID、initData。
 */
public abstract class BaseFragment extends Fragment {

	/**
	 * 本页的根视图，子类在 initID 中从它查找控件
	 */
	protected View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is built once per instance. When the ViewPager destroys and recreates the page,
		// the same view comes back, so initID does not add the ads and dots a second time.
		if (view == null) {
			view = inflater.inflate(setContentView(), container, false);
			initID();
			initData();
		} else if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}

	/**
	 * @return 本页布局的资源 id
	 */
	public abstract int setContentView();

	/**
	 * 初始化控件
	 */
	protected abstract void initID();

	/**
	 * 在初始化控件后调用，编写业务逻辑代码
	 */
	protected abstract void initData();
}
