/*
 * Shows one of three department rankings, chosen by the flag string given at construction: "1",
 * "2", or any other value. The flag is kept in the arguments Bundle and restored in getCreateView.
 * request posts pos + 1 to the endpoint for that flag, and onSuccess parses the reply with the
 * matching JsonUtils method. Flag "1" fills three lists over the same rows, with two line views
 * shown beside them. The other two flags fill only list_rank4, each with its own adapter. An empty
 * result in any mode shows tv_nodatas.
 */
package ce.salesmanage.fragment.rankings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.AreaDeptRankAdapter;
import ce.salesmanage.adapter.CompanyDeptRankAdapter;
import ce.salesmanage.adapter.CompanyrankAdapter1;
import ce.salesmanage.adapter.CompanyrankAdapter2;
import ce.salesmanage.adapter.CompanyrankAdapter3;
import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.bean.AreaDeptRankBean;
import ce.salesmanage.bean.CompanyrankBean;
import ce.salesmanage.utils.JsonUtils;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DepartmentRankingsFragment extends BaseFragment{

	private TextView screen_rank;
	private ListView list_rank1;
	private ListView list_rank2;
	private ListView list_rank3;
	private ListView list_rank4;
	

	/**
	 * adapter1 to adapter3 all wrap list1 for flag "1". adapter4 and adapter5 take turns in
	 * list_rank4 for flag "2" and for the remaining flags.
	 */
	private CompanyrankAdapter1 adapter1;
	private CompanyrankAdapter2 adapter2;
	private CompanyrankAdapter3 adapter3;
	private AreaDeptRankAdapter adapter4;
	private CompanyDeptRankAdapter adapter5;
	
	private String flag = "0";
	private String tag = "0";
	private String type = "1";
	private String dataFilter = "3";
	
	private String mFlag;
	private String mTag;
	
	private Context ct;
	
	/**
	 * Rows for flag "1", from JsonUtils.JsonUtil.
	 */
	private List<CompanyrankBean> list1 = new ArrayList<CompanyrankBean>();
	/**
	 * list2 and list3 hold the same bean type from JsonUtil2, but they are filled from different
	 * endpoints: list2 for flag "2", list3 for every other flag.
	 */
	private List<AreaDeptRankBean> list2 = new ArrayList<AreaDeptRankBean>();
	private List<AreaDeptRankBean> list3 = new ArrayList<AreaDeptRankBean>();
	private TextView tv_nodatas;
	/**
	 * Zero-based filter index; every endpoint receives pos + 1, so 0 sends 1.
	 */
	private int pos = 0;
	private View line1;
	private View line2;

	/**
	 * Stores flag and tag in the arguments as well, so a fragment rebuilt through the empty
	 * constructor still gets them in getCreateView.
	 */
	public DepartmentRankingsFragment(String flag, String tag){
		mFlag = flag;
		mTag = tag;
		Bundle args = new Bundle();
		args.putString("flag", flag);
		args.putString("tag", tag);
		setArguments(args);
	}

	public DepartmentRankingsFragment(){
	}
	
	@Override
	protected int getCreateView() {
		// mFlag is overwritten from the arguments here; request and onSuccess rely on it to pick
		// the endpoint and the parser.
		mFlag = getArguments().getString("flag");
		mTag = getArguments().getString("tag");
		ct = getActivity();
		return R.layout.company_rank_fragment2;
	}

	protected void initView(View view) {
		tv_nodatas=(TextView)view.findViewById(R.id.tv_nodatas);
		list_rank1=(ListView)view.findViewById(R.id.listview_companyrank1);
		list_rank2=(ListView)view.findViewById(R.id.listview_companyrank2);
		list_rank3=(ListView)view.findViewById(R.id.listview_companyrank3);
		list_rank4=(ListView)view.findViewById(R.id.listview_companyrank4);
		line1 = view.findViewById(R.id.line_rank);
		line2 = view.findViewById(R.id.line_rank2);
	
	}
	
	public void setPos(int pos) {
		this.pos = pos;
	}

	public int getPos() {
		return pos;
	}

	public void request() {
		// A three-way choice. "1" uses the department endpoint and adds type. "2" uses the
		// area-department endpoint. Anything else uses the company-department endpoint. Only the
		// first branch sends type.
		if(mFlag.equals("1")){
			String url = host + getString(R.string.url_rank_dept);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("dataFilter", getPos() + 1);
				// In this branch mFlag is "1", so type is always 1.
				jsonObject.put("type", Integer.parseInt(mFlag));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			post(url, jsonObject, true);
		}else if(mFlag.equals("2")){
			String url = host + getString(R.string.url_rank_areadept);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("dataFilter", getPos() + 1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			post(url, jsonObject, true);
		}else{
			String url = host + getString(R.string.url_rank_companydept);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("dataFilter", getPos() + 1);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			post(url, jsonObject, true);
		}
	}

	@Override
	protected void onSuccess(String json) {
		// onSuccess uses the same three-way split as request, so each reply goes to the parser and
		// adapter for the endpoint that was called.
		if(mFlag.equals("1")){
			System.out.println("排行榜数据："+"+"+json);
			list1 = JsonUtils.JsonUtil(json);
			// With data, the three lists show alongside both lines, and list_rank4 is hidden. The
			// three adapter classes share list1, so each list renders the same rows its own way.
			if(list1.size()!=0) {
				list_rank1.setVisibility(View.VISIBLE);
				list_rank2.setVisibility(View.VISIBLE);
				list_rank3.setVisibility(View.VISIBLE);
				list_rank4.setVisibility(View.GONE);
				tv_nodatas.setVisibility(View.GONE);
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
				adapter1 = new CompanyrankAdapter1(list1, ct);
				list_rank1.setAdapter(adapter1);
				adapter2 = new CompanyrankAdapter2(list1, ct);
				list_rank2.setAdapter(adapter2);
				adapter3 = new CompanyrankAdapter3(list1, ct);
				list_rank3.setAdapter(adapter3);
			}else {
				list_rank1.setVisibility(View.GONE);
				list_rank2.setVisibility(View.GONE);
				list_rank3.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				tv_nodatas.setVisibility(View.VISIBLE);
			}
		}else if(mFlag.equals("2")){
			// Flag "2" parses with JsonUtil2 and shows the rows only in list_rank4, through
			// AreaDeptRankAdapter.
			list2 = JsonUtils.JsonUtil2(json);
			if(list2.size()!=0) {
				list_rank1.setVisibility(View.GONE);
				list_rank2.setVisibility(View.GONE);
				list_rank3.setVisibility(View.GONE);
				tv_nodatas.setVisibility(View.GONE);
				list_rank4.setVisibility(View.VISIBLE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				adapter4 = new AreaDeptRankAdapter(list2,ct);
				list_rank4.setAdapter(adapter4);
			}else {
				list_rank1.setVisibility(View.GONE);
				list_rank2.setVisibility(View.GONE);
				list_rank3.setVisibility(View.GONE);
				tv_nodatas.setVisibility(View.VISIBLE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				list_rank4.setVisibility(View.GONE);
			}
		}else{	
			// Every other flag also uses JsonUtil2 and list_rank4 but binds
			// CompanyDeptRankAdapter, so this mode differs from flag "2" only in endpoint and row
			// adapter.
			list3 = JsonUtils.JsonUtil2(json);
			if(list3.size()!=0) {
				list_rank1.setVisibility(View.GONE);
				list_rank2.setVisibility(View.GONE);
				list_rank3.setVisibility(View.GONE);
				tv_nodatas.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				list_rank4.setVisibility(View.VISIBLE);
				adapter5 = new CompanyDeptRankAdapter(list3, ct);
				list_rank4.setAdapter(adapter5);
			}else {
				list_rank1.setVisibility(View.GONE);
				list_rank2.setVisibility(View.GONE);
				list_rank3.setVisibility(View.GONE);
				tv_nodatas.setVisibility(View.VISIBLE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				list_rank4.setVisibility(View.GONE);
			}
		}	
	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

}
