/*
 * Fetches a personal ranking for the director screens and shows it in one list, or tv_nodatas when
 * nothing comes back. The setters store pos and subId, and request turns them into the dataFilter
 * and type fields posted to the personal ranking URL. onSuccess parses the reply into a Leader
 * bean and binds its result to a RankFragAdapter with 0 as the third argument.
 */
package ce.salesmanage.fragment.dircompanyrankings;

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

public class DirPersonalRankingFragment extends BaseFragment{
		/**
		 * Zero-based index of the chosen filter; request sends it plus one.
		 */
		private int pos = 0;
		private String subId = "";
		private ListView listview;
		private TextView tv_nodatas;
		protected int getCreateView() {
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
		
		public void setSubId(String subid){
			this.subId=subid;
		}
		
		public String getSubId(){
			return this.subId;
		}
		
		
		public void request() {
			String url = host + getString(R.string.url_director_rankings_personal);
			JSONObject jsonObject = new JSONObject();
			try {
				// Both fields are strings: pos 1 is sent as "2", and subId is passed through
				// unchanged, including its default when setSubId was never called.
				jsonObject.put("dataFilter", String.valueOf(getPos() + 1));
				jsonObject.put("type", getSubId());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			post(url, jsonObject, true);
		}


		protected void onSuccess(String json) {
			Logger.i("dirPersonalRankList=====", json);
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				// A non-empty result shows the list and hides the no-data text; an empty one does
				// the reverse. In both cases the adapter below is set.
				if(bean.getResult().size()!=0){
					listview.setVisibility(View.VISIBLE);
					tv_nodatas.setVisibility(View.GONE);
				}else {
					listview.setVisibility(View.GONE);
					tv_nodatas.setVisibility(View.VISIBLE);
				}
			RankFragAdapter adapter = new RankFragAdapter(bean.getResult(), getActivity() , 0);
			listview.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		@Override
		protected void onFailure(HttpException error, String msg) {
					
		}

}
