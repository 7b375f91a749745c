/*
 * Contact list grouped by the first letter of each contact's pinyin, with a side letter bar for
 * jumping and buttons to search and to add. request posts to url_my_contacts, and onSuccess parses
 * the reply into a Leader. setData keeps the reply's LeaderRec list in the list field. filledData
 * derives a parallel list of SortModel entries, each holding a link-man name and its index letter.
 * Each of the two lists is sorted with its own comparator, and both are handed to a new
 * SortAdapter. The sidebar listener and the item click both rely on the adapter and the list field
 * that setData sets.
 */
package ce.salesmanage.activity.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import ce.salesmanage.R;
import ce.salesmanage.adapter.SortAdapter;
import ce.salesmanage.base.BaseHomeActivity;
import ce.salesmanage.bean.Leader;
import ce.salesmanage.bean.LeaderRec;
import ce.salesmanage.bean.SortModel;
import ce.salesmanage.utils.GsonUtils;
import ce.salesmanage.utils.Logger;
import ce.salesmanage.utils.NameComparator;
import ce.salesmanage.utils.PinyinComparator;
import ce.salesmanage.view.CharacterParser;
import ce.salesmanage.view.SideBar;

import com.lidroid.xutils.exception.HttpException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyContactsActivity extends BaseHomeActivity implements View.OnClickListener {

    private CharacterParser characterParser;
    /**
     * One SortModel per contact, carrying the name and the letter used for grouping.
     */
    private List<SortModel> SourceDateList;
    private PinyinComparator pinyinComparator;
    private SortAdapter adapter;
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    /**
     * Holds the server's contacts once setData has sorted them with NameComparator; item clicks
     * index it by list position.
     */
    private List<LeaderRec> list;
    protected static final int REQUEST = 0;

    @Override
    protected int getContentView() {
        return R.layout.activity_contacts;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        dialogCancel();
    }

    @Override
    protected void initView(View view) {
        initTop();
        //实例化汉字转拼音类 
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        //设置右侧触摸监听 
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置 
                if (adapter == null) {
                    return;
                }
                // Only the first character of the touched letter is used; -1 means no contact
                // starts with it, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Details come from list at the clicked position, in the order NameComparator gave
                // it; the whole record also goes along as "bean", with tag "0".
                bundle.putString("custName", list.get(position).getCustName());
                bundle.putString("custId", list.get(position).getCustId());
                bundle.putString("tag", "0");
                bundle.putSerializable("bean", (Serializable) list.get(position));
                bundle.putInt("position", position);
                Intent intent = new Intent(MyContactsActivity.this, ContactDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });

    }

    private void initTop() {
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.add_contact).setOnClickListener(this);
        findViewById(R.id.search).setOnClickListener(this);
    }

    @Override
    protected void request() {
        String url = new StringBuilder(String.valueOf(host)).append(getString(R.string.url_my_contacts)).toString();
        post(url, true);
    }

    @Override
    protected void onSuccess(String json) {
        Logger.i("myContactsList=====", json);
        try {
            Leader bean = GsonUtils.getBean(json, Leader.class);
            setData(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setData(Leader bean) {
        list = bean.getResult();
        // SortModel entries are built from list in the server's order, and the two lists are then
        // sorted independently.
        SourceDateList = filledData(list);
        // 根据a-z进行排序源数据 
        Collections.sort(SourceDateList, pinyinComparator);
        Collections.sort(list, new NameComparator());
        adapter = new SortAdapter(this, list, SourceDateList);
        sortListView.setAdapter(adapter);
    }

    private List<SortModel> filledData(List<LeaderRec> data) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        // Converts each contact's link-man name to pinyin and keeps the upper-cased first letter
        // as its section.
        for (int i = 0; i < data.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(data.get(i).getLinkManName());
            //汉字转换成拼音 
            String pinyin = characterParser.getSelling(data.get(i).getLinkManName());
            // Only the first pinyin character is taken and upper-cased; an empty pinyin string
            // is sorted under "#".
            String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase() : "#";
            System.out.println("首字母====" + sortString);
            // 正则表达式，判断首字母是否是英文字母 
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    @Override
    protected void onFailure(HttpException error, String msg) {

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search:
                Intent intent_search = new Intent(this, MyContactsSearchActivity.class);
                startActivity(intent_search);
                break;
            case R.id.add_contact:
                Intent intent = new Intent(this, AddContactsActivity.class);
                intent.putExtra("custName", "");
                intent.putExtra("custId", "");
                intent.putExtra("tag", "0");
                startActivity(intent);
                break;
        }
    }
}
