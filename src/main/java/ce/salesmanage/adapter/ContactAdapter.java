/*
 * A separate name only; the reason strings and context go unchanged to IntentTypeAdapter.
 */
package ce.salesmanage.adapter;

import android.content.Context;

import java.util.List;

/**
 * “暂无联系”对话框里的原因列表，每行一条文字，与IntentTypeAdapter相同
 */
public class ContactAdapter extends IntentTypeAdapter {

	public ContactAdapter(List<String> list, Context context) {
		super(list, context);
	}
}
