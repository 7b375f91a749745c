/*
 * Shows either the company ranking or the area ranking, chosen by the flag string given at
 * construction. The flag and tag go into the arguments Bundle and are read back in getCreateView.
 * request posts pos + 1 to the company URL for flag "1" and to the area URL otherwise. onSuccess
 * branches on the same flag and parses with the matching JsonUtils method. For company data it
 * fills three lists with two line views between them; for area data it fills a single fourth list;
 * when either is empty it leaves only tv_nodatas visible.
 */
package ce.salesmanage.fragment.rankings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.AreaCompanyRankAdapter;
import ce.salesmanage.adapter.CompanyrankAdapter4;
import ce.salesmanage.adapter.CompanyrankAdapter5;
import ce.salesmanage.adapter.CompanyrankAdapter6;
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
public class CompanyRankingsFragment extends BaseFragment{

	private TextView screen_rank;
	private GridView gv;
	private CompanyrankAdapter4 adapter4;
	private CompanyrankAdapter5 adapter5;
	private CompanyrankAdapter6 adapter6;
	private ListView list_rank1;
	private ListView list_rank2;
	private ListView list_rank3;
	private ListView list_rank4;
	private AreaCompanyRankAdapter adapter7;
	

	private String flag = "0";
	private String tag = "0";
	private String type = "1";
	private String dataFilter = "3";
	
	private String mFlag;
	private String mTag;
	
	/**
	 * The activity captured in getCreateView; every adapter built in onSuccess is given it.
	 */
	private Context ct;
	
	/**
	 * Holds rows for flag "1", parsed by JsonUtils.JsonUtil. list2 holds the other flag's rows,
	 * parsed by JsonUtil2.
	 */
	private List<CompanyrankBean> list1 = new ArrayList<CompanyrankBean>();
	private List<AreaDeptRankBean> list2 = new ArrayList<AreaDeptRankBean>();
	private TextView tv_nodatas;
	/**
	 * Zero-based filter index; both endpoints receive it plus one.
	 */
	private int pos = 0;
	private View line1;
	private View line2;

	/**
	 * flag and tag are kept both in fields and in the arguments, so the values come back when the
	 * system rebuilds the fragment through the empty constructor.
	 */
	public CompanyRankingsFragment(String flag, String tag){
		mFlag = flag;
		mTag = tag;
		Bundle args = new Bundle();
		args.putString("flag", flag);
		args.putString("tag", tag);
		setArguments(args);
	}

	public CompanyRankingsFragment(){
	}
	
	protected int getCreateView() {
		// mFlag is restored here from the arguments, so request and onSuccess see it even on a
		// rebuilt instance whose fields were never set.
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

	@Override
	public void request() {
		// Only the exact string "1" selects the company endpoint. "2" or any other value goes to
		// the area endpoint, which sends no type field.
		if(mFlag.equals("1")){		
			String url = host + getString(R.string.url_rank_company);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("dataFilter", getPos() + 1);
				// Inside this branch mFlag is "1", so type is always the number 1.
				jsonObject.put("type", Integer.parseInt(mFlag));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			post(url, jsonObject, true);
		}else{
			String url = host + getString(R.string.url_rank_area);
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
		// onSuccess branches the same way as request, so each reply is parsed by the method
		// matching the endpoint that produced it.
		if(mFlag.equals("1")){
			System.out.println("分司排行榜数据："+"+"+json);
			list1 = JsonUtils.JsonUtil(json);
			// Non-empty company data shows the three lists and both lines and hides list_rank4.
			// Each of the three lists gets its own adapter class, all built over the same list1.
			if(list1.size()!=0) {
				list_rank1.setVisibility(View.VISIBLE);
				list_rank2.setVisibility(View.VISIBLE);
				list_rank3.setVisibility(View.VISIBLE);
				list_rank4.setVisibility(View.GONE);
				tv_nodatas.setVisibility(View.GONE);
				line1.setVisibility(View.VISIBLE);
				line2.setVisibility(View.VISIBLE);
				adapter4 = new CompanyrankAdapter4(list1, ct);
				list_rank1.setAdapter(adapter4);
				adapter5 = new CompanyrankAdapter5(list1, ct);
				list_rank2.setAdapter(adapter5);
				adapter6 = new CompanyrankAdapter6(list1, ct);
				list_rank3.setAdapter(adapter6);
			}else {
				list_rank1.setVisibility(View.GONE);
				list_rank2.setVisibility(View.GONE);
				list_rank3.setVisibility(View.GONE);
				list_rank4.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				tv_nodatas.setVisibility(View.VISIBLE);
			}
		}else{
			System.out.println("分司排行榜数据："+"+"+json);
			list2 = JsonUtils.JsonUtil2(json);
			// Area data uses list_rank4 alone, with a single AreaCompanyRankAdapter; the three
			// company lists and lines are hidden.
			if(list2.size()!=0) {
				list_rank1.setVisibility(View.GONE);
				list_rank2.setVisibility(View.GONE);
				list_rank3.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				list_rank4.setVisibility(View.VISIBLE);
				tv_nodatas.setVisibility(View.GONE);
				adapter7 = new AreaCompanyRankAdapter(list2, ct);
				list_rank4.setAdapter(adapter7);
			}else {
				list_rank1.setVisibility(View.GONE);
				list_rank2.setVisibility(View.GONE);
				list_rank3.setVisibility(View.GONE);
				list_rank4.setVisibility(View.GONE);
				line1.setVisibility(View.GONE);
				line2.setVisibility(View.GONE);
				tv_nodatas.setVisibility(View.VISIBLE);
			}
		}

	}

	@Override
	protected void onFailure(HttpException error, String msg) {

	}

}
