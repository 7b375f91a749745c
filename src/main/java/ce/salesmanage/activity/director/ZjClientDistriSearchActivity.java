/*
 * Searches customers waiting for distribution by name, in pages of 10, with the same release and
 * distribute actions as the list screen. The search button saves custName and calls requestNet
 * from page 1. Refresh, load-more and onRestart reuse that saved name, and request() does nothing.
 * Any edit to the text hides the results and shows the tip until the next search. Responses go
 * through tag in the same way: 0 means a search page for setData, and 1 means a release, after
 * which the search is rerun from page 1. A row click opens ZjCustomerInfoActivity.
 */
package ce.salesmanage.activity.director;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ce.salesmanage.R;
import ce.salesmanage.adapter.ZjClientDistriAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.pulllistview.OnRefreshListener;
import ce.salesmanage.pulllistview.RefreshListView;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;

import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户分配->搜索
 *
 */
public class ZjClientDistriSearchActivity extends BaseHomeActivity implements View.OnClickListener {

    private ZjClientDistriAdapter adapter;//适配器
    /**
     * The most recently parsed response, replaced on each search page.
     */
    private Leader bean;
    private RefreshListView listview;
    private EditText et_search;//输入内容

    /**
     * Captured only when the search button is pressed, so paging and refresh keep using it even
     * after the text box changes.
     */
    private String custName;//客户名称

    private int pageNo = 1;//页码
    private boolean isShowLoading = true;//是否显示进度条

    @Override
    protected int getContentView() {
        return R.layout.activity_mgclient_search;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        adapter = null;
        pageNo = 1;
        isShowLoading = true;
        dialogCancel();
        // Reruns the current search from page 1 when the screen returns, so customers distributed
        // elsewhere disappear.
        requestNet();
    }

    @Override
    protected void initView(View view) {
        et_search = (EditText) findViewById(R.id.et_search);
        TextView tv_search = (TextView) findViewById(R.id.tv_search);
        ImageView iv_delete = (ImageView) findViewById(R.id.iv_delete);
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        clearMethod(iv_delete, et_search);
        et_search.addTextChangedListener(textWatcher);
        tv_search.setOnClickListener(this);
        iv_back.setOnClickListener(this);

        findViewById(R.id.ll_release).setOnClickListener(this);
        findViewById(R.id.ll_fenpei).setOnClickListener(this);

        listview = (RefreshListView) findViewById(R.id.listview);
        listview.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Dropping the adapter makes requestNet send page 1 and makes setData build a new
                // adapter.
                adapter = null;
                isShowLoading = false;
                pageNo = 1;
                requestNet();
            }
            @Override
            public void onLoadMoring() {
                // The adapter is kept, so requestNet works out the next page from its row count.
                isShowLoading = false;
                requestNet();
            }
        });
        listview.setMoreEnable(true);

        //跳转到客户详情界面
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list positions are one ahead of the adapter data, so position 1 is the first
                // customer.
                String name = adapter.getData().get(position-1).getCustName();
                String custid = adapter.getData().get(position-1).getCustId();
                String oldOrNew = adapter.getData().get(position-1).getOldOrNew();
                Intent intent = new Intent(ZjClientDistriSearchActivity.this, ZjCustomerInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("custName", name);
                bundle.putString("custId", custid);
                bundle.putString("oldOrNew", oldOrNew);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * Left empty because this screen loads nothing until a search; all requests go through
     * requestNet.
     */
    @Override
    protected void request() {
    }

    /**
     * 0 marks search responses; 1 marks the response to the release post.
     */
    private int tag = 0;
    @Override
    protected void onSuccess(String json) {
    	Logger.i("searchclientdata=====", json);
        if (tag != 1) {
            try {
                bean = GsonUtils.getBean(json, Leader.class);
                // A non-empty page shows the list and the action bar and hides the tip. An empty
                // page only hides them when it is the first page.
                if(bean.getResult().size()!=0){
                    listview.setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_action).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_tip).setVisibility(View.GONE);
                }else if (adapter == null) {// an empty next page keeps the rows shown
                    listview.setVisibility(View.GONE);
                    findViewById(R.id.ll_action).setVisibility(View.GONE);
                }
                setData(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
        	// After a release, the same search is rerun from page 1 with the loading indicator.
        	tag = 0;
        	adapter = null;
            pageNo = 1;
            isShowLoading = true;
            requestNet();
        }
    }

    @Override
    protected void onFailure(HttpException error, String msg) {
        // Resetting tag here keeps a failed release from making the next search response be read
        // as a release result.
        tag = 0;
        // Stops the pull-to-refresh or load-more indicator, which would otherwise keep spinning
        // after a failure.
        listview.onRefreshFinish();
        Toast.makeText(this, "网络请求失败！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_release://释放客户
                // Release needs results on screen; it posts the ids the adapter reports as
                // selected.
                if (adapter == null) {
                    break;
                }
            	tag = 1;
            	requestRelease();
                break;
            case R.id.ll_fenpei://分配客户
                if (adapter == null || adapter.getcustIds().size() == 0) {
                    Toast.makeText(this, "请选择客户！", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(this, ZjClientDivideActivity.class);
                    Bundle bundle = new Bundle();
                    // The selected ids and their new-or-old flags are cast to Serializable for the
                    // Bundle.
                    bundle.putSerializable("custIds", (Serializable)adapter.getcustIds());
                    bundle.putSerializable("newOrOld", (Serializable)adapter.getnewOrOld());
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search://搜索按钮
                KeyBoardCancle();
                // The text is trimmed first, so input made only of spaces counts as empty and is
                // rejected with a toast.
                custName = et_search.getText().toString().trim();
                if (custName.equals("")) {
                    Toast.makeText(this, "搜索内容不能为空！", Toast.LENGTH_SHORT).show();
                }  else {
                    // A new search always starts from page 1 with a fresh adapter and the loading
                    // indicator.
                    adapter = null;
                    pageNo = 1;
                    isShowLoading = true;
                    requestNet();
                }
                break;
        }
    }
    /**
	 * 请求网络 -- 客户释放接口
	 */
    private void requestRelease() {
		String url = host + getString(R.string.zj_url_client_release);
	
		JSONObject  jsonObject = new JSONObject();
		try {
			// The ids come from the adapter's current selection at the moment of the click.
			jsonObject.put("custIds", adapter.getcustIds());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		post(url,jsonObject,false);
	}

    /**
     * 设置适配器
     * @param bean
     */
    private void setData(Leader bean) {
        if (adapter == null) {
        	if(validate(bean.getResult())){
    			listview.setVisibility(View.GONE);
    		}else{
    			listview.setVisibility(View.VISIBLE);
    		}
            adapter = new ZjClientDistriAdapter(bean.getResult(), this);
            listview.setAdapter(adapter);
        } else {
            adapter.addToListBack(bean.getResult());
        }

        // A null result or fewer than 10 rows means no further page; for example, 4 matches turns
        // load-more off.
        if(bean.getResult() == null || bean.getResult().size() < 10) {
            listview.setMoreEnable(false);// 没有更多可以加载
        } else {
            listview.setMoreEnable(true);
        }
        listview.onRefreshFinish();
    }
    //监听EditText内容变化
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any edit hides the old results and the action bar, so rows for the previous name are
            // never shown beside the new text.
            listview.setVisibility(View.GONE);

            findViewById(R.id.ll_action).setVisibility(View.GONE);
            findViewById(R.id.ll_tip).setVisibility(View.VISIBLE);
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void afterTextChanged(Editable s) { }
    };
    /**
     * 发送请求
     */
    private void requestNet() {
        String url = host + getString(R.string.zj_url_client_search);

        if (adapter != null) {//计算下一页
            // Same 10-per-page arithmetic as the list screen; pageNo is sent with custName, so
            // load-more asks for the next page.
            pageNo = adapter.getCount() / 10 + 1;
        }
        Logger.i("pageNo=====", pageNo+"");
        JSONObject  jsonObject = new JSONObject();
        try {
            // The name sent is the one saved when the search button was pressed, not the current
            // text.
            jsonObject.put("custName", custName);
            jsonObject.put("pageNo", pageNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // isShowLoading is true for a new search or restart and false for refresh and load-more.
        post(url,jsonObject,isShowLoading);
    }
}
