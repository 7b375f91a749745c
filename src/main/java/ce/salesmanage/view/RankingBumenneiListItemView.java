/*
 * Ranking list row that inflates its own child layout once XML inflation finishes, then offers
 * chainable setters for name, role, value and rank badge. Setters called before onFinishInflate
 * would hit null fields.
 */
package ce.salesmanage.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ce.salesmanage.R;

public class RankingBumenneiListItemView extends FrameLayout {

	private RelativeLayout mContent;
	private TextView mRank,mName,mRole,mValue;
	public RankingBumenneiListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Inflated with no parent and then added, so the row content is the single child of this
		// frame.
		mContent = (RelativeLayout) inflate(getContext(), R.layout.item_bumennei_rankingfragment_listview_layout, null);
		addView(mContent);
		
		mRank = (TextView) mContent.findViewById(R.id.id_rank_item_ranking);
		mName = (TextView) mContent.findViewById(R.id.id_name_item_ranking);
		mRole = (TextView) mContent.findViewById(R.id.id_role_item_ranking);
		mValue = (TextView) mContent.findViewById(R.id.id_role_value_item_ranking);
		
	}
	public RankingBumenneiListItemView setRole(String role) {
		mRole.setText(role);
		return this;
	}
	public RankingBumenneiListItemView setName(String name) {
		mName.setText(name);
		return this;
	}
	public RankingBumenneiListItemView setValue(String value) {
		mValue.setText(value);
		return this;
	}

	/**
	 * Ranks 1 to 3 show a medal drawable with the text cleared. Any other rank shows its number in
	 * the asset font with the background removed, so a reused row never keeps a stale medal or
	 * number.
	 */
	public RankingBumenneiListItemView setRankImg(int rankingId) {
		switch (rankingId) {
		case 1:
			mRank.setBackgroundResource(R.drawable.ranking_gold);
			mRank.setText("");
			break;
		case 2:
			mRank.setBackgroundResource(R.drawable.ranking_silvery);
			mRank.setText("");
			break;
		case 3:
			mRank.setBackgroundResource(R.drawable.ranking_copper);
			mRank.setText("");
			break;
		default:
			Typeface fontFace = Typeface.createFromAsset(mContent.getResources().getAssets(), "fonts/number.ttf");
			mRank.setTypeface(fontFace);
			mRank.setText(rankingId+"");
			mRank.setBackgroundResource(0);
			break;
		}
		return this;
	}
	
	
}
