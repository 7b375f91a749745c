/*
 * A labelled input row: the constructor inflates a layout with a key TextView and a value
 * EditText, reads optional key and value XML attributes, then shows them. Callers change the pair
 * with setKeyValue or setValue and read it trimmed with getKey and getValue.
 * setInterCeptEvent(true) makes the row take every touch before its children see it.
 */
package ce.salesmanage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import ce.salesmanage.R;

/**
 * 坐     机   电子邮件     QQ    微信    所属部门   部门职位     所在地      地址       邮编之类   item   show
 */
public class AddContractsItemView extends FrameLayout {

	private TextView keyView;
	private String key;


	private String value;

	private EditText valueView;
	private boolean switchIs;

	public AddContractsItemView(Context context) {
		this(context, null);
	}

	public AddContractsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.layout_addcontracts_itemview, this);
		initParam(attrs);
		initView();
	}


	private void initParam(AttributeSet attrs) {

		// getIndex returns positions within the addCContactsItem styleable, so cases 0 and 1 are
		// its first two attributes; other positions are ignored.
		TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.addCContactsItem);
		int ta_count = ta.getIndexCount();
		for (int i = 0; i < ta_count; i++) {
			int attr = ta.getIndex(i);
			switch (attr) {
				case 0:
					key = ta.getString(attr);
					break;
				case 1:
					value = ta.getString(attr);
					break;
				default:
					break;
			}
		}
	}


	private void initView() {
		keyView = (TextView) findViewById(R.id.id_addcontracts_item_name);
		valueView = (EditText) findViewById(R.id.id_addcontracts_item_value);

		if (!TextUtils.isEmpty(key)) {
			keyView.setText(key);
		}

		if (!TextUtils.isEmpty(value)) {
			valueView.setText(value);
		} else {
			valueView.setText("");
		}
	}

	public void setKeyValue(String key, String value) {
		// An empty key keeps the current label, while the value is always replaced.
		if (!TextUtils.isEmpty(key)) {
			keyView.setText(key);
		}

		valueView.setText(value);
	}

	public void setValue(String value) {
		valueView.setText(value);
	}

	public String getKey() {
		return keyView.getText().toString().trim();
	}

	public String getValue() {
		return valueView.getText().toString().trim();
	}

	public EditText getValueView() {
		return this.valueView;
	}

	/**
	 * 拦截事件
	 *
	 * @param switchIs 监听的开关
	 */
	public void setInterCeptEvent(boolean switchIs) {
		this.switchIs = switchIs;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true hands the gesture to this view's own onTouchEvent, so the children
		// receive a cancel and no further events.
		return switchIs;
	}


}
