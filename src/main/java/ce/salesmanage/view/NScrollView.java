/*
 * Builds a horizontally scrolling tab strip. An adapter supplies one RadioButton per item, laid
 * side by side in a RadioGroup over a thin base line, with a coloured indicator bar drawn on top.
 * Checking a button, by touch or through setSelected, fires the group listener. That listener
 * slides the indicator under the button, reports the index and scrolls the tab toward the middle.
 * setNumColumns must run before setAdapter, or buttons and base line get width 0, and the context
 * must be an Activity, since init reads the screen width through its window manager.
 */
package ce.salesmanage.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import ce.salesmanage.R;
import ce.salesmanage.adapter.BaseHorizontalAdapter;

public class NScrollView extends HorizontalScrollView {

    private BaseHorizontalAdapter adapter;
    private RelativeLayout relativeLayout;
    private RadioGroup radioGroup;
    private View line,line1;
    private float currentIndicatorLeft;
    /**
     * All widths are pixels taken from the screen width: rbWitdh is one column and line_w is the
     * indicator, fixed at a fifth of the screen.
     */
    private int windowWitdh=0 ,rbWitdh,lineHeight,line_w;
    private int number;
    private OnSelectLintener lintener;
    private Context context;

    public NScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        init();
    }

    public NScrollView(Context context) {
        super(context);
        this.context=context;
        init();
    }

    private void init(){
        lineHeight=(int) context.getResources().getDimension(R.dimen.line_h);
        this.setFillViewport(true);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        windowWitdh = dm.widthPixels;
        line_w=windowWitdh/5;
        number=6;
        initRelativeLayout();
    }

    /**
     * Runs from the indicator's last recorded left edge to the target button's left edge.
     * fillAfter keeps the bar at the end point, since the animation does not move its layout, and
     * the next animation starts from there.
     */
    private TranslateAnimation getTAnimation(int i) {
        RadioButton lastSelectedRB = (RadioButton) radioGroup.getChildAt(i);
        TranslateAnimation mTranslateAnimation = new TranslateAnimation(
                currentIndicatorLeft,lastSelectedRB.getLeft(), 0, 0);
        mTranslateAnimation.setInterpolator(new LinearInterpolator());
        mTranslateAnimation.setDuration(100);
        mTranslateAnimation.setFillAfter(true);
        return mTranslateAnimation;
    }

    /**
     * performClick checks an unchecked RadioButton and so reaches updateView; clicking the button
     * already checked changes nothing, so no listener call follows.
     */
    public void  setSelected(int position){
        RadioButton radioButton=(RadioButton) radioGroup.getChildAt(position);
        radioButton.performClick();
    }

    public void setAdapter(BaseHorizontalAdapter adapter){
        this.adapter=adapter;
        if(adapter !=null) {
            setData();
        }
    }
    private void setData(){
        radioGroup.removeAllViews();
        int count =adapter.getCount();
        for (int i =0;i<count;i++){
            RadioButton radioButton= adapter.getView(i,radioGroup);
            if(i==0)
                radioButton.setChecked(true);
            // The id equals the child index, which lets updateView pass checkedId straight to
            // getChildAt.
            radioButton.setId(i);
            RadioGroup.LayoutParams layoutParams =new RadioGroup.LayoutParams(rbWitdh, RadioGroup.LayoutParams.MATCH_PARENT);
            radioGroup.addView(radioButton,layoutParams);
        }
        // The base line is 2 px high and spans all columns, e.g. 8 items of 216 px give a 1728 px
        // line.
        RelativeLayout.LayoutParams lineLParams = new RelativeLayout.LayoutParams(rbWitdh*count,2);
        lineLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line1.setLayoutParams(lineLParams);
    }


    public void setNumColumns(int number){
        this.number=number;
        rbWitdh=windowWitdh/number;
        RelativeLayout.LayoutParams lineLParams = new RelativeLayout.LayoutParams(line_w, lineHeight);
        // Centres the indicator in one column using integer arithmetic: on a 1080 px screen with 4
        // columns, (270 - 216) / 2 gives a 27 px margin, and with 5 columns the margin is 0.
        lineLParams.leftMargin= Math.round((windowWitdh/number-line_w)/2);
        lineLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(lineLParams);
    }

    private void initRelativeLayout() {
        relativeLayout =new RelativeLayout(context);
        relativeLayout.setBackgroundColor(context.getResources()
                .getColor(R.color.white));
        radioGroup = new RadioGroup(context);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams raLParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        raLParams.addRule(RelativeLayout.CENTER_VERTICAL);
        radioGroup.setLayoutParams(raLParams);
        line1 = new View(context);
        line1.setBackgroundColor(context.getResources().getColor(R.color.frameFontColor));
        line = new View(context);
        line.setBackgroundColor(context.getResources().getColor(R.color.color_locate_button));
        RelativeLayout.LayoutParams lineLParams = new RelativeLayout.LayoutParams(line_w, lineHeight);
        lineLParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        line.setLayoutParams(lineLParams);

        relativeLayout.addView(radioGroup);
        relativeLayout.addView(line1);
        relativeLayout.addView(line);
        this.addView(relativeLayout);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateView(checkedId);
            }
        });

    }
    /**
     * The null check covers ids that have no button at that index.
     */
    private void updateView(int id){
        RadioButton radioButton=(RadioButton) radioGroup.getChildAt(id);

        if (radioButton != null) {
            TranslateAnimation translateAnimation = getTAnimation(id);
            line.startAnimation(translateAnimation);
            if(lintener !=null){
                lintener.onClick(id);
            }
            if (id>1) {
                int offset=(int)(currentIndicatorLeft-0);
            }
            // Recorded only after the animation is built, so each animation starts from the
            // previous position.
            this.currentIndicatorLeft = radioButton.getLeft();
            // Scrolls so the chosen column has (number-1)/2 columns to its left. With 5 columns,
            // index 4 targets 2*rbWitdh, and the first two items give a negative target.
            this.smoothScrollTo(id*rbWitdh-((number-1)/2)*rbWitdh,0);

        }
    }

    public void setOnSelectLintener(OnSelectLintener lintener){
        this.lintener=lintener;
    }
    public interface OnSelectLintener{void onClick(int position);}
}
