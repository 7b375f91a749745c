package ce.salesmanage.utils;

import android.content.Context;

/**
 * Looks resources up by name in the app's own package, e.g. getLayout(context, "dialog_default").
 * An unknown name gives 0.
 */
public class IdResHelper {

	public static int getLayout(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getStyle(Context context, String name) {
		return getId(context, name, "style");
	}

	public static int getViewID(Context context, String name) {
		return getId(context, name, "id");
	}

	private static int getId(Context context, String name, String type) {
		// A lookup by name, slower than an R field; resources that live under another package name
		// are not found.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
