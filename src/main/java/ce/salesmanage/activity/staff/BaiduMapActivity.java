/*
 * Finds the phone's position through LocationManager and turns it into address text the user can
 * return. initView presets a cancelled result with an empty address, then calls locate. locate
 * either uses the newest last-known fix from the enabled providers or asks the best enabled
 * provider for one update through listener. Both paths end in showLocation, which geocodes on a
 * worker thread and posts the text back through handler. address stays empty until that post, and
 * tv_done refuses to finish while it is empty, so a RESULT_OK result always carries text.
 * onDestroy removes listener so a pending single update stops.
 */
package ce.salesmanage.activity.staff;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.base.BaseHomeActivity;

import com.lidroid.xutils.exception.HttpException;

import java.util.List;
import java.util.Locale;

/**
 * 拜访地点：the phone's location (the newest last known fix, else one new fix) turned into an
 * address by Geocoder and shown (a tap on it locates again); 确定 returns it to RecordNextActivity
 * as the extra "address". Leaving any other way returns an empty "address", which
 * RecordNextActivity reads on every result.
 */
public class BaiduMapActivity extends BaseHomeActivity implements View.OnClickListener {

	private TextView locate_address;
	/**
	 * Empty means no finished lookup yet; locate clears it and the handler post sets it.
	 */
	private String address = "";
	private LocationManager locationManager;
	/**
	 * Created while the activity is built on the main thread, so its posts run there and may touch
	 * views.
	 */
	private Handler handler = new Handler();
	/**
	 * Receives the single update asked for in locate and passes it to showLocation like a cached
	 * fix.
	 */
	private LocationListener listener = new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			showLocation(location);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	@Override
	protected int getContentView() {
		return R.layout.activity_baidu_map;
	}

	@Override
	protected void initView(View view) {
		((TextView) findViewById(R.id.tv_title)).setText("拜访地点");
		findViewById(R.id.iv_back).setOnClickListener(this);
		findViewById(R.id.tv_done).setOnClickListener(this);
		locate_address = (TextView) findViewById(R.id.locate_address);
		locate_address.setOnClickListener(this);
		// This result stands unless tv_done replaces it, so back or any other exit still delivers
		// an empty "address" extra.
		Intent intent = new Intent();
		intent.putExtra("address", "");
		setResult(RESULT_CANCELED, intent);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		locate();
	}

	private void locate() {
		// Clearing here makes 确定 wait for the new lookup instead of returning the old address.
		address = "";
		locate_address.setText("正在定位...");
		try {
			Location best = null;
			// getProviders(true) lists only enabled providers, so disabled ones are never
			// consulted.
			for (String provider : locationManager.getProviders(true)) {
				Location location = locationManager.getLastKnownLocation(provider);
				// Only the fix time decides; e.g. a fix with getTime 5000 replaces one with 3000,
				// whatever their accuracy.
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
			// An empty Criteria sets no requirements, so any enabled provider can be chosen.
			String provider = locationManager.getBestProvider(new Criteria(), true);
			if (best != null) {
				showLocation(best);
			} else if (provider != null) {
				// A null Looper makes the callback arrive on the calling thread's looper, here the
				// main thread.
				locationManager.requestSingleUpdate(provider, listener, null);
			} else {
				locate_address.setText("定位失败，请打开手机的位置服务");
			}
		} catch (SecurityException e) {
			// Thrown when the app lacks location permission; the screen stays and a tap on the
			// text retries.
			locate_address.setText("定位失败，没有定位权限");
		}
	}

	/**
	 * Geocoder blocks, so the address is looked up on a worker thread; with no address found the
	 * coordinates stand for it.
	 */
	private void showLocation(final Location location) {
		locate_address.setText("正在获取地址...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				String text = null;
				try {
					List<Address> list = new Geocoder(BaiduMapActivity.this, Locale.CHINA)
							.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
					if (list != null && list.size() > 0) {
						Address a = list.get(0);
						StringBuilder sb = new StringBuilder();
						// getMaxAddressLineIndex is -1 when there are no lines, so the loop is
						// skipped and the empty text triggers the fallback below.
						for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
							sb.append(a.getAddressLine(i));
						}
						text = sb.toString();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Without a usable address the coordinates stand in; e.g. longitude 116.4 and
				// latitude 39.9 give "经度116.400000，纬度39.900000".
				if (text == null || text.equals("")) {
					text = String.format(Locale.CHINA, "经度%.6f，纬度%.6f", location.getLongitude(),
							location.getLatitude());
				}
				final String result = text;
				// The worker thread cannot touch views, so the result is applied on the main
				// thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						address = result;
						locate_address.setText(result);
					}
				});
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		// Removes a single update that never arrived so it isn't delivered after the screen is
		// gone.
		locationManager.removeUpdates(listener);
		super.onDestroy();
	}

	@Override
	protected void request() {
	}

	@Override
	protected void onSuccess(String result) {
	}

	@Override
	protected void onFailure(HttpException e, String msg) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.locate_address:
			// 点击地址重新定位
			locate();
			break;
		case R.id.tv_done:
			if (address.equals("")) {
				Toast.makeText(this, "正在定位，请稍候", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("address", address);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
