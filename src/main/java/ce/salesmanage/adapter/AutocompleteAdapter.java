/*
 * Backs an autocomplete list of market names with a full list and an optional filtered list.
 * getCount, getItem and getView read the filtered list once a filter has published one, and the
 * full list before that. The filter keeps names whose text or pinyin starts with the typed prefix,
 * ignoring case, and stops after one more than maxDisplayItem matches. clickTemp marks the chosen
 * row with a check icon and colour, and it is reset whenever a non-empty result is published.
 * Names map back to ids through marketList.
 */
package ce.salesmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.activity.directorarea.MarketChooseActivity;
import ce.salesmanage.bean.DirectorAreaMarketBean;
import ce.salesmanage.utils.StringUtils;

import java.util.ArrayList;

public class AutocompleteAdapter extends BaseAdapter implements Filterable {
	private Context context;
	/**
	 * The constructor always overwrites this default.
	 */
	private int maxDisplayItem = 5;// 显示的最大项目.
	private View.OnClickListener clickListener;
	private ArrayList<String> resourseData;
	private ArrayList<String> mResults;
	private ArrayList<DirectorAreaMarketBean.Market> marketList;
	/**
	 * Index into whichever list is currently shown, with -1 meaning no row is marked.
	 */
	private int clickTemp = -1;

	/**
	 * Caches the name text and the check icon of a row so a recycled view skips findViewById.
	 */
	class viewHolder {
		TextView content;
		ImageView state;
	}

	public AutocompleteAdapter(Context context, ArrayList<String> resourse, ArrayList<DirectorAreaMarketBean.Market> marketList, View.OnClickListener listener, int maxDisplayItem) {
		super();
		this.resourseData = resourse;
		this.context = context;
		this.maxDisplayItem = maxDisplayItem;
		this.clickListener = listener;
		this.marketList = marketList;
	}

	/*
	 * 过滤类，必须实现的一个类，里面包括过滤时候的操作
	 */
	@Override
	public Filter getFilter() {
		return new ArrayFilter();
	}

	/**
	 * Only records the position. The mark appears on the next redraw of the list.
	 */
	public void setSeclection(int position) {
		clickTemp = position;
	}

	@Override
	public int getCount() {
		// mResults stays null until the first publishResults call, so the full list is counted
		// until then.
		return getResults() == null ? resourseData.size() : getResults().size();
	}

	@Override
	public Object getItem(int position) {
		return getResults() == null ? resourseData.get(position) : getResults().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder viewHolder;
		// A recycled row keeps its holder in the view tag. Only a new row is inflated and looked
		// up.
		if (convertView == null) {
			viewHolder = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_industry, parent, false);
			viewHolder.content = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.state = (ImageView) convertView.findViewById(R.id.iv_check);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (viewHolder) convertView.getTag();
		}

		if (getResults() == null)
			viewHolder.content.setText(resourseData.get(position));
		else
			viewHolder.content.setText(mResults.get(position));
		// Colour and icon are set in both branches because a recycled row may still carry the
		// marked look from another position.
		if (clickTemp == position) {
			viewHolder.state.setVisibility(View.VISIBLE);
			viewHolder.content.setTextColor(context.getResources().getColor(R.color.color_locate_button));
		} else {
			viewHolder.state.setVisibility(View.GONE);
			viewHolder.content.setTextColor(context.getResources().getColor(R.color.text));
		}

		return convertView;
	}

	class ArrayFilter extends Filter {

		/**
		 * Each getFilter call builds a new ArrayFilter, so this lock and the reused results object
		 * belong to one filter instance.
		 */
		private final Object mLock = new Object();

		FilterResults results = new FilterResults();

		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// A null or empty prefix publishes resourseData itself, not a copy.
			if (prefix == null || prefix.length() == 0) {
				synchronized (mLock) {
					ArrayList<String> resultForResult = resourseData;
					results.count = resultForResult.size();
					results.values = resultForResult;
				}
			} else {
				// The prefix is lower-cased once, and each name is lower-cased for comparison.
				// "Bei" therefore matches a name starting with "bei" in any case.
				String preConstr = prefix.toString().toLowerCase();
				String resultForResultItem;
				String resultForResultItemText;
				int count = resourseData.size();
				ArrayList<String> resultForResult = new ArrayList<String>();
				for (int i = 0; i < count; i++) {
					resultForResultItem = resourseData.get(i);
					resultForResultItemText = resultForResultItem.toLowerCase();
					if (resultForResultItemText.startsWith(preConstr)) {
						resultForResult.add(resultForResultItem);
					} else if (StringUtils.getPinyin(resultForResultItem).toLowerCase().startsWith(preConstr)) {
						resultForResult.add(resultForResultItem);
					}
					// The check runs after adding. With maxDisplayItem 5, the sixth match makes
					// size 6, which is greater than 5, so up to six names are kept.
					if (resultForResult.size() > maxDisplayItem) {
						break;
					}
				}
				results.count = resultForResult.size();
				results.values = resultForResult;
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Android's Filter calls this on the UI thread with the value built in
			// performFiltering.
			ArrayList<String> mResults = (ArrayList<String>) results.values;
			setResults(mResults);
			// A new list makes the old marked index point at a different name, so it is cleared.
			// The context must be a MarketChooseActivity, because the cast and the market value
			// reset run here.
			if (results.count > 0) {
				clickTemp = -1;
				notifyDataSetChanged();
				((MarketChooseActivity) context).setMarketValue("");
			} else {
				// mResults is already the empty list, so getCount returns 0 for the invalidated
				// list.
				notifyDataSetInvalidated();
			}

		}
	}

	public ArrayList<String> getResults() {
		return mResults;
	}

	public void setResults(ArrayList<String> results) {
		mResults = results;
	}

	/**
	 * Exact, case-sensitive name match where the first market wins. A null name, a null or empty
	 * list, or no match gives "".
	 */
	public String getMarketIdByName(String marketName) {
		if (marketName == null) {
			return "";
		}
		if (marketList != null && marketList.size() > 0) {
			for (DirectorAreaMarketBean.Market market : marketList) {
				if (market.marketName.equals(marketName)) {
					return market.marketId;
				}
			}
		}
		return "";
	}

	public void setMarketList(ArrayList<DirectorAreaMarketBean.Market> marketList) {
		this.marketList = marketList;
	}

	/**
	 * Returns the same field as getResults.
	 */
	public ArrayList<String> getmResults() {
		return mResults;
	}

}
