/*
 * Builds and drives a full-screen drop-down filter window for the in-department ranking screen,
 * with four date buttons, a grid of departments and a grid of branch offices. Each choice is kept
 * in static fields of Global (date filter code, department ID, branch ID), and showPopwindow reads
 * them back to highlight the current choice each time the window opens. Clicks are passed on to
 * the activity's ranking fragment, which updates its result labels and reloads data. roleFlag
 * picks the flow: for 2 and 3 the window stays open while choices are made and the search button
 * commits them, while for any other value a date click reloads and closes the window at once.
 */
package ce.salesmanage.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.BumenNeiRankingActivity;
import ce.salesmanage.adapter.genericListAdapter.ListViewAdapter;
import ce.salesmanage.adapter.genericRecycleViewAdapter.FullyGridLayoutManager;
import ce.salesmanage.adapter.genericRecycleViewAdapter.RecycleViewAdapter;
import ce.salesmanage.adapter.genericRecycleViewAdapter.RecycleViewHolder;
import ce.salesmanage.bean.AllBumenNeiBean;
import ce.salesmanage.bean.AllBumenNeiBean.AllBumenNeiList;
import ce.salesmanage.bean.AllFenSiBean;
import ce.salesmanage.bean.AllFenSiBean.AllFenSiList;
import ce.salesmanage.net.Global;

import java.util.ArrayList;
import java.util.Collections;

//主管查询弹窗 部门内
public class BumenNeiPopuWindowManager implements OnClickListener {

	private PopupWindow pWindow;
	/**
	 * The department grid reads this field, not the constructor argument, because the branch click
	 * handler swaps in the fragment's list for the chosen branch.
	 */
	private ArrayList<AllBumenNeiList> allBumenList=new ArrayList<AllBumenNeiBean.AllBumenNeiList>();
	/**
	 * Stays empty when the four-argument constructor is used, so the branch grid then binds no
	 * tiles.
	 */
	private ArrayList<AllFenSiList> allFenSiList=new ArrayList<AllFenSiList>();
	private ListViewAdapter<AllBumenNeiList> mBumenNeiAdapter;
	private int[] ids={R.id.id_search_yesterday,R.id.id_search_today,R.id.id_current_month,
			R.id.id_pre_month};
	private BumenNeiRankingActivity context;
	private TextView mPerDay;
	private TextView mToday;
	private TextView mCurrentMonth;
	private TextView mPerMonth;
	private RecyclerView mZJList;
	private TextView mSearch;
	private View location;
	/**
	 * Gains a department tile each time one is bound and is never cleared, so get(0) in the click
	 * handler is the first tile ever bound, which need not be the first one visible now.
	 */
	private ArrayList<TextView> GVChild=new  ArrayList<TextView>();
	/**
	 * Same accumulation as GVChild, for the branch tiles.
	 */
	private ArrayList<TextView> GVChildArea=new  ArrayList<TextView>();
	private int itemRecycleviewMaxHeight;
	private PopupWindow window;
	private TextView lastSearchResult1;
	/**
	 * Only the values 2 and 3 get their own branches below; every other value takes the default
	 * path.
	 */
	private int roleFlag;
	private RelativeLayout mHide;
	private RecyclerView mZJAreaList;
	private TextView fenSiTitle;
	/**
	 * The department tile highlighted now, remembered so the next click can gray it out.
	 */
	private TextView lastContent;
	private TextView lastContentArea;
	public BumenNeiPopuWindowManager(int roleFlag,BumenNeiRankingActivity context,View location,ArrayList<AllBumenNeiList> allBumenList){
		this.roleFlag=roleFlag;
		this.context=context;
		this.location=location;
		// The window and context must be set before initPopWindow, which inflates the layout
		// through context and installs it as this window's content.
		window=new PopupWindow(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		this.allBumenList=allBumenList;
		initPopWindow();
	}
	public BumenNeiPopuWindowManager(int roleFlag,BumenNeiRankingActivity context,View location,ArrayList<AllBumenNeiList> allBumenList,ArrayList<AllFenSiList> allFenSiList){
		this.roleFlag=roleFlag;
		this.context=context;
		this.location=location;
		window=new PopupWindow(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		this.allBumenList=allBumenList;
		this.allFenSiList=allFenSiList;
		initPopWindow();
	}
	/*
	 * 初始化弹窗中的控件
	 */
	private void initPopWindow() {
		// Inflating with a null root drops the root's layout_* attributes; the size comes from the
		// MATCH_PARENT values given to the PopupWindow.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view=inflater.inflate(R.layout.layout_bumennei_search_popuwindow, null);
		window.setContentView(view);
		// A focusable PopupWindow takes key input, including the back key, while it is shown.
		window.setFocusable(true);
		mPerDay=(TextView) view.findViewById(R.id.id_search_yesterday);
		mToday=(TextView) view.findViewById(R.id.id_search_today);
		mCurrentMonth=(TextView) view.findViewById(R.id.id_current_month);
		mPerMonth=(TextView) view.findViewById(R.id.id_pre_month);
		mHide=(RelativeLayout) view.findViewById(R.id.id_hide);
		mZJList=(RecyclerView) view.findViewById(R.id.id_bumennei_search_gv);
		mSearch=(TextView)view.findViewById(R.id.id_bumennei_search_over);
		// Defaults to the today button until showLastState picks one from
		// Global.BUMENNEIRanking_Filter_value.
		lastSearchResult1=mToday;
		mZJAreaList=(RecyclerView) view.findViewById(R.id.id_bumennei_search_gv1);
		fenSiTitle=(TextView) view.findViewById(R.id.title3);
	}
	/*
	 * 设置弹窗中控件的点击事件
	 */
	private void setClickLisener() {
		mPerDay.setOnClickListener(this);
		mToday.setOnClickListener(this);
		mCurrentMonth.setOnClickListener(this);
		mPerMonth.setOnClickListener(this);
	}
	/*
	 * 显示弹出菜单
	 */
	public void showPopwindow(){
		// Runs first so the date buttons show the stored filter before the window appears.
		showLastState();
		switch (roleFlag) {
		case 2:
			initZJAllBuMenListView();
			initZJAreaALLFenSiListView();
			mSearch.setOnClickListener(this);
			break;
		// Same as role 2, except that the branch title is made visible.
		case 3:
			initZJAllBuMenListView();
			initZJAreaALLFenSiListView();
        	mSearch.setOnClickListener(this);
        	fenSiTitle.setVisibility(View.VISIBLE);
			break;
		default:
			// The default role hides the id_hide block and never gets a search-button listener,
			// since its date clicks reload and dismiss directly.
			mHide.setVisibility(View.GONE);
			initZJAllBuMenListView();
			initZJAreaALLFenSiListView();
			break;
		}
		// PopupWindow relies on a background to handle touches outside it and the back key, so an
		// empty drawable is set.
		window.setBackgroundDrawable(new BitmapDrawable());
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		// Anchored under location with no x or y offset.
		window.showAsDropDown(location, 0, 0);
		window.setOnDismissListener(new PopupWindow.OnDismissListener(){
			public void onDismiss(){
				System.out.println("popWindow消失");;
			}
		});
		// setOnClickListener replaces any earlier listener, so calling this on every show does not
		// stack handlers.
		setClickLisener();

	}
	/*
	 * 初始化分司列表
	 */
	private void initZJAreaALLFenSiListView() {
		// Branch grid: one tile per AllFenSiList entry, laid out three per row by the manager set
		// below.
		mZJAreaList.setAdapter(new RecycleViewAdapter<AllFenSiBean.AllFenSiList>(context, allFenSiList, R.layout.item_layout_bumennei_search_ppuwindow_gridview) {

			@Override
			public void convert(RecycleViewHolder holder, final AllFenSiList item, final int position) {
				final TextView content=holder.getView(R.id.id_content_bumennei_search_item);
				content.setText(allFenSiList.get(position).subName);
				GVChildArea.add(content);
				// The tile whose subId equals the stored branch ID starts highlighted and becomes
				// lastContentArea, so the first click can clear it.
				if(Global.BUMENNEIRanking_DirectorArea_FenSi_value.equals(allFenSiList.get(position).subId)){
					contentEnable(content);
					lastContentArea=content;
				}else{
					contentDisable(content);
				}
				content.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Grays the previous choice and the first tile ever bound, then highlights
						// the clicked tile, so one branch shows as selected.
						if(lastContentArea!=null){
							contentDisable(lastContentArea);
						}
						contentDisable(GVChildArea.get(0));
						contentEnable(content);
						System.out.println(GVChildArea.size());
						lastContentArea=content;
						// For example, tapping the tile at position 1 stores that branch's subId,
						// asks the fragment for that branch's departments, sorts them and makes
						// the first entry's deptId the selected department.
						Global.BUMENNEIRanking_DirectorArea_FenSi_value=allFenSiList.get(position).subId;
						allBumenList=context.getBumenNeiRankingFrg().getBuMenNeiListByID(Global.BUMENNEIRanking_DirectorArea_FenSi_value);
						// Uses the natural ordering of AllBumenNeiList, so the element that sorts
						// first becomes the default department below.
						Collections.sort(allBumenList);
						Global.BUMENNEIRanking_Director_ID_value=allBumenList.get(0).deptId;
						// Rebuilt after the department ID is stored, so the new grid's binding
						// highlights the new default tile.
						initZJAllBuMenListView();
						// The fragment gets the same sorted list shown in the grid, so both agree
						// on order.
						context.getBumenNeiRankingFrg().setBuMenNeiList(allBumenList);
						context.getBumenNeiRankingFrg().ShowSearchResult(null, allFenSiList.get(position).subName,allBumenList.get(0).deptName);
					}
				});
			}

			// Styling helpers for branch tiles only; the department grid repeats the same
			// background and color calls inline.
			private void contentDisable(TextView content) {
				content.setBackgroundResource(R.drawable.bumennei_search_popwindow_disable);
				content.setTextColor(Color.parseColor("#666666"));
				
			}

			private void contentEnable(final TextView content) {
				content.setBackgroundResource(R.drawable.bumennei_search_popwindow_enable);
				content.setTextColor(context.getResources().getColor(R.color.color_locate_button));
				
			}
		});
        mZJAreaList.setLayoutManager(new FullyGridLayoutManager(context, 3));
	}
	/*
	 * 初始化部门内列表
	 */
	private void initZJAllBuMenListView() {
		// Department grid, rebuilt from whatever allBumenList holds now, three tiles per row.
		mZJList.setAdapter(new RecycleViewAdapter<AllBumenNeiBean.AllBumenNeiList>(context, allBumenList, R.layout.item_layout_bumennei_search_ppuwindow_gridview) {

			@Override
			public void convert(RecycleViewHolder holder, final AllBumenNeiList item, final int position) {
				final TextView content=holder.getView(R.id.id_content_bumennei_search_item);
				content.setText(allBumenList.get(position).deptName);
				GVChild.add(content);

				
				// The tile matching the stored department ID starts highlighted and is remembered
				// as lastContent.
				if(Global.BUMENNEIRanking_Director_ID_value.equals(allBumenList.get(position).deptId)){
					content.setBackgroundResource(R.drawable.bumennei_search_popwindow_enable);
					content.setTextColor(context.getResources().getColor(R.color.color_locate_button));
					lastContent=content;
				}else{
					content.setBackgroundResource(R.drawable.bumennei_search_popwindow_disable);
					content.setTextColor(Color.parseColor("#666666"));
				}
				content.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Both branches of the following if end the same way: the first bound tile
						// and any previous choice are grayed, and the clicked tile is highlighted
						// and remembered.
						GVChild.get(0).setBackgroundResource(R.drawable.bumennei_search_popwindow_disable);
						GVChild.get(0).setTextColor(Color.parseColor("#666666"));
						if(lastContent!=null){
							lastContent.setBackgroundResource(R.drawable.bumennei_search_popwindow_disable);
							lastContent.setTextColor(Color.parseColor("#666666"));
							lastContent=content;
							content.setBackgroundResource(R.drawable.bumennei_search_popwindow_enable);
							content.setTextColor(context.getResources().getColor(R.color.color_locate_button));
						}else {
							lastContent=content;
							content.setBackgroundResource(R.drawable.bumennei_search_popwindow_enable);
							content.setTextColor(context.getResources().getColor(R.color.color_locate_button));
						}
						// The stored department ID changes for every role; only roles 2 and 3 also
						// update the fragment's label, with the name as the second or third
						// argument respectively.
						Global.BUMENNEIRanking_Director_ID_value=allBumenList.get(position).deptId;
						switch (roleFlag) {
						case 2:
							context.getBumenNeiRankingFrg().ShowSearchResult(null, allBumenList.get(position).deptName);
							break;
						case 3:
							context.getBumenNeiRankingFrg().ShowSearchResult(null, null,allBumenList.get(position).deptName);
							break;

						default:
							break;
						}
					}
				});
			}
		});
        mZJList.setLayoutManager(new FullyGridLayoutManager(context, 3));
		
	}
	
	//根据全局显示的情况进行初始化菜单的变色
	private void showLastState(){
		// Filter codes map 1 to today, 2 to yesterday, 3 to current month and 4 to previous month;
		// any other value changes no button.
		switch (Global.BUMENNEIRanking_Filter_value) {
		case 1://今日
			setdateEnable(R.id.id_search_today);
			lastSearchResult1=mToday;
			break;
		case 2://昨日
			setdateEnable(R.id.id_search_yesterday);
			lastSearchResult1=mPerDay;
			break;
		case 3://当月
			setdateEnable(R.id.id_current_month);
			lastSearchResult1=mCurrentMonth;
			break;
		case 4://上月
			setdateEnable(R.id.id_pre_month);
			lastSearchResult1=mPerMonth;
			break;
		}
	}
	
	    /*
	     * 菜单点击事件监听
	     */
		@Override
		public void onClick(View item) {
			// Each date case highlights its button, stores its code in Global, then branches on
			// role.
			switch (item.getId()) {
			case R.id.id_search_today:
				setdateEnable(R.id.id_search_today);
				Global.BUMENNEIRanking_Filter_value=1;
				switch (roleFlag) {
				case 2:
					lastSearchResult1=mToday;
					// Roles 2 and 3 only relabel the result with the button text and keep the
					// window open until the search button is pressed.
					context.getBumenNeiRankingFrg().ShowSearchResult(mToday.getText().toString(), null);
					break;
				case 3:
					lastSearchResult1=mToday;
					context.getBumenNeiRankingFrg().ShowSearchResult(mToday.getText().toString(), null);
					break;

				default:
					// Other roles have no search button listener, so the date click itself
					// reloads, relabels and closes the window.
					context.getBumenNeiRankingFrg().reloadData();
					context.getBumenNeiRankingFrg().ShowSearchResult(mToday.getText().toString(), null);
					window.dismiss();
					break;
				}
				break;
			case R.id.id_search_yesterday:
				setdateEnable(R.id.id_search_yesterday);
				Global.BUMENNEIRanking_Filter_value=2;
				switch (roleFlag) {
				case 2:
					lastSearchResult1=mPerDay;
					context.getBumenNeiRankingFrg().ShowSearchResult(mPerDay.getText().toString(), null);
					break;
				case 3:
					lastSearchResult1=mPerDay;
					context.getBumenNeiRankingFrg().ShowSearchResult(mPerDay.getText().toString(), null);
					break;

				default:
					context.getBumenNeiRankingFrg().reloadData();
					context.getBumenNeiRankingFrg().ShowSearchResult(mPerDay.getText().toString(), null);
					window.dismiss();
					break;
				}
				break;
			case R.id.id_current_month:
				setdateEnable(R.id.id_current_month);
				Global.BUMENNEIRanking_Filter_value=3;
				switch (roleFlag) {
				case 2:
					lastSearchResult1=mCurrentMonth;
					context.getBumenNeiRankingFrg().ShowSearchResult(mCurrentMonth.getText().toString(), null);
					break;
				case 3:
					lastSearchResult1=mCurrentMonth;
					context.getBumenNeiRankingFrg().ShowSearchResult(mCurrentMonth.getText().toString(), null);
					break;

				default:
					context.getBumenNeiRankingFrg().reloadData();
					context.getBumenNeiRankingFrg().ShowSearchResult(mCurrentMonth.getText().toString(), null);
					window.dismiss();
					break;
				}
				break;
			case R.id.id_pre_month:
				setdateEnable(R.id.id_pre_month);
				Global.BUMENNEIRanking_Filter_value=4;
				switch (roleFlag) {
				case 2:
					lastSearchResult1=mPerMonth;
					context.getBumenNeiRankingFrg().ShowSearchResult(mPerMonth.getText().toString(), null);
					break;
				case 3:
					lastSearchResult1=mPerMonth;
					context.getBumenNeiRankingFrg().ShowSearchResult(mPerMonth.getText().toString(), null);
					break;

				default:
					context.getBumenNeiRankingFrg().reloadData();
					context.getBumenNeiRankingFrg().ShowSearchResult(mPerMonth.getText().toString(), null);
					window.dismiss();
					break;
				}
				break;
			// This listener is attached only for roles 2 and 3, so the default branch below in
			// practice serves role 2.
			case R.id.id_bumennei_search_over:
				switch (roleFlag) {
				case 3:
					context.getBumenNeiRankingFrg().reloadData();
					break;

				default:
					// Role 2 reloads only when the stored department ID is non-empty, while role 3
					// always reloads; the window is dismissed either way.
					if(!Global.BUMENNEIRanking_Director_ID_value.equals("")){
						context.getBumenNeiRankingFrg().reloadData();
					}
					break;
				}
				window.dismiss();
				break;

			default:
				break;
			}
		}
		
		/**
		 * Highlights the button whose id is passed and grays the other three; an id outside the
		 * four leaves every button unchanged. It can be called any time after construction,
		 * because the constructor has already inflated the buttons.
		 */
		public void setdateEnable(int id){
			if(id==R.id.id_search_yesterday){
				mPerDay.setBackgroundResource(R.drawable.bumennei_search_popwindow_enable);
				mPerDay.setTextColor(context.getResources().getColor(R.color.color_locate_button));
				mToday.setBackgroundResource(R.drawable.bumennei_search_popwindow_disable);
				mCurrentMonth.setBackgroundResource(R.drawable.bumennei_search_popwindow_disable);
				mPerMonth.setBackgroundResource(R.drawable.bumennei_search_popwindow_disable);
				mToday.setTextColor(Color.parseColor("#666666"));
				mCurrentMonth.setTextColor(Color.parseColor("#666666"));
				mPerMonth.setTextColor(Color.parseColor("#666666"));
			}else if(id==R.id.id_search_today){
				mPerDay.setBackgroundResource(R.drawable.bumennei_search_popwindow_disable);
				mToday.setBackgroundResource(R.drawable.bumennei_search_popwindow_enable);
				mToday.setTextColor(context.getResources().getColor(R.color.color_locate_button));
				mCurrentMonth.setBackgroundResource(R.drawable.bumennei_search_popwindow_disable);
				mPerMonth.setBackgroundResource(R.drawable.bumennei_search_popwindow_disable);
				mPerDay.setTextColor(Color.parseColor("#666666"));
				mCurrentMonth.setTextColor(Color.parseColor("#666666"));
				mPerMonth.setTextColor(Color.parseColor("#666666"));
			}else if(id==R.id.id_current_month){
				mPerDay.setBackgroundResource(R.drawable.bumennei_search_popwindow_disable);
				mToday.setBackgroundResource(R.drawable.bumennei_search_popwindow_disable);
				mCurrentMonth.setBackgroundResource(R.drawable.bumennei_search_popwindow_enable);
				mCurrentMonth.setTextColor(context.getResources().getColor(R.color.color_locate_button));
				mPerMonth.setBackgroundResource(R.drawable.bumennei_search_popwindow_disable);
				mPerDay.setTextColor(Color.parseColor("#666666"));
				mToday.setTextColor(Color.parseColor("#666666"));
				mPerMonth.setTextColor(Color.parseColor("#666666"));
			}else if(id==R.id.id_pre_month){
				mPerDay.setBackgroundResource(R.drawable.bumennei_search_popwindow_disable);
				mToday.setBackgroundResource(R.drawable.bumennei_search_popwindow_disable);
				mCurrentMonth.setBackgroundResource(R.drawable.bumennei_search_popwindow_disable);
				mPerMonth.setBackgroundResource(R.drawable.bumennei_search_popwindow_enable);
				mPerMonth.setTextColor(context.getResources().getColor(R.color.color_locate_button));
				mPerDay.setTextColor(Color.parseColor("#666666"));
				mToday.setTextColor(Color.parseColor("#666666"));
				mCurrentMonth.setTextColor(Color.parseColor("#666666"));
			}
		}

}
