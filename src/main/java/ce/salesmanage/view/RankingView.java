/*
 * Vertical block holding a centred title, a centred value and a divider, configured from XML
 * attributes. The constructor builds the three child views with density-based defaults, then reads
 * the attributes into fields. onFinishInflate pushes those fields into the views, so title, value
 * and padding take effect only once inflation completes. setTitle and setValue can replace the
 * text afterwards.
 */
package ce.salesmanage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import ce.salesmanage.R;


public class RankingView extends LinearLayout {

    private TextView RankingtitleView;
    private TextView RankingValueView;
    private TextView RankingBottomLineView;

    private Context mConText;

    private String title;

    private String value;

    private int padding;

    private int bottomLineHeight;

    private float valueSize;





    public RankingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        mConText = context;
        // Defaults in pixels are 5dp padding, a 1dp divider and 10sp value text; at a density and
        // font scale of 2 these are 10, 2 and 20 px.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, mConText.getResources().getDisplayMetrics());
        bottomLineHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, mConText.getResources()
                        .getDisplayMetrics());
        valueSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, mConText.getResources()
                .getDisplayMetrics());
        // init runs before the attribute loop, so the divider is created with the default
        // bottomLineHeight.
        init();

        TypedArray ta = mConText.obtainStyledAttributes(attrs,
                R.styleable.rankingview);
        int taCount = ta.getIndexCount();
        for (int i = 0; i < taCount; i++) {
            int index = ta.getIndex(i);
            // attribute indices within R.styleable.rankingview
            switch (index) {
                case 0:
                    title = ta.getString(index);
                    // An empty string falls back to a placeholder; when the attribute is absent,
                    // the field stays null.
                    if (TextUtils.isEmpty(title))
                        title = "title";
                    break;
                case 1:
                    value = ta.getString(index);
                    if (TextUtils.isEmpty(value))
                        value = "100";
                    break;
                case 2:
                    // Dimension attributes are read in pixels and truncated to int, with the
                    // current default as fallback.
                    padding = (int) ta.getDimension(index, padding);
                    break;
                case 3:
                    bottomLineHeight = (int) ta.getDimension(index,
                            bottomLineHeight);
                    break;
                default:
                    break;
            }
        }
    }

    private void init() {
        RankingtitleView = new TextView(mConText);
        RankingValueView = new TextView(mConText);
        RankingBottomLineView = new TextView(mConText);
        LayoutParams paramTitle = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams paramVlaue = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        LayoutParams paramBottomLine = new LayoutParams(
                LayoutParams.MATCH_PARENT, bottomLineHeight);
        RankingtitleView.setGravity(Gravity.CENTER);
        RankingValueView.setGravity(Gravity.CENTER);
        RankingBottomLineView.setBackgroundResource(R.drawable.ranking_divider);
        addView(RankingtitleView, paramTitle);
        addView(RankingValueView, paramVlaue);
        addView(RankingBottomLineView, paramBottomLine);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        setTitle(title);
        setValue(value);
        // The title's bottom padding is 3 px less than its top, e.g. 10 px top and 7 px bottom at
        // density 2.
        RankingtitleView.setPadding(0, padding, 0, padding-3);
        RankingtitleView.setTextColor(Color.parseColor("#666666"));
        RankingValueView.setPadding(0, 0, 0, 10);
        RankingValueView.setTextColor(Color.parseColor("#9013FE"));
        // valueSize is already in pixels, so it is passed with the pixel unit.
        RankingValueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize);
    }

    public void setTitle(String title) {
        RankingtitleView.setText(title);
    }

    public void setValue(String value) {
        RankingValueView.setText(value);
    }
}
