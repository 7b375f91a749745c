/*
 * Supplies the three pages of the customer-detail pager: contacts at index 0, follow-up records at
 * 1 and details at 2, and only the contacts page receives the action value. Each getItem call
 * constructs a new fragment.
 */
package ce.salesmanage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.fragment.ContactFragment;
import ce.salesmanage.fragment.DetailsFragment;
import ce.salesmanage.fragment.RecordFragment;

/**
 * 客户详情界面的适配器
 * 
 * 
 */
public class MgCustInfoAdapter extends FragmentPagerAdapter {
	/**
	 * Stays 0 when the one-argument constructor is used.
	 */
	private int action;//标识
	
	public MgCustInfoAdapter(FragmentManager fm) {
		super(fm);
	}
	
	public MgCustInfoAdapter(FragmentManager fm, int i) {
		super(fm);
		this.action = i;
	}

	@Override
	public Fragment getItem(int arg0) {
		BaseFragment fragment = null;
		switch (arg0) {
		case 0://联系人
			fragment = new ContactFragment(action);
			break;
		case 1://跟进记录
			fragment = new RecordFragment();
			break;
		case 2://客户详情
			fragment = new DetailsFragment();
			break;
		default:
			break;
		}
		// Any index other than 0, 1 or 2 returns null; getCount keeps the pager within that range.
		return fragment;
	}

	@Override
	public int getCount() {
		return 3;
	}

}
