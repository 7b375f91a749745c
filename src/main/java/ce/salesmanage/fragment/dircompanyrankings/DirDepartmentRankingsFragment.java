/*
 * Fetches a department ranking and shows it in one list, or a no-data text when the list is empty.
 * The pos and subId values given through the setters build the JSON body that request posts to the
 * department ranking URL. onSuccess parses the reply into a Leader bean and binds its result list
 * to a RankFragAdapter, passing 3 as the adapter's third argument.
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

public class DirDepartmentRankingsFragment extends BaseFragment{
		/**
		 * Zero-based filter choice; it is never sent as is, because request adds one to it.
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
			String url = host + getString(R.string.url_director_rankings_department);
			JSONObject jsonObject = new JSONObject();
			try {
				// dataFilter goes out as a string, so pos 0 becomes "1" and pos 1 becomes "2".
				// subId is sent unchanged as type, and until setSubId is called its default is
				// sent.
				jsonObject.put("dataFilter", String.valueOf(getPos() + 1));
				jsonObject.put("type", getSubId());
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			post(url, jsonObject, true);
		}


		protected void onSuccess(String json) {
			Logger.i("dirDepartmentRankList=====", json);
			try {
				Leader bean = GsonUtils.getBean(json, Leader.class);
				// The list and tv_nodatas are switched as a pair so only one of them is visible.
				// The adapter is still built and set when the result is empty.
				if(bean.getResult().size()!=0){
					listview.setVisibility(View.VISIBLE);
					tv_nodatas.setVisibility(View.GONE);

				}else {
					listview.setVisibility(View.GONE);
					tv_nodatas.setVisibility(View.VISIBLE);
				}
				RankFragAdapter adapter = new RankFragAdapter(bean.getResult(), getActivity() , 3);
				listview.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
		}
		@Override
		protected void onFailure(HttpException error, String msg) {
					
		}

}
