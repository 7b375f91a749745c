/*
 * Shows a sales-ranking list for one department, with the request sequence chosen by roleFrag.
 * Role 2 first fetches the department list, takes the first after sorting, then asks for its
 * ranking. Role 3 first fetches branches, then branches with their departments, then asks for the
 * area ranking, and any other role asks for the ranking at once. request and onSuccess call each
 * other through the isgetAllfenSi and isgetAllbumenNei flags: each reply sets a flag and calls
 * request again until ranking data arrives. Query parameters live in Global fields, which
 * firstSetParams writes, request reads and onDestroy resets.
 */
package ce.salesmanage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.BumenNeiRankingActivity;
import ce.salesmanage.adapter.genericListAdapter.BasicViewHolder;
import ce.salesmanage.adapter.genericListAdapter.ListViewAdapter;
import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.bean.AllBuMenNeiFenSi_BumenBean;
import ce.salesmanage.bean.AllBumenNeiBean;
import ce.salesmanage.bean.AllFenSiBean;
import ce.salesmanage.bean.BuMenNeiRingBean;
import ce.salesmanage.net.Constants;
import ce.salesmanage.net.Global;
import ce.salesmanage.utils.BumenNeiPopuWindowManager;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.view.RankingBumenneiListItemView;

import com.lidroid.xutils.exception.HttpException;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * <p>
 * Description: include: <br>
 * 1.staff<br>
 * 2.director<br>
 * 3.areamanager
 * </p>
 * 
 */
public class BumenNeiRankingFrgment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Set in getCreateView by casting the host, so the fragment only works inside
	 * BumenNeiRankingActivity; the list adapter and the popup use it as their context.
	 */
	private BumenNeiRankingActivity activity;

	private LinearLayout mSearchView;// 搜索
	private TextView mSearchResultShow1;// 搜索结果展现1
	private TextView mSearchResultShow2;// 搜索结果展现2
	private TextView mSearchResultShow3;// 搜索结果展现3
	private RelativeLayout mSearchLocation;// 搜索框位置

	private ListView mContview;// 列表
	private TextView mEmptyView;// 无数据
	private ListViewAdapter adapter;

	private LinearLayout mMainView;// 主体

	/**
	 * Stays false until the first role-3 popup open that finds the reply's branch; while false,
	 * each role-3 ranking reply rewrites the search labels from that reply.
	 */
	private boolean isFirstPost;// 是不是第一次post请求
	private int roleFrag;// 哪种权限下的fragment
	private BumenNeiPopuWindowManager pManager;

	/**
	 * Departments offered by the popup: for role 2 the fetched list sorted, for role 3 the list of
	 * the branch named in the last ranking reply; setBuMenNeiList can replace it.
	 */
	private ArrayList<AllBumenNeiBean.AllBumenNeiList> zjBumenneiList;// 总监部门内
	private ArrayList<AllFenSiBean.AllFenSiList> zjFenSiList;// 总监分司

	/**
	 * Last parsed ranking reply; its subName and deptName feed the labels and the role-3 branch
	 * lookup in onClick.
	 */
	private BuMenNeiRingBean dataRes;
	private ArrayList<BuMenNeiRingBean.BuMenNeiRingList> data;
	/**
	 * Branches with their department lists, from the second role-3 request; the lookups by name
	 * and by id search it.
	 */
	private AllBuMenNeiFenSi_BumenBean fensiWithBumen;
	/**
	 * Progress flags read by request and onSuccess; once the needed ones are set, reloadData only
	 * repeats the ranking query.
	 */
	private boolean isgetAllbumenNei = false;
	private boolean isgetAllfenSi = false;

	/**
	 * The role also goes into the arguments because getCreateView reads it from there; when the
	 * system recreates the fragment through the empty constructor only the arguments survive.
	 */
	public BumenNeiRankingFrgment(int roleFrag) {
		super();
		this.roleFrag = roleFrag;
		Bundle args = new Bundle();
		args.putInt("roleFrag", roleFrag);
		setArguments(args);
	}

	public BumenNeiRankingFrgment() {
	}

	@Override
	protected int getCreateView() {
		roleFrag = getArguments().getInt("roleFrag");
		activity = (BumenNeiRankingActivity) getActivity();
		return R.layout.layout_fragment_bumennei_ranking;
	}

	@Override
	protected void initView(View view) {
		initview(view);
		init();
	}

	@Override
	protected void request() {
		// Example for role 3: the first call posts the branch list; its reply sets isgetAllfenSi
		// and calls back here for the branches with departments; that reply sets isgetAllbumenNei,
		// and the third call posts the area ranking with filter, branch id and department id from
		// Global.
		switch (roleFrag) {
		case 2:// 总监
			if (isgetAllbumenNei) {
				geniricPost();
			} else {
				post(Constants.ALLBUMEN_BUMENNEIRanking, true);
			}
			break;

		case 3:
			if (isgetAllfenSi) {
				if (isgetAllbumenNei) {
					JSONObject areaParams = new JSONObject();
					try {
						areaParams.put("dataFilter",
								Global.BUMENNEIRanking_Filter_value);
						areaParams.put("subId",
								Global.AREA_BUMENNEIRanking_SUBID);
						areaParams.put("deptId",
								Global.BUMENNEIRanking_Director_ID_value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					post(Constants.AREA_BUMENNEIRanking, areaParams, true);
				} else {
					post(Constants.AllFENCI_Bumen_BUMENNEIRanking, true);
				}
			} else {
				post(Constants.AllFENCI_BUMENNEIRanking, true);
			}
			break;
		default:
			geniricPost();
			break;
		}
	}

	/** 普通请求 */
	private void geniricPost() {
		// Ranking query for role 2 and for other roles, sending the current filter and department
		// id from Global; a JSON error skips the post.
		JSONObject params = new JSONObject();
		try {
			params.put("dataFilter", Global.BUMENNEIRanking_Filter_value);
			params.put("deptId", Global.BUMENNEIRanking_Director_ID_value);
			post(Constants.BUMENNEIRanking, params, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onSuccess(String json) {
		// Which reply this is follows from the flags, not from the JSON. A parse failure is caught
		// and leaves the flag unset, so the chain stops and no further request is made.
		switch (roleFrag) {
		case 3:
			if (isgetAllfenSi) {
				if (isgetAllbumenNei) {
					System.out.println(json);
					getDirectorData(json);
				} else {
					System.out.println(json);
					try {
						fensiWithBumen = GsonUtils.getBean(json,
								AllBuMenNeiFenSi_BumenBean.class);
						isgetAllbumenNei = true;
						request();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				System.out.println(json);
				try {
					AllFenSiBean fenSiBean = GsonUtils.getBean(json,
							AllFenSiBean.class);
					zjFenSiList = fenSiBean.result;
					isgetAllfenSi = true;
					request();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		default:
			// For role 2 the first reply is the department list: getDirectorParam sets the flag
			// and the Global department id, then geniricPost fetches that department's ranking.
			// Other roles get ranking data in their first reply, since request sends geniricPost
			// for them.
			if (isgetAllbumenNei) {
				getDirectorData(json);
			} else {
				switch (roleFrag) {
				case 2:
					getDirectorParam(json);
					geniricPost();
					break;

				default:
					getStaffAndManagerData(json);
					break;
				}
			}
			break;
		}
	}

	/** 处理和设置主管的数据 */
	private void getDirectorData(String json) {
		getStaffAndManagerData(json);
	}

	/**
	 * 解析部门列表，排序后取第一个部门设为参数并展示其名称. The flag is set first, so an empty or
	 * unparsable list still lets the next reply be read as rankings.
	 */
	private void getDirectorParam(String json) {
		isgetAllbumenNei = true;
		try {
			AllBumenNeiBean zjBumennei = GsonUtils.getBean(json,
					AllBumenNeiBean.class);
			zjBumenneiList = zjBumennei.result;

			// Sorting uses the beans' natural order; the first after sorting becomes the default
			// department.
			Collections.sort(zjBumenneiList);
			Global.BUMENNEIRanking_Director_ID_value = zjBumenneiList.get(0).deptId;

			mSearchResultShow2.setText(zjBumenneiList.get(0).deptName);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 处理设置 staff and manager */
	private void getStaffAndManagerData(String json) {
		getData(json);
		// A reply that failed to parse or had no rows shows the empty view; the search bar is left
		// as it was, so it stays hidden until a non-empty reply.
		if (data == null || data.size() == 0) {
			mEmptyView.setVisibility(View.VISIBLE);
			mContview.setVisibility(View.GONE);
		} else {
			mEmptyView.setVisibility(View.GONE);
			mSearchLocation.setVisibility(View.VISIBLE);
			mContview.setVisibility(View.VISIBLE);

			if (roleFrag == 3) {
				if (!isFirstPost) {
					// subName is passed as the middle argument, so the branch goes to
					// mSearchResultShow3 and the department to mSearchResultShow2, after whatever
					// text the first label already holds.
					ShowSearchResult(mSearchResultShow1.getText().toString(),
							dataRes.subName, dataRes.deptName);
				}
			}

			// A new adapter is built for each reply, so the list is replaced rather than appended
			// to.
			adapter = new ListViewAdapter<BuMenNeiRingBean.BuMenNeiRingList>(
					activity, data, R.layout.item_bumennei_rank_list_over) {

				@Override
				public void convertAdapter(BasicViewHolder holder, int position) {
					RankingBumenneiListItemView content = (RankingBumenneiListItemView) holder
							.getView(R.id.id_bumennei_rank_item);

					content.setRankImg(getDatas().get(position).rank)
							.setName(getDatas().get(position).salerName)
							.setRole(getDatas().get(position).jobGrade)
							.setValue(
									getDatas().get(position).salesAchivement);
				}
			};
			mContview.setAdapter(adapter);
		}
	}

	/** 解析排名数据 */
	private void getData(String json) {
		try {
			// Any parse error, including a reply without a result (data.toString() then throws),
			// leaves data null so the caller shows the empty view.
			dataRes = GsonUtils.getBean(json, BuMenNeiRingBean.class);
			data = dataRes.result;
			System.out.println(data.toString());
		} catch (Exception e) {
			data = null;
			e.printStackTrace();
		}
	}

	@Override
	protected void onFailure(HttpException error, String msg) {
		// Only logs: the flags do not advance, so reloadData retries the same step.
		System.out.println("error:" + error + "msg:" + msg);
	}

	private void init() {
		initSearch();
	}

	/** 点击事件 */
	private void initSearch() {
		mSearchView.setOnClickListener(this);
	}

	private void initview(View view) {
		mMainView = (LinearLayout) view;
		mSearchView = (LinearLayout) mMainView
				.findViewById(R.id.id_search_bumennei_ranking_fragment);
		mContview = (ListView) mMainView
				.findViewById(R.id.id_content_bumennei_ranking_fragment);
		mEmptyView = (TextView) mMainView.findViewById(R.id.tv_nodatas);
		mSearchLocation = (RelativeLayout) mMainView
				.findViewById(R.id.id_search_location);
		mSearchResultShow1 = (TextView) mMainView
				.findViewById(R.id.id_search_show1);
		mSearchResultShow2 = (TextView) mMainView
				.findViewById(R.id.id_search_show2);
		mSearchResultShow3 = (TextView) mMainView
				.findViewById(R.id.id_search_show3);

		// Roles 2 and 3 show the department label, role 3 also the branch label; the search bar
		// stays hidden until ranking rows arrive.
		if (2 == roleFrag) {
			mSearchResultShow2.setVisibility(View.VISIBLE);
		}
		if (3 == roleFrag) {
			mSearchResultShow2.setVisibility(View.VISIBLE);
			mSearchResultShow3.setVisibility(View.VISIBLE);
		}

		mSearchLocation.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_search_bumennei_ranking_fragment:
			switch (roleFrag) {
			// On the first open for role 3, the department list is replaced by the one belonging
			// to the branch named in the last reply, and the Global parameters are set from it;
			// before a reply, or while no branch matches, the list stays and a later open tries
			// again.
			case 3:
				if (zjBumenneiList == null) {
					zjBumenneiList = new ArrayList<AllBumenNeiBean.AllBumenNeiList>();
				}
				if (!isFirstPost && dataRes != null && getBuMenNeiListByName(dataRes.subName) != null) {
					zjBumenneiList = getBuMenNeiListByName(dataRes.subName);
					Collections.sort(zjBumenneiList);
					firstSetParams(dataRes.subName);
					isFirstPost = true;
				}
				if (zjFenSiList == null) {
					zjFenSiList = new ArrayList<AllFenSiBean.AllFenSiList>();
				}
				pManager = new BumenNeiPopuWindowManager(roleFrag, activity,
						mSearchLocation, zjBumenneiList, zjFenSiList);
				pManager.showPopwindow();
				break;
			case 2:
				if (zjBumenneiList == null) {
					zjBumenneiList = new ArrayList<AllBumenNeiBean.AllBumenNeiList>();
				}
				pManager = new BumenNeiPopuWindowManager(roleFrag, activity,
						mSearchLocation, zjBumenneiList);
				pManager.showPopwindow();
				break;

			default:

				// Other roles hand over zjBumenneiList as it is; nothing in this class fills it
				// for them except setBuMenNeiList.
				pManager = new BumenNeiPopuWindowManager(roleFrag, activity,
						mSearchLocation, zjBumenneiList);
				pManager.showPopwindow();
				break;
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Repeats request; once the flags are set this resends only the ranking query with the current
	 * Global values.
	 */
	public void reloadData() {
		request();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the shared query parameters so the next ranking screen starts from filter 1 with
		// no department or branch chosen; AREA_BUMENNEIRanking_SUBID is not reset here.
		Global.BUMENNEIRanking_Filter_value = 1;
		Global.BUMENNEIRanking_Director_ID_value = "";
		Global.BUMENNEIRanking_DirectorArea_FenSi_value = "";
		mSearchResultShow1.setVisibility(View.GONE);
		mSearchResultShow2.setVisibility(View.GONE);
	}

	/**
	 * 显示搜索结果文字 <br>
	 * text1 + text2
	 */
	public void ShowSearchResult(String text1, String text2) {
		// Role 2 always shows the first label, even when text1 is empty; for other roles the
		// second label gets its text but is hidden.
		switch (roleFrag) {
		case 2:
			if (!TextUtils.isEmpty(text1)) {
				mSearchResultShow1.setText(new StringBuilder(text1).toString());
			}
			mSearchResultShow1.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(text2)) {
				mSearchResultShow2.setText(new StringBuilder(text2).toString());
				mSearchResultShow2.setVisibility(View.VISIBLE);
			}
			break;

		default:
			if (!TextUtils.isEmpty(text1)) {
				mSearchResultShow1.setText(new StringBuilder(text1).toString());
				mSearchResultShow1.setVisibility(View.VISIBLE);
			}
			if (!TextUtils.isEmpty(text2)) {
				mSearchResultShow2.setText(new StringBuilder(text2).toString());
				mSearchResultShow2.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 显示搜索结果文字 <br>
	 * text1 + text3 + text2
	 */
	public void ShowSearchResult(String text1, String text3, String text2) {
		// Each label changes only when its text is non-empty, so an empty value keeps the previous
		// text and visibility.
		if (!TextUtils.isEmpty(text1)) {
			mSearchResultShow1.setText(new StringBuilder(text1).toString());
			mSearchResultShow1.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(text2)) {
			mSearchResultShow2.setText(new StringBuilder(text2).toString());
			mSearchResultShow2.setVisibility(View.VISIBLE);
		}

		if (!TextUtils.isEmpty(text3)) {
			mSearchResultShow3.setText(new StringBuilder(text3).toString());
			mSearchResultShow3.setVisibility(View.VISIBLE);
		}
	}

	/** 根据 subName 找到对应的 部门内 列表 */
	public ArrayList<AllBumenNeiBean.AllBumenNeiList> getBuMenNeiListByName(
			String subName) {
		// Returns the department list of the first branch whose name matches, or null when nothing
		// matches or the branch data has not arrived; onClick checks for null before using it.
		ArrayList<AllBumenNeiBean.AllBumenNeiList> list = null;
		if (fensiWithBumen != null)
			for (AllBuMenNeiFenSi_BumenBean.AllFenSi_BuMenList item : fensiWithBumen.result) {
				if (item.subName.equals(subName)) {
					list = item.deptList;
					break;
				}
			}
		return list;
	}

	/** 根据 subID 找到对应的 部门内 列表 */
	public ArrayList<AllBumenNeiBean.AllBumenNeiList> getBuMenNeiListByID(
			String subID) {
		// Same search keyed on subId; null when no branch has that id.
		ArrayList<AllBumenNeiBean.AllBumenNeiList> list = null;
		if (fensiWithBumen != null)
			for (AllBuMenNeiFenSi_BumenBean.AllFenSi_BuMenList item : fensiWithBumen.result) {
				if (item.subId.equals(subID)) {
					list = item.deptList;
					break;
				}
			}
		return list;
	}

	/** 根据 subName 找到 给两个 params 设值 */
	public void firstSetParams(String subName) {
		// Expects zjBumenneiList already set to this branch's sorted list, as onClick does just
		// before. Example: list [A, B] with reply department B stores B's id; with reply
		// department C it stores A's id; an empty list stores an empty id.
		if (fensiWithBumen != null)
			for (AllBuMenNeiFenSi_BumenBean.AllFenSi_BuMenList item : fensiWithBumen.result) {
				if (item.subName.equals(subName)) {
					Global.BUMENNEIRanking_DirectorArea_FenSi_value = item.subId;
					Global.BUMENNEIRanking_Director_ID_value = zjBumenneiList.isEmpty() ? ""
							: zjBumenneiList.get(0).deptId;
					// the department on screen, the one the reply named, stays chosen
					for (AllBumenNeiBean.AllBumenNeiList dept : zjBumenneiList) {
						if (dept.deptName.equals(dataRes.deptName)) Global.BUMENNEIRanking_Director_ID_value = dept.deptId;
					}
				}
			}
	}

	public void setBuMenNeiList(
			ArrayList<AllBumenNeiBean.AllBumenNeiList> bumenneiList) {
		// The next popup open shows this list; for role 3 the first open may still replace it with
		// the list of the reply's branch.
		this.zjBumenneiList = bumenneiList;
	}
}
