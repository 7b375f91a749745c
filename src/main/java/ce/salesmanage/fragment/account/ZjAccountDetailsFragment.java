/*
 * Shows a paged, pull-to-refresh list of account detail records, with a filter panel for date
 * range, department and salesperson. Both the detail request and the department/staff request
 * return through the one onSuccess callback, and the tag field chooses the branch that parses the
 * reply: 1 for the department/staff list, 0 for detail pages. Clicks in the filter grids only
 * update pos, deptId and salerId and reset paging; the detail list reloads when the finish button
 * calls request(). Setting adapter to null before a request makes setData build a new list and
 * rewrite the total line instead of appending.
 */
package ce.salesmanage.fragment.account;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.MgStaffAdapter;
import ce.salesmanage.adapter.ZjAccDetailsFragAdapter;
import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.bean.DeptEmpBean;
import ce.salesmanage.bean.DeptStaff;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.JsonUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.view.CustomGridView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZjAccountDetailsFragment extends BaseFragment implements
		View.OnClickListener {

	// 自定义的GridView ,MgStaffAdapter
	private MgStaffAdapter adapterDept;
	private MgStaffAdapter adapterStaff;
	private MgStaffAdapter adapterDate;
	private CustomGridView companyPick;
	private GridView datePick;
	private CustomGridView departmentPick;

	private TextView chooseDate;
	private TextView tv_nodatas;

	private TextView totalAccount; 
	private LinearLayout ll_pick_hide;
	private LinearLayout ll_bumen_hide;
	/**
	 * Decides how onSuccess reads the next response: set to 1 just before requestNet fetches
	 * departments and staff, and to 0 before every detail request.
	 */
	private int tag = 0;
	private RefreshListView listview;
	private int pagesize = 10;
	private int pageNo = 1;
	/**
	 * Index of the chosen date option, 0 to 3 in dataList order; request sends pos + 1, so the
	 * default 0 asks for dataFilter 1.
	 */
	private int pos = 0;

	private ZjAccDetailsFragAdapter adapter;
	/**
	 * Passed to post; pull refresh and load-more set it false, and the finish button sets it true.
	 */
	private boolean isShowLoading = true;
	private ScrollView filter;
	private String salerId = ""; // 根据姓名查询的id
	private String deptId = ""; // 根据部门查询的id
	private List<String> dataList;
	private List<String> listdept;
	/**
	 * Each of these lists holds at most one index, because the click handlers clear it before
	 * adding; the index is replayed onto a newly built adapter so the earlier choice stays
	 * highlighted.
	 */
	private ArrayList<Integer> selectDepts = new ArrayList<Integer>();
	private ArrayList<String> deptName = new ArrayList<String>();
	private ArrayList<Integer> selectSalers = new ArrayList<Integer>();
	private ArrayList<String> salerName = new ArrayList<String>();
	private int deptPosition;

	@Override
	protected int getCreateView() {
		return R.layout.account_fragment;
	}

	@Override
	protected void initView(View view) {
		chooseDate = (TextView) view.findViewById(R.id.chooseDate);
		tv_nodatas = (TextView) view.findViewById(R.id.tv_nodatas); 
		totalAccount = (TextView) view.findViewById(R.id.totalAccount); 
		ll_pick_hide = (LinearLayout) view.findViewById(R.id.ll_pick_hide);// 部门隐藏
		ll_bumen_hide = (LinearLayout) view.findViewById(R.id.ll_bumen_hide);// 员工隐藏

		TextView tname = (TextView) view.findViewById(R.id.tv_names);
		TextView tname2 = (TextView) view.findViewById(R.id.tv_names2);
		tname.setText("部门");
		tname2.setText("商务");
		// Hides the layout's plain list; initListView shows listview_detail in its place.
		view.findViewById(R.id.listview).setVisibility(View.GONE);

		view.findViewById(R.id.ll_choose).setOnClickListener(this);
		view.findViewById(R.id.dir_finish).setOnClickListener(this);

		initListView(view); 
		initGridView(view);
	}
 

	private void initGridView(View view) { 
		filter = (ScrollView) view.findViewById(R.id.filter);
	 
		departmentPick = (CustomGridView) view.findViewById(R.id.departmentPick);
		companyPick = (CustomGridView) view.findViewById(R.id.companyPick);

		initDataGridView(view);
	}

	// 初始化日期GridView
	private void initDataGridView(View view) {
		datePick = (GridView) view.findViewById(R.id.datePick);

		dataList = new ArrayList<String>();
		dataList.add("今日");
		dataList.add("昨日");
		dataList.add("本月");
		dataList.add("上月");
		adapterDate = new MgStaffAdapter(dataList, getActivity());
		datePick.setAdapter(adapterDate);
		// 设置默认值
		chooseDate.setText((CharSequence) adapterDate.getData().get(pos));

		datePick.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				adapterDate.setSeclection(position);
				adapterDate.notifyDataSetChanged();
				chooseDate.setText((CharSequence) adapterDate.getData().get(position));
				pos = position;

			}
		});

	}

	/**
	 * 初始化数据 ListView
	 * 
	 * @param view
	 */
	private void initListView(View view) {
		listview = (RefreshListView) view.findViewById(R.id.listview_detail);
		listview.setVisibility(View.VISIBLE);
		listview.setRefreshEnable(true);
		listview.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Clearing adapter makes request keep pageNo at 1 and makes setData replace the
				// list rather than append to it.
				adapter = null;
				isShowLoading = false;
				pageNo = 1;
				tag = 0;
				request();
			}

			@Override
			public void onLoadMoring() {
				// The adapter is kept, so request derives the next page number from the rows
				// already loaded.
				isShowLoading = false;
				tag = 0;
				request();
			}
		});
		listview.setMoreEnable(true);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});
	}

	@Override
	protected void request() {
		String url = host + getString(R.string.url_director_zjdetails);

		if (adapter != null) {
			// 计算页数
			pageNo = (adapter.getCount() / pagesize) + 1;
			Logger.i("pageNo=====", pageNo + "");
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("dataFilter", pos + 1); // 时间1.今日 2.昨日 3.本月 4.上月
			jsonObject.put("salerId", salerId); // 商务id
			jsonObject.put("deptId", deptId); // 部门id
			jsonObject.put("pageNo", pageNo);
			jsonObject.put("pagesize", pagesize);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		post(url, jsonObject, isShowLoading);
		System.out.println("subId===" + deptId + "deptId===" + salerId);
	}

	@Override
	protected void onSuccess(final String json) {

		if (tag == 1) {
			System.out.println("%%%%%%%%%%%%%" + json);

			listdept = new ArrayList<String>();

			List<DeptStaff> list = JsonUtils.strJSON2List(json);
			for (int i = 0; i < list.size(); i++) {
				String str = list.get(i).getDeptName();
				listdept.add(str);
			}
			// One entry per parsed department, in list order, so a grid position indexes the same
			// department in the parsed list.
			adapterDept = new MgStaffAdapter(listdept, getActivity());

			for (int i = 0; i < selectDepts.size(); i++) {
				adapterDept.setSeclection(selectDepts.get(i));
			}
			companyPick.setAdapter(adapterDept);
            adapterDept.notifyDataSetChanged();
			deptName.clear();

			companyPick.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						final int position, long arg3) {
					String deptname = adapterDept.getData().get(position);
					deptName.clear();
					deptName.add(deptname);
					selectDepts.clear();
					selectDepts.add(position);
					adapterDept.setSeclection(position);
					adapterDept.notifyDataSetChanged();

					salerId = "";
					ll_bumen_hide.setVisibility(View.VISIBLE);

					List<DeptStaff> list = JsonUtils.strJSON2List(json);
					// The 不限 entry clears both ids, so the next detail request is filtered by
					// neither department nor salesperson, and the staff grid is hidden.
					if (list.get(position).getDeptName().equals("不限")) {
						ll_bumen_hide.setVisibility(View.GONE);
						adapter = null;
						pageNo = 1;
						salerId = "";
						deptId = "";

					} else {

						// The chosen department index is kept in deptPosition because the staff click
						// handler needs it to find that department's deptEmp array.
						deptPosition = position;
						deptId = JsonUtils.strJSON2List(json)
								.get(deptPosition).getDeptId();

						try {
							JSONObject jsonobj = new JSONObject(json);
							JSONArray jsonarray = jsonobj
									.getJSONArray("result");
							// Reads the deptEmp array of the clicked department straight from the
							// raw JSON and parses it with fastjson into DeptEmpBean items, whose
							// names fill the staff grid.
							String str = jsonarray.getJSONObject(position)
									.getString("deptEmp");

							List<DeptEmpBean> data = com.alibaba.fastjson.JSONArray.parseArray(str,
									DeptEmpBean.class);
							List<String> salerNames = new ArrayList<String>();
							for (int i = 0; i < data.size(); i++) {
								salerNames.add(data.get(i).getSalerName());
							}
							adapterStaff = new MgStaffAdapter(salerNames, getActivity());
							for (int i = 0; i < selectSalers.size(); i++) {
								adapterStaff.setSeclection(selectSalers.get(i));
							}
							departmentPick.setAdapter(adapterStaff);
							adapterStaff.notifyDataSetChanged();

						} catch (JSONException e) {
							e.printStackTrace();
						}

						// Marks the first staff entry as selected; no notifyDataSetChanged follows
						// here.
						adapterStaff.setSeclection(0);

					}

				}
			});

			// Each reload of the department/staff data drops the previous salesperson choice, so
			// no staff entry is replayed as selected later.
			salerName.clear();
			selectSalers.clear();
			departmentPick.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, final View v,
						int position, long arg3) {
					String salername = adapterStaff.getData().get(position);
					salerName.clear();
					salerName.add(salername);

					selectSalers.clear();
					selectSalers.add(position);
					adapterStaff.setSeclection(position);
					adapterStaff.notifyDataSetChanged();

					try {
						JSONObject jsonobj = new JSONObject(json);
						JSONArray jsonarray = jsonobj.getJSONArray("result");
						String str = jsonarray.getJSONObject(deptPosition)
								.getString("deptEmp");

						List<DeptEmpBean> data = com.alibaba.fastjson.JSONArray.parseArray(str,
								DeptEmpBean.class);

						// The staff position indexes the deptEmp list of the department saved in
						// deptPosition, the same list that filled the staff grid; the id is only
						// stored, and the list reloads when the finish button is pressed.
						salerId = data.get(position).getSalerId();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Resetting the adapter and page makes the next request start again at page 1
					// with a new list.
					adapter = null;
					pageNo = 1;
				}
			});

		} else {
			Leader bean;
			try {
				bean = GsonUtils.getBean(json, Leader.class);
				// Only an empty first page switches to the no-data text; an empty later page keeps
				// the rows already shown.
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
		if (adapter == null) {
			adapter = new ZjAccDetailsFragAdapter(bean.getResult(),
					getActivity());
			listview.setAdapter(adapter);

			// 总金额、总条数只在加载第一页时设置
			totalAccount.setText("共 " + bean.getTotalAccount() + "元" + "（"
					+ bean.getTotal() + "条）");
		} else {
			adapter.addToListBack(bean.getResult());
		}
		// 不足一页时关闭加载更多
		if (bean.getResult() != null && bean.getResult().size() >= 10) {
			listview.setMoreEnable(true);
		} else {
			listview.setMoreEnable(false);
		}
		listview.onRefreshFinish();
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// Only ends the refresh indicator; pageNo and adapter are unchanged, so the next pull asks
		// for the same page again.
		listview.onRefreshFinish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_choose: // 筛选
			// Toggles the filter panel, and every press also sets tag to 1 and fetches the
			// department/staff list again.
			filter.setVisibility(filter.getVisibility() == View.GONE ? View.VISIBLE
					: View.GONE);
			ll_pick_hide.setVisibility(View.VISIBLE);

			tag = 1;
			requestNet();
			// Re-highlights the current date choice in the date grid.
			adapterDate.setSeclection(pos);
			break;
		case R.id.dir_finish:
			// Applying the filter resets to a fresh first page with the loading indicator shown,
			// then hides the panel.
			tag = 0;

			adapter = null;
			isShowLoading = true;
			pageNo = 1;
			request();
			filter.setVisibility(View.GONE);
			break;
		}
	}

	private void requestNet() {
		String url = host + getString(R.string.zj_url_dept_staff);

		// Sends no request body and shows no loading indicator; the reply reaches onSuccess with
		// tag already set to 1.
		post(url, false);
	}
}
