/*
 * A vertical list of editable rows, each inflated from layout_item_view with a title, an EditText
 * and an icon. setTitle stores the title and adds a first row whose icon appends a fresh empty row
 * at the end; the icon on each appended row removes that row. setData drops all children and
 * rebuilds: the first value gets the appending row and each later value a removable row. getParams
 * joins the trimmed text of every row with commas. Because setTitle builds a row at once, calling
 * it after setData, or a second time, adds another appending row at index 0.
 */
package ce.salesmanage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ce.salesmanage.R;

import java.util.ArrayList;

/**
 * 坐     机   电子邮件     QQ    微信    所属部门   部门职位     所在地      地址       邮编之类   item
 */
public class AutoView extends LinearLayout {

	private ImageView ivView;
	private EditText etView;
	private ArrayList<String> datas;
	private String strTitle;

	public AutoView(Context context) {
		this(context, null);
	}

	public AutoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * The list is kept by reference and typed edits are not written back to it, so read current
	 * text with getParams rather than getData; an empty list leaves no rows.
	 */
	public void setData(ArrayList<String> data) {
		this.datas = data;
		removeAllViews();
		initView(datas);
	}

	public ArrayList<String> getData() {
		return datas;
	}

	private void initView(ArrayList<String> datas) {
		setOrientation(VERTICAL);
		for (int i = 0; i < datas.size(); i++) {
			// Only the first row gets the add action; later rows get remove actions, as added rows do.
			if (i == 0) {
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_view, this, false);
				ivView = (ImageView) v.findViewById(R.id.id_iv);
				etView = (EditText) v.findViewById(R.id.id_et);
				TextView titleView = (TextView) v.findViewById(R.id.editor_tv);
				titleView.setText(strTitle);
				// The ivView and etView fields point at the first row only; later rows use locals.
				etView.setText(datas.get(i));
				ivView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						//添加一个和一样的view到线性布局里面
						LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_view, AutoView.this, false);
						final ImageView ivView = (ImageView) v.findViewById(R.id.id_iv);
						ivView.setImageResource(R.drawable.remove_icon);
						EditText text = (EditText) v.findViewById(R.id.id_et);
						TextView titleView = (TextView) v.findViewById(R.id.editor_tv);
						titleView.setText(strTitle);
						ivView.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View arg0) {
								removeView(v);
							}
						});
						// getChildCount() is read at click time, so the new row goes after every
						// existing row.
						AutoView.this.addView(v, getChildCount(), lp);
					}
				});


				addView(v, 0, lp);
			} else {

				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_view, this, false);
				ImageView ivView = (ImageView) v.findViewById(R.id.id_iv);
				ivView.setImageResource(R.drawable.remove_icon);
				EditText etView = (EditText) v.findViewById(R.id.id_et);
				TextView titleView = (TextView) v.findViewById(R.id.editor_tv);
				titleView.setText(strTitle);
				etView.setText(datas.get(i));
				ivView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						removeView(v);
					}
				});

				// Rows are added in order, so i equals the current child count and the rows follow
				// the data order.
				addView(v, i, lp);
			}

		}


	}


	/**
	 * Builds one empty appending row titled with strTitle, inserted at index 0 in front of any
	 * existing rows.
	 */
	private void initView() {
		setOrientation(VERTICAL);

		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_view, this, false);
		ivView = (ImageView) v.findViewById(R.id.id_iv);
		etView = (EditText) v.findViewById(R.id.id_et);
		TextView titleView = (TextView) v.findViewById(R.id.editor_tv);
		titleView.setText(strTitle);

		ivView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//添加一个和一样的view到线性布局里面
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_view, AutoView.this, false);
				final ImageView ivView = (ImageView) v.findViewById(R.id.id_iv);
				ivView.setImageResource(R.drawable.remove_icon);
				EditText text = (EditText) v.findViewById(R.id.id_et);
				TextView titleView = (TextView) v.findViewById(R.id.editor_tv);
				titleView.setText(strTitle);
				ivView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						removeView(v);
					}
				});
				AutoView.this.addView(v, getChildCount(), lp);
			}
		});


		addView(v, 0, lp);
	}

	/**
	 * Rows "a", " b " and "" give "a,b,". With no rows the result is ",", the same as two empty
	 * rows.
	 */
	public String getParams() {
		StringBuilder strB = new StringBuilder();
		int count = getChildCount();
		if (count != 0) {
			for (int i = 0; i < count; i++) {
				View v = getChildAt(i);
				EditText etView = (EditText) v.findViewById(R.id.id_et);
				String str = etView.getText().toString().trim();
				if (i != count - 1) {
					strB.append(str);
					strB.append(",");
				} else {
					strB.append(str);
				}
			}
			return strB.toString();
		}
		return ",";
	}


	/**
	 * strTitle must be set before the row is built, as initView reads it to label the row.
	 */
	public void setTitle(String title) {
		this.strTitle = title;
		initView();
	}

}
