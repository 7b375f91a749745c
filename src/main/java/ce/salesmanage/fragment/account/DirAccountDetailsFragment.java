/*
 * Shows paged director account details filtered by period, company and department. The list is a
 * pull-to-refresh RefreshListView, and request works out the next page from the rows the adapter
 * already holds. It then posts the period, department id, company id and paging values. Opening
 * the filter panel sets tag to 1 and fetches company options from a second URL, and onSuccess uses
 * tag to decide whether a reply fills the company grid or the list. Picks in the panel only update
 * fields; the finish button resets tag, paging and adapter and then requests the list.
 */
package ce.salesmanage.fragment.account;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.DirAccDetailChooseAdapter;
import ce.salesmanage.adapter.DirAccDetailChooseDepartmentAdapter;
import ce.salesmanage.adapter.DirAccDetailsFragAdapter;
import ce.salesmanage.adapter.MgStaffAdapter;
import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.view.CustomGridView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 总监账户详情
 */
public class DirAccountDetailsFragment extends BaseFragment implements
		OnClickListener {

	private RefreshListView listview;
	private TextView chooseDate;
	private ScrollView filter;
	private GridView datePick;
	private List<String> dataList;
	private MgStaffAdapter adapterDate;
	private CustomGridView companyPick;
	private CustomGridView departmentPick;
	private DirAccDetailsFragAdapter adapter;
	private DirAccDetailChooseAdapter adapterCompany;
	private DirAccDetailChooseDepartmentAdapter adapterDepartment;

	private TextView totalAccount;
	private TextView tv_nodatas;
	/**
	 * 1 while the filter panel is open and a company option reply is expected, 0 when replies are
	 * list pages.
	 */
	private int tag = 0;
	/**
	 * Sent as the page size and also used by request to turn the adapter's row count into a page
	 * number.
	 */
	private int pagesize = 10;
	private int pageNo = 1;
	private int pos = 0;
	/**
	 * Index of the chosen company; it is set back to 0 when the "不限" entry is chosen, and it is
	 * compared on the next company pick to decide whether the department choice survives.
	 */
	private int posCompany = 0;
	private int posDepartment = 0;
	private boolean isShowLoading = true;

	/**
	 * Empty strings are sent until a department or company is picked, and after a pick clears
	 * them.
	 */
	private String deptId="";
	private String subId="";
	
	private LinearLayout ll_pick_hide;
	private LinearLayout ll_bumen_hide;

	@Override
	protected int getCreateView() {
		return R.layout.account_fragment;
	}

	@Override
	protected void initView(View view) {
		tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas);
		chooseDate = (TextView) view.findViewById(R.id.chooseDate);
		totalAccount = (TextView) view.findViewById(R.id.totalAccount);
		ll_pick_hide = (LinearLayout) view.findViewById(R.id.ll_pick_hide);
		ll_bumen_hide = (LinearLayout) view.findViewById(R.id.ll_bumen_hide);
		// The layout is shared with the summary screens; its plain list is hidden here and the
		// refreshable listview_detail is used instead.
		view.findViewById(R.id.listview).setVisibility(View.GONE);
		view.findViewById(R.id.ll_choose).setOnClickListener(this);
		view.findViewById(R.id.dir_finish).setOnClickListener(this);
		initListView(view);
		initGridView(view);
	}

	private void initGridView(View view) {
		filter = (ScrollView) view.findViewById(R.id.filter);
		// 初始化今日昨日等
		initDataGridView(view);
		// 初始化公司选择
		initCompanyGridView(view);
		// 初始化部门选择
		initDepartmentGridView(view);
	}

	private void initDepartmentGridView(View view) {
		departmentPick = (CustomGridView) view
				.findViewById(R.id.departmentPick);
		departmentPick.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				adapterDepartment.setSeclection(position);
				adapterDepartment.notifyDataSetChanged();
				posDepartment = position;
				// Only records the department; the list is not reloaded until the finish button.
				deptId = adapterDepartment.getData().get(position).getDeptId();
			}
		});
	}

	private void initCompanyGridView(View view) {
		companyPick = (CustomGridView) view.findViewById(R.id.companyPick);
		companyPick.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				adapterCompany.setSeclection(position);
				adapterCompany.notifyDataSetChanged();
				// subId is taken for every entry, including "不限", so whatever id that entry
				// carries is what gets sent.
				subId = adapterCompany.getData().get(position).getSubId();
				//切换公司item
				if (!adapterCompany.getData().get(position).getSubName().equals("不限")) {
					ll_bumen_hide.setVisibility(View.VISIBLE);
					adapterDepartment = new DirAccDetailChooseDepartmentAdapter(
							adapterCompany.getData().get(position).getDeptList(),
							getActivity());
					departmentPick.setAdapter(adapterDepartment);
					//第二次点击同一个position的时候，不想让部门选中的item改变
					if (posCompany!=position) {
						adapterDepartment.setSeclection(0);
						posDepartment = 0;
						deptId = "";
						posCompany = position;
					}else {
						adapterDepartment.setSeclection(posDepartment);
					}
				} else {
					// Choosing "不限" hides departments and clears deptId, so a department from an
					// earlier company is not sent with it.
					ll_bumen_hide.setVisibility(View.GONE);
					posCompany = 0;
					deptId = "";
				}
			}
		});
	}

	private void initDataGridView(View view) {
		datePick = (GridView) view.findViewById(R.id.datePick);
		dataList = new ArrayList<String>();
		dataList.add("今日");
		dataList.add("昨日");
		dataList.add("本月");
		dataList.add("上月");
		adapterDate = new MgStaffAdapter(dataList, getActivity());
		datePick.setAdapter(adapterDate);
		chooseDate.setText((CharSequence) adapterDate.getData().get(pos));
		datePick.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				adapterDate.setSeclection(position);
				adapterDate.notifyDataSetChanged();
				chooseDate
						.setText((CharSequence) adapterDate.getData().get(position));
				// Unlike the summary screens, a period pick here neither closes the panel nor
				// requests; it waits for the finish button.
				pos = position;
			}
		});
	}

	private void initListView(View view) {
		listview = (RefreshListView) view.findViewById(R.id.listview_detail);
		listview.setVisibility(View.VISIBLE);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Dropping the adapter makes request start from page 1 and makes setData build a
				// fresh list with a new total.
				adapter = null;
				isShowLoading = false;
				pageNo = 1;
				request();
			}

			@Override
			public void onLoadMoring() {
				// Keeps the adapter, so request derives the next page from the rows already shown.
				isShowLoading = false;
				request();
			}
		});
		listview.setMoreEnable(true);
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_director_details);
		if (adapter != null) {
			// The page number follows from the rows held: 20 rows give 20/10+1 = 3, and 25 rows
			// also give 3 because integer division drops the remainder.
			pageNo = adapter.getCount() / pagesize + 1;
			Logger.i("pageNo=====", pageNo + "");
		}
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("dataFilter", pos + 1);
			jsonObject.put("deptId", deptId);
			jsonObject.put("subId", subId);
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", pagesize);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// isShowLoading is false for pull-refresh and load-more and true after the finish button.
		post(url, jsonObject, isShowLoading);
		System.out.println("subId==="+subId+"deptId==="+deptId);
	}

	@Override
	protected void onSuccess(String json) {
		Logger.i("accountDetailList=====", json);
		// tag 1 means this reply is the company option list posted by requestNet.
		if (tag == 1) {
			try {
				Leader bean = GsonUtils
						.getBean(json, Leader.class);
				//设置公司GridView
				 adapterCompany = new DirAccDetailChooseAdapter(
						 bean.getResult(), getActivity(), 0);
				 companyPick.setAdapter(adapterCompany);
				 // Restores the highlight on the company picked earlier when the panel is
				 // reopened.
				 adapterCompany.setSeclection(posCompany);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				Leader bean = GsonUtils
						.getBean(json, Leader.class);
				// The no-data text is shown only for an empty first page; an empty later page
				// leaves the rows already loaded visible.
				if (pageNo == 1 && bean.getResult().size() == 0) {
					listview.setVisibility(View.GONE);
					tv_nodatas.setVisibility(View.VISIBLE);
				} else {
					listview.setVisibility(View.VISIBLE);
					tv_nodatas.setVisibility(View.GONE);
				}
				setData(bean);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void setData(Leader bean) {
		// With no adapter this is a first page, so the total line is set and a new adapter is
		// created; later pages are appended to the existing one.
		if (adapter == null) {
			totalAccount.setText("共 " + bean.getTotalAccount() + "元（"
					+ bean.getTotal() + "条）");
			adapter = new DirAccDetailsFragAdapter(bean.getResult(),
					getActivity());
			listview.setAdapter(adapter);
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// A page of 10 or more rows enables load-more; a shorter page, or a null result, means no
		// further page is expected.
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		// Ends whichever refresh or load-more indicator the list started.
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// Only the indicator is stopped; pageNo and the adapter are untouched, so the next pull
		// asks for the same page again.
		listview.onRefreshFinish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_choose:
			filter.setVisibility(filter.getVisibility() == View.GONE ? View.VISIBLE
					: View.GONE);
			ll_pick_hide.setVisibility(View.VISIBLE);
			// Each opening of the panel fetches the company options again; closing it only
			// switches replies back to list handling.
			if (filter.getVisibility() == View.VISIBLE) {
				tag = 1;
				requestNet();
			} else {
				tag = 0;
			}
			adapterDate.setSeclection(pos);
			break;
		case R.id.dir_finish:
			// Finish starts over at page 1 with a new adapter and a visible loading state, sending
			// the current period, company and department picks.
			tag = 0;
			adapter = null;
			isShowLoading = true;
			pageNo = 1;
			request();
			filter.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}


	private void requestNet() {
		String url = host + getString(R.string.url_director_details_choose);
		// Posted without a body, with the flag false, as the options load behind the open panel.
		post(url, false);
	}

}
