/*
 * Shows a personal ranking in one list, or tv_nodatas when it is empty. The flag given at
 * construction is read back from the arguments in getCreateView. request sends that flag as the
 * numeric type, with pos + 1 as dataFilter, to the personal ranking URL. onSuccess parses a Leader
 * bean and binds its result to a RankFragAdapter.
 */
package ce.salesmanage.fragment.rankings;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.RankFragAdapter;
import ce.salesmanage.base.BaseFragment;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalRankingsFragment extends BaseFragment{
		/**
		 * Zero-based filter index; request sends it plus one.
		 */
		private int pos = 0;
		private ListView listview;
		private TextView tv_nodatas;
		private String mFlag;

		/**
		 * The flag is also kept in the arguments, so mFlag comes back when the system recreates
		 * the fragment with the empty constructor.
		 */
		public PersonalRankingsFragment(String flag, String tag){
			mFlag = flag;
			Bundle args = new Bundle();
			args.putString("flag", flag);
			setArguments(args);
		}

		public PersonalRankingsFragment(){
		}
		
		protected int getCreateView() {
			// Restores mFlag from the arguments. request passes it to Integer.parseInt, so it must
			// be a decimal integer string such as "1". A NumberFormatException is not caught by
			// the JSONException handler.
			mFlag = getArguments().getString("flag");
			return R.layout.rankings_fragment;
		}

		protected void initView(View view) {
			tv_nodatas=(TextView)view.findViewById(R.id.tv_nodatas);
			listview = (ListView) view.findViewById(R.id.listview);
		}

	
		public void setPos(int pos) {
			this.pos = pos;
		}

		public int getPos() {
			return pos;
		}
		
		public void request() {
			String url = host + getString(R.string.url_rankings_personal);
			JSONObject jsonObject = new JSONObject();
			try {
				// dataFilter goes out as a number here, so pos 0 sends 1 and pos 1 sends 2.
				jsonObject.put("dataFilter", getPos() + 1);
				jsonObject.put("type", Integer.parseInt(mFlag));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			post(url, jsonObject, true);
		}


		protected void onSuccess(String json) {
			Logger.i("personalRankList=====", json);
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				// Only one of the list and the no-data text is left visible, depending on whether
				// the result has any entries.
				if(bean.getResult().size()!=0){
					listview.setVisibility(View.VISIBLE);
					tv_nodatas.setVisibility(View.GONE);
				}else {
					listview.setVisibility(View.GONE);
					tv_nodatas.setVisibility(View.VISIBLE);
				}
			// The adapter is bound even for an empty result. It gets the same third argument, 0,
			// as the director personal fragment.
			RankFragAdapter adapter = new RankFragAdapter(bean.getResult(), getActivity() ,  0);
			listview.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		@Override
		protected void onFailure(HttpException error, String msg) {
					
		}

}
